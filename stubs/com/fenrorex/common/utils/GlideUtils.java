package com.fenrorex.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for the vendor image helper: hands the loading on to Glide, showing the placeholder
 * until the image is there.
 */
public class GlideUtils {
    public static void loadNetworkUrl(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(context.getResources().getDrawable(placeholder, null))).into(imageView);
    }
}
