/*
 * SwipeRefreshLayout that reads two pixel offsets from layout attributes to place the progress
 * circle, applies a fixed four-color scheme, and forwards the swipe gesture to an
 * OnBaseRefreshListener. Both a swipe and setBaseRefreshing update the isRefreshing flag, so it
 * holds the last refresh state either way.
 */
package com.tmall.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.tmall.R;
import com.tmall.base.utils.ViewUtils;

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int CIRCLE_DIAMETER_DP = 40; // 默认值，参见SwipeRefreshLayout.CIRCLE_DIAMETER

    private final int CIRCLE_DIAMETER_LARGE_DP = 56; // 默认值，参见SwipeRefreshLayout.CIRCLE_DIAMETER_LARGE

    private final int CIRCLE_SHADOW_DP = 7; // 阴影默认值

    private final int DEFAULT_CIRCLE_DISTANCE_DP = 64; // 默认值，参见SwipeRefreshLayout.DEFAULT_CIRCLE_TARGET

    /**
     * Only read in init and never reassigned, so the default circle size is always used for the
     * offset.
     */
    private int mSize = SwipeRefreshLayout.DEFAULT;

    public interface OnBaseRefreshListener {
        public void onRefresh();
    }

    private OnBaseRefreshListener onRefreshListener;

    /**
     * 记录刷新状态
     */
    private boolean isRefreshing = false;

    public BaseSwipeRefreshLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayout, 0, 0);
        // Indexes 0 and 1 are the first two attributes of the SwipeRefreshLayout styleable, read
        // as pixel offsets; an absent attribute gives 0 and, if both are 0, the default position
        // is kept.
        int progressOffsetPX = a.getDimensionPixelOffset(0, 0);
        int progressDistancePX = a.getDimensionPixelOffset(1, 0);
        a.recycle();

        if (progressOffsetPX != 0 || progressDistancePX != 0) {
            int circleTop = CIRCLE_DIAMETER_DP;
            if (mSize != SwipeRefreshLayout.DEFAULT) {
                circleTop = CIRCLE_DIAMETER_LARGE_DP;
            }

            // The start is moved up by the circle plus shadow height so the circle rests just
            // above the given offset. On a screen where 1dp is 2px, offset 100px minus 47dp (94px)
            // gives a start of 6px, and distance 0 plus 6 plus 64dp (128px) gives an end of 134px.
            progressOffsetPX -= ViewUtils.dpToPxInt(circleTop + CIRCLE_SHADOW_DP, context);

            progressDistancePX += progressOffsetPX + ViewUtils.dpToPxInt(DEFAULT_CIRCLE_DISTANCE_DP, context);

            setProgressViewOffset(false, progressOffsetPX, progressDistancePX);
        }


        setColorSchemeResources(R.color.base_swipe_refresh_color_scheme1,
                R.color.base_swipe_refresh_color_scheme2,
                R.color.base_swipe_refresh_color_scheme3,
                R.color.base_swipe_refresh_color_scheme4);
        // refreshListener is already non-null here because field initializers run before the
        // constructor body that calls init.
        this.setOnRefreshListener(refreshListener);
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        }
    };

    public void setOnBaseRefreshListener(OnBaseRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setBaseRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        // Setting refreshing from code does not fire SwipeRefreshLayout's listener, so the base
        // listener is not notified by this call.
        this.setRefreshing(isRefreshing);
    }
}
