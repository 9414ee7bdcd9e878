/*
 * Colors the last occurrence of a substring inside a TextView's text and makes that span
 * clickable, with the tap handled by an optional callback.
 */
package com.lanronia.pad.base.utils.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

object StrUtil {
    fun setDifferColor(
        target: TextView,
        stringAll: String,
        s: String?,
        ColorId: Int,
        function: (() -> Unit)? = null
    ) {
        // Empty text leaves the view untouched, while a null s shows the text without any span.
        if (TextUtils.isEmpty(stringAll))
            return
        if (s == null) {
            target.text = stringAll
            return
        }

        //setting content
        val string = SpannableString(stringAll)
        // The last occurrence is used: in "a-b-a" with s "a", the span starts at 4. When s is
        // absent the method returns before setting text, so the view keeps its old text.
        val start = stringAll.lastIndexOf(s)

        if (start < 0) {
            return
        }

        //创建span，参数可设
        string.setSpan(ForegroundColorSpan(ColorId), start, start + s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        //输入点击事件
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                function?.invoke()
            }
        }, start, start + s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpan would not receive taps. A null function
        // makes a tap do nothing.
        target.movementMethod = LinkMovementMethod.getInstance()
        target.text = string
    }
}
