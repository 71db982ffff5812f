/*
 * Callback contract: receives each imported row to process it.
 */
package com.daldelia.common.excel.handler;

import com.daldelia.common.excel.pojo.RowData;

public interface ExcelImportHandler {

	public void doHandler(RowData row);
}
