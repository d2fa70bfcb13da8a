/*
 * Loads a Uri into an ImageView with Glide, which ties the request to the lifecycle of the view's
 * host.
 */
package com.zalvania.bangongli.glide;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(Uri uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }
}
