/*
 * Holds no state or behavior beyond a no-argument constructor.
 */
package cn.briradex.ecp_android.authcenter.tools;

public class FileUploadTools 
{
	public FileUploadTools()
	{
	}
}
