/*
 * Adapts the com.qq.e BannerView SDK to the AdBannerAdapter contract. load registers this class
 * under network key 59, but only when the SDK class resolves at runtime. rotateBanner then builds
 * a banner from the Ration's app and banner ids and adds it to the shared banner layout. It starts
 * loading, sets the width from the screen and stores the view in the inherited bannerView field.
 */
package org.cocos2dx.lib.adapters.gdt;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class GdtBannerAdapter extends AdBannerAdapter {

	/**
	 * A missing SDK class throws ClassNotFoundException, which is swallowed, so the app still runs
	 * with no banner class registered for this key.
	 */
	public static void load(AdRegistry registry) {
		try {
			Class gdtclz = Class
					.forName("com.qq.e.ads.banner.BannerView");
			if (gdtclz != null) {
				registry.registerBannerClass(networkType(),
						GdtBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void rotateBanner(Ration ration) {
		FilterMgr.logInfo("rotate gdt banner");
		Activity activity = FilterMgr.getInstance().getActivity();
		ViewGroup layout = FilterMgr.getInstance().getBannerLayout();
		BannerView bv = new BannerView(activity, ADSize.BANNER,
				ration.getAppId(), ration.getBannerId());
		bv.setADListener(new AbstractBannerADListener() {
			@Override
			public void onNoAD(AdError error) {
				// Failures go to FilterMgr.failBannerAd with the SDK code and message, and a
				// successful receive does nothing here.
				FilterMgr.getInstance().failBannerAd("gdt banner fail, " + error.getErrorCode() + "    reason: " + error.getErrorMsg());
			}

			@Override
			public void onADReceiv() {
			}
		});
		layout.addView(bv);
		bv.loadAD();
		// addView gave the view layout params from its parent, so this cast needs the banner
		// layout to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) bv.getLayoutParams();
		// 宽度取屏幕宽度
		layoutparams.width = FilterMgr.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
		if (FilterMgr.isScreenLandScape()) {
			// Multiplying before dividing keeps precision: a 1004-pixel width becomes 3012 / 5 =
			// 602, while dividing first would give 600.
			layoutparams.width = layoutparams.width * 3 / 5; // 横屏时缩小为屏幕宽度的 3/5
		}
		bannerView = bv;
	}

	/**
	 * All three adapters in this package share this key.
	 */
	private static final int networkType() {
		return 59;
	}
}
