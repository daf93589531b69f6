/*
 * Holds the relative endpoint paths that the request helpers put into HttpParams. Each constant is
 * a module segment, such as baseinfo, userinfo, result, withdraw, pay or account/integeral,
 * followed by a transaction code. The class only defines these string constants and has no
 * behaviour of its own, so renaming or changing a value alters every request that uses it.
 */
package com.xyz.wubixuexi.util;

public class ApiUrl {

    public static final String uploadFiles = "baseinfo/t11012";
    public static final String getPictureCode = "baseinfo/t11044";
    public static final String weiChatLogin = "login/t10110";
    public static final String getAppVersion = "baseinfo/t11008";
    public static final String getMobileCOde = "baseinfo/t11009";
    /**
     * A generic list query; getWzContent sends it a modelName together with paging fields and
     * queryEq_ filters, and expects result code 2000100.
     */
    public static final String getCommonList = "baseinfo/t20001";
    /**
     * Used by ApiTool.reloadUserInfo, whose success branch acts only on result code 1201100.
     */
    public static final String dismissLogin = "userinfo/t12011";
    //练习记录模块
    //完成练习
    public static final String finishPractic = "result/t10130";
    public static final String rankPractic = "result/t10131";
    public static final String myTopPrect = "result/t10134";
    public static final String delAllMyPractic = "result/t10132";



    //分享赚钱
    public static final String shareMain = "userinfo/t12023";
    //team的成员列表
    public static final String invitedList = "userinfo/t12024";
    public static final String getUrgentStatus = "baseinfo/t11048";
    public static final String bindInviter = "userinfo/t12026";
    //提现记录页面初始化数据
    public static final String withdrawInitMain = "withdraw/t19102";
    // 获取提现记录列表
    public static final String withdrawList = "withdraw/t19103";
    public static final String withdrawPost = "withdraw/t19101";
    //积分兑换会员
    public static final String integeralChange = "account/integeral/t10140";
    //积分配置
    public static final String inteConfig = "account/integeral/t10141";
    //积分明细接口
    public static final String integeralList = "account/integeral/t10143";
    /**
     * Shares the account/integeral/ prefix with the other points endpoints around it; the
     * constants from integeralChange through luckRankMy use consecutive codes under that one
     * prefix.
     */
    public static final String integeralTotalRow = "account/integeral/t10142";

    //抽签
    public static final String integeralLuck = "account/integeral/t10144";
    public static final String listLuck = "account/integeral/t10145";
    public static final String luckTotalRow = "account/integeral/t10146";


    public static final String luckRankList = "account/integeral/t10147";
    public static final String luckRankTotalRow = "account/integeral/t10148";
    public static final String luckRankMy = "account/integeral/t10149";

    //获取当前登录用户基础信息
    public static final String getUserVipInfo = "userinfo/t12012";

    //获取支付价格列表
    public static final String getVipConfig = "config/t10103";

    public static final String payVip = "pay/t18107";

    public static final String addCommon = "baseinfo/t20015";
    public static final String delCommon = "baseinfo/t20014";
    public static final String awardlogList = "awardlog/t20101";
    public static final String baseinfoTotalRows = "baseinfo/t20013";
    public static final String sign ="sign/t10170";
    public static final String signMsg ="sign/t10171";
    public static final String payFont ="pay/t18120";
    public static final String hasBuyFont ="pay/t18121";
    public static final String delUser ="userinfo/t12025";


    /**
     * Shares the config/ module segment with getVipConfig but uses a different transaction code,
     * so the two are separate requests.
     */
    public static final String getConfig = "config/t10102";
    public static final String contentFarter = "content/t12001";
    public static final String contentChild = "content/t12002";
    //收藏网文
    public static final String storeNetWz = "account/store/t12230";
    //收藏网文列表
    public static final String storeNetWzList = "account/store/t12231";

    public static final String loginlog = "userinfo/t12227";
    public static final String changeUserInfo = "userinfo/t12103";


}
