/*
 * Declares a device admin receiver that adds nothing to the inherited DeviceAdminReceiver
 * behaviour.
 */
package cn.briradex.ecp_android;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver {
}
