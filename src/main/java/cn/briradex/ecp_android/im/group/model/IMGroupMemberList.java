/*
 * Response carrying a group's members in a public IMMember list that starts empty, ready for
 * adding.
 */
package cn.briradex.ecp_android.im.group.model;

import com.hisun.phone.core.voice.model.Response;

import java.util.ArrayList;

public class IMGroupMemberList extends Response{

    private static final long serialVersionUID = -1154987697316036493L;
    
    public ArrayList<IMMember> iMMemberList = new ArrayList<IMMember>();
}
