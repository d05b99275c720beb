/*
 * Implements ImageLoader with Glide. Each method starts a request bound to the ImageView's
 * context, applies one of the preset RequestOptions, and loads into that view. The presets differ
 * in placeholder and error images and in caching. Three of the four load methods center-crop and
 * prefer RGB_565 decoding. loadPreImage skips the memory cache and keeps Glide's default scaling.
 * clearMemoryCache empties Glide's memory cache through the application context.
 */
package com.jallatec.newhdconcrete.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;

public class GlideLoader implements ImageLoader {
    /**
     * The two public static presets are not applied by any method in this class; they are there
     * for callers to pass to Glide themselves.
     */
    public static RequestOptions mOption2 = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.my_head)
            .error(R.mipmap.my_head);
    public static RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .error(R.mipmap.no_image);
    /**
     * Shared by loadImage and loadImage2. The same image shows while loading and on error.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.no_image1)
            .error(R.mipmap.no_image1);
    /**
     * Unlike mOptions, this sets no placeholder, only an error image.
     */
    private RequestOptions mOptions1 = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .error(R.mipmap.no_image);
    /**
     * No centerCrop or format is set here. Only the memory cache is skipped, so each call decodes
     * the image again, while the disk cache keeps Glide's default behavior.
     */
    private RequestOptions mPreOptions = new RequestOptions()
            .skipMemoryCache(true)
            .error(R.mipmap.no_image);

    @Override
    public void loadImage1(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(path)
                .apply(mOptions1)
                .into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext())
                .load(path)
                .apply(mOptions)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String path) {
        //跳过内存缓存加载
        Glide.with(imageView.getContext())
                .load(path)
                .apply(mPreOptions)
                .into(imageView);
    }

    @Override
    public void loadImage2(ImageView imageView, Drawable res) {
        // Passes an already built Drawable through Glide so it gets the same crop, placeholder and
        // error handling as loadImage.
        Glide.with(imageView.getContext())
                .load(res)
                .apply(mOptions)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(CustomApplication.gContext).clearMemory();
    }
}
