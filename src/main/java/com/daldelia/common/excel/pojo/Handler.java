/*
 * Mutable bean for one handler entry of the import configuration; type decides how action is read,
 * and properties keeps the name/value pairs in the order addProperty receives them.
 */
package com.daldelia.common.excel.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean类，表示XML文件中handler标签映射对象：名称、创建类型（class或spring）、类名或spring bean名与属性
 */
public class Handler {
	private String name;
	private String type;
	private String action;
	/**
	 * Starts empty, so it is never null, and getProperties hands out this live list rather than a
	 * copy.
	 */
	private List<Property> properties = new ArrayList<Property>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public List<Property> getProperties() {
		return properties;
	}

	public void addProperty(Property property) {
		this.properties.add(property);
	}
}
