// Stand-in for AndroidAutoSize's AutoSizeCompat: rescales a Resources' display metrics so that the
// design size (in dp) spans the screen's width (or height), keeping the user's font scale.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        // The pixel count comes from these metrics in this stub, while the library takes the
        // screen size from AutoSizeConfig.
        int pixels = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        float density = pixels / sizeInDp;
        float fontScale = system.density > 0 ? system.scaledDensity / system.density : 1f;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
