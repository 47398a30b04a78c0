/*
 * Fixes every view type of a BaseDataBindingAdapter to the single layout given at construction, so
 * subclasses only implement onBindItem.
 */
package com.transsion.iot.commons.adapter

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

abstract class SampleDataBindingAdapter<T, B : ViewDataBinding>(
    context: Context,
    var layoutId: Int,
    diffCallback: DiffUtil.ItemCallback<T>
) :
    BaseDataBindingAdapter<T, B>(context, diffCallback) {

    @LayoutRes
    override fun getLayoutResId(viewType: Int): Int {
        return layoutId
    }

}
