/*
 * Converts dp to whole pixels by screen density, rounding half up: 3dp at density 1.5 gives 4.5 +
 * 0.5 = 5.
 */
package com.tmall.base.utils;

import android.content.Context;

/**
 * View相关工具类
 */
public class ViewUtils {

    /**
     * dp转px，四舍五入取整
     */
    public static int dpToPxInt(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
