package com.daldelia.common.util;

import com.daldelia.common.dao.BaseDao;

public class GenActionTool extends GenEntityTool {
	
	//处理Action生成的所有文件
	public void genAllAction() {
		// Table names are read through this connection, so it must be set before genAllTableName;
		// it is closed once, after every Action file is written.
		this.setConn(BaseDao.getConnection());
		this.genAllTableName();
		for (int i = 0; i < this.getTablenames().length; i++) {
			this.genAction(this.getTablenames()[i]);
		}
		BaseDao.closeDB(null, null, this.getConn());
	}

	//根据数据表名，生成Action
	public void genAction(String tablename ){
		String str = this.parseTop(tablename);
		// The file is written under the save path with a "/" separator, named from the
		// Pascal form of the table name plus "Action.java"; the result flag is only printed, so a
		// failed write does not stop the loop.
		boolean isFinish = this.writeStringToFile(this.getSavePath()+"/"+this.formatPascal(tablename)+"Action.java",str,"UTF-8");
		System.out.println("执行结果："+ isFinish);
	}

	//生成Action类的头与尾
	private String  parseTop(String tablename ){
		StringBuffer sb = new StringBuffer();
		sb.append("package com.daldelia.page.action;\r\n\r\n");
		sb.append("import com.daldelia.common.action.BaseAction;\r\n");
		sb.append("import com.daldelia.page.manager."+this.formatPascal(tablename)+"Manager;\r\n\r\n");
		sb.append("public class "+this.formatPascal(tablename)+"Action  extends BaseAction {\r\n\r\n");
		//添加属性
			sb.append("	private static final long serialVersionUID = 1L;\r\n");
			sb.append("	"+this.formatPascal(tablename)+"Manager "+this.formatCamel(tablename)+"Manager = new "+this.formatPascal(tablename)+"Manager();\r\n\r\n");
		//添加处理代码-逐个方法添加
			this.processAllActionMethod(sb, tablename);

		sb.append("}\r\n");
		return sb.toString();
		
	}
	
	//逐个完善Action代码中的每个方法
	/**
	 * 
	 * @param sb
	 * @param tablename 表的名字
	 */
	private void processAllActionMethod(StringBuffer sb,String tablename){
		
	}
	
	/**
	 *  本方法程序入口
	 */
	public static void main(String[] args) {
		GenActionTool genTool = new GenActionTool();
		//设置生成文件存放的路径
		genTool.setSavePath(GenEntityTool.class.getClassLoader().getResource("temp").getPath());
		//设置数据库名
		genTool.setDatabase("school");
		genTool.genAllAction();

	}

}
