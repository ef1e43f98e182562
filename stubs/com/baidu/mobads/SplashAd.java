// Plain stand-in for the Baidu ad SDK (an ad service, not rebuilt): once made it fails on the main looper when its
// ad place id is empty; otherwise it presents an empty view in the container and is dismissed a second later.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (adPlaceId.isEmpty()) {
                listener.onAdFailed("no ad");
                return;
            }
            container.addView(new View(context));
            listener.onAdPresent();
            handler.postDelayed(listener::onAdDismissed, 1000);
        });
    }
}
