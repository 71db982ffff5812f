/*
 * Generates one MyBatis mapper XML file per table, saved as the Pascal table name plus
 * "Mapper.xml" under the save path. genAllDao lists the tables, and genDao loads each table's
 * column names and types into the inherited arrays. parseTop then wraps the statements from
 * processAllDaoMethod in a mapper whose namespace is the matching I<Name>Dao interface. Statement
 * ids must equal that interface's method names for MyBatis to bind them, and the first column
 * serves as the key in every statement.
 */
package com.daldelia.common.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 根据数据库表结构生成MyBatis的Mapper映射XML文件
 */
public class GenMyBatisXMLTool extends GenEntityTool {

	/**
     * 为所有表生成Mapper映射文件
     */
    public void genAllDao() {
        // Used only by genAllTableName; each genDao call opens and closes its own connection.
        Connection conn = GenBaseDao.getConnection();
        setConn(conn);
        genAllTableName();
        for (int k = 0; k < this.getTablenames().length; k++) {
        	genDao(this.getTablenames()[k]);
        }
        GenBaseDao.closeDB(null, null, conn);
    }

    /**
     * A table with no columns makes substring(1) throw. The error is printed, and no file is
     * written for that table.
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
            boolean b = writeStringToFile(this.getSavePath() +"/"+formatPascal(tablename)+"Mapper.xml", content, "UTF-8");
            System.out.println("执行结果：" + b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			GenBaseDao.closeDB(null, null, this.getConn());
		}
    }

    /**
     * The namespace must equal the fully qualified name of the generated DAO interface, or the
     * statements will not bind to its methods.
     */
    private String parseTop(String tablename) {
    	StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" ");
		sb.append("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\r\n\r\n");
		sb.append("<mapper namespace=\"com.daldelia.admin.dao.I" + formatPascal(tablename) + "Dao\">\r\n\r\n");
        processAllDaoMethod(sb, tablename);
        sb.append("</mapper>\r\n");
		return sb.toString();
	}
    
    
    
    
    /**
     * parameterType and resultType are the bare Pascal name, so they resolve only if MyBatis has a
     * type alias of that name.
     */
    private void processAllDaoMethod(StringBuffer sb, String tablename) {
        
        //增加一条数据
    	sb.append("	<insert id=\"add"+formatPascal(tablename)+"\" parameterType=\""+formatPascal(tablename)+"\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			insert into "+tablename+"\r\n");
    	String gets = "";
    	// The value list starts at index 1, so the key column is skipped. For columns id, name,
    	// age, gets becomes "#{name},#{age}", and the statement reads values(null,#{name},#{age}).
    	for (int i = 1; i < this.getColnames().length; i++)
		{
    		if (i>1)
    		{
    			gets += ",#{"+this.getColnames()[i]+"}";
    		}else{
    			gets = "#{"+this.getColnames()[i]+"}";
    		}
			
		}
    	sb.append("				values(null,"+gets+")\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("	</insert>\r\n\r\n");
        //删除一条数据
    	sb.append("	<delete id=\"del"+formatPascal(tablename)+"\" parameterType=\"int\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			delete from "+tablename+" where "+this.getColnames()[0]+"=#{"+this.getColnames()[0]+"}\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("	</delete>\r\n\r\n");
        //删除多条数据
    	sb.append("	<delete id=\"del"+formatPascal(tablename)+"s\" parameterType=\"int\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			delete from "+tablename+" where "+this.getColnames()[0]+" in \r\n");
    	sb.append("		]]>\r\n");
    	sb.append("		<foreach collection=\"array\" item=\""+this.getColnames()[0]+"s\"  open=\"(\" separator=\",\" close=\")\">\r\n");
    	sb.append("			#{"+this.getColnames()[0]+"s}\r\n");
    	sb.append("		</foreach>\r\n");
    	sb.append("	</delete>\r\n\r\n");
    	
        //更新一条数据
    	sb.append("	<update id=\"update"+formatPascal(tablename)+"\" parameterType=\""+formatPascal(tablename)+"\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			UPDATE "+tablename+"\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("		<set>\r\n");
    	// Every column but the key is set when its value is not null; <set> drops the last comma.
    	for (int i = 1; i < this.getColnames().length; i++) {
    		sb.append("			<if test=\""+this.getColnames()[i]+"!=null\">\r\n");
    		sb.append("			<![CDATA[\r\n");
    		sb.append("				"+this.getColnames()[i]+"=#{"+this.getColnames()[i]+"},\r\n");
    		sb.append("			]]>\r\n");
    		sb.append("			</if>\r\n");
    	}
    	sb.append("		</set>\r\n");
    	sb.append("		<![CDATA[\r\n");
    	// The where clause follows </set>, so <set> trimming never touches it, and it always
    	// limits the update to the key.
    	sb.append("			where "+this.getColnames()[0]+" = #{"+this.getColnames()[0]+"}\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("	</update>\r\n\r\n");
       
        //根据ID查询数据
        sb.append("	<select id=\"get"+formatPascal(tablename)+"\" parameterType=\""+formatPascal(tablename)+"\" resultType=\""+formatPascal(tablename)+"\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			SELECT * FROM "+tablename+"\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("		<where>\r\n");
    	sb.append("			<if test=\""+this.getColnames()[0]+"!=0\">\r\n");
    	sb.append("			<![CDATA[\r\n");
    	sb.append("				"+this.getColnames()[0]+" = #{"+this.getColnames()[0]+"}\r\n");
    	sb.append("			]]>\r\n");
    	sb.append("			</if>\r\n");
    	sb.append("		</where>\r\n");
    	sb.append("	</select>\r\n\r\n");
    	
        //根据条件查询多条数据
    	sb.append("	<select id=\"list"+formatPascal(tablename)+"s\" parameterType=\""+formatPascal(tablename)+"\" resultType=\""+formatPascal(tablename)+"\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			SELECT * FROM (\r\n");
    	sb.append("			SELECT * FROM "+tablename+"\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("		<where>\r\n");
    	sb.append("			<if test=\""+this.getColnames()[0]+"!=0\">\r\n");
    	sb.append("			<![CDATA[\r\n");
    	sb.append("				"+this.getColnames()[0]+" = #{"+this.getColnames()[0]+"}\r\n");
    	sb.append("			]]>\r\n");
    	sb.append("			</if>\r\n");
    	sb.append("		</where>\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			order by "+this.getColnames()[0]+" asc) t\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("		<if test=\"start!=-1\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			Limit ${start},${limit}\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("		</if>\r\n");
    	sb.append("	</select>\r\n\r\n");
        //根据条件获取总数
    	sb.append("	<select id=\"list"+formatPascal(tablename)+"sCount\" parameterType=\""+formatPascal(tablename)+"\" resultType=\"int\">\r\n");
    	sb.append("		<![CDATA[\r\n");
    	sb.append("			SELECT count(*) FROM "+tablename+"\r\n");
    	sb.append("		]]>\r\n");
    	sb.append("		<where>\r\n");
    	sb.append("			<if test=\""+this.getColnames()[0]+"!=0\">\r\n");
    	sb.append("			<![CDATA[\r\n");
    	sb.append("				"+this.getColnames()[0]+" = #{"+this.getColnames()[0]+"}\r\n");
    	sb.append("			]]>\r\n");
    	sb.append("			</if>\r\n");
    	sb.append("		</where>\r\n");
    	sb.append("	</select>\r\n\r\n");
    }
    
    
	/**
	 * setDatabase must run before genAllDao, because every column query filters on that schema
	 * name.
	 */
	public static void main(String[] args) {
		GenMyBatisXMLTool genXmlTool = new GenMyBatisXMLTool();
		genXmlTool.setSavePath(GenEntityTool.class.getClassLoader().getResource("temp").getPath());
        genXmlTool.setDatabase("zcgdc");
        
        genXmlTool.genAllDao();
    }
}
