/*
 * Shows a splash ad through the com.qq.e SplashAD SDK, registered under network key 59 when that
 * class is present. showSplash builds a listener, then creates the ad from the Ration's app and
 * splash ids and shows it inside adParent. The app leaves the splash either way. A dismissal moves
 * straight to nextClass, while a failed fetch goes through FilterMgr.moveToNextDelay.
 */
package org.cocos2dx.lib.adapters.gdt;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class GdtSplashAdapter extends AdSplashAdapter {

	public static void load(AdRegistry registry) {
		try {
			Class gdtclz = Class
					.forName("com.qq.e.ads.splash.SplashAD");
			if (gdtclz != null) {
				registry.registerSplashClass(networkType(),GdtSplashAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}
	
	@Override
	public void showSplash(Ration ration, final Class<Activity> nextClass, RelativeLayout adParent) {
		SplashADListener listener = new SplashADListener() {

			@Override
			public void onADDismissed() {
				System.out.println("onADDismissedonADDismissedonADDismissed");
				// nextClass is final so the anonymous listener can capture it, and the move uses
				// FilterMgr's current activity rather than one held here.
				FilterMgr.getInstance().moveToNext(FilterMgr.getInstance().getActivity(), nextClass);
			}

			@Override
			public void onADPresent() {

			}

			@Override
			public void onNoAD(AdError error) {
				System.out.println("onNoADonNoADonNoADonNoADonNoAD     " + error.getErrorCode()+ "    msg    "+error.getErrorMsg());
				// The no-ad path passes 2 to moveToNextDelay instead of moving at once, and the
				// remaining callbacks are empty.
				FilterMgr.getInstance().moveToNextDelay(2);
			}

			@Override
			public void onADClicked() {

			}

			@Override
			public void onADTick(long arg0) {

			}

			@Override
			public void onADExposure() {

			}
		};
		FilterMgr.logInfo("show gdt Splash");
		SplashAD splashAD = new SplashAD(FilterMgr.getInstance().getActivity(), ration.getAppId(), ration.getSplashId(), listener);
		splashAD.fetchAndShowIn(adParent); // 将开屏出现在 adParent 中
	}

	private static final int networkType() {
		return 59;
	}
}
