/*
 * Loads and shows interstitial ads through the com.qq.e UnifiedInterstitialAD SDK, registered
 * under network key 61 when that class is present. loadAdInstl creates the ad with its listener
 * and starts loading. onADReceive and onNoAD set isLoaded, which isInstlLoaded returns, and
 * showAdInstl shows the ad and clears the flag. showAdInstl relies on loadAdInstl having run
 * first, since instlView is null until then.
 */
package org.cocos2dx.lib.adapters.gdt2;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class GdtInstl2Adapter extends AdInstlAdapter {
	/**
	 * Each loadAdInstl call replaces this, so only the most recent ad can be shown.
	 */
	private UnifiedInterstitialAD instlView = null;
	private boolean isLoaded = false;

	public static void load(AdRegistry registry) {
		try {
			Class gdtclz = Class.forName("com.qq.e.ads.interstitial2.UnifiedInterstitialAD");
			if (gdtclz != null) {
				registry.registerInstlClass(networkType(), GdtInstl2Adapter.class);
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
		FilterMgr.logInfo("load gdt2 instl");
		Activity activity = FilterMgr.getInstance().getActivity();
		// The listener is passed to the constructor here instead of being set afterwards, and only
		// the receive and failure callbacks act.
		instlView = new UnifiedInterstitialAD(activity, ration.getAppId(),ration.getInstlId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADReceive() {
                isLoaded = true;
            }

            @Override
            public void onNoAD(AdError error) {
                isLoaded = false;
                // Clearing the flag first keeps isInstlLoaded false for the replaced ad, and then
                // FilterMgr.failInstlAd gets the code and message.
                FilterMgr.getInstance().failInstlAd("gdt2 instl fail, " + error.getErrorCode() + "    reason: " + error.getErrorMsg());
            }

        });
		instlView.loadAD();
	}
	
	@Override
	public void showAdInstl() {
		FilterMgr.logInfo("show gdt2 instl");
		instlView.show();
		// After a show the flag stays false until the next load succeeds, so the same ad is never
		// reported ready twice.
		isLoaded = false;
	}

	private static final int networkType() {
		return 61;
	}

}
