/*
 * Exposes the common list item layout as a typed handle: its two images and two text views are
 * final fields, and it holds the bound item bean and click listener. Setting those two values is
 * left to a concrete subclass. Every static inflate and bind overload ends in the data-binding
 * library's inflateInternal or bind with the item layout id. Callers therefore get an instance
 * whose fields already point at the inflated views.
 */
package com.transsion.iot.widget.adapter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;
import com.transsion.iot.commons.bean.IOTBaseItemBean;
import com.transsion.iot.widget.adapter.R;

@SuppressWarnings("unchecked")
public abstract class IotAdapterItemCommonListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvLeftBottom;

  @NonNull
  public final TextView tvLeftTop;

  @Bindable
  protected IOTBaseItemBean mBaseItem;

  @Bindable
  protected BaseDataBindingAdapter.OnItemClickListener mClickListener;

  /**
   * The constructor only stores the view references it is handed; the subclass finds those views
   * in the inflated layout and passes them in.
   */
  protected IotAdapterItemCommonListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivLeft, ImageView ivRight, TextView tvLeftBottom,
      TextView tvLeftTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvLeftBottom = tvLeftBottom;
    this.tvLeftTop = tvLeftTop;
  }

  /**
   * Abstract so the subclass can also mark the item dirty and schedule a rebind; getBaseItem
   * returns whatever was last set, possibly null.
   */
  public abstract void setBaseItem(@Nullable IOTBaseItemBean baseItem);

  @Nullable
  public IOTBaseItemBean getBaseItem() {
    return mBaseItem;
  }

  public abstract void setClickListener(
      @Nullable BaseDataBindingAdapter.OnItemClickListener clickListener);

  @Nullable
  public BaseDataBindingAdapter.OnItemClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static IotAdapterItemCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IotAdapterItemCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IotAdapterItemCommonListBinding>inflateInternal(inflater, R.layout.iot_adapter_item_common_list, root, attachToRoot, component);
  }

  @NonNull
  public static IotAdapterItemCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IotAdapterItemCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root view is not added
    // to any container.
    return ViewDataBinding.<IotAdapterItemCommonListBinding>inflateInternal(inflater, R.layout.iot_adapter_item_common_list, null, false, component);
  }

  public static IotAdapterItemCommonListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated in favor of {@link #bind(android.view.View)}, which uses the default binding component.
   */
  @Deprecated
  public static IotAdapterItemCommonListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the common list item layout.
    return (IotAdapterItemCommonListBinding)bind(component, view, R.layout.iot_adapter_item_common_list);
  }
}
