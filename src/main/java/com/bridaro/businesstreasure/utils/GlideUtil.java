/*
 * Wraps Glide image loading into an ImageView, with one fixed display style per method: plain with
 * a cross-fade, circle crop, rounded corners, or blur. Each method is generic in the source type
 * T, which is passed straight to Glide's load, so a URL, file, resource id or similar works alike.
 */
package com.bridaro.businesstreasure.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {


    /**
     * This is the only method that sets a cross-fade transition; the others set none.
     */
    public static <T> void setImage(Context context, T res, ImageView imageView) {
        Glide.with(context)
                .load(res)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static <T> void setCircleImage(Context context, T res, ImageView imageView) {
        Glide.with(context)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static <T> void setRoundImage(Context context, T res, int radius, ImageView imageView) {
        Glide.with(context)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0)))
                .into(imageView);
    }

    public static <T> void setBlurTransImage(Context context, T res, ImageView imageView) {
        Glide.with(context)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 4)))
                .into(imageView);
    }


}
