/*
 * Draws a battery gauge: a frame bitmap stretched over the whole view, a colored bar whose length
 * follows a 0–100 level, and an optional charging icon on top. Both public properties store their
 * value and ask for a redraw, and data binding reaches them through the companion adapters.
 * Bitmaps and colors start from defaults, and XML attributes replace them when present. onMeasure
 * sizes the destination and bar rectangles, and onDraw reuses them on every draw.
 */
package com.transsion.iot.widget.battery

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

import com.transsion.iot.commons.R as CommonR

/**
 * Custom View of Battery
 */
class IOTBatteryView : View {
    /**
     * The level is clamped to 0..100 before it is stored, so 130 becomes 100 and -5 becomes 0;
     * postInvalidate lets this be set from a non-UI thread.
     */
    var mPower = 0
        set(value) {
            field = if (value < 0) {
                0
            } else {
                if (value > 100) {
                    100
                } else {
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
    /**
     * Levels below this use the low-power color, while exactly 20 still uses the normal color.
     */
    private val LOW_POWER_LIMIT = 20
    private lateinit var mPaint: Paint
    private lateinit var mRectSrcFrame: Rect
    private lateinit var mRectSrcCharge: Rect
    private lateinit var mRectDst: Rect
    private lateinit var mRectPower: RectF
    private var mColorNormal = context.getColor(CommonR.color.color_616161)
    private var mColorLowPower = context.getColor(CommonR.color.color_FF0000)
    /**
     * Property initializers run before any constructor body, so these default bitmaps exist first
     * and init replaces them only when attributes are supplied.
     */
    private var mNormalBg =
        getBitmapFromVectorDrawable(context, R.drawable.iot_ic_battery_frame_new)
    private var mChargeIcon = getBitmapFromVectorDrawable(context, R.drawable.iot_ic_battery_in)

    companion object {
        @JvmStatic
        @BindingAdapter("setPower")
        fun setPower(view: IOTBatteryView, power: Int) {
            view.mPower = power
        }

        @JvmStatic
        @BindingAdapter("isCharge")
        fun isCharge(view: IOTBatteryView, charge: Boolean) {
            view.mCharging = charge
        }
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * The typed array is recycled once all four values are read. Width and height are still zero
     * here, so the destination and bar rectangles get their real size in onMeasure.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val attributes =
                context.obtainStyledAttributes(attrs, R.styleable.IOTBatteryView)
            mNormalBg = getBitmapFromVectorDrawable(
                context,
                attributes.getResourceId(
                    R.styleable.IOTBatteryView_normalBg,
                    R.drawable.iot_ic_battery_frame_new
                )
            )
            mChargeIcon = getBitmapFromVectorDrawable(
                context,
                attributes.getResourceId(
                    R.styleable.IOTBatteryView_chargingIcon,
                    R.drawable.iot_ic_battery_in
                )
            )
            mColorNormal = attributes.getColor(
                R.styleable.IOTBatteryView_normalColor,
                context.getColor(CommonR.color.color_616161)
            )
            mColorLowPower = attributes.getColor(
                R.styleable.IOTBatteryView_lowPowerColor,
                context.getColor(CommonR.color.color_FF0000)
            )
            attributes.recycle()
        }
        mPaint = Paint()
        // Source rectangles cover each whole bitmap, so drawBitmap scales the full image into
        // mRectDst.
        mRectSrcFrame = Rect(0, 0, mNormalBg.width, mNormalBg.height)
        mRectSrcCharge = Rect(0, 0, mChargeIcon.width, mChargeIcon.height)
        mRectDst = Rect(0, 0, width, height)
        mRectPower = RectF(0f, 0f, width.toFloat(), height.toFloat())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val h = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(w, h)
        mRectDst.right = w
        mRectDst.bottom = h

        Log.i("battery", "h:$h  w:$w")

        // The bar fills the middle third vertically and spans 1/12 to 10/12 of the width; for
        // w=120 and h=60 that gives top 20, bottom 40, left 10 and right 100.
        mRectPower.top = 1 * h / 3f
        mRectPower.bottom = 2 * h / 3f
        mRectPower.left = 1 * w / 12f
        mRectPower.right = 10 * w / 12f

        Log.i("battery", "mRectPower:$mRectPower")
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        Log.d("battery", "power=$mPower")
        // A zero level draws nothing at all, not even the frame.
        if (mPower <= 0) return

        canvas?.drawBitmap(mNormalBg, mRectSrcFrame, mRectDst, mPaint)

        if (mPower >= LOW_POWER_LIMIT) {
            mPaint.color = mColorNormal
        } else {
            mPaint.color = mColorLowPower
        }

        // The right edge moves from 1/12 of the width at level 0 to 10/12 at level 100; for width
        // 120 and level 50, it is (1 + 4.5) * 120 / 12 = 55.
        mRectPower.right = (1 + 0.09F * mPower) * width / 12

        canvas?.drawRect(mRectPower, mPaint)
        if (mCharging) {
            // The icon is drawn last, over the same full-view rectangle as the frame, so it sits
            // above the bar.
            canvas?.drawBitmap(mChargeIcon, mRectSrcCharge, mRectDst, mPaint)
        }
    }


    /**
     * get a Bitmap object by specific drawable resource id
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)

        // The bitmap takes the drawable's intrinsic size, and the view's current size is used only
        // when the drawable is null.
        val bitmap = Bitmap.createBitmap(
                drawable?.intrinsicWidth ?: width, drawable?.intrinsicHeight ?: height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        drawable?.draw(canvas)

        return bitmap
    }
}
