/*
 * Carries configuration as one serializable object: a SysConfig of named settings and a list of
 * lunBoTuBean entries, each field reached through a getter and setter. SysConfig gives every field
 * an initial value, so a freshly built instance already answers every getter with a non-null
 * string or a fixed number. getSysConfig relies on that: when no SysConfig has been set, it hands
 * back a new default instance rather than null. getLunBoTuAdvs has no such fallback. Nothing here
 * validates, parses or copies values, so callers interpret the strings and numeric switches
 * themselves.
 */
package com.xyz.wubixuexi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：存储配置信息
 */


public class ConfigBean implements Serializable {
    /**
     * Stays null until setSysConfig is called; getSysConfig hides that null from readers but never
     * fills this field.
     */
    private SysConfig sysConfig;

    /**
     * Null until set. The setter stores the caller's list reference, so later changes the caller
     * makes to that list show through here.
     */
    private List<lunBoTuBean> lunBoTuAdvs;

    /**
     * Returns the stored SysConfig or, when none is set, a brand-new default instance on every
     * call. Because that instance is not kept, changes made through its setters are lost:
     * getSysConfig().setTryTime(9) followed by getSysConfig().getTryTime() still gives 5 until
     * setSysConfig stores a real object.
     */
    public SysConfig getSysConfig() {
        if (sysConfig == null) {
            return new SysConfig();
        }
        return sysConfig;
    }

    /**
     * Accepts null, which puts getSysConfig back to handing out fresh defaults.
     */
    public void setSysConfig(SysConfig sysConfig) {
        this.sysConfig = sysConfig;
    }

    /**
     * Unlike getSysConfig, this returns null when no list has been set, so callers must check
     * before iterating.
     */
    public List<lunBoTuBean> getLunBoTuAdvs() {
        return lunBoTuAdvs;
    }

    /**
     * Assigns the reference directly; passing null clears the list and makes getLunBoTuAdvs return
     * null again.
     */
    public void setLunBoTuAdvs(List<lunBoTuBean> lunBoTuAdvs) {
        this.lunBoTuAdvs = lunBoTuAdvs;
    }

    /**
     * Settings object whose field initializers act as the fallback values: strings start as the
     * empty string and numeric fields start at the numbers written below. Fields are
     * package-private, so classes in this package can also read or write them directly without
     * going through the accessors. It is Serializable because Java serialization of ConfigBean
     * needs every non-transient field type, this one included, to be serializable.
     */
    public static class SysConfig implements Serializable {
        /**
         * Each string here starts as the empty string rather than null, so its getter returns
         * non-null text unless a setter has stored null.
         */
        String functionIntroduce = "";
        String tutorialUrl = "";
        String domain_chaiJie = "";
        String split_domain_chaiJie = "";
        String SERVICE_EMAIL = "";
        String agreementUrl = "";
        String agreementWithdrawUrl = "";
        String agreementPrivit = "";
        String agreementUserPro = "";
        String inviteDocStr = "";
        String ad_split = "";
        String gongZhongHao = "";
        /**
         * These show switches are held as text, not booleans, and this class never interprets
         * them; any on or off reading is left to the code that compares the strings.
         */
        String isShowInviteGetMoney = "";
        /**
         * The Version strings sit beside their switches as separate fields; nothing here links a
         * switch to its version value, so each must be set on its own.
         */
        String isShowInviteGetMoneyVersion = "";
        String isShowGDT = "";
        String isShowXiaoMiAd = "";
        String isShowGDTVersion = "";
        String isShowVideoVersion = "";
        String qqNum = "";
        String shareUrl = "";
        String shareTitle = "";
        String learnRouteUrl = "";
        String DOMAIN_OSS = "";
        String problemUrl = "";
        String daySentence = "";//每日一句
        String pracRankingUrl = "";//练字排名介绍网址
        String myPresetAd = "";//我的练字打卡介绍软文
        String myPresetAdVipOpen = "";//我的练字打卡加入VIP自定义广告
        String isShowZhuXueTuiJian = "";//是否显示助学版
        String isShowSenHeVersion = "";//是否显示森禾版广告

        /**
         * The fields from tv_agreementUrl through fontDocStr are further empty-string text fields
         * with no format checks; whatever is stored is returned unchanged.
         */
        String tv_agreementUrl = "";
        String payProtocol = "";
        String buyFontProtocol = "";
        String downFont0Url = "";
        String downFont1Url = "";
        String fontDocStr = "";

        /**
         * The free article indexes are kept in one string, so splitting or parsing them into
         * numbers is the caller's job; the field starts empty.
         */
        String wenZhangFreeIndexs = "";//第几个文章免费
        /**
         * fanChaFreeTime, fanChaWords and tryTime each start at 5 and are returned unchanged; no
         * range is enforced, so zero or negative values pass straight through the setters.
         */
        int fanChaFreeTime = 5;
        int fanChaWords = 5;
        int tryTime = 5;
        String QQGROUP_AndroidKey = "";
        /**
         * videoIsOpen, payWeiXinIsOpen and payZiFuBaoIsOpen start at 1, and payTuiJianChannel
         * starts at 3; these ints carry no bounds check, so any int value set is kept.
         */
        int videoIsOpen = 1;
        int payWeiXinIsOpen = 1;
        int payZiFuBaoIsOpen = 1;
        int payTuiJianChannel = 3;


        /**
         * The doc fields in this group start as empty text and are returned unchanged; nothing
         * checks whether they hold a link or body text.
         */
        String urlIntegeralDoc = "";//首页积分介绍网址
        String urlInteAwardDoc = "";//奖励介绍积分
        String urlInteRankDoc = "";//排名介绍
        String myPrectRankDoc = "";//我的练字打卡排名介绍
        String fontInstallDoc = "";
        String zuanQianDoc = ""; //赚钱
        String tiXianDoc = ""; //提现


        String leXueLearnUrl = ""; //乐学APP
        String leXueGameUrl = ""; //乐学奖励提醒

        /**
         * Prices are strings, so any arithmetic needs parsing by the caller: the default "6.0"
         * parses with Float.parseFloat, while an empty string would make it throw
         * NumberFormatException.
         */
        String font0_price = "6.0"; //精美字体0
        String font1_price = "6.0"; //精美字体1

        /**
         * Starts at 1, and that value is what callers see until a setter replaces it.
         */
        int baiDuIsOpen = 1; //云同步是否开启


        /**
         * Starts at 0, unlike videoIsOpen, baiDuIsOpen and saveIsOpen, which start at 1.
         */
        int openBuyFont = 0; //购买字体是否开启


        int saveIsOpen = 1;

        /**
         * adSplitSeconds and adSplitSecondsBarnner both start at 300; going by their names, that
         * is five minutes, but no method here converts or checks the unit.
         */
        int adSplitSeconds = 300;
        int adSplitSecondsBarnner = 300;
        /**
         * practicePopDelay also starts at 300 and, like the fields above, is stored without
         * bounds.
         */
        int practicePopDelay = 300;

        public int getPracticePopDelay() {
            return practicePopDelay;
        }

        public void setPracticePopDelay(int practicePopDelay) {
            this.practicePopDelay = practicePopDelay;
        }

        public int getAdSplitSeconds() {
            return adSplitSeconds;
        }

        public void setAdSplitSeconds(int adSplitSeconds) {
            this.adSplitSeconds = adSplitSeconds;
        }

        public int getAdSplitSecondsBarnner() {
            return adSplitSecondsBarnner;
        }

        public void setAdSplitSecondsBarnner(int adSplitSecondsBarnner) {
            this.adSplitSecondsBarnner = adSplitSecondsBarnner;
        }

        public String getSplit_domain_chaiJie() {
            return split_domain_chaiJie;
        }

        public void setSplit_domain_chaiJie(String split_domain_chaiJie) {
            this.split_domain_chaiJie = split_domain_chaiJie;
        }

        public int getOpenBuyFont() {
            return openBuyFont;
        }

        public void setOpenBuyFont(int openBuyFont) {
            this.openBuyFont = openBuyFont;
        }

        public String getDownFont0Url() {
            return downFont0Url;
        }

        public void setDownFont0Url(String downFont0Url) {
            this.downFont0Url = downFont0Url;
        }

        public String getDownFont1Url() {
            return downFont1Url;
        }

        public void setDownFont1Url(String downFont1Url) {
            this.downFont1Url = downFont1Url;
        }

        public String getFontInstallDoc() {
            return fontInstallDoc;
        }

        public void setFontInstallDoc(String fontInstallDoc) {
            this.fontInstallDoc = fontInstallDoc;
        }

        public String getFontDocStr() {
            return fontDocStr;
        }

        public void setFontDocStr(String fontDocStr) {
            this.fontDocStr = fontDocStr;
        }

        public String getBuyFontProtocol() {
            return buyFontProtocol;
        }

        public void setBuyFontProtocol(String buyFontProtocol) {
            this.buyFontProtocol = buyFontProtocol;
        }

        public String getFont0_price() {
            return font0_price;
        }

        public void setFont0_price(String font0_price) {
            this.font0_price = font0_price;
        }

        public String getFont1_price() {
            return font1_price;
        }

        public void setFont1_price(String font1_price) {
            this.font1_price = font1_price;
        }

        public String getLeXueLearnUrl() {
            return leXueLearnUrl;
        }

        public void setLeXueLearnUrl(String leXueLearnUrl) {
            this.leXueLearnUrl = leXueLearnUrl;
        }

        public String getLeXueGameUrl() {
            return leXueGameUrl;
        }

        public void setLeXueGameUrl(String leXueGameUrl) {
            this.leXueGameUrl = leXueGameUrl;
        }

        public String getIsShowXiaoMiAd() {
            return isShowXiaoMiAd;
        }

        public void setIsShowXiaoMiAd(String isShowXiaoMiAd) {
            this.isShowXiaoMiAd = isShowXiaoMiAd;
        }

        public int getPayWeiXinIsOpen() {
            return payWeiXinIsOpen;
        }

        public void setPayWeiXinIsOpen(int payWeiXinIsOpen) {
            this.payWeiXinIsOpen = payWeiXinIsOpen;
        }

        public int getPayZiFuBaoIsOpen() {
            return payZiFuBaoIsOpen;
        }

        public void setPayZiFuBaoIsOpen(int payZiFuBaoIsOpen) {
            this.payZiFuBaoIsOpen = payZiFuBaoIsOpen;
        }

        public int getPayTuiJianChannel() {
            return payTuiJianChannel;
        }

        public void setPayTuiJianChannel(int payTuiJianChannel) {
            this.payTuiJianChannel = payTuiJianChannel;
        }

        public String getAgreementPrivit() {
            return agreementPrivit;
        }

        public void setAgreementPrivit(String agreementPrivit) {
            this.agreementPrivit = agreementPrivit;
        }

        public String getAgreementUserPro() {
            return agreementUserPro;
        }

        public void setAgreementUserPro(String agreementUserPro) {
            this.agreementUserPro = agreementUserPro;
        }

        public String getInviteDocStr() {
            return inviteDocStr;
        }

        public void setInviteDocStr(String inviteDocStr) {
            this.inviteDocStr = inviteDocStr;
        }

        public String getIsShowSenHeVersion() {
            return isShowSenHeVersion;
        }

        public void setIsShowSenHeVersion(String isShowSenHeVersion) {
            this.isShowSenHeVersion = isShowSenHeVersion;
        }

        public String getIsShowInviteGetMoneyVersion() {
            return isShowInviteGetMoneyVersion;
        }

        public void setIsShowInviteGetMoneyVersion(String isShowInviteGetMoneyVersion) {
            this.isShowInviteGetMoneyVersion = isShowInviteGetMoneyVersion;
        }

        public String getIsShowInviteGetMoney() {
            return isShowInviteGetMoney;
        }

        public void setIsShowInviteGetMoney(String isShowInviteGetMoney) {
            this.isShowInviteGetMoney = isShowInviteGetMoney;
        }

        public String getAgreementWithdrawUrl() {
            return agreementWithdrawUrl;
        }

        public void setAgreementWithdrawUrl(String agreementWithdrawUrl) {
            this.agreementWithdrawUrl = agreementWithdrawUrl;
        }

        public String getTiXianDoc() {
            return tiXianDoc;
        }

        public void setTiXianDoc(String tiXianDoc) {
            this.tiXianDoc = tiXianDoc;
        }

        public String getZuanQianDoc() {
            return zuanQianDoc;
        }

        public void setZuanQianDoc(String zuanQianDoc) {
            this.zuanQianDoc = zuanQianDoc;
        }

        public String getIsShowZhuXueTuiJian() {
            return isShowZhuXueTuiJian;
        }

        public void setIsShowZhuXueTuiJian(String isShowZhuXueTuiJian) {
            this.isShowZhuXueTuiJian = isShowZhuXueTuiJian;
        }

        public String getMyPrectRankDoc() {
            return myPrectRankDoc;
        }

        public void setMyPrectRankDoc(String myPrectRankDoc) {
            this.myPrectRankDoc = myPrectRankDoc;
        }

        public String getMyPresetAdVipOpen() {
            return myPresetAdVipOpen;
        }

        public void setMyPresetAdVipOpen(String myPresetAdVipOpen) {
            this.myPresetAdVipOpen = myPresetAdVipOpen;
        }

        public String getMyPresetAd() {
            return myPresetAd;
        }

        public void setMyPresetAd(String myPresetAd) {
            this.myPresetAd = myPresetAd;
        }

        public String getPracRankingUrl() {
            return pracRankingUrl;
        }

        public void setPracRankingUrl(String pracRankingUrl) {
            this.pracRankingUrl = pracRankingUrl;
        }

        public String getDaySentence() {
            return daySentence;
        }

        public void setDaySentence(String daySentence) {
            this.daySentence = daySentence;
        }

        public String getUrlInteAwardDoc() {
            return urlInteAwardDoc;
        }

        public void setUrlInteAwardDoc(String urlInteAwardDoc) {
            this.urlInteAwardDoc = urlInteAwardDoc;
        }

        public String getUrlInteRankDoc() {
            return urlInteRankDoc;
        }

        public void setUrlInteRankDoc(String urlInteRankDoc) {
            this.urlInteRankDoc = urlInteRankDoc;
        }

        public String getUrlIntegeralDoc() {
            return urlIntegeralDoc;
        }

        public void setUrlIntegeralDoc(String urlIntegeralDoc) {
            this.urlIntegeralDoc = urlIntegeralDoc;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public int getBaiDuIsOpen() {
            return baiDuIsOpen;
        }

        public void setBaiDuIsOpen(int baiDuIsOpen) {
            this.baiDuIsOpen = baiDuIsOpen;
        }

        public int getSaveIsOpen() {
            return saveIsOpen;
        }

        public void setSaveIsOpen(int saveIsOpen) {
            this.saveIsOpen = saveIsOpen;
        }

        public String getLearnRouteUrl() {
            return learnRouteUrl;
        }

        public void setLearnRouteUrl(String learnRouteUrl) {
            this.learnRouteUrl = learnRouteUrl;
        }

        public String getIsShowVideoVersion() {
            return isShowVideoVersion;
        }

        public String getWenZhangFreeIndexs() {
            return wenZhangFreeIndexs;
        }

        public void setWenZhangFreeIndexs(String wenZhangFreeIndexs) {
            this.wenZhangFreeIndexs = wenZhangFreeIndexs;
        }

        public void setIsShowVideoVersion(String isShowVideoVersion) {
            this.isShowVideoVersion = isShowVideoVersion;
        }

        public int getVideoIsOpen() {
            return videoIsOpen;
        }

        public void setVideoIsOpen(int videoIsOpen) {
            this.videoIsOpen = videoIsOpen;
        }

        /**
         * Accessor names follow field names exactly, including upper-case ones such as
         * QQGROUP_AndroidKey, SERVICE_EMAIL and DOMAIN_OSS, so anything that maps properties by
         * accessor name sees these same spellings.
         */
        public String getQQGROUP_AndroidKey() {
            return QQGROUP_AndroidKey;
        }

        public void setQQGROUP_AndroidKey(String QQGROUP_AndroidKey) {
            this.QQGROUP_AndroidKey = QQGROUP_AndroidKey;
        }

        public String getIsShowGDTVersion() {
            return isShowGDTVersion;
        }

        public void setIsShowGDTVersion(String isShowGDTVersion) {
            this.isShowGDTVersion = isShowGDTVersion;
        }

        public int getTryTime() {
            return tryTime;
        }

        public void setTryTime(int tryTime) {
            this.tryTime = tryTime;
        }

        public int getFanChaFreeTime() {
            return fanChaFreeTime;
        }

        public void setFanChaFreeTime(int fanChaFreeTime) {
            this.fanChaFreeTime = fanChaFreeTime;
        }

        public int getFanChaWords() {
            return fanChaWords;
        }

        public void setFanChaWords(int fanChaWords) {
            this.fanChaWords = fanChaWords;
        }

        public String getPayProtocol() {
            return payProtocol;
        }

        public void setPayProtocol(String payProtocol) {
            this.payProtocol = payProtocol;
        }

        public String getTv_agreementUrl() {
            return tv_agreementUrl;
        }

        public void setTv_agreementUrl(String tv_agreementUrl) {
            this.tv_agreementUrl = tv_agreementUrl;
        }

        public String getFunctionIntroduce() {
            return functionIntroduce;
        }

        public void setFunctionIntroduce(String functionIntroduce) {
            this.functionIntroduce = functionIntroduce;
        }

        public String getTutorialUrl() {
            return tutorialUrl;
        }

        public void setTutorialUrl(String tutorialUrl) {
            this.tutorialUrl = tutorialUrl;
        }

        public String getDomain_chaiJie() {
            return domain_chaiJie;
        }

        public void setDomain_chaiJie(String domain_chaiJie) {
            this.domain_chaiJie = domain_chaiJie;
        }

        /**
         * Stored and returned as plain text; no check is made that the value has an email form.
         */
        public String getSERVICE_EMAIL() {
            return SERVICE_EMAIL;
        }

        public void setSERVICE_EMAIL(String SERVICE_EMAIL) {
            this.SERVICE_EMAIL = SERVICE_EMAIL;
        }

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }

        public String getAd_split() {
            return ad_split;
        }

        public void setAd_split(String ad_split) {
            this.ad_split = ad_split;
        }

        public String getGongZhongHao() {
            return gongZhongHao;
        }

        public void setGongZhongHao(String gongZhongHao) {
            this.gongZhongHao = gongZhongHao;
        }

        public String getIsShowGDT() {
            return isShowGDT;
        }

        public void setIsShowGDT(String isShowGDT) {
            this.isShowGDT = isShowGDT;
        }

        public String getQqNum() {
            return qqNum;
        }

        public void setQqNum(String qqNum) {
            this.qqNum = qqNum;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * Like every string here, this starts empty and is returned as stored; building full URLs
         * from it is left to callers.
         */
        public String getDOMAIN_OSS() {
            return DOMAIN_OSS;
        }

        public void setDOMAIN_OSS(String DOMAIN_OSS) {
            this.DOMAIN_OSS = DOMAIN_OSS;
        }

        public String getProblemUrl() {
            return problemUrl;
        }

        public void setProblemUrl(String problemUrl) {
            this.problemUrl = problemUrl;
        }
    }

    /**
     * One entry of the lunBoTuAdvs list. It is Serializable so that a ConfigBean holding these
     * entries can be serialized in one piece. Unlike SysConfig, its string fields have no initial
     * values, so they read null until set.
     */
    public static class lunBoTuBean implements Serializable {
        /**
         * A primitive int, so an unset id reads 0 and cannot be told apart from a real id of 0.
         */
        int id;

        String imgIcon;
        /**
         * sortIndex is text: if entries are ordered by comparing it as a string, "10" sorts before
         * "9", so numeric ordering needs parsing first.
         */
        String sortIndex;
        String title;
        String url;

        /**
         * A free-form string paired with jumpType; this class does not check that the two fit
         * together.
         */
        String jumpParam;
        /**
         * A boxed Integer that stays null until set; assigning getJumpType() to an int unboxes it
         * and throws NullPointerException in that case.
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(String imgIcon) {
            this.imgIcon = imgIcon;
        }

        public String getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(String sortIndex) {
            this.sortIndex = sortIndex;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns null if never set, as do imgIcon, sortIndex, title and jumpParam, since none of
         * them has an initializer.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
