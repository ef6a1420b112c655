/*
 * Keeps one static Properties object as the in-memory copy of the private config file: loadConfig
 * fills it, getProperties and setProperties read and change it, and saveConfig writes a given set
 * and makes it the shared copy.
 */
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
		FileInputStream in = null;
		try {
			in = AppContext.getInstance().openFileInput(AppSetting.ConfigName);
			// load adds to the existing entries without clearing them, so keys set earlier in
			// memory survive a reload.
			props.load(in);
			in.close();
		} catch (Exception e) {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception closeFailure) {
			}
			// Any failure, including a missing file, returns null.
			return null;
		}
		return props;
	}
	
	public static boolean saveConfig(Activity activity, Properties config) {
		FileOutputStream fout = null;
		try {

			fout = activity.openFileOutput(AppSetting.ConfigName, MODE_PRIVATE);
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
		String value = (String) props.get(key);
		return value == null ? "" : value.trim();
	}

	public static void setProperties(String key, String value) {
		if (key != null && value != null) {
			// This changes memory only; the file is updated only when saveConfig is passed these
			// properties.
			props.setProperty(key, value);
		}
	}
	
	public static boolean deleteProperties(Activity activity){
		Properties emptyProperties = new Properties(); 
		return saveConfig(activity, emptyProperties); 
	}
}
