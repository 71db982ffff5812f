/*
 * Loads JDBC settings once from a classpath properties file into static fields, then offers static
 * helpers that open a connection, bind positional parameters, run a prepared statement and close
 * resources. executeSQL and executeQuery each open and close their own connection, while execute
 * works on a connection the caller supplies and leaves it open. Query results come back as JSTL
 * Result objects, which hold the rows in memory so the ResultSet and statement can be closed
 * before returning. Failures are printed or logged and turned into null or -1 rather than thrown.
 */
package com.daldelia.common.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.servlet.jsp.jstl.sql.Result;
import javax.servlet.jsp.jstl.sql.ResultSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenBaseDao {
	private static String driverName = "";
	private static String userName = "";
	private static String userPwd = "";
	private static String url = "";
	/**
	 * Resolved through the class loader, so the file must sit under prop/ on the classpath rather
	 * than on the file system.
	 */
	private static String path = "prop/database.properties";
	private static Properties props = new Properties();
	private static Log log = LogFactory.getLog(GenBaseDao.class);
	static {
		// The file is read from the classpath at prop/database.properties and closed after
		// loading. If it is missing or cannot be read, the four settings keep their empty-string
		// defaults and only a stack trace is printed.
		try (InputStream in = GenBaseDao.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new FileNotFoundException(path);
			}
			props.load(in);
			driverName = props.getProperty("driverClassName");
			userName = props.getProperty("username");
			userPwd = props.getProperty("password");
			url = props.getProperty("url");
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Loads the driver class named in the properties, then asks DriverManager for a connection.
	 * Any exception, such as a missing driver class or rejected credentials, is printed and yields
	 * null, so every caller must check for null.
	 */
	public static Connection getConnection() {
        try {
            Class.forName(driverName).newInstance();
            return DriverManager.getConnection(url, userName, userPwd);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.print("数据库连接失败!");
        }
        return null;
    }

	/**
	 * Closes the result set, then the statement, then the connection, and any argument may be
	 * null. If one close throws SQLException, the later ones are skipped and the exception is only
	 * logged at debug level.
	 */
	public static void closeDB(ResultSet rs, PreparedStatement pstmt,Connection conn) {
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
			if (conn != null) {
				if (!conn.isClosed()) {
					conn.close();
				}
				conn = null;
			}
		} catch (SQLException e) {
			log.debug("*****数据库关闭失败*****", e);
		}
	}
	
	private static void setParam(Object[] param, PreparedStatement pstmt)
			throws SQLException {
		// JDBC parameter indices start at 1, so param[0] binds to the first "?". A null array
		// binds nothing.
		if (param != null) {
			for (int i = 0; i < param.length; i++) {
				pstmt.setObject(i + 1, param[i]);
			}
		}
	}

	/**
	 * Runs an update when flag is 0 and a query for any other value, so an update call always
	 * returns null. The caller's connection is left open, which lets several calls share it; the
	 * caller must close it.
	 */
	public static Result execute(String preparedSql, String[] param,int flag,Connection conn)  {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Result result = null;
		try {
			pstmt = conn.prepareStatement(preparedSql);
			setParam(param, pstmt);
			if (flag == 0) { // 非查询操作 UPDATE DELETE INSERT
				pstmt.executeUpdate();
			} else { // 查询操作
				rs = pstmt.executeQuery();
				if (rs != null){
					result = ResultSupport.toResult(rs);
				}
			}
		} catch (SQLException e) {
			log.debug("*****BaseDao执行execute异常：*****", e);
			return null;
		} finally {
			closeDB(rs, pstmt, null);
		}
		return result;
	}
	
	/**
	 * Opens and closes its own connection. Returns the affected row count, or -1 when no
	 * connection can be had or on SQLException.
	 */
	public static int executeSQL(String preparedSql, String[] param) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = -1;
		try {
			conn = GenBaseDao.getConnection();
			if (conn == null) {
				return -1;
			}
			pstmt = conn.prepareStatement(preparedSql);
			setParam(param, pstmt);
			num = pstmt.executeUpdate();
		} catch (SQLException e) {
			log.debug("*****BaseDao执行executeSQL异常：*****", e);
			return -1;
		} finally {
			GenBaseDao.closeDB(null, pstmt, conn);
		}
		return num;
	}
	
	/**
	 * Opens and closes its own connection. Returns null when no connection can be had or on
	 * SQLException.
	 */
	public static Result executeQuery(String preparedSql, String[] param) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = GenBaseDao.getConnection();
			if (conn == null) {
				return null;
			}
			pstmt = conn.prepareStatement(preparedSql);
			setParam(param, pstmt);
			rs = pstmt.executeQuery();
			// The Result is built before the finally block closes rs, pstmt and conn, so the rows
			// are already copied out when the resources go away.
			return ResultSupport.toResult(rs);
		} catch (SQLException e) {
			log.debug("*****BaseDao执行executeQuery异常：*****", e);
			return null;
		} finally {
			GenBaseDao.closeDB(rs, pstmt, conn);
		}
	}
	public static void main(String[] args) {
		

	}

}
