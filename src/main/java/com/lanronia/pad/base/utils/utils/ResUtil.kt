/*
 * Resource helpers that mostly read through Utils.getApp(); getColor instead uses
 * BaseApplicationProxy.appContext. They convert dp and sp to pixels, turn drawables into bitmaps,
 * and return string resources as plain, formatted, en-US or HTML Spanned text. The HTML helpers
 * chain together: getHtmlFormatted and getFormattedHtml format through getFormattedString and then
 * parse with fromHtml. The only shared state is localeConfig. It is copied from the app
 * configuration on the first getEnglishString call and reused afterwards, so later configuration
 * changes do not reach it.
 */
package com.lanronia.pad.base.utils.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.lanronia.pad.base.utils.BaseApplicationProxy
import java.util.Locale

object ResUtil {

    /**
     * Copy of the app configuration with the locale set to en-US. It stays null until
     * getEnglishString first runs.
     */
    private var localeConfig: Configuration? = null


    /**
     * 返回当前是否为日间（非夜间）模式
     */
    fun isNightMode(): Boolean {
        // The result is true for MODE_NIGHT_NO. It is also true for MODE_NIGHT_FOLLOW_SYSTEM when
        // the current configuration is not night. Every other mode, including MODE_NIGHT_YES,
        // returns false.
        val mode = AppCompatDelegate.getDefaultNightMode()
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            return true
        }
        if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            val uiModeManager = Utils.getApp().resources.configuration
            // Masking with UI_MODE_NIGHT_MASK keeps only the night bits, so the device-type bits
            // in uiMode do not affect the comparison.
            if (uiModeManager.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO) {
                return true
            }
        }
        return false
    }


    /**
     * The value scales by screen density and toInt truncates. For example, 3.5dp at density 1.5
     * gives 5.25, which becomes 5.
     */
    fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            Utils.getApp().resources.displayMetrics
        ).toInt()
    }


    /**
     * 将资源文件转为bitmap
     */
    fun getBitmapFromResource(@DrawableRes resId: Int, width: Int, height: Int): Bitmap? {
        val drawable = Utils.getApp().resources.getDrawable(resId)
        return drawableToBitmap(drawable, width, height)
    }

    /**
     * 将图片文件转为bitmap
     */
    private fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // A BitmapDrawable hands back its own bitmap at its own size, ignoring width and height.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val bitmap: Bitmap
        // The requested width and height apply only when the drawable reports no intrinsic size.
        // In that case both must be positive, or createBitmap throws.
        bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                width,
                height, Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        // The bounds cover the whole canvas, so the drawable is stretched to fill the bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 将string资源文件转为Spanned
     */
    fun getHtmlResource(@StringRes resId: Int): Spanned? {
        return Html.fromHtml(getStringRes(resId), Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * 格式化包含html的string资源文件
     */
    fun getHtmlFormatted(@StringRes resId: Int, value: Int, ss: Array<String>): Spanned? {
        // The value is formatted into the resource, and the first occurrence of its decimal text
        // is placed between ss[0] and ss[1]. For example, "Left 5 days" with ss of <b> and </b>
        // becomes "Left <b>5</b> days". The first match can fall inside a longer number, such as
        // 15.
        val result = value.toString()
        val res = getFormattedString(resId, result)
        val index = res.indexOf(result)
        // When the value text is absent, the formatted string is parsed as HTML as-is and ss is
        // never read. Otherwise ss needs at least two elements.
        return if (-1 != index) {
            val content1 = res.substring(0, index)
            val content2 = res.substring(index + result.length)
            fromHtml(content1 + ss[0] + result + ss[1] + content2)
        } else {
            fromHtml(res)
        }
    }

    /**
     * 将html字符串转为Spanned
     */
    fun fromHtml(source: String?): Spanned? {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * 解析bitmap资源文件
     * @param id 资源文件id
     * @return bitmap
     */
    fun decodeBitmapResource(id: Int): Bitmap {
        return BitmapFactory.decodeResource(getResources(), id)
    }

    /**
     * 从资源文件中获取颜色
     */
    @ColorInt
    fun getColor(@ColorRes id: Int): Int {
        // ContextCompat.getColor resolves theme-dependent colors against appContext's theme.
        return ContextCompat.getColor(BaseApplicationProxy.appContext, id)
    }


    /**
     * 获取Dimension像素大小
     */
    fun getDimensionPixelSize2(@DimenRes dimenRes: Int): Int {
        return Utils.getApp().resources.getDimensionPixelSize(dimenRes)
    }


    /**
     * 获取剩余高度
     */
    fun getRemainingHeight(view: View): Int {
        val displayMetrics = view.context.resources.displayMetrics
        val rect = Rect()


        // The visible bounds are filled in root-view coordinates and subtracted from the display
        // height. For example, heightPixels 1600 and a bottom of 1200 give 400.
        view.getGlobalVisibleRect(rect)

        return displayMetrics.heightPixels - rect.bottom
    }

    /**
     * 安全获取Drawable，内容会处理异常
     */
    fun getDrawableOrNull(context: Context?, @DrawableRes drawableRes: Int): Drawable? {
        return try {
            // A null context makes the !! operator throw, and the catch turns that into null, as
            // it does for a missing resource.
            ContextCompat.getDrawable(context!!, drawableRes)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 安全获取Drawable，内容会处理异常
     */
    fun getDrawableOrNullCompat(context: Context?, @DrawableRes drawableRes: Int): Drawable? {
        return try {
            // Same behavior as getDrawableOrNull.
            ContextCompat.getDrawable(context!!, drawableRes)
        } catch (e: Exception) {
            null
        }
    }


    fun getIntegerRes(@IntegerRes resId: Int): Int {
        return Utils.getApp().resources.getInteger(resId)
    }

    fun getIntArrayRes(@ArrayRes resId: Int): IntArray? {
        return Utils.getApp().resources.getIntArray(resId)
    }

    fun getStringInLocale(configuration: Configuration, resId: Int, context: Context): String {
        // A new configuration context is created on every call.
        return context.createConfigurationContext(configuration).getString(resId)
    }

    fun getResources(): Resources? {
        return Utils.getApp().resources
    }

    fun getStringRes(@StringRes resId: Int): String {
        return Utils.getApp().getString(resId)
    }

    fun getEnglishString(@StringRes resId: Int): String {
        return try {
            // The copy constructor is used so that setting en-US does not change the app's live
            // configuration.
            if (localeConfig == null) {
                localeConfig = Configuration(Utils.getApp().resources.configuration)
                localeConfig!!.setLocale(Locale("en", "US"))
            }
            val englishString = getStringInLocale(localeConfig!!, resId, Utils.getApp())
            englishString
        } catch (e: Exception) {
            // Any failure, such as a missing resId, yields an empty string instead of an
            // exception.
            e.printStackTrace()
            ""
        }
    }


    fun getStringArrayRes(@ArrayRes resId: Int): Array<String> {
        return Utils.getApp().resources.getStringArray(resId)
    }

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any): String {
        // formatArgs are spread into the resource's placeholders; an argument that does not match
        // its placeholder makes getString throw.
        return Utils.getApp().getString(resId, *formatArgs)
    }


    fun getFormattedHtml(@StringRes resId: Int, vararg formatArgs: Any): Spanned? {
        return fromHtml(getFormattedString(resId, *formatArgs))
    }


    fun getCharSequenceRes(@StringRes resId: Int): CharSequence {
        return Utils.getApp().getText(resId)
    }

    /**
     * The result includes both density and the user's font scale. For example, 14sp at density 2
     * and font scale 1.3 gives 36.4, which is truncated to 36.
     */
    fun spToPx(sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            Utils.getApp().resources.displayMetrics
        ).toInt()
    }

}
