/*
 * Defines loading into an ImageView from a path or a Drawable, plus clearing the memory cache. It
 * extends Serializable, so any implementation can be stored wherever a Serializable is accepted.
 */
package com.jallatec.newhdconcrete.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void loadImage1(ImageView imageView, String path);

    void loadImage(ImageView imageView, String path);

    void loadPreImage(ImageView imageView, String path);

    void loadImage2(ImageView imageView, Drawable res);

    void clearMemoryCache();
}
