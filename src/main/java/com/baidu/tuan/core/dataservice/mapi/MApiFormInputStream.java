/*
 * Form input stream that always encodes its parameter list as UTF-8.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.FormInputStream;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 以UTF-8编码表单参数的输入流
 * 
 */
public class MApiFormInputStream extends FormInputStream {
    public MApiFormInputStream(List<NameValuePair> paramList) {
        super(paramList, "UTF-8");
    }
}
