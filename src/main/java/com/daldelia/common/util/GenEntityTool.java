/*
 * Holds the state shared by the code generators: a connection and schema name, the table list read
 * from information_schema, and the current table's column names, types and comments, which are set
 * from outside. It also supplies snake_case name conversions and a file writer with a chosen
 * encoding. getConn() must return an open connection before genAllTableName runs.
 */
package com.daldelia.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代码生成工具基类：读取数据库的表名，保存当前表的字段信息，提供命名转换与写文件方法
 */
public class GenEntityTool {
	private Connection conn;
	//数据库名
	private String database;
	//生成文件存放的路径
	private String savePath;
	/**
	 * Only genAllTableName assigns it, so it is null until that call.
	 */
	private String[] tablenames;
	//小写的字段名
	private String[] colnames;
	//原始大小写的字段名
	private String[] colnamesOld;
	/**
	 * Protected so the Hibernate subclass can expose it through its own getter.
	 */
	protected String[] colTypes;
	//字段名 -> 字段注释
	private Map<String, String> colComment = new HashMap<String, String>();

	/**
	 * 从information_schema读取数据库getDatabase()中的所有表名
	 */
	public void genAllTableName() {
		List<String> names = new ArrayList<String>();
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					"SELECT TABLE_NAME FROM information_schema.TABLES WHERE TABLE_SCHEMA = ? ORDER BY TABLE_NAME");
			stmt.setString(1, getDatabase());
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				names.add(rs.getString("TABLE_NAME"));
			}
			// The connection argument is null, so only the result set and statement are passed for
			// closing.
			GenBaseDao.closeDB(rs, stmt, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs after the try, so after a failed query the names read so far become the array; it
		// is never null once this method returns.
		tablenames = names.toArray(new String[names.size()]);
	}

	/**
	 * "stu_score" 转为 "StuScore"
	 */
	public String formatPascal(String name) {
		StringBuilder sb = new StringBuilder();
		// Each underscore part is capitalised and the parts are joined: "stu_score" gives "Stu" +
		// "Score". Letters after the first keep their case, and an empty part from a double
		// underscore adds nothing.
		for (String part : name.split("_")) {
			sb.append(initcap(part));
		}
		return sb.toString();
	}

	/**
	 * "stu_score" 转为 "stuScore"
	 */
	public String formatCamel(String name) {
		String pascal = formatPascal(name);
		// Throws StringIndexOutOfBoundsException when the Pascal form is empty, as it is for an
		// empty name.
		return pascal.substring(0, 1).toLowerCase() + pascal.substring(1);
	}

	/**
	 * 首字母大写："name" 转为 "Name"
	 */
	public String initcap(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/**
	 * 按指定编码把内容写入文件，写入成功返回true
	 */
	public boolean writeStringToFile(String path, String content, String encoding) {
		Writer writer = null;
		try {
			// An unknown encoding name raises UnsupportedEncodingException, which is an
			// IOException, so the method returns false.
			writer = new OutputStreamWriter(new FileOutputStream(path), encoding);
			writer.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// close flushes the buffered text; an error here is only printed and leaves the return
			// value already chosen.
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String[] getTablenames() {
		return tablenames;
	}

	public String[] getColnames() {
		return colnames;
	}

	public void setColnames(String[] colnames) {
		this.colnames = colnames;
	}

	public void setColnamesOld(String[] colnamesOld) {
		this.colnamesOld = colnamesOld;
	}

	public void setColTypes(String[] colTypes) {
		this.colTypes = colTypes;
	}

	public Map<String, String> getColComment() {
		return colComment;
	}
}
