/*
 * One production entered in an activity: image paths, owner and activity ids, and pixel size data.
 */
package com.obtaro.lonsdale.entries;

/**
 * @Description: 参加某活动的作品列表的详情信息类
 */
public class JoinedProductionsItem {
	public String id;
	public String picture;
	public String artwork_picture;
	public String activity_id;
	public String user_id;

	/**高度**/
	public int height;
	/**宽度**/
	public int width;
	/**图片尺寸**/
	public Picture_sizes picture_sizes;
}
