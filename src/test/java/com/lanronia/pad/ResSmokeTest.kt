package com.lanronia.pad

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.lanronia.pad.base.res.R as BaseR

// Throwaway check of the resource step: the linked APK serves texts, colours and pinned ids, and
// AppCompat and Material views come up under the app theme.
@RunWith(RobolectricTestRunner::class)
class ResSmokeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun servesValuesAtTheirPinnedIds() {
        assertEquals("Lanronia Pad", context.getString(BaseR.string.app_name))
        assertEquals("Shared by Ann", context.getString(BaseR.string.diy_name_4_share_from, "Ann"))
        assertEquals(0xB3000000.toInt(), context.getColor(BaseR.color.FF000000_70))
        assertEquals(12, context.resources.getStringArray(BaseR.array.months).size)
        assertEquals("com.lanronia.pad:string/app_name", context.resources.getResourceName(BaseR.string.app_name))
        assertEquals(0x7f140140, context.resources.getIdentifier("LanroniaAndroidPad", "style", "com.lanronia.pad"))
    }

    @Test
    fun inflatesViewsUnderTheAppTheme() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val text = activity.layoutInflater.inflate(android.R.layout.simple_list_item_1, null) as TextView
        assertTrue(text is AppCompatTextView)
        val button = MaterialButton(activity)
        button.setText(BaseR.string.ok)
        assertEquals("OK", button.text.toString())
    }
}
