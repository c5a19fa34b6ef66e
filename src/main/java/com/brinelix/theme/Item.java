package com.brinelix.theme;

import android.graphics.drawable.Drawable;

/**
 * One cell of CustomGridViewAdapter: the title and image it shows and the package id it keeps.
 */
public class Item {

    private String title;
    private Drawable image;
    private String packageId;

    public Item(String title, Drawable image, String packageId) {
        this.title = title;
        this.image = image;
        this.packageId = packageId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }

    public String getPackageId() {
        return packageId;
    }
}
