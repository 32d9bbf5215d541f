/*
 * Holds a list of Child items and an ImageView, with plain getters and setters and no other logic;
 * both fields stay null until set.
 */
package com.norvaza.Account;

import android.widget.ImageView;

import java.util.ArrayList;

public class Parent {

    private ArrayList<Child> children;
    private ImageView image;

    public ArrayList<Child> getChildren() {
        return children;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public void setChildren(ArrayList<Child> children) {
        this.children = children;
    }

}
