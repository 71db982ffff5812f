/*
 * Name/value pair appended to a Handler's list through addProperty; both fields stay null until
 * their setters run.
 */
package com.daldelia.common.excel.pojo;

/**
 * Bean类，表示XML文件中property标签映射对象：value为空时取行中同名字段的值
 */
public class Property {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
