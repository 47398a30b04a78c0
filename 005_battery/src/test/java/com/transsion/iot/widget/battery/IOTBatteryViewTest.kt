/*
 * Tests IOTBatteryView with the drawn helper from BatteryViewTest. The fill geometry matches
 * BatteryView, but the frame bitmap and default colours are its own, and the lowPowerColor
 * attribute overrides the default.
 */
package com.transsion.iot.widget.battery

import android.app.Activity
import com.transsion.iot.widget.drawn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.transsion.iot.commons.R as CommonsR

@RunWith(RobolectricTestRunner::class)
class IOTBatteryViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Same ARGB hex format as RecordingCanvas, so a resource colour compares with recorded
     * strings.
     */
    private fun colour(id: Int) = "#%08X".format(activity.getColor(id))

    @Test
    fun drawsItsOwnArtWithGreyAndRedDefaults() {
        val view = IOTBatteryView(activity)
        // 120 is clamped to 100, so the fill ends at 10 + 90 = 100.
        IOTBatteryView.setPower(view, 120)
        IOTBatteryView.isCharge(view, true)
        assertEquals(listOf(
            "bitmap 44x22 -> Rect(0, 0 - 120, 60)",
            "rect RectF(10.0, 20.0, 100.0, 40.0) ${colour(CommonsR.color.color_616161)}",
            "bitmap 24x24 -> Rect(0, 0 - 120, 60)"), drawn(view))
        // 19 is in the low range, so the fill switches to the low default.
        view.mPower = 19
        assertEquals(colour(CommonsR.color.color_FF0000), drawn(view)[1].substringAfterLast(' '))
        view.mPower = 0
        // Zero power draws nothing, not even the frame.
        assertEquals(emptyList<String>(), drawn(view))
    }

    @Test
    fun styledAttrsReplaceTheDefaults() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.lowPowerColor, "#FF00FF00").build()
        val view = IOTBatteryView(activity, attrs)
        // 5 is in the low range, as 19 is above, so the attribute's colour must replace the
        // default.
        view.mPower = 5
        assertEquals("#FF00FF00", drawn(view)[1].substringAfterLast(' '))
    }
}
