// Plain stand-in for the GDT ad SDK (an ad service, not rebuilt): an empty banner view that, on the main looper,
// answers no ad when its position id is empty and received otherwise.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final String posId;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId.isEmpty()) listener.onNoAD(new AdError(5004, "no ad")); else listener.onADReceiv();
        });
    }
}
