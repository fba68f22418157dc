/*
 * Plain data holder; the adapter shows its name, win_number and picture.
 */
package com.obtaro.lonsdale.entries;

public class Award_item {
	public String activity_awards_id;
	public String activity_id;
	public String name;
	public String picture;
	public String production_id;
	public String user_id;
	public int win_number;
}
