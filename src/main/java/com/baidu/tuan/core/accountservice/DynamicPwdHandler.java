package com.baidu.tuan.core.accountservice;

/**
 * 获取动态短信密码结果
 */

public interface DynamicPwdHandler {
    /**
     * 获取结果：
     * -1：返回数据解析失败
     * -2:账户被锁
     * -3：手机绑定不合规范，不允许手机免密登录
     * -4：系统异常，不允许手机号码登录
     * -5: 获取用户的提示手机数据异常
     * -6: 回写用户的提示手机数据异常
     * -7: 回写手机数据时系统异常
     * @param resultCode 结果码
     * @param resultMsg 结果信息
     */
    void onResult(long resultCode, String resultMsg);

}
