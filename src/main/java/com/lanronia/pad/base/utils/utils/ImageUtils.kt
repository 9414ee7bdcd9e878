/*
 * Builds APNG drawables from assets, first with the custom loader and then with the library's own,
 * and rewinds them.
 */
package com.lanronia.pad.base.utils.utils

import android.content.Context
import android.widget.ImageView
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader

object ImageUtils {

    fun createApngDrawable(context: Context, view: ImageView?, assetName: String): APNGDrawable {
        var gdrawable =
            APNGDrawable(
                LanroniaApngAssetStreamLoader(
                    context,
                    assetName
                )
            )
        // A non-positive intrinsic width is taken as a failed load.
        if (gdrawable.intrinsicWidth <= 0) {//失败就采用系统加载
            gdrawable = APNGDrawable(
                AssetStreamLoader(context, assetName))
        }
        // Autoplay is off, so nothing animates until the caller starts it.
        gdrawable.setAutoPlay(false)
        view?.setImageDrawable(gdrawable)
        return gdrawable
    }

    fun resetApngDrawable(apngDrawable: APNGDrawable?) {
        if (apngDrawable == null) return
        apngDrawable.reset()
        // After reset, a start followed by stop leaves the drawable not playing.
        apngDrawable.start()
        apngDrawable.stop()
    }

}
