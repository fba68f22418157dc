/*
 * Read-only width and height pair, assignable only within this package.
 */
package com.obtaro.lonsdale.view;

public class Size {

    int width;

    int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
