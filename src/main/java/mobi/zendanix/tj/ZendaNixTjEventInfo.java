/*
 * Carries one legacy analytics event as plain public fields with a getter for each, and ExtInfo
 * holds the app and device details. Fields are assigned directly, since there are no setters or
 * checks. Unset strings stay null and unset numbers stay 0, so an int field such as gameId or
 * payWay cannot tell "not set" from an explicit 0.
 */
package mobi.zendanix.tj;

/**
 * 旧版统计事件的参数封装（EventReportHelper 使用），事件 key 为 sdk_active、sdk_load、sdk_user_reg、
 * sdk_user_login、sdk_user_payment、sdk_onclick、sdk_wrong、sdk_wrong_upload_now
 */
public class ZendaNixTjEventInfo {
    /**
     * Selects the event; EventSender passes the value from getEventKey to
     * TjDispatcher.uploadWithRetry together with the encrypted body.
     */
    public String eventKey;
    public String sdkVersion;
    public int packageId;
    public int gameId;
    public long eventTime;
    public String coreAccount;
    public String loginAccount;
    public String roleName;
    public String roleId;
    public String serverId;
    public int payWay;
    public int onclick;
    public String moneyType;
    /**
     * The amount is held as text, so this class applies no float rounding to it.
     */
    public String money;
    public String page;
    public String orderId;
    public String cpOrderId;
    public String deviceCode;
    public String gpsAdid;
    public int errorType;
    public String errorContent;
    public String extString;
    public String deviceLanguage;
    public String roleVip;
    public String roleLevel;
    /**
     * Null until assigned, and getExtInfo then returns null, so readers must check it before
     * touching its fields.
     */
    public ExtInfo extInfo;

    public String getEventKey() {
        return eventKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getGameId() {
        return gameId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getCoreAccount() {
        return coreAccount;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public int getPayWay() {
        return payWay;
    }

    public int getOnclick() {
        return onclick;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getMoney() {
        return money;
    }

    public String getPage() {
        return page;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getGpsAdid() {
        return gpsAdid;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public String getExtString() {
        return extString;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    /**
     * 设备和应用信息
     */
    public static class ExtInfo {
        public String appVersion;
        /**
         * A separate value from the outer eventTime; nothing here fills either one.
         */
        public long reportTime;
        public String mac;
        public String androidId;
        public String model;
        public String carrierName;
        public int os;
        public String osVersion;
        public int networkType;
        public int screenWidth;
        public int screenHeight;

        public String getAppVersion() {
            return appVersion;
        }

        public long getReportTime() {
            return reportTime;
        }

        public String getMac() {
            return mac;
        }

        public String getAndroidId() {
            return androidId;
        }

        public String getModel() {
            return model;
        }

        public String getCarrierName() {
            return carrierName;
        }

        public int getOs() {
            return os;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public int getNetworkType() {
            return networkType;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }
    }
}
