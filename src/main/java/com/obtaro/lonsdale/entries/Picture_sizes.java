package com.obtaro.lonsdale.entries;

/**
 * @Description: 图片尺寸
 */
public class Picture_sizes {
	/**
	 * 高度
	 */
	public int height;
	/**
	 * 宽度
	 */
	public int width;
}
