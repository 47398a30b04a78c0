/*
 * Provides a RecyclerView ListAdapter base that inflates each row through data binding and diffs
 * submitted lists with the given item callback. onCreateViewHolder inflates the layout chosen by
 * getLayoutResId and keeps only the root view in the holder. onBindViewHolder then recovers the
 * binding from that view, passes it with the item to onBindItem, and flushes the binding.
 * Subclasses supply the layout and the per-item binding.
 */
package com.transsion.iot.commons.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDataBindingAdapter<T, B : ViewDataBinding>(
   var mContext: Context, diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, RecyclerView.ViewHolder?>(diffCallback) {

   // Always hand a fresh list copy to ListAdapter so the diff runs even for the same source list
   override fun submitList(list: List<T>?) {
      super.submitList(if (list != null) ArrayList(list) else ArrayList())
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val binding: B = DataBindingUtil.inflate(
         LayoutInflater.from(mContext), getLayoutResId(viewType), parent, false)
      return BaseBindingViewHolder(binding.root)
   }

   @LayoutRes
   protected abstract fun getLayoutResId(viewType: Int): Int

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val binding = DataBindingUtil.getBinding<B>(holder.itemView)
      onBindItem(binding, getItem(position), holder)
      // This runs after onBindItem, so the values just set are applied to the views at once
      // instead of waiting for the binding's next scheduled pass.
      binding?.executePendingBindings()
   }

   protected abstract fun onBindItem(binding: B?, item: T?, holder: RecyclerView.ViewHolder)

    class BaseBindingViewHolder (itemView:View): RecyclerView.ViewHolder(itemView) {

   }
   
   interface OnItemClickListener<T> {
      fun onClick(view: View, item: T)
   }

   interface OnItemLongClickListener<T> {
      fun onLongClick(view: View, item: T): Boolean
   }
}
