/*
 * Holds a face image and its thumbnail in private fields with plain getters and setters. The
 * accessor names keep the underscore, which gives the property name face_thumbnail.
 */
package com.obtaro.lonsdale.entity;

/**
 * @Title: UpdateFaceBean.java 
 * @Package com.obtaro.lonsdale.entity 
 */

public class UpdateFaceBean {

	private String face;
	private String face_thumbnail;
	public void setFace(String face) {
		this.face = face;
	}
	public String getFace() {
		return face;
	}
	public void setFace_thumbnail(String face_thumbnail) {
		this.face_thumbnail = face_thumbnail;
	}
	public String getFace_thumbnail() {
		return face_thumbnail;
	}
	
}
