/*
 * Builds explicit Intents for a target activity class and can launch them from a given Activity.
 */
package cn.briradex.ecp_android.authcenter.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityTools  
{
	public void ShowDialog()
	{
	}
	public void ShowConfirm()
	{
	}
	
	
	/**
	 * 根据传入信息组装一个intent*/
	public static Intent makeIntent(Context packageContext, Class<?> cls)
	{	
		return new Intent(packageContext,cls);
	}
	
	public static void makeIntentAndStart(Activity instance, Class<?> cls)
	{
		// A null activity or class makes the call do nothing instead of throwing.
		if(instance != null && cls != null)
		{
			Intent intent = makeIntent(instance, cls);
			 if(instance instanceof Activity)
			 {
				 instance.startActivity(intent);
			 }
		}
	}
}
