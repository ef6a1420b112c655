/*
 * Response describing one group member through public fields: every string starts as null and both
 * int fields start at 0, so unset values read as null or 0.
 */
package cn.briradex.ecp_android.im.group.model;

import com.hisun.phone.core.voice.model.Response;

//群成员
public class IMMember extends Response{

    private static final long serialVersionUID = 604352159818994119L;

    public String voipAccount = null;// 群成员账号
    public String displayName = null;// 群成员名称
    public String sex = null;// 性别
    public String birth = null;// 生日
    public String tel = null;// 固定电话
    public String sign = null;// 个性签名
    public String mail = null;// 邮箱
    public String remark = null;// 备注
    public String belong = null;
    public int isBan = 0;// 是否被禁言
    public int rule = 0;// 等级
}
