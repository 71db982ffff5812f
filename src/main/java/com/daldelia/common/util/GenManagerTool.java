/*
 * Generates one Manager source file per table of the configured database. Each Manager holds a Dao
 * instance and a list method that wraps the Dao's paged query. genAllManager stores a connection,
 * reads the table names with it, and then calls genManager for each table. genManager only builds
 * and writes text, so the stored connection is unchanged and is closed at the end. parseTop
 * assembles the class shell and calls processAllManagerMethod for the body.
 */
package com.daldelia.common.util;

import com.daldelia.common.dao.BaseDao;

public class GenManagerTool extends GenEntityTool {
	
	
	//处理Manager生成的所有文件
	public void genAllManager() {
		this.setConn(BaseDao.getConnection());
		this.genAllTableName();
		for (int i = 0; i < this.getTablenames().length; i++) {
			this.genManager(this.getTablenames()[i]);
		}
		BaseDao.closeDB(null, null, this.getConn());
	}

	//根据数据表名，生成Manager
	public void genManager(String tablename ){
			String str = this.parseTop(tablename);
			// The file name is the Pascal form of the table name plus Manager.java. The write
			// result is only printed, so a failed write does not stop the loop.
			boolean isFinish = this.writeStringToFile(this.getSavePath()+"/"+this.formatPascal(tablename)+"Manager.java",str,"UTF-8");
			System.out.println("执行结果："+ isFinish);
	}

	//生成Manager类的头与尾
	private String  parseTop(String tablename ){
		StringBuffer sb = new StringBuffer();
		sb.append("package com.daldelia.page.manager;\r\n\r\n");
		sb.append("import java.sql.Connection;\r\n");
		sb.append("import java.util.List;\r\n");
		sb.append("import com.daldelia.common.dao.BaseDao;\r\n");
		// The generated Manager imports its Dao and domain class from com.daldelia.page.dao and
		// com.daldelia.page.domain, so those classes must exist there for it to compile.
		sb.append("import com.daldelia.page.dao."+this.formatPascal(tablename)+"Dao;\r\n");
		// The generated Manager imports its Dao and domain class from com.daldelia.page.dao and
		// com.daldelia.page.domain, so those classes must exist there for it to compile.
		sb.append("import com.daldelia.page.domain."+this.formatPascal(tablename)+";\r\n\r\n");
		sb.append("public class "+this.formatPascal(tablename)+"Manager {\r\n\r\n");
		//添加属性
			sb.append("	"+this.formatPascal(tablename)+"Dao "+this.formatCamel(tablename)+"Dao = new "+this.formatPascal(tablename)+"Dao();\r\n\r\n");
		//添加处理代码-逐个方法添加
			this.processAllManagerMethod(sb, tablename);

		sb.append("}\r\n");
		return sb.toString();
		
	}
	
	//逐个完善Manager代码中的每个方法
	/**
	 * 添加list查询方法处理
	 * @param sb
	 * @param tablename 表的名字
	 */
	private void processAllManagerMethod(StringBuffer sb,String tablename){
		//list方法：取连接、调用Dao查询、关闭连接
		sb.append("	public List<"+this.formatPascal(tablename)+">  list"+this.formatPascal(tablename)+"s("+this.formatPascal(tablename)+" "+this.formatCamel(tablename)+"){\r\n");
    	// The generated list method opens a connection per call and closes it after the Dao
    	// returns, so callers pass only the filter object.
    	sb.append("		Connection conn = BaseDao.getConnection();\r\n");
		sb.append("		List<"+this.formatPascal(tablename)+"> "+this.formatCamel(tablename)+"s = ");
		sb.append(this.formatCamel(tablename)+"Dao.list"+this.formatPascal(tablename)+"s("+this.formatCamel(tablename)+",conn);\r\n");
		sb.append("		BaseDao.closeDB(null, null, conn);\r\n");
		sb.append("		return "+this.formatCamel(tablename)+"s;\r\n");
		sb.append("	}\r\n\r\n");
	}

	/**
	 *  本方法程序入口
	 */
	public static void main(String[] args) {
		// main sets the save path to the classpath directory temp and the database name before
		// generating, since genAllManager reads both.
		GenManagerTool genTool = new GenManagerTool();
		//设置生成文件存放的路径
		genTool.setSavePath(GenEntityTool.class.getClassLoader().getResource("temp").getPath());
		//设置数据库名
		genTool.setDatabase("school");
		genTool.genAllManager();

	}

}
