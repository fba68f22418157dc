/*
 * One form field entry: name, type, title and value.
 */
package com.obtaro.lonsdale.entries.taglist;

/**
 * @Description: connector_form_value--------------
 */
public class TagConnectorFormValue {

	public String name;
	public String type;
	public String title;
	public String value;
}
