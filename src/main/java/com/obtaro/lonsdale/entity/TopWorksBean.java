/*
 * Holds one top-ranked work as public String fields. Even sort is text, so numeric ordering needs
 * parsing first.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: TopWorksBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class TopWorksBean {

	public String thumbnail;
	public String authory;
	public String title;
	public String yuefen;
	public String nian;
	public String img;
	public String sort;
	public String id;
	public String content;
	public String status;
}
