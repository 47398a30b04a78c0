/*
 * Tests IOTCustomPopWindow's Builder. The first test sets every option and checks each on the
 * built window. It then shows the window, sends a touch and dismisses it, to prove the listeners
 * were attached. The second test builds from a layout id alone to check the defaults. The Builder
 * is created inside run on a new IOTCustomPopWindow.
 */
package com.transsion.iot.widget.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IOTCustomPopWindowTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun buildAppliesEverySettingAndTheWindowShowsItsContent() {
        val content = TextView(activity).apply { text = "Disable device" }
        var dismissed = false
        val touches = mutableListOf<Int>()
        val window = IOTCustomPopWindow().run {
            Builder(activity).setWidth(300).setHeight(200).setContentView(content)
                .setBackgroundDrawable(0xFF202020.toInt()).setAnimationStyle(android.R.style.Animation_Dialog)
                .setElevation(6f).setIsFocusable(true).setIsOutsideTouchable(false)
                .setOnDismissListener { dismissed = true }
                .setTouchInterceptor { _, event -> touches.add(event.action); true }
                .build()
        }
        // Each setter's value must reach the built window unchanged.
        assertEquals(listOf(300, 200), listOf(window.width, window.height))
        assertSame(content, window.contentView)
        assertEquals(0xFF202020.toInt(), (window.background as ColorDrawable).color)
        assertEquals(android.R.style.Animation_Dialog, window.animationStyle)
        assertEquals(6f, window.elevation)
        assertTrue(window.isFocusable)
        assertFalse(window.isOutsideTouchable)

        window.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        // Idling lets the show finish and attach the content before it is checked.
        shadowOf(activity.mainLooper).idle()
        assertTrue(window.isShowing && content.isAttachedToWindow)
        val now = SystemClock.uptimeMillis()
        // A down event on the content's root view must reach the interceptor. The interceptor
        // returns true, so it consumes the event.
        content.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(listOf(MotionEvent.ACTION_DOWN), touches)
        window.dismiss()
        // Dismissing calls the listener before dismiss returns.
        assertTrue(dismissed)
    }

    @Test
    fun layoutIdContentAndDefaults() {
        val window = IOTCustomPopWindow().run { Builder(activity).setContentView(android.R.layout.simple_list_item_1).build() }
        // The layout id is inflated, and that layout's root is a TextView.
        assertTrue(window.contentView is TextView)
        // With nothing set, the background is a ColorDrawable of colour 0. Outside touches are on
        // and focus is off.
        assertEquals(0, (window.background as ColorDrawable).color)
        assertTrue(window.isOutsideTouchable)
        assertFalse(window.isFocusable)
    }
}
