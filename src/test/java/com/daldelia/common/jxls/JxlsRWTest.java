/*
 * Runs JxlsRW on the example's template and import files: export must fill the first sheet's
 * second row with the user's three properties and write nothing for a missing template, and import
 * must print one bracketed line per kept row.
 */
package com.daldelia.common.jxls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daldelia.admin.domain.User;

/**
 * Runs on the example's files under example/.
 */
public class JxlsRWTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void exportFillsTheTemplateWithTheUser() throws Exception {
		User user = new User();
		user.setUser_id("7");
		user.setUser_name("李四");
		user.setSex("女");
		File dest = new File(folder.getRoot(), "user.xls");
		JxlsRW.exportExcel("example/template.xls", user, dest.getPath());

		// getCell takes column then row, both zero-based, so (0, 1) is the first cell of the
		// second row.
		Sheet sheet = Workbook.getWorkbook(dest).getSheet(0);
		assertEquals("7", sheet.getCell(0, 1).getContents());
		assertEquals("李四", sheet.getCell(1, 1).getContents());
		assertEquals("女", sheet.getCell(2, 1).getContents());

		File none = new File(folder.getRoot(), "none.xls");
		// The call must return without throwing, or the assertion below would never run.
		JxlsRW.exportExcel(new File(folder.getRoot(), "no-template.xls").getPath(), user, none.getPath());
		assertFalse(none.exists());
	}

	@Test
	public void readPrintsOneLineForEachNonBlankRow() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// UTF-8 on both sides keeps the Chinese values intact; the finally block restores the
		// console even when readExcel throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new JxlsRW().readExcel("example/users-import.xml", "example/users.xls");
		} finally {
			System.setOut(console);
		}
		// trim drops the final break and \r\n is added back, while inner breaks are compared
		// literally, so println must emit \r\n. A row failing validation is still printed, with
		// its messages in the __ERROR fields.
		assertEquals("[user_id=1,user_name=张三,sex=男,user_id__ERROR=null,user_name__ERROR=null]\r\n"
				+ "[user_id=2,user_name=李四,sex=女,user_id__ERROR=null,user_name__ERROR=null]\r\n"
				+ "[user_id=abc,user_name=一二三四五六七八九十十一,sex=未知,user_id__ERROR=用户编号: 必须为整数,"
				+ "user_name__ERROR=用户名最大长度为20个英文字符或10个汉字]\r\n"
				+ "[user_id=3,user_name=王五,sex=女,user_id__ERROR=null,user_name__ERROR=null]\r\n",
				out.toString("UTF-8").trim() + "\r\n");
	}
}
