// Stand-in for WheelView: a ListView that shows wheelSize rows with the selected one in the middle.
// Blank rows pad both ends so the first and last items can reach the middle; when scrolling stops
// the list settles on the nearest row, which becomes the selection and is reported to the
// OnWheelItemSelectedListener. The style colours the middle row (selectedTextColor/Size) and the
// others (textColor/Size, textAlpha); -1 leaves a value as the row's own. Skin.Holo draws two lines
// around the middle row in holoBorderColor. Looping is not supported: setLoop(true) is ignored.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    public enum Skin { Common, Holo, None }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        /** In sp. */
        public int textSize = -1;
        /** In sp; -1 uses textSize. */
        public int selectedTextSize = -1;
        public float textAlpha = -1f;
    }

    private static final int DEFAULT_BORDER_COLOR = 0xFF83CDE6;

    private BaseWheelAdapter<T> wheelAdapter;
    private List<T> data = new ArrayList<>();
    private int wheelSize = 3;
    private boolean wheelClickable = true;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    private int selection;
    private int itemHeight;
    private int settleTries;
    private final Paint borderPaint = new Paint();
    private final RowAdapter rows = new RowAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(0));
        setCacheColorHint(0);
        borderPaint.setStrokeWidth(dp(1));
        super.setAdapter(rows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    settleTries = 0;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshStyles();
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            int index = position - half();
            if (wheelClickable && index >= 0 && index < data.size()) {
                setSelection(index);
                notifySelected();
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.setData(data);
        dataChanged();
    }

    public void setWheelData(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
        if (wheelAdapter != null) {
            wheelAdapter.setData(data);
        }
        if (selection >= data.size()) {
            selection = Math.max(0, data.size() - 1);
        }
        dataChanged();
    }

    /**
     * Does nothing in this stub, while the library's wheel wraps round from the last item to the
     * first when looping is on.
     */
    public void setLoop(boolean loop) {
    }

    public void setWheelSize(int size) {
        // An even size is raised by one here (4 gives 5) and anything below 1 gives 1, whereas the
        // library's setWheelSize throws for an even size.
        wheelSize = Math.max(1, size % 2 == 0 ? size + 1 : size);
        dataChanged();
    }

    public void setWheelClickable(boolean clickable) {
        wheelClickable = clickable;
    }

    public void setSkin(Skin value) {
        skin = value;
        invalidate();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> wheelListener) {
        listener = wheelListener;
    }

    public int getSelection() {
        return selection;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        selection = position;
        super.setSelection(position);
        refreshStyles();
    }

    private int half() {
        return wheelSize / 2;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void dataChanged() {
        itemHeight = 0;
        if (wheelAdapter != null && !data.isEmpty()) {
            View row = wheelAdapter.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = dp(45);
        }
        rows.notifyDataSetChanged();
        requestLayout();
        super.setSelection(selection);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    /** Scrolls to the nearest whole row, then takes the middle row as the selection. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null || data.isEmpty()) {
            return;
        }
        int top = first.getTop();
        if (top != 0 && settleTries++ < 3) {
            smoothScrollBy(-top > itemHeight / 2 ? itemHeight + top : top, 100);
            return;
        }
        int position = Math.max(0, Math.min(data.size() - 1, middleIndex()));
        if (position != selection) {
            selection = position;
            refreshStyles();
            notifySelected();
        }
    }

    private void notifySelected() {
        if (listener != null && selection < data.size()) {
            listener.onItemSelected(selection, data.get(selection));
        }
    }

    /** The data index of the row now nearest the middle. */
    private int middleIndex() {
        int first = getFirstVisiblePosition();
        View top = getChildAt(0);
        if (top != null && -top.getTop() > itemHeight / 2) {
            first++;
        }
        return first;
    }

    private void refreshStyles() {
        int middle = middleIndex();
        for (int i = 0; i < getChildCount(); i++) {
            int index = getFirstVisiblePosition() + i - half();
            if (index >= 0 && index < data.size()) {
                styleRow(getChildAt(i), index == middle);
            }
        }
    }

    private void styleRow(View row, boolean selected) {
        TextView text = null;
        if (row instanceof TextView) {
            text = (TextView) row;
        } else if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof TextView) {
            text = (TextView) ((ViewGroup) row).getChildAt(0);
        }
        if (text == null) {
            return;
        }
        int color = selected && style.selectedTextColor != -1 ? style.selectedTextColor : style.textColor;
        if (color != -1) {
            text.setTextColor(color);
        }
        int size = selected && style.selectedTextSize != -1 ? style.selectedTextSize : style.textSize;
        if (size > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        text.setAlpha(!selected && style.textAlpha >= 0 ? style.textAlpha : 1f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (style.backgroundColor != -1) {
            canvas.drawColor(style.backgroundColor);
        }
        super.dispatchDraw(canvas);
        // Only Holo gets extra drawing in this stub; in the library, Skin.Common also has its own
        // drawing around the wheel.
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : DEFAULT_BORDER_COLOR);
            float top = itemHeight * half();
            canvas.drawLine(0, top, getWidth(), top, borderPaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, borderPaint);
        }
    }

    /** The wheel adapter's rows with half a wheel of blank rows before and after them. */
    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return wheelAdapter == null ? 0 : data.size() + 2 * half();
        }

        @Override
        public Object getItem(int position) {
            int index = position - half();
            return index >= 0 && index < data.size() ? data.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - half();
            return index >= 0 && index < data.size() ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                View blank = convertView != null ? convertView : new View(getContext());
                blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                return blank;
            }
            int index = position - half();
            View row = wheelAdapter.getView(index, convertView, parent);
            styleRow(row, index == selection);
            return row;
        }
    }
}
