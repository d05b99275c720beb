/*
 * Immutable pair of a label and a drawable for one statistics entry, set once by the constructor
 * and only read afterwards.
 */
package com.jallatec.newhdconcrete.entity;

import android.graphics.drawable.Drawable;

/**
 * 首页统计入口: title and icon.
 */
public class HomePageListEntity {
    private final String title;
    private final Drawable image;

    public HomePageListEntity(String title, Drawable image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }
}
