/*
 * Generates one Hibernate mapping file per table, following the same flow as the DAO generator:
 * genAllXml loads the table list through the shared connection, and genXml reads each table's
 * columns, including their character length, into the inherited arrays before parseTop builds the
 * XML. The first column returned becomes the id element with Integer type and a native generator;
 * every later column becomes a property element.
 */
package com.daldelia.common.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class GenHXmlTool extends GenHEntityTool{
	
	public void genAllXml() {
		Connection conn = GenBaseDao.getConnection();
		setConn(conn);
    	genAllTableName();
    	
    	for (int k = 0; k < this.getTablenames().length; k++) {
    		genXml(this.getTablenames()[k]);
		}
    	GenBaseDao.closeDB(null, null, conn);
	}
	
	public void genXml(String tablename){
		
		setConn(GenBaseDao.getConnection());
		
		try {
			// CHARACTER_MAXIMUM_LENGTH is aliased COLUMN_LEN so it is read by that name below; the
			// column is NULL for non-character types.
			String sql = "SELECT COLUMN_NAME, COLUMN_COMMENT,DATA_TYPE,CHARACTER_MAXIMUM_LENGTH COLUMN_LEN FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = ?  AND TABLE_NAME = ?";
			PreparedStatement stmt = getConn().prepareStatement(sql);
			stmt.setString(1, getDatabase());
			stmt.setString(2, tablename);
			ResultSet rs = stmt.executeQuery();
			
			String ocol = "";
			String col = "";
			String colt = "";
			String colLen = "";
			while (rs.next()) {
				getColComment().put(rs.getString("COLUMN_NAME"), rs.getString("COLUMN_COMMENT"));
				ocol += "," + rs.getString("COLUMN_NAME");
				col += "," + rs.getString("COLUMN_NAME").toLowerCase();
				colt += "," + rs.getString("DATA_TYPE");
				// For a NULL length getString returns null and the text "null" is appended, which
				// keeps colLen aligned with the other arrays; a varchar(50) column contributes
				// ",50".
				colLen += "," + rs.getString("COLUMN_LEN");
			}
			
			setColnamesOld(ocol.substring(1).split(","));
			setColnames(col.substring(1).split(","));
			setColTypes(colt.substring(1).split(","));
			setColLens(colLen.substring(1).split(","));
			
			String content = parseTop(tablename);
			
			// The path is joined with "/". The output name is formatPascal(tablename)
			// followed by ".hbm.xml".
			boolean b = writeStringToFile(getSavePath() + "/" + formatPascal(tablename) + ".hbm.xml" , content, "UTF-8");
			
			System.out.println("执行结果："+b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			 GenBaseDao.closeDB(null, null,getConn());
		}
	}
	
	private String parseTop(String tablename){
		StringBuffer sb = new StringBuffer();
		
		
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
		sb.append("<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\"\r\n");
		sb.append("\"http://hibernate.sourceforge.net/hibernate-mapping-3.0.dtd\">\r\n\r\n");
		
		sb.append("<hibernate-mapping>\r\n");
		// The class attribute uses the name from formatPascal while table keeps the name as read,
		// so the mapped class must exist in com.daldelia.admin.domain under that name.
		sb.append("\t<class name=\"com.daldelia.admin.domain." + formatPascal(tablename) + "\" table=\"" + tablename + "\">\r\n");
		
		sb.append("\t\t<id name=\""+getColnames()[0]+"\" type=\"java.lang.Integer\">\r\n");
		sb.append("\t\t\t<column name=\""+getColnames()[0]+"\" />\r\n");
		sb.append("\t\t\t<generator class=\"native\" />\r\n");
		sb.append("\t\t</id>\r\n");
		processAllColMethod(sb, tablename);

		sb.append("\t</class>\r\n");
		
		sb.append("</hibernate-mapping>\r\n");
		return sb.toString();
	}
	
	private void processAllColMethod(StringBuffer sb, String tablename){
		// Starts at 1 because index 0 is already written as the id element.
		for (int i = 1; i < getColnames().length; i++) {
			String javaType = sqlType2JavaTypeSimple2(getColTypes()[i]);
			sb.append("\t\t<property name=\""+getColnames()[i]+"\" type=\""+javaType+"\">\r\n");
			sb.append("\t\t\t<column name=\""+getColnames()[i]+"\" ");
			// The branch is chosen by substring match on the Java type name and the first match
			// wins: Double or Float gets precision 22 and scale 0, Integer gets no size, Date gets
			// length 19, and anything else takes the column's length from information_schema.
			if (javaType.contains("Double") || javaType.contains("Float")) {
				sb.append(" precision=\"22\" scale=\"0\" />\r\n");
			}else if (javaType.contains("Integer")) {
				sb.append(" />\r\n");
			}else if (javaType.contains("Date")) {
				sb.append(" length=\"19\" />\r\n");
			}else {
				sb.append(" length=\""+ getColLens()[i] +"\" />\r\n");
			}
			sb.append("\t\t</property>\r\n");
		}
	}
	
	public static void main(String[] args) {
		GenHXmlTool genXmlTool = new GenHXmlTool();
		genXmlTool.setSavePath(GenHEntityTool.class.getClassLoader().getResource("temp").getPath());
		genXmlTool.setDatabase("gskq_jjr");
		genXmlTool.genAllXml();
	}
	
}
