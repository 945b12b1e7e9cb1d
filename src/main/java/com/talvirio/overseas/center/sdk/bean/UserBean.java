/*
 * User record from the user center, plus an int task type. xyid, token, userName and password have
 * getters but no setters, so no code in this class assigns them. The binding flags and contact
 * fields can be updated in place, as the bind dialogs do after a successful bind.
 */
package com.talvirio.overseas.center.sdk.bean;

/**
 * 用户中心返回的用户信息（data 对象）
 */
public class UserBean {

    private String xyid;
    private String token;
    private String userName;
    private String account;
    private String password;
    /**
     * 注册来源：0 游客，1 闲娱，2 手机，3 不允许绑定
     */
    private String regSource;
    /**
     * 是否绑定手机：1 绑定，0 没有绑定
     */
    private String bindMobile;
    /**
     * 是否绑定邮箱：1 绑定，0 没有绑定
     */
    private String bindEmail;
    private String mobile;
    private String email;
    /**
     * 任务类型，见 XianyuType.UCTaskType
     */
    private int type;

    /**
     * Leaves every string null and type at 0.
     */
    public UserBean() {
    }

    /**
     * Stores only the enum's int value; a null taskType throws here.
     */
    public UserBean(XianyuType.UCTaskType taskType) {
        this.type = taskType.getValue();
    }

    /**
     * Null until the object is filled from outside this class, since no code here assigns it.
     */
    public String getXyid() {
        return xyid;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public String getRegSource() {
        return regSource;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    /**
     * Holds "1" or "0" as text, not a boolean; BindMobileDialog writes "1" after binding.
     */
    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A raw int; nothing here checks that it maps to a UCTaskType value.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 不含 token 和 password
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "xyid='" + xyid + '\'' +
                ", userName='" + userName + '\'' +
                ", account='" + account + '\'' +
                ", regSource='" + regSource + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                ", bindEmail='" + bindEmail + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", type=" + type +
                '}';
    }
}
