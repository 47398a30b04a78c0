/*
 * Tests IOTCommonDataBindingAdapter inside a real RecyclerView on an activity. rows submits items,
 * waits until the list has laid out one child per item, and returns each child's binding, so tests
 * read row views through binding fields. The adapter's click listener appends each view and item
 * it receives to clicks. The last test checks the shared diff callback directly, without the
 * adapter.
 */
package com.transsion.iot.widget.adapter

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.transsion.iot.commons.Item
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter
import com.transsion.iot.commons.constant.ColorType
import com.transsion.iot.commons.constant.ItemSize
import com.transsion.iot.commons.waitFor
import com.transsion.iot.widget.adapter.databinding.IotAdapterItemCommonListBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.transsion.iot.commons.R as CommonsR

@RunWith(RobolectricTestRunner::class)
class IOTCommonDataBindingAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Filled by the adapter's listener in click order, and compared whole in the first test.
     */
    private val clicks = mutableListOf<Pair<View, Item>>()
    private val adapter = IOTCommonDataBindingAdapter(activity, object : BaseDataBindingAdapter.OnItemClickListener<Item> {
        override fun onClick(view: View, item: Item) {
            clicks.add(view to item)
        }
    })
    /**
     * Built after adapter, because initialisers run in order. Inside apply a bare adapter would
     * mean the RecyclerView's own property, hence the qualified this.
     */
    private val recycler = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = this@IOTCommonDataBindingAdapterTest.adapter
        // Setting it as content attaches it to the window so the list can lay out its rows.
        activity.setContentView(this)
    }

    private fun rows(vararg items: Item): List<IotAdapterItemCommonListBinding> {
        adapter.submitList(items.toList())
        // A child count alone could match while a layout is still pending. isLayoutRequested false
        // means none is pending, so the rows read below are bound.
        waitFor { recycler.childCount == items.size && !recycler.isLayoutRequested }
        // The !! fails the test if a row has no binding attached to its root.
        return (0 until recycler.childCount).map { DataBindingUtil.getBinding(recycler.getChildAt(it))!! }
    }

    /** The right text has no field in the binding: it is the root's third TextView. */
    private fun rightText(row: IotAdapterItemCommonListBinding) = (row.root as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt) }
        .filterIsInstance<TextView>().single { it !== row.tvLeftTop && it !== row.tvLeftBottom }

    @Test
    fun eachItemIsOneRowShowingWhatIsSetAndClicksReachTheListener() {
        // full sets every field and bare only the top text, so one row shows every view and the
        // other shows how unset fields are hidden.
        val full = Item().apply {
            mLeftIconLocal = ColorDrawable(); mLeftTopText = "Phone"; mLeftBottomText = "online"
            mRightText = "5 MB/s"; mRightIconLocal = ColorDrawable(); mItemSize = ItemSize.SIZE_MEDIUM
        }
        val bare = Item().apply { mLeftTopText = "Laptop" }
        val (first, second) = rows(full, bare)
        assertEquals(listOf("Phone", "online", "5 MB/s"), listOf(first.tvLeftTop.text, first.tvLeftBottom.text, rightText(first).text).map { it.toString() })
        assertTrue(listOf(first.ivLeft, first.tvLeftTop, first.tvLeftBottom, rightText(first), first.ivRight).all { it.visibility == View.VISIBLE })
        assertSame(full.mRightIconLocal, first.ivRight.drawable)
        // SIZE_MEDIUM gives a row dp_70 high; bare keeps the default size, which gives dp_60.
        assertEquals(activity.resources.getDimensionPixelSize(CommonsR.dimen.dp_70), first.root.layoutParams.height)

        assertEquals("Laptop", second.tvLeftTop.text.toString())
        assertEquals(View.VISIBLE, second.tvLeftTop.visibility)
        // Unset views are GONE, not INVISIBLE, so they take no room in the row.
        assertTrue(listOf(second.ivLeft, second.tvLeftBottom, rightText(second), second.ivRight).all { it.visibility == View.GONE })
        assertEquals(activity.resources.getDimensionPixelSize(CommonsR.dimen.dp_60), second.root.layoutParams.height)

        // The click is on the row root, and the listener must get that root with the item bound to
        // the row.
        second.root.performClick()
        assertEquals(listOf(second.root to bare), clicks)
    }

    @Test
    fun bottomTextColourFollowsColorType() {
        // Same text field and different ColorType, so any colour difference comes from ColorType
        // alone.
        val yes = Item().apply { mLeftBottomText = "yes"; mColorType = ColorType.COLOR_YES }
        val not = Item().apply { mLeftBottomText = "not"; mColorType = ColorType.COLOR_NOT }
        val (first, second) = rows(yes, not)
        assertEquals(activity.getColor(CommonsR.color.color_66000000), first.tvLeftBottom.currentTextColor)
        assertEquals(activity.getColor(CommonsR.color.color_FFA924), second.tvLeftBottom.currentTextColor)
    }

    @Test
    fun diffKeepsTheSameObjectAndComparesContentByHash() {
        // The Nothing-typed config serves as a callback for Item, which the covariant DiffConfig
        // allows.
        val callback: DiffUtil.ItemCallback<Item> = BaseDiffConfig.baseItemCallback
        val a = Item().apply { mLeftTopText = "a" }
        val twin = Item().apply { mLeftTopText = "a" }
        assertTrue(callback.areItemsTheSame(a, a))
        // twin has equal fields but is another object, so it is not the same item even though its
        // contents match.
        assertFalse(callback.areItemsTheSame(a, twin))
        assertTrue(callback.areContentsTheSame(a, twin))
        // Changing one field changes the hash, so the contents now differ.
        twin.mLeftTopText = "b"
        assertFalse(callback.areContentsTheSame(a, twin))
    }
}
