/*
 * Checks BatteryView's drawing by recording canvas calls instead of pixels. RecordingCanvas turns
 * each bitmap draw and each rect fill into a string. drawn lays a view out at a fixed size and
 * returns those strings, so tests compare the exact order, geometry and colour of what is drawn.
 * drawn is public and top-level, and IOTBatteryViewTest imports it too.
 */
package com.transsion.iot.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.transsion.iot.commons.R as CommonsR

/** Records what a view draws: each bitmap's size, and each rect with its colour. */
class RecordingCanvas : Canvas() {
    val ops = mutableListOf<String>()

    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
        // Only the source bitmap's size and the destination rect are kept; src and paint are
        // ignored.
        ops.add("bitmap ${bitmap.width}x${bitmap.height} -> $dst")
    }

    override fun drawRect(rect: RectF, paint: Paint) {
        // The colour is written as eight hex digits, ARGB, the same format the tests use for
        // resource colours, so the strings can be compared directly.
        ops.add("rect $rect #%08X".format(paint.color))
    }
}

/** Lays the view out at 120 x 60 and returns what it draws. */
fun drawn(view: View): List<String> {
    // Exact specs force 120 by 60 whatever size the view asks for, so every expected rect below is
    // in these bounds.
    view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 120, 60)
    // Only the two overridden calls are logged; anything else the view draws does not appear in
    // the list.
    return RecordingCanvas().also { view.draw(it) }.ops
}

@RunWith(RobolectricTestRunner::class)
class BatteryViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Formatted like RecordingCanvas so they compare with the recorded strings.
     */
    private val normal = "#%08X".format(activity.getColor(CommonsR.color.color_07F890))
    private val low = "#%08X".format(activity.getColor(CommonsR.color.color_FF624F))

    @Test
    fun drawsFrameThenFillByPowerThenChargingIcon() {
        val view = BatteryView(activity)
        BatteryView.setPower(view, 50)
        BatteryView.isCharge(view, true)
        // Frame bitmap, then fill, then charging icon, with each bitmap scaled to the full bounds.
        // The fill starts at x 10 and is power times 90 over 100 wide: at 50 it ends at 10 + 45 =
        // 55.
        assertEquals(listOf(
            "bitmap 48x24 -> Rect(0, 0 - 120, 60)",
            "rect RectF(10.0, 20.0, 55.0, 40.0) $normal",
            "bitmap 24x24 -> Rect(0, 0 - 120, 60)"), drawn(view))
    }

    @Test
    fun powerIsClampedAndZeroDrawsNothing() {
        val view = BatteryView(activity)
        // The setter clamps to 0..100, and at 100 the fill ends at 10 + 90 = 100.
        view.mPower = 150
        assertEquals(100, view.mPower)
        assertEquals("rect RectF(10.0, 20.0, 100.0, 40.0) $normal", drawn(view)[1])
        view.mPower = -5
        assertEquals(0, view.mPower)
        // At 0 nothing at all is drawn, not even the frame.
        assertEquals(emptyList<String>(), drawn(view))
    }

    @Test
    fun lowPowerColourBelowTwenty() {
        val view = BatteryView(activity)
        view.mPower = 19
        // Below 20 the fill uses the low colour; 20 itself uses the normal colour.
        assertEquals(low, drawn(view)[1].substringAfterLast(' '))
        view.mPower = 20
        assertEquals(normal, drawn(view)[1].substringAfterLast(' '))
    }

    @Test
    fun styledAttrsReplaceDefaultsAndMissingOnesKeepThem() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.normalColor, "#FF123456")
            .addAttribute(R.attr.normalBg, "@drawable/iot_ic_battery_in")
            .build()
        // normalColor and normalBg are set but the low colour is not, so the low default must
        // survive.
        val view = BatteryView(activity, attrs)
        view.mPower = 10
        assertEquals(low, drawn(view)[1].substringAfterLast(' '))
        view.mPower = 90
        // The new background is a 24 by 24 bitmap. No charging icon is drawn since isCharge was
        // not set. At 90 the fill ends at 10 + 81 = 91.
        assertEquals(listOf("bitmap 24x24 -> Rect(0, 0 - 120, 60)", "rect RectF(10.0, 20.0, 91.0, 40.0) #FF123456"), drawn(view))
    }
}
