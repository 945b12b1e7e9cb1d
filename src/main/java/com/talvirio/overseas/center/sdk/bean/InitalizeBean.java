/*
 * Holds one set of startup settings: customer service and agreement addresses, a login layout id,
 * ad and manual verification flags, a floating window flag, and two nested groups for update
 * details and ad details. It has no logic beyond getters, setters and toString. The nested
 * AdDataBean and UpdateDataBean are reached through getAdData and getUpdateData. Both stay null
 * until their setters are called. The int fields start at 0, except floatingWindowStatus, which
 * starts at 1.
 */
package com.talvirio.overseas.center.sdk.bean;

public class InitalizeBean {

    /**
     * 客服网址
     */
    private String customerUrl;
    /**
     * 登录注册 样式
     */
    private int loginStencilId;
    /**
     * 协议网址
     */
    private String agreementUrl;
    /**
     * 更新信息
     */
    private UpdateDataBean updateData;
    /**
     * 领取广告参数：1广告，0不能领
     */
    private int adStatus;
    /**
     * 是否需要人工认证，0不需要，1需要
     */
    private int verifiedStatus;
    /**
     * 广告数据
     */
    private AdDataBean adData;

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public int getLoginStencilId() {
        return loginStencilId;
    }

    public void setLoginStencilId(int loginStencilId) {
        this.loginStencilId = loginStencilId;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * Returns the stored nested object itself, so changes made through the returned reference show
     * up in this bean. It is null until setUpdateData runs.
     */
    public UpdateDataBean getUpdateData() {
        return updateData;
    }

    public void setUpdateData(UpdateDataBean updateData) {
        this.updateData = updateData;
    }

    /**
     * The field comment gives 1 as ads available and 0 as none, but no range is checked, so any
     * int is stored and returned as is.
     */
    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    /**
     * Follows the same rule as adStatus: the documented values are 0 and 1, but nothing here
     * rejects other numbers.
     */
    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    /**
     * 上报登录角色信息后返回的悬浮窗状态
     * 0：关闭
     * 1：打开
     */
    private int floatingWindowStatus = 1;

    public AdDataBean getAdData() {
        return adData;
    }

    public void setAdData(AdDataBean adData) {
        this.adData = adData;
    }

    /**
     * This field carries no documented values here. Like the other int fields it reads 0 until
     * setUpdateForceApp stores something.
     */
    private int updateForceApp;


    public int getUpdateForceApp() {
        return updateForceApp;
    }

    public void setUpdateForceApp(int updateForceApp) {
        this.updateForceApp = updateForceApp;
    }

    /**
     * Reads 1 (open, per the field comment) unless setFloatingWindowStatus has stored another
     * value, so a bean that never receives this field reports the window as open.
     */
    public int getFloatingWindowStatus() {
        return floatingWindowStatus;
    }

    public void setFloatingWindowStatus(int floatingWindowStatus) {
        this.floatingWindowStatus = floatingWindowStatus;
    }

    @Override
    public String toString() {
        // Null strings print as null. The nested beans do not override toString, so they appear in
        // Object's default class-name-and-hash form, not as their fields.
        return "InitalizeBean{" +
                "customerUrl='" + customerUrl + '\'' +
                ", loginStencilId=" + loginStencilId +
                ", agreementUrl='" + agreementUrl + '\'' +
                ", updateData=" + updateData +
                ", adStatus=" + adStatus +
                ", verifiedStatus=" + verifiedStatus +
                ", adData=" + adData +
                ", updateForceApp=" + updateForceApp +
                ", floatingWindowStatus=" + floatingWindowStatus +
                '}';
    }

    /**
     * adType is held as a String even though its documented codes are the numbers 1 to 7, so it
     * must be compared against strings such as "1", not ints.
     */
    public static class AdDataBean {
        /**
         * 1网页
         * 2邮件
         * 3切服
         * 4切账号
         * 5广告绑定
         * 6人工认证
         * 7云相册
         */
        private String adType;
        private String adJumpUrl;
        private String adTitle;
        private String adUrl;

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAdJumpUrl() {
            return adJumpUrl;
        }

        public void setAdJumpUrl(String adJumpUrl) {
            this.adJumpUrl = adJumpUrl;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public void setAdTitle(String adTitle) {
            this.adTitle = adTitle;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }
    }


    /**
     * Versions and fileSize are kept as plain strings, so this class does no version comparison or
     * size parsing; a caller that needs numbers must parse them.
     */
    public static class UpdateDataBean {

        private String gameVersion;
        private String sdkVersion;
        private String updateLog;
        private String downloadUrl;
        private String fileSize;

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getGameVersion() {
            return gameVersion;
        }

        public void setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public void setUpdateLog(String updateLog) {
            this.updateLog = updateLog;
        }
    }
}
