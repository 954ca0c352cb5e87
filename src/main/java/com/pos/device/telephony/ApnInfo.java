/*
 * Holds the settings of one access point name entry used to add or update APNs. These cover
 * naming, proxy, credentials, MMS routing, MCC and MNC, authentication, type list, IP protocols,
 * bearer, MVNO matching and a PPP number. Named int and String constants give the values the
 * authentication, bearer, protocol and MVNO fields take. Values go in through the no-argument
 * constructor and setters, or through the two long positional constructors, and come back out
 * through matching getters. Every body shown throws an unchecked RuntimeException.
 */
package com.pos.device.telephony;

/**
 * APN实体类, 用于添加/更新APN的实体类
 */
public class ApnInfo {

    /** 默认鉴权方式 */
    public static final int APN_AUTHENTICATION_TYPE_DEFAULT = -1;
    /** 无鉴权 */
    public static final int APN_AUTHENTICATION_TYPE_NONE = 0;
    /** PAP鉴权 */
    public static final int APN_AUTHENTICATION_TYPE_PAP = 1;
    /** CHAP鉴权 */
    public static final int APN_AUTHENTICATION_TYPE_CHAP = 2;
    /** CHAP或PAP自适应鉴权 */
    public static final int APN_AUTHENTICATION_TYPE_PAP_CHAP = 3;

    /** 未指定网卡 */
    public static final int APN_BEARER_UNSPECIFIED = 0;
    /** EHRPD网卡 */
    public static final int APN_BEARER_EHRPD = 13;
    /** LTE网卡 */
    public static final int APN_BEARER_LTE = 14;

    /** 接入点数据类型：IPv4 */
    public static final String APN_PROTOCOL_IPV4 = "IP";
    /** 接入点数据类型：IPv6 */
    public static final String APN_PROTOCOL_IPV6 = "IPV6";
    /** 接入点数据类型：IPv4和IPv6 */
    public static final String APN_PROTOCOL_IPV4_IPV6 = "IPV4V6";

    /** 虚拟网络运营商类型：无 */
    public static final String APN_MVNO_TYPE_NONE = "";
    /** 虚拟网络运营商类型：gid */
    public static final String APN_MVNO_TYPE_GID = "gid";
    /** 虚拟网络运营商类型：imsi */
    public static final String APN_MVNO_TYPE_IMSI = "imsi";
    /** 虚拟网络运营商类型：spn */
    public static final String APN_MVNO_TYPE_SPN = "spn";

    /**
     * The no-argument form pairs with the setters below, which fill each field by name rather than
     * by position.
     */
    public ApnInfo() {
        throw new RuntimeException();
    }

    public ApnInfo(String name, String apn, String proxy, String port, String user,
                   String password, String server, String mmsc, String mmsProxy, String mmsPort,
                   String mcc, String mnc, int authType, String apnType, String apnProtocol,
                   String apnRoamingProtocol, int bearer, String mvnoType, String mvnoValue) {
        // Takes nineteen arguments in the same order as the getters. Seventeen are String and only
        // authType and bearer are int, so swapping neighbours such as user and password, or mcc
        // and mnc, still compiles.
        throw new RuntimeException();
    }

    public ApnInfo(String name, String apn, String proxy, String port, String user,
                   String password, String server, String mmsc, String mmsProxy, String mmsPort,
                   String mcc, String mnc, int authType, String apnType, String apnProtocol,
                   String apnRoamingProtocol, int bearer, String mvnoType, String mvnoValue,
                   String ppp) {
        // Keeps the order of the nineteen-argument form and appends ppp as the twentieth argument,
        // the value setPppNumber and getPppNumber handle.
        throw new RuntimeException();
    }

    /**
     * 设置APN注册名称
     * @param name 注册名称
     */
    public void setName(String name) {
        throw new RuntimeException();
    }

    /** 获得APN注册名称 */
    public String getName() {
        throw new RuntimeException();
    }

    /**
     * 设置APN
     * @param apn APN
     */
    public void setApn(String apn) {
        throw new RuntimeException();
    }

    /** 获得APN */
    public String getApn() {
        throw new RuntimeException();
    }

    /**
     * 设置代理
     * @param proxy 代理
     */
    public void setProxy(String proxy) {
        throw new RuntimeException();
    }

    /** 获得代理 */
    public String getProxy() {
        throw new RuntimeException();
    }

    /**
     * 设置端口号
     * @param port 端口号
     */
    public void setPort(String port) {
        // The port is a String, as is the MMS port, so the parameter type does not stop a
        // non-numeric value.
        throw new RuntimeException();
    }

    /** 获得端口号 */
    public String getPort() {
        throw new RuntimeException();
    }

    /**
     * 设置用户名
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        throw new RuntimeException();
    }

    /** 获得用户名 */
    public String getUserName() {
        throw new RuntimeException();
    }

    /**
     * 设置密码
     * @param password 密码
     */
    public void setPassword(String password) {
        throw new RuntimeException();
    }

    /** 获得密码 */
    public String getPassword() {
        throw new RuntimeException();
    }

    /**
     * 设置服务器
     * @param server 服务器
     */
    public void setServer(String server) {
        throw new RuntimeException();
    }

    /** 获得服务器 */
    public String getServer() {
        throw new RuntimeException();
    }

    /**
     * 设置MMSC
     * @param mmsc MMSC
     */
    public void setMmsc(String mmsc) {
        // mmsc, mmsProxy and mmsPort form the MMS route, parallel to proxy and port for data; both
        // constructors take them as arguments eight to ten.
        throw new RuntimeException();
    }

    /** 获得MMSC */
    public String getMmsc() {
        throw new RuntimeException();
    }

    /**
     * 设置彩信接入点代理
     * @param mmsProxy 彩信接入点代理
     */
    public void setMmsProxy(String mmsProxy) {
        throw new RuntimeException();
    }

    /** 获得彩信接入点代理 */
    public String getMmsProxy() {
        throw new RuntimeException();
    }

    /** 设置彩信端口号
     * @param mmsPort 彩信端口号
     */
    public void setMmsPort(String mmsPort) {
        throw new RuntimeException();
    }

    /** 获得彩信端口号 */
    public String getMmsPort() {
        throw new RuntimeException();
    }

    /**
     * 设置MCC
     * @param mcc MCC
     */
    public void setMcc(String mcc) {
        // MCC and MNC are passed as Strings, the same form PosTelephonyManager.getApnList takes to
        // list the entries for a SIM.
        throw new RuntimeException();
    }

    /** 获得MCC */
    public String getMcc() {
        throw new RuntimeException();
    }

    /**
     * 设置MNC
     * @param mnc MNC
     */
    public void setMnc(String mnc) {
        throw new RuntimeException();
    }

    /** 获得MNC */
    public String getMnc() {
        throw new RuntimeException();
    }

    /**
     * 设置鉴权类型
     * @param type 鉴权类型：默认/无/PAP/CHAP/CHAP或PAP自适应
     */
    public void setAuthType(int type) {
        // The listed choices match the APN_AUTHENTICATION_TYPE_* constants: default -1, none 0,
        // PAP 1, CHAP 2 and PAP-or-CHAP 3.
        throw new RuntimeException();
    }

    /**
     * 获取鉴权类型
     * @return 鉴权类型：默认/无/PAP/CHAP/CHAP或PAP自适应
     */
    public int getAuthType() {
        throw new RuntimeException();
    }

    /**
     * 设置APN类型
     * @param apnType APN类型，可为字符型列表，多个类型逗号分隔：默认/全部/全部且可被调试/彩信/HIPRI/FOTA
     */
    public void setApnType(String apnType) {
        // Several types travel in one String rather than an array, so a caller joins them before
        // setting them and splits the result of the getter.
        throw new RuntimeException();
    }

    /**
     * 获取APN类型
     * @return APN类型，可为字符型列表，多个类型逗号分隔：默认/全部/全部且可被调试/彩信/HIPRI/FOTA
     */
    public String getApnType() {
        throw new RuntimeException();
    }

    /**
     * 设置接入点数据类型
     * @param apnProtocol 接入点数据类型
     */
    public void setApnProtocol(String apnProtocol) {
        // The named values are APN_PROTOCOL_IPV4 "IP", APN_PROTOCOL_IPV6 "IPV6" and
        // APN_PROTOCOL_IPV4_IPV6 "IPV4V6".
        throw new RuntimeException();
    }

    /**
     * 获取接入点数据类型
     * @return 接入点数据类型
     */
    public String getApnProtocol() {
        throw new RuntimeException();
    }

    /**
     * 设置漫游时接入点数据类型
     * @param roamingProtocol 漫游时接入点数据类型
     */
    public void setApnRoamingProtocol(String roamingProtocol) {
        // No separate roaming constants are declared; the three APN_PROTOCOL_* strings are the
        // only protocol values the class names.
        throw new RuntimeException();
    }

    /**
     * 获取漫游时接入点数据类型
     * @return 漫游时接入点数据类型
     */
    public String getApnRoamingProtocol() {
        throw new RuntimeException();
    }

    /**
     * 设置网卡
     * @param bearer 网卡
     */
    public void setBearer(int bearer) {
        // The named bearers are 0, 13 and 14, which do not form a contiguous range;
        // APN_BEARER_UNSPECIFIED is the only one below 13.
        throw new RuntimeException();
    }

    /**
     * 获取网卡
     * @return 网卡
     */
    public int getBearer() {
        throw new RuntimeException();
    }

    /**
     * 设置虚拟网络运营商类型
     * @param mvnoType 虚拟网络运营商类型：无/gid/imsi/spn
     */
    public void setMvnoType(String mvnoType) {
        // Takes one of the four APN_MVNO_TYPE_* strings (none, gid, imsi or spn); the companion
        // field is set through setMvnoValue.
        throw new RuntimeException();
    }

    /**
     * 获取虚拟网络运营商类型
     * @return 虚拟网络运营商类型：无/gid/imsi/spn
     */
    public String getMvnoType() {
        throw new RuntimeException();
    }

    /**
     * 设置虚拟网络运营商匹配字段
     * @param mvnoValue 虚拟网络运营商匹配字段
     */
    public void setMvnoValue(String mvnoValue) {
        throw new RuntimeException();
    }

    /**
     * 获取虚拟网络运营商匹配字段
     * @return 虚拟网络运营商匹配字段
     */
    public String getMvnoValue() {
        throw new RuntimeException();
    }

    /**
     * 设置PPP号码
     * @param ppp PPP号码
     */
    public void setPppNumber(String ppp) {
        // Outside the twenty-argument constructor, this setter is the only way the PPP number is
        // supplied.
        throw new RuntimeException();
    }

    /**
     * 获取PPP号码
     * @return PPP号码
     */
    public String getPppNumber() {
        // PosTelephonyManager.addNewApn takes an ApnInfo, while its updateApn takes an ApnItemInfo
        // instead.
        throw new RuntimeException();
    }
}
