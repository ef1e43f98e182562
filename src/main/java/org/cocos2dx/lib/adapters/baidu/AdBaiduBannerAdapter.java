/*
 * Registers a banner adapter for the mobads SDK when that SDK is on the classpath. Each rotation
 * sets the app id, builds a new AdView, adds it to FilterMgr's banner layout, widens it to the
 * screen and makes it the base class's bannerView. Load failures are passed to
 * FilterMgr.failBannerAd.
 */
package org.cocos2dx.lib.adapters.baidu;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class AdBaiduBannerAdapter extends AdBannerAdapter {

	public static void load(AdRegistry registry) {
		try {
			// A missing SDK throws ClassNotFoundException, which is swallowed, so the adapter is
			// simply left unregistered.
			Class baiduclz = Class
					.forName("com.baidu.mobads.AdView");
			if (baiduclz != null) {
				registry.registerBannerClass(networkType(),
						AdBaiduBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void rotateBanner(Ration ration) {
		FilterMgr.logInfo("rotate baidu banner");
		Activity activity = FilterMgr.getInstance().getActivity();
		ViewGroup layout = FilterMgr.getInstance().getBannerLayout();
		AdView.setAppSid(activity, ration.getAppId());
		AdView bv = new AdView(activity, ration.getBannerId());
		bv.setListener(new AdViewListener() {
			@Override
			public void onAdFailed(String reason) {
				FilterMgr.getInstance().failBannerAd("baidu banner fail, reason: " + reason);
			}

			@Override
			public void onAdReady(AdView adView) {
			}
		});
		layout.addView(bv);
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) bv.getLayoutParams();
		// 宽度取屏幕宽度
		layoutparams.width = FilterMgr.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
		if (FilterMgr.isScreenLandScape()) {
			// Multiplying before dividing keeps the integer result: a 1920-pixel width becomes
			// 1920 * 3 / 5 = 1152, whereas 3 / 5 on its own would be 0.
			layoutparams.width = layoutparams.width * 3 / 5; // 横屏时缩小为屏幕宽度的 3/5
		}
		bannerView = bv;
	}

	private static final int networkType() {
		return 60;
	}
}
