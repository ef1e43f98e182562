// Plain stand-in for the GDT ad SDK (an ad service, not rebuilt): on the main looper it answers no ad when its
// position id is empty and received otherwise; show() opens an empty dialog titled with the position id.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId.isEmpty()) listener.onNoAD(new AdError(5004, "no ad")); else listener.onADReceive();
        });
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(posId);
        dialog.show();
    }
}
