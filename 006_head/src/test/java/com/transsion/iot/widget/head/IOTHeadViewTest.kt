/*
 * Tests IOTHeadView, a bar whose views are driven by a data binding and its headData object.
 * Attributes read at construction fill headData, the binding shows it, click and check listeners
 * are set on the view, and static binding adapters change both the views and headData. shown makes
 * the view the activity's content and idles the main looper before any view is read. The last test
 * runs at xhdpi so that size checks can tell sp from px.
 */
package com.transsion.iot.widget.head

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.transsion.iot.commons.R as CommonsR

@RunWith(RobolectricTestRunner::class)
class IOTHeadViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun shown(view: IOTHeadView) = view.also {
        activity.setContentView(it)
        // Idling runs posted work, so the binding's pending updates are applied before the
        // asserts.
        shadowOf(activity.mainLooper).idle()
    }

    @Test
    fun attrsFillTheBarAndClicksReachTheListeners() {
        // Each attribute is set away from its default, so every assertion below shows that
        // attribute was read.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.title, "Router")
            .addAttribute(R.attr.titleTextColor, "#FF112233")
            .addAttribute(R.attr.titleTextSize, "20px")
            .addAttribute(R.attr.rightText, "Save")
            .addAttribute(R.attr.rightVisible, "true")
            .addAttribute(R.attr.rightImg, "@drawable/iot_ic_back")
            .addAttribute(R.attr.leftVisible, "false")
            .addAttribute(R.attr.checkBoxVisible, "true")
            .addAttribute(R.attr.checkBoxChecked, "true")
            .build()
        val view = shown(IOTHeadView(activity, attrs))
        val binding = view.binding!!
        assertEquals("Router", binding.tvTitle.text.toString())
        assertEquals(0xFF112233.toInt(), binding.tvTitle.currentTextColor)
        // 20px comes back as 20, as textSize is in pixels.
        assertEquals(20f, binding.tvTitle.textSize)
        assertEquals("Save", binding.tvRightText.text.toString())
        assertEquals(View.VISIBLE, binding.tvRightText.visibility)
        // leftVisible false hides the left image.
        assertEquals(View.GONE, binding.ivLeftImg.visibility)
        assertEquals(View.VISIBLE, binding.ivRightImg.visibility)
        assertNotNull(binding.ivRightImg.drawable)
        assertEquals(View.VISIBLE, binding.cbSelect.visibility)
        assertTrue(binding.cbSelect.isChecked)

        val clicks = mutableListOf<String>()
        val checks = mutableListOf<Boolean>()
        // Listeners are set after the view is shown, and the clicks below must still reach them.
        view.setOnLeftClick { clicks.add("left") }
        view.setOnRightClick { clicks.add("right") }
        view.setOnCheckedChange { _, checked -> checks.add(checked) }
        binding.ivLeftImg.performClick()
        binding.ivRightImg.performClick()
        (binding.ivRightImg.parent as LinearLayout).performClick()
        // One click on the checked box unchecks it. The listener gets false,
        // headData.checkBoxChecked follows, and clicks gets nothing.
        binding.cbSelect.performClick()
        assertEquals(listOf("left", "right", "right", "right"), clicks)
        assertEquals(listOf(false), checks)
        assertFalse(binding.headData!!.checkBoxChecked)
        binding.cbSelect.performClick()
        assertEquals(listOf(false, true), checks)
        // Head data bound again with another checked value: box, stored value and listener agree.
        binding.headData!!.checkBoxChecked = false
        // Assigning the same object still marks the binding for update, and executePendingBindings
        // applies it now. This unchecks the box and fires the listener with false.
        binding.headData = binding.headData
        binding.executePendingBindings()
        assertEquals(listOf(false, true, false), checks)
        assertEquals(listOf(false, false), listOf(binding.cbSelect.isChecked, binding.headData!!.checkBoxChecked))
    }

    @Test
    fun missingAttrsKeepTheHeadDataDefaults() {
        // With no attrs or with an empty set, both constructors must give the same defaults.
        for (view in listOf(IOTHeadView(activity), IOTHeadView(activity, Robolectric.buildAttributeSet().build()))) {
            val binding = shown(view).binding!!
            val res = activity.resources
            assertEquals(res.getColor(CommonsR.color.color_000000, null), binding.tvTitle.currentTextColor)
            assertEquals(res.getDimension(CommonsR.dimen.sp_18), binding.tvTitle.textSize)
            assertEquals(res.getColor(CommonsR.color.color_FF359FFF, null), binding.tvRightText.currentTextColor)
            assertEquals(View.VISIBLE, binding.ivLeftImg.visibility)
            assertNotNull(binding.ivLeftImg.drawable)
            // Right image, right text and check box start GONE; only the left image shows by
            // default.
            assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(binding.ivRightImg, binding.tvRightText, binding.cbSelect).map { it.visibility })
        }
    }

    /** On a screen of density 2, where sp and px differ. */
    @Config(qualifiers = "xhdpi")
    @Test
    fun bindingAdaptersChangeViewAndHeadDataAndNullChangesNothing() {
        val view = shown(IOTHeadView(activity))
        val binding = view.binding!!
        val data = binding.headData!!
        val image = ColorDrawable(0xFF00AA00.toInt())
        IOTHeadView.setTitle(view, "Mesh")
        IOTHeadView.setTitleSize(view, 30f)
        IOTHeadView.setTitleColor(view, 0xFF0000FF.toInt())
        // setLeftImg with false still installs the drawable but hides the image.
        IOTHeadView.setLeftImg(view, image, false)
        // For the right image the drawable is also kept in headData.rightImg.
        IOTHeadView.setRightImg(view, image, true)
        IOTHeadView.setCheckBoxChecked(view, true, true)
        IOTHeadView.setRightText(view, "Done")
        IOTHeadView.setRightTextSize(view, 12f)
        IOTHeadView.setRightTextColor(view, 0xFFFF0000.toInt())
        var rightTextClicked = false
        IOTHeadView.setRightTextClickListener(view) { rightTextClicked = true }
        binding.tvRightText.performClick()
        assertTrue(rightTextClicked)
        // At density 2, sizes 30 and 12 come back as 30 and 12, so the adapters take sizes in
        // pixels. As sp they would read 60 and 24.
        assertEquals(listOf("Mesh", 0xFF0000FF.toInt(), 30f, "Done", 0xFFFF0000.toInt(), 12f),
            listOf(binding.tvTitle.text.toString(), binding.tvTitle.currentTextColor, binding.tvTitle.textSize,
                binding.tvRightText.text.toString(), binding.tvRightText.currentTextColor, binding.tvRightText.textSize))
        // headData must hold every value passed above, including the visibility and check flags.
        assertEquals(listOf("Mesh", 30f, 0xFF0000FF.toInt(), false, true, true, true, "Done", 12f, 0xFFFF0000.toInt()),
            listOf(data.title, data.titleSize, data.titleColor, data.leftVisible, data.rightVisible, data.checkBoxChecked, data.checkBoxVisible, data.rightText, data.rightTextSize, data.rightTextColor))
        assertSame(image, binding.ivLeftImg.drawable)
        assertSame(image, data.rightImg)
        assertEquals(View.GONE, binding.ivLeftImg.visibility)
        assertTrue(binding.cbSelect.isChecked)

        // A null argument means no change: every adapter must leave both the view and headData as
        // they were.
        IOTHeadView.setTitle(view, null)
        IOTHeadView.setTitleSize(view, null)
        IOTHeadView.setTitleColor(view, null)
        IOTHeadView.setLeftImg(view, null, null)
        IOTHeadView.setRightImg(view, null, null)
        IOTHeadView.setCheckBoxChecked(view, null, null)
        IOTHeadView.setRightText(view, null)
        IOTHeadView.setRightTextSize(view, null)
        IOTHeadView.setRightTextColor(view, null)
        assertEquals("Mesh", binding.tvTitle.text.toString())
        assertEquals(listOf("Mesh", 30f, false, true, "Done", 12f), listOf(data.title, data.titleSize, data.leftVisible, data.checkBoxChecked, data.rightText, data.rightTextSize))
        // setLeftImg with nulls keeps the drawable that was stored earlier.
        assertSame(image, data.leftImg)
        assertNull((view.getChildAt(0) as ViewGroup).tag)
    }
}
