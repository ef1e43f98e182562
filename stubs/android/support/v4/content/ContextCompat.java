// Stand-in for the Android support library's ContextCompat (not served on Maven Central): the one member called.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Unlike the support library's ContextCompat, this has no fallback below API 23.
        return context.getColor(id);
    }
}
