/*
 * Reward video adapter over the GDT SDK's RewardVideoAD, registered with AdRegistry only when that
 * SDK class loads. loadRewardVideo marks the status as loading and builds the ad from the ids kept
 * in AdConstants; the listener moves the status to success or fail and reports it to FilterMgr.
 * showRewardVideo needs a prior load, which creates rewardVideoAD, and clears the reward flag; the
 * close event reports whether a reward came in, with the configured count and name.
 */
package org.cocos2dx.lib.adapters.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.adapters.AdRewardVideoAdapter;
import org.cocos2dx.lib.filter.AdConstants;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class GdtRewardVideoAdapter extends AdRewardVideoAdapter {
	private RewardVideoAD rewardVideoAD = null;
	private boolean rewarded = false;

	public static void load(AdRegistry registry) {
		try {
			// Class.forName throws when the SDK is absent, and the empty catch then leaves the
			// adapter unregistered without error.
			Class gdtclz = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
			if (gdtclz != null) {
				registry.registerRewardVideoClass(networkType(), GdtRewardVideoAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	// 参数来自 FilterMgr.initRewardVideoParams
	@Override
	public void loadRewardVideo(Ration ration) {
		FilterMgr.logInfo("load gdt reward video");
		rewardVideoStatus = AdConstants.LOAD_REWARD_VIDEO_LOADING;
		rewardVideoAD = new RewardVideoAD(FilterMgr.getInstance().getActivity(), AdConstants.preRewardVideoAppid,
				AdConstants.preRewardVideoPosid, new RewardVideoADListener() {
			@Override
			public void onADLoad() {
				rewardVideoStatus = AdConstants.LOAD_REWARD_VIDEO_SUCCESS;
				FilterMgr.getInstance().loadRewardVideoCallback(rewardVideoStatus);
			}

			@Override
			public void onReward() {
				// Set only here, so onADClose reports true only if onReward fired since the last
				// showRewardVideo reset the flag.
				rewarded = true;
			}

			@Override
			public void onADClose() {
				FilterMgr.getInstance().showRewardVideoCallback(rewarded, AdConstants.preRewardVideoCount, AdConstants.preRewardVideoName);
			}

			@Override
			public void onError(AdError error) {
				FilterMgr.logInfo("gdt reward video fail, " + error.getErrorCode() + "    reason: " + error.getErrorMsg());
				rewardVideoStatus = AdConstants.LOAD_REWARD_VIDEO_FAIL;
				FilterMgr.getInstance().loadRewardVideoCallback(rewardVideoStatus);
			}
		});
		rewardVideoAD.loadAD();
	}

	@Override
	public void showRewardVideo() {
		FilterMgr.logInfo("show gdt reward video");
		rewardVideoStatus = AdConstants.LOAD_REWARD_VIDEO_FAIL; // 播放后可以重新加载
		rewarded = false;
		rewardVideoAD.showAD();
	}

	private static final int networkType() {
		return 62;
	}
}
