/*
 * Checks that the employee detail screen shows the fields of the employee passed in its intent,
 * with the organization name looked up from the seeded organizations. It also checks that the
 * phone and SMS buttons start a call or a message to that mobile number. When the mobile is empty,
 * both buttons show a toast and start nothing.
 */
package cn.briradex.ecp_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeDetailTest {

	/**
	 * Runs the detail activity through its whole setup with the employee under the "employee"
	 * extra. MainTest.employee splices mobile into the JSON without quotes, so callers pass a
	 * quoted literal such as "'13800000002'", or "''" for an empty number.
	 */
	private static EmployeeDetail open(String mobile) {
		Intent intent = new Intent().putExtra("employee", MainTest.employee("e2", "李四", "lisi", "o1", mobile));
		return Robolectric.buildActivity(EmployeeDetail.class, intent).setup().get();
	}

	@Test
	public void showsEmployeeAndStartsCallAndSms() {
		// The organization text comes from orgId o1, so the organizes must be stored before the
		// activity is created.
		MainTest.seedOrganizes(AppContext.getInstance());
		EmployeeDetail detail = open("'13800000002'");
		View view = detail.getWindow().getDecorView();
		assertEquals("李四", MainTest.text(view, R.id.employee_detail_username));
		assertEquals("研发部", MainTest.text(view, R.id.employee_detail_orgname));
		assertEquals("13800000002", MainTest.text(view, R.id.employee_detail_mobile));
		assertEquals("lisi@corp.example", MainTest.text(view, R.id.employee_detail_email));

		detail.findViewById(R.id.employee_detail_phone).performClick();
		// getNextStartedActivity removes the intent it returns, so the SMS check below sees only
		// the intent started by the second click.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		detail.findViewById(R.id.employee_detail_sms).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getDataString());

		// A second activity for the same employee, but with an empty mobile string.
		EmployeeDetail noMobile = open("''");
		noMobile.findViewById(R.id.employee_detail_phone).performClick();
		noMobile.findViewById(R.id.employee_detail_sms).performClick();
		// The first activity's clicks started activities instead of showing toasts, so both
		// counted toasts come from these two clicks.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("该员工未设置联系方式", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(noMobile).getNextStartedActivity());
	}
}
