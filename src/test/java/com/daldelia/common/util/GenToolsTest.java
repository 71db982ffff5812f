/*
 * Each test gives one generator the scratch schema and a fresh temporary folder through tool(),
 * lets it write one file per table, and checks fragments of the output that read() loads back. The
 * table mixes an auto-increment key, a commented VARCHAR, INT, DECIMAL, DATETIME and TEXT so type
 * and length mapping can be checked. Expected fragments carry \r\n and tabs, so they pin the
 * generators' exact layout.
 */
package com.daldelia.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each generator on a table stu_score that it creates in MariaDB and reads the file written.
 */
public class GenToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void createTable() {
		GenBaseDao.executeSQL("DROP DATABASE IF EXISTS daldelia_gen_test", null);
		// utf8mb4 lets the Chinese column comment be stored as written.
		GenBaseDao.executeSQL("CREATE DATABASE daldelia_gen_test DEFAULT CHARACTER SET utf8mb4", null);
		GenBaseDao.executeSQL("CREATE TABLE daldelia_gen_test.stu_score (id INT AUTO_INCREMENT PRIMARY KEY, "
				+ "stu_name VARCHAR(50) COMMENT '学生姓名', score INT, average DECIMAL(10,2), exam_time DATETIME, "
				+ "remark TEXT)", null);
	}

	/**
	 * The type parameter hands back the same subclass, so genAllDao and the like can be called on
	 * the result without a cast.
	 */
	private <T extends GenEntityTool> T tool(T tool) {
		tool.setDatabase("daldelia_gen_test");
		tool.setSavePath(folder.getRoot().getPath());
		return tool;
	}

	private String read(String fileName) throws Exception {
		// Decoded as UTF-8; whitespace and line breaks must match the expected fragments exactly.
		return new String(Files.readAllBytes(new File(folder.getRoot(), fileName).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void genDaoToolWritesTheDao() throws Exception {
		tool(new GenDaoTool()).genAllDao();
		String dao = read("StuScoreDao.java");
		assertTrue(dao.contains("public class StuScoreDao {"));
		// The key is inserted as null for auto-increment and the other five columns get
		// placeholders, in table order.
		assertTrue(dao.contains("INSERT INTO stu_score(id,stu_name,score,average,exam_time,remark) values(null,?,?,?,?,?)"));
		// Getters keep the column name with only its first letter capitalised: stu_name gives
		// getStu_name.
		assertTrue(dao.contains("stuScore.getStu_name(),"));
		for (String method : new String[] { "addStuScore(StuScore stuScore", "delStuScore(String id",
				"delStuScores(String[] ids", "updateStuScore(", "getStuScore(", "listStuScores(", "listStuScoresCount(" }) {
			assertTrue(method, dao.contains(method));
		}
		// update sets every column but the key from the entity, all as parameters
		assertTrue(dao.contains("sBuilder.append(\"UPDATE stu_score SET stu_name=?,score=?,average=?,exam_time=?,remark=? \");"));
		assertTrue(dao.contains("sBuilder.append(\"where id = ? \");"));
		// The key's getter comes last, after remark, matching the placeholder order of SET and
		// then WHERE.
		assertTrue(dao.contains("\t\t\tstuScore.getRemark(),\r\n\t\t\tstuScore.getId()\r\n\t\t};"));
	}

	@Test
	public void genManagerToolWritesTheManager() throws Exception {
		tool(new GenManagerTool()).genAllManager();
		String manager = read("StuScoreManager.java");
		assertTrue(manager.contains("public class StuScoreManager {"));
		// The two spaces are part of the generated text and must match.
		assertTrue(manager.contains("List<StuScore>  listStuScores(StuScore stuScore){"));
		assertTrue(manager.contains("stuScoreDao.listStuScores(stuScore,conn);"));
	}

	@Test
	public void genActionToolWritesTheAction() throws Exception {
		tool(new GenActionTool()).genAllAction();
		String action = read("StuScoreAction.java");
		// Here too the double space is literal.
		assertTrue(action.contains("public class StuScoreAction  extends BaseAction {"));
		assertTrue(action.contains("StuScoreManager stuScoreManager = new StuScoreManager();"));
	}

	@Test
	public void genMyBatisDaoToolWritesTheInterface() throws Exception {
		tool(new GenMyBatisDaoTool()).genAllDao();
		String dao = read("IStuScoreDao.java");
		assertTrue(dao.contains("public interface IStuScoreDao {"));
		assertTrue(dao.contains("public abstract int delStuScores(String[] ids);"));
		// Splitting on the marker gives one piece more than its occurrences, so 8 pieces means
		// exactly 7 abstract methods.
		assertTrue(dao.split("public abstract ").length == 8);
	}

	@Test
	public void genMyBatisXMLToolWritesTheMapper() throws Exception {
		tool(new GenMyBatisXMLTool()).genAllDao();
		String mapper = read("StuScoreMapper.xml");
		assertTrue(mapper.contains("<mapper namespace=\"com.daldelia.admin.dao.IStuScoreDao\">"));
		// Mapper parameters use raw column names, and the key is again inserted as null.
		assertTrue(mapper.contains("values(null,#{stu_name},#{score},#{average},#{exam_time},#{remark})"));
		for (String id : new String[] { "addStuScore", "delStuScore", "delStuScores", "updateStuScore", "getStuScore",
				"listStuScores", "listStuScoresCount" }) {
			assertTrue(id, mapper.contains("id=\"" + id + "\""));
		}
		// Each column is wrapped in an if test for null with a CDATA body, so only fields that are
		// set take part.
		assertTrue(mapper.contains("<if test=\"stu_name!=null\">\r\n\t\t\t<![CDATA[\r\n\t\t\t\tstu_name=#{stu_name},"));
	}

	@Test
	public void genHDaoToolWritesTheHibernateDao() throws Exception {
		tool(new GenHDaoTool()).genAllDao();
		String dao = read("StuScoreDao.java");
		assertTrue(dao.contains("public class StuScoreDao extends BaseDao {"));
		// Delete goes through the base class by entity class and id.
		assertTrue(dao.contains("super.del(StuScore.class, id);"));
		assertTrue(dao.contains("sBuilder.append(\"FROM StuScore WHERE 1=1\");"));
		// Paging bounds come from the entity's getStart and getLimit.
		assertTrue(dao.contains("super.findByPageHql(sBuilder.toString(), params, stuScore.getStart(), stuScore.getLimit());"));
		// the bulk delete binds each id as a parameter instead of pasting it into the HQL
		assertTrue(dao.contains("\t\t\tsBuilder.append(\"?\");\r\n\t\t\tparams[i] = new Integer(ids[i]);"));
		assertFalse(dao.contains("sBuilder.append(ids[i]);"));
		// update copies the caller's values onto the loaded row before saving it
		assertTrue(dao.contains("\t\t_stuScore.setStu_name(stuScore.getStu_name());\r\n"));
		assertTrue(dao.contains("\t\t_stuScore.setRemark(stuScore.getRemark());\r\n\t\tsuper.update(_stuScore);"));
	}

	@Test
	public void genHXmlToolWritesTheMappingWithTypesAndLengths() throws Exception {
		tool(new GenHXmlTool()).genAllXml();
		String xml = read("StuScore.hbm.xml");
		assertTrue(xml.contains("<class name=\"com.daldelia.admin.domain.StuScore\" table=\"stu_score\">"));
		// The INT key maps to Integer.
		assertTrue(xml.contains("<id name=\"id\" type=\"java.lang.Integer\">"));
		// VARCHAR(50) keeps its declared length.
		assertTrue(xml.contains("<property name=\"stu_name\" type=\"java.lang.String\">\r\n\t\t\t<column name=\"stu_name\"  length=\"50\" />"));
		assertTrue(xml.contains("<property name=\"score\" type=\"java.lang.Integer\">\r\n\t\t\t<column name=\"score\"  />"));
		// DECIMAL maps to Double with precision 22 and scale 0 in the mapping.
		assertTrue(xml.contains("<property name=\"average\" type=\"java.lang.Double\">\r\n\t\t\t<column name=\"average\"  precision=\"22\" scale=\"0\" />"));
		// DATETIME gets length 19, the character count of yyyy-MM-dd HH:mm:ss.
		assertTrue(xml.contains("<property name=\"exam_time\" type=\"java.util.Date\">\r\n\t\t\t<column name=\"exam_time\"  length=\"19\" />"));
		// TEXT maps to String with length 65535.
		assertTrue(xml.contains("<property name=\"remark\" type=\"java.lang.String\">\r\n\t\t\t<column name=\"remark\"  length=\"65535\" />"));
		// Columns without a character length hold the text "null" in colLens, and that text must
		// never reach the output as a length.
		assertFalse(xml.contains("length=\"null\""));
	}
}
