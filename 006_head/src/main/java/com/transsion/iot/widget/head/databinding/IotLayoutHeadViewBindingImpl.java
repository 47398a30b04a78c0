/*
 * Copies a HeadData model onto the head layout's views and forwards their click and check events
 * back to that model. Two dirty bits drive it: setHeadData sets 0x1 and invalidateAll sets 0x2.
 * Either bit makes executeBindings refresh text, colors, sizes, images and visibility, while only
 * 0x2 attaches the listeners. The constructor ends with invalidateAll, so the first pass wires the
 * listeners and later setHeadData calls only update the displayed values. Events arrive through
 * five callback objects, each tagged with a source id that the _internalCallback methods route to
 * HeadData's handlers.
 */
package com.transsion.iot.widget.head.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.iot.widget.head.BR;
import com.transsion.iot.widget.head.IOTHeadView;

public class IotLayoutHeadViewBindingImpl extends IotLayoutHeadViewBinding implements com.transsion.iot.widget.head.generated.callback.OnCheckedChangeListener.Listener, com.transsion.iot.widget.head.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no id-only views, mapBindings collects exactly the views the
     * layout tags for binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The row container at binding index 5; its clicks arrive as source id 3.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback4;
    /**
     * Each listener is built once in the constructor and reused, and carries the source id the
     * callback methods switch on: 1 left image, 2 right image, 3 container row, 4 check change, 5
     * check box click.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public IotLayoutHeadViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 7-slot array indexed by the layout's binding
        // tags, with slot 0 holding the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private IotLayoutHeadViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 6 check box, 1 left image, 2 right image, 3 right text, 4 title and 5
        // container; the field count is 0 because no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tags that were used to find each view are cleared once the view has been captured.
        this.cbSelect.setTag(null);
        this.ivLeftImg.setTag(null);
        this.ivRightImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.tvRightText.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it later.
        setRootTag(root);
        // listeners
        mCallback4 = new com.transsion.iot.widget.head.generated.callback.OnCheckedChangeListener(this, 4);
        mCallback2 = new com.transsion.iot.widget.head.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.transsion.iot.widget.head.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.transsion.iot.widget.head.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.transsion.iot.widget.head.generated.callback.OnClickListener(this, 1);
        // Must come last: it sets flag 0x2, and the rebind it schedules attaches the listener
        // objects created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone already makes executeBindings refresh
                // every value and attach the listeners, so a pending 0x1 adds nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setHeadData or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // headData is the only variable; any other id returns false so the caller knows it was not
        // applied.
        if (BR.headData == variableId) {
            setHeadData((IOTHeadView.HeadData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeadData(@Nullable IOTHeadView.HeadData HeadData) {
        // Null is accepted; the next pass then shows every bound view with its default value.
        this.mHeadData = HeadData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then schedules a rebind instead of updating the
        // views right away; executePendingBindings forces the pass sooner.
        notifyPropertyChanged(BR.headData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setHeadData arriving during a pass
        // raises a fresh bit and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headDataTitle = null;
        int headDataTitleColor = 0;
        boolean headDataLeftVisible = false;
        int headDataRightTextColor = 0;
        android.graphics.drawable.Drawable headDataLeftImg = null;
        android.graphics.drawable.Drawable headDataRightImg = null;
        boolean headDataCheckBoxVisible = false;
        boolean headDataRightVisible = false;
        float headDataRightTextSize = 0;
        float headDataTitleSize = 0;
        int textUtilsIsEmptyHeadDataRightTextViewGONEViewVISIBLE = 0;
        int headDataCheckBoxVisibleViewVISIBLEViewGONE = 0;
        boolean headDataCheckBoxChecked = false;
        com.transsion.iot.widget.head.IOTHeadView.HeadData headData = mHeadData;
        int headDataLeftVisibleViewVISIBLEViewGONE = 0;
        int headDataRightVisibleViewVISIBLEViewGONE = 0;
        boolean textUtilsIsEmptyHeadDataRightText = false;
        java.lang.String headDataRightText = null;

        // Mask 0x3 covers both a new model (0x1) and a full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every local keeps its default: null text and images, color 0,
                // size 0 and unchecked, and the check box, both images and the right text all
                // become GONE.
                if (headData != null) {
                    // read headData.title
                    headDataTitle = headData.getTitle();
                    // read headData.titleColor
                    headDataTitleColor = headData.getTitleColor();
                    // read headData.leftVisible
                    headDataLeftVisible = headData.getLeftVisible();
                    // read headData.rightTextColor
                    headDataRightTextColor = headData.getRightTextColor();
                    // read headData.leftImg
                    headDataLeftImg = headData.getLeftImg();
                    // read headData.rightImg
                    headDataRightImg = headData.getRightImg();
                    // read headData.checkBoxVisible
                    headDataCheckBoxVisible = headData.getCheckBoxVisible();
                    // read headData.rightVisible
                    headDataRightVisible = headData.getRightVisible();
                    // read headData.rightTextSize
                    headDataRightTextSize = headData.getRightTextSize();
                    // read headData.titleSize
                    headDataTitleSize = headData.getTitleSize();
                    // read headData.checkBoxChecked
                    headDataCheckBoxChecked = headData.getCheckBoxChecked();
                    // read headData.rightText
                    headDataRightText = headData.getRightText();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (headDataLeftVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (headDataCheckBoxVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (headDataRightVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read headData.leftVisible ? View.VISIBLE : View.GONE
                headDataLeftVisibleViewVISIBLEViewGONE = ((headDataLeftVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read headData.checkBoxVisible ? View.VISIBLE : View.GONE
                headDataCheckBoxVisibleViewVISIBLEViewGONE = ((headDataCheckBoxVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read headData.rightVisible ? View.VISIBLE : View.GONE
                headDataRightVisibleViewVISIBLEViewGONE = ((headDataRightVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read TextUtils.isEmpty(headData.rightText)
                textUtilsIsEmptyHeadDataRightText = android.text.TextUtils.isEmpty(headDataRightText);
            if ((dirtyFlags & 0x3L) != 0) {
                if (textUtilsIsEmptyHeadDataRightText) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(headData.rightText) ? View.GONE : View.VISIBLE
                textUtilsIsEmptyHeadDataRightTextViewGONEViewVISIBLE = ((textUtilsIsEmptyHeadDataRightText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The checked state is pushed from the model on every pass, while the check box's own
            // listeners are attached separately, only under flag 0x2.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbSelect, headDataCheckBoxChecked);
            // Each visibility flag maps true to VISIBLE and false to GONE, so a hidden view takes
            // no space in the layout.
            this.cbSelect.setVisibility(headDataCheckBoxVisibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivLeftImg, headDataLeftImg);
            this.ivLeftImg.setVisibility(headDataLeftVisibleViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivRightImg, headDataRightImg);
            this.ivRightImg.setVisibility(headDataRightVisibleViewVISIBLEViewGONE);
            // This visibility depends only on whether rightText is empty: rightVisible true with
            // rightText "" shows ivRightImg and hides tvRightText, while rightText "ON" shows the
            // text whatever rightVisible says.
            this.tvRightText.setVisibility(textUtilsIsEmptyHeadDataRightTextViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRightText, headDataRightText);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.tvRightText, headDataRightTextSize);
            this.tvRightText.setTextColor(headDataRightTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, headDataTitle);
            this.tvTitle.setTextColor(headDataTitleColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.tvTitle, headDataTitleSize);
        }
        // The listeners are attached only on a full invalidate, which the constructor triggers, so
        // they are set once and stay in place across model changes.
        if ((dirtyFlags & 0x2L) != 0) {

            // The check box gets both a click listener (source 5) and a checked-change listener
            // (source 4), so one tap reaches HeadData through both handlers.
            this.cbSelect.setOnClickListener(mCallback5);
            // With a null InverseBindingListener there is no two-way binding, so a tap never
            // writes checkBoxChecked back into the model here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbSelect, mCallback4, (androidx.databinding.InverseBindingListener)null);
            this.ivLeftImg.setOnClickListener(mCallback1);
            this.ivRightImg.setOnClickListener(mCallback2);
            this.mboundView5.setOnClickListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // headData != null
        boolean headDataJavaLangObjectNull = false;
        // headData.checkBoxChecked
        boolean headDataCheckBoxChecked = false;
        // headData
        com.transsion.iot.widget.head.IOTHeadView.HeadData headData = mHeadData;



        // With a null model the event is dropped; sourceId is not consulted because 4 is the only
        // checked-change source.
        headDataJavaLangObjectNull = (headData) != (null);
        if (headDataJavaLangObjectNull) {



            headDataCheckBoxChecked = headData.getCheckBoxChecked();

            // Passes on the check box and its new state exactly as the CompoundButton reports
            // them.
            headData.onCheckedChange(callbackArg_0, callbackArg_1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The case ids match those given to the OnClickListener objects in the constructor; 4 has
        // no case because it belongs to the checked-change listener.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // headData != null
                boolean headDataJavaLangObjectNull = false;
                // headData
                com.transsion.iot.widget.head.IOTHeadView.HeadData headData = mHeadData;



                headDataJavaLangObjectNull = (headData) != (null);
                if (headDataJavaLangObjectNull) {


                    headData.onLeftImgClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // headData != null
                boolean headDataJavaLangObjectNull = false;
                // headData
                com.transsion.iot.widget.head.IOTHeadView.HeadData headData = mHeadData;



                headDataJavaLangObjectNull = (headData) != (null);
                if (headDataJavaLangObjectNull) {


                    headData.onRightImgClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // headData != null
                boolean headDataJavaLangObjectNull = false;
                // headData
                com.transsion.iot.widget.head.IOTHeadView.HeadData headData = mHeadData;



                headDataJavaLangObjectNull = (headData) != (null);
                if (headDataJavaLangObjectNull) {


                    // The container row reports to the same handler as the right image, passing
                    // the row view itself as the argument.
                    headData.onRightImgClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // headData != null
                boolean headDataJavaLangObjectNull = false;
                // headData
                com.transsion.iot.widget.head.IOTHeadView.HeadData headData = mHeadData;



                headDataJavaLangObjectNull = (headData) != (null);
                if (headDataJavaLangObjectNull) {


                    // A check box click also lands here, after the checked-change callback for the
                    // same tap has run.
                    headData.onRightImgClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
