/*
 * Builds each home-screen card view in an activity from uiActivity() and reads back what its
 * binding shows. The first test sets names, plus times on the temperature-humidity cards, and
 * expects them in tvName and tvTime. The second lays out a big light card, then checks the rounded
 * outline of its container and the values its brightness slider gives at both ends.
 */
package com.lanronia.pad.base.ui

import android.graphics.Outline
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanronia.pad.base.ui.card.BigElectricCardView
import com.lanronia.pad.base.ui.card.BigLightCardView
import com.lanronia.pad.base.ui.card.BigTemHumCardView
import com.lanronia.pad.base.ui.card.BigTemHumPmCardView
import com.lanronia.pad.base.ui.card.FeastCardView
import com.lanronia.pad.base.ui.card.GroupCardView
import com.lanronia.pad.base.ui.card.OneClickCardView
import com.lanronia.pad.base.ui.card.SmallElectricCardView
import com.lanronia.pad.base.ui.card.SmallLightCardView
import com.lanronia.pad.base.ui.card.SmallTemHumCardView
import com.lanronia.pad.base.ui.card.SmallTemHumPmCardView
import com.lanronia.pad.base.ui.view.SeekBarBrightness
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardsTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = uiActivity()
    }

    /**
     * Reads the text a TextView currently shows as a plain String, so lists of them compare with
     * assertEquals.
     */
    private fun TextView.shown() = text.toString()

    @Test
    fun cardsShowTheirNameAndTime() {
        val bigLight = BigLightCardView(activity, null).apply { setName("Desk lamp") }
        val smallLight = SmallLightCardView(activity, null).apply { setName("Strip") }
        val bigPlug = BigElectricCardView(activity, null).apply { setName("Heater") }
        val smallPlug = SmallElectricCardView(activity, null).apply { setName("Fan") }
        assertEquals(listOf("Desk lamp", "Strip", "Heater", "Fan"), listOf(bigLight.mBinding.tvName, smallLight.mBinding.tvName,
            bigPlug.mBinding.tvName, smallPlug.mBinding.tvName).map { it.shown() })

        // These cards show the time in a tvTime separate from tvName; each pair is joined with a
        // space only for the comparison.
        val bigTh = BigTemHumCardView(activity, null).apply { setName("Hall"); setTimeStr("10:05") }
        val bigThPm = BigTemHumPmCardView(activity, null).apply { setName("Office"); setTimeStr("10:06") }
        val smallTh = SmallTemHumCardView(activity, null).apply { setName("Bath"); setTimeStr("10:07") }
        val smallThPm = SmallTemHumPmCardView(activity, null).apply { setName("Attic"); setTimeStr("10:08") }
        assertEquals(listOf("Hall 10:05", "Office 10:06", "Bath 10:07", "Attic 10:08"), listOf(
            bigTh.mBinding.tvName to bigTh.mBinding.tvTime, bigThPm.mBinding.tvName to bigThPm.mBinding.tvTime,
            smallTh.mBinding.tvName to smallTh.mBinding.tvTime, smallThPm.mBinding.tvName to smallThPm.mBinding.tvTime,
        ).map { (name, time) -> "${name.shown()} ${time.shown()}" })

        // these three bind no text of their own: their setters are empty in the app
        FeastCardView(activity, null).setName("Dinner")
        // These calls are only expected to run: the group's device count has no assert, and the
        // one-click card has no children at all.
        GroupCardView(activity, null).apply { setName("All lights"); setDeviceNum(3) }
        assertEquals(0, OneClickCardView(activity, null).childCount)
    }

    @Test
    fun lightCardsRoundTheirCornersAndCarryTheBrightnessSlider() {
        val card = BigLightCardView(activity, null).laidOut(400, 200)
        val outline = Outline()
        card.mBinding.container.outlineProvider.getOutline(card.mBinding.container, outline)
        // The outline radius is 20 dp in pixels: 20 at a density of 1.0, 40 at 2.0.
        assertEquals(20 * activity.resources.displayMetrics.density, outline.radius, 0.01f)

        val ends = mutableListOf<Int>()
        card.mBinding.seekBrightness.setOnSeekBarChangeListener(object : SeekBarBrightness.OnSeekBarChangeListener {
            override fun onValueChanging(value: Int, percent: Float) {}
            override fun onValueChangeEnd(value: Int, percent: Float) { ends += value }
        })
        val bar = card.mBinding.seekBrightness
        // A press and lift at x = 0 gives the minimum, and at the full width the maximum. Only
        // onValueChangeEnd is logged, once per lift.
        bar.touch(ACTION_DOWN, 0f); bar.touch(ACTION_UP, 0f)
        bar.touch(ACTION_DOWN, bar.width.toFloat()); bar.touch(ACTION_UP, bar.width.toFloat())
        assertEquals(listOf(1, 100), ends) // the layout's range, 1..100
    }
}
