/*
 * Gson-mapped captcha reply holding the image as a string and its imageSid.
 */
package com.baidu.crm.lib.account.http;

import com.google.gson.annotations.SerializedName;

/**
 * 图形验证码实体
 *
 */
public class GenImageBean {

    @SerializedName("imageSid")
    public String imageSid ;
    @SerializedName("image")
    public String image ;

}
