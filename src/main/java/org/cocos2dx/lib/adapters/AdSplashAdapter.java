/*
 * Abstract splash contract: show from a Ration inside a layout, then open nextClass.
 */
package org.cocos2dx.lib.adapters;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.filter.Ration;

public abstract class AdSplashAdapter {

	public abstract void showSplash(Ration ration, Class<Activity> nextClass, RelativeLayout adParent);
}
