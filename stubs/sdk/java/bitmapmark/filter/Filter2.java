// Stand-in for the watermark library's filter step (bitmapmark): one operation on a photo.
package bitmapmark.filter;

import android.graphics.Bitmap;

public abstract class Filter2 {
    /** Returns the filtered picture (a new bitmap; the source is left as it is). */
    public abstract Bitmap apply(Bitmap source);
}
