/*
 * Loads and shows interstitial ads through the com.qq.e InterstitialAD SDK, registered under
 * network key 59 when that class is present. loadAdInstl creates the ad and starts loading. The
 * listener then sets isLoaded, which isInstlLoaded reports, and showAdInstl displays the ad and
 * clears the flag. loadAdInstl must run before showAdInstl, because instlView starts null.
 */
package org.cocos2dx.lib.adapters.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class GdtInstlAdapter extends AdInstlAdapter {
	private InterstitialAD instlView = null;
	/**
	 * Only the SDK callbacks set this flag, so it stays false until a load succeeds.
	 */
	private boolean isLoaded = false;

	public static void load(AdRegistry registry) {
		try {
			Class gdtclz = Class.forName("com.qq.e.ads.interstitial.InterstitialAD");
			if (gdtclz != null) {
				registry.registerInstlClass(networkType(), GdtInstlAdapter.class);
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
		FilterMgr.logInfo("load gdt instl");
		Activity activity = FilterMgr.getInstance().getActivity();
		instlView = new InterstitialAD(activity, ration.getAppId(),ration.getInstlId());
		instlView.setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onADReceive() {
				isLoaded = true;
			}
		
			@Override
			public void onNoAD(AdError error) {
				isLoaded = false;
				FilterMgr.getInstance().failInstlAd("gdt instl fail, " + error.getErrorCode() + "    reason: " + error.getErrorMsg());
			}
			
		});
		instlView.loadAD();
	}
	
	@Override
	public void showAdInstl() {
		FilterMgr.logInfo("show gdt instl");
		instlView.show();
		// Clearing the flag after show means each loaded ad counts as ready once, and another
		// loadAdInstl is needed before the next show.
		isLoaded = false;
	}

	private static final int networkType() {
		return 59;
	}

}
