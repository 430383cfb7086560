/*
 * Converts between dp and px with rounding, and orders the screen size to match the current
 * orientation.
 */
package com.talvora.idiom.utils

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager

object DeviceUtils {

    /**
     * Adding 0.5 before truncating rounds positive values, so 10 dp at density 2.75 gives 27.5 +
     * 0.5, which becomes 28.
     */
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getSize(point)

        val orientation = Resources.getSystem().configuration.orientation
        // In landscape the larger side goes to x, so a reported 1080x2340 becomes 2340x1080.
        return if (orientation == ORIENTATION_LANDSCAPE) {
            Point(
                point.x.coerceAtLeast(point.y),
                point.x.coerceAtMost(point.y)
            )
        } else {
            Point(
                point.x.coerceAtMost(point.y),
                point.x.coerceAtLeast(point.y)
            )
        }
    }

    /**
     * Reads density from system resources, so no Context is needed.
     */
    fun px2dp(pxValue: Float): Int =
        (pxValue / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
