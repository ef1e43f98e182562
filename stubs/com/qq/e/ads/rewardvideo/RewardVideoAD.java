// Plain stand-in for the GDT ad SDK (an ad service, not rebuilt): on the main looper it answers an error when its
// position id is empty and loaded otherwise; showAD() plays nothing, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId.isEmpty()) listener.onError(new AdError(5004, "no ad")); else listener.onADLoad();
        });
    }

    public void showAD() {
        handler.post(() -> {
            listener.onReward();
            listener.onADClose();
        });
    }
}
