/*
 * Reads spreadsheet rows into RowData objects according to a sheet layout that Commons Digester
 * parses from an XML config. readConfig must run first: it fills the worksheets list, which
 * getSheetRows and getSheetRowCounts search by sheet number, and without it both return null or 0.
 * The file-name variants open a stream, delegate to the stream variant and close the stream
 * afterwards. For each row from the configured start row to the sheet's last row, each configured
 * column's cell is trimmed, validated and passed to column handlers, then row handlers run through
 * a lazily created HandlerSchedule. Most failures are logged and then thrown as
 * IllegalArgumentException.
 */
package com.daldelia.common.jxls.impl;

import com.daldelia.common.excel.handler.HandlerSchedule;
import com.daldelia.common.excel.pojo.ColumnValid;
import com.daldelia.common.excel.pojo.Handler;
import com.daldelia.common.excel.pojo.RowData;
import com.daldelia.common.excel.pojo.SheetColumn;
import com.daldelia.common.excel.pojo.Worksheet;
import com.daldelia.common.jxls.ExcelReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * excel文件读取接口实现
 * 
 */
public class ExcelReaderImpl implements ExcelReader {
    
    private static final Logger logger = Logger.getLogger(ExcelReaderImpl.class);
    
    /**
     * Sheet layouts from the latest readConfig call; each call replaces the list, and it stays
     * null until the first call.
     */
    private List<Worksheet>     worksheets;
    
    /**
     * Shared by every read on this instance; either injected through the setter or created on the
     * first handler run in doHandler.
     */
    private HandlerSchedule     handlerSchedule;

    @Override
    public void readConfig(String xmlFileName) {
        FileInputStream xmlFileInputStream = null;
        try {
            File xmlFile = new File(xmlFileName);
            xmlFileInputStream = new FileInputStream(xmlFile);
        } catch (FileNotFoundException e) {
            // The FileNotFoundException is not attached as a cause, so only the message reaches
            // the caller.
            logger.error("配置文件不存在, 文件名：" + xmlFileName);
            throw new IllegalArgumentException("配置文件不存在");
        }
        // Delegates to the stream version, which does all validation; the file is closed after.
        try (FileInputStream in = xmlFileInputStream) {
            readConfig(in);
        } catch (IOException e) {
            logger.error("读excel配置文件出错");
            throw new IllegalArgumentException("读excel配置文件出错", e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readConfig(InputStream xmlInputStream) {
        if (xmlInputStream == null) {
            logger.error("excel配置文件流为空");
            throw new IllegalArgumentException("excel配置文件流为空");
        }
        
        String digesterRuleFile = "com/daldelia/common/jxls/impl/digester-rule.xml";
        Digester digester = DigesterLoader.createDigester(super.getClass().getClassLoader().getResource(
            digesterRuleFile));
        // Disabling external entities is best effort: if the parser rejects either feature, only a
        // warning is logged and parsing still goes ahead.
        try {
            //禁止解析外部实体
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            logger.warn(e);
        }
        try {
            // The unchecked cast relies on the digester rules producing a List of Worksheet as the
            // root object.
            this.worksheets = (List<Worksheet>) digester.parse(xmlInputStream);
        } catch (IOException e) {
            logger.error("读excel配置文件出错");
            throw new IllegalArgumentException("读excel配置文件出错", e);
        } catch (SAXException e) {
            logger.error("excel配置文件格式错误");
            throw new IllegalArgumentException("excel配置文件格式错误", e);
        }
        // A config that parses but yields no worksheets is rejected as malformed, though the field
        // has already been overwritten by then.
        if (this.worksheets == null || this.worksheets.size() == 0) {
            logger.error("excel配置文件格式错误,没有worksheet配置");
            throw new IllegalArgumentException("excel配置文件格式错误,没有worksheet配置");
        }
    }

    @Override
    public List<RowData> getSheetRows(String excelFileName, int sheetNum) {
        // Only null and empty names are rejected here; a blank name falls through to the
        // file-not-found branch.
        if (excelFileName == null || excelFileName.length() == 0) {
            logger.error("excel文件名或excel配置文件名为空");
            throw new IllegalArgumentException("excel文件名或excel配置文件名为空");
        }
        FileInputStream excelFileInputStream = null;
        try {
            File excelFile = new File(excelFileName);
            excelFileInputStream = new FileInputStream(excelFile);
        } catch (FileNotFoundException e) {
            logger.error("excel文件不存在");
            throw new IllegalArgumentException("excel文件不存在");
        }
        try (FileInputStream in = excelFileInputStream) {
            return getSheetRows(in, sheetNum);
        } catch (IOException e) {
            logger.error("读excel文件失败");
            throw new IllegalArgumentException("读excel文件失败", e);
        }
    }

    @Override
    public List<RowData> getSheetRows(InputStream excelInputStream, int sheetNum) {
        if (excelInputStream == null) {
            logger.error("excel文件流或excel配置文件流为空");
            throw new IllegalArgumentException("excel文件流或excel配置文件流为空");
        }
        Workbook workbook = null;
        try {
            // Builds the whole workbook from the stream; a stream that is not a readable BIFF
            // workbook raises BiffException.
            workbook = Workbook.getWorkbook(excelInputStream);
        } catch (BiffException e) {
            logger.error("读excel文件失败");
            throw new IllegalArgumentException("读excel文件失败", e);
        } catch (IOException e) {
            logger.error("读excel文件失败");
            throw new IllegalArgumentException("读excel文件失败", e);
        }
        // Returns null, not an empty list, when no workbook, sheet, matching config or columns are
        // found; the workbook is closed on every way out.
        if (workbook == null) {
            return null;
        }
        Sheet sheet = workbook.getSheet(sheetNum);
        if (sheet == null) {
            workbook.close();
            return null;
        }
        // The same sheetNum passed to jxl's getSheet is matched against Worksheet.getNumber, so
        // config numbers must use jxl's sheet indexing.
        Worksheet worksheet = this.getWorksheet(sheetNum);
        if (worksheet == null) {
            workbook.close();
            return null;
        }
        List<SheetColumn> sheetColumns = worksheet.getSheetColumns();
        if (sheetColumns == null || sheetColumns.size() == 0) {
            workbook.close();
            return null;
        }
        // Start and end rows are 1-based and inclusive: start 2 and end 101 give a limit of 101 -
        // 2 + 1 = 100 rows.
        int fromRow = worksheet.getStartRow();
        int toRow = worksheet.getEndRow();
        //计算最大允许导入的行数
        int maxCanImportRows = toRow - fromRow + 1;
        logger.debug("StartRow:" + fromRow +"    EndRow:" + toRow + "   最大可导入行数：" + 
                maxCanImportRows);
        
        //计算实际读到的行数
        int maxRow = this.getSheetRowCount(workbook, sheetNum);
        logger.debug("从excel文件中读取的最大行数为：" + maxRow);
        //导入行数的最大行不能超过excel文件实际的总行数
        if (toRow > maxRow) {
            toRow = maxRow;
        }
        List<RowData> rowList = new ArrayList<RowData>();
        // Indices run from startRow - 1 up to the last sheet row; the configured end row only
        // takes effect through the row-count limit checked after each add.
        for (int row = fromRow - 1; row < maxRow; row++) {
            // Counts cells that are either missing or blank: with 3 columns that are all blank the
            // count reaches 3, and the row is skipped.
            int nullCellNum = 0; //空单元格数
            RowData rowData = new RowData();
            
            //存储excel文件中的实际行号
            String actualCurRowNum = String.valueOf(row + 1);
            // Stores the 1-based sheet row number, so index 4 is stored as "5".
            rowData.put("rowNum", actualCurRowNum);
            
            for (SheetColumn sheetColumn : sheetColumns) {
                String cellValue = null;
                try {
                    // getCell throws for a column outside the sheet; that cell counts as empty and
                    // gets no field, no validation and no handlers.
                    cellValue = sheet.getCell(sheetColumn.getCol(), row).getContents();
                } catch (Exception e) {
                    nullCellNum++;
                    continue;
                }
                // trimToEmpty turns null into "", so every column that exists still gets a field,
                // even when its value is blank.
                cellValue = StringUtils.trimToEmpty(cellValue);
                if (StringUtils.isBlank(cellValue)) {
                    nullCellNum++;
                }
                rowData.putField(sheetColumn.getName(), cellValue);
                
                //校验字段正确性
                ColumnValid columnValid = sheetColumn.getColumnValid();
                // The validator receives the trimmed value and the column description; a failure
                // records a field error, but the row is still kept.
                if (columnValid != null && !columnValid.isValid(cellValue, sheetColumn.getDesc())) {
                    rowData.putFieldError(sheetColumn.getName(), columnValid.getMessage());
                }
                
                //执行单元格处理器
                this.doHandler(sheetColumn.getHandlers(), rowData);
            }
            //某行中所有单元格都为空时，忽略该行
            if (nullCellNum >= sheetColumns.size()) {
                // A skipped row runs no row handlers and does not count toward the limit, though
                // column handlers have already run on it.
                continue;
            }
            
            //执行行处理器
            this.doHandler(worksheet.getHandlers(), rowData);
            
            rowList.add(rowData);
            // The check follows the add, so with a limit of 100 the 101st non-empty row throws;
            // the workbook is closed first and no partial list is returned.
            if (rowList.size() > maxCanImportRows) {
                workbook.close();
                throw new IllegalArgumentException("Excel文件导入条数过大，一次最多可导入" 
                        + maxCanImportRows + "条记录"); 
            }
        
        }
        workbook.close();
        if (logger.isDebugEnabled()) {
            logger.debug("读取excel文件成功，成功读出行数="+rowList.size());
        }
        return rowList;
    }
    
    /**
     * 计算excel文件的实际总行数
     * @param workbook
     * @param sheetNum
     * @return
     */
    private int getSheetRowCount(Workbook workbook, int sheetNum) {
        // Returns jxl's row count for the sheet, or 0 when the workbook or sheet is absent.
        if (workbook == null) {
            return 0;
        }
        Sheet sheet = workbook.getSheet(sheetNum);
        if (sheet == null) {
            return 0;
        }
        return sheet.getRows();
    }

    /**
     * 获取worksheet
     * @param sheetNum
     * @return
     */
    private Worksheet getWorksheet(int sheetNum) {
        // Linear search; when two configs share a number, the first one in the list wins.
        if (this.worksheets == null) {
            return null;
        }
        for (Worksheet worksheet : this.worksheets) {
            if (worksheet.getNumber() == sheetNum) {
                return worksheet;
            }
        }
        return null;
    }
    
    
    @Override
    public int getSheetRowCounts(String excelFileName, int sheetNum) {
        // Mirrors the file-name variant of getSheetRows: opens the file, delegates to the stream
        // variant and closes the stream.
        if (excelFileName == null || excelFileName.length() == 0) {
            logger.error("excel文件名或excel配置文件名为空");
            throw new IllegalArgumentException("excel文件名或excel配置文件名为空");
        }
        FileInputStream excelFileInputStream = null;
        try {
            File excelFile = new File(excelFileName);
            excelFileInputStream = new FileInputStream(excelFile);
        } catch (FileNotFoundException e) {
            logger.error("excel文件不存在");
            throw new IllegalArgumentException("excel文件不存在");
        }
        try (FileInputStream in = excelFileInputStream) {
            return getSheetRowCounts(in, sheetNum);
        } catch (IOException e) {
            logger.error("读excel文件失败");
            throw new IllegalArgumentException("读excel文件失败", e);
        }
    }

    @Override
    public int getSheetRowCounts(InputStream excelInputStream, int sheetNum) {
        // Returns the raw sheet row count, including header and blank rows, not the number
        // getSheetRows would return; it returns 0 when the sheet has no config or no columns.
        if (excelInputStream == null) {
            logger.error("excel文件流或excel配置文件流为空");
            throw new IllegalArgumentException("excel文件流或excel配置文件流为空");
        }
        Workbook workbook = null;
        try {
            workbook = Workbook.getWorkbook(excelInputStream);
        } catch (BiffException e) {
            logger.error("读excel文件失败");
            throw new IllegalArgumentException("读excel文件失败", e);
        } catch (IOException e) {
            logger.error("读excel文件失败");
            throw new IllegalArgumentException("读excel文件失败", e);
        }
        if (workbook == null) {
            return 0;
        }
        Sheet sheet = workbook.getSheet(sheetNum);
        if (sheet == null) {
            workbook.close();
            return 0;
        }
        Worksheet worksheet = this.getWorksheet(sheetNum);
        if (worksheet == null) {
            workbook.close();
            return 0;
        }
        List<SheetColumn> sheetColumns = worksheet.getSheetColumns();
        if (sheetColumns == null || sheetColumns.size() == 0) {
            workbook.close();
            return 0;
        }
        int maxRow = this.getSheetRowCount(workbook, sheetNum);
        workbook.close();
        return maxRow;
    }
    
    /**
     * 执行处理器列表
     * @param handlerList
     * @param rowData
     */
    private void doHandler(List<Handler> handlerList, RowData rowData) {
        // Does nothing when there are no handlers or no row, so columns and sheets without handler
        // config cost nothing.
        if (handlerList == null || handlerList.size() == 0 || rowData == null) {
            return;
        }
        // Any exception from creating the schedule or running the handlers is logged and
        // swallowed, so reading continues with the next column or row.
        try {
            if (this.handlerSchedule == null) {
                this.handlerSchedule = new HandlerSchedule();
            }
            this.handlerSchedule.excuteHandler(handlerList, rowData);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public HandlerSchedule getHandlerSchedule() {
        return handlerSchedule;
    }

    /**
     * Lets callers supply their own schedule; if none is set, doHandler creates a default one the
     * first time handlers are run.
     */
    public void setHandlerSchedule(HandlerSchedule handlerSchedule) {
        this.handlerSchedule = handlerSchedule;
    }
    
}
