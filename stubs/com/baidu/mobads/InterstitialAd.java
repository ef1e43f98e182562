// Plain stand-in for the Baidu ad SDK (an ad service, not rebuilt): on the main looper it fails when its ad place id
// is empty and is ready otherwise; showAd() opens an empty dialog titled with the ad place id.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adPlaceId.isEmpty()) listener.onAdFailed("no ad"); else listener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(adPlaceId);
        dialog.show();
    }
}
