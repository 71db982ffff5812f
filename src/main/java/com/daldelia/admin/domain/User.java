/*
 * Mutable bean of three string properties with plain getters and setters; the example fills it
 * through the setters and passes it to JxlsRW.exportExcel as the template's data.
 */
package com.daldelia.admin.domain;

/**
 * 用户，属性名与导入配置中的字段名相同。
 */
public class User {
	private String user_id;
	private String user_name;
	private String sex;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
