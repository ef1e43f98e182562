// Plain stand-in for the GDT ad SDK (an ad service, not rebuilt): the reward video listener.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onReward();

    void onADClose();

    void onError(AdError error);
}
