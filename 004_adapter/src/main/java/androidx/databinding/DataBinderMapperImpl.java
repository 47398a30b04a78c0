/*
 * Maps inflated layouts to bindings in both directions. getDataBinder first matches the layout id,
 * then requires the root view's tag to equal that layout's tag constant before building the
 * binding. getLayoutId goes from tag back to layout id. Layouts from both the adapter and head
 * parts are handled here, with one tag constant per layout serving both lookups.
 */
package androidx.databinding;

import android.view.View;

import com.transsion.iot.widget.adapter.databinding.IotAdapterItemCommonListBindingImpl;
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBindingImpl;

/**
 * The mapper the data binding compiler writes: DataBindingUtil asks it for the binding of each
 * inflated layout, found by the layout tag on the layout's root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must equal, character for character, the tag on the layout's root view; nothing else is
   * matched.
   */
  private static final String ADAPTER_ITEM = "layout/iot_adapter_item_common_list_0";

  private static final String HEAD_VIEW = "layout/iot_layout_head_view_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A null tag throws before the layout id is looked at, even for an unknown layout.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == com.transsion.iot.widget.adapter.R.layout.iot_adapter_item_common_list) {
      if (ADAPTER_ITEM.equals(tag)) {
        return new IotAdapterItemCommonListBindingImpl(component, view);
      }
      // A known layout with a wrong tag throws. Only an unknown layout id reaches the null at the
      // end.
      throw new IllegalArgumentException("The tag for iot_adapter_item_common_list is invalid. Received: " + tag);
    }
    if (layoutId == com.transsion.iot.widget.head.R.layout.iot_layout_head_view) {
      if (HEAD_VIEW.equals(tag)) {
        return new IotLayoutHeadViewBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for iot_layout_head_view is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this library has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // equals is called on the constant, so a null tag is safe here and falls through to 0.
    if (ADAPTER_ITEM.equals(tag)) {
      return com.transsion.iot.widget.adapter.R.layout.iot_adapter_item_common_list;
    }
    if (HEAD_VIEW.equals(tag)) {
      return com.transsion.iot.widget.head.R.layout.iot_layout_head_view;
    }
    // 0 means the tag belongs to no layout of this library.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // No variable names are given, so every id maps to null.
    return null;
  }
}
