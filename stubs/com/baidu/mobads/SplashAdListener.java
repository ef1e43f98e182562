// Plain stand-in for the Baidu ad SDK (an ad service, not rebuilt): the splash listener.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);
}
