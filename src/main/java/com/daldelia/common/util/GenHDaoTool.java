/*
 * Generates one DAO source file per database table from information_schema column metadata.
 * genAllDao stores a connection in the inherited state, lets genAllTableName fill the table list,
 * then calls genDao for each name. genDao reads the table's columns into inherited arrays, and
 * parseTop with processAllDaoMethod turns those arrays into Java source text, which
 * writeStringToFile saves under getSavePath(). The column arrays, comment map and connection are
 * shared fields of the parent, so each genDao call overwrites the arrays left by the previous
 * table, and the generated code treats the first column returned as the integer key.
 */
package com.daldelia.common.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class GenHDaoTool extends GenHEntityTool{
	
	public void genAllDao() {
		Connection conn = GenBaseDao.getConnection();
		// Stored before genAllTableName is called, which takes no connection argument, so the
		// inherited state holds an open connection at that point.
		setConn(conn);
    	genAllTableName();
    	
    	for (int k = 0; k < this.getTablenames().length; k++) {
			genDao(this.getTablenames()[k]);
		}
    	// genDao replaced the stored connection with its own, so the table-name connection is closed here.
    	GenBaseDao.closeDB(null, null, conn);
	}
	
	public void genDao(String tablename){
		
		// Each table gets a fresh connection that the finally block closes; the connection stored
		// by genAllDao is replaced here and not used again.
		setConn(GenBaseDao.getConnection());
		
		try {
			// Both values are bound as parameters: TABLE_SCHEMA comes from setDatabase and
			// TABLE_NAME from the loop in genAllDao.
			String sql = "SELECT COLUMN_NAME, COLUMN_COMMENT,DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = ?  AND TABLE_NAME = ?";
			PreparedStatement stmt = getConn().prepareStatement(sql);
			stmt.setString(1, getDatabase());
			stmt.setString(2, tablename);
			ResultSet rs = stmt.executeQuery();
			
			String ocol = "";
			String col = "";
			String colt = "";
			// Each string gets a comma before every value, so the three stay index-aligned: for
			// columns ID and UserName, ocol becomes ",ID,UserName" and col ",id,username". Entries
			// put into getColComment() stay there across tables, keyed by the column name as
			// stored.
			while (rs.next()) {
				getColComment().put(rs.getString("COLUMN_NAME"), rs.getString("COLUMN_COMMENT"));
				ocol += "," + rs.getString("COLUMN_NAME");
				col += "," + rs.getString("COLUMN_NAME").toLowerCase();
				colt += "," + rs.getString("DATA_TYPE");
			}
			
			// substring(1) drops the leading comma before splitting, giving {"ID","UserName"} and
			// {"id","username"} in that example. A table that returns no rows leaves the string
			// empty, substring(1) throws, and the catch below prints the trace, so no file is
			// written for it.
			setColnamesOld(ocol.substring(1).split(","));
			setColnames(col.substring(1).split(","));
			setColTypes(colt.substring(1).split(","));
			String content = parseTop(tablename);
			
			// The path is joined with "/". The output name is formatPascal(tablename)
			// followed by "Dao.java".
			boolean b = writeStringToFile(getSavePath() + "/" + formatPascal(tablename) + "Dao.java", content, "UTF-8");
			
			System.out.println("执行结果："+b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			 GenBaseDao.closeDB(null, null,getConn());
		}
	}
	
	/**
	 * The generated class expects the entity in com.daldelia.admin.domain under the same Pascal name.
	 * Generated lines end with \r\n.
	 */
	private String parseTop(String tablename){
		StringBuffer sb = new StringBuffer();
		
		sb.append("package com.daldelia.admin.dao;\r\n\r\n");
		sb.append("import java.util.ArrayList;\r\n");
		sb.append("import java.util.List;\r\n");
		sb.append("import com.daldelia.common.dao.BaseDao;\r\n");
		sb.append("import com.daldelia.common.util.DateUtil;\r\n");
		sb.append("import com.daldelia.common.util.StringUtil;\r\n");
		sb.append("import com.daldelia.admin.domain."+formatPascal(tablename)+";\r\n\r\n");
		
		sb.append("public class "+formatPascal(tablename)+"Dao extends BaseDao {\r\n\r\n");
		
		processAllDaoMethod(sb,tablename);
		
		sb.append("}\r\n");
	
		return sb.toString();
	}
	
	private void processAllDaoMethod(StringBuffer sb ,String tablename){
		
		sb.append("\tpublic void add"+formatPascal(tablename)+"("+formatPascal(tablename) +" "+formatCamel(tablename)+"){\r\n");
		sb.append("\t\tsuper.add("+formatCamel(tablename)+");\r\n");
		sb.append("\t}\r\n\r\n");
		
		// The single-delete method takes the first lowercased column name as its Integer parameter
		// and hands it with the entity class to BaseDao.del.
		sb.append("\tpublic void del"+formatPascal(tablename)+"(Integer "+getColnames()[0]+"){\r\n");
		sb.append("\t\tsuper.del("+formatPascal(tablename)+".class, "+getColnames()[0]+");\r\n");
		sb.append("\t}\r\n\r\n");
		
		// One "?" per id, each id bound as an Integer parameter. For example, {"3","7"} gives
		// "IN(?,?)" with params {3, 7}. An empty array gives "IN()".
		sb.append("\tpublic void del"+formatPascal(tablename)+"s(String[] "+getColnames()[0]+"s){\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("\t\tObject[] params = new Object["+getColnames()[0]+"s.length];\r\n");
		sb.append("\t\tfor (int i = 0; i <"+getColnames()[0]+"s.length; i++) {\r\n");
		sb.append("\t\t\tsBuilder.append(\"?\");\r\n");
		sb.append("\t\t\tparams[i] = new Integer("+getColnames()[0]+"s[i]);\r\n");
		sb.append("\t\t\tif (i !="+getColnames()[0]+"s.length-1) {\r\n");
		sb.append("\t\t\t\tsBuilder.append(\",\");\r\n");
		sb.append("\t\t\t}\r\n");
		sb.append("\t\t}\r\n");
		sb.append("\t\tString hql = \"DELETE FROM "+formatPascal(tablename)+" WHERE "+getColnames()[0]+" IN(\" +sBuilder.toString()+\")\";\r\n");
		sb.append("\r\n");
		sb.append("\t\tsuper.executeUpdateHql(hql, params);\r\n");
		sb.append("\t}\r\n\r\n");
		
		sb.append("\tpublic void update"+formatPascal(tablename)+"("+formatPascal(tablename) +" "+formatCamel(tablename)+"){\r\n");
		// The generated update first loads the stored row through the key getter of the object
		// passed in; getter and setter names come from initcap applied to the lowercased column
		// names.
		sb.append("\t\t"+formatPascal(tablename)+" _"+formatCamel(tablename)+" = ("+formatPascal(tablename)+")super.get("+formatPascal(tablename)+".class, "+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"());\r\n");
		// The caller's values are copied onto the loaded row, which is then saved.
		for (int i = 1; i < getColnames().length; i++) {
			sb.append("\t\t_"+formatCamel(tablename)+".set"+initcap(getColnames()[i])+"("+formatCamel(tablename)+".get"+initcap(getColnames()[i])+"());\r\n");
		}
		sb.append("\t\tsuper.update(_"+formatCamel(tablename)+");\r\n");
		sb.append("\t}\r\n\r\n");
		
		sb.append("\t@SuppressWarnings(\"rawtypes\")\r\n");
		sb.append("\tpublic "+formatPascal(tablename) +" get"+formatPascal(tablename)+"("+formatPascal(tablename) +" "+formatCamel(tablename)+"){\r\n");
		sb.append("\t\t"+formatPascal(tablename)+" _"+formatCamel(tablename)+"=null;\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		// "WHERE 1=1" lets each optional filter be appended as " and ..." without checking whether
		// it is the first condition.
		sb.append("\t\tsBuilder.append(\"FROM "+formatPascal(tablename)+" WHERE 1=1\");\r\n");
		sb.append("\t\tList<Object> paramsList = new ArrayList<Object>();\r\n");
		// The key filter is added only when the key is neither null nor 0, so an object without a
		// key queries all rows and get returns the first of them.
		sb.append("\t\tif ("+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"()!=null && "+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"()!=0) {\r\n");
		sb.append("\t\t\tsBuilder.append(\" and "+getColnames()[0]+" = ? \");\r\n");
		sb.append("\t\t\tparamsList.add("+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"());\r\n");
		sb.append("\t\t}\r\n\r\n");
		// params stays null when no filter was added; otherwise the list is copied into an array
		// in the order of the "?" markers.
		sb.append("\t\tObject[] params = null;\r\n");
		sb.append("\t\tif (paramsList.size()>0) {\r\n");
		sb.append("\t\t\tparams = new Object[paramsList.size()];\r\n");
		sb.append("\t\t\tfor (int i = 0; i < paramsList.size(); i++) {\r\n");
		sb.append("\t\t\t\tparams[i] = paramsList.get(i);\r\n");
		sb.append("\t\t\t}\r\n");
		sb.append("\t\t}\r\n\r\n");
		sb.append("\t\tList list = super.executeQueryHql(sBuilder.toString(), params);\r\n");
		sb.append("\t\tif (list != null && list.size() > 0) {\r\n");
		sb.append("\t\t\t_"+formatCamel(tablename)+" = ("+formatPascal(tablename) +")list.get(0);\r\n");
		sb.append("\t\t}\r\n\r\n");
		sb.append("\t\treturn _"+formatCamel(tablename)+";\r\n");
		sb.append("\t}\r\n\r\n");
		
		sb.append("\t@SuppressWarnings(\"rawtypes\")\r\n");
		sb.append("\tpublic List<"+formatPascal(tablename)+">  list" + formatPascal(tablename) + "s(" + formatPascal(tablename) +" "+formatCamel(tablename)+"){\r\n");
		sb.append("\t\tList<"+formatPascal(tablename)+"> "+formatCamel(tablename)+"s = null;\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("\t\tsBuilder.append(\"FROM "+formatPascal(tablename)+" WHERE 1=1\");\r\n");
		sb.append("\t\tList<Object> paramsList = new ArrayList<Object>();\r\n");
		sb.append("\t\tif ("+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"()!=null && "+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"()!=0) {\r\n");
		sb.append("\t\t\tsBuilder.append(\" and "+getColnames()[0]+" = ? \");\r\n");
		sb.append("\t\t\tparamsList.add("+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"());\r\n");
		sb.append("\t\t}\r\n\r\n");
		sb.append("\t\tObject[] params = null;\r\n");
		sb.append("\t\tif (paramsList.size()>0) {\r\n");
		sb.append("\t\t\tparams = new Object[paramsList.size()];\r\n");
		sb.append("\t\t\tfor (int i = 0; i < paramsList.size(); i++) {\r\n");
		sb.append("\t\t\t\tparams[i] = paramsList.get(i);\r\n");
		sb.append("\t\t\t}\r\n");
		sb.append("\t\t}\r\n\r\n");
		// Appended after all filters so ORDER BY follows the WHERE conditions; rows come back
		// sorted by the key ascending.
		sb.append("\t\tsBuilder.append(\" order by "+getColnames()[0]+" asc \");\r\n\r\n");
		sb.append("\t\tList list = null;\r\n");
		// A start of -1 means no paging and the whole result comes from executeQueryHql; any other
		// value pages with getStart() and getLimit().
		sb.append("\t\tif ("+formatCamel(tablename)+".getStart()!=-1) {\r\n");
		sb.append("\t\t\tlist = super.findByPageHql(sBuilder.toString(), params, "+formatCamel(tablename)+".getStart(), "+formatCamel(tablename)+".getLimit());\r\n");
		sb.append("\t\t}else {\r\n");
		sb.append("\t\t\tlist = super.executeQueryHql(sBuilder.toString(), params);\r\n");
		sb.append("\t\t}\r\n");
		// The generated list method returns null, not an empty list, when no rows match.
		sb.append("\t\tif (list != null && list.size() > 0) {\r\n");
		sb.append("\t\t\t"+formatCamel(tablename)+"s = new ArrayList<"+formatPascal(tablename)+">();\r\n");
		sb.append("\t\t\tfor (Object object : list) {\r\n");
		sb.append("\t\t\t\t"+formatCamel(tablename)+"s.add(("+formatPascal(tablename)+")object);\r\n");
		sb.append("\t\t\t}\r\n");
		sb.append("\t\t}\r\n\r\n");
		sb.append("\t\treturn "+formatCamel(tablename)+"s;\r\n");
		sb.append("\t}\r\n\r\n");
		
		sb.append("\tpublic int  list" + formatPascal(tablename) + "sCount(" + formatPascal(tablename) +" "+formatCamel(tablename)+"){\r\n");
		sb.append("\t\tint sum = 0;\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("\t\tsBuilder.append(\"SELECT count(*) FROM "+formatPascal(tablename)+" WHERE 1=1\");\r\n");
		sb.append("\t\tList<Object> paramsList = new ArrayList<Object>();\r\n");
		sb.append("\t\tif ("+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"()!=null && "+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"()!=0) {\r\n");
		sb.append("\t\t\tsBuilder.append(\" and "+getColnames()[0]+" = ? \");\r\n");
		sb.append("\t\t\tparamsList.add("+formatCamel(tablename)+".get"+initcap(getColnames()[0])+"());\r\n");
		sb.append("\t\t}\r\n\r\n");
		sb.append("\t\tObject[] params = null;\r\n");
		sb.append("\t\tif (paramsList.size()>0) {\r\n");
		sb.append("\t\t\tparams = new Object[paramsList.size()];\r\n");
		sb.append("\t\t\tfor (int i = 0; i < paramsList.size(); i++) {\r\n");
		sb.append("\t\t\t\tparams[i] = paramsList.get(i);\r\n");
		sb.append("\t\t\t}\r\n");
		sb.append("\t\t}\r\n\r\n");
		// The count arrives as an Object, is cast to Long and then narrowed to int, so a count of
		// 5 returns 5.
		sb.append("\t\tlong count = (Long)super.executeQueryCountHql(sBuilder.toString(), params);\r\n");
		sb.append("\t\tsum = (int)count;\r\n");
		sb.append("\t\treturn sum;\r\n");
		sb.append("\t}\r\n\r\n");
	}
	
	public static void main(String[] args) {
		GenHDaoTool genDaoTool = new GenHDaoTool();
		// Files go to the directory of the classpath resource "temp"; if that resource is absent,
		// getResource returns null and getPath throws. The database name selects the schema
		// searched in information_schema.
		genDaoTool.setSavePath(GenHEntityTool.class.getClassLoader().getResource("temp").getPath());
		genDaoTool.setDatabase("gskq_jjr");
		genDaoTool.genAllDao();
	}
	
}
