// Stands in for PhotoView (com.github.chrisbanes.photoview, not served): an ImageView that shows
// the whole picture fitted to the view, which the image preview loads into. Zoom gestures are left
// out: nothing in the app calls them.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {
    init {
        scaleType = ScaleType.FIT_CENTER
    }
}
