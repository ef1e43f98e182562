// Plain stand-in for the Baidu ad SDK (an ad service, not rebuilt): an empty banner view that loads once made and,
// on the main looper, fails when its ad place id is empty and is ready otherwise.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private static String appSid = "";
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adPlaceId.isEmpty()) listener.onAdFailed("no ad"); else listener.onAdReady(this);
        });
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
