package com.obtaro.lonsdale.view;

import java.io.Serializable;

/**
 * 图片的加载类
 */
public interface ImageLoader extends Serializable{
}
