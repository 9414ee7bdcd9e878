/*
 * Shows GovToast messages and reads them back through Robolectric's ShadowToast, whose count
 * starts again in each test. Text toasts put their message in toast_msg and use LENGTH_LONG unless
 * a duration is passed; an empty message shows nothing. Image toasts put their text in toast_text
 * and their image resource in toast_image. Neither the image toast nor showToastIfAlive shows
 * anything once the activity is finished.
 */
package com.lanronia.pad.base.ui

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.lanronia.pad.base.ui.toast.GovToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.lanronia.pad.base.res.R as BaseR

@RunWith(RobolectricTestRunner::class)
class GovToastTest {
    /**
     * Idles first, so that a toast posted to the main looper has been shown before the latest one
     * is read.
     */
    private fun latest(): Toast? = idleFor(0).let { ShadowToast.getLatestToast() }

    @Test
    fun textToastShowsItsTextLongOrShort() {
        // GovToast takes no context argument, so an activity is created before it is called.
        uiActivity()
        GovToast.showToast("Saved")
        val toast = latest()!!
        assertEquals("Saved", toast.view!!.findViewById<TextView>(R.id.toast_msg).text.toString())
        assertEquals(Toast.LENGTH_LONG, toast.duration)
        GovToast.showToastResource(BaseR.string.ok, Toast.LENGTH_SHORT)
        assertEquals("OK", latest()!!.view!!.findViewById<TextView>(R.id.toast_msg).text.toString())
        assertEquals(Toast.LENGTH_SHORT, latest()!!.duration)
        assertEquals(2, ShadowToast.shownToastCount())
        GovToast.showToast("") // nothing to say, no toast
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun imageToastShowsTextAndImageOnlyOverALiveActivity() {
        val activity = uiActivity()
        GovToast.showImageToast("Linked", BaseR.mipmap.home_pic_link_success)
        val view = latest()!!.view!!
        assertEquals("Linked", view.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(BaseR.mipmap.home_pic_link_success,
            shadowOf(view.findViewById<ImageView>(R.id.toast_image).drawable).createdFromResId)
        activity.finish()
        GovToast.showImageToast("Linked", BaseR.mipmap.home_pic_link_success)
        // Both calls after finish() are dropped, so only the first image toast is counted.
        GovToast.showToastIfAlive("Gone", Toast.LENGTH_SHORT, 0)
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
