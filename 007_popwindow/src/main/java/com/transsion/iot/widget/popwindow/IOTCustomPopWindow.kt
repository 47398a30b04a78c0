/*
 * Configures and returns an Android PopupWindow through a fluent builder. Because Builder is an
 * inner class, it is created from an existing window instance. It collects size, content,
 * background, animation, elevation, touch and focus settings in its own fields and applies nothing
 * until build runs. build then copies every stored value onto that same outer window and returns
 * it. Calling build again, or from a second Builder of the same window, therefore reconfigures one
 * shared window rather than making a new one.
 */
package com.transsion.iot.widget.popwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class IOTCustomPopWindow : PopupWindow() {

    /**
     * The defaults leave the window wrap-content sized, touchable outside and not focusable, with
     * no content view, no listeners, animation style 0 and elevation 0.
     */
    inner class Builder(var context: Context) {
        private var mPopupWindowWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        private var mPopupWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        private var mContentView: View? = null
        private var mBackgroundColor = 0
        private var mAnimStyle = 0
        private var mElevation = 0f
        private var isOutsideTouchable = true
        private var isFocusable = false
        private var onDismissListener: PopupWindow.OnDismissListener? = null
        private var onTouchListener: View.OnTouchListener? = null

        fun setWidth(width: Int): Builder {
            mPopupWindowWidth = width
            return this
        }

        fun setHeight(height: Int): Builder {
            mPopupWindowHeight = height
            return this
        }

        fun setContentView(contentView: View): Builder {
            mContentView = contentView
            return this
        }

        fun setContentView(viewId: Int): Builder {
            // The layout is inflated with a null parent, so the root's own layout_ attributes have
            // no parent to apply against. Whichever setContentView overload is called last wins.
            mContentView = LayoutInflater.from(context).inflate(viewId, null)
            return this
        }

        /**
         * This takes a color int, not a drawable. With the default of 0, build wraps a fully
         * transparent ColorDrawable.
         */
        fun setBackgroundDrawable(color: Int): Builder {
            mBackgroundColor = color
            return this
        }

        fun setAnimationStyle(animStyle: Int): Builder {
            mAnimStyle = animStyle
            return this
        }

        fun setElevation(elevation: Float): Builder {
            mElevation = elevation
            return this
        }

        fun setIsOutsideTouchable(isOutsideTouchable: Boolean): Builder {
            this.isOutsideTouchable = isOutsideTouchable
            return this
        }

        fun setIsFocusable(isFocusable: Boolean): Builder {
            this.isFocusable = isFocusable
            return this
        }

        fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener): Builder {
            this.onDismissListener = onDismissListener
            return this
        }

        fun setTouchInterceptor(onTouchListener: View.OnTouchListener): Builder {
            this.onTouchListener = onTouchListener
            return this
        }

        fun build(): IOTCustomPopWindow {
            this@IOTCustomPopWindow.width = mPopupWindowWidth
            this@IOTCustomPopWindow.height = mPopupWindowHeight
            this@IOTCustomPopWindow.animationStyle = mAnimStyle
            this@IOTCustomPopWindow.contentView = mContentView
            this@IOTCustomPopWindow.elevation = mElevation
            this@IOTCustomPopWindow.isFocusable = isFocusable
            this@IOTCustomPopWindow.isOutsideTouchable = isOutsideTouchable
            // A background drawable is set on every build, even when no color was given.
            val colorDrawable = ColorDrawable(mBackgroundColor)
            this@IOTCustomPopWindow.setBackgroundDrawable(colorDrawable)
            // Listeners that were never set are passed through as null.
            this@IOTCustomPopWindow.setOnDismissListener(onDismissListener)
            this@IOTCustomPopWindow.setTouchInterceptor(onTouchListener)
            return this@IOTCustomPopWindow
        }

    }
}
