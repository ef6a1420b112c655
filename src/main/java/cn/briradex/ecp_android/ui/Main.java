/*
 * Main screen of the client, a ScrollLayout whose pages are switched by footer icons and buttons:
 * 0 home grid, 1 sorted address list, 2 organization tree, 3 application grid and 4 the "me" page.
 * onCreate builds every page and registers the device when AppContext says it is not yet
 * registered. It starts an InitCCPTask for VoIP registration and, when no employees are cached, an
 * InitAddressListTask that fills the address pages. Later changes arrive as broadcasts to
 * onReceiveBroadcast, which redraws badges, rebuilds the address and organization pages or edits
 * the application list in place. Unread badges live in the first two home grid cells and are
 * refreshed whenever the window regains focus.
 */
package cn.briradex.ecp_android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.AppException;
import cn.briradex.ecp_android.MyAdminReceiver;
import cn.briradex.ecp_android.OrgTreeViewItemClickListener;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.Utils;
import cn.briradex.ecp_android.adapter.AddressSortListAdapter;
import cn.briradex.ecp_android.adapter.ApplicationAdapter;
import cn.briradex.ecp_android.adapter.HomePagePictureAdapter;
import cn.briradex.ecp_android.adapter.OrgTreeViewAdapter;
import cn.briradex.ecp_android.authcenter.activity.MipcaActivityCapture;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.OrgTreeElement;
import cn.briradex.ecp_android.bean.PrMobileDevice;
import cn.briradex.ecp_android.bean.PrMobileDeviceApp;
import cn.briradex.ecp_android.bean.PrOrganize;
import cn.briradex.ecp_android.bean.PrUserVoIP;
import cn.briradex.ecp_android.bean.WebApplication;
import cn.briradex.ecp_android.bean.WebApplicationAccount;
import cn.briradex.ecp_android.common.AppDownloadManager;
import cn.briradex.ecp_android.common.BitmapManager;
import cn.briradex.ecp_android.im.group.GroupListActivity;
import cn.briradex.ecp_android.im.group.MessageListActivity;
import cn.briradex.ecp_android.im.group.model.IMConversation;
import cn.briradex.ecp_android.ui.AddressListAssortView.OnTouchAssortListener;
import cn.briradex.ecp_android.voice.chatroom.CCPConfig;
import cn.briradex.ecp_android.voice.chatroom.CCPHelper;
import cn.briradex.ecp_android.voice.chatroom.CCPHelper.RegistCallBack;
import cn.briradex.ecp_android.voice.chatroom.CCPSqliteManager;
import cn.briradex.ecp_android.voice.chatroom.ChatroomConversation;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.util.Log4Util;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements RegistCallBack so that CCPHelper can report the VoIP registration outcome back to
 * this activity through onRegistResult.
 */
public class Main extends ECPBaseActivity implements RegistCallBack {
	/**
	 * Message codes for mHandler; what selects which badge gets the text carried in msg.obj.
	 */
	private static final int IM_UNREAD = 1;
	private static final int ANNOUNCEMENT_UNREAD = 2;
	/**
	 * Set once the sorted address list has been built from a loaded employee list; the address
	 * footer tab checks it so that the adapter is built only on the first tap.
	 */
	private boolean isAddressListReady = false;
	private GridView homePageGridView;
	private HomePagePictureAdapter homePagePictureAdapter;
	private ScrollLayout mScrollLayout;

	private ImageView homepage_image;
	private ImageView footer_address_list_image;
	private ImageView footer_app_list_image;
	private ImageView footer_setting_image;
	// 搜索
	ImageView main_head_search_btn;
	private ImageView main_head_search_organization;

	private AppContext appContext;

	private GridView application_list_gridview;

	private ImageView my_user_icon;
	private TextView my_username;
	private TextView my_orgname;
	private TextView my_mobile;
	private TextView my_email;

	private TextView main_head_title;

	/**
	 * Null until employees come from the AppContext cache or from InitAddressListTask;
	 * initAddressSortList builds its adapter from whatever this holds.
	 */
	private List<Employee> employeeList;

	ExpandableListView address_sort_list;
	private AddressListAssortView address_list_assort_view;
	/**
	 * Shared by the letter-index touch callbacks: created on the first touch of a drag and set
	 * back to null on release, so a non-null value means a popup is showing.
	 */
	PopupWindow popupWindow;

	private Button address_list_org_btn;
	private Button address_list_people_btn;
	private Button address_list_people_btn_organization;

	private ApplicationAdapter applicationAdapter;
	AddressSortListAdapter addressSortListAdapter;

	private Button setting_forward;

	/**
	 * Restored from savedInstanceState in onCreate and appended to the application grid by
	 * initApplicationList.
	 */
	PrMobileDeviceApp newMobileDeviceApp;
	/**
	 * Same list object handed to ApplicationAdapter, so the click handler's get(position) lines up
	 * with the cell clicked.
	 */
	List<PrMobileDeviceApp> integratedApplications;

	private TextView im_unread;
	private TextView announcement_unread;

	/**
	 * Order matters here: initMainFooter must run before initAddressList, since the latter sets a
	 * listener on homepage_image, which only initMainFooter looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		appContext = (AppContext) getApplication();
		// Each of these eight actions has a branch in onReceiveBroadcast; an action added here
		// also needs a branch there.
		registerECPReceiver(new String[] { "cn.briradex.ecp.ACTION_IM_RECEIVE", "cn.briradex.ecp.ACTION_IM_CLEAR", "cn.briradex.ecp.ACTION_IM_UPDATE_UNREAD",
				"cn.briradex.ecp.ACTION_ANNOUNCEMENT_UNREAD_NUMBER_CHANGE", "cn.briradex.ecp.ACTION_ADDRESS_REFRESH", "cn.briradex.ecp.ACTION_ORGANIZATION_REFRESH",
				"cn.briradex.ecp.ACTION_APPLICATION_ADD_OR_UPDATE", "cn.briradex.ecp.ACTION_APPLICATION_DELETE" });
		
		// Only a recreated activity has a saved bundle; on a fresh start newMobileDeviceApp stays
		// null and the grid shows only AppContext's applications.
		if (savedInstanceState != null) {
			newMobileDeviceApp = (PrMobileDeviceApp)savedInstanceState.get("newMobileDeviceApp");
		}

		mScrollLayout = (ScrollLayout) findViewById(R.id.main_scrolllayout);

		initHeader();
		initMainFooter();
		initAddressList();
		initOrganizations();

		// permitAll lifts the main thread's StrictMode checks before deviceRegister and the later
		// init calls run on this thread; SDK 9 and below skip this.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Registration runs on each onCreate until mobileRegister reports success and AppContext
		// records it.
		if (!appContext.isRegister()) {
			deviceRegister();
		}

		// Opens the system prompt that asks the user to activate MyAdminReceiver as a device
		// administrator; request code 0 is not handled in this class.
		startDeviceManager();
		initHomePage();
		initApplicationList();

		initMe();
		// The IMEI is kept in Utils for code outside this activity.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// imei
		String imei = tm.getDeviceId();
		Utils.setDeviceId(imei);
		PushManager.getInstance().initialize(appContext);

		// initialize CCP
		new InitCCPTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The ScrollLayout swipe lock is read again on each resume so that a change made on another
	 * screen, such as Setting, applies on return.
	 */
	public void onResume() {
		super.onResume();
		mScrollLayout.setIsScroll(appContext.isScroll());
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * On an AppException the stack trace is printed and an empty token is stored, overwriting any
	 * token Utils held.
	 */
	@SuppressWarnings("unused")
	private void requestAccessToken() {
		String ecp_access_token = "";
		try {
			ecp_access_token = ((AppContext) getApplication()).requestAccessToken();
		} catch (AppException e) {
			e.printStackTrace();
		}
		Utils.setEcp_access_token(ecp_access_token);
	}

	/**
	 * Opens LoginActivity only when AppContext reports no login; when logged in it does nothing.
	 */
	@SuppressWarnings("unused")
	private void login() {
		if (!appContext.isLogin()) {
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
		}
	}

	private void initHeader() {
		main_head_title = (TextView) findViewById(R.id.main_head_title);
	}

	public void onStop() {
		super.onStop();
	}

	private void startDeviceManager() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		ComponentName componentName = new ComponentName(this, MyAdminReceiver.class);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
		startActivityForResult(intent, 0);
	}

	/**
	 * Builds a PrMobileDevice from TelephonyManager and Build values and sends it through
	 * AppContext.mobileRegister; both the device id and IMEI fields take getDeviceId.
	 */
	public void deviceRegister() {
		PrMobileDevice mobileDevice = new PrMobileDevice();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// imei
		String imei = tm.getDeviceId();
		mobileDevice.setDeviceid(imei);

		mobileDevice.setBrand(android.os.Build.BRAND);

		mobileDevice.setImei(tm.getDeviceId());
		mobileDevice.setImsi(tm.getSubscriberId());

		// 运营商名称
		String operatorname = tm.getNetworkOperatorName();
		mobileDevice.setOperatorName(operatorname);

		mobileDevice.setTelephone(tm.getLine1Number());
		mobileDevice.setOs("Android");
		mobileDevice.setOsVersion(android.os.Build.VERSION.RELEASE);
		mobileDevice.setOwner("Employee");

		// With no stored employee the uid and user name stay unset and the device is registered
		// without an owner account.
		Employee currentEmployee = (Employee) appContext.readObject("current_login_employee");

		if (currentEmployee == null) {
			;
		} else {
			mobileDevice.setUid(currentEmployee.getUid());
			mobileDevice.setUserName(currentEmployee.getUserName());
		}

		// Only a true result marks the device registered; a false result or an AppException leaves
		// the flag false, so the next onCreate tries again.
		boolean result;
		try {
			result = ((AppContext) getApplication()).mobileRegister(mobileDevice);
			if (result) {
				appContext.setIsRegister(true);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Titles and icons are parallel arrays, so index n of each describes grid cell n; the click
	 * handler and the unread badges rely on this order.
	 */
	public void initHomePage() {
		homePageGridView = (GridView) findViewById(R.id.homepage_gridview);
		String[] titles = { "消息", "公告", "电话会议", "任务", "日历" };
		homePagePictureAdapter = new HomePagePictureAdapter(titles, new int[] { R.drawable.message, R.drawable.announcement, R.drawable.call,
				R.drawable.task, R.drawable.calendar }, this);

		homePageGridView.setAdapter(homePagePictureAdapter);
		homePageGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The cell is given the click colour, the action runs, and the cell is set back to
				// transparent in the same call.
				v.setBackgroundColor(v.getResources().getColor(R.color.homepage_click_bg));
				// Positions follow the titles array: 0 messages, 1 announcements, 2 conference
				// calls; 3 and 4 only show a toast.
				if (position == 0) {
					Intent intent = new Intent(parent.getContext(), MessageListActivity.class);
					parent.getContext().startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(parent.getContext(), AnnouncementActivity.class);
					parent.getContext().startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(parent.getContext(), ChatroomConversation.class);
					parent.getContext().startActivity(intent);
				} else if (position == 3) {
					Toast.makeText(Main.this, "功能开发中", Toast.LENGTH_SHORT).show();
				} else if (position == 4) {
					Toast.makeText(Main.this, "功能开发中", Toast.LENGTH_SHORT).show();
				}

				v.setBackgroundColor(v.getResources().getColor(R.color.full_transparent));
			}

		});
	}

	/**
	 * Each footer click moves the ScrollLayout to its page and swaps all four footer icons so that
	 * only the chosen one shows its highlighted drawable.
	 */
	public void initMainFooter() {
		homepage_image = (ImageView) findViewById(R.id.homepage_image);
		homepage_image.setImageResource(R.drawable.homepage_click);
		footer_address_list_image = (ImageView) findViewById(R.id.footer_address_list_image);
		footer_app_list_image = (ImageView) findViewById(R.id.footer_app_list_image);
		footer_setting_image = (ImageView) findViewById(R.id.footer_setting_image);

		homepage_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToScreen(0);

				homepage_image.setImageResource(R.drawable.homepage_click);
				footer_address_list_image.setImageResource(R.drawable.addresslist);
				footer_app_list_image.setImageResource(R.drawable.app);
				footer_setting_image.setImageResource(R.drawable.ic_menu_setting);
			}

		});

		footer_address_list_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToScreen(1);
				// First tap with employees loaded builds the sorted list and sets the flag; with
				// no employees yet a toast says data is still loading, and later taps after the
				// build only switch the page.
				if (employeeList != null && !isAddressListReady) {
					initAddressSortList();
					isAddressListReady = true;
				} else if (!isAddressListReady) {
					Toast.makeText(Main.this, "用户数据获取中", Toast.LENGTH_SHORT).show();
				}

				homepage_image.setImageResource(R.drawable.homepage);
				footer_address_list_image.setImageResource(R.drawable.addresslist_click);
				footer_app_list_image.setImageResource(R.drawable.app);
				footer_setting_image.setImageResource(R.drawable.ic_menu_setting);
			}

		});

		footer_app_list_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToScreen(3);

				homepage_image.setImageResource(R.drawable.homepage);
				footer_address_list_image.setImageResource(R.drawable.addresslist);
				footer_app_list_image.setImageResource(R.drawable.app_click);
				footer_setting_image.setImageResource(R.drawable.ic_menu_setting);
			}

		});

		footer_setting_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToScreen(4);

				homepage_image.setImageResource(R.drawable.homepage);
				footer_address_list_image.setImageResource(R.drawable.addresslist);
				footer_app_list_image.setImageResource(R.drawable.app);
				footer_setting_image.setImageResource(R.drawable.ic_menu_setting_click);
			}

		});
	}

	/**
	 * Wires the search button, sets the home footer listener again, then loads employees from the
	 * AppContext cache or starts InitAddressListTask when the cache is empty.
	 */
	public void initAddressList() {

		main_head_search_btn = (ImageView) findViewById(R.id.main_head_search);
		main_head_search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Search.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		});

		// Same action as the home listener in initMainFooter; this one replaces it, and it needs
		// homepage_image to be set already.
		homepage_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToScreen(0);

				homepage_image.setImageResource(R.drawable.homepage_click);
				footer_address_list_image.setImageResource(R.drawable.addresslist);
				footer_app_list_image.setImageResource(R.drawable.app);
				footer_setting_image.setImageResource(R.drawable.ic_menu_setting);
			}

		});
		// With a cached list isAddressListReady stays false, so the first address tab tap builds
		// the sorted list from employeeList.
		if (AppContext.getInstance().getCachedEmployees().size() == 0) {
			new InitAddressListTask(this).execute();
		} else {
			Utils.setEmployeeList(AppContext.getInstance().getCachedEmployees());
			employeeList = AppContext.getInstance().getCachedEmployees();
		}
	}

	/**
	 * Builds the organization tree from AppContext.getOrganizes, gives it a new adapter and click
	 * listener, and wires the organization page buttons; it runs again on every organization
	 * refresh and after employees load.
	 */
	private void initOrganizations() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Treeview meta data
		ArrayList<OrgTreeElement> elements = new ArrayList<OrgTreeElement>();
		ArrayList<OrgTreeElement> elementsData = new ArrayList<OrgTreeElement>();

		// elements is the list of rows shown now, while elementsData gets every organization
		// whatever its level; both go to OrgTreeViewAdapter.
		List<PrOrganize> orgList = ((AppContext) getApplicationContext()).getOrganizes();
		Iterator<PrOrganize> it = orgList.iterator();
		int level = 0;
		while (it.hasNext()) {
			PrOrganize org = it.next();
			// Tree level is one less than getOrgLevel of the path, so a path holding one "/" gives
			// level 0.
			level = getOrgLevel(org.getOrgPath());
			level = level - 1;
			OrgTreeElement orgTreeElement = new OrgTreeElement(org.getName(), level, org.getId(), org.getParentId(), true, false);
			orgTreeElement.setType("Organize");
			// A level 0 organization is followed at once by its employees as level 1 rows, with
			// the organization's id as their parent id.
			if (level == 0) {
				elements.add(orgTreeElement);

				List<Employee> orgUsersList = AppContext.getInstance().getOrgUsers(orgTreeElement.getId());
				Iterator<Employee> it2 = orgUsersList.iterator();

				// Iterate through the employees that are related to the
				// department
				while (it2.hasNext()) {
					Employee employee = it2.next();
					OrgTreeElement employeeElement = new OrgTreeElement(employee.getUserName(), 1, employee.getId(), orgTreeElement.getId(), false,
							false);
					employeeElement.setType("employee");
					elements.add(employeeElement);
				}
			}

			// add(1, ...) puts a level 1 organization directly after the first row, so each later
			// one lands ahead of the ones added before it; organizations of other levels go only
			// into elementsData.
			if (level == 1) {
				elements.add(1, orgTreeElement);
			}

			elementsData.add(orgTreeElement);
		}

		ListView treeview = (ListView) findViewById(R.id.orgtreeview);
		OrgTreeViewAdapter treeViewAdapter = new OrgTreeViewAdapter(elements, elementsData, inflater);
		OrgTreeViewItemClickListener treeViewItemClickListener = new OrgTreeViewItemClickListener(treeViewAdapter);
		treeview.setAdapter(treeViewAdapter);
		treeview.setOnItemClickListener(treeViewItemClickListener);

		// Expand the first root item
		OrgTreeElement rootElement = (OrgTreeElement) treeViewAdapter.getItem(0);
		rootElement.setExpanded(true);
		treeViewAdapter.notifyDataSetChanged();

		address_list_org_btn = (Button) findViewById(R.id.address_list_org_btn);
		address_list_org_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToScreen(2);

				homepage_image.setImageResource(R.drawable.homepage);
				footer_address_list_image.setImageResource(R.drawable.addresslist_click);
				footer_app_list_image.setImageResource(R.drawable.app);
				footer_setting_image.setImageResource(R.drawable.ic_menu_setting);
			}

		});

		// Leaves the organization page for the people page; here the sorted list is rebuilt on
		// each tap once ready, unlike the footer tab.
		address_list_people_btn_organization = (Button) findViewById(R.id.address_list_people_btn_organization);
		address_list_people_btn_organization.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.setToScreen(1);
				if (isAddressListReady) {
					initAddressSortList();
				} else if (!isAddressListReady) {
					Toast.makeText(Main.this, "用户数据获取中", Toast.LENGTH_SHORT).show();
				}

				homepage_image.setImageResource(R.drawable.homepage);
				footer_address_list_image.setImageResource(R.drawable.addresslist_click);
				footer_app_list_image.setImageResource(R.drawable.app);
				footer_setting_image.setImageResource(R.drawable.ic_menu_setting);
			}

		});

		main_head_search_organization = (ImageView) findViewById(R.id.main_head_search_organization);
		main_head_search_organization.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Search.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		});
	}

	/**
	 * Counts "/" separators recursively: each match adds one and searches again from four
	 * characters past that slash. For example "a/bcdef/xyz" gives "ef/xyz", then "yz", so the
	 * result is 0 + 1 + 1 = 2.
	 */
	private int getOrgLevel(String orgPath) {
		int counter = 0;
		if (orgPath.indexOf("/") == -1)
			counter = 0;
		else if (orgPath.indexOf("/") != -1) {
			counter++;
			counter = getOrgLevel(orgPath.substring(orgPath.indexOf("/") + 4)) + 1;
		}

		return counter;
	}

	/**
	 * Builds the application grid from AppContext.getMobileApplications plus the restored
	 * newMobileDeviceApp, and shares the adapter through Utils so that code outside this activity
	 * can reach it.
	 */
	public void initApplicationList() {
		application_list_gridview = (GridView) findViewById(R.id.application_list_gridview);

		integratedApplications = AppContext.getInstance().getMobileApplications();
		// The add goes into the list AppContext returned, since integratedApplications refers to
		// that same object.
		if (newMobileDeviceApp != null) {
			integratedApplications.add(newMobileDeviceApp);
		}

		applicationAdapter = new ApplicationAdapter(integratedApplications, this);
		application_list_gridview.setAdapter(applicationAdapter);
		Utils.setApplicationAdapter(applicationAdapter);

		application_list_gridview.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PrMobileDeviceApp mobileDeviceApp = integratedApplications.get(position);
				// An access type of "native" in any case means an installed Android package; any
				// other type is opened as a web application.
				if (mobileDeviceApp.getAccessType().equalsIgnoreCase("native")) {
					boolean isInstalled = checkIsInstalled(integratedApplications.get(position).getPackageName());

					if (!isInstalled) {
						// A missing app is handed to AppDownloadManager, and a
						// CheckAppInstallThread starts watching for the package so that the grid
						// is redrawn once it shows up.
						AppDownloadManager.getAppDownloadManager().checkAppDownOrUpdate(Main.this, integratedApplications.get(position));
						CheckAppInstallThread thread = new CheckAppInstallThread(integratedApplications.get(position).getPackageName());
						Thread t = new Thread(thread);
						t.start();
					} else {
						Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(integratedApplications.get(position).getPackageName());
						startActivity(intent);
					}
				} else {
					// For web applications the resource id is the key for both the application and
					// the account; with no account a toast tells the user to contact an
					// administrator.
					String webAppId = mobileDeviceApp.getResId();
					WebApplication webApplication = AppContext.getInstance().getWebApplicationById(webAppId);
					WebApplicationAccount webApplicationAccount = AppContext.getInstance().getWebApplicationAccountByAppId(webAppId);

					if (webApplicationAccount == null) {
						Toast.makeText(Main.this, "服务端未授权账号，请联系管理员", Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(getApplicationContext(), WebBrowserActivity.class);
						Bundle bundle = new Bundle();

						bundle.putSerializable("appName", mobileDeviceApp.getAppName());
						bundle.putSerializable("webApplication", webApplication);
						bundle.putSerializable("webApplicationAccount", webApplicationAccount);

						intent.putExtras(bundle);
						parent.getContext().startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Fills the "me" page from the stored current employee and wires the Setting and QR code login
	 * buttons; with no stored employee the profile views keep their layout defaults.
	 */
	public void initMe() {
		my_user_icon = (ImageView) findViewById(R.id.my_user_icon);
		my_username = (TextView) findViewById(R.id.my_username);
		my_orgname = (TextView) findViewById(R.id.my_orgname);
		my_mobile = (TextView) findViewById(R.id.my_mobile);
		my_email = (TextView) findViewById(R.id.my_email);

		// The avatar is loaded for the employee id at 60 by 60, with AppContext's default user
		// bitmap passed in as the fallback.
		Employee currentEmployee = (Employee) appContext.readObject("current_login_employee");
		if (currentEmployee == null) {
			;
		} else {
			BitmapManager bitmapManager = new BitmapManager();
			String iconUrl = "https://www.company.example/image/userPhoto/" + currentEmployee.getId();
			bitmapManager.loadBitmap(iconUrl, my_user_icon, AppContext.getInstance().getUserDefaultBitmap(), 60, 60);
			my_username.setText(currentEmployee.getUserName());
			// The organization name comes from AppContext's id-to-name map by the employee's org
			// id.
			my_orgname.setText(AppContext.getInstance().getOrgIdToOrgNameMap().get(currentEmployee.getOrgId()));
			my_mobile.setText(currentEmployee.getMobile());
			my_email.setText(currentEmployee.getEmail());
		}

		setting_forward = (Button) findViewById(R.id.setting_forward);

		setting_forward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Setting.class);
				startActivity(intent);
			}

		});

		Button web_login_by_QRCode = (Button) findViewById(R.id.web_login_by_QRCode);
		web_login_by_QRCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MipcaActivityCapture.class);
				startActivity(intent);
			}

		});
	}

	/**
	 * Collects every installed package name and tests membership; a null package list yields an
	 * empty name list and so false.
	 */
	private boolean checkIsInstalled(String packageName) {
		List<PackageInfo> pinfo = appContext.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	/**
	 * A refused VoIP account or sub-account shows an error toast with the message, and success is
	 * ignored. Any other code is only logged.
	 */
	public void onRegistResult(int reason, String msg) {
		switch (reason) {
		case Device.VOIP_REFUSED:
			showInitErrToast(msg);
			break;
		case Device.SUB_ACCOUNT_REFUSED:
			showInitErrToast(msg);
			break;
		case Device.SUCCESS:
			break;
		default:
			Log4Util.d("CCP_Demo", "Sorry , can't handle a message " + msg);
		}
	}

	/**
	 * An empty or null reason gives just the resource message; otherwise the reason is appended in
	 * parentheses, so "timeout" yields the message followed by "(timeout)".
	 */
	void showInitErrToast(String reason) {
		String message = null;
		if (TextUtils.isEmpty(reason)) {
			message = getString(R.string.str_dialog_init_error_message);
		} else {
			message = getString(R.string.str_dialog_init_error_message) + "(" + reason + ")";
		}
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The credentials are copied into the static CCPConfig fields before registerCCP, so that
	 * registration sees this user's VoIP account.
	 */
	private void initCCP() {
		PrUserVoIP userVoIP = Utils.getUserVoIP();

		CCPConfig.Main_Account = userVoIP.getMainAccount();
		CCPConfig.Main_Token = userVoIP.getMainToken();
		CCPConfig.Sub_Account = userVoIP.getSubAccount();
		CCPConfig.Sub_Token = userVoIP.getSubToken();
		CCPConfig.VoIP_ID = userVoIP.getVoipId();
		CCPConfig.VoIP_PWD = userVoIP.getVoipPwd();
		CCPConfig.App_ID = userVoIP.getAppId();

		CCPHelper.getInstance().registerCCP(this);
	}

	/**
	 * Back leaves the app through AppContext.Exit rather than finishing only this activity; the
	 * return value marks the key as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppContext.Exit(this);
			return true;
		}
		return true;
	}

	/**
	 * Builds a new AddressSortListAdapter from employeeList on each call, publishes it through
	 * Utils, and attaches new child and letter-index listeners.
	 */
	private void initAddressSortList() {
		address_sort_list = (ExpandableListView) findViewById(R.id.address_sort_list);

		addressSortListAdapter = new AddressSortListAdapter(appContext, employeeList);
		Utils.setAddressSortListAdapter(addressSortListAdapter);
		address_sort_list.setAdapter(addressSortListAdapter);

		// Every group is expanded, so the whole list shows without taps.
		int length = addressSortListAdapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			address_sort_list.expandGroup(i);
		}

		address_sort_list.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Employee selectedEmployee = addressSortListAdapter.getAddressSortListData().getEmployee(groupPosition, childPosition);

				// Group 0 holds special entries: only the one named "群聊" opens the group list, and
				// other entries in it do nothing. Every other group opens EmployeeDetail with the
				// employee passed as a serializable extra.
				if (groupPosition == 0) {
					if (selectedEmployee.getUserName().equals("群聊")) {
						Intent intent = new Intent(parent.getContext(), GroupListActivity.class);
						parent.getContext().startActivity(intent);
					}
				} else {
					Intent intent = new Intent(parent.getContext(), EmployeeDetail.class);
					Bundle bundle = new Bundle();

					bundle.putSerializable("employee", selectedEmployee);

					intent.putExtras(bundle);
					parent.getContext().startActivity(intent);
				}

				return true;
			}

		});

		address_list_assort_view = (AddressListAssortView) findViewById(R.id.address_list_assort_view);
		address_list_assort_view.setOnTouchAssortListener(new OnTouchAssortListener() {

			// Inflated once per listener, so each touch reuses the same popup content view and
			// only its text changes.
			View layoutView = LayoutInflater.from(Main.this).inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) layoutView.findViewById(R.id.address_list_assort_view_text);

			@Override
			public void onTouchAssortListener(String str) {
				// Maps the touched letter to its group index in the adapter's key list; a letter
				// with no group leaves the selection alone but still shows in the popup.
				int index = addressSortListAdapter.getAddressSortListData().getKeyArr().indexOf(str);
				if (index != -1) {
					address_sort_list.setSelectedGroup(index);

				}

				// The popup is created and shown centred at 180 by 180 only on the first touch of
				// a drag; later touches only change its text.
				if (popupWindow != null) {
					text.setText(str);
				} else {
					popupWindow = new PopupWindow(layoutView, 180, 180, false);
					popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}

				text.setText(str);
			}

			@Override
			public void onTouchAssortUP() {
				// Release dismisses any shown popup and clears the field, so the next drag creates
				// a fresh one.
				if (popupWindow != null)
					popupWindow.dismiss();
				popupWindow = null;
			}

		});

		address_list_people_btn = (Button) findViewById(R.id.address_list_people_btn);
		address_list_people_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
	}

	/**
	 * Dispatches on the eight actions registered in onCreate; actions with no branch here get only
	 * the base class handling.
	 */
	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);

		if (intent.getAction().equals("cn.briradex.ecp.ACTION_IM_RECEIVE") || intent.getAction().equals("cn.briradex.ecp.ACTION_IM_CLEAR")
				|| intent.getAction().equals("cn.briradex.ecp.ACTION_IM_UPDATE_UNREAD")) {
			// getChildAt(0) and getChildAt(1) are the visible grid cells for messages and
			// announcements.
			int unreadNum = getImUnread();

			im_unread = (TextView) homePageGridView.getChildAt(0).findViewById(R.id.unreadNum);
			if (unreadNum != 0) {
				im_unread.setVisibility(View.VISIBLE);
				im_unread.setText(String.valueOf(unreadNum));
			} else {
				im_unread.setVisibility(View.INVISIBLE);
			}
		} else if (intent.getAction().equals("cn.briradex.ecp.ACTION_ANNOUNCEMENT_UNREAD_NUMBER_CHANGE")) {
			int announcementUnRead = AppContext.getInstance().getAnnouncementUnreadNum();
			announcement_unread = (TextView) homePageGridView.getChildAt(1).findViewById(R.id.unreadNum);
			if (announcementUnRead > 0) {
				announcement_unread.setVisibility(View.VISIBLE);
				announcement_unread.setText(String.valueOf(announcementUnRead));
			} else {
				announcement_unread.setVisibility(View.INVISIBLE);
			}
		} else if (intent.getAction().equals("cn.briradex.ecp.ACTION_ADDRESS_REFRESH")) {
			// The refreshed employees are read from Utils, where the sender is expected to have
			// stored them, and the sorted list is rebuilt at once.
			employeeList = Utils.getEmployeeList();
			initAddressSortList();
		} else if (intent.getAction().equals("cn.briradex.ecp.ACTION_ORGANIZATION_REFRESH")) {
			initOrganizations();
		} else if (intent.getAction().equals("cn.briradex.ecp.ACTION_APPLICATION_ADD_OR_UPDATE")) {
			// The new app is appended to the adapter's own list, so notifyDataSetChanged alone
			// redraws the grid.
			if (intent.hasExtra("newDeviceApp")) {
				PrMobileDeviceApp newDeviceApp = (PrMobileDeviceApp) intent.getSerializableExtra("newDeviceApp");
				List<PrMobileDeviceApp> applications = applicationAdapter.getApplications();
				applications.add(newDeviceApp);
				applicationAdapter.notifyDataSetChanged();
			}
		} else if (intent.getAction().equals("cn.briradex.ecp.ACTION_APPLICATION_DELETE")) {
			// Removal goes through the iterator so that the list can shrink during traversal; ids
			// compare case-insensitively and every match is removed.
			if (intent.hasExtra("deleteDeviceAppId")) {
				String deleteDeviceAppId = (String) intent.getSerializableExtra("deleteDeviceAppId");
				List<PrMobileDeviceApp> applications = applicationAdapter.getApplications();
				Iterator<PrMobileDeviceApp> e = applications.iterator();
				while (e.hasNext()) {
					PrMobileDeviceApp deviceApp = e.next();
					if (deviceApp.getId().equalsIgnoreCase(deleteDeviceAppId))
						e.remove();
				}

				applicationAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sums the unread counts of all IM conversations; for example counts "2" and "3" give 5. Any
	 * exception, such as a count that is not a number, makes the result 0.
	 */
	private int getImUnread() {
		int unreadNum = 0;
		try {
			ArrayList<IMConversation> conversations = CCPSqliteManager.getInstance().queryIMConversation();
			if (conversations != null && conversations.size() > 0) {
				for (IMConversation conversation : conversations) {
					unreadNum += Integer.parseInt(conversation.getUnReadNum());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			unreadNum = 0;
		}

		return unreadNum;
	}

	/**
	 * Sets both home badges from current data: grid cell 0 shows the IM total when non-zero and
	 * cell 1 the announcement count when above zero, otherwise each badge is hidden.
	 */
	private void initUnreadStatus() {
		int unreadNum = getImUnread();

		im_unread = (TextView) homePageGridView.getChildAt(0).findViewById(R.id.unreadNum);
		if (unreadNum != 0) {
			im_unread.setVisibility(View.VISIBLE);
			im_unread.setText(String.valueOf(unreadNum));
		} else {
			im_unread.setVisibility(View.INVISIBLE);
		}

		int announcementUnRead = AppContext.getInstance().getAnnouncementUnreadNum();
		announcement_unread = (TextView) homePageGridView.getChildAt(1).findViewById(R.id.unreadNum);
		if (announcementUnRead > 0) {
			announcement_unread.setVisibility(View.VISIBLE);
			announcement_unread.setText(String.valueOf(announcementUnRead));
		} else {
			announcement_unread.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Regaining focus, for example on return from MessageListActivity, is when the badges are
	 * refreshed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus)
			initUnreadStatus();
	}

	/**
	 * Polls the conversation table once a second and sends a non-zero total to mHandler as an
	 * IM_UNREAD message, which writes it into the message badge.
	 */
	class DisplayIMUnreadThread implements Runnable {

		@Override
		public void run() {
			while (true) {
				try {
					int unreadNum = 0;
					ArrayList<IMConversation> conversations = CCPSqliteManager.getInstance().queryIMConversation();
					if (conversations != null && conversations.size() > 0) {
						for (IMConversation conversation : conversations) {
							unreadNum += Integer.parseInt(conversation.getUnReadNum());
						}
					}

					if (unreadNum != 0) {
						im_unread = (TextView) homePageGridView.getChildAt(0).findViewById(R.id.unreadNum);
						im_unread.setVisibility(View.VISIBLE);
						Message msg = new Message();
						msg.what = IM_UNREAD;
						msg.obj = String.valueOf(unreadNum);
						mHandler.sendMessage(msg);
					} else {
						im_unread.setVisibility(View.INVISIBLE);
					}

					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the main
	 * looper; msg.obj carries the count as a String.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String content = (String) msg.obj;
			switch (msg.what) {

			case IM_UNREAD:
				im_unread.setText(content);
				break;

			case ANNOUNCEMENT_UNREAD:
				announcement_unread.setText(content);
				break;

			}
		}
	};

	/**
	 * Copies the user's VoIP credentials into CCPConfig and registers with CCPHelper off the main
	 * thread; the outcome is reported through onRegistResult.
	 */
	class InitCCPTask extends AsyncTask<Void, Integer, Void> {
		private Context ccpContext;

		InitCCPTask(Context context) {
			this.ccpContext = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			PrUserVoIP userVoIP = Utils.getUserVoIP();

			CCPConfig.Main_Account = userVoIP.getMainAccount();
			CCPConfig.Main_Token = userVoIP.getMainToken();
			CCPConfig.Sub_Account = userVoIP.getSubAccount();
			CCPConfig.Sub_Token = userVoIP.getSubToken();
			CCPConfig.VoIP_ID = userVoIP.getVoipId();
			CCPConfig.VoIP_PWD = userVoIP.getVoipPwd();
			CCPConfig.App_ID = userVoIP.getAppId();

			// ccpContext must implement RegistCallBack; onCreate passes the Main instance.
			CCPHelper.getInstance().registerCCP((RegistCallBack)this.ccpContext);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Fetches employees in the background and, on the main thread, stores them, builds the sorted
	 * list and rebuilds the organization tree.
	 */
	class InitAddressListTask extends AsyncTask<Void, Integer, Void> {
		private Context context;
		private List<Employee> fetchedEmployees;

		InitAddressListTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// The fetched list is kept in the task and only copied to Main's fields in
			// onPostExecute.
			fetchedEmployees = appContext.getEmployeesOnlyByInternet();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The list, the flag and the views are set on the main thread only. The tree is built
			// again with the employees.
			employeeList = fetchedEmployees;
			Utils.setEmployeeList(employeeList);
			initAddressSortList();
			initOrganizations();
			isAddressListReady = true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	// Waits up to 15 minutes for the application to be installed, then refreshes the application grid
	class CheckAppInstallThread implements Runnable {
		/**
		 * Package name polled by run until it shows up as installed or the deadline passes.
		 */
		private String packageName;

		CheckAppInstallThread(String packageName) {
			this.packageName = packageName;
		}

		@Override
		public void run() {
			Date dt = new Date();
			Long startTime = dt.getTime();
			Long endTime = startTime + 900000;
			// Re-checks the installed package list until the package appears or the deadline is
			// reached; on success the grid is redrawn and the loop ends.
			while (new Date().getTime() < endTime) {
				if (checkIsInstalled(this.packageName)) {
					// Views are touched only on the thread that made them.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// invalidateViews redraws every visible cell so that the grid reflects
							// the newly installed app.
							application_list_gridview.invalidateViews();
						}

					});
					Thread.interrupted();
					break;
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
