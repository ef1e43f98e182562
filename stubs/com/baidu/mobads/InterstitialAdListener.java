// Plain stand-in for the Baidu ad SDK (an ad service, not rebuilt): the interstitial listener.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String reason);
}
