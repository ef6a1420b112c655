/*
 * A bean describing a web application for single sign-on. It holds the app's id, secret, SSO and
 * callback URLs, name, a back URL and a map of named links. It also holds an address, the names of
 * the user, password and domain attributes, and the ids of a login form and its button. Three
 * format templates build app-scoped hrefs from two arguments.
 */
package cn.briradex.ecp_android.bean;

import java.util.Map;

public class WebApplication extends BaseApi {

    private static final long serialVersionUID = 6233431940319105603L;

    private String userAttrName;
    private String pwdAttrName;
    private String loginBtnId;
    private String loginFormId;
    private String address;
    private String domainAttrName;

    private String appId;
    private String appSecret;
    private String ssoUrl;
    private String callbackUrl;
    private String name;
    /**
     * This field has a getter but no setter in this class, and get_links returns the stored map
     * itself, so changes made by callers affect this object.
     */
    private Map<String, BaseURLEntity> _links;

    private String appBackUrl;

    private final static String GROUPS_HREF = "%s/apps/%s/groups";

    private final static String USERS_HREF = "%s/apps/%s/users";

    private final static String CURRENT_HREF = "%s/apps/%s";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, BaseURLEntity> get_links() {
        return _links;
    }

    public String getAppBackUrl() {
        return appBackUrl;
    }

    public void setAppBackUrl(String appBackUrl) {
        this.appBackUrl = appBackUrl;
    }

    public String getUserAttrName() {
        return userAttrName;
    }

    public void setUserAttrName(String userAttrName) {
        this.userAttrName = userAttrName;
    }

    public String getPwdAttrName() {
        return pwdAttrName;
    }

    public void setPwdAttrName(String pwdAttrName) {
        this.pwdAttrName = pwdAttrName;
    }

    public String getLoginBtnId() {
        return loginBtnId;
    }

    public void setLoginBtnId(String loginBtnId) {
        this.loginBtnId = loginBtnId;
    }

    public String getLoginFormId() {
        return loginFormId;
    }

    public void setLoginFormId(String loginFormId) {
        this.loginFormId = loginFormId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDomainAttrName() {
        return domainAttrName;
    }

    public void setDomainAttrName(String domainAttrName) {
        this.domainAttrName = domainAttrName;
    }
}
