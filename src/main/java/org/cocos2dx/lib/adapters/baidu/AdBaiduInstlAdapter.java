/*
 * Registers an interstitial adapter for the mobads SDK when it is present. loadAdInstl creates and
 * loads an InterstitialAd whose listener keeps isLoaded up to date. showAdInstl then shows that ad
 * on FilterMgr's current Activity.
 */
package org.cocos2dx.lib.adapters.baidu;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class AdBaiduInstlAdapter extends AdInstlAdapter {
	private InterstitialAd instlView = null;
	/**
	 * True only between onAdReady and the next failure or show, so each load serves at most one
	 * show.
	 */
	private boolean isLoaded = false;

	public static void load(AdRegistry registry) {
		try {
			Class baiduclz = Class.forName("com.baidu.mobads.InterstitialAd");
			if (baiduclz != null) {
				registry.registerInstlClass(networkType(), AdBaiduInstlAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public boolean isInstlLoaded() {
		return isLoaded;
	}

	@Override
	public void loadAdInstl(Ration ration) {
		FilterMgr.logInfo("load baidu instl");
		Activity activity = FilterMgr.getInstance().getActivity();
		AdView.setAppSid(activity, ration.getAppId());
		instlView = new InterstitialAd(activity, ration.getInstlId());
		instlView.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {
				isLoaded = true;
			}

			@Override
			public void onAdFailed(String reason) {
				isLoaded = false;
				FilterMgr.getInstance().failInstlAd("baidu instl fail, reason: " + reason);
			}
		});
		instlView.loadAd();
	}

	@Override
	public void showAdInstl() {
		FilterMgr.logInfo("show baidu instl");
		// Needs loadAdInstl to run first, since instlView stays null until then. Clearing isLoaded
		// afterwards makes the next request load again.
		instlView.showAd(FilterMgr.getInstance().getActivity());
		isLoaded = false;
	}

	private static final int networkType() {
		return 60;
	}

}
