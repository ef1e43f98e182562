// Plain stand-in for the GDT ad SDK (an ad service, not rebuilt): an empty unified banner view that, on the main
// looper, answers no ad when its position id is empty and received otherwise.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId.isEmpty()) listener.onNoAD(new AdError(5004, "no ad")); else listener.onADReceive();
        });
    }
}
