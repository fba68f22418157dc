/*
 * Wraps an ArticleBean list; the setter stores the given reference as is and the getter returns
 * it, possibly null.
 */
package com.obtaro.lonsdale.entries;

import com.obtaro.lonsdale.entity.ArticleBean;

import java.util.List;

public class Data {
	private List<ArticleBean> atricle_list;

	public List<ArticleBean> getAtricle_list() {
		return atricle_list;
	}

	public void setAtricle_list(List<ArticleBean> atricle_list) {
		this.atricle_list = atricle_list;
	}

}
