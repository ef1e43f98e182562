// Plain stand-in for the Baidu ad SDK (an ad service, not rebuilt): the banner listener.
package com.baidu.mobads;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdFailed(String reason);
}
