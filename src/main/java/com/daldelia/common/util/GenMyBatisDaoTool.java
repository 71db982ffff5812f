/*
 * Generates a MyBatis DAO interface source file for each table of the configured database, using
 * the column metadata in information_schema. genAllDao fetches the table names through the
 * inherited genAllTableName and calls genDao once per table. genDao loads that table's columns
 * into the inherited arrays, and parseTop with processAllDaoMethod builds the interface text,
 * which is written as UTF-8 under the save path. setDatabase and setSavePath must be called before
 * generating.
 */
package com.daldelia.common.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 根据数据库表结构生成MyBatis的Dao接口文件
 */
public class GenMyBatisDaoTool extends GenEntityTool {

	/**
     * 为所有表生成Dao接口
     */
    public void genAllDao() {
        // This connection serves only genAllTableName, because each genDao call replaces the
        // shared connection with one it opens and closes itself.
        Connection conn = GenBaseDao.getConnection();
        setConn(conn);
        genAllTableName();
        for (int k = 0; k < this.getTablenames().length; k++) {
        	genDao(this.getTablenames()[k]);
        }
        GenBaseDao.closeDB(null, null, conn);
    }

    /**
     * Failures are printed and the table is skipped. This includes a table with no columns, where
     * substring(1) on the empty string throws. The finally block closes the connection opened here
     * either way.
     */
    public void genDao(String tablename) {
        setConn(GenBaseDao.getConnection());
        try {
        	String sql = "SELECT COLUMN_NAME, COLUMN_COMMENT,DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = ?  AND TABLE_NAME = ?";
        	PreparedStatement stmt = this.getConn().prepareStatement(sql);
        	stmt.setString(1, this.getDatabase());
        	stmt.setString(2, tablename);
            ResultSet rs = stmt.executeQuery();
            String ocol = "";
            String col = "";
            String colt = "";
            // Each row prepends a comma, which substring(1) then strips. For columns ID and Name,
            // col ends as ",id,name" and becomes {id, name}. The three arrays stay index-aligned
            // by column.
            while (rs.next()) {
                this.getColComment().put(rs.getString("COLUMN_NAME"), rs.getString("COLUMN_COMMENT"));
                ocol += "," + rs.getString("COLUMN_NAME");
                col += "," + rs.getString("COLUMN_NAME").toLowerCase();
                colt += "," + rs.getString("DATA_TYPE");
            }
            this.setColnamesOld(ocol.substring(1).split(","));
            this.setColnames(col.substring(1).split(","));
            this.setColTypes(colt.substring(1).split(","));
            String content = parseTop(tablename);
            // The path is joined with "/", which Java takes on Windows too. The file name must
            // match the interface name built in parseTop.
            boolean b = writeStringToFile(this.getSavePath() + "/I" +formatPascal(tablename)+"Dao.java", content, "UTF-8");
            System.out.println("执行结果：" + b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			GenBaseDao.closeDB(null, null, this.getConn());
		}
    }

    /**
     * The interface text uses CRLF line endings. It imports an entity class with the same Pascal
     * name, which must exist for the output to compile.
     */
    private String parseTop(String tablename) {
    	StringBuffer sb = new StringBuffer();
        sb.append("package com.daldelia.admin.dao;\r\n\r\n");
        sb.append("import java.util.List;\r\n");
        sb.append("import com.daldelia.admin.domain." + formatPascal(tablename) + ";" + "\r\n\r\n");
        sb.append("public interface I" + formatPascal(tablename) + "Dao" + " {\r\n\r\n");
        processAllDaoMethod(sb, tablename);
        sb.append("}\r\n");
		return sb.toString();
	}
    /**
     * The lower-cased first column is taken as the key parameter name. For a first column USER_ID,
     * the delete methods take (String user_id) and (String[] user_ids).
     */
    private void processAllDaoMethod(StringBuffer sb, String tablename) {
        
        //增加一条数据
        sb.append("	public abstract int add"+formatPascal(tablename)+"("+formatPascal(tablename)+" "+formatCamel(tablename)+");\r\n\r\n");
        //删除一条数据
        sb.append("	public abstract int del"+formatPascal(tablename)+"("+"String "+getColnames()[0]+");\r\n\r\n");
        //删除多条数据
        sb.append("	public abstract int del"+formatPascal(tablename)+"s("+"String[] "+getColnames()[0]+"s);\r\n\r\n");
        //更新一条数据
        sb.append("	public abstract int update"+formatPascal(tablename)+"("+formatPascal(tablename)+" "+formatCamel(tablename)+");\r\n\r\n");
        //根据ID查询数据
        sb.append("	public abstract "+formatPascal(tablename)+" get"+formatPascal(tablename)+"("+formatPascal(tablename)+" "+formatCamel(tablename)+");\r\n\r\n");
        //根据条件查询多条数据
        sb.append("	public abstract List<"+formatPascal(tablename)+">  list"+formatPascal(tablename)+"s("+formatPascal(tablename)+" "+formatCamel(tablename)+");\r\n\r\n");
        //根据条件获取总数
        sb.append("	public abstract int list"+formatPascal(tablename)+"sCount("+formatPascal(tablename)+" "+formatCamel(tablename)+");\r\n\r\n");
    }
    
    
	/**
	 * getResource returns null when no "temp" directory is on the class path, and getPath then
	 * throws.
	 */
	public static void main(String[] args) {
        GenMyBatisDaoTool genDaoTool = new GenMyBatisDaoTool();
		genDaoTool.setSavePath(GenEntityTool.class.getClassLoader().getResource("temp").getPath());
        genDaoTool.setDatabase("zcgdc");
        
        genDaoTool.genAllDao();
    }
}
