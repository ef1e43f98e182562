/*
 * Registers a splash adapter for the mobads SDK when it is present. showSplash places a SplashAd
 * inside adParent. Its listener moves on to nextClass through FilterMgr: at once when the ad is
 * dismissed, or through moveToNextDelay(2) when it fails, so the splash leaves either way.
 */
package org.cocos2dx.lib.adapters.baidu;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class AdBaiduSplashAdapter extends AdSplashAdapter {

	public static void load(AdRegistry registry) {
		try {
			Class baiduclz = Class
					.forName("com.baidu.mobads.SplashAd");
			if (baiduclz != null) {
				registry.registerSplashClass(networkType(), AdBaiduSplashAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void showSplash(Ration ration, final Class<Activity> nextClass, RelativeLayout adParent) {
		SplashAdListener listener = new SplashAdListener() {

			@Override
			public void onAdDismissed() {
				FilterMgr.getInstance().moveToNext(FilterMgr.getInstance().getActivity(), nextClass);
			}

			@Override
			public void onAdPresent() {

			}

			@Override
			public void onAdFailed(String reason) {
				System.out.println("baidu splash fail    " + reason);
				FilterMgr.getInstance().moveToNextDelay(2);
			}
		};
		FilterMgr.logInfo("show baidu Splash");
		Activity activity = FilterMgr.getInstance().getActivity();
		AdView.setAppSid(activity, ration.getAppId());
		new SplashAd(activity, adParent, listener, ration.getSplashId(), true); // 开屏出现在 adParent 中
	}

	private static final int networkType() {
		return 60;
	}
}
