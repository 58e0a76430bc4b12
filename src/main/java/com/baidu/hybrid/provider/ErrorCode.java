/*
 * Collects the int codes that actions place in a NativeResponse errno. Among the shown files only
 * CODE_SUCCESS is referenced, by NativeResponse.success; NativeResponse.fail() uses the literal
 * -1, the same value as COMMON_ERR_UNKNONN. All values as declared are distinct, but nothing
 * enforces that, so a new code must be checked against the list by hand. Codes sit in loose
 * numeric ranges rather than in declaration order, for example the card codes at 80011–80014 and
 * many others between 50001 and 50039.
 */
package com.baidu.hybrid.provider;

import com.baidu.hybrid.utils.NoProguard;

/**
 * Every field is a compile-time constant, so Java inlines the values into calling code, and
 * changing a value requires recompiling its callers.
 */
public class ErrorCode implements NoProguard {


    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * bduss非法
     */
    public static final int CODE_BDUSS_INVALID = -3;


    /**
     * 加解密出错
     */
    public static final int CODE_SECRETACCOUNT_ERROR = -2;
    /**
     * 不知名错误
     */
    public static final int COMMON_ERR_UNKNONN = -1;

    /**
     * action不存在
     */
    public static final int COMMON_ERR_ACTION_NOTEXIST = 2;

    /**
     * action方法versionCode不存在
     */
    public static final int COMMON_ERR_ACTION_VERSIONNOTFOUND = 3;

    /**
     * 网络连接不可用
     */
    public static final int COMMON_ERR_NETDISABLE = 10011;
    /**
     * 获取分类异常
     */
    public static final int COMMON_ERR_GETCATGFAIL = 10012;

    /**
     * 未登录
     */
    public static final int COMMON_ERR_NOTLOGIN = 1003;

    /**
     * 二维码失败
     */
    public static final int CODE_QRCODE_FAIL = 3002;
    /**
     * 二维码扫描中
     */
    public static final int CODE_QRCODE_SCANNING = 3001;
    /**
     * 广播注册失败
     */
    public static final int COMMON_ERR_UNREGISERFAIL = 50019;

    /**
     * 日志收集
     */
    public static final int CODE_ADD_LOG_ACTIONID_NULL = 8001;
    /**
     * 参数非法（Http==xhr）
     */
    public static final int COMMON_ERR_ILLEGAL_ARGS = 60011;
    /**
     * json转换异常
     */
    public static final int COMMON_ERR_PASEJSONRERROR = 60012;
    /**
     * json解析异常（data数据非法）
     */
    public static final int COMMON_ERR_BUILDJSONRERROR = 60018;
    /**
     * 文件copy出错
     */
    public static final int COMMON_ERR_COPYFAIL = 60017;
    /**
     * 获取view对象失败
     */
    public static final int COMMON_ERR_VIEWISNULL = 60016;

    /**
     * 初始化失败
     */
    public static final int COMMON_ERR_INIFAIL = 30011;
    /**
     * errorcod非法
     */
    public static final int COMMON_ERR_ERRORCOD = 30012;
    /**
     * 数据存储异常
     */
    public static final int COMMON_ERR_CACHEFAIL = 30013;


    /**
     * 没有权限(操作系统权限)
     */
    public static final int COMMON_ERR_ACTION_PERMISSIONS = 1;
    /**
     * 没有权限-硬件/sim卡/wifi
     */
    public static final int COMMON_ERR_DEVICE_PERMISSON = 20013;
    /**
     * wifi功能未打开
     */
    public static final int COMMON_ERR_SCANWIFI = 20014;
    /**
     * 定位失败（GPS、基站定位）
     */
    public static final int COMMON_ERR_LOCATEFAIL = 40011;
    /**
     * Carries no description; with 478–481 it fills 9011–9015.
     */
    public static final int TIP_NET_ERROR = 9011;

    /**
     * This block is declared out of numeric order (9014, 9013, 9012, 9015).
     */
    public static final int TIP_EMPTY_GROUPORDER = 9014;
    public static final int TIP_EMPTY_ORDER = 9013;
    public static final int TIP_EMPTY_TICKET = 9012;
    public static final int TIP_EMPTY_DATA = 9015;


    /**
     * 定位失败（Geolocation）
     */
    public static final int COMMON_ERR_LOCATEFAIL_GEO = 40013;

    /**
     * 打开New page出错
     */
    public static final int COMMON_ERR_OPENPAGEFAIL = 50002;

    /**
     * 请求的URL是空
     */
    public static final int COMMON_ERR_URLISNULL = 50001;

    /**
     * requestCode非法
     */
    public static final int COMMON_ERR_REQUESTCODEERROR = 50016;

    /**
     * 获取数据失败
     */
    public static final int COMMON_ERR_GETDATAFAIL = 50015;
    /**
     * contet非法
     */
    public static final int COMMON_ERR_CONTEXTISNULL = 50012;

    /**
     * activity触发取消
     */
    public static final int COMMON_ERR_ACTIONCANCEL = 50017;

    /**
     * 读取鉴权图标失败
     */
    public static final int COMMON_ERR_READIMAGEERROR = 50018;
    /**
     * 获取监控开关失败
     */
    public static final int CODE_PAGESPEED_MONITOR = 70011;


    //Card error
    //下载失败
    public static final int CARD_DOWNLOAD_FAIL = 80011;
    //组装失败
    public static final int CARD_ASSEMBLE_FAIL = 80012;
    //低内存
    public static final int CARD_ASSEMBLE_LESSMEMORY = 80013;
    //无效的卡片id
    public static final int CARD_DOWNLOAD_INVALID_CARDID = 80014;
    /**
     * pageId为空
     */
    public static final int COMMON_ERR_PAGEID_EMPTY = 50020;
    /**
     * stackId为空
     */
    public static final int COMMON_ERR_STACKID_EMPTY = 50021;
    /**
     * 首次绑定用户失败
     */
    public static final int COMMON_ERR_STARTBINDFAIL = 50022;
    /**
     * 图片尺寸非法
     */
    public static final int COMMON_ERR_IMAGESIZEINVALID = 50039;


}
