/*
 * Checks GenBaseDao's static SQL helpers against the database they connect to. A scratch schema
 * with one table is dropped and re-created once for the class, and the table is emptied after
 * every test so inserted keys never collide. The tests fix the return conventions: null or -1 on
 * failure instead of an exception, and a caller's connection left open.
 */
package com.daldelia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;

import javax.servlet.jsp.jstl.sql.Result;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class GenBaseDaoTest {

	@BeforeClass
	public static void createTable() {
		// Dropping first lets the create succeed even when an earlier run left the schema behind.
		GenBaseDao.executeSQL("DROP DATABASE IF EXISTS daldelia_dao_test", null);
		GenBaseDao.executeSQL("CREATE DATABASE daldelia_dao_test", null);
		GenBaseDao.executeSQL("CREATE TABLE daldelia_dao_test.t_user (id INT PRIMARY KEY, name VARCHAR(20))", null);
	}

	@After
	public void clearTable() {
		GenBaseDao.executeSQL("DELETE FROM daldelia_dao_test.t_user", null);
	}

	@Test
	public void executeRunsUpdatesAndQueriesOnTheCallersConnection() throws Exception {
		Connection conn = GenBaseDao.getConnection();
		try {
			// With type 0 the statement runs as an update and null is returned; type 1 runs a
			// query and returns its rows.
			assertNull(GenBaseDao.execute("INSERT INTO daldelia_dao_test.t_user VALUES (?, ?)",
					new String[] { "1", "张三" }, 0, conn));
			Result result = GenBaseDao.execute("SELECT name FROM daldelia_dao_test.t_user WHERE id = ?",
					new String[] { "1" }, 1, conn);
			assertEquals(1, result.getRowCount());
			assertEquals("张三", result.getRows()[0].get("name"));
			// A failing query on the caller's connection yields null, and the connection stays
			// open for the caller.
			assertNull(GenBaseDao.execute("SELECT * FROM daldelia_dao_test.no_table", null, 1, conn));
			assertEquals(false, conn.isClosed());
		} finally {
			// Closing is left to the caller, who passes just the connection.
			GenBaseDao.closeDB(null, null, conn);
		}
	}

	@Test
	public void executeSQLReturnsTheChangedRowCountOrMinusOne() {
		// One multi-row insert changes two rows, returned as 2.
		assertEquals(2, GenBaseDao.executeSQL("INSERT INTO daldelia_dao_test.t_user VALUES (?, ?), (?, ?)",
				new String[] { "1", "a", "2", "b" }));
		assertEquals(1, GenBaseDao.executeSQL("UPDATE daldelia_dao_test.t_user SET name = ? WHERE id = ?",
				new String[] { "c", "2" }));
		// Id 1 already exists, so the key violation is reported as -1 rather than thrown.
		assertEquals(-1, GenBaseDao.executeSQL("INSERT INTO daldelia_dao_test.t_user VALUES (?, ?)",
				new String[] { "1", "duplicate key" }));
	}

	@Test
	public void executeQueryReturnsTheRowsOrNull() {
		GenBaseDao.executeSQL("INSERT INTO daldelia_dao_test.t_user VALUES (1, 'a'), (2, 'b')", null);
		Result result = GenBaseDao.executeQuery("SELECT id, name FROM daldelia_dao_test.t_user WHERE id > ? ORDER BY id",
				new String[] { "0" });
		assertEquals(2, result.getRowCount());
		// getRowsByIndex is indexed [row][column]; with ORDER BY id, [1][1] is the second row's
		// name.
		assertEquals("b", result.getRowsByIndex()[1][1]);
		// An unknown column yields null.
		assertNull(GenBaseDao.executeQuery("SELECT no_column FROM daldelia_dao_test.t_user", null));
	}
}
