/*
 * Drives the custom controls with touches and styled attributes, and logs what their listeners
 * report in events. That list starts empty in each test because JUnit runs each test on a new
 * instance. The gear bar, brightness slider, colour wheel, colour-temperature picker and
 * colour-temperature bar are each laid out, some also drawn, then touched. Each log is compared
 * with values worked out from the touch positions. The last two tests check that
 * CircleColorDivView, StretchableButton, GovToolbar and GovButton apply their attributes and
 * change colour or visibility with selection, press and enabled state.
 */
package com.lanronia.pad.base.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanronia.pad.base.ui.button.GovButton
import com.lanronia.pad.base.ui.view.CircleColorDivView
import com.lanronia.pad.base.ui.view.ColorPickerView
import com.lanronia.pad.base.ui.view.ColorTemPickerView
import com.lanronia.pad.base.ui.view.ColorTemSeekBar
import com.lanronia.pad.base.ui.view.GearSeekBar
import com.lanronia.pad.base.ui.view.GovToolbar
import com.lanronia.pad.base.ui.view.SeekBarBrightness
import com.lanronia.pad.base.ui.view.StretchableButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.lanronia.pad.base.res.R as BaseR

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    private lateinit var activity: AppCompatActivity
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = uiActivity()
    }

    private fun color(id: Int) = ContextCompat.getColor(activity, id)
    /**
     * Draws the view once onto an off-screen bitmap of its own size, which runs its onDraw. The
     * tests draw before touching, and draw the gear bar again after its range changes.
     */
    private fun <V : View> V.drawn(): V = apply { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }

    @Test
    fun gearSeekBarReportsTheGearUnderTheFingerWhenItLifts() {
        // 800 px wide, gear centres 30 px in from each end: 9 gears 92.5 px apart
        val bar = GearSeekBar(activity, attrs(R.attr.GearSeekBar_dimen_bg_h to "40dp")).laidOut(800, 64).drawn()
        bar.setListener { gear, type -> events += "$gear/$type" }
        // The down at 300 and the move to 320 report nothing. The lift at 307 reports gear 4,
        // whose centre lies at 30 + 3 × 92.5 = 307.5.
        bar.touch(ACTION_DOWN, 300f)
        bar.touch(ACTION_MOVE, 320f)
        assertEquals(emptyList<String>(), events) // only the lift is reported
        bar.touch(ACTION_UP, 307f)
        // Touches beyond either end are clamped, so -50 reports gear 1 and 5000 reports gear 9. A
        // cancel reports just as a lift does, with the same second value, 3.
        bar.touch(ACTION_DOWN, -50f); bar.touch(ACTION_UP, -50f)
        bar.touch(ACTION_DOWN, 5000f); bar.touch(ACTION_CANCEL, 5000f)
        assertEquals(listOf("4/3", "1/3", "9/3"), events)

        // With gears 1..5, the centres are (800 − 60) / 4 = 185 px apart, so the last centre is at
        // 770 and a touch at 790 reports 5.
        bar.updateGearRange(1, 5)
        bar.drawn()
        bar.touch(ACTION_DOWN, 790f); bar.touch(ACTION_UP, 790f)
        // A disabled bar reports nothing, so the log keeps four entries and its last one is still
        // 5/3.
        bar.isEnabled = false
        bar.touch(ACTION_DOWN, 10f); bar.touch(ACTION_UP, 10f)
        assertEquals("5/3", events.last())
        assertEquals(4, events.size)
    }

    @Test
    fun gearSeekBarWithARangeFrom2MapsTheLeftEndTo2() {
        // gears 2..5 as a device's minValue gives them: centres 246.7 px apart
        val bar = GearSeekBar(activity, attrs(R.attr.GearSeekBar_dimen_bg_h to "40dp")).laidOut(800, 64)
        bar.updateGearRange(2, 5)
        bar.drawn()
        bar.setListener { gear, type -> events += "$gear/$type" }
        // x = 0 is left of the first centre at 30, so it reports 2. x = 280 is just past the
        // second centre, 30 + 246.7 = 276.7, so it reports 3.
        bar.touch(ACTION_DOWN, 0f); bar.touch(ACTION_UP, 0f)
        bar.touch(ACTION_DOWN, 280f); bar.touch(ACTION_UP, 280f)
        assertEquals(listOf("2/3", "3/3"), events)
    }

    @Test
    fun seekBarBrightnessTakesItsRangeFromTheLayoutAndReportsDrags() {
        // The range 1..101 and the start value 51 come from the attributes. On a bar 200 px wide,
        // 100 px is the middle and 50 px is a quarter of the way.
        val bar = SeekBarBrightness(activity, attrs(
            R.attr.SeekBarBrightness_min_progress to "1", R.attr.SeekBarBrightness_max_progress to "101",
            R.attr.SeekBarBrightness_current_progress to "51", R.attr.SeekBarBrightness_round_corner to "12dp",
            R.attr.SeekBarBrightness_left_icon_resId to "@mipmap/home_icon_brightness")).laidOut(200, 36).drawn()
        bar.setOnSeekBarChangeListener(object : SeekBarBrightness.OnSeekBarChangeListener {
            override fun onValueChanging(value: Int, percent: Float) { events += "changing $value $percent" }
            override fun onValueChangeEnd(value: Int, percent: Float) { events += "end $value $percent" }
        })
        bar.touch(ACTION_DOWN, 100f) // the middle is 51 already: nothing changes
        // A quarter of the way gives 1 + 0.25 × 100 = 26 with percent 0.25. The lift at 500 is
        // clamped to the right end and logged only as end 101 1.0, with no changing entry before
        // it.
        bar.touch(ACTION_MOVE, 50f)
        bar.touch(ACTION_UP, 500f)
        assertEquals(listOf("changing 26 0.25", "end 101 1.0"), events)

        events.clear()
        bar.setRange(10, 20) // 101 is pulled into the range; a call does not report
        // With range 10..20, 15 sits in the middle, so a press and lift at 100 px change nothing
        // while pressed and report only end 15 0.5.
        bar.setValue(15)
        bar.touch(ACTION_DOWN, 100f); bar.touch(ACTION_UP, 100f)
        bar.setRange(30, 20) // max below min: ignored
        // -10 clamps to the minimum, 10, and reports changing. The cancel at 150 does not move the
        // value, which would otherwise be 15 + 2.5 = 17.5; it ends at 10 with percent 0.0.
        bar.touch(ACTION_DOWN, -10f); bar.touch(ACTION_CANCEL, 150f)
        assertEquals(listOf("end 15 0.5", "changing 10 0.0", "end 10 0.0"), events)
    }

    @Test
    fun colorPickerReportsTheWheelColourUnderTheThumb() {
        // A circle radius of 50 px gives a 100 px view, so (50, 50) is the wheel's centre.
        val picker = ColorPickerView(activity, attrs(R.attr.circle_radius to "50px", R.attr.center_radius to "5px")).laidOut()
        assertEquals(100, picker.width)
        picker.setOnColorChangedListener(object : ColorPickerView.OnColorChangedListener {
            override fun onColorChanging(color: Int) { events += "changing ${Integer.toHexString(color)}" }
            override fun onColorSelected(color: Int) { events += "selected ${Integer.toHexString(color)}" }
        })
        picker.touch(ACTION_DOWN, 50f, 50f)
        picker.touch(ACTION_UP, 500f, 50f) // outside the wheel: the thumb stays on its edge
        // the placeholder wheel: near white at the centre, red at the right edge
        assertEquals(listOf("changing fffffefb", "selected ffff3532"), events)
    }

    @Test
    fun colorTemPickerMapsTheThumbHeightToKelvin() {
        val picker = ColorTemPickerView(activity, attrs(R.attr.circle_radius_tem to "100px", R.attr.center_radius_tem to "10px")).laidOut()
        picker.setOnColorTemChangedListener(object : ColorTemPickerView.OnColorTemChangedListener {
            override fun onColorTemSelected(colorTem: Int) { events += "selected $colorTem" }
            override fun onColorTemChanging(colorTem: Int) { events += "changing $colorTem" }
        })
        picker.touch(ACTION_DOWN, 150f, 100f) // the height of the centre is the middle of the range
        // The range changes between down and up. The lift at the centre height then reports the
        // middle of the new range, (2700 + 6500) / 2 = 4600, with no changing entry before it.
        picker.setRange(2700, 6500)
        picker.touch(ACTION_UP, 100f, 100f)
        picker.touch(ACTION_DOWN, 100f, 400f) // below the circle: the thumb stops at the bottom, the warm end
        picker.touch(ACTION_CANCEL, 100f, 400f)
        assertEquals(listOf("changing 5500", "selected 4600"), events.take(2))
        // The thumb clamped at the bottom reports a changing value, and the cancel reports that
        // same value as selected.
        val warm = events[2].removePrefix("changing ").toInt()
        assertTrue(warm in 6450..6500) // the edge is taken to a whole pixel
        assertEquals("selected $warm", events[3])
    }

    @Test
    fun colorTemSeekBarReportsChangesAndTheSelectedValue() {
        // By the log, the bar starts at its minimum of 2000 at the top and reaches 9000 at the
        // bottom.
        val bar = ColorTemSeekBar(activity, null).laidOut(80, 400).drawn()
        bar.setOnSeekBarChangeListener(object : ColorTemSeekBar.OnSeekBarChangeListener {
            override fun onValueChanging(value: Int) { events += "changing $value" }
            override fun onValueSelected(value: Int) { events += "selected $value" }
        })
        bar.touch(ACTION_DOWN, 40f, 0f) // the top is the minimum, where it starts: no change
        // A move far below the bar is clamped to 9000 and reports changing; the lift then reports
        // selected 9000.
        bar.touch(ACTION_MOVE, 40f, 1000f)
        bar.touch(ACTION_UP, 40f, 1000f)
        bar.touch(ACTION_DOWN, 40f, 0f)
        // Unlike a lift, a cancel here reports no selected value, so the log ends with changing
        // 2000.
        bar.touch(ACTION_CANCEL, 40f, 0f)
        assertEquals(listOf("changing 9000", "selected 9000", "changing 2000"), events)
        bar.setTem(5500)
        assertEquals(5500, bar.getValue())
        // Narrowing the range to 3000..5000 pulls the current 5500 down to 5000.
        bar.setRange(3000, 5000)
        assertEquals(5000, bar.getValue())
        bar.isEnabled = false
        // The disabled bar ignores the touch, so the log still holds three entries.
        bar.touch(ACTION_DOWN, 40f, 300f); bar.touch(ACTION_UP, 40f, 300f)
        assertEquals(3, events.size)
    }

    @Test
    fun viewsTakeTheirStyledAttributes() {
        val div = CircleColorDivView(activity, attrs(R.attr.CircleColorDivView_div_color to "#FF00FF00",
            R.attr.CircleColorDivView_selected to "true")).laidOut(40, 40).drawn()
        // #FF00FF00 is opaque green, equal to Color.GREEN; without attributes, the view uses the
        // colour the trailing note names.
        assertEquals(Color.GREEN, div.getColor())
        assertEquals(0xFFFF3434.toInt(), CircleColorDivView(activity, null).getColor()) // color_ff3434_100

        val stretch = StretchableButton(activity, attrs(R.attr.StretchableButton_des to "Colour",
            R.attr.StretchableButton_expand to "true", R.attr.StretchableButton_icon to "@mipmap/light_icon_mode_color"))
        assertEquals("Colour", stretch.mBinding.tvDes.text.toString())
        assertTrue(stretch.mBinding.ivIcon.drawable != null)
        // expand = true both selects the button and shows its description; setButtonExpand(false)
        // clears both.
        assertTrue(stretch.isSelected && stretch.mBinding.tvDes.visibility == View.VISIBLE)
        stretch.setButtonExpand(false)
        assertFalse(stretch.isSelected || stretch.mBinding.tvDes.visibility == View.VISIBLE)

        val toolbar = GovToolbar(activity, attrs(R.attr.toolbar_title to "Settings", R.attr.toolbar_left_icon to "@mipmap/common_btn_close"))
        val title = toolbar.findViewById<android.widget.TextView>(R.id.tvTitle)
        assertEquals("Settings", title.text.toString())
        // The setters return the toolbar, so they chain. setTitleColor takes a colour resource id,
        // which is resolved here before being compared with currentTextColor.
        toolbar.setOnLeftIconClick(object : GovToolbar.OnclickListener {
            override fun onClick(view: View) { events += "back" }
        }).setTitle("Profile").setTitleColor(BaseR.color.color_ff3434_100)
        toolbar.findViewById<View>(R.id.ivLeftIcon).performClick()
        assertEquals(listOf("back"), events)
        assertEquals("Profile", title.text.toString())
        assertEquals(color(BaseR.color.color_ff3434_100), title.currentTextColor)
    }

    @Test
    fun govButtonPaintsItsTypeAndFollowsPressAndEnabledStates() {
        fun GovButton.bg() = background as GradientDrawable
        val gray = GovButton(activity, attrs(R.attr.button_type to "gray", R.attr.button_radius to "8px"))
        // A button_radius of 8px gives a corner radius of exactly 8 with no density scaling.
        assertEquals(8f, gray.bg().cornerRadius, 0f)
        assertEquals(color(BaseR.color.btn_bg_2_color_normal), gray.bg().color!!.defaultColor)
        gray.setOnClickListener { } // as the screens do: a button with a listener is clickable
        // Pressing switches the solid fill to the press colour, and lifting restores the normal
        // one. Disabling changes both the fill and the text colour.
        gray.touch(ACTION_DOWN, 1f)
        assertEquals(color(BaseR.color.btn_bg_2_color_press), gray.bg().color!!.defaultColor)
        gray.touch(ACTION_UP, 1f)
        assertEquals(color(BaseR.color.btn_bg_2_color_normal), gray.bg().color!!.defaultColor)
        gray.isEnabled = false
        assertEquals(color(BaseR.color.btn_bg_2_color_disable), gray.bg().color!!.defaultColor)
        assertEquals(color(BaseR.color.fontcolor_ffffff_30), gray.currentTextColor)

        // With no attributes, the background is a two-colour gradient, so colors is read instead
        // of color, and the corner radius is 14 dp.
        val blue = GovButton(activity)
        assertEquals(listOf(color(BaseR.color.btn_bg_1_color_normal), color(BaseR.color.btn_bg_1_color_normal_1)),
            blue.bg().colors!!.toList())
        assertEquals(14f * activity.resources.displayMetrics.density, blue.bg().cornerRadius, 0.5f)
        // The red type has a solid fill and full-white text.
        val red = GovButton(activity, attrs(R.attr.button_type to "red"))
        assertEquals(color(BaseR.color.btn_bg_3_color_normal), red.bg().color!!.defaultColor)
        assertEquals(color(BaseR.color.fontcolor_ffffff_100), red.currentTextColor)
    }
}
