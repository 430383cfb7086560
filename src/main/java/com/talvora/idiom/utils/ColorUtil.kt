/*
 * Resolves a color resource id to an int, using ContextCompat from API 23 and Resources.getColor
 * below that.
 */
package com.talvora.idiom.utils

import android.content.Context
import android.os.Build

import androidx.core.content.ContextCompat

object ColorUtil {
    fun getColor(context: Context, id: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.getColor(context, id)
        } else {
            context.resources.getColor(id)
        }
    }
}
