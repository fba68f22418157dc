package com.obtaro.lonsdale.entries.mynotice;

import com.obtaro.lonsdale.entries.ProductionsData;

import java.util.ArrayList;

/**
 * @Description: data
 */
public class MyNoticeResBody {
	/**
	 * 分页信息
	 */
	public MyNoticePageItem page_item;

	/**
	 * 条目总和(内容)
	 */
	public ArrayList<ProductionsData> item;
}
