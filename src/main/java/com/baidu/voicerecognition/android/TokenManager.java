/*
 * Caches an OAuth access token obtained with the client-credentials grant. updateCredentials
 * stores the api key and secret key and drops the cached token when either changes; getToken
 * returns null until both are set, and otherwise, under the instance lock, fetches a new token
 * when none is held or its deadline has passed. A fetch posts to the token endpoint through an
 * HTTP client built with the device proxy, 30 s timeouts and a TLS socket factory, then parses
 * access_token and expires_in from the JSON reply. A failed fetch is only logged and leaves the
 * cached fields unchanged.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.net.ConnectManager;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {

    private Context context;
    private String token;
    private String apiKey;
    private String secretKey;
    /**
     * Deadline on the System.nanoTime clock, not wall-clock time; clearToken sets it to 0 together
     * with a null token.
     */
    private long expireTime;


    private static TokenManager manager;

    public synchronized static TokenManager getInstance(Context ctx) {
        if (manager == null) {
            manager = new TokenManager(ctx);
        }

        return manager;
    }

    /**
     * Holding the application context keeps the singleton from retaining whatever context was
     * passed in.
     */
    private TokenManager(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so passing the same keys again keeps the cached
     * token.
     */
    final void updateCredentials(String apiKey, String secretKey) {
        if (!TextUtils.equals(apiKey, this.apiKey) || !TextUtils.equals(secretKey, this.secretKey)) {
            clearToken();
        }

        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public String getToken() {
        if (Log.isLoggable("TokenManager", Log.VERBOSE)) {
            Log.v("TokenManager", String.format("getToken token is %1$s,%2$s,%3$s", token, TextUtils.isEmpty(apiKey), TextUtils.isEmpty(secretKey)));
        }

        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(secretKey)) {
            return null;
        }

        synchronized (this) {
            // Holding the lock across the fetch keeps concurrent callers from issuing parallel
            // requests; they wait and read the refreshed value.
            if (TextUtils.isEmpty(token) || System.nanoTime() >= expireTime) {
                fetchToken(apiKey, secretKey);
            }

            return token;
        }
    }

    public void clearToken() {
        token = null;
        expireTime = 0;
    }

    private void fetchToken(String apiKey, String secretKey) {
        HttpClient client = createHttpClient();
        String url = buildTokenUrl(apiKey, secretKey);
        HttpPost httpost = new HttpPost(url);
        try {
            HttpResponse response = client.execute(httpost);
            String result = EntityUtils.toString(response.getEntity());
            if (Log.isLoggable("TokenManager", Log.VERBOSE)) {
                Log.v("TokenManager", String.format("token response code:%1$d,result is %2$s", response.getStatusLine().getStatusCode(), result));
            }
            // Only a 200 reply is parsed; other codes leave token and expiry as they were.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                parseTokenResponse(result);
            }
        } catch (ClientProtocolException e) {
            if (Log.isLoggable("TokenManager", Log.DEBUG)) {
                Log.d("TokenManager", e.toString(), e);
            }
        } catch (IOException e) {
            if (Log.isLoggable("TokenManager", Log.DEBUG)) {
                Log.d("TokenManager", e.toString(), e);
            }
        }
    }

    private void parseTokenResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("access_token")) {
                // Fields are read independently, so a reply with access_token but no expires_in
                // keeps the old deadline.
                token = json.getString("access_token");
            }
            if (json.has("expires_in")) {
                int expires_in = json.getInt("expires_in"); // seconds
                // Lifetime is capped at one day: expires_in 2592000 becomes 86400 s, a deadline
                // 86400 * 10^9 ns past now.
                expireTime = System.nanoTime() + 1000000000L * Math.min(expires_in, 60 * 60 * 24L);
            }
        } catch (JSONException e) {
        }
    }

    private String buildTokenUrl(String apiKey, String secretKey) {
        List<NameValuePair> formParams = new LinkedList<NameValuePair>();
        // The credentials travel in the form-encoded query string and the POST itself carries no
        // body.
        formParams.add(new BasicNameValuePair("grant_type", "client_credentials"));
        formParams.add(new BasicNameValuePair("client_id", apiKey));
        formParams.add(new BasicNameValuePair("client_secret", secretKey));

        String url = "https://openapi.baidu.com/oauth/2.0/token?" + URLEncodedUtils.format(formParams, "utf-8");

        return url;
    }

    private HttpClient createHttpClient() {
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading null creates an empty key store for the base class; connections actually use
            // the context that TrustSocketFactory builds from the platform default trust managers.
            store.load(null, null);
            SSLSocketFactory sf = new TrustSocketFactory(store);

            // The strict verifier checks each host name against the server certificate for
            // connections made through this factory.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            ConnectManager connectManager = new ConnectManager(context);
            String proxyAddress = connectManager.getProxy();
            String proxyPort = connectManager.getProxyPort();
            // A proxy is set only when one is reported; a missing or non-numeric port makes
            // Integer.valueOf throw, which lands in the catch below.
            if (!TextUtils.isEmpty(proxyAddress)) {
                HttpHost proxy = new HttpHost(proxyAddress, Integer.valueOf(proxyPort));
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // 30 s limits on connecting and on each socket read.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);


            SchemeRegistry registry = new SchemeRegistry();
            // http uses the plain factory on port 80 and https the custom factory on 443.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Sends socket creation through its own SSLContext, initialised with the platform default X509
     * trust managers, instead of the base class context.
     */
    private class TrustSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 0) {
                trustManagers = new TrustManager[]{new TrustManager() {
                }};
            }

            sslContext.init(null, trustManagers, null);
        }

        /**
         * Layers TLS over an existing socket, the path HttpClient takes for a tunnel through a
         * proxy.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory()
                    .createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
