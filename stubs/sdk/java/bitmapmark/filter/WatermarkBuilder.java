// Stand-in for the watermark library's watermark step (bitmapmark): draws the mark bitmap over the
// photo, stretched to cover it (the app renders its mark layout at the photo's proportions).
package bitmapmark.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public class WatermarkBuilder extends Filter2 {
    private Bitmap watermark;

    public void setWatermark(Bitmap bitmap) {
        watermark = bitmap;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap.Config config = source.getConfig();
        if (config == null || (Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE)) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap out = source.copy(config, true);
        if (watermark != null && !watermark.isRecycled()) {
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(watermark, null, new Rect(0, 0, out.getWidth(), out.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        }
        return out;
    }
}
