/*
 * Builds a reusable header bar that inflates a data-bound layout into itself and drives it from a
 * HeadData holder. At construction, init reads the XML attributes into a fresh HeadData and hands
 * it to the binding. Afterwards, the static binding adapters change the child views directly and
 * copy each new value back into that same HeadData. HeadData's handlers forward click and
 * checked-change events to the listeners stored on the view. Because they read those fields only
 * when an event fires, listeners can be set or replaced at any time after construction.
 */
package com.transsion.iot.widget.head

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout

import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil

import com.transsion.iot.commons.R as CommonsR
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBinding

class IOTHeadView : FrameLayout {

    /**
     * Assigned once in init. Every later use goes through safe calls, so when it is null each
     * adapter step is skipped rather than throwing.
     */
    var binding: IotLayoutHeadViewBinding? = null
    /**
     * Read only at event time by HeadData's handlers, so a listener replaced later takes effect on
     * the next click without rebinding.
     */
    var onLeftViewClickListener: OnClickListener? = null
    var onRightViewClickListener: OnClickListener? = null
    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * With no attributes, HeadData keeps its defaults: the back icon is shown on the left, the
     * right image is hidden, the right text is empty, and the checkbox is hidden and unchecked.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * Passing true as the attach flag adds the inflated layout as a child of this FrameLayout, so
     * no addView is needed. The attribute fallbacks below repeat HeadData's own field defaults, so
     * an omitted attribute looks the same as the no-attributes constructor.
     */
    private fun init(context: Context, attrs: AttributeSet? = null) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(
                context
            ), R.layout.iot_layout_head_view, this, true
        )
        val headData = HeadData()
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.IOTHeadView)
            headData.title = typedArray.getString(R.styleable.IOTHeadView_title)
            headData.titleColor = typedArray.getColor(
                R.styleable.IOTHeadView_titleTextColor,
                resources.getColor(CommonsR.color.color_000000, null)
            )
            headData.titleSize = typedArray.getDimension(
                R.styleable.IOTHeadView_titleTextSize,
                resources.getDimension(CommonsR.dimen.sp_18)
            )
            // The drawable is assigned only when present, so an omitted leftImg keeps the back
            // icon from HeadData instead of clearing it.
            typedArray.getDrawable(R.styleable.IOTHeadView_leftImg)?.let {
                headData.leftImg = it
            }
            // The left side defaults to visible, while the right image, the checkbox and its
            // checked state default to off.
            headData.leftVisible = typedArray.getBoolean(R.styleable.IOTHeadView_leftVisible, true)
            typedArray.getDrawable(R.styleable.IOTHeadView_rightImg)?.let {
                headData.rightImg = it
            }
            headData.rightVisible =
                typedArray.getBoolean(R.styleable.IOTHeadView_rightVisible, false)
            headData.checkBoxVisible =
                typedArray.getBoolean(R.styleable.IOTHeadView_checkBoxVisible, false)
            headData.checkBoxChecked =
                typedArray.getBoolean(R.styleable.IOTHeadView_checkBoxChecked, false)
            //右文字
            headData.rightText = typedArray.getString(R.styleable.IOTHeadView_rightText)
            headData.rightTextColor = typedArray.getColor(
                R.styleable.IOTHeadView_rightTextColor,
                resources.getColor(CommonsR.color.color_FF359FFF, null)
            )
            // getDimension returns pixels already scaled for the screen; for example, 14sp at a
            // scaled density of 3.0 gives 42f.
            headData.rightTextSize = typedArray.getDimension(
                R.styleable.IOTHeadView_rightTextSize,
                resources.getDimension(CommonsR.dimen.sp_14)
            )
            // Called only after every attribute has been read, since the array must not be touched
            // once recycled.
            typedArray.recycle()
        }
        // The object is handed over only after all its fields are filled, so the first binding
        // pass sees the final values.
        binding?.setHeadData(headData)
    }

    fun setOnLeftClick(onClickListener: OnClickListener) {
        onLeftViewClickListener = onClickListener
    }

    fun setOnRightClick(onClickListener: OnClickListener) {
        onRightViewClickListener = onClickListener
    }

    fun setOnCheckedChange(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    /**
     * Declared inner so its defaults can read the outer view's resources and its handlers can
     * reach the outer listeners. Each instance is tied to one IOTHeadView.
     */
    inner class HeadData {
        var title: String? = null
        var titleColor: Int = resources.getColor(CommonsR.color.color_000000, null)
        var titleSize: Float = resources.getDimension(CommonsR.dimen.sp_18)
        var leftImg: Drawable? = resources.getDrawable(CommonsR.drawable.iot_ic_back, null)
        var rightImg: Drawable? = null
        var leftVisible = true
        var rightVisible = false
        var checkBoxVisible = false
        var checkBoxChecked = false
        var rightText: String? = null
        var rightTextColor: Int = resources.getColor(CommonsR.color.color_FF359FFF, null)
        var rightTextSize: Float = resources.getDimension(CommonsR.dimen.sp_14)

        /**
         * With no listener set, the click does nothing.
         */
        fun onLeftImgClick(view: View) {
            onLeftViewClickListener?.onClick(view)
        }

        fun onRightImgClick(view: View) {
            onRightViewClickListener?.onClick(view)
        }

        /**
         * Records the new state in whichever HeadData the binding currently holds before
         * notifying, so a listener that reads it sees the updated value.
         */
        fun onCheckedChange(checkBox: CompoundButton, isChecked: Boolean) {
            binding?.getHeadData()?.let {
                it.checkBoxChecked = isChecked
            }
            onCheckedChangeListener?.onCheckedChanged(checkBox, isChecked)
        }
    }

    companion object {
        /**
         * Because requireAll is false, a layout may set either attribute alone: the missing one
         * arrives as null and that half is skipped, so neither the image nor its visibility is
         * reset. Hiding uses GONE, so the image also gives up its space.
         */
        @BindingAdapter(value = ["setLeftImg", "setLeftImgVisible"], requireAll = false)
        @JvmStatic
        fun setLeftImg(headView: IOTHeadView, drawable: Drawable?, isVisible: Boolean?) {
            drawable?.let {
                headView.binding?.ivLeftImg?.setImageDrawable(it)
                headView.binding?.getHeadData()?.leftImg = it
            }
            isVisible?.let {
                headView.binding?.ivLeftImg?.visibility = if (it) VISIBLE else GONE
                headView.binding?.getHeadData()?.leftVisible = it
            }
        }

        /**
         * Same pattern as setLeftImg, applied to the right image and its rightImg and rightVisible
         * fields.
         */
        @BindingAdapter(value = ["setRightImg", "setRightImgVisible"], requireAll = false)
        @JvmStatic
        fun setRightImg(headView: IOTHeadView, drawable: Drawable?, isVisible: Boolean?) {
            drawable?.let {
                headView.binding?.ivRightImg?.setImageDrawable(it)
                headView.binding?.getHeadData()?.rightImg = it
            }
            isVisible?.let {
                headView.binding?.ivRightImg?.visibility = if (it) VISIBLE else GONE
                headView.binding?.getHeadData()?.rightVisible = it
            }
        }

        /**
         * A null title is ignored, so binding null keeps the previous text rather than clearing
         * it.
         */
        @BindingAdapter("setTitle")
        @JvmStatic
        fun setTitle(headView: IOTHeadView, title: String?) {
            title?.let {
                headView.binding?.tvTitle?.text = it
                headView.binding?.getHeadData()?.title = it
            }
        }

        /**
         * The value is applied as pixels, matching the units getDimension produced in init, so a
         * dimension resource passed here is not scaled a second time.
         */
        @BindingAdapter("setTitleSize")
        @JvmStatic
        fun setTitleSize(headView: IOTHeadView, titleSize: Float?) {
            titleSize?.let {
                headView.binding?.tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                headView.binding?.getHeadData()?.titleSize = it
            }
        }

        /**
         * A color int such as 0xFF000000 is applied as is. A null value leaves both the view and
         * HeadData unchanged.
         */
        @BindingAdapter("setTitleColor")
        @JvmStatic
        fun setTitleColor(headView: IOTHeadView, titleColor: Int?) {
            titleColor?.let {
                headView.binding?.tvTitle?.setTextColor(it)
                headView.binding?.getHeadData()?.titleColor = it
            }
        }

        /**
         * Either value may be null, and then that property is left untouched, so a null checked
         * state never clears the box and a null visibility never hides it.
         */
        @BindingAdapter(
            value = ["setCheckBoxChecked", "setCheckBoxVisible"],
            requireAll = false
        )
        @JvmStatic
        fun setCheckBoxChecked(headView: IOTHeadView, isChecked: Boolean?, isVisible: Boolean?) {
            isChecked?.let {
                headView.binding?.cbSelect?.isChecked = it
                headView.binding?.getHeadData()?.checkBoxChecked = it
            }

            isVisible?.let {
                headView.binding?.cbSelect?.visibility = if (it) VISIBLE else GONE
                headView.binding?.getHeadData()?.checkBoxVisible = it
            }
        }

        /**
         * Like setTitle, a null value keeps the existing right text.
         */
        @BindingAdapter("setRightText")
        @JvmStatic
        fun setRightText(headView: IOTHeadView, rightText: String?) {
            rightText?.let {
                headView.binding?.tvRightText?.text = it
                headView.binding?.getHeadData()?.rightText = it
            }
        }

        @BindingAdapter("setRightTextSize")
        @JvmStatic
        fun setRightTextSize(headView: IOTHeadView, rightTextSize: Float?) {
            // Also treated as pixels: passing 42f gives the same size as the 14sp example from
            // init.
            rightTextSize?.let {
                headView.binding?.tvRightText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                headView.binding?.getHeadData()?.rightTextSize = it
            }
        }

        @BindingAdapter("setRightTextColor")
        @JvmStatic
        fun setRightTextColor(headView: IOTHeadView, rightTextColor: Int?) {
            rightTextColor?.let {
                headView.binding?.tvRightText?.setTextColor(it)
                headView.binding?.getHeadData()?.rightTextColor = it
            }
        }

        /**
         * Unlike the other adapters, this one only attaches the listener to the right text view
         * and records nothing in HeadData. It is separate from onRightViewClickListener, and a
         * null value leaves any earlier listener in place.
         */
        @BindingAdapter("setRightTextClickListener")
        @JvmStatic
        fun setRightTextClickListener(headView: IOTHeadView, onClickListener: OnClickListener?) {
            onClickListener?.let {
                headView.binding?.tvRightText?.setOnClickListener(it)
            }
        }

    }
}
