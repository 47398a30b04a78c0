/*
 * Robolectric tests for the commons list adapter, its binding adapters and the item bean. An
 * activity hosts a RecyclerView or an ImageView for each check. Work that finishes off the main
 * thread, such as ListAdapter diffing and Glide loads, is awaited with waitFor. Glide's choices
 * are checked by reading the request options kept in the view's tag, so a load must already have
 * started when requestOptions is called.
 */
package com.transsion.iot.commons

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.BaseRequestOptions
import com.transsion.iot.commons.adapter.CommonBindAdapter
import com.transsion.iot.commons.adapter.SampleDataBindingAdapter
import com.transsion.iot.commons.bean.IOTBaseItemBean
import com.transsion.iot.commons.constant.ColorType
import com.transsion.iot.commons.constant.ImageType
import com.transsion.iot.commons.constant.ItemSize
import com.transsion.iot.widget.adapter.databinding.IotAdapterItemCommonListBinding
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * A plain subclass so the tests can create bean instances; it adds no fields or behavior.
 */
class Item : IOTBaseItemBean()

/** Runs the main looper until the condition holds: ListAdapter diffs and Glide load off the main thread. */
fun waitFor(condition: () -> Boolean) {
    /**
     * 500 rounds with 10 ms sleeps give the awaited work roughly five seconds, plus idling time,
     * before the AssertionError below fails the test.
     */
    repeat(500) {
        // Idling runs every task queued on the main looper, so results posted back from background
        // threads are delivered before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met")
}

@RunWith(RobolectricTestRunner::class)
class CommonsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Records every item handed to onBindItem into bound, in bind order, so a test can see which
     * rows were bound.
     */
    private class RowAdapter(activity: Activity, val bound: MutableList<Item?>) :
        SampleDataBindingAdapter<Item, IotAdapterItemCommonListBinding>(
            activity, com.transsion.iot.widget.adapter.R.layout.iot_adapter_item_common_list,
            object : DiffUtil.ItemCallback<Item>() {
                // Identity for sameness and a constant true for contents mean a diff only notices
                // items that are added, removed or moved.
                override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem === newItem
                override fun areContentsTheSame(oldItem: Item, newItem: Item) = true
            }) {
        override fun onBindItem(binding: IotAdapterItemCommonListBinding?, item: Item?, holder: RecyclerView.ViewHolder) {
            bound.add(item)
            binding?.baseItem = item
        }
    }

    /**
     * Setting it as the content view attaches it to the window, so layout creates child views and
     * childCount becomes meaningful.
     */
    private fun recyclerView() = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        activity.setContentView(this)
    }

    /** A fixed size lets Glide start without a layout pass. */
    private fun imageView() = ImageView(activity).apply { layoutParams = FrameLayout.LayoutParams(16, 16) }

    /**
     * Reads by reflection the private requestOptions of the Glide request kept in the view's tag;
     * if no load was started the tag is null and this throws.
     */
    private fun requestOptions(view: ImageView): BaseRequestOptions<*> {
        val request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        val field = request.javaClass.getDeclaredField("requestOptions").apply { isAccessible = true }
        return field.get(request) as BaseRequestOptions<*>
    }

    @Test
    fun sampleAdapterInflatesBindsAndExecutesEachRow() {
        val bound = mutableListOf<Item?>()
        val adapter = RowAdapter(activity, bound)
        val list = mutableListOf(Item().apply { mLeftTopText = "first" }, Item().apply { mLeftTopText = "second" })
        val recycler = recyclerView()
        recycler.adapter = adapter
        adapter.submitList(list)
        // Clearing the caller's list after submitting must not change the adapter's two rows,
        // which the asserts below check.
        list.clear()
        // Diffing finishes on a background thread and layout follows, so both rows exist only
        // after the looper has run.
        waitFor { recycler.childCount == 2 }
        assertEquals(2, adapter.itemCount)
        assertEquals(listOf("first", "second"), bound.map { it?.mLeftTopText })
        // A holder created and bound by hand at position 1 must show the second item's text
        // straight away.
        val holder = adapter.onCreateViewHolder(recycler, 0)
        adapter.onBindViewHolder(holder, 1)
        // executePendingBindings ran in onBindViewHolder: the row shows its text before another frame.
        val binding = DataBindingUtil.getBinding<IotAdapterItemCommonListBinding>(holder.itemView)!!
        assertEquals("second", binding.tvLeftTop.text.toString())
        assertFalse(binding.hasPendingBindings())
        adapter.submitList(null)
        waitFor { adapter.itemCount == 0 }
    }

    @Test
    fun setAdapterSubmitsAndDecorationsAdd() {
        val recycler = recyclerView()
        val adapter = RowAdapter(activity, mutableListOf())
        // setAdapter must both install the adapter and submit the three items; the cast fits the
        // adapter to the generic holder type that setAdapter takes.
        CommonBindAdapter.setAdapter<Item, IotAdapterItemCommonListBinding, RecyclerView.ViewHolder>(
            recycler, adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, listOf(Item(), Item(), Item()))
        assertSame(adapter, recycler.adapter)
        waitFor { adapter.itemCount == 3 }
        val decoration = object : RecyclerView.ItemDecoration() {}
        CommonBindAdapter.addItemDecoration(recycler, decoration)
        // Adding the same decoration twice gives a count of two, so addItemDecoration does no
        // de-duplication.
        CommonBindAdapter.addItemDecoration(recycler, decoration)
        assertEquals(2, recycler.itemDecorationCount)
    }

    @Test
    fun itemHeightIsSeventyDpOnlyForMedium() {
        val row = FrameLayout(activity).apply { layoutParams = FrameLayout.LayoutParams(10, 10) }
        val res = activity.resources
        // Only SIZE_MEDIUM maps to dp_70; SIZE_SMALL and an unknown value such as 99 both fall
        // back to dp_60.
        CommonBindAdapter.setItemHeight(row, ItemSize.SIZE_MEDIUM.size)
        assertEquals(res.getDimensionPixelSize(R.dimen.dp_70), row.layoutParams.height)
        for (size in listOf(ItemSize.SIZE_SMALL.size, 99)) {
            CommonBindAdapter.setItemHeight(row, size)
            assertEquals(res.getDimensionPixelSize(R.dimen.dp_60), row.layoutParams.height)
        }
        assertNotEquals(res.getDimensionPixelSize(R.dimen.dp_60), res.getDimensionPixelSize(R.dimen.dp_70))
    }

    @Test
    fun localDrawableIsCircleCroppedUnlessSquare() {
        val drawable = GradientDrawable().apply { setSize(8, 8); setColor(0xFF2196F3.toInt()) }
        // Pairs of image type and expected crop: only IMG_SQUARE skips CircleCrop, so IMG_ROUND
        // and an unknown 7 are both cropped.
        for ((type, cropped) in listOf(ImageType.IMG_ROUND.type to true, ImageType.IMG_SQUARE.type to false, 7 to true)) {
            val view = imageView()
            CommonBindAdapter.setImgResourceRemote(view, null, drawable, type)
            assertEquals(cropped, requestOptions(view).transformations.values.any { it is CircleCrop })
            waitFor { view.drawable != null }
        }
        val kept = ColorDrawable(0xFF000000.toInt())
        val view = imageView().apply { setImageDrawable(kept) }
        // An empty URL with a null drawable leaves the view's current drawable in place and starts
        // no Glide request, so the tag stays null.
        CommonBindAdapter.setImgResourceRemote(view, "", null, ImageType.IMG_ROUND.type)
        assertSame(kept, view.drawable)
        assertNull(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
    }

    @Test
    fun remoteUrlLoadsThroughGlideWithThePlaceholder() {
        val server = MockWebServer()
        // Each load consumes one response; the bodies are not images because only the request
        // paths and options are checked, never the decoded result.
        repeat(2) { server.enqueue(MockResponse().setBody("not an image")) }
        server.start()
        try {
            val placeholder = ColorDrawable(0xFF4CAF50.toInt())
            val view = imageView()
            CommonBindAdapter.setImgResourceRemote(view, server.url("/icon.png").toString(), placeholder, ImageType.IMG_SQUARE.type)
            val options = requestOptions(view)
            assertSame(placeholder, options.placeholderDrawable)
            // A .png URL gets no WebpDrawable transformation entry, while the .webp load below
            // does.
            assertFalse(options.transformations.containsKey(WebpDrawable::class.java))
            assertEquals("/icon.png", server.takeRequest(5, TimeUnit.SECONDS)?.path)

            val webp = imageView()
            CommonBindAdapter.setImgResourceRemote(webp, server.url("/anim.webp").toString(), placeholder, ImageType.IMG_ROUND.type)
            assertTrue(requestOptions(webp).transformations.containsKey(WebpDrawable::class.java))
            assertEquals("/anim.webp", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun beanShowsOnlyWhatIsSetAndKeepsIdentity() {
        val item = Item()
        // A fresh bean shows nothing: each part is shown only once its text, URL or drawable is
        // set.
        assertFalse(item.isLeftIconShow() || item.isLeftTopShow() || item.isLeftBottomShow() || item.isRightTextShow() || item.isRightIconShow())
        assertTrue(Item().apply { mLeftIconUrl = "http://127.0.0.1/a.png" }.isLeftIconShow())
        assertTrue(Item().apply { mLeftIconLocal = ColorDrawable() }.isLeftIconShow())
        item.mLeftTopText = ""
        assertFalse(item.isLeftTopShow())
        item.mLeftTopText = "top"; item.mLeftBottomText = "bottom"; item.mRightText = "right"; item.mRightIconLocal = ColorDrawable()
        assertTrue(item.isLeftTopShow() && item.isLeftBottomShow() && item.isRightTextShow() && item.isRightIconShow())
        // Defaults are item size 1, image type 1 and color type 2; setting SIZE_MEDIUM, IMG_SQUARE
        // and COLOR_YES gives 2, 2 and 1.
        assertEquals(listOf(1, 1, 2), listOf(item.getItemSize(), item.getImageType(), item.getColorType()))
        item.mItemSize = ItemSize.SIZE_MEDIUM; item.mImageType = ImageType.IMG_SQUARE; item.mColorType = ColorType.COLOR_YES
        assertEquals(listOf(2, 2, 1), listOf(item.getItemSize(), item.getImageType(), item.getColorType()))
        // Two fresh beans must not be equal even though their hash codes match, which the equals
        // contract allows.
        assertNotEquals(Item(), Item())
        assertEquals(Item().hashCode(), Item().hashCode())
    }
}
