package com.obtaro.lonsdale.entries;

import java.util.List;

/**
 * The list sits behind accessors and stays null until setAtricle_list is called.
 */
public class Data {
	private List<Atricle_list> atricle_list;

	public List<Atricle_list> getAtricle_list() {
		return atricle_list;
	}

	public void setAtricle_list(List<Atricle_list> atricle_list) {
		this.atricle_list = atricle_list;
	}

}
