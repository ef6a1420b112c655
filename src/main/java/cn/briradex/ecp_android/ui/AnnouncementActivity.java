package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.adapter.AnnouncementAdapter;
import cn.briradex.ecp_android.bean.PrConference;

import java.util.ArrayList;

public class AnnouncementActivity extends Activity {

    private ListView announcement_listview;
    private AnnouncementAdapter announcementAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_ids);

        /**
         * 重新设置 未读公告数 为 0
         */
        AppContext.getInstance().setAnnouncementUnreadToZero();
        // The unread count is zeroed first, then the broadcast tells listeners to refresh their
        // badge.
        Intent ecpIntent = new Intent("cn.briradex.ecp.ACTION_ANNOUNCEMENT_UNREAD_NUMBER_CHANGE");
        AppContext.getInstance().sendBroadcast(ecpIntent);

        // 获取公告列表
        ArrayList<PrConference> conferenceAnnouncement = AppContext.getInstance()
                .getConferenceAnnouncement();

        announcement_listview = (ListView) findViewById(R.id.announcement_listView);
        // The adapter receives the list that AppContext returns as-is; this screen does not copy
        // it.
        announcementAdapter = new AnnouncementAdapter(conferenceAnnouncement, this);
        announcement_listview.setAdapter(announcementAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.announcement_ids, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
