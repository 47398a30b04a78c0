/*
 * Holds the display state of a list row: left icon and texts, right text and icon, and the size,
 * image and color codes that the binding adapters read. The is…Show checks let layout XML hide
 * absent parts. The get… methods turn enums into the integer codes that CommonBindAdapter
 * compares.
 */
package com.transsion.iot.commons.bean

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.transsion.iot.commons.constant.ColorType
import com.transsion.iot.commons.constant.ImageType
import com.transsion.iot.commons.constant.ItemSize

abstract class IOTBaseItemBean {
    
    var mLeftIconUrl: String? = null

    var mLeftIconLocal:Drawable?=null

    var mLeftTopText: String? = null

    var mLeftBottomText: String? = null

    var mRightText: String? = null

    var mRightIconLocal: Drawable?=null

    var mItemSize:ItemSize = ItemSize.SIZE_SMALL

    var mImageType: ImageType = ImageType.IMG_ROUND
    var mColorType:ColorType = ColorType.COLOR_NOT
    
    fun isLeftIconShow():Boolean{
        // The icon shows when there is either a non-empty URL or a local drawable, matching
        // setImgResourceRemote, which falls back to the drawable when the URL is empty.
        return !TextUtils.isEmpty(mLeftIconUrl)|| mLeftIconLocal!= null
    }
    fun isLeftTopShow(): Boolean {
        return !TextUtils.isEmpty(mLeftTopText)
    }
    fun isLeftBottomShow(): Boolean {
        return !TextUtils.isEmpty(mLeftBottomText)
    }
    fun isRightTextShow(): Boolean {
        return !TextUtils.isEmpty(mRightText)
    }
    fun isRightIconShow(): Boolean {
        return mRightIconLocal != null
    }

    fun getItemSize(): Int {
        return mItemSize.size
    }

    fun getColorType(): Int {
        return mColorType.type
    }
    fun getImageType(): Int {
        return mImageType.type
    }
    
  
  /**
   * Two beans are equal only when they are the same instance, so any comparison through equals
   * treats a separately built bean with identical fields as different.
   */
  override fun equals(other: Any?): Boolean {
    return this===other
  }

  override fun hashCode(): Int {
    // Kotlin's hashCode on a nullable value returns 0 for null, so each unset field contributes 0.
    var result = mLeftIconUrl.hashCode()
    result = 31 * result + (mLeftIconLocal?.hashCode() ?: 0)
    result = 31 * result + mLeftTopText.hashCode()
    result = 31 * result + mLeftBottomText.hashCode()
    result = 31 * result + mRightText.hashCode()
    result = 31 * result + mRightIconLocal.hashCode()
    result = 31 * result + mItemSize.hashCode()
    result = 31 * result + mImageType.hashCode()
    result = 31 * result + mColorType.hashCode()
    return result
  }
  
  
    
    
}
