/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a small working
 * replacement with only the members this app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Shows an image from a URL in an ImageView; hands on to Universal Image Loader, which the app configures. */
public class BitmapUtils {
    private int loadFailedImage;

    public BitmapUtils(Context context, String diskCachePath) {
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void display(ImageView view, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(loadFailedImage).showImageForEmptyUri(loadFailedImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
