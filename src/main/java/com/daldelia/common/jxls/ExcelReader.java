package com.daldelia.common.jxls;

import com.daldelia.common.excel.pojo.RowData;

import java.io.InputStream;
import java.util.List;

/**
 * Reads Excel sheets into RowData according to an XML configuration. JxlsRW calls readConfig
 * before getSheetRows and passes sheetIndex 0.
 */
public interface ExcelReader 
{
	/**
	 * 读取Excel配置文件
	 * @param xmlFileName Excel配置文件名
	 */
	public void readConfig(String xmlFileName);
	
	/**
	 * 读取Excel配置文件
	 * @param inputStream Excel配置文件输入流
	 */
	public void readConfig(InputStream inputStream);
	
	/**
	 * 获取Excel文件行对象集合
	 * @param excelFile Excel文件路径
	 * @param sheetIndex 页签编号
	 * @return 行对象集合
	 */
	public List<RowData> getSheetRows(String excelFile, int sheetIndex);
	
	/**
	 * 获取Excel字节流的行对象集合
	 * @param inputStream Excel输入流
	 * @param sheetIndex 页签编号
	 * @return 行对象集合
	 */
	public List<RowData> getSheetRows(InputStream inputStream, int sheetIndex);
	
	/**
	 * 获取Excel字节流的页签行数
	 * @param inputStream Excel输入流
	 * @param sheetIndex 页签编号
	 * @return 行数
	 */
	public int getSheetRowCounts(InputStream inputStream, int sheetIndex);
	
	/**
	 * 获取Excel文件的页签行数
	 * @param excelFile Excel文件路径
	 * @param sheetIndex 页签编号
	 * @return 行数
	 */
	public int getSheetRowCounts(String excelFile, int sheetIndex);

}
