/*
 * OkHttp interceptor that sends every cookie string saved under "sp_key_cookies" in the private
 * "sharedpreferences_accountlib" preferences as one Cookie header on each request.
 */
package com.baidu.crm.lib.account.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the saved cookies to each request.
 *
 */
public class AddCookiesInterceptor implements Interceptor {

    private Context mContext;

    public AddCookiesInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // With a null context or no saved set, the request proceeds untouched.
        if (mContext != null) {
            HashSet<String> preferences = (HashSet<String>) mContext.getSharedPreferences(
                    "sharedpreferences_accountlib", Context.MODE_PRIVATE).getStringSet(
                    "sp_key_cookies", null);
            if (preferences != null) {
                StringBuilder cookiesBuilder = new StringBuilder();
                for (String cookie : preferences) {
                    cookiesBuilder.append(cookie);
                    // Each cookie is followed by ";" with no space, e.g. a=1 and b=2 give
                    // "a=1;b=2;" in the set's iteration order.
                    cookiesBuilder.append(";");
                    Log.d("AddCookiesInterceptor", "Adding Header: Cookie");
                }
                // addHeader appends, so a Cookie header already on the request is kept beside this
                // one.
                builder.addHeader("Cookie", cookiesBuilder.toString());
            }
        }
        return chain.proceed(builder.build());
    }
}
