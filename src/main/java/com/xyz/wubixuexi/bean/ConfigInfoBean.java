/*
 * Holds a configuration tree of plain value objects: a SystemInfoBean of named settings, a list of
 * advInfoBean entries and one InviteH5AdvBean, each reached through its own getter and setter.
 * Every class here implements Serializable, so a filled ConfigInfoBean can be written out whole
 * with Java serialization as long as the List placed in advInfo is itself serializable. Values are
 * mostly stored as set. Only a few getters interpret them: the two withdrawal-limit getters parse
 * their strings with fallbacks, LOW_SPEED starts at 12, and advInfoBean.getType substitutes 1 for
 * null. No call order is required, because the fields are independent and any of them may be null.
 */
package com.xyz.wubixuexi.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Has no constructor logic, so all three fields start null until their setters run; readers must
 * null-check getSystemInfo, getAdvInfo and getInviteH5Adv.
 */
public class ConfigInfoBean implements Serializable {
    /**
     * SystemInfoBean implements Serializable, so this object can be serialized whether or not
     * systemInfo is set.
     */
    private SystemInfoBean systemInfo;
    /**
     * The setter stores the list reference itself and the getter returns it, so a caller that
     * changes the returned list changes what this object holds; it is null until setAdvInfo is
     * called.
     */
    private List<advInfoBean> advInfo;

    /**
     * A single invite advert kept apart from advInfo and typed with the smaller InviteH5AdvBean,
     * which carries only a name, an image and a target URL and no jump or scheduling fields.
     */
    private InviteH5AdvBean inviteH5Adv;

    public InviteH5AdvBean getInviteH5Adv() {
        return inviteH5Adv;
    }

    public void setInviteH5Adv(InviteH5AdvBean inviteH5Adv) {
        this.inviteH5Adv = inviteH5Adv;
    }

    /**
     * Returns null until setSystemInfo runs; the withdrawal fallbacks live on SystemInfoBean, so a
     * caller needs a non-null result here before it can read any setting.
     */
    public SystemInfoBean getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(SystemInfoBean systemInfo) {
        this.systemInfo = systemInfo;
    }

    public List<advInfoBean> getAdvInfo() {
        return advInfo;
    }

    public void setAdvInfo(List<advInfoBean> advInfo) {
        this.advInfo = advInfo;
    }

    /**
     * Three package-private strings with no defaults; each may be null, and the getters return
     * them unchanged.
     */
    public static class InviteH5AdvBean implements Serializable{
        String advName;
        String advImage;
        String advTargetURL;

        public String getAdvName() {
            return advName;
        }

        public void setAdvName(String advName) {
            this.advName = advName;
        }

        public String getAdvImage() {
            return advImage;
        }

        public void setAdvImage(String advImage) {
            this.advImage = advImage;
        }

        public String getAdvTargetURL() {
            return advTargetURL;
        }

        public void setAdvTargetURL(String advTargetURL) {
            this.advTargetURL = advTargetURL;
        }
    }

    /**
     * Every field is a boxed type, so an unset value reads back as null rather than 0. A caller
     * that unboxes getConfigType, getValue or any other getter into a primitive gets a
     * NullPointerException when that field was never set.
     */
    public static class fareInfoBean implements Serializable {
        String areaCode;
        Integer configType;
        String fareName;
        Integer fareType;
        String id;
        Integer regioCode;
        Integer requestType;
        Integer serviceType;
        Integer state;
        /**
         * timeOff and timeOn are kept as raw Long values; nothing here converts them or checks
         * that one comes before the other.
         */
        Long timeOff;
        Long timeOn;
        Integer unit;
        Float value;
        Integer vehLeavel;
        public String getAreaCode() {
            return areaCode;
        }
        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
        public Integer getConfigType() {
            return configType;
        }
        public void setConfigType(Integer configType) {
            this.configType = configType;
        }
        public String getFareName() {
            return fareName;
        }
        public void setFareName(String fareName) {
            this.fareName = fareName;
        }
        public Integer getFareType() {
            return fareType;
        }
        public void setFareType(Integer fareType) {
            this.fareType = fareType;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public Integer getRegioCode() {
            return regioCode;
        }
        public void setRegioCode(Integer regioCode) {
            this.regioCode = regioCode;
        }
        public Integer getRequestType() {
            return requestType;
        }
        public void setRequestType(Integer requestType) {
            this.requestType = requestType;
        }
        public Integer getServiceType() {
            return serviceType;
        }
        public void setServiceType(Integer serviceType) {
            this.serviceType = serviceType;
        }
        public Integer getState() {
            return state;
        }
        public void setState(Integer state) {
            this.state = state;
        }
        public Long getTimeOff() {
            return timeOff;
        }
        public void setTimeOff(Long timeOff) {
            this.timeOff = timeOff;
        }
        public Long getTimeOn() {
            return timeOn;
        }
        public void setTimeOn(Long timeOn) {
            this.timeOn = timeOn;
        }
        public Integer getUnit() {
            return unit;
        }
        public void setUnit(Integer unit) {
            this.unit = unit;
        }
        public Float getValue() {
            return value;
        }
        public void setValue(Float value) {
            this.value = value;
        }
        public Integer getVehLeavel() {
            return vehLeavel;
        }
        public void setVehLeavel(Integer vehLeavel) {
            this.vehLeavel = vehLeavel;
        }
    }

    /**
     * Settings keyed by upper-case names, nearly all held as raw strings, so number-like values
     * such as the polling times and fees are parsed, if at all, by whoever reads them. Only the
     * two withdrawal limits (parsed to float with fallbacks) and LOW_SPEED (a Float with a
     * starting value) are typed here.
     */
    public static class SystemInfoBean implements Serializable {
        String FOREST_STATE_FOR_D;// 0 关闭入口 1 开启入口
        String SHARE_STATE_FOR_ALL;// 0 关闭入口 1 开启入口
        String QR_RECEIPT_STATE;// 司机端是否显示 收款二维码入口 0关闭,1开启

        String WITHDRAW_CHANNEL_TYPES;

        String DEVIATION_DISTANCE;
        String  SHARE_AWARD_DESC;// 邀请好友页面描述语句
        String THUMBNAIL_CONFIG;
        String THUMBNAIL_HEAD_CONFIG;
        String AWARD_RANKING_TURN_URL;// 排行榜 地址

        /**
         * The four timing settings from here on stay strings; a caller that needs a number must
         * parse them and decide what to do with null or with text that does not parse.
         */
        String LOAD_DRIVERINFO_TIME;// 订单动态载入司机的时间间隔
        String SELECT_DRIVER_TIME;// 选择司机页面 轮询时间
        String DRIVER_WAITING_TIME;// 司机等待 轮询时间
        String INTERVAL_POSITION_TIME;// 定位时间
        String UPLOAD_LOG_STATE;// 上传日志的配置
        String UPLOAD_LOG_CONFIG;
        String DOMAIN_OSS;
        /**
         * getMAX_EXTRA_FEE returns this as text with no fallback, unlike the withdrawal limits, so
         * null comes back when it was never set.
         */
        String MAX_EXTRA_FEE;//加价的最大设定值 ,用于限定 用户加价的最大值
        String RANDOM_KEYBORD;//密码键盘配置 0 普通键盘 1 随机键盘
        String SMS_PAY_REDIRECT_URL;//更多支付地址 小额代付
        String CONNECTION_TYPE;//socket类型 1 netty  0 websocket
        String URL_APPSTORE_D;
        String URL_DOWN_D;
        String SERVICE_EMAIL;
        String SERVICE_TEL;
        /**
         * Starts at 12 on a newly constructed instance. setLOW_SPEED(null) replaces it with null,
         * and getLOW_SPEED then returns null, so unboxing the result to float would throw.
         */
        Float LOW_SPEED = 12.f;//低于该值平台时，判断为不正常时速
        String EXPRESS_CANCEL_FEE;
        String SPECIAL_CANCEL_FEE;
        String  EXPRESS_APPOINTMENT_CANCEL_FEE;
        String SPECIAL_APPOINTMENT_CANCEL_FEE;
        /**
         * Both withdrawal limits are stored as text by their setters and parsed only when read, so
         * a malformed value is accepted by the setter and fails later in the getter.
         */
        String MIN_AMOUNT_WITHDRAWAL;//最低提现金额
        String MAX_AMOUNT_WITHDRAWAL;//最高提现金额


        /**
         * Returns the parsed minimum, or 100 when the string is null or empty as TextUtils.isEmpty
         * judges it. For example, "50" gives 50.0 and null gives 100.0. "abc" or a blank "  " is
         * not empty, so Float.parseFloat runs and its NumberFormatException leaves this getter.
         */
        public float getMIN_AMOUNT_WITHDRAWAL() {
            if(!TextUtils.isEmpty(MIN_AMOUNT_WITHDRAWAL)) {
                return Float.parseFloat(MIN_AMOUNT_WITHDRAWAL);
            }
            return 100.f;
        }

        /**
         * Takes a String while the getter returns float. Feeding
         * String.valueOf(getMIN_AMOUNT_WITHDRAWAL()) back in would turn an unset value into the
         * stored text "100.0", which no longer falls back.
         */
        public void setMIN_AMOUNT_WITHDRAWAL(String MIN_AMOUNT_WITHDRAWAL) {
            this.MIN_AMOUNT_WITHDRAWAL = MIN_AMOUNT_WITHDRAWAL;
        }

        /**
         * Uses the same scheme as the minimum, with a fallback of 100000: "5000" gives 5000.0 and
         * "" gives 100000.0. Neither getter compares the two limits, so a stored minimum above the
         * maximum is returned unchanged.
         */
        public float getMAX_AMOUNT_WITHDRAWAL() {

            if(!TextUtils.isEmpty(MAX_AMOUNT_WITHDRAWAL)) {
                return Float.parseFloat(MAX_AMOUNT_WITHDRAWAL);
            }
            return 100000.f;
        }

        public void setMAX_AMOUNT_WITHDRAWAL(String MAX_AMOUNT_WITHDRAWAL) {
            this.MAX_AMOUNT_WITHDRAWAL = MAX_AMOUNT_WITHDRAWAL;
        }

        public String getSHARE_STATE_FOR_ALL() {
            return SHARE_STATE_FOR_ALL;
        }

        public void setSHARE_STATE_FOR_ALL(String SHARE_STATE_FOR_ALL) {
            this.SHARE_STATE_FOR_ALL = SHARE_STATE_FOR_ALL;
        }

        public String getFOREST_STATE_FOR_D() {
            return FOREST_STATE_FOR_D;
        }

        public void setFOREST_STATE_FOR_D(String FOREST_STATE_FOR_D) {
            this.FOREST_STATE_FOR_D = FOREST_STATE_FOR_D;
        }

        public String getQR_RECEIPT_STATE() {
            return QR_RECEIPT_STATE;
        }

        public void setQR_RECEIPT_STATE(String QR_RECEIPT_STATE) {
            this.QR_RECEIPT_STATE = QR_RECEIPT_STATE;
        }


        public String getLOAD_DRIVERINFO_TIME() {
            return LOAD_DRIVERINFO_TIME;
        }

        public void setLOAD_DRIVERINFO_TIME(String LOAD_DRIVERINFO_TIME) {
            this.LOAD_DRIVERINFO_TIME = LOAD_DRIVERINFO_TIME;
        }

        public String getSELECT_DRIVER_TIME() {
            return SELECT_DRIVER_TIME;
        }

        public void setSELECT_DRIVER_TIME(String SELECT_DRIVER_TIME) {
            this.SELECT_DRIVER_TIME = SELECT_DRIVER_TIME;
        }

        public String getSMS_PAY_REDIRECT_URL() {
            return SMS_PAY_REDIRECT_URL;
        }

        public void setSMS_PAY_REDIRECT_URL(String SMS_PAY_REDIRECT_URL) {
            this.SMS_PAY_REDIRECT_URL = SMS_PAY_REDIRECT_URL;
        }

        public String getSHARE_AWARD_DESC() {
            return SHARE_AWARD_DESC;
        }

        public void setSHARE_AWARD_DESC(String SHARE_AWARD_DESC) {
            this.SHARE_AWARD_DESC = SHARE_AWARD_DESC;
        }

        public String getWITHDRAW_CHANNEL_TYPES() {
            return WITHDRAW_CHANNEL_TYPES;
        }

        public void setWITHDRAW_CHANNEL_TYPES(String WITHDRAW_CHANNEL_TYPES) {
            this.WITHDRAW_CHANNEL_TYPES = WITHDRAW_CHANNEL_TYPES;
        }

        public String getMAX_EXTRA_FEE() {
            return MAX_EXTRA_FEE;
        }

        public void setMAX_EXTRA_FEE(String MAX_EXTRA_FEE) {
            this.MAX_EXTRA_FEE = MAX_EXTRA_FEE;
        }

        public String getUPLOAD_LOG_STATE() {
            return UPLOAD_LOG_STATE;
        }

        public void setUPLOAD_LOG_STATE(String UPLOAD_LOG_STATE) {
            this.UPLOAD_LOG_STATE = UPLOAD_LOG_STATE;
        }

        public String getUPLOAD_LOG_CONFIG() {
            return UPLOAD_LOG_CONFIG;
        }

        public void setUPLOAD_LOG_CONFIG(String UPLOAD_LOG_CONFIG) {
            this.UPLOAD_LOG_CONFIG = UPLOAD_LOG_CONFIG;
        }

        public String getDEVIATION_DISTANCE() {
            return DEVIATION_DISTANCE;
        }

        public void setDEVIATION_DISTANCE(String DEVIATION_DISTANCE) {
            this.DEVIATION_DISTANCE = DEVIATION_DISTANCE;
        }

        public String getTHUMBNAIL_CONFIG() {
            return THUMBNAIL_CONFIG;
        }

        public void setTHUMBNAIL_CONFIG(String THUMBNAIL_CONFIG) {
            this.THUMBNAIL_CONFIG = THUMBNAIL_CONFIG;
        }

        public String getTHUMBNAIL_HEAD_CONFIG() {
            return THUMBNAIL_HEAD_CONFIG;
        }

        public void setTHUMBNAIL_HEAD_CONFIG(String THUMBNAIL_HEAD_CONFIG) {
            this.THUMBNAIL_HEAD_CONFIG = THUMBNAIL_HEAD_CONFIG;
        }

        public String getAWARD_RANKING_TURN_URL() {
            return AWARD_RANKING_TURN_URL;
        }

        public void setAWARD_RANKING_TURN_URL(String AWARD_RANKING_TURN_URL) {
            this.AWARD_RANKING_TURN_URL = AWARD_RANKING_TURN_URL;
        }

        public String getCONNECTION_TYPE() {
            return CONNECTION_TYPE;
        }

        public void setCONNECTION_TYPE(String CONNECTION_TYPE) {
            this.CONNECTION_TYPE = CONNECTION_TYPE;
        }

        public String getRANDOM_KEYBORD() {
            return RANDOM_KEYBORD;
        }

        public void setRANDOM_KEYBORD(String RANDOM_KEYBORD) {
            this.RANDOM_KEYBORD = RANDOM_KEYBORD;
        }

        public String getEXPRESS_APPOINTMENT_CANCEL_FEE() {
            return EXPRESS_APPOINTMENT_CANCEL_FEE;
        }

        public void setEXPRESS_APPOINTMENT_CANCEL_FEE(String EXPRESS_APPOINTMENT_CANCEL_FEE) {
            this.EXPRESS_APPOINTMENT_CANCEL_FEE = EXPRESS_APPOINTMENT_CANCEL_FEE;
        }

        public String getSPECIAL_APPOINTMENT_CANCEL_FEE() {
            return SPECIAL_APPOINTMENT_CANCEL_FEE;
        }

        public void setSPECIAL_APPOINTMENT_CANCEL_FEE(String SPECIAL_APPOINTMENT_CANCEL_FEE) {
            this.SPECIAL_APPOINTMENT_CANCEL_FEE = SPECIAL_APPOINTMENT_CANCEL_FEE;
        }

        public Float getLOW_SPEED() {
            return LOW_SPEED;
        }

        public void setLOW_SPEED(Float LOW_SPEED) {
            this.LOW_SPEED = LOW_SPEED;
        }

        public String getINTERVAL_POSITION_TIME() {
            return INTERVAL_POSITION_TIME;
        }

        public void setINTERVAL_POSITION_TIME(String INTERVAL_POSITION_TIME) {
            this.INTERVAL_POSITION_TIME = INTERVAL_POSITION_TIME;
        }

        public String getDRIVER_WAITING_TIME() {
            return DRIVER_WAITING_TIME;
        }

        public void setDRIVER_WAITING_TIME(String DRIVER_WAITING_TIME) {
            this.DRIVER_WAITING_TIME = DRIVER_WAITING_TIME;
        }

        public String getSERVICE_EMAIL() {
            return SERVICE_EMAIL;
        }

        public void setSERVICE_EMAIL(String SERVICE_EMAIL) {
            this.SERVICE_EMAIL = SERVICE_EMAIL;
        }

        public String getURL_DOWN_D() {
            return URL_DOWN_D;
        }

        public void setURL_DOWN_D(String URL_DOWN_D) {
            this.URL_DOWN_D = URL_DOWN_D;
        }

        public String getSERVICE_TEL() {
            return SERVICE_TEL;
        }

        public void setSERVICE_TEL(String SERVICE_TEL) {
            this.SERVICE_TEL = SERVICE_TEL;
        }

        public String getSPECIAL_CANCEL_FEE() {
            return SPECIAL_CANCEL_FEE;
        }

        public void setSPECIAL_CANCEL_FEE(String SPECIAL_CANCEL_FEE) {
            this.SPECIAL_CANCEL_FEE = SPECIAL_CANCEL_FEE;
        }

        public String getEXPRESS_CANCEL_FEE() {
            return EXPRESS_CANCEL_FEE;
        }

        public void setEXPRESS_CANCEL_FEE(String EXPRESS_CANCEL_FEE) {
            this.EXPRESS_CANCEL_FEE = EXPRESS_CANCEL_FEE;
        }



        public String getURL_APPSTORE_D() {
            return URL_APPSTORE_D;
        }

        public void setURL_APPSTORE_D(String URL_APPSTORE_D) {
            this.URL_APPSTORE_D = URL_APPSTORE_D;
        }

        public String getDOMAIN_OSS() {
            return DOMAIN_OSS;
        }

        public void setDOMAIN_OSS(String DOMAIN_OSS) {
            this.DOMAIN_OSS = DOMAIN_OSS;
        }



    }

    /**
     * An advert entry whose fields are mostly strings, including the times, sort and status,
     * stored as text without parsing. type and jumpType are Integer, and only getType interprets
     * its field.
     */
    public static class advInfoBean implements Serializable{
        String areaCode;
        String clientType;
        String createTime;
        String creator;
        String id;
        String isDelete;
        String lastTime;
        String serviceType;
        String showOff;
        String showOn;
        /**
         * sort, showOn and showOff are plain strings; this class neither parses nor compares them,
         * so any time format or ordering rule belongs to the reader.
         */
        String sort;
        String status;
        Integer type;//广告类型
        String advName;
        String advImage;
        String advTargetURL;
        String jumpParam;
        /**
         * Unlike type, jumpType has no fallback in its getter, so getJumpType returns null when it
         * is unset.
         */
        Integer jumpType;

        public Integer getJumpType() {
            return jumpType;
        }

        public void setJumpType(Integer jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpParam() {
            return jumpParam;
        }

        public void setJumpParam(String jumpParam) {
            this.jumpParam = jumpParam;
        }

        public String getAdvImage() {
            return advImage;
        }

        public void setAdvImage(String advImage) {
            this.advImage = advImage;
        }

        public String getAdvName() {
            return advName;
        }

        public void setAdvName(String advName) {
            this.advName = advName;
        }

        public String getAdvTargetURL() {
            return advTargetURL;
        }

        public void setAdvTargetURL(String advTargetURL) {
            this.advTargetURL = advTargetURL;
        }

        public String getAreaCode() {
            return areaCode;
        }
        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
        public String getClientType() {
            return clientType;
        }
        public void setClientType(String clientType) {
            this.clientType = clientType;
        }
        public String getCreateTime() {
            return createTime;
        }
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        public String getCreator() {
            return creator;
        }
        public void setCreator(String creator) {
            this.creator = creator;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getIsDelete() {
            return isDelete;
        }
        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }
        public String getLastTime() {
            return lastTime;
        }
        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getShowOff() {
            return showOff;
        }
        public void setShowOff(String showOff) {
            this.showOff = showOff;
        }
        public String getShowOn() {
            return showOn;
        }
        public void setShowOn(String showOn) {
            this.showOn = showOn;
        }
        public String getSort() {
            return sort;
        }
        public void setSort(String sort) {
            this.sort = sort;
        }
        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Maps a null type to 1, so this getter never returns null: an unset type or setType(null)
         * reads back as 1, and setType(3) reads back as 3. The field itself keeps the null, so
         * serialization preserves the difference between unset and 1.
         */
        public Integer getType() {
            return type==null?1:type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

}
