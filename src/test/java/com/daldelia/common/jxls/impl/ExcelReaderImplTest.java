/*
 * Drives ExcelReaderImpl on small workbooks that xls writes with jxl into a temporary folder.
 * readConfig loads a column, validation and handler configuration from a path or a stream, then
 * getSheetRows returns one RowData per imported row holding field values and per-field errors. The
 * tests fix header and blank-row skipping, trimming, one-based rowNum values, generated error
 * text, handler order, the endRow limit and the messages of refused input.
 */
package com.daldelia.common.jxls.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.StaticApplicationContext;

import com.daldelia.common.excel.handler.ExcelImportHandler;
import com.daldelia.common.excel.handler.HandlerSchedule;
import com.daldelia.common.excel.pojo.RowData;

public class ExcelReaderImplTest {

	/** Records "tag:user_id" each time it runs. */
	public static class RecordingHandler implements ExcelImportHandler {
		/**
		 * Static so every instance, however it is built, appends to one list the test can read;
		 * setUp clears it because it outlives each test.
		 */
		static final List<String> calls = new ArrayList<String>();
		private String tag;
		private String user_id;

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		/**
		 * tag and user_id come from the handler's configured properties, so each entry shows which
		 * handler ran and on which row value.
		 */
		public void doHandler(RowData row) {
			calls.add(tag + ":" + user_id);
		}
	}

	/**
	 * Throws on every row, standing for a handler whose failure the import must survive.
	 */
	public static class FailingHandler implements ExcelImportHandler {
		public void doHandler(RowData row) {
			throw new IllegalStateException("handler failed");
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit builds a new test instance per test, so each test gets a fresh reader and no
	 * configuration carries over.
	 */
	private final ExcelReaderImpl reader = new ExcelReaderImpl();

	private String config;

	@Before
	public void setUp() {
		RecordingHandler.calls.clear();
		// getPath yields a usable file path only while test resources sit in a directory, which
		// readConfig(String) needs.
		config = getClass().getResource("/import-config.xml").getPath();
	}

	private File xls(String[]... rows) throws Exception {
		File file = folder.newFile();
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		WritableSheet sheet = workbook.createSheet("sheet", 0);
		// Each string becomes a text cell at (column c, row r); an empty array leaves that sheet
		// row without cells, giving a blank row.
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		// write must come before close for the cells to reach the file.
		workbook.write();
		workbook.close();
		return file;
	}

	private File users() throws Exception {
		// Five sheet rows: a header, a valid row padded with spaces, a blank row, a row with an
		// empty id and a ten-character name, and a row with a non-numeric id, an eleven-character
		// name and an unlisted sex.
		return xls(new String[] { "用户编号", "用户名", "性别" },
				new String[] { " 1 ", " 张三 ", "男" },
				new String[] {},
				new String[] { "", "一二三四五六七八九十", "女" },
				new String[] { "x", "一二三四五六七八九十十", "未知" });
	}

	@Test
	public void importChecksEachCellAndKeepsBadCellsAsFieldErrors() throws Exception {
		reader.readConfig(config);
		List<RowData> rows = reader.getSheetRows(users().getPath(), 0);

		// Three, not five: the header lies before the configured start row and the blank row is
		// dropped.
		assertEquals(3, rows.size());
		RowData good = rows.get(0);
		// rowNum is one-based: the first data row sits at index 1 and reports "2".
		assertEquals("2", good.get("rowNum"));
		// The padded " 1 " comes back trimmed.
		assertEquals("1", good.getField("user_id"));
		assertEquals("张三", good.getField("user_name"));
		assertFalse(good.isRowError());

		RowData empty = rows.get(1);
		// Reports "4" although the blank row above was skipped, so numbers follow sheet positions,
		// not list positions.
		assertEquals("4", empty.get("rowNum"));
		assertEquals("用户编号不能为空", empty.getFieldError("user_id"));
		// Each Chinese character counts as two toward maxLength 20: ten give 20 and pass, while
		// the eleven in the last row give 22 and fail.
		assertFalse("ten Chinese characters fit maxLength 20", empty.isFieldError("user_name"));
		// One field error is enough to mark the whole row.
		assertTrue(empty.isRowError());

		// The blank row before it left empty-value failures behind; they must not show here.
		RowData bad = rows.get(2);
		assertEquals("用户编号: 必须为整数", bad.getFieldError("user_id"));
		assertEquals("用户名最大长度为20个英文字符或10个汉字", bad.getFieldError("user_name"));
		assertEquals("性别只能填写男或女", bad.getFieldError("sex"));
		assertTrue(bad.isRowError());
	}

	@Test
	public void importFromStreams() throws Exception {
		reader.readConfig(new FileInputStream(config));
		List<RowData> rows = reader.getSheetRows(new FileInputStream(users()), 0);
		// The stream overloads must give the same values; the empty id stays an empty string
		// rather than null.
		assertEquals(Arrays.asList("1", "", "x"),
				Arrays.asList(rows.get(0).getField("user_id"), rows.get(1).getField("user_id"), rows.get(2).getField("user_id")));
	}

	@Test
	public void aRegExFailureWithoutHintGetsAGeneratedMessage() throws Exception {
		// No hint is configured, so the message is built from the column's desc followed by fixed
		// text; startRow 1 and endRow 1 select the sheet's first row, index 0.
		reader.readConfig(new ByteArrayInputStream(("<worksheets><worksheet number=\"0\" startRow=\"1\" endRow=\"1\">"
				+ "<sheetColumn col=\"0\" name=\"sex\" desc=\"性别\"><columnValid regEx=\"男|女\" /></sheetColumn>"
				+ "</worksheet></worksheets>").getBytes("UTF-8")));
		RowData row = reader.getSheetRows(xls(new String[] { "未知" }).getPath(), 0).get(0);
		assertTrue(row.isFieldError("sex"));
		assertEquals("性别格式不正确", row.getFieldError("sex"));
	}

	@Test
	public void handlersRunWithTheirPropertiesAndAFailingOneDoesNotStopTheImport() throws Exception {
		StaticApplicationContext context = new StaticApplicationContext();
		// Registers the handler class as the singleton bean springHandler plus a HandlerSchedule;
		// refresh must run before getBean.
		context.registerSingleton("springHandler", RecordingHandler.class);
		context.registerSingleton("handlerSchedule", HandlerSchedule.class);
		context.refresh();
		// The schedule taken from the context is given to the reader before the configuration is
		// read.
		reader.setHandlerSchedule(context.getBean(HandlerSchedule.class));
		reader.readConfig(getClass().getResource("/handlers-config.xml").getPath());
		// One header row and two data rows, with user_id values 7 and 8.
		List<RowData> rows = reader.getSheetRows(xls(new String[] { "header" }, new String[] { "7" }, new String[] { "8" }).getPath(), 0);
		assertEquals(2, rows.size());
		// Per row, cell handlers run, then row handlers, then the spring bean, and row 7 is
		// finished before row 8 starts; the two-row result shows the import went on past the
		// configured handlers.
		assertEquals(Arrays.asList("cell:7", "row:7", "spring:7", "cell:8", "row:8", "spring:8"), RecordingHandler.calls);
		context.close();
	}

	@Test
	public void moreRowsThanEndRowAllowsIsRefused() throws Exception {
		reader.readConfig(config);
		// Six data rows after the header exceed the configuration's limit of five, so getSheetRows
		// throws instead of returning rows.
		File file = xls(new String[] { "header" }, new String[] { "1" }, new String[] { "2" }, new String[] { "3" },
				new String[] { "4" }, new String[] { "5" }, new String[] { "6" });
		try {
			reader.getSheetRows(file.getPath(), 0);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("Excel文件导入条数过大，一次最多可导入5条记录", e.getMessage());
		}
	}

	@Test
	public void missingFilesAndAConfigWithoutWorksheetAreRefused() throws Exception {
		String[] expected = { "配置文件不存在", "excel配置文件格式错误,没有worksheet配置", "excel文件不存在" };
		// i picks the case; fail carries the expected message so a case that does not throw is
		// named, and its AssertionError is not caught by the IllegalArgumentException handler.
		for (int i = 0; i < expected.length; i++) {
			try {
				if (i == 0) {
					reader.readConfig(new File(folder.getRoot(), "none.xml").getPath());
				} else if (i == 1) {
					// Well-formed XML with no worksheet element.
					reader.readConfig(new ByteArrayInputStream("<worksheets/>".getBytes("UTF-8")));
				} else {
					// A valid configuration is loaded first so that only the missing workbook can
					// cause the refusal.
					reader.readConfig(config);
					reader.getSheetRows(new File(folder.getRoot(), "none.xls").getPath(), 0);
				}
				fail(expected[i]);
			} catch (IllegalArgumentException e) {
				assertEquals(expected[i], e.getMessage());
			}
		}
	}

	@Test
	public void rowCountsFromFileAndStream() throws Exception {
		reader.readConfig(config);
		File file = users();
		// Counts all five sheet rows, header and blank row included, unlike the three that
		// getSheetRows returns.
		assertEquals(5, reader.getSheetRowCounts(file.getPath(), 0));
		assertEquals(5, reader.getSheetRowCounts(new FileInputStream(file), 0));
	}
}
