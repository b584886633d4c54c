/*
 * Converts dp to whole pixels: 3 dp at density 1.5 gives 4.5, which rounds to 5.
 */
package com.ixbelor.news.widgets.datepicker;

import android.content.Context;

public class ConvertUtils {

    /** dp to pixels, rounded. */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
