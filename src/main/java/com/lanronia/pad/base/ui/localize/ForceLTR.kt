/*
 * Rewrites the horizontal gravity of every TextView under a view tree from relative START/END to
 * absolute LEFT/RIGHT, so text keeps left-to-right placement even under a right-to-left layout.
 * needForceLTR decides whether that applies: the configuration's first locale must be RTL and the
 * default Locale must match the hard-coded Arabic check. resetTextviews does not call needForceLTR
 * itself, so the check is up to the caller.
 */
package com.lanronia.pad.base.ui.localize

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import androidx.core.view.allViews
import com.lanronia.pad.base.core.logger.GovLog
import java.util.Locale

object ForceLTR {

    //强制设置 所有 TextView 的 gravity/textAlignment
    fun resetTextviews(viewGroup: ViewGroup, tag: String?) {
        resetTextview(viewGroup, tag)
    }

    // 获取当前 Activity 对应的语言环境是否是从 ✅右✅  到 ✅左✅
    fun isRtl(context: Context): Boolean {

        return TextUtilsCompat.getLayoutDirectionFromLocale(
            context.resources.configuration.run {
                // API 级别 24+ 获取 configuration 中的 locales
                locales[0]
            }) == View.LAYOUT_DIRECTION_RTL
    }

    //当前 APP 语言是否是下列语言中的一种
    // 这里硬编码 阿拉伯语言
    fun isArabicLocale(): Boolean {
       val lang = Locale.getDefault().language.lowercase()
        if (lang == "ar") return true
       val locCountry = Locale.getDefault().country.lowercase()
        if (locCountry == "ar") return true
        return false
    }

    //是否应该设置  Gravity
    fun needForceLTR(context: Context, tag: String?): Boolean {
        val isRtl = isRtl(context)
        GovLog.info(tag ?: "") { "isRtl:${isRtl}" }
        // Both conditions must hold; an RTL configuration whose default Locale language is not
        // "ar" (for example Hebrew) returns false.
        return isArabicLocale() && isRtl
    }

    //设置TextView 的 Gravity 与 textAlignment
    private fun resetTextview(viewGroup: ViewGroup, tag: String?) {
        val finalTag:String = tag ?:this.javaClass.simpleName
        GovLog.info(finalTag) { "强制从左到右适配 resetTextview" }
        // allViews yields the group itself and then every descendant, so nested TextViews are
        // reached without recursion here.
        viewGroup.allViews.forEach {
            if (it is TextView) {
                //Gravity.TOP or Gravity.BOTTOM 最小值为 0x00000000 最大值为0x00000070
                val vGravity = it.gravity and Gravity.VERTICAL_GRAVITY_MASK

                // This mask keeps the relative-direction bit, so START (relative flag plus LEFT)
                // and a plain Gravity.LEFT are different values; absolute LEFT/RIGHT land in the
                // else branch and are left untouched.
                val hLtrGravity = it.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
                // The label is built only for the log line below.
                val hRLGravity = when (hLtrGravity) {
                    //向左对齐
                    Gravity.START ->"Gravity.START"
                    //向右对齐
                    Gravity.END -> "Gravity.END"
                    //水平居中对齐
                    Gravity.CENTER_HORIZONTAL -> "CENTER_HORIZONTAL"

                    else -> "Gravity: $hLtrGravity"
                }
                GovLog.info(finalTag) { "text: ${it.text}    hRLGravity: ${hRLGravity}" }

                when (hLtrGravity) {
                    //向左对齐
                    Gravity.START -> {
                        it.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                        // Vertical bits are kept and relative START becomes absolute LEFT, e.g.
                        // START|CENTER_VERTICAL becomes LEFT|CENTER_VERTICAL.
                        it.gravity = vGravity or Gravity.LEFT
                    }

                    //向右对齐
                    Gravity.END -> {
                        // TEXT_ALIGNMENT_GRAVITY makes the alignment follow the new absolute RIGHT
                        // gravity.
                        it.textAlignment = TextView.TEXT_ALIGNMENT_GRAVITY
                        it.gravity = vGravity or Gravity.RIGHT
                    }

                    //水平居中对齐
                    Gravity.CENTER_HORIZONTAL -> {

                    }
                }
            }
        }
    }

}
