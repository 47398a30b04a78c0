/*
 * Gives adapters a ready DiffUtil item callback through an extension property on DiffConfig,
 * reached as BaseDiffConfig.baseItemCallback. Each read of the property builds a new callback
 * object.
 */
package com.transsion.iot.widget.adapter

import androidx.recyclerview.widget.DiffUtil
import com.transsion.iot.commons.bean.IOTBaseItemBean

/**
 * A holder of diff rules for items of type T. Being covariant, one holder of Nothing serves every
 * item type, so BaseDiffConfig.baseItemCallback fits an adapter of any T : IOTBaseItemBean.
 */
interface DiffConfig<out T>

object BaseDiffConfig : DiffConfig<Nothing>

/**
 * Same item: the same object, as IOTBaseItemBean.equals is identity. Same contents: an equal
 * hashCode, which covers every field of the bean.
 */
val <T : IOTBaseItemBean> DiffConfig<T>.baseItemCallback: DiffUtil.ItemCallback<T>
    get() = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        /**
         * A hash collision between different contents would count as unchanged, and the row would
         * not be rebound.
         */
        override fun areContentsTheSame(oldItem: T, newItem: T) =
            oldItem.hashCode() == newItem.hashCode()
    }
