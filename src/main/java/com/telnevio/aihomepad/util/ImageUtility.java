package com.telnevio.aihomepad.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevio.aihomehd.pro.R;

/**
 * Shows pictures from their URL through the app's image loader (Universal Image Loader), cached
 * in memory and on disk.
 */
public class ImageUtility {

    /** A user's avatar: the default avatar stands in while it loads and when there is none. */
    public static final int TYPE_AVATAR = 1;

    public static void loadImage(ImageView view, String url, int type) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (type == TYPE_AVATAR) {
            options.showImageOnLoading(R.mipmap.ic_avatar_default)
                    .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                    .showImageOnFail(R.mipmap.ic_avatar_default);
        }
        ImageLoader.getInstance().displayImage(url, view, options.build());
    }
}
