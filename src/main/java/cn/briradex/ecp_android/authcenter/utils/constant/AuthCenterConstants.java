/*
 * Constants shared by the auth center. The first group holds string result codes for mobile
 * responses. The second holds small integer codes for upload and photo-selection steps, image
 * upload and QR scanning.
 */
package cn.briradex.ecp_android.authcenter.utils.constant;

public class AuthCenterConstants {

    public final static String Mobile_Success = "M000000";
    public final static String Mobile_InvalidUserPwd = "M000001";
    public final static String Mobile_Error = "M000002";
    /**
     * The password codes join a code and a message with a colon, while the three login codes above
     * are bare codes.
     */
    public final static String Mobile_Pwd_MISMATCHED = "M000011:passwords not match";
    public final static String Mobile_Pwd_InvalidUserPwd="M000010:old password error";
    public final static String Mobile_Pwd_SYSERR="M000014:system error";
    public final static String Mobile_Pwd_CASESENSITIVE = "M000012:password can't contain both upper and lower letters";
    public final static String Mobile_Pwd_SAME = "M000013:new password can't be the same as second password";
    /**
     * This starts with the same code as Mobile_Success but adds a message, so comparing the two
     * whole strings gives false.
     */
    public final static String Mobile_Pwd_Success="M000000:success";
    public final static String Mobile_Pwd_ERROR="M000015:update password error";

    public final static int TO_UPLOAD_FILE = 1;
    public final static int UPLOAD_FILE_DONE = 2;
    public final static int TO_SELECT_PHOTO = 3;
    public final static int UPLOAD_INIT_PROCESS = 4;
    public final static int UPLOAD_IN_PROCESS = 5;

    /**
     * The values 10 and 20 sit apart from the 1 to 5 run above, so none of these int codes
     * collide.
     */
    public static final int UPLOAD_IMG = 10;
//    二维码
    public static final int RDCODE_SCAN = 20;
}
