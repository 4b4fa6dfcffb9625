// Stand-in for WheelView's WheelItem: a row holding one centred text (its first child).
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds only a text here, while the library's WheelItem also holds an image and has a setImage
 * method, which this stub lacks.
 */
public class WheelItem extends LinearLayout {
    private final TextView text;

    public WheelItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(0xFF333333);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }
}
