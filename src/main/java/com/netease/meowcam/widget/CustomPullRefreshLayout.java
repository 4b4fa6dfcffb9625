package com.netease.meowcam.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

/**
 * QMUI's pull-to-refresh layout with a refreshing setter, so callers can write
 * {@code isRefreshing = true/false} as with SwipeRefreshLayout.
 */
public class CustomPullRefreshLayout extends QMUIPullRefreshLayout {

    public CustomPullRefreshLayout(Context context) {
        super(context);
    }

    public CustomPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true shows the refresh state at once (without reporting a pull), false finishes it.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!isRefreshing()) {
                setToRefreshDirectly(0L, false);
            }
        } else {
            finishRefresh();
        }
    }
}
