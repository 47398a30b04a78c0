/*
 * Typed view binding for the iot_layout_head_view layout: it exposes that layout's check box, two
 * images and two text views as final fields and holds the HeadData model they display. Every
 * static inflate overload ends in ViewDataBinding.inflateInternal with that layout, and bind wraps
 * a view that is already inflated; the shorter forms fill in DataBindingUtil's default component.
 * The implementing subclass supplies setHeadData, which stores the model and schedules the views
 * to refresh.
 */
package com.transsion.iot.widget.head.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.iot.widget.head.R;

public abstract class IotLayoutHeadViewBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView ivLeftImg;

  @NonNull
  public final ImageView ivRightImg;

  @NonNull
  public final TextView tvRightText;

  @NonNull
  public final TextView tvTitle;

  /**
   * The model read on each rebind; getHeadData returns it as is, and it stays null until
   * setHeadData is called.
   */
  @Bindable
  protected IOTHeadView.HeadData mHeadData;

  protected IotLayoutHeadViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, ImageView ivLeftImg, ImageView ivRightImg, TextView tvRightText,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.ivLeftImg = ivLeftImg;
    this.ivRightImg = ivRightImg;
    this.tvRightText = tvRightText;
    this.tvTitle = tvTitle;
  }

  public abstract void setHeadData(@Nullable IOTHeadView.HeadData headData);

  @Nullable
  public IOTHeadView.HeadData getHeadData() {
    return mHeadData;
  }

  @NonNull
  public static IotLayoutHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IotLayoutHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IotLayoutHeadViewBinding>inflateInternal(inflater, R.layout.iot_layout_head_view, root, attachToRoot, component);
  }

  @NonNull
  public static IotLayoutHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IotLayoutHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root is inflated detached, so its layout params are not resolved against
    // any container.
    return ViewDataBinding.<IotLayoutHeadViewBinding>inflateInternal(inflater, R.layout.iot_layout_head_view, null, false, component);
  }

  public static IotLayoutHeadViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IotLayoutHeadViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to build for this view.
    return (IotLayoutHeadViewBinding)bind(component, view, R.layout.iot_layout_head_view);
  }
}
