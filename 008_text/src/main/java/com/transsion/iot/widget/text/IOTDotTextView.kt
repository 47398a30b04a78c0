/*
 * Under AT_MOST measure specs, sizes the view to one line and, when the text wraps, replaces it
 * with its first line cut short and passed through the iot_text_with_dot string resource.
 * onMeasure first puts back any text it shortened earlier and lets TextView lay out the full text.
 * It then calls updateText, which asks getDotIndex how many trailing characters to drop.
 */
package com.transsion.iot.widget.text

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView

class IOTDotTextView : TextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The caller's text and the shortened one shown in its place, so that each measure starts
    // again from the caller's text.
    private var shortened: Pair<CharSequence, String>? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Puts back the caller's text only if the view still shows the shortened one, so text the
        // caller has set since then is kept.
        shortened?.let { (original, shown) -> if (text.toString() == shown) setText(original) }
        shortened = null
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var height: Int
        var width: Int
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        Log.d("IOTDotTextView", "measuredHeight=$measuredHeight")
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            // Height of one line, e.g. 120 px over 3 lines gives 40 px, plus padding.
            val lineHeight = measuredHeight / lineCount
            height = lineHeight + paddingTop + paddingBottom
        } else if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            height = measuredHeight
        } else {
            height = heightSpecSize
        }

        if (widthSpecMode == MeasureSpec.AT_MOST) {
            if (lineCount > 1) {
                // Uses the layout built by super.onMeasure above, so it must run after that call.
                updateText()
            }
            val textWidth = paint.measureText(text.toString()).toInt()
            width = textWidth + paddingStart + paddingEnd
        } else if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            width = measuredWidth
        } else {
            width = widthSpecSize
        }
        setMeasuredDimension(width, height)
    }

    private fun updateText() {
        val endIndex = layout.getLineEnd(0)
        val dot = getDotIndex(endIndex)
        // Zero when the first line ends before index 3, and the text is then left whole.
        if (dot < 1) {
            return
        }
        Log.d("IOTDotTextView", "dotIndex=$dot")
        val original = text
        setText(resources.getString(R.string.iot_text_with_dot, text.subSequence(0, endIndex - dot).toString()))
        shortened = Pair(original, text.toString())
    }

    // How many trailing characters of the first line to drop so the dot suffix fits.
    private fun getDotIndex(lastEndIndex: Int): Int {
        if (lastEndIndex < 3) {
            return 0
        }
        var result = 0F
        val dotLength = paint.measureText(resources.getString(R.string.iot_text_with_dot, ""))
        var index = 1
        // Widens the measured tail one character at a time until it is at least as wide as the
        // suffix, stopping after two; e.g. a 12 px suffix against tails of 8 px and 16 px gives 2.
        while (dotLength > result && index < 3) {
            result = paint.measureText(text, lastEndIndex - index, lastEndIndex)
            ++index
        }
        // The characters measured, 1 or 2.
        return index - 1
    }
}
