/*
 * Describes a photo on the device: thumbnail, id, path, rotation angle, title and pixel
 * dimensions, all set directly by callers.
 */
package com.obtaro.lonsdale.entries;

public class LocalPhoto {

    /**
     * 缩略图
     */
    public String thumb;

    /**
     * 图片ID
     */
    public String imageId;
    /**
     * 图片的地址
     */
    public String pictureUrl;

    /**
     * 图片的旋转角度
     */
    public int orientation;

    /**
     * 标题
     */
    public String title;

    /**
     * 高度
     */
    public int height;

    /**
     * 宽度
     */
    public int width;
}
