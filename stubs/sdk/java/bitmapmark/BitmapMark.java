// Stand-in for the watermark library's entry point (bitmapmark): runs the filters over a photo in
// turn, on the calling thread, and hands the result to the listener (the Kotlin extension
// Bitmap.mark in Mark.kt calls this).
package bitmapmark;

import android.graphics.Bitmap;
import bitmapmark.filter.Filter2;
import java.util.List;
import jp.co.cyberagent.android.gpuimage.GPUImage;

public final class BitmapMark {
    private BitmapMark() {
    }

    public static void mark(Bitmap source, List<? extends Filter2> filters, GPUImage.ResponseListener<Bitmap> listener) {
        Bitmap result = source;
        for (Filter2 filter : filters) {
            Bitmap next = filter.apply(result);
            if (result != source && next != result) {
                result.recycle();
            }
            result = next;
        }
        listener.response(result);
    }
}
