/*
 * Helpers for filling an Excel template from a User and for reading a sheet into rows. Export
 * turns the user's readable bean properties into a name-to-value map, which XLSTransformer
 * substitutes into the template file and writes to the destination path. Reading loads the XML
 * column config first, then parses sheet 0 of the workbook and prints each row's user fields and
 * error hints.
 */
package com.daldelia.common.jxls;

import com.daldelia.admin.domain.User;
import com.daldelia.common.excel.pojo.RowData;
import com.daldelia.common.jxls.impl.ExcelReaderImpl;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.jxls.exception.ParsePropertyException;
import net.sf.jxls.transformer.XLSTransformer;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

/**
 * 简化XLS读写操作。   
 *
 */
public class JxlsRW {
	/**
	 * 将user写入到xls  使用反射
	 * @param xlsFileName
	 * @param user
	 * @param destFilePath
	 */
	public static void exportExcel(String xlsFileName, User user, String destFilePath){
				
		Map<String, Object> beanParams = null;
		try {
			// The map holds one entry per readable property, including "class". Template
			// expressions refer to properties by these names.
			beanParams = PropertyUtils.describe(user);
		} catch (IllegalAccessException e1) {
			// Exceptions are printed and execution continues, so the transform still runs with
			// beanParams possibly null.
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		
		XLSTransformer transformer = new XLSTransformer();
		try {
			transformer.transformXLS(xlsFileName, beanParams, destFilePath);
		} catch (ParsePropertyException e) {
			e.printStackTrace();
		} catch (InvalidFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void readExcel(String xmlFileName, String excelFileName)
	{
		ExcelReader excelReader = new ExcelReaderImpl();
		// The config must be loaded before getSheetRows, which relies on it to map columns to
		// fields.
		excelReader.readConfig(xmlFileName);
		List<RowData> rowDatas = excelReader.getSheetRows(excelFileName, 0);
		// getSheetRows returns null when sheet 0 has no config or no columns: nothing is printed.
		if (rowDatas == null) {
			rowDatas = Collections.emptyList();
		}
		
		StringBuilder sBuilder = new StringBuilder();
		for(RowData rowData : rowDatas)
		{
			sBuilder.append("[user_id=" + rowData.getField("user_id"));
			sBuilder.append(",user_name=" + rowData.getField("user_name"));
			sBuilder.append(",sex=" + rowData.getField("sex"));
			// Reads the keys that RowData.putFieldError writes, so a field without an error prints
			// null.
			sBuilder.append(",user_id__ERROR=" + rowData.getField("user_id__ERROR"));
			sBuilder.append(",user_name__ERROR=" + rowData.getField("user_name__ERROR"));
			sBuilder.append("]");
			sBuilder.append("\r\n");
		}
		System.out.println(sBuilder.toString());
	}

}
