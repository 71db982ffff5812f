/*
 * Adds per-column lengths to the generator state and maps MySQL data type names to Java class
 * names for the Hibernate generators.
 */
package com.daldelia.common.util;

/**
 * Hibernate代码生成工具基类：在GenEntityTool之上保存字段长度，并把MySQL类型转为Java类型
 */
public class GenHEntityTool extends GenEntityTool {
	//字符类型字段的长度，其他类型为"null"
	private String[] colLens;

	/**
	 * MySQL的数据类型转为Java类型名：整数类型为Integer，float为Float，其他数值类型为Double，
	 * 日期时间类型为Date，其余为String
	 */
	public String sqlType2JavaTypeSimple2(String dataType) {
		// matches needs the whole string to fit, so "BIGINT" maps to Integer but "int(11)" falls
		// through to String; a null type throws NullPointerException.
		String type = dataType.toLowerCase();
		if (type.matches("tinyint|smallint|mediumint|int|integer|bigint|bit|bool|boolean")) {
			return "java.lang.Integer";
		} else if (type.equals("float")) {
			return "java.lang.Float";
		} else if (type.matches("double|decimal|numeric|real")) {
			return "java.lang.Double";
		} else if (type.matches("date|datetime|timestamp|time|year")) {
			return "java.util.Date";
		}
		return "java.lang.String";
	}

	public String[] getColTypes() {
		return colTypes;
	}

	public String[] getColLens() {
		return colLens;
	}

	public void setColLens(String[] colLens) {
		this.colLens = colLens;
	}
}
