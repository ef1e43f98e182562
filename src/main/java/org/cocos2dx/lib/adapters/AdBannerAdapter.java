/*
 * Base for banner adapters. A subclass builds its ad view in rotateBanner and stores it in
 * bannerView. The shared methods show or hide that view, report its visibility, and pin it to the
 * top or bottom edge of a RelativeLayout, with FilterMgr's close box over its top-right corner.
 */
package org.cocos2dx.lib.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.adfilter.R;
import org.cocos2dx.lib.filter.FilterMgr;
import org.cocos2dx.lib.filter.Ration;

public abstract class AdBannerAdapter {
	protected ViewGroup bannerView = null;

	public abstract void rotateBanner(Ration ration);

	public ViewGroup getBannerView() {
		return bannerView;
	}

	public void setAdVisible(int visibility) {
		if (bannerView != null) {
			bannerView.setVisibility(visibility);
		}
	}

	/**
	 * Returns a View visibility constant; before any banner is built it answers GONE, so callers
	 * see no banner as not showing.
	 */
	public int isAdVisible() {
		if (bannerView == null) {
			return View.GONE;
		}
		return bannerView.getVisibility();
	}

	// "top" 放在顶部, 否则放在底部, 水平居中; 关闭按钮放在 banner 的右上角
	public void setBannerPos(String key) {
		if (bannerView == null) {
			return;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
		// matches needs the whole key to equal "top", so "Top" or "top " goes to the bottom. The
		// opposite parent rule is removed first, since keeping both would stretch the banner
		// between the two edges.
		if (key.matches("top")) {
			lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerView.setLayoutParams(lp);

		RelativeLayout closeLayout = FilterMgr.getInstance().getBannerCloseLayout();
		RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
		cl.addRule(RelativeLayout.ALIGN_TOP, R.id.banner_view);
		cl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.banner_view);
		closeLayout.setLayoutParams(cl);
		closeLayout.bringToFront();
		closeLayout.setVisibility(View.VISIBLE);
	}
}
