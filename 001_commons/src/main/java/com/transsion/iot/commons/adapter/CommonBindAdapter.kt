/*
 * Supplies static binding-adapter functions that let layout XML connect a RecyclerView to its
 * adapter and list, and style list rows. Images are loaded through Glide with a crop chosen by an
 * integer image-type code, and row height is picked from an integer size code. These codes are the
 * type and size values of ImageType and ItemSize, which IOTBaseItemBean exposes through
 * getImageType and getItemSize.
 */
package com.transsion.iot.commons.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.transsion.iot.commons.R
import com.transsion.iot.commons.constant.ImageType
import com.transsion.iot.commons.constant.ItemSize
import kotlin.jvm.JvmStatic

@Keep
object CommonBindAdapter {

    @JvmStatic
    @BindingAdapter(value = ["setAdapter","submitList"], requireAll = true)
    fun <T, B : ViewDataBinding, V : RecyclerView.ViewHolder?> setAdapter(
        recyclerView: RecyclerView, adapter: RecyclerView.Adapter<V>,
        list: List<T>?
    ) {
        // The adapter is set first, then cast to BaseDataBindingAdapter so the list can be
        // submitted; any other adapter class fails that cast with a ClassCastException. requireAll
        // means this runs only when both attributes are set in XML.
        recyclerView.adapter = adapter
        (adapter as BaseDataBindingAdapter<T, B>).submitList(list)
    }

    @JvmStatic
    @BindingAdapter("addItemDecoration")
    fun addItemDecoration(recyclerView: RecyclerView, decor: RecyclerView.ItemDecoration) {
      // Adds to the decorations already on the RecyclerView rather than replacing them.
      recyclerView.addItemDecoration(decor)
    }
    
    @JvmStatic
    @BindingAdapter(value = ["setImgResourceRemote", "setPlaceHolder","setImgType"], requireAll = true)
    fun setImgResourceRemote(
       imageView: ImageView, remoteUrl: String?,
       localDrawable: Drawable?, imageType: Int
    ) {
       // With no URL, the local drawable becomes the image itself; if it is also null, nothing is
       // loaded and the view keeps whatever it showed before.
       if (TextUtils.isEmpty(remoteUrl)) {
          // IMG_SQUARE loads uncropped; IMG_ROUND and any unknown code both get a circle crop.
          var options =
             if (imageType == ImageType.IMG_ROUND.type) {
                RequestOptions.circleCropTransform()
             } else if (imageType == ImageType.IMG_SQUARE.type) {
                RequestOptions()
             } else {
                RequestOptions.circleCropTransform()
             }
          if (localDrawable != null) {
             Glide.with(imageView).load(localDrawable).apply(options).into(imageView)
          }
    
       }else{
          // Same type rule as the local branch, plus disk caching of both the source data and the
          // transformed result.
          var options =
             if (imageType == ImageType.IMG_ROUND.type) {
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).circleCrop()
             } else if (imageType == ImageType.IMG_SQUARE.type) {
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
             } else {
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).circleCrop()
             }
    
          // localDrawable serves here only as the placeholder shown while the URL loads.
          val requestBuilder = Glide.with(imageView).load(remoteUrl).placeholder(localDrawable).apply(options)
          // For URLs ending in .webp, FitCenter is requested for plain bitmaps and, through
          // WebpDrawableTransformation, for animated WebP drawables. Optional means the load does
          // not fail for a result type that has no matching transformation.
          if (remoteUrl?.endsWith(".webp") == true){
             val fitCenter: Transformation<Bitmap> = FitCenter()
             requestBuilder.optionalTransform(fitCenter)
                .optionalTransform(
                   WebpDrawable::class.java, WebpDrawableTransformation(fitCenter)
                )
          }
          
          requestBuilder.into(imageView)
       }
       
    }
    @JvmStatic
    @BindingAdapter("setItemHeight")
    fun setItemHeight( viewGroup: ViewGroup, itemSize :Int){
       // SIZE_MEDIUM gets dp_70; SIZE_SMALL and any other code get dp_60. The height is written
       // into the existing layoutParams, so the view must already have them when this runs.
       viewGroup.layoutParams.height=  if(itemSize==ItemSize.SIZE_SMALL.size){
          viewGroup.context.resources.getDimensionPixelSize(R.dimen.dp_60)
       }else if (itemSize == ItemSize.SIZE_MEDIUM.size){
          viewGroup.context.resources.getDimensionPixelSize(R.dimen.dp_70)
       }else{
          viewGroup.context.resources.getDimensionPixelSize(R.dimen.dp_60)
       }
       
    }
}
