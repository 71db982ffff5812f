/*
 * Generates one Dao source file per table of the configured database and writes each under the
 * save path. genAllDao reads the table names. For each table, genDao queries
 * information_schema.COLUMNS and stores the column names (original and lowercased), data types and
 * comments in inherited fields. It then builds the class text through parseTop and
 * processAllDaoMethod, which read those column arrays, so genDao must fill them before parseTop
 * runs. The first column is treated as the key in every generated method, and each generated
 * method takes a Connection and hands its SQL to BaseDao.
 */
package com.daldelia.common.util;

import com.daldelia.common.dao.BaseDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class GenDaoTool extends GenEntityTool {
	
	
	//处理DAO生成的所有文件
	public void genAllDao() {
		Connection conn = BaseDao.getConnection();
		this.setConn(conn);
		// Table names are read before the loop because genDao replaces the stored connection with
		// its own and closes it, so the table-name connection is kept in conn and closed at the end.
		this.genAllTableName();
		for (int i = 0; i < this.getTablenames().length; i++) {
			this.genDao(this.getTablenames()[i]);
		}
		BaseDao.closeDB(null, null, conn);
	}

	//根据数据表名，生成Dao
	public void genDao(String tablename ){
		//查询字段名与字段注释
		this.setConn(BaseDao.getConnection());
		try {
			String sql = "SELECT COLUMN_NAME, COLUMN_COMMENT,DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = ?  AND TABLE_NAME = ?";  
			PreparedStatement stmt = this.getConn().prepareStatement(sql);
			stmt.setString(1, this.getDatabase());
			stmt.setString(2, tablename);
			ResultSet rs = stmt.executeQuery();
			// Each list is built with a leading comma that substring(1) strips below. A table with
			// no columns leaves an empty string, so substring(1) throws, the catch prints the
			// trace and no file is written.
			String ocol = "";
			String col = "";
			String colt = "";
			while (rs.next()) {
				// Comments are keyed by the original-case column name, while colnames holds the
				// lowercased form used in the generated SQL and getter names.
				this.getColComment().put(rs.getString("COLUMN_NAME"), rs.getString("COLUMN_COMMENT"));
				ocol = ocol + ","+rs.getString("COLUMN_NAME");
				col = col + "," + rs.getString("COLUMN_NAME").toLowerCase();
				colt = colt + "," + rs.getString("DATA_TYPE");
			}
			this.setColnamesOld(ocol.substring(1).split(","));
			this.setColnames(col.substring(1).split(","));
			this.setColTypes(colt.substring(1).split(","));
			
			
			// parseTop runs only after the three arrays are set, because processAllDaoMethod reads
			// them.
			String str = this.parseTop(tablename);
			boolean isFinish = this.writeStringToFile(this.getSavePath()+"/"+this.formatPascal(tablename)+"Dao.java",str,"UTF-8");
			System.out.println("执行结果："+ isFinish);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The finally closes this table's connection whether or not generation failed, so each
			// genDao call opens and releases its own connection.
			BaseDao.closeDB(null, null, this.getConn());
		}
	}

	//生成Dao类的头与尾
	private String  parseTop(String tablename ){
		StringBuffer sb = new StringBuffer();
		// The generated text uses \r\n line ends and tab indents. It imports the domain class from
		// com.daldelia.admin.domain, so the entity must be generated into that package.
		sb.append("package com.daldelia.admin.dao;\r\n\r\n");
		sb.append("import java.sql.Connection;\r\n");
		sb.append("import java.util.ArrayList;\r\n");
		sb.append("import java.util.List;\r\n");
		sb.append("import com.daldelia.common.dao.BaseDao;\r\n");
		sb.append("import com.daldelia.common.util.DateUtil;\r\n");
		sb.append("import com.daldelia.common.util.StringUtil;\r\n");
		sb.append("import com.daldelia.admin.domain."+this.formatPascal(tablename)+";\r\n\r\n");
		sb.append("public class "+this.formatPascal(tablename)+"Dao {\r\n\r\n");
		//添加处理代码-逐个方法添加
			this.processAllDaoMethod(sb, tablename);

		sb.append("}\r\n");
		return sb.toString();
		
	}
	
	//逐个完善Dao代码中的每个方法
	/**
	 * 添加增删改查方法处理
	 * @param sb
	 * @param tablename 表的名字
	 */
	private void processAllDaoMethod(StringBuffer sb,String tablename){
		//add方法：第一列为自增主键，插入null
		sb.append("	public int add"+this.formatPascal(tablename)+"("+this.formatPascal(tablename)+" "+this.formatCamel(tablename)+", Connection conn){\r\n");
		// Every column goes into the column list, but only columns after the first get a
		// placeholder and a getter. For columns id, name and age this yields INSERT INTO
		// t(id,name,age) values(null,?,?) with params getName() and getAge().
		sb.append("		String sql = \"INSERT INTO "+tablename+"(");
		String asks = "";
		String gets = "";
		for (int i = 0; i < this.getColnames().length; i++) {
			sb.append(this.getColnames()[i]);
			if(i>0){
				gets += "\t\t\t"+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[i])+"()";
			}
			// Commas go only between entries, so the last getter has none and the generated array
			// literal stays well formed.
			if(i!=this.getColnames().length-1){
				sb.append(",");
				asks += ",?";
				if(i>0){
					gets = gets + ",";
				}
			}
			if(i>0){
				gets += "\r\n";
			}
		}
		sb.append(") values(null");
		sb.append(asks+")\";\r\n");
		sb.append("		Object[] params = new Object[] {\r\n");
		sb.append(gets+"\r\n");
		sb.append("		};\r\n");
		sb.append("		return BaseDao.executeUpdate(sql, params, conn );\r\n");
		sb.append("	}\r\n\r\n");
		
		//按主键删除单条记录
		sb.append("	public int del"+this.formatPascal(tablename)+"("+"String "+this.getColnames()[0]+", Connection conn){\r\n");
		sb.append("		String sql = \"DELETE FROM "+tablename+" WHERE ");
		sb.append(this.getColnames()[0]+"=?\";");
		sb.append("\r\n\r\n");
		// The generated single delete parses its String key into an Integer before binding it.
		sb.append("		Object[] params = new Object[] { new Integer(");
		sb.append(this.getColnames()[0]+")};\r\n");
		sb.append("		return BaseDao.executeUpdate(sql, params, conn);\r\n");
		sb.append("	}\r\n\r\n");
		

		//按主键批量删除
		sb.append("	public int del"+this.formatPascal(tablename)+"s("+"String[] "+this.getColnames()[0]+"s, Connection conn){\r\n");
		// The generated batch delete builds one placeholder per key, so three keys give IN(?,?,?).
		// It binds the String array itself as the parameter array.
		sb.append("		StringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("		for (int i = 0; i <"+this.getColnames()[0]+"s.length; i++) {\r\n");
		sb.append("			sBuilder.append(\"?\");\r\n");
		sb.append("			if (i !="+this.getColnames()[0]+"s.length-1) {\r\n");
		sb.append("				sBuilder.append(\",\");\r\n");
		sb.append("			}\r\n");
		sb.append("		}\r\n");
		sb.append("		String sql = \"DELETE FROM "+tablename+" WHERE "+this.getColnames()[0]+" IN(\" +sBuilder.toString()+\")\";\r\n");
		sb.append("\r\n");
		sb.append("		Object[] params = "+this.getColnames()[0]+"s;\r\n");
		sb.append("\r\n");
		sb.append("		return BaseDao.executeUpdate(sql, params, conn);\r\n");
		sb.append("	}\r\n\r\n");

		//update方法
		sb.append("	public int update"+this.formatPascal(tablename)+"("+this.formatPascal(tablename)+" "+this.formatCamel(tablename)+", Connection conn){\r\n");
		sb.append("		StringBuilder sBuilder = new StringBuilder();\r\n");
		// Every column but the key is set from its getter, the key last: columns id, name, age give
		// "SET name=?,age=? where id = ?". A one-column table sets the key to itself.
		String sets = "";
		String setGets = "";
		for (int i = this.getColnames().length > 1 ? 1 : 0; i < this.getColnames().length; i++) {
			sets += (sets.length() > 0 ? "," : "") + this.getColnames()[i] + "=?";
			setGets += "\t\t\t"+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[i])+"(),\r\n";
		}
		sb.append("		sBuilder.append(\"UPDATE "+tablename+" SET "+sets+" \");\r\n");
		sb.append("\r\n");
		sb.append("		sBuilder.append(\"where "+this.getColnames()[0]+" = ? \");\r\n");
		sb.append("\r\n");
		// The key getter is appended after the SET getters so that the parameter order matches the
		// placeholders, with the WHERE placeholder last.
		sb.append("		Object[] params = new Object[] {\r\n"+setGets+"\t\t\t"+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[0])+"()\r\n		};\r\n");
		sb.append("		return BaseDao.executeUpdate(sBuilder.toString(), params, conn);\r\n");
		sb.append("	}\r\n\r\n");
		
		//get方法：查询单条记录
		sb.append("	public "+this.formatPascal(tablename)+" get"+this.formatPascal(tablename)+"("+this.formatPascal(tablename)+" "+this.formatCamel(tablename)+", Connection conn){\r\n");
		sb.append("		"+this.formatPascal(tablename)+" _"+this.formatCamel(tablename)+"=null;\r\n");
		sb.append("		StringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("		sBuilder.append(\"SELECT * FROM "+tablename+" WHERE 1=1\");\r\n");
		// The generated get adds the key filter only when the key getter is non-zero,
		// concatenating the value into the SQL. With 0 there is no filter, and the first row the
		// query returns is used.
		sb.append("		if ("+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[0])+"()!=0) {\r\n");
		sb.append("			sBuilder.append(\" and "+this.getColnames()[0]+" = \" + "+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[0])+"() +\" \");\r\n");
		sb.append("		}\r\n");
		sb.append("\r\n");
		sb.append("		List<Object> list = BaseDao.executeQuery("+this.formatPascal(tablename)+".class.getName(), sBuilder.toString(), null, conn);\r\n");
		sb.append("		if (list != null && list.size() > 0) {\r\n");
		sb.append("			 _"+this.formatCamel(tablename)+" = ("+this.formatPascal(tablename)+")list.get(0);\r\n");
		sb.append("		}\r\n");
		sb.append("		return _"+this.formatCamel(tablename)+";\r\n");
		sb.append("	}\r\n\r\n");
		
		
		
		//list方法：分页查询列表

		sb.append("	public List<"+this.formatPascal(tablename)+">  list"+this.formatPascal(tablename)+"s("+this.formatPascal(tablename)+" "+this.formatCamel(tablename)+", Connection conn){\r\n");
		sb.append("		List<"+this.formatPascal(tablename)+"> "+this.formatCamel(tablename)+"s = null;\r\n");
		sb.append("		StringBuilder sBuilder = new StringBuilder();\r\n");
		// The generated list wraps the filtered, key-ordered select in the derived table t, and
		// the limit is appended after it.
		sb.append("		sBuilder.append(\"SELECT * FROM (\");\r\n");
		sb.append("		sBuilder.append(\"SELECT * FROM "+tablename+" WHERE 1=1\");\r\n");
		sb.append("\r\n");
		sb.append("		if ("+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[0])+"()!=0) {\r\n");
		sb.append("			sBuilder.append(\" and "+this.getColnames()[0]+" = \" + "+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[0])+"() +\" \");\r\n");
		sb.append("		}\r\n");
		sb.append("		sBuilder.append(\" order by "+this.getColnames()[0]+" asc) t\");\r\n\r\n");
		

		// Paging is skipped when getStart() returns -1. Start 20 with limit 10 appends " limit
		// 20,10".
		sb.append("		if ("+this.formatCamel(tablename)+".getStart() != -1) {\r\n");
		sb.append("			sBuilder.append(\" limit \" + "+this.formatCamel(tablename)+".getStart() + \",\" + "+this.formatCamel(tablename)+".getLimit());\r\n");
		sb.append("		}\r\n\r\n");
		
		sb.append("		List<Object> list = BaseDao.executeQuery("+this.formatPascal(tablename)+".class.getName(), sBuilder.toString(), null, conn);\r\n");
		sb.append("		if (list != null && list.size() > 0) {\r\n");
		// The generated list stays null, not empty, when the query returns no rows.
		sb.append("			"+this.formatCamel(tablename)+"s = new ArrayList<"+this.formatPascal(tablename)+">();\r\n");
		sb.append("			for (Object object : list) {\r\n");
		sb.append("				"+this.formatCamel(tablename)+"s.add(("+this.formatPascal(tablename)+")object);\r\n");
		sb.append("			}\r\n");
		sb.append("		}\r\n");
		sb.append("		return "+this.formatCamel(tablename)+"s;\r\n");
		sb.append("	}\r\n\r\n");
		
		//listCount方法：查询记录总数
		sb.append("	public int  list"+this.formatPascal(tablename)+"sCount("+this.formatPascal(tablename)+" "+this.formatCamel(tablename)+", Connection conn){\r\n");
		sb.append("		int sum = 0;\r\n");
		sb.append("		StringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("		sBuilder.append(\"SELECT count(*) FROM "+tablename+" WHERE 1=1\");\r\n");
		sb.append("\r\n");
		sb.append("		if ("+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[0])+"()!=0) {\r\n");
		sb.append("			sBuilder.append(\" and "+this.getColnames()[0]+" = \" + "+this.formatCamel(tablename)+".get"+this.initcap(this.getColnames()[0])+"() +\" \");\r\n");
		sb.append("		}\r\n");
		sb.append("\r\n");
		// The count comes back as an Object, which is cast to Long and then narrowed to int.
		sb.append("		long count = (Long)BaseDao.executeQueryObject(sBuilder.toString(), null, conn);\r\n");
		sb.append("		sum = (int)count;\r\n");
		sb.append("		return sum;\r\n");
		sb.append("	}\r\n\r\n");
		
		
	}

	public static void main(String[] args) {
		// main sets the save path to the classpath directory temp and the schema name before
		// generating, since genAllDao and genDao read both.
		GenDaoTool genDaoTool = new GenDaoTool();
		//设置生成文件存放的路径
		genDaoTool.setSavePath(GenEntityTool.class.getClassLoader().getResource("temp").getPath());
		//设置数据库名
		genDaoTool.setDatabase("stuscore");
		genDaoTool.genAllDao();
	}
}
