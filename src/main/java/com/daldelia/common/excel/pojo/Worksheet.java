/*
 * Mutable bean for one configured worksheet: which sheet, the one-based row range to import, its
 * column definitions and its row-level handlers.
 */
package com.daldelia.common.excel.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean类，表示XML文件中worksheet标签映射对象：页签编号、导入的起止行（从1开始）、列与行处理器
 */
public class Worksheet {
	private int number;
	private int startRow;
	private int endRow;
	/**
	 * Both lists start empty and are never null; the getters return the live lists, in the order
	 * the add methods were called.
	 */
	private List<SheetColumn> sheetColumns = new ArrayList<SheetColumn>();
	private List<Handler> handlers = new ArrayList<Handler>();

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public List<SheetColumn> getSheetColumns() {
		return sheetColumns;
	}

	public void addSheetColumn(SheetColumn sheetColumn) {
		this.sheetColumns.add(sheetColumn);
	}

	public List<Handler> getHandlers() {
		return handlers;
	}

	public void addHandler(Handler handler) {
		this.handlers.add(handler);
	}
}
