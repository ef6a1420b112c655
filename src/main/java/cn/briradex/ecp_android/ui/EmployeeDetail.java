/*
 * Shows one colleague passed in the "employee" intent extra: it loads the avatar, fills name,
 * department, mobile and email, and wires the call, SMS and chat buttons. Everything in onCreate
 * reads that extra, so the activity needs it to be present. The call and SMS buttons share the
 * same empty-mobile check and show a toast instead of starting another app.
 */
package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.common.BitmapManager;
import cn.briradex.ecp_android.im.group.GroupChatActivity;

public class EmployeeDetail extends Activity {

    /**
     * Set once in onCreate from the intent and read by every click listener afterwards.
     */
    private Employee employee;

    /**
     * 返回 同事详情页 上一层页面
     */
    private ImageView employee_detail_back;

    /**
     * 同事详情中的 同事的 头像
     */
    private ImageView employee_icon;

    /**
     * 同事详情中的 同事的 姓名
     */
    private TextView employee_name;

    /**
     * 同事详情中的 拨打电话 按钮
     */
    private Button employee_detail_phone_btn;

    /**
     * 同事详情中的 发短信 按钮
     */
    private Button employee_detail_sms_btn;

    /**
     * 同事详情中的 发消息 按钮
     */
    private Button employee_detail_message;

    /**
     * 同事详情中的 同事的 部门
     */
    private TextView employee_detail_orgname;

    /**
     * 同事详情中的 同事的 手机号
     */
    private TextView employee_detail_mobile;

    /**
     * 同事详情中的 同事的 邮箱
     */
    private TextView employee_detail_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_detail);

        // 接受来自通讯录的公司联系人(employee)
        Intent intent = this.getIntent();
        // Without this extra, employee is null and the first dereference below, getId, throws.
        employee = (Employee) intent.getSerializableExtra("employee");

        /**  同事详情中的【返回】按钮  */
        employee_detail_back = (ImageView) findViewById(R.id.employee_detail_back);
        employee_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });

        /**  同事详情中的【同事头像】 */
        employee_icon = (ImageView) findViewById(R.id.employee_icon);
        // Bundled placeholder avatar handed to the loader, for use while the remote image loads or
        // if it cannot be fetched.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.people);
        BitmapManager bmpManager = new BitmapManager();
        // The avatar URL ends in the employee id, so each colleague maps to one image path.
        String iconUrl = "https://www.portal.example/image/userPhoto/" + employee.getId();
        // The last two arguments request a 60 by 60 image for the avatar view.
        bmpManager.loadBitmap(iconUrl, employee_icon, bm, 60, 60);

        /** 同事详情中的【同事的姓名】 */
        employee_name = (TextView) findViewById(R.id.employee_detail_username);
        employee_name.setText(employee.getUserName());

        /**  同事详情中的【拨打电话】按钮  */
        employee_detail_phone_btn = (Button) findViewById(R.id.employee_detail_phone);
        employee_detail_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as no number.
                if (TextUtils.isEmpty(employee.getMobile())) {
                    Toast.makeText(EmployeeDetail.this, "该员工未设置联系方式", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // Android allows only when the app holds the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + employee.getMobile()));
                    EmployeeDetail.this.startActivity(intent);
                }
            }
        });

        /**  同事详情中的【短信】按钮  */
        employee_detail_sms_btn = (Button) findViewById(R.id.employee_detail_sms);
        employee_detail_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(employee.getMobile())) {
                    Toast.makeText(EmployeeDetail.this, "该员工未设置联系方式", Toast.LENGTH_SHORT)
                            .show();
                    // Returning early keeps an empty "smsto:" URI from being sent to the messaging
                    // app.
                    return;
                }
                Uri smsToUri = Uri.parse("smsto:"
                        + employee.getMobile());
                // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the mobile
                // number.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                // The message body is preset to an empty string.
                sendIntent.putExtra("sms_body", "");
                EmployeeDetail.this.startActivity(sendIntent);
            }
        });

        /**  同事详情中的【发消息】按钮  */
        employee_detail_message = (Button) findViewById(R.id.employee_detail_message);
        employee_detail_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入单聊页面
                Intent intent = new Intent(getApplication(), GroupChatActivity.class);
                // The one-to-one chat reuses GroupChatActivity: the colleague's voip value is
                // passed under the "groupId" key.
                intent.putExtra("groupId", employee.getVoip());
                EmployeeDetail.this.startActivity(intent);
            }
        });

        /**  同事详情中的【员工的部门】  */
        employee_detail_orgname = (TextView) findViewById(R.id.employee_detail_orgname);
        String orgId = employee.getOrgId();
        // The department name is looked up from the shared orgId map; an unmatched orgId yields
        // null.
        employee_detail_orgname.setText(AppContext.getInstance().getOrgIdToOrgNameMap().get(orgId));

        /**  同事详情中的【同事的手机号】  */
        employee_detail_mobile = (TextView) findViewById(R.id.employee_detail_mobile);
        // The mobile field is shown as it is, even when it is empty.
        employee_detail_mobile.setText(employee.getMobile());

        /**  同事详情中的【同事的邮箱】  */
        employee_detail_email = (TextView) findViewById(R.id.employee_detail_email);
        employee_detail_email.setText(employee.getEmail());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.employee_detail, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and triggers nothing else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
