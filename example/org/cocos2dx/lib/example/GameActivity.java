package org.cocos2dx.lib.example;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.filter.FilterMgr;

/**
 * The game's Activity (cocos2d-x's, in a real game): it hands itself to FilterMgr, preloads the ads and receives
 * the reward video's results.
 */
public class GameActivity extends Activity {
    public Integer rewardVideoLoaded = null;
    public Boolean rewardVideoShown = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilterMgr.getInstance(this).commonCall("initload", "", 0);
    }

    public void loadRewardVideoCallback(int status) {
        System.out.println("reward video loaded: " + status);
        rewardVideoLoaded = status;
    }

    public void showRewardVideoCallback(boolean completed) {
        System.out.println("reward video shown: " + completed);
        rewardVideoShown = completed;
    }
}
