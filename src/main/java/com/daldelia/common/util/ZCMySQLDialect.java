package com.daldelia.common.util;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.MySQLDialect;

/**
 * 定制一个新的mysql方言类。
 * 
 */
public class ZCMySQLDialect extends MySQLDialect {

	/**
	 * These mappings set result types for native SQL columns.
	 */
	public ZCMySQLDialect() {
		//把DECIMAL类型映射为BigDecimal
		registerHibernateType(Types.DECIMAL, Hibernate.BIG_DECIMAL.getName());
		
		//LONGVARCHAR（Text字段）映射为字符串
		registerHibernateType(Types.LONGVARCHAR, Hibernate.STRING.getName());
	}
}
