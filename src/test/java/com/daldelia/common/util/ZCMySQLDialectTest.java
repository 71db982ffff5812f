/*
 * Builds a Hibernate SessionFactory with ZCMySQLDialect from the connection settings in
 * prop/database.properties, runs a native SQL query over a DECIMAL and a TEXT column, and checks
 * both the Java values returned and the dialect's type name for LONGVARCHAR.
 */
package com.daldelia.common.util;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.SessionFactoryImplementor;
import org.junit.Test;

public class ZCMySQLDialectTest {

	@Test
	public void nativeQueryReturnsBigDecimalAndStringForDecimalAndText() throws Exception {
		// The schema is dropped and re-created so the single inserted row is the only one.
		GenBaseDao.executeSQL("DROP DATABASE IF EXISTS daldelia_dialect_test", null);
		GenBaseDao.executeSQL("CREATE DATABASE daldelia_dialect_test", null);
		GenBaseDao.executeSQL("CREATE TABLE daldelia_dialect_test.t_price (price DECIMAL(10,2), remark TEXT)", null);
		GenBaseDao.executeSQL("INSERT INTO daldelia_dialect_test.t_price VALUES (12.50, '备注')", null);

		Properties db = new Properties();
		InputStream in = getClass().getClassLoader().getResourceAsStream("prop/database.properties");
		db.load(in);
		in.close();
		// Only the dialect and connection settings are given; a native query needs no mapped
		// classes.
		SessionFactory factory = new Configuration()
				.setProperty("hibernate.dialect", "com.daldelia.common.util.ZCMySQLDialect")
				.setProperty("hibernate.connection.driver_class", db.getProperty("driverClassName"))
				.setProperty("hibernate.connection.url", db.getProperty("url"))
				.setProperty("hibernate.connection.username", db.getProperty("username"))
				.setProperty("hibernate.connection.password", db.getProperty("password"))
				.buildSessionFactory();
		Session session = factory.openSession();
		try {
			List<?> rows = session.createSQLQuery("SELECT price, remark FROM daldelia_dialect_test.t_price").list();
			Object[] row = (Object[]) rows.get(0);
			// BigDecimal.equals compares scale too, so the DECIMAL(10,2) value must come back as
			// 12.50, not 12.5.
			assertEquals(new BigDecimal("12.50"), row[0]);
			assertEquals("备注", row[1]);
			// MySQLDialect alone would map TEXT to Hibernate's text type.
			assertEquals("string", ((SessionFactoryImplementor) factory).getDialect().getHibernateTypeName(Types.LONGVARCHAR));
		} finally {
			// Both are closed in finally, the session before the factory.
			session.close();
			factory.close();
		}
	}
}
