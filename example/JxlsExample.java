import com.daldelia.admin.domain.User;
import com.daldelia.common.jxls.JxlsRW;

/**
 * Example of the library: imports example/users.xls with example/users-import.xml, then fills
 * example/template.xls with one user into target/user-export.xls.
 */
public class JxlsExample {
	public static void main(String[] args) {
		new JxlsRW().readExcel("example/users-import.xml", "example/users.xls");

		User user = new User();
		user.setUser_id("1");
		user.setUser_name("张三");
		user.setSex("男");
		JxlsRW.exportExcel("example/template.xls", user, "target/user-export.xls");
		System.out.println("target/user-export.xls written");
	}
}
