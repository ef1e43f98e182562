/*
 * Abstract reward video contract; subclasses load from a Ration and show, keeping the status
 * field, which starts as not loaded.
 */
package org.cocos2dx.lib.adapters;

import org.cocos2dx.lib.filter.AdConstants;
import org.cocos2dx.lib.filter.Ration;

public abstract class AdRewardVideoAdapter {
	protected int rewardVideoStatus = AdConstants.LOAD_REWARD_VIDEO_FAIL;

	public int getRewardVideoStatus() {
		return rewardVideoStatus;
	}

	public abstract void loadRewardVideo(Ration ration);

	public abstract void showRewardVideo();
}
