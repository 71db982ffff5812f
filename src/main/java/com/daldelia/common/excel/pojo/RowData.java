/*
 * Stores one Excel row as a string map of field name to cell text. Field errors live in the same
 * map under field+"__ERROR", and the row-level error flag is also mirrored into the map as "true"
 * or "false". Recording any field error marks the whole row as in error.
 */
package com.daldelia.common.excel.pojo;

import java.util.HashMap;
import java.util.Map;

public class RowData {
	
	private static final long serialVersionUID = 5599325222674011404L;

	private static final String ERROR_SUFFIX = "__ERROR";
	
	private static final String IS_ROW_ERROR = "isRowError";
	
	private boolean bRowError = false;
	
	private Map<String, String> dataMap = new HashMap<String, String>();
	
// start get and set method ------------------------------------------------------------------------------
	
	public void put(String field, String value) {
		
		// put/get and putField/getField read and write the same map.
		this.dataMap.put(field, value);
	}
	
	public String get(String field){
		
		return this.dataMap.get(field);
	}
	
	public void putField(String field, String value)
	{
		this.dataMap.put(field, value);
	}
	
	public String getField(String field)
	{
		return this.dataMap.get(field);
	}
	
	public void putFieldError(String field, String errorHint)
	{
		this.dataMap.put(field + ERROR_SUFFIX, errorHint);
		// Once set here, the row error flag stays true until setRowError(false) is called.
		setRowError(true);
	}
	
	public String getFieldError(String field)
	{
		return this.dataMap.get(field + ERROR_SUFFIX);
	}
	
	public boolean isFieldError(String field)
	{
		// An error is present whenever the suffixed key maps to a non-null value, even an empty
		// hint.
		String errorHint = this.dataMap.get(field + ERROR_SUFFIX);
		if(errorHint != null)
			return true;
		return false;
	}

	public boolean isRowError() 
	{
		return this.bRowError;
	}

	public void setRowError(Boolean bRowError) 
	{
		this.bRowError = bRowError;
		// Copied into the map so that code reading only fields, such as getField("isRowError"),
		// sees the flag.
		this.putField(IS_ROW_ERROR, String.valueOf(bRowError));
	}
	
	
// end get and set method ------------------------------------------------------------------------------

}
