/*
 * Shows an animated PNG from a URL. Glide downloads the URL as a local file rather than decoding
 * it as an image. When the file is ready, its path goes to an APNG `FileLoader`, and the resulting
 * `APNGDrawable` is set on the view. The Glide request is tied to the given context, and the
 * failure and clear callbacks add no handling of their own.
 */
package com.lanronia.pad.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.FileLoader
import com.lanronia.pad.base.core.logger.GovLog
import java.io.File

object APngUtils {
    fun loadAPNGUrl(context: Context, view: ImageView?, url: String) {
        // `asFile()` returns the raw downloaded file instead of a decoded Drawable, so the APNG
        // decoder below can read every frame.
        Glide.with(context)
            .asFile()
            .load(url)
            .into(object : CustomTarget<File?>() {
                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File?>?
                ) {
                    GovLog.v("APngUtils"){"onResourceReady=${resource.absolutePath}"}
                    // 使用 APNG 解码器加载文件
                    val loader = FileLoader(resource.absolutePath)
                    val drawable = APNGDrawable(loader)
                    // With a null view the download still happens, but nothing is displayed.
                    view?.setImageDrawable(drawable)
                }

                // The view is not reset here, so the drawable stays set after Glide clears the
                // target.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                }

            })
    }
}
