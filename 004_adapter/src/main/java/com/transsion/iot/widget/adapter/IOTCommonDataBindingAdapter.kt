/*
 * Binds list items of any IOTBaseItemBean subtype to one shared item layout, passing each bound
 * view its item and the current click listener.
 */
package com.transsion.iot.widget.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter
import com.transsion.iot.commons.adapter.SampleDataBindingAdapter
import com.transsion.iot.commons.bean.IOTBaseItemBean
import com.transsion.iot.widget.adapter.databinding.IotAdapterItemCommonListBinding

class IOTCommonDataBindingAdapter<T : IOTBaseItemBean>(
    context: Context,
    onItemClickListener: BaseDataBindingAdapter.OnItemClickListener<T>
) : SampleDataBindingAdapter<T, IotAdapterItemCommonListBinding>(
    context,
    R.layout.iot_adapter_item_common_list,
    BaseDiffConfig.baseItemCallback
) {

    /**
     * A mutable copy of the constructor listener; onBindItem reads it at bind time, so a new value
     * reaches only rows bound afterward.
     */
    var onItemClickListener: BaseDataBindingAdapter.OnItemClickListener<T> = onItemClickListener

    override fun onBindItem(
        binding: IotAdapterItemCommonListBinding?,
        item: T?,
        holder: RecyclerView.ViewHolder
    ) {
        // With a null binding, both assignments are skipped.
        binding?.baseItem = item
        binding?.clickListener = onItemClickListener
    }
}
