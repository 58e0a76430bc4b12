/*
 * Pairs each outcome of the account flows with a numeric status and a Chinese display text,
 * SUCCESS being status 0.
 */
package com.baidu.crm.lib.account.common;

public enum ResponseCommand {
    /**
     * Constants are not declared in status order, so ordinal() differs from status; all statuses
     * are distinct, but texts repeat, e.g. 132 and 190 share one text.
     */
    CHECK_PHONE_CODE(1001, "请求短信验证码"),
    FRONZE_USER(1002, "用户状态为已冻结，请申请解冻"),
    PLACES_STRATEGY_FAILED(1003, "登录地校验失败"),
    DEVICE_STRATEGY_FAILED(1004, "设备验证策略失败"),
    PHONE_STRATEPHONE_GY_FAILED(1005, "手机校验策略失败"),
    SYS_ERROR(1006, "系统异常"),
    FRONZE_USER_FAILED(1009, "冻结账号失败"),
    LOGIN_GENERATE_TICKET_FAILED(1007, "生成临时ticket失败"),
    SUCCESS(0, "成功"),
    CHECK_CODE_FAILED(131, "验证码错误"),
    ACCT_PWD_FAILED(132, "用户名密码错误"),
    PARAM_INVALIDATE(502, "接口参数错误"),
    ACCT_DISABLED(1022, "多次验证失败，用户被冻结"),
    MAIN_ACCOUNT_NOT_AFF(1031, "用户非爱番番账户"),
    MAIN_ACCOUNT_ERASED(1034, "用户已注销"),
    ACCOUNT_FORBIDDEN(1035, "账号被禁用"),
    SMS_LOGIN_INVALID_CODE(1040, "验证码失效，请重新输入"),
    SMS_LOGIN_NOT_MATCH(1041, "手机号与验证码不匹配，请重新输入"),
    SMS_LOGIN_NOT_BIND(1042, "该手机号未绑定登录账号，请使用其他方式登录"),
    SMS_LOGIN_WRONG_CODE(1043, "验证码输入错误，请重新输入"),
    SYS_BUSY(80042, "系统繁忙"),
    SYS_EXCEPTION(2001, "系统错误"),

    CHECK_USER_NAME_PWD_FAILED(190, "用户名密码错误"),
    CHECK_PHONE_CODE_FAILED(196, "验证短信错误超限"),
    CHECK_PHONE_TEXT_FAILED(197, "手机号不符合要求"),
    VALIDATE_PHONE_CODE_FAILED(199, "验证短信错误"),
    EXCHANGE_GET_REAL_TOKEN(211, "获取真实token失败"),
    SESSION_LOGIN_INVALID(1010, "session失效"),
    UC_LOGIN_SUCCESS_NEED_SMS_VERIFYY(195, "需要短信验证"),
    CHECK_HAVA_PHONE_FAILED(194, "验证失败，请重新登录"),
    SYSTEM_ERROR(20001,"系统错误"),
    JUMP_NOT_ALLOWED(20212,"不允许跳转"),
    AES_DECRYPT_ERROR(5001,"AES解密错误"),
    ;

    /**
     * Set once by the constructor and read only through getters, so a constant's status and text
     * never change.
     */
    private int status;
    private String text;

    ResponseCommand(int status, String text) {
        this.status = status;
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // For SUCCESS this gives Command{status=0, text='成功'}; the prefix is the fixed word
        // Command, not the constant's name.
        return "Command{" +
                "status=" + status +
                ", text='" + text + '\'' +
                '}';
    }
}
