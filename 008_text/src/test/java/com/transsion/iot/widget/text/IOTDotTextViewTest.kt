/*
 * Robolectric tests that measure an IOTDotTextView under different MeasureSpec modes, then check
 * the text it shows and the size it reports. Most tests build the view through measured, which
 * runs a single measure pass, so each check reads what that pass left behind. The tests expect the
 * view to rewrite its own text while measuring: it cuts wrapped text to its first line with a dot.
 * They also expect a later pass at an EXACTLY width to bring back the caller's text, so view.text
 * is always read after a measure.
 */
package com.transsion.iot.widget.text

import android.app.Activity
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IOTDotTextViewTest {
    /**
     * JUnit 4 makes a new instance of the class for each test, so each test gets its own freshly
     * set-up activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The height spec is always 2000 in the given mode. The padding adds 8 to the width (3 + 5)
     * and 10 to the height (4 + 6), and the assertions add those numbers back.
     */
    private fun measured(text: String, width: Int, widthMode: Int, heightMode: Int) = IOTDotTextView(activity).apply {
        this.text = text
        setPadding(3, 4, 5, 6)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(2000, heightMode))
    }

    @Test
    fun wrappedTextIsCutToItsFirstLineWithTheDot() {
        // Robolectric's legacy text layout breaks lines only at a newline.
        val view = measured("Living room\nrouter upstairs", 120, MeasureSpec.AT_MOST, MeasureSpec.EXACTLY)
        // Captured after the AT_MOST pass, because the EXACTLY pass below changes the text again.
        val shown = view.text.toString()
        // The first line "Living room\n" gives up its last character, as wide as the dot, to the dot.
        assertEquals(activity.getString(R.string.iot_text_with_dot, "Living room"), shown)
        // At AT_MOST the width wraps the shown text plus its 8 of padding, truncated to an int,
        // rather than taking the full 120.
        assertEquals(view.paint.measureText(shown).toInt() + 8, view.measuredWidth)
        // At EXACTLY the spec's 2000 is taken as it is, whatever the text needs.
        assertEquals(2000, view.measuredHeight)
        // Measured again at a fixed width, the view shows the caller's whole text again.
        view.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        assertEquals("Living room\nrouter upstairs", view.text.toString())
    }

    @Test
    fun atMostHeightIsOneLinePlusPadding() {
        val one = measured("Router", 1000, MeasureSpec.EXACTLY, MeasureSpec.AT_MOST)
        // A width of 60 with two newlines gives exactly three layout lines.
        val three = measured("Router\none\ntwo", 60, MeasureSpec.EXACTLY, MeasureSpec.AT_MOST)
        assertEquals(3, three.lineCount)
        // The measured height of all three lines, padding included, shared by three, plus the padding.
        assertEquals((three.layout.height + 10) / 3 + 10, three.measuredHeight)
        // An EXACTLY width of 1000 is kept even though "Router" needs far less.
        assertEquals(1000, one.measuredWidth)
        // In a scrolling container, an unspecified size of zero gives way to the text's own size.
        val free = IOTDotTextView(activity).apply {
            text = "Router"
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        assertTrue(free.measuredWidth > 0 && free.measuredHeight > 0)
    }

    @Test
    fun firstLineShorterThanThreeCharsStays() {
        // The first line "a\n" is left whole, so the caller's text comes back unchanged.
        val view = measured("a\nbcd", 200, MeasureSpec.AT_MOST, MeasureSpec.EXACTLY)
        assertEquals("a\nbcd", view.text.toString())
    }
}
