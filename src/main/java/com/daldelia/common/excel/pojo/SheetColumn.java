/*
 * Mutable bean tying one zero-based cell index to a row field name, a description, an optional
 * validation rule and an ordered list of handlers.
 */
package com.daldelia.common.excel.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean类，表示XML文件中sheetColumn标签映射对象：列号（从0开始）、字段名、描述、列验证与单元格处理器
 */
public class SheetColumn {
	private int col;
	private String name;
	private String desc;
	/**
	 * Stays null until setColumnValid runs, which is how a column without validation looks.
	 */
	private ColumnValid columnValid;
	/**
	 * Never null; getHandlers returns this live list in insertion order.
	 */
	private List<Handler> handlers = new ArrayList<Handler>();

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ColumnValid getColumnValid() {
		return columnValid;
	}

	public void setColumnValid(ColumnValid columnValid) {
		this.columnValid = columnValid;
	}

	public List<Handler> getHandlers() {
		return handlers;
	}

	public void addHandler(Handler handler) {
		this.handlers.add(handler);
	}
}
