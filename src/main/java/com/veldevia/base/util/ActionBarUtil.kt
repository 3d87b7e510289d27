/*
 * Resolves the actionBarSize theme attribute to pixels, giving -1 when the attribute is undefined,
 * and recycles the TypedArray before returning.
 */
package com.veldevia.base.util

import android.content.Context
import android.util.TypedValue
import com.veldevia.base.R

object ActionBarUtil {
    fun getActionBarSize(context: Context): Int {
        val typedValue = TypedValue()
        val textSizeAttr = intArrayOf(R.attr.actionBarSize)
        val indexOfAttrTextSize = 0
        val array = context.obtainStyledAttributes(typedValue.data, textSizeAttr)
        val actionBarSize = array.getDimensionPixelSize(indexOfAttrTextSize, -1)
        array.recycle()
        return actionBarSize
    }
}
