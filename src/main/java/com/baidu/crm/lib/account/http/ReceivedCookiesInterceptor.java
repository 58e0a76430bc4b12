package com.baidu.crm.lib.account.http;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Saves the cookies a response sets, for AddCookiesInterceptor to send back. A response that sets
 * cookies replaces the saved set.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    private Context mContext;

    public ReceivedCookiesInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        if (mContext != null && !setCookies.isEmpty()) {
            HashSet<String> cookies = new HashSet<>();
            for (String header : setCookies) {
                // only the name=value part goes back in a Cookie header
                cookies.add(header.split(";", 2)[0]);
            }
            mContext.getSharedPreferences("sharedpreferences_accountlib", Context.MODE_PRIVATE).edit()
                    .putStringSet("sp_key_cookies", cookies).apply();
        }
        return response;
    }
}
