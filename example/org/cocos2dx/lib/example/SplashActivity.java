package org.cocos2dx.lib.example;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.filter.FilterMgr;

/**
 * The game's first Activity: the splash with its consent tips, permissions and splash ad, then GameActivity.
 */
public class SplashActivity extends Activity {
    public static final String APP_ID = "1101152570";
    public static final String SPLASH_ID = "8863364436303842593";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the four drawables are the company's own, chosen by FilterMgr.getCompanyTag
        FilterMgr.showSplash(this, GameActivity.class, APP_ID, SPLASH_ID, 0, 0, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FilterMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
