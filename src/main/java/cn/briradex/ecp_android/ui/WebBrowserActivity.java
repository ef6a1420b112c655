/*
 * Opens a web application's login address in an embedded browser and signs the user in by script.
 * The application and account arrive as serializable intent extras. After the first finished page
 * load, if that page is the login address, a javascript: URL writes the account number, password
 * and optional domain into page elements found by id, then submits the form or clicks the login
 * button. A counter field limits this to one time. Back steps through browser history before
 * leaving.
 */
package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.bean.WebApplication;
import cn.briradex.ecp_android.bean.WebApplicationAccount;

public class WebBrowserActivity extends Activity {

	private String appName;
	private WebApplication webApplication;
	private WebApplicationAccount webApplicationAccount;
	private WebView webView;
	/**
	 * Counts every finished page load; zero means the login form has not yet been filled.
	 */
	private int loginWebShowTimes = 0;
	private String loginUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = this.getIntent();
		if(in.hasExtra("appName")){
			appName = (String) this.getIntent().getSerializableExtra("appName");
		}
		if(in.hasExtra("webApplication")){
			webApplication = (WebApplication) this.getIntent().getSerializableExtra("webApplication");
		}
		if(in.hasExtra("webApplicationAccount")){
			webApplicationAccount = (WebApplicationAccount) this.getIntent().getSerializableExtra("webApplicationAccount");
		}
		setContentView(R.layout.activity_web_brower);
		appName = (String)getIntent().getSerializableExtra("appName");
		webView = (WebView)findViewById(R.id.webView);
		WebSettings ws = webView.getSettings();
		ws.setSavePassword(false);
		ws.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Needs the webApplication extra, or this call fails on null. The same address is kept so
		// onPageFinished can recognise the login page.
		loginUrl = webApplication.getAddress();
		webView.loadUrl(loginUrl);
		webView.setWebViewClient(new WebViewClient() {    
		     @Override    
		     public void onPageStarted(WebView view, String url, Bitmap favicon) {    
		         super.onPageStarted(view, url, favicon);    
		     }    
		     
		     @Override
		     public void onReceivedSslError(WebView view, SslErrorHandler  handler, SslError error) { 
		                // Cancelling stops loading any page whose certificate check fails, instead
		                // of proceeding.
		                handler.cancel(); 
		            } 
		     
		       
		     @Override
		     public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
				
				StringBuilder sb = new StringBuilder("");
				// Each statement repeats the javascript: prefix. Only the first is the URL scheme,
				// and the later ones parse as statement labels, so the joined string runs as one
				// script. With a user field id of user and account number O'Neil, this yields
				// document.getElementById('user').value='O\'Neil'; and it needs the
				// webApplicationAccount extra.
				sb.append("javascript:document.getElementById('"+ webApplication.getUserAttrName()+ "').value='"+ escapeJs(webApplicationAccount.getAccountNo())+ "';");
				sb.append("javascript:document.getElementById('"+ webApplication.getPwdAttrName()+ "').value='"+ escapeJs(webApplicationAccount.getAccountPwd())+ "';");

				// The domain field is written only when the application names one; the submit
				// choice inside matches the else branch exactly.
				if (webApplication.getDomainAttrName()!=null && !webApplication.getDomainAttrName().equalsIgnoreCase("")) {
					sb.append("javascript:document.getElementById('"+ webApplication.getDomainAttrName()+ "').value='"+ escapeJs(webApplicationAccount.getAccountDomain())+ "';");
					
					// With a form id the form is submitted directly; if the id is null or empty,
					// the element with the button id is clicked instead.
					if (webApplication.getLoginFormId() != null && !webApplication.getLoginFormId().equalsIgnoreCase("")) {
						sb.append("javascript:document.getElementById('"+ webApplication.getLoginFormId()+ "').submit();");
					} else {
						sb.append("javascript:document.getElementById('"+ webApplication.getLoginBtnId()+ "').click();");
					}
				} else {
					if (webApplication.getLoginFormId() != null&& !webApplication.getLoginFormId().equalsIgnoreCase("")) {
						sb.append("javascript:document.getElementById('"+ webApplication.getLoginFormId()+ "').submit();");
					} else {
						sb.append("javascript:document.getElementById('"+ webApplication.getLoginBtnId()+ "').click();");
					}
				}
				final String strJS = sb.toString();
				// Fill in and submit the login form only on the first load of the login page
				if(loginUrl.equalsIgnoreCase(url)&&loginWebShowTimes==0){
					// Posting queues the script load on the view's thread, so it runs after this
					// callback has returned.
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(strJS);
						}
					});
				}
				// The count grows for every finished page, whatever its URL, so if the first
				// finished page is not the login address, the form is never filled.
				loginWebShowTimes++;
			}
		});
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal of a javascript: URL
	private static String escapeJs(String value) {
		if (value == null) {
			// A missing value fills the field with nothing rather than the text null.
			return "";
		}
		// Backslashes are doubled first. Otherwise the backslashes added in front of quotes would
		// be doubled again, so O'Neil would become O\\'Neil instead of O\'Neil. A percent sign is
		// written as %25, because loadUrl percent-decodes a javascript: URL before running it.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	     // Back returns to the previous page while history exists; otherwise it falls through to
	     // the default key handling.
	     if((keyCode==KeyEvent.KEYCODE_BACK)&&webView.canGoBack()) {   
	    	 webView.goBack();
	         return true;   
	     }   
	    return super.onKeyDown(keyCode, event);
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_web_brower, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
