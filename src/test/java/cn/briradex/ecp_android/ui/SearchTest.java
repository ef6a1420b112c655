/*
 * Checks that both search icons on Main open Search, and that typing filters the stored employees
 * by Chinese name or by pinyin regardless of case. It also checks that a result row opens that
 * employee's detail. The test stores its own three employees instead of MainTest's set, so the
 * counts below come from this list alone.
 */
package cn.briradex.ecp_android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.bean.Employee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void typedNameOrPinyinListsEmployeesAndRowOpensDetail() {
		AppContext app = AppContext.getInstance();
		MainTest.seedOrganizes(app);
		ArrayList<Employee> employees = new ArrayList<Employee>();
		employees.add(MainTest.employee("e1", "张三", "zhangsan", "o1", "null"));
		employees.add(MainTest.employee("e2", "李四", "lisi", "o1", "null"));
		employees.add(MainTest.employee("e3", "张丽", "zhangli", "o2", "null"));
		app.saveObject(employees, "employees");
		Main main = Robolectric.setupActivity(Main.class);
		Intent intent = null;
		// Clears the recorded intents before each click, so each poll sees only that icon's
		// intent; the second one is kept to start Search.
		for (int icon : new int[] { R.id.main_head_search, R.id.main_head_search_organization }) {
			shadowOf(main).clearNextStartedActivities();
			main.findViewById(icon).performClick();
			intent = shadowOf(main).getNextStartedActivity();
			assertEquals(Search.class.getName(), intent.getComponent().getClassName());
		}

		Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
		EditText edit = search.findViewById(R.id.search_edit);
		ListView list = search.findViewById(R.id.search_list);
		// "LI" matches "lisi" and "zhangli" despite its capital letters, and e2's row comes before
		// e3's.
		edit.setText("LI");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李四", MainTest.text(list.getAdapter().getView(0, null, list), R.id.search_listitem_title));
		assertEquals("张丽", MainTest.text(list.getAdapter().getView(1, null, list), R.id.search_listitem_title));
		// A full Chinese name matches one employee, and tapping its row opens e1's detail.
		edit.setText("张三");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(EmployeeDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("e1", ((Employee) detail.getSerializableExtra("employee")).getId());
		// "wangwu" is not among these three employees, so the list is empty.
		edit.setText("wangwu");
		assertEquals(0, list.getAdapter().getCount());
	}
}
