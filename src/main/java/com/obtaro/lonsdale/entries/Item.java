/*
 * One feed entry: its kind, a raw unparsed payload string, optional handpicked users, and a local
 * position marker.
 */
package com.obtaro.lonsdale.entries;

import java.util.List;

public class Item {
	public String r_id;
	public String type;// 大标签的类型(头条/美图编辑/美图作者)
	public String create_te;
	public String status;
	public String id;
	public List<Handpick_user> handpick_user;// 有些类型没有
	public String type_name;
	public String data;// 标签包装的数据(未解析)(头条)
	
	public int radomUserPosition=-100000;//随机作者的序号(也是多个管家adapter的标识),[没有的话-100000]
}
