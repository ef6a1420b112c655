package cn.briradex.ecp_android.authcenter.utils;

import android.app.Activity;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.authcenter.model.AppSetting;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertiesUtils  extends Activity{
	private static Properties props = new Properties();
	
	//load config file using openFileInput
	public static Properties loadConfig() {
		Properties properties = null;
		FileInputStream s = null;
		try {
			s = AppContext.getInstance().openFileInput(AppSetting.ConfigName);
			props.load(s);
			s.close();
		} catch (Exception e) {
			try {
				if (s != null) {
					s.close();
				}
			} catch (Exception closeFailure) {
			}
			return properties;
		}
		properties = props;
		return properties;
	}
	
	public static boolean saveConfig(Activity instant, Properties config) {
		FileOutputStream fout = null;
		try {

			fout = instant.openFileOutput(AppSetting.ConfigName, MODE_PRIVATE);
			props=new Properties();
			props=config;
			props.store(fout, " Copyright (c) example");
			fout.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fout != null) {
					fout.close();
				}
			} catch (Exception closeFailure) {
			}
			return false;
		}
	}

	public static String getProperties(String key) {
		if (key == null) {
			return "";
		}
		String tempstr = (String) props.get(key);
		return tempstr == null ? "" : tempstr.trim();
	}

	public static void setProperties(String key, String value) {
		if (key != null && value != null) {
			props.setProperty(key, value);
		}
	}
	
	public static boolean deleteProperties(Activity instant){
		Properties emptyProperties = new Properties(); 
		return saveConfig(instant, emptyProperties); 
	}
}
