/*
 * Response carrying IMGroup entries in a public list that starts empty rather than null.
 */
package cn.briradex.ecp_android.im.group.model;

import com.hisun.phone.core.voice.model.Response;

import java.util.ArrayList;

public class IMGroupList extends Response {

    private static final long serialVersionUID = -4170604618701147049L;

    public ArrayList<IMGroup> iMGroups = new ArrayList<IMGroup>();
}
