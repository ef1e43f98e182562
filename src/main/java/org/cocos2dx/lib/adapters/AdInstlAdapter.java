/*
 * Abstract interstitial contract: load from a Ration, report readiness, show.
 */
package org.cocos2dx.lib.adapters;

import org.cocos2dx.lib.filter.Ration;

public abstract class AdInstlAdapter {

	public abstract boolean isInstlLoaded();

	public abstract void loadAdInstl(Ration ration);

	public abstract void showAdInstl();
}
