/*
 * Binds one IOTBaseItemBean to the row's views and forwards taps on the row to an item click
 * listener. Setting either variable, through its own setter or through setVariable with a BR id,
 * ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the instance lock. Only when the item bit 0x2 or the all-dirty bit 0x4 is present
 * does it copy texts, icons, visibilities, color and height from the bean to the views. The row's
 * click listener is attached whenever 0x4 is present, and at tap time it reads the current
 * listener and item fields.
 */
package com.transsion.iot.widget.adapter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.iot.commons.R;
import com.transsion.iot.widget.adapter.BR;

@SuppressWarnings("unchecked")
public class IotAdapterItemCommonListBindingImpl extends IotAdapterItemCommonListBinding implements com.transsion.iot.widget.adapter.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Both stay null, so mapBindings collects only the views carrying binding tags, six as counted
    // in the constructor below.
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView5;
  /**
   * One listener is shared for the row, created with source id 1; because this class implements
   * the callback's Listener, taps arrive at _internalCallbackOnClick.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  public IotAdapterItemCommonListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a six-slot array: slot 0 is the root layout, 1 the left icon, 2 the top
    // text, 3 the bottom text, 4 the right icon and 5 the right text, as the casts in the private
    // constructor show.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private IotAdapterItemCommonListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable objects are tracked, which is why onFieldChange
    // has nothing to handle.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.ivLeft.setTag(null);
    this.ivRight.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.tvLeftBottom.setTag(null);
    this.tvLeftTop.setTag(null);
    // The located views have their tags reset to null, and setRootTag records this binding on the
    // root view.
    setRootTag(root);
    // listeners
    mCallback1 = new com.transsion.iot.widget.adapter.generated.callback.OnClickListener(this, 1);
    // invalidateAll sets the 0x4 bit, so the first pass runs every view update and attaches the
    // row listener; with no item yet, all five optional views end up GONE and the bottom text gets
    // color_FFA924.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, which drops any pending 0x1 or 0x2 bit; nothing is lost because
        // 0x4 alone passes the 0x6 check that guards every view update.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending, including the listener bit 0x1 that drives no view
        // update.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the two BR ids of this layout are accepted; a variable of the wrong type for its id
    // fails the cast with ClassCastException.
    if (BR.clickListener == variableId) {
      setClickListener((com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener) variable);
    }
    else if (BR.baseItem == variableId) {
      setBaseItem((com.transsion.iot.commons.bean.IOTBaseItemBean) variable);
    }
    else {
      // Unknown id: nothing is stored and false is returned.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener ClickListener) {
    // The field is written outside the lock; only the dirty bit is guarded. Taps read
    // mClickListener directly, so a new listener works on the next tap although bit 0x1 by itself
    // changes no view.
    this.mClickListener = ClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }
  @Override
  public void setBaseItem(@Nullable com.transsion.iot.commons.bean.IOTBaseItemBean BaseItem) {
    // Bit 0x2 falls inside the 0x6 mask, so the next pass rereads the whole bean; a null item
    // hides the five optional views.
    this.mBaseItem = BaseItem;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.baseItem);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a change made inside the bean shows only after
    // setBaseItem or invalidateAll is called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the bits under the lock means a setter running during this pass sets a
    // fresh bit and triggers its own rebind instead of being absorbed.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean baseItemColorTypeInt1 = false;
    int baseItemRightIconVisibility = 0;
    java.lang.String baseItemLeftTopText = null;
    android.graphics.drawable.Drawable baseItemLeftIconLocal = null;
    boolean baseItemLeftIconVisible = false;
    boolean baseItemLeftBottomTextVisible = false;
    android.graphics.drawable.Drawable baseItemRightIconLocal = null;
    int baseItemRightTextVisibility = 0;
    boolean baseItemLeftTopTextVisible = false;
    int baseItemImageType = 0;
    java.lang.String baseItemLeftBottomText = null;
    boolean baseItemRightIconVisible = false;
    boolean baseItemRightTextVisible = false;
    int baseItemColorType = 0;
    int baseItemLeftTopTextVisibility = 0;
    int baseItemLeftBottomTextVisibility = 0;
    // Reading both fields once into locals lets the whole pass work from one listener and one item
    // even if a setter replaces them meanwhile.
    com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
    int baseItemItemSize = 0;
    int baseItemLeftIconVisibility = 0;
    java.lang.String baseItemLeftIconURL = null;
    com.transsion.iot.commons.bean.IOTBaseItemBean baseItem = mBaseItem;
    int tvLeftBottomTextColor = 0;
    java.lang.String baseItemRightText = null;

    // 0x6 joins the item bit 0x2 and the all-dirty bit 0x4; a pass caused only by the listener bit
    // 0x1 skips every view update.
    if ((dirtyFlags & 0x6L) != 0) {

        // With a null item every local keeps its default: null texts and drawables, false
        // visibility flags, colorType 0 and itemSize 0.
        if (baseItem != null) {
            // read baseItem.leftTopText
            baseItemLeftTopText = baseItem.getMLeftTopText();
            // read baseItem.leftIconLocal
            baseItemLeftIconLocal = baseItem.getMLeftIconLocal();
            // read baseItem.leftIconVisible
            baseItemLeftIconVisible = baseItem.isLeftIconShow();
            // read baseItem.leftBottomTextVisible
            baseItemLeftBottomTextVisible = baseItem.isLeftBottomShow();
            // read baseItem.rightIconLocal
            baseItemRightIconLocal = baseItem.getMRightIconLocal();
            // read baseItem.leftTopTextVisible
            baseItemLeftTopTextVisible = baseItem.isLeftTopShow();
            // read baseItem.imageType
            baseItemImageType = baseItem.getImageType();
            // read baseItem.leftBottomText
            baseItemLeftBottomText = baseItem.getMLeftBottomText();
            // read baseItem.rightIconVisible
            baseItemRightIconVisible = baseItem.isRightIconShow();
            // read baseItem.rightTextVisible
            baseItemRightTextVisible = baseItem.isRightTextShow();
            // read baseItem.colorType
            baseItemColorType = baseItem.getColorType();
            // read baseItem.itemSize
            baseItemItemSize = baseItem.getItemSize();
            // read baseItem.leftIconURL
            baseItemLeftIconURL = baseItem.getMLeftIconUrl();
            // read baseItem.rightText
            baseItemRightText = baseItem.getMRightText();
        }
        // Each visibility flag selects one of a pair of bits, the higher one for true:
        // leftIconVisible true adds 0x1000, false adds 0x800, as listed in the flag map at the end
        // of the class.
        if((dirtyFlags & 0x6L) != 0) {
            if(baseItemLeftIconVisible) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(baseItemLeftBottomTextVisible) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(baseItemLeftTopTextVisible) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(baseItemRightIconVisible) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(baseItemRightTextVisible) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

            // read (baseItem.leftIconVisible) ? (View.VISIBLE) : (View.GONE)
            baseItemLeftIconVisibility = ((baseItemLeftIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (baseItem.leftBottomTextVisible) ? (View.VISIBLE) : (View.GONE)
            baseItemLeftBottomTextVisibility = ((baseItemLeftBottomTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (baseItem.leftTopTextVisible) ? (View.VISIBLE) : (View.GONE)
            baseItemLeftTopTextVisibility = ((baseItemLeftTopTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (baseItem.rightIconVisible) ? (View.VISIBLE) : (View.GONE)
            baseItemRightIconVisibility = ((baseItemRightIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (baseItem.rightTextVisible) ? (View.VISIBLE) : (View.GONE)
            baseItemRightTextVisibility = ((baseItemRightTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read baseItem.colorType == 1
            baseItemColorTypeInt1 = (baseItemColorType) == (1);
        // Only colorType exactly 1 gives color_66000000 for the bottom text; any other value, for
        // example 2 or the 0 from a null item, gives color_FFA924.
        if((dirtyFlags & 0x6L) != 0) {
            if(baseItemColorTypeInt1) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }

            // read (baseItem.colorType == 1) ? (color_66000000) : (color_FFA924)
            tvLeftBottomTextColor = ((baseItemColorTypeInt1) ? (getColorFromResource(tvLeftBottom, R.color.color_66000000)) : (getColorFromResource(tvLeftBottom, R.color.color_FFA924)));
    }
    // The views are written under the same mask that guarded computing the values, so a pass that
    // skipped reading the item writes nothing.
    if ((dirtyFlags & 0x6L) != 0) {
        this.ivLeft.setVisibility(baseItemLeftIconVisibility);
        // The left icon goes through CommonBindAdapter with URL, local drawable and imageType
        // together, while the right icon is set from its local drawable alone.
        com.transsion.iot.commons.adapter.CommonBindAdapter.setImgResourceRemote(this.ivLeft, baseItemLeftIconURL, baseItemLeftIconLocal, baseItemImageType);
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivRight, baseItemRightIconLocal);
        this.ivRight.setVisibility(baseItemRightIconVisibility);
        // itemSize is applied as the row height on the root layout, so a null item passes 0.
        com.transsion.iot.commons.adapter.CommonBindAdapter.setItemHeight(this.mboundView0, baseItemItemSize);
        // mboundView5 is the right-hand text; it has no public field but is updated like the left
        // texts.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, baseItemRightText);
        this.mboundView5.setVisibility(baseItemRightTextVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeftBottom, baseItemLeftBottomText);
        this.tvLeftBottom.setVisibility(baseItemLeftBottomTextVisibility);
        this.tvLeftBottom.setTextColor(tvLeftBottomTextColor);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeftTop, baseItemLeftTopText);
        this.tvLeftTop.setVisibility(baseItemLeftTopTextVisibility);
    }
    // Only the all-dirty bit attaches the listener; since mCallback1 never changes, item and
    // listener updates do not need to touch it.
    if ((dirtyFlags & 0x4L) != 0) {
        this.mboundView0.setOnClickListener(mCallback1);
    }
}
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener
        com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // baseItem
        com.transsion.iot.commons.bean.IOTBaseItemBean baseItem = mBaseItem;

        // The null check happens at tap time, so taps before setClickListener, or after it is
        // cleared to null, do nothing; the item passed along may still be null.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            // Passes the tapped view and the item set at the moment of the tap, which can differ
            // from the views on screen if setBaseItem ran and its rebind has not.
            clickListener.onClick(callbackArg_0, baseItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): baseItem
        flag 2 (0x4L): null
        flag 3 (0x8L): baseItem.rightIconVisible ? View.VISIBLE : View.GONE, false
        flag 4 (0x10L): baseItem.rightIconVisible ? View.VISIBLE : View.GONE, true
        flag 5 (0x20L): baseItem.rightTextVisible ? View.VISIBLE : View.GONE, false
        flag 6 (0x40L): baseItem.rightTextVisible ? View.VISIBLE : View.GONE, true
        flag 7 (0x80L): baseItem.leftTopTextVisible ? View.VISIBLE : View.GONE, false
        flag 8 (0x100L): baseItem.leftTopTextVisible ? View.VISIBLE : View.GONE, true
        flag 9 (0x200L): baseItem.leftBottomTextVisible ? View.VISIBLE : View.GONE, false
        flag 10 (0x400L): baseItem.leftBottomTextVisible ? View.VISIBLE : View.GONE, true
        flag 11 (0x800L): baseItem.leftIconVisible ? View.VISIBLE : View.GONE, false
        flag 12 (0x1000L): baseItem.leftIconVisible ? View.VISIBLE : View.GONE, true
        flag 13 (0x2000L): baseItem.colorType == 1 ? color_66000000 : color_FFA924, false
        flag 14 (0x4000L): baseItem.colorType == 1 ? color_66000000 : color_FFA924, true
    flag mapping end*/
}
