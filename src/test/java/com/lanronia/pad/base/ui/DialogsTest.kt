/*
 * Opens LoadingDialog and GovDialog in an activity from uiActivity(), using idleFor to advance
 * time and check when they close. LoadingDialog shows a tip under an APNG animation, and
 * showSuccess or showFailed replace the animation with a result icon. It closes on a timer, and
 * the latest time set is the one that counts. GovDialog.Builder shows only the parts that were set
 * and leaves dismissing to the click listeners. The last test checks the window a plain GovDialog
 * sets up and when a touch around its content dismisses it.
 */
package com.lanronia.pad.base.ui

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.ui.dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.lanronia.pad.base.res.R as BaseR

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = uiActivity()
    }

    /**
     * Look up the tip text and the image inside the dialog's own layout.
     */
    private fun LoadingDialog.tip() = findViewById<TextView>(R.id.tv_tip)
    private fun LoadingDialog.image() = findViewById<ImageView>(R.id.loading_gif)

    @Test
    fun loadingShowsTheAnimationThenASuccessThatClosesItself() {
        val dialog = LoadingDialog(activity)
        dialog.show("Connecting")
        val animation = dialog.image().drawable as APNGDrawable
        assertEquals(48, animation.intrinsicWidth) // the APNG from assets/pad_loading.png
        assertEquals("Connecting", dialog.tip().text.toString())
        // The close icon stays INVISIBLE unless show is called with showClose = true.
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.ivClose).visibility)

        dialog.showSuccess("Done")
        // A result replaces the animation with a plain image. showSuccess on its own closes the
        // dialog 800 ms later: it is still open at 799 and closed at 800.
        assertFalse(dialog.image().drawable is APNGDrawable)
        assertEquals("Done", dialog.tip().text.toString())
        idleFor(799)
        assertTrue(dialog.isShowing)
        idleFor(1)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun loadingFailureTimeoutAndClose() {
        val dialog = LoadingDialog(activity)
        dialog.showFailed("Failed") // only an open dialog shows a result
        assertFalse(dialog.isShowing)

        // An empty tip is hidden with GONE rather than shown as an empty line.
        dialog.show("", autoCloseTime = 5000)
        assertEquals(View.GONE, dialog.tip().visibility)
        dialog.showFailed("Failed", 3000)
        assertEquals("Failed", dialog.tip().text.toString())
        val failIcon = dialog.image().drawable
        dialog.showSuccess("Done")
        // Different constant states show that the success icon is not the failure icon.
        assertNotSame(failIcon.constantState, dialog.image().drawable.constantState)
        dialog.setAutoDismissTime(3000) // the latest time replaces the pending one
        // showSuccess's 800 ms close does not fire here: the dialog is still open at 2999 ms and
        // closes at 3000.
        idleFor(2999)
        assertTrue(dialog.isShowing)
        idleFor(1)
        assertFalse(dialog.isShowing)

        var closed = 0
        // The close callback runs once per click on ivClose, and the same click dismisses the
        // dialog.
        dialog.setCloseCallback { closed++ }
        dialog.show("Loading", showClose = true)
        val close = dialog.findViewById<View>(R.id.ivClose)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertEquals(1, closed)
        assertFalse(dialog.isShowing)

        dialog.show() // on its own, it closes after three minutes
        idleFor(179_999)
        assertTrue(dialog.isShowing)
        idleFor(1)
        assertFalse(dialog.isShowing)
    }

    /**
     * Builds a GovDialog click listener that appends the given name to the log, so the order of
     * clicks can be checked.
     */
    private fun listener(log: MutableList<String>, name: String) = object : GovDialog.OnClickListener {
        override fun onClick(dialog: GovDialog?) { log += name }
    }

    @Test
    fun builderMakesTitleMessageButtonsInputAndClose() {
        val clicks = mutableListOf<String>()
        // setPositiveButton takes a string resource, which resolves here to OK; setCloseButton is
        // given only a listener.
        val dialog = GovDialog.Builder(activity)
            .setTitle("Rename")
            .setMessage("Give the room a name")
            .setNegativeButton("No", listener(clicks, "no"))
            .setPositiveButton(BaseR.string.ok, listener(clicks, "yes"))
            .setEditText("Kitchen", "Name", helperText = "Up to 20 letters")
            .setCloseButton(listener = listener(clicks, "close"))
            .dialog
        dialog.show()
        val b = dialog.binding
        assertEquals("Rename", b.tvTitle.text.toString())
        assertEquals("Give the room a name", b.tvMessage.text.toString())
        assertEquals("OK", b.btnSure.text.toString())
        assertEquals("Kitchen", b.editText.text.toString())
        assertEquals("Name", b.editText.hint.toString())
        assertEquals("Up to 20 letters", b.tvEditTextTips.text.toString())
        assertTrue(b.ivClose.isShown)
        // The horizontal row stays hidden because only the negative and positive buttons were set,
        // not the left/right pair.
        assertFalse(b.llHorizontalBtn.isShown)
        b.editText.setText("Hall")
        // getInputText reads the field as it is now, after the edit, not the text passed to
        // setEditText.
        assertEquals("Hall", dialog.getInputText())
        b.btnCancel.performClick()
        b.btnSure.performClick()
        b.ivClose.performClick()
        assertEquals(listOf("no", "yes", "close"), clicks)
        assertTrue(dialog.isShowing) // closing is the listeners' job
    }

    @Test
    fun builderHidesWhatIsNotSetAndShowsLeftRightOnlyAsAPair() {
        val clicks = mutableListOf<String>()
        // A left button without a right one is not shown. Nothing else was set, so every optional
        // part is hidden, the button container included.
        val empty = GovDialog.Builder(activity).setLeftButton("Left").dialog.apply { show() }.binding
        listOf(empty.ivIcon, empty.tvTitle, empty.tvMessage, empty.llBtnContainer, empty.llEditTextContainer,
            empty.ivClose, empty.llHorizontalBtn).forEach { assertFalse(it.isShown) }

        val pair = GovDialog.Builder(activity).setMessage("Turn off?")
            .setLeftButton("Keep", listener(clicks, "left")).setRightButton("Off", listener(clicks, "right"))
            .dialog.apply { show() }.binding
        assertTrue(pair.llHorizontalBtn.isShown)
        pair.btnLeft.performClick()
        pair.btnRight.performClick()
        assertEquals(listOf("left", "right"), clicks)
    }

    @Test
    fun baseDialogSetsUpItsWindowAndDismissesOnTouchesAroundTheContent() {
        // A GovDialog made without the builder; its gravity applies to the content inside a
        // full-window FrameLayout.
        val dialog = GovDialog(activity).apply { setGravity(Gravity.BOTTOM); setMessage("m") }
        dialog.show()
        idleFor(0)
        val attributes = dialog.window!!.attributes
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.height)
        // The window fills the screen and dims what lies behind it by 0.8.
        assertEquals(0.8f, attributes.dimAmount, 0f)
        assertTrue(attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        val content = dialog.binding.root
        assertEquals(Gravity.BOTTOM, (content.layoutParams as FrameLayout.LayoutParams).gravity)
        val container = content.parent as FrameLayout

        container.touch(MotionEvent.ACTION_DOWN, content.left + 5f, content.bottom - 5f) // the content keeps its touches
        // content.top > 1 places (1, 1) above the bottom-aligned content, so the touches there
        // land outside it.
        assertTrue(dialog.isShowing && content.height > 0 && content.top > 1)
        dialog.setCanceledOnTouchOutside(false)
        // With cancel-on-touch-outside off, a touch outside leaves the dialog open. With it on,
        // the same touch dismisses it.
        container.touch(MotionEvent.ACTION_DOWN, 1f, 1f)
        assertTrue(dialog.isShowing)
        dialog.setCanceledOnTouchOutside(true)
        container.touch(MotionEvent.ACTION_DOWN, 1f, 1f)
        assertFalse(dialog.isShowing)
    }
}
