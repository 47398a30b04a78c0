/*
 * Draws a battery gauge made of a frame bitmap, a colored fill bar whose length follows a power
 * level from 0 to 100, and an optional charging icon on top. Data binding adapters push the power
 * and charging state into two properties, and their setters store the value and schedule a redraw.
 * The constructors read optional style attributes that override the bitmaps and colors, then build
 * the rectangles. onMeasure sizes the destination and fill rectangles, and onDraw only moves the
 * fill's right edge on each frame.
 */
package com.transsion.iot.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.transsion.iot.commons.R as CommonsR

class BatteryView : View {
    companion object {
        /**
         * These adapters let layouts bind power and charging state; they assign the properties so
         * the setters' clamping and redraw still apply.
         */
        @BindingAdapter("setPower")
        @JvmStatic
        fun setPower(view: BatteryView, power: Int) {
            view.mPower = power
        }

        @BindingAdapter("isCharge")
        @JvmStatic
        fun isCharge(view: BatteryView, charge: Boolean) {
            view.mCharging = charge
        }
    }

    /**
     * A power below 20 draws the fill in the low-power color, while exactly 20 uses the normal
     * color.
     */
    private val LOW_POWER_LIMIT = 20
    private lateinit var mPaint: Paint
    private lateinit var mRectSrcFrame: Rect
    private lateinit var mRectSrcCharge: Rect
    private lateinit var mRectDst: Rect

    private lateinit var mRectPower: RectF

    private var mColorNormal = context.getColor(CommonsR.color.color_07F890)
    private var mColorLowPower = context.getColor(CommonsR.color.color_FF624F)
    private var mNormalBg =
        getBitmapFromVectorDrawable(context, R.drawable.iot_ic_battery_frame)
    private var mChargeIcon =
        getBitmapFromVectorDrawable(context, R.drawable.iot_ic_battery_in)
    var mPower = 0
        set(value) {
            // The value is clamped to 0..100, so 150 is stored as 100 and -5 as 0.
            field = when {
                value < 0 -> {
                    0
                }

                value > 100 -> {
                    100
                }

                else -> {
                    value
                }
            }
            postInvalidate()
        }

    var mCharging = false
        set(value) {
            field = value
            postInvalidate()
        }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet? = null) {
        // Only the two constructors that receive attributes pass attrs here; the single-argument
        // constructor keeps the defaults set by the field initializers.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.BatteryView)
            mNormalBg = getBitmapFromVectorDrawable(
                context,
                ta.getResourceId(
                    R.styleable.BatteryView_normalBg,
                    R.drawable.iot_ic_battery_frame
                )
            )
            mChargeIcon = getBitmapFromVectorDrawable(
                context,
                ta.getResourceId(
                    R.styleable.BatteryView_chargingIcon,
                    R.drawable.iot_ic_battery_in
                )
            )
            mColorNormal = ta.getColor(
                R.styleable.BatteryView_normalColor,
                context.getColor(CommonsR.color.color_07F890)
            )
            mColorLowPower = ta.getColor(
                R.styleable.BatteryView_lowPowerColor,
                context.getColor(CommonsR.color.color_FF624F)
            )
            ta.recycle()
        }

        mPaint = Paint()
        // The source rectangles cover the whole bitmap, so drawBitmap scales the entire image into
        // mRectDst.
        mRectSrcFrame = Rect(0, 0, mNormalBg.width, mNormalBg.height)
        mRectSrcCharge = Rect(0, 0, mChargeIcon.width, mChargeIcon.height)
        // Before layout, width and height are still 0, so these rectangles start empty until
        // onMeasure fills in the real size.
        mRectDst = Rect(0, 0, width, height)
        mRectPower = RectF(0F, 0F, width.toFloat(), height.toFloat())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val h = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(w, h)

        mRectDst.right = w
        mRectDst.bottom = h
        Log.i("battery", "h:$h  w:$w")
        // The fill covers the middle third vertically and runs from 1/12 to 10/12 horizontally;
        // for example, h=30 gives top 10 and bottom 20, and w=120 gives left 10 and right 100.
        mRectPower.top = h * 1 / 3f
        mRectPower.bottom = (h * 2 / 3f)
        mRectPower.left = w * 1 / 12f
        mRectPower.right = (w * 10 / 12f)

        Log.i("battery", "mRectPower:$mRectPower")

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        Log.d("battery", "power=${mPower}")
        // A power of zero draws nothing at all, not even the frame.
        if (mPower <= 0) {
            return
        }
        canvas?.drawBitmap(mNormalBg, mRectSrcFrame, mRectDst, mPaint)
        if (mPower >= LOW_POWER_LIMIT) {
            mPaint.color = mColorNormal
        } else {
            mPaint.color = mColorLowPower
        }
        // fill spans from 1/12 to 10/12 of the width as power goes from 0 to 100
        mRectPower.right = (width * (mPower * 0.09f + 1)) / 12
        // For example, with a width of 120 and power 50, the right edge is 120 × 5.5 / 12 = 55.
        canvas?.drawRect(mRectPower, mPaint)
        if (mCharging) {
            // The charging icon is drawn after the fill so it sits on top, stretched over the
            // whole view.
            canvas?.drawBitmap(mChargeIcon, mRectSrcCharge, mRectDst, mPaint)
        }
    }

    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)
        // The bitmap takes the drawable's intrinsic size, or the view's current size when no
        // drawable is found.
        val bitmap = Bitmap.createBitmap(
            drawable?.intrinsicWidth ?: width,
            drawable?.intrinsicHeight ?: height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        drawable?.draw(canvas)
        return bitmap
    }
}
