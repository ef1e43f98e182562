/*
 * Adapts the com.qq.e UnifiedBannerView SDK to the AdBannerAdapter contract under network key 61,
 * so it is registered apart from the key-59 banner adapter. rotateBanner builds the view from the
 * Ration's app and banner ids, passing its listener to the constructor. It then adds the view to
 * the shared banner layout, starts loading, sets the width from the screen and keeps the view in
 * the inherited bannerView field.
 */
package org.cocos2dx.lib.adapters.gdt2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.filter.AdRegistry;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public class GdtBanner2Adapter extends AdBannerAdapter {

	/**
	 * Registration happens only when the unified banner class resolves; otherwise the exception is
	 * swallowed and key 61 gets no banner class.
	 */
	public static void load(AdRegistry registry) {
		try {
			Class gdtclz = Class
					.forName("com.qq.e.ads.banner2.UnifiedBannerView");
			if (gdtclz != null) {
				registry.registerBannerClass(networkType(), GdtBanner2Adapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void rotateBanner(Ration ration) {
		FilterMgr.logInfo("rotate gdt banner 2.0");
		Activity activity = FilterMgr.getInstance().getActivity();
		ViewGroup layout = FilterMgr.getInstance().getBannerLayout();
		UnifiedBannerView bv = new UnifiedBannerView(activity, ration.getAppId(), ration.getBannerId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
				// Only a failed load reaches FilterMgr, as failBannerAd with the code and message;
				// every other callback is empty.
				FilterMgr.getInstance().failBannerAd("gdt banner 2 fail, " + error.getErrorCode() + "    reason: " + error.getErrorMsg());
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADCloseOverlay() {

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
            public void onADOpenOverlay() {

            }

            @Override
            public void onADReceive() {

            }

        });
		layout.addView(bv);
		bv.loadAD();
		// The cast holds only because addView gave the view params from the banner layout, which
		// must be a RelativeLayout.
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) bv.getLayoutParams();
		// 宽度取屏幕宽度
		layoutparams.width = FilterMgr.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getWidth();
		if (FilterMgr.isScreenLandScape()) {
			// On a 1920-pixel landscape screen this gives 1920 * 3 / 5 = 1152 pixels.
			layoutparams.width = layoutparams.width * 3 / 5; // 横屏时缩小为屏幕宽度的 3/5
		}
		bannerView = bv;
	}

	private static final int networkType() {
		return 61;
	}
}
