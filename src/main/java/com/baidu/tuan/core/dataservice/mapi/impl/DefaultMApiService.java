/*
 * Runs mobile API requests through a per-request Session that moves between a cache stage and an
 * HTTP stage. The cache stage uses MApiCacheService. The HTTP stage uses either an OkHttp-based or
 * an Apache HttpClient backend, picked once by HttpServiceConfig. runningSession maps each request
 * instance to its Session and is the state every callback shares: a callback whose session is gone
 * or in another status is ignored, which is how abort and stage changes take effect. Backend tasks
 * parse the body on the worker thread. httpHandler then applies HTTPS, Brotli, expired-cache and
 * CRITICAL-cache fallbacks before notifying the caller. Successful bodies are cached and
 * statistics are recorded on the daemon looper through dhandler.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpRequestHandler;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.brotli.BrotliFallbackHolder;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.Dispatcher;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.HttpDispatcher;
import com.baidu.tuan.core.dataservice.http.impl.okhttp.OkHttpService;
import com.baidu.tuan.core.dataservice.http.journal.Journal;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.ssl.HttpsFallbackHolder;
import com.baidu.tuan.core.dataservice.http.ssl.HttpsStatus;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiFormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.MApiSkipDataParser;
import com.baidu.tuan.core.dataservice.mapi.MApiStatistics;
import com.baidu.tuan.core.dataservice.mapi.Priority;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.gson.FloatAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.IntAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.LongAdapter;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.BNCookieManager;
import com.baidu.tuan.core.util.BlockingItem;
import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.DateUtil;
import com.baidu.tuan.core.util.DynamicPriorityBlockingQueue;
import com.baidu.tuan.core.util.HttpUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;
import com.baidu.tuan.core.util.NetworkUtil;
import com.baidu.tuan.core.util.Profiler;
import com.baidu.ultranet.extent.brotli.UnbrotliException;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class DefaultMApiService implements MApiService
{
  private static final String TAG = "mapi";
  /**
   * One dispatcher shared by every MApiOkHttpService in the process, so all OkHttp-backed
   * instances draw on the same dynamic pool.
   */
  private static final Dispatcher DISPATCHER = new HttpDispatcher(new HttpDispatcher.DynamicPoolStrategy());
  /**
   * Created by the first MApiHttpService constructor and reused by every later one, so all
   * Apache-backed instances share one executor.
   */
  private static ThreadPoolExecutor SHARED_EXECUTOR;
  /**
   * Keyed by request instance, so a request has at most one live session; exec rejects a second
   * one through putIfAbsent. Removal always uses remove(request, s), which drops the entry only
   * while it still maps to that same session.
   */
  private final ConcurrentHashMap<MApiRequest, Session> runningSession = new ConcurrentHashMap();
  private Context context;
  private String userAgent;
  private BasicParamsCreator basicParamsCreator;
  protected StatisticsService statistics;
  protected MApiStatistics logger = new DefaultMApiStatistics();

  private MApiCacheService cache;
  private HttpService http;
  private DNSProxyManager dnsProxyManager;

  /**
   * Runs on the Daemon looper so cache writes and statistics stay off the thread that delivers
   * callbacks. finishRequest sends what=1 on success and what=2 for non-malformed failures; only
   * the success path sets responseBody, so only what=1 writes to the cache.
   */
  private final Handler dhandler = new Handler(Daemon.getLooper())
  {
    public void handleMessage(Message msg)
    {
      DefaultMApiService.Session s = (DefaultMApiService.Session)msg.obj;
      if (s.responseBody != null)
      {
        CacheType type = s.request.getCacheType();
        if (type != CacheType.DISABLED)
        {
          long timestamp = System.currentTimeMillis();
          // On the success path failedResponse holds the successful MApiResponse. It is stored
          // alongside the raw bytes, and both writes share one timestamp.
          if (s.failedResponse != null) {
            DefaultMApiService.this.cache().put(s.request, s.failedResponse, timestamp);
          }
          DefaultMApiService.this.cache().put(s.request, s.responseBody, timestamp);
          // Page invalidation only happens for list-like cache types and only when the body is
          // non-empty, so an empty refresh leaves neighbouring pages alone.
          if (((type == CacheType.NORMAL) || (type == CacheType.RIVAL) || (type == CacheType.PREDICT)) && 
            (s.responseBody.length > 0)) {
            // drop the cached next page, it no longer matches the refreshed list
            Uri uri = Uri.parse(s.request.url());
            // Tries the overridable page parameter first, then the camel-case spelling, because
            // getQueryParameter matches names case-sensitively.
            String key = DefaultMApiService.this.getNextPageParam();
            String value = uri.getQueryParameter(key);
            if (value == null) {
              key = "startIndex";
              value = uri.getQueryParameter(key);
            }
            if (value != null) {
              try {
                // Worked example: a url ending in "?startindex=20&size=10" gives value "20",
                // searchStr "startindex=20" and replaceStr "startindex=21". The url contains
                // "startindex=20&", so the next-page url "...startindex=21&size=10" is built and
                // its cache entry removed.
                int nextStartIndex = Integer.parseInt(value) + 1;
                String url = s.request.url();
                String searchStr = key + "=" + (Integer.parseInt(value) + 0);
                String replaceStr = key + "=" + nextStartIndex;
                BasicMApiRequest invalidRequest = null;
                // The match must either end the url or be followed by '&'. This stops
                // "startindex=2" from matching inside "startindex=20": that url neither ends with
                // "startindex=2" nor contains "startindex=2&".
                if (url.endsWith(searchStr))
                {
                  // The page request is built as NORMAL with no handler; it exists only to name
                  // the cache entry to remove and is never executed.
                  invalidRequest = (BasicMApiRequest)BasicMApiRequest.create(url.replaceFirst(searchStr, replaceStr), CacheType.NORMAL, null);
                }
                else if (url.contains(searchStr + "&")) {
                  invalidRequest = (BasicMApiRequest)BasicMApiRequest.create(url.replaceFirst(searchStr + "&", replaceStr + "&"), CacheType.NORMAL, null);
                }

                if (invalidRequest != null) {
                  // Copies the original request's params so the built request describes the same
                  // call apart from its page index.
                  if ((s.request instanceof BasicMApiRequest)) {
                    invalidRequest.copyParams((BasicMApiRequest)s.request);
                  }
                  DefaultMApiService.this.cache().remove(invalidRequest);
                }
              } catch (Exception e) {
                // A non-numeric page value or any other failure only logs; the refreshed entry was
                // already written, so invalidating the next page is best effort.
                Log.w("mapi", "clear invalid page list cache failed", e);
              }
            }
          }
        }
      }
      // Records statistics for both message kinds. s.httpResponse is always set by finishRequest
      // before either message is sent, so the status code is available here.
      DefaultMApiService.this.statisticsForRequest(s, msg.what == 1, String.valueOf(s.httpResponse.getStatusCode()), s.time, true);
    }
  };

  private Map<String, Integer> dnsFailMap = new HashMap();
  /**
   * Forwards to the caller's interceptor only while the session is in the HTTP stage and not a
   * background refresh. Network data fetched after cached data was delivered therefore never
   * reaches the interceptor.
   */
  private final RequestInterceptor<HttpRequest, HttpResponse> httpInterceptor = new RequestInterceptor<HttpRequest, HttpResponse>()
  {
    public void intercept(HttpRequest request, Object object)
    {
      DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(request);
      // runningSession.get accepts the HttpRequest because the map key is the same object the
      // caller passed to exec.
      if ((s != null) && (s.interceptor != null) && (s.status == 2) && (!s.refreshing))
        s.interceptor.intercept((MApiRequest)request, object);
    }
  };

  /**
   * Adapts the backend's untyped callbacks to the typed methods below. It is also reused for
   * re-executions after HTTPS and Brotli fallbacks, so those attempts flow through the same
   * checks.
   */
  private final RequestHandler<HttpRequest, HttpResponse> httpHandler = new RequestHandler()
  {
    public void onRequestFailed(Request request, Response response) {
      failRequest((HttpRequest)request, (HttpResponse)response);
    }

    public void onRequestFinish(Request request, Response response) {
      finishRequest((HttpRequest)request, (HttpResponse)response);
    }

    public void onRequestProgress(Request request, int progress, int max) {
      reportProgress((HttpRequest)request, progress, max);
    }

    public void onRequestStart(Request request) {
      prepareRequest((HttpRequest)request);
    }

    // Starts the attempt clock and clears the previous attempt's error. The clock runs only for a
    // foreground HTTP session, so refreshes and stale callbacks leave the session untouched.
    public void prepareRequest(HttpRequest request)
    {
      DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(request);
      if ((s != null) && (s.status == 2) && (!s.refreshing)) {
        s.exception = null;
        s.errorCode = null;
        // Stores the negated start time; adding elapsedRealtime later yields the duration.
        // Example: a start at 10000 stores -10000, and a finish at 10350 makes time 350 ms.
        s.time = -SystemClock.elapsedRealtime();
      }
    }

    public void reportProgress(HttpRequest request, int progress, int max)
    {
      // Progress reaches the caller only for a foreground HTTP session, never for a background
      // refresh.
      DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(request);
      if ((s != null) && (s.status == 2) && (!s.refreshing))
      {
        s.callback.onRequestProgress((MApiRequest)request, progress, max);
      }
    }

    // Sorts a completed HTTP exchange into one of four outcomes: success (2xx, parsed, no error
    // message), server-reported error, malformed body, or non-2xx status. Success ends the session
    // and queues a cache write. Any other outcome ends a refresh silently or tries the expired
    // NORMAL cache, then the CRITICAL cache, before reporting failure.
    public void finishRequest(HttpRequest request, HttpResponse response) {
      MApiResponse apiResponse = null;
      MApiResponse failOrCacheApiResponse = null;
      byte[] contentForCache = null;
      boolean malformed = false;

      MApiRequest r = (MApiRequest)request;
      Journal journal = response.getJournal();
      // Records a PREDICT request before the session check, so it is recorded even when the
      // session was aborted.
      if (r.getCacheType() == CacheType.PREDICT) {
        DefaultMApiService.this.cache().recordPredict(r);
      }

      DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(request);

      // Drops callbacks for aborted sessions and for sessions no longer in the HTTP stage, such as
      // a CRITICAL session already reading its cache.
      if ((s == null) || (s.status != 2)) {
        return;
      }
      if (s.httpsFallback != null) {
        s.httpsFallback.restoreHttps(request);
      }
      // Kept on the session because failCache builds the CRITICAL failure response from it, and
      // dhandler reads its status code.
      s.httpResponse = response;

      // Only a still-negative value is converted, so a second completion cannot add the clock
      // twice. If prepareRequest never ran, time is left as it was.
      if (s.time < 0L) {
        s.time += SystemClock.elapsedRealtime();
      }
      byte[] rawContent = null;
      // Integer division groups every 2xx code; for example 204 / 100 == 2.
      if (response.getStatusCode() / 100 == 2) {
          try {
            Object result;
            Object extra;
            // The backend tasks' runTask has usually already parsed the body into an MApiResponse
            // whose extra is the getErrorMsg result. A plain HttpResponse is parsed here instead.
            if ((response instanceof MApiResponse))
            {
              result = response.getData();
              extra = response.getExtra();
              rawContent = ((MApiResponse)response).getRawData();
            }
            else {
              // A cast or parse failure here lands in the catch below and marks the response
              // malformed.
              rawContent = (byte[])response.getData();
              result = DefaultMApiService.this.parseResult(rawContent, r);
              extra = DefaultMApiService.this.getErrorMsg(request, result);
            }
            // A non-null extra means the server reported an error. The body is kept but the result
            // is dropped, and the response is not cached.
            if (extra != null) {
              failOrCacheApiResponse = new BasicMApiResponse(response.getStatusCode(), rawContent, null, response.headers(), extra, false, s.elapsedTime);
              failOrCacheApiResponse.setJournal(journal);
            } else {
              apiResponse = new BasicMApiResponse(response.getStatusCode(), rawContent, result, response.headers(), null, false, s.elapsedTime);
              apiResponse.setJournal(journal);
              contentForCache = rawContent;

              // Set-Cookie headers from successful responses are saved for the request's host. The
              // header name is compared case-sensitively, and headers without a host or value are
              // skipped.
              List<NameValuePair> oo = response.headers();
              if (oo != null) {
                for (NameValuePair value : oo) {
                  if (value.getName().equals("Set-Cookie")) {
                    Uri uri = request.uri();
                    if ((uri == null) || (TextUtils.isEmpty(uri.getHost())))
                      continue;
                    String cookie = value.getValue();
                    if (cookie == null)
                      continue;
                    DefaultMApiService.this.synCookies(uri.getHost(), cookie);
                  }
                }
              }
            }

          }
          catch (Exception e) {
            // A body that fails to parse is reported as ERROR_MALFORMED with the raw bytes kept.
            Log.e("mapi", "malformed content", e);
            int statusCode = response.getStatusCode();
            List<NameValuePair> oo = response.headers();
            Object errorMsg = BasicMApiResponse.ERROR_MALFORMED;
            long elapsedTime = s.elapsedTime;
            failOrCacheApiResponse = new BasicMApiResponse(statusCode, rawContent, null, oo, errorMsg, false, elapsedTime);
            failOrCacheApiResponse.setJournal(journal);
            if (Log.isLoggable(6)) {
              Log.d("mapi", "malformed (" + request.method() + "," + failOrCacheApiResponse.getStatusCode() + "," + s.time + "ms) " + request.url());
              if ((request.input() instanceof FormInputStream)) {
                Log.d("mapi", "    " + ((FormInputStream)request.input()).toString());
              }
            }
            // The malformed flag makes the failure path record a "malformed" statistic directly
            // instead of queueing what=2.
            malformed = true;
          }
      } else{
          // getData may not be a byte array for a failed response, so any Throwable just leaves
          // data null.
          byte[] data = null;
          try {
            data = (byte[])response.getData();
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
          failOrCacheApiResponse = new BasicMApiResponse(response.getStatusCode(), data, null, response.headers(), BasicMApiResponse.ERROR_STATUS, false, s.elapsedTime);

          failOrCacheApiResponse.setJournal(journal);
      }
      if (apiResponse != null) {
        // The session is removed before the callback, so the caller may exec the same request
        // instance again from inside onRequestFinish.
        DefaultMApiService.this.runningSession.remove(request, s);
        // During a background refresh the caller already has cached data. Only RIVAL also delivers
        // the network result; a PERSISTENT refresh just updates the cache.
        if ((!s.refreshing) || (r.getCacheType() == CacheType.RIVAL)) {
          s.callback.onRequestFinish(r, apiResponse);
        }
        s.failedResponse = apiResponse;
        s.responseBody = contentForCache;
        // Queued even when no callback ran, so a silent refresh still updates the cache and
        // statistics.
        DefaultMApiService.this.dhandler.sendMessage(DefaultMApiService.this.dhandler.obtainMessage(1, s));
        if (Log.isLoggable(3)) {
          Log.d("mapi", "finish (" + request.method() + "," + apiResponse.getStatusCode() + "," + s.time + "ms) " + request.url());
          if ((request.input() instanceof FormInputStream))
            Log.d("mapi", "    " + ((FormInputStream)request.input()).toString());
        }
        return;
      }

      // A failed or erroneous background refresh is dropped silently because the caller already
      // received cached data.
      if (s.refreshing) {
        DefaultMApiService.this.runningSession.remove(request, s);
        return;
      }
      try {
        // For NORMAL, cacheResponse is set only after the cache stage ran and found the entry too
        // old. That stale entry is served with status 0 and fromCache true rather than failing; a
        // null or unparsable entry throws and falls through.
        if ((r.getCacheType() == CacheType.NORMAL) && (s.cacheResponse != null)) {
          byte[] expiredCache = (byte[])s.cacheResponse.getData();
          Object result = DefaultMApiService.this.parseResult(expiredCache, r);

          apiResponse = new BasicMApiResponse(0, expiredCache, result, Collections.emptyList(), null, true, s.elapsedTime);

          DefaultMApiService.this.runningSession.remove(request, s);
          s.callback.onRequestFinish(r, apiResponse);
          DefaultMApiService.this.statisticsForRequest(s, true, "cache", s.time, NetworkUtil.isHttps(r.url()));
          if (Log.isLoggable(3)) {
            Log.d("mapi", "finish (cache." + r.getCacheType() + ") " + request.url());
            Log.d("mapi", "    expired cache is also accepted when http fail");
          }
          return;
        }
      } catch (Exception e) {
        // an unusable expired cache falls through to the failure handling
      }

      // CRITICAL requests read the cache only after HTTP fails. Status 3 makes finishCache deliver
      // the entry, or failCache report this HTTP failure.
      if (r.getCacheType() == CacheType.CRITICAL) {
        s.status = 3;
        DefaultMApiService.this.cache().exec(request, DefaultMApiService.this.cacheHandler);
        return;
      }
      // failedResponse is read by verifyHijack, which looks for the X-Res-Oc header among its
      // headers.
      s.failedResponse = failOrCacheApiResponse;
      DefaultMApiService.this.runningSession.remove(request, s);
      s.callback.onRequestFailed(r, failOrCacheApiResponse);
      if (DefaultMApiService.this.statistics != null) {
        if (malformed) {
          // The HTTPS flag is true only for an https url whose fallback holder reports it has not
          // fallen back.
          DefaultMApiService.this.statisticsForRequest(s, false, "malformed", s.time, !NetworkUtil.isHttps(request.url()) ? false : !s.httpsFallback.fellBack);
        } else {
          // Non-malformed failures are recorded by dhandler, which uses s.httpResponse's status
          // code as the result.
          DefaultMApiService.this.dhandler.sendMessage(DefaultMApiService.this.dhandler.obtainMessage(2, s));
        }
      }
      if (Log.isLoggable(3) && !malformed) {
        Log.d("mapi", "fail (" + request.method() + "," + failOrCacheApiResponse.getStatusCode() + "," + s.time + "ms) " + request.url());
        if ((request.input() instanceof FormInputStream))
          Log.d("mapi", "    " + ((FormInputStream)request.input()).toString());
        Object extra = failOrCacheApiResponse.getExtra();
        if (extra instanceof String)
          Log.d("mapi", "    " + extra);
      }
    }

    // retries with gzip when the Brotli body could not be decoded
    private boolean tryBrotliFallback(HttpRequest request, HttpResponse response, DefaultMApiService.Session s)
    {
      // Retries only when the backend's extra is an UnbrotliException and the session's holder
      // still allows a fallback. The same request instance is re-executed with Accept-Encoding set
      // to gzip, and the session stays in runningSession with status 2 so the retry's result comes
      // back into httpHandler.
      String url = request.url();

      if ((response.getExtra() instanceof UnbrotliException) && (s.brotliFallback != null) && (s.brotliFallback.isFallbackAllowed()))
      {
         if (Log.isLoggable(5)) {
           Log.w("mapi", "fallback (Brotli to gzip), url: " + url);
         }

         HttpUtils.setHeader(request, "Accept-Encoding", "gzip");
         // This wrapper marks the journal summary with unbrotliSuccess=0 on both outcomes, then
         // delegates everything to httpHandler.
         DefaultMApiService.this.http().execute(request, new HttpRequestHandler() {
           public void onRequestFailed(Request request, Response response) {
             failRequest((HttpRequest)request, (HttpResponse)response);
           }

           public void onRequestFinish(Request request, Response response) {
             finishRequest((HttpRequest)request, (HttpResponse)response);
           }

           public void onRequestProgress(Request request, int progress, int max) {
             reportProgress((HttpRequest)request, progress, max);
           }

           public void onRequestStart(Request request) {
             prepareRequest((HttpRequest)request);
           }

           public void prepareRequest(HttpRequest request) {
             DefaultMApiService.this.httpHandler.onRequestStart(request);
           }

           public void reportProgress(HttpRequest request, int progress, int max) {
             DefaultMApiService.this.httpHandler.onRequestProgress(request, progress, max);
           }

           public void finishRequest(HttpRequest request, HttpResponse response) {
             if ((response != null) && (response.getJournal() != null)) {
               response.getJournal().getSummary().putHeader("unbrotliSuccess", "0");
             }
             DefaultMApiService.this.httpHandler.onRequestFinish(request, response);
           }

           public void failRequest(HttpRequest request, HttpResponse response) {
             if ((response != null) && (response.getJournal() != null)) {
               response.getJournal().getSummary().putHeader("unbrotliSuccess", "0");
             }
             DefaultMApiService.this.httpHandler.onRequestFailed(request, response);
           }
         }
         , DefaultMApiService.this.httpInterceptor);

         // Called after the retry is issued; returning true tells failRequest the failure is
         // handled and must not be reported.
         s.brotliFallback.triggerFallback();
         return true;
      }
      return false;
    }

    // Returns true when the holder approves falling back. In that case a "timeout" statistic is
    // recorded, the request is switched by fallback(request) and re-run with the shared handler.
    // Otherwise restoreHttps is called and false lets failRequest continue.
    private boolean tryHttpsFallback(HttpRequest request, DefaultMApiService.Session s) {
      String url = request.url();

      if ((s != null) && (s.httpsFallback != null)) {
        if (s.httpsFallback.shouldFallback(request)) {
          HttpsStatus.increment();
          // Time -1 marks a statistic with no measured duration; the failed HTTPS attempt is
          // counted before the retry starts.
          DefaultMApiService.this.statisticsForRequest(s, false, "timeout", -1L, true);

          if (Log.isLoggable(5)) {
            Log.w("mapi", "fallback (HTTPS to HTTP), url: " + url);
          }
          s.httpsFallback.fallback(request);
          DefaultMApiService.this.http().execute(request, DefaultMApiService.this.httpHandler, DefaultMApiService.this.httpInterceptor);
          return true; }

        s.httpsFallback.restoreHttps(request);
      }

      return false;
    }

    // Handles transport failures in a fixed order: drop a refresh, try the HTTPS fallback, try the
    // Brotli fallback, count DNS failures, serve the expired NORMAL cache, read the CRITICAL
    // cache, and finally report failure. A fallback that fires returns early, so later steps run
    // only for the final attempt.
    public void failRequest(HttpRequest request, HttpResponse response) {
      DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(request);
      Journal journal = response.getJournal();

      // Same guard as finishRequest: aborted sessions and sessions outside the HTTP stage are
      // ignored.
      if ((s == null) || (s.status != 2)) {
        return;
      }
      if (s.refreshing) {
        DefaultMApiService.this.runningSession.remove(request, s);
        return;
      }

      if (tryHttpsFallback(request, s)) {
        return;
      }

      if (tryBrotliFallback(request, response, s)) {
        return;
      }
      MApiRequest r = (MApiRequest)request;
      s.httpResponse = response;

      // Counts failures per host. Up to three are recorded; the next one clears every host's count
      // and refreshes the DNS proxy if it is enabled. Example: failures 1 to 3 on a host store 1,
      // 2, 3, and the fourth sees 3, clears the map and refreshes.
      if (DefaultMApiService.this.dnsFailMap != null) {
        Uri uri = Uri.parse(request.url());
        String domain = uri.getHost();
        Integer count = DefaultMApiService.this.dnsFailMap.get(domain);
        if (count == null) {
          count = Integer.valueOf(0);
        }

        if (count.intValue() < 3) {
          DefaultMApiService.this.dnsFailMap.put(domain, Integer.valueOf(count.intValue() + 1));
        } else {
          DefaultMApiService.this.dnsFailMap.clear();
          if ((DefaultMApiService.this.dnsProxyManager() != null) && (DefaultMApiService.this.dnsProxyManager().isEnabled())) {
            DefaultMApiService.this.dnsProxyManager().refresh();
          }
        }

      }

      // Same expired-cache rescue as in finishRequest. A cache entry that cannot be parsed leaves
      // apiResponse null, and handling continues to the CRITICAL and failure steps.
      if ((r.getCacheType() == CacheType.NORMAL) && (s.cacheResponse != null)) {
        MApiResponse apiResponse = null;
        try {
          byte[] expiredCache = (byte[])s.cacheResponse.getData();
          Object result = DefaultMApiService.this.parseResult(expiredCache, r);
          apiResponse = new BasicMApiResponse(0, expiredCache, result, Collections.emptyList(), null, true, s.elapsedTime);
        } catch (Exception e) {
          // an unusable expired cache falls through to the failure handling
        }
        if (apiResponse != null) {
          DefaultMApiService.this.runningSession.remove(request, s);
          s.callback.onRequestFinish(r, apiResponse);
          DefaultMApiService.this.statisticsForRequest(s, true, "cache", -1L, NetworkUtil.isHttps(request.url()) && !s.httpsFallback.fellBack);
          if (Log.isLoggable(3)) {
            Log.d("mapi", "finish (cache." + r.getCacheType() + ") " + request.url());
            Log.d("mapi", "    expired cache is also accepted when http fail");
          }
          return;
        }
      }
      // Same CRITICAL hand-off as in finishRequest; failCache later reports the failure using
      // s.httpResponse set above.
      if (r.getCacheType() == CacheType.CRITICAL) {
        s.status = 3;
        DefaultMApiService.this.cache().exec(request, DefaultMApiService.this.cacheHandler);
        return;
      }
      byte[] data = null;
      try {
        data = (byte[])response.getData();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      // The backend's extra, usually the transport exception, becomes the response extra so the
      // caller can see the cause.
      MApiResponse apiResponse = new BasicMApiResponse(response.getStatusCode(), data, null, response.headers(), response.getExtra(), false, s.elapsedTime);

      apiResponse.setJournal(journal);
      s.failedResponse = apiResponse;
      DefaultMApiService.this.runningSession.remove(request, s);
      s.callback.onRequestFailed(r, apiResponse);
      Object exception = response.getExtra();
      // The error is classified after the callback and used only by the statistic recorded next.
      if ((exception != null) && ((exception instanceof Exception))) {
        s.exception = ((Exception)exception);
        s.errorCode = MApiStatisticsHelper.classifyError(exception);
      }
      // Computes the duration without changing s.time, and uses -1 when the clock never started.
      // Example: s.time -10000 and now 10400 give 400 ms.
      long time = -1L;
      if (s.time < 0L) {
        long elapsed = SystemClock.elapsedRealtime() + s.time;
        if (elapsed >= 0L) {
          time = elapsed;
        }
      }
      DefaultMApiService.this.statisticsForRequest(s, false, "timeout", time, NetworkUtil.isHttps(request.url()) && !s.httpsFallback.fellBack);
      if (Log.isLoggable(3)) {
        Log.d("mapi", "fail (" + request.method() + "," + response.getStatusCode() + "," + s.time + "ms) " + request.url());
        if ((request.input() instanceof FormInputStream))
          Log.d("mapi", "    " + ((FormInputStream)request.input()).toString());
        Log.d("mapi", "    " + response.getExtra());
      }
    }
  };

  /**
   * Receives cache lookups started by exec (status 1) and by the CRITICAL path (status 3). Start
   * and progress are ignored.
   */
  private final RequestHandler<Request, CacheResponse> cacheHandler = new RequestHandler()
  {
    public void onRequestStart(Request request)
    {
    }

    public void onRequestProgress(Request request, int progress, int max)
    {
    }

    public void onRequestFailed(Request request, Response response) {
      failCache(request, (CacheResponse)response);
    }

    public void onRequestFinish(Request request, Response response) {
      finishCache(request, (CacheResponse)response);
    }

    // A hit is served, or for some cache types treated as stale, or it triggers a background
    // refresh, depending on the cache type and the session stage.
    public void finishCache(Request request, CacheResponse response) {
      DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(request);
      // Any other status means the session was aborted (0) or already moved to HTTP (2), so the
      // hit is ignored.
      if ((s == null) || ((s.status != 1) && (s.status != 3)))
        return;
      // Kept even when the entry is stale, so a later HTTP failure can fall back to it.
      s.cacheResponse = response;

      MApiRequest r = (MApiRequest)request;

      Log.d("mapi", "req.url: " + request.url());
      BasicMApiResponse apiResponse;
      try
      {
        if ((s.status == 1) && (r.getCacheType() == CacheType.NORMAL)) {
          // Age in ms. A negative age (clock moved back) counts as stale. Above 300000 ms, five
          // minutes, NORMAL goes to HTTP without delivering the cache.
          long timestamp = System.currentTimeMillis() - response.getTimestamp();
          if ((timestamp < 0L) || (timestamp > 300000L)) {
            s.status = 2;
            DefaultMApiService.this.http().execute(r, DefaultMApiService.this.httpHandler, DefaultMApiService.this.httpInterceptor);
            if (Log.isLoggable(3)) {
              Log.d("mapi", "expired (cache.NORMAL) " + request.url());
            }

            return;
          }
        }
        if ((s.status == 1) && (r.getCacheType() == CacheType.PERSISTENT)) {
          long timestamp = System.currentTimeMillis() - response.getTimestamp();
          // PERSISTENT entries older than 43200000 ms, twelve hours, or with a negative age are
          // still delivered now. A background refresh (refreshing true) only updates the cache.
          if ((timestamp < 0L) || (timestamp > 43200000L)) {
            s.status = 2;
            DefaultMApiService.this.http().execute(r, DefaultMApiService.this.httpHandler, DefaultMApiService.this.httpInterceptor);
            if (Log.isLoggable(3)) {
              Log.d("mapi", "refresh (cache.PERSISTENT) " + request.url());
            }
            s.refreshing = true;
          }
        }
        // Building the response here means a broken entry or a failed cast is caught before any
        // callback runs.
        Object result = ((MApiCacheResponse) response).getResult();
        byte[] data = (byte[])response.getData();
        apiResponse = new BasicMApiResponse(0, data, result, Collections.emptyList(), null, true, s.elapsedTime);
      } catch (Exception e) {
        // A broken entry from the first lookup is treated as a miss and goes to HTTP. In the
        // CRITICAL stage it reports the earlier HTTP failure through failCache.
        Log.e("mapi", "exception when processing cached data, ignored", e);
        if (s.status == 1) {
          s.status = 2;
          DefaultMApiService.this.http().execute(r, DefaultMApiService.this.httpHandler, DefaultMApiService.this.httpInterceptor);
        } else if (s.status == 3) {
          failCache(request, response);
        }
        return;
      }
      // RIVAL always delivers the cached result and also fetches. finishRequest passes the network
      // result to the caller as well, so the handler can be called twice.
      if ((s.status == 1) && (r.getCacheType() == CacheType.RIVAL)) {
        s.status = 2;
        DefaultMApiService.this.http().execute(r, DefaultMApiService.this.httpHandler, DefaultMApiService.this.httpInterceptor);
        if (Log.isLoggable(3)) {
          Log.d("mapi", "continue (cache.RIVAL) " + request.url());
        }
        s.refreshing = true;
      }
      // While refreshing, the session stays registered so the HTTP result can still find it.
      if (!s.refreshing)
        DefaultMApiService.this.runningSession.remove(request, s);
      s.callback.onRequestFinish(r, apiResponse);
      DefaultMApiService.this.statisticsForRequest(s, true, "cache", -1L, NetworkUtil.isHttps(r.url()));
      if (Log.isLoggable(3)) {
        Log.d("mapi", "finish (cache." + r.getCacheType() + ") " + request.url());
      }
    }

    // A miss in the first lookup starts HTTP. A miss in the CRITICAL stage reports the stored HTTP
    // failure, flagged as fromCache, with no body.
    public void failCache(Request request, CacheResponse response) {
      DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(request);
      if (s == null) {
        return;
      }
      s.cacheResponse = response;

      // Other statuses are ignored, except that cacheResponse has already been replaced.
      if (s.status == 1) {
        s.status = 2;
        DefaultMApiService.this.http().execute((MApiRequest)request, DefaultMApiService.this.httpHandler, DefaultMApiService.this.httpInterceptor);
      } else if (s.status == 3) {
        MApiResponse apiResponse = new BasicMApiResponse(s.httpResponse.getStatusCode(), null, null, s.httpResponse.headers(), s.httpResponse.getExtra(), true, s.elapsedTime);

        DefaultMApiService.this.runningSession.remove(request, s);
        s.callback.onRequestFailed((MApiRequest)request, apiResponse);
        DefaultMApiService.this.statisticsForRequest(s, false, "cache", -1L, NetworkUtil.isHttps(request.url()));
        if (Log.isLoggable(3))
          Log.d("mapi", "fail (cache.CRITICAL) " + request.url());
      }
    }
  };

  /**
   * The cache service and HTTP backend are created lazily on first use, so constructing the
   * service does no I/O.
   */
  public DefaultMApiService(Context context, String userAgent, BasicParamsCreator basicParamsCreator, StatisticsService statistics)
  {
    this.context = context;
    this.userAgent = userAgent;
    this.basicParamsCreator = basicParamsCreator;
    this.statistics = statistics;
  }

  public Context getContext() {
    return this.context;
  }

  public String getUserAgent() {
    return this.userAgent;
  }

  public BasicParamsCreator getBasicParamsCreator() {
    return this.basicParamsCreator;
  }

  public void setBasicParamsCreator(BasicParamsCreator basicParamsCreator) {
    this.basicParamsCreator = basicParamsCreator;
  }

  public StatisticsService getStatService() {
    return this.statistics;
  }

  public void setMApiStatistics(MApiStatistics logger) {
    this.logger = logger;
  }

  public MApiStatistics getMApiStatistics() {
    return this.logger;
  }

  /**
   * Synchronized so concurrent first calls share one MApiCacheService.
   */
  public synchronized MApiCacheService cache() {
    if (this.cache == null) {
      this.cache = new MApiCacheService(this.context, this.basicParamsCreator);
    }
    return this.cache;
  }

  private DNSProxyManager dnsProxyManager() {
    if (this.dnsProxyManager == null) {
      this.dnsProxyManager = DNSProxyManager.getInstance();
    }
    return this.dnsProxyManager;
  }

  /**
   * Trims on the daemon looper. It reads the field rather than calling cache(), so a service whose
   * cache was never used does not create one; the instanceof test also covers null.
   */
  public void asyncTrimToCount(final int count) {
    new Handler(Daemon.getLooper()).post(new Runnable()
    {
      public void run()
      {
        Object o = DefaultMApiService.this.cache;
        if ((o instanceof MApiCacheService)) {
          int deleted = ((MApiCacheService)o).trimToCount(count);
          Log.i("mapi", "trim mapi cache, deleted=" + deleted);
        }
      }
    });
  }

  public synchronized void close() {
    if (this.cache != null)
      this.cache.close();
  }

  /**
   * The backend is fixed at first use; later changes to HttpServiceConfig do not switch an
   * existing service.
   */
  private synchronized HttpService http()
  {
    if (this.http == null)
      if (HttpServiceConfig.getInstance().isEnabled())
        this.http = new MApiOkHttpService(this.context);
      else {
        this.http = new MApiHttpService(this.context);
      }
    return this.http;
  }

  public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler)
  {
    exec(request, handler, null);
  }

  /**
   * Runs a request asynchronously; every outcome reaches handler through the cache or HTTP
   * callbacks above.
   */
  public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
    if (Profiler.enabled) {
      Profiler.markSection("DefaultMApiService.exec " + Profiler.truncateForLog(request));
    }

    // onRequestStart fires before the duplicate check, so a rejected duplicate still receives it
    // but nothing else.
    handler.onRequestStart(request);

    CacheType type = request.getCacheType();
    // PREDICT reads the cache only when isQuickCached; NORMAL, RIVAL and PERSISTENT always read it
    // first. Every other type, including DISABLED and CRITICAL, goes straight to HTTP.
    if ((type == CacheType.PREDICT) ? cache().isQuickCached(request) : (type == CacheType.NORMAL) || (type == CacheType.RIVAL) || (type == CacheType.PERSISTENT)) {
      Session s = new Session(request, handler, interceptor);

      // putIfAbsent makes registration atomic, so two threads running the same instance cannot
      // both start it.
      Session pre = this.runningSession.putIfAbsent(request, s);
      if (pre == null) {
        s.status = 1;
        cache().exec(request, this.cacheHandler);
      } else {
        Log.e("mapi", "cannot exec duplicate request (same instance)");
      }
    } else {
      Session s = new Session(request, handler, interceptor);

      Session pre = this.runningSession.putIfAbsent(request, s);
      if (pre == null) {
        s.status = 2;
        http().execute(request, this.httpHandler, this.httpInterceptor);
      } else {
        Log.e("mapi", "cannot exec duplicate request (same instance)");
      }
    }
  }

  /**
   * Blocks the calling thread until either callback stores a response in the BlockingItem. The
   * caller gets whatever exec delivers, including cached or failed responses.
   */
  public MApiResponse execSync(MApiRequest request)
  {
    Log.w("mapi", "MApiService.execSync() is a temporary solution, use it as your own risk (TIP: do not try to abort sync request)");
    final BlockingItem result = new BlockingItem();
    final long startTime = SystemClock.elapsedRealtime();
    exec(request, new MApiRequestHandler() {
      public void onRequestStart(MApiRequest request) {
      }

      public void onRequestProgress(MApiRequest request, int progress, int max) {
      }

      public void onRequestFinish(MApiRequest request, MApiResponse response) {
        result.put(response);
      }

      public void onRequestFailed(MApiRequest request, MApiResponse response) {
        result.put(response);
      }

    });
    try
    {
      return ((MApiResponse)result.take());
    } catch (Exception e) {
      // If take throws, the exception becomes the response extra with status 0 and the time waited
      // so far.
      return new BasicMApiResponse(0, null, null, Collections.emptyList(), e, false, SystemClock.elapsedRealtime() - startTime);
    }
  }

  /**
   * Only the handler that started the session can abort it. Removing the session makes any pending
   * cache or HTTP callback ignored; an in-flight HTTP call is also aborted in the backend. No
   * callback is sent to the caller.
   */
  public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean cancelIfRunning)
  {
    Session s = this.runningSession.get(request);
    if ((s == null) || (s.callback != handler)) {
      return;
    }
    this.runningSession.remove(request, s);
    if (s.status == 2)
      http().abort(request, this.httpHandler, true);
    else if ((s.status == 1) && 
      (Log.isLoggable(3))) {
      Log.d("mapi", "abort (cache." + request.getCacheType() + ") " + request.url());
    }

    // Status 0 also stops the guards in finishCache and finishRequest from acting on a session
    // object still referenced elsewhere.
    s.status = 0;
  }

  /**
   * Decodes the bytes with the platform default charset. Without a class the raw string is
   * returned. With a class Gson maps the trimmed JSON, using custom adapters for boxed Integer,
   * Long and Float; the builder is rebuilt on every call.
   */
  protected Object getResult(byte[] content, Class<?> clazz) throws Exception
  {
    String json = new String(content);
    if (clazz != null) {
      GsonBuilder builder = new GsonBuilder();
      builder.registerTypeAdapter(Integer.class, new IntAdapter());
      builder.registerTypeAdapter(Long.class, new LongAdapter());
      builder.registerTypeAdapter(Float.class, new FloatAdapter());
      return builder.create().fromJson(json.trim(), clazz);
    }

    return json;
  }

  /**
   * A request's own parser takes precedence over class-based Gson parsing.
   */
  protected Object parseResult(byte[] content, MApiRequest request) throws Exception {
    MApiResultParser parser = request.getResultParser();
    if (parser == null) {
      return getResult(content, request.getResultClass());
    }
    return parser.parseResult(content, request);
  }

  protected Session getSession(Request request)
  {
    if (request == null)
      return null;
    return this.runningSession.get(request);
  }

  /**
   * Returns null when the parsed result means success, otherwise an MApiMsg with the error number
   * and message. It also records the server time and the session's serverLogId. Three sources are
   * tried in turn: the request's parser, a BaseNetBean result, then a JSON view of the result.
   */
  protected MApiMsg getErrorMsg(Request request, Object result) {
    long nowTime = SystemClock.elapsedRealtime();
    if (Profiler.enabled) {
      Profiler.beginSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
    }
    // The session may be absent for a request that is not registered; every write to it is then
    // skipped.
    DefaultMApiService.Session s = this.runningSession.get(request);
    JsonElement errorMsg;
    if ((request != null) && ((request instanceof MApiRequest))) {
      MApiRequest apiRequest = (MApiRequest)request;
      MApiResultParser parser = apiRequest.getResultParser();
      if (parser != null) {
        // The parser branch uses getCacheSize as the server timestamp, getExpireTime as
        // serverLogId, getMaxAge as the error number and getCacheKey as the message. Error number
        // 0 means success.
        long timestamp = parser.getCacheSize(apiRequest, result);
        if (timestamp > 0L) {
          DateUtil.setServerTime(timestamp);
        }
        long expiry = parser.getExpireTime(apiRequest, result);
        if (s != null) {
          s.serverLogId = expiry;
        }
        long errno = parser.getMaxAge(apiRequest, result);
        String msg = parser.getCacheKey(apiRequest, result);
        long minus = SystemClock.elapsedRealtime() - nowTime;
        Log.i("mapi", "getErrorMsg url: " + request.url() + " cost: " + minus + "ms");

        if (errno == 0L) {
          if (Profiler.enabled) {
            Profiler.endSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
          }

          return null;
        }

        if (Profiler.enabled) {
          Profiler.endSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
        }

        return new MApiMsg(errno, msg);
      }
    }
    // Without a parser, a null result is always an error with number -2.
    if (result == null) {
      if (Profiler.enabled) {
        Profiler.endSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
      }
      return new MApiMsg(-2L, "result is null!");
    }

    // For BaseNetBean the errno field decides success. When msg is empty the errmsg field supplies
    // the message.
    if (BaseNetBean.class.isInstance(result)) {
      BaseNetBean data = (BaseNetBean)result;
      DateUtil.setServerTime(data.timestamp);
      long errno = data.serverlogid;
      if (s != null) {
        s.serverLogId = errno;
      }
      errno = data.errno;
      String msg = TextUtils.isEmpty(data.msg) ? data.errmsg : data.msg;
      long minus = SystemClock.elapsedRealtime() - nowTime;
      Log.i("mapi", "BaseNetBean Parse: " + result.getClass().getSimpleName() + " cost: " + minus + "ms");
      if (errno != 0L) {
        if (Profiler.enabled) {
          Profiler.endSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
        }

        return new MApiMsg(errno, msg);
      }

      return null;
    }

    // Non-JSON results are converted through MApiSkipDataParser. If that fails, errorMsg stays
    // null and the method returns null, so the response counts as a success.
    errorMsg = null;
    if ((result instanceof JsonObject)) {
      errorMsg = (JsonObject)result;
    } else {
      MApiSkipDataParser apiSkipParser = new MApiSkipDataParser();
      try
      {
        errorMsg = apiSkipParser.parse(result.toString());
      } catch (Exception e) {
        Log.w("mapi", "Parse result to json failed", e);
      }
    }

    if ((errorMsg != null) && ((errorMsg instanceof JsonObject)))
      try
      {
        // Only numeric timestamp, serverlogid and errno fields and a string msg are read; a wrong
        // type throws and returns error -1.
        long errno = 0L;
        String msg = null;
        JsonObject jBody = (JsonObject)errorMsg;
        boolean hasTime = jBody.has("timestamp");
        if (hasTime) {
          DateUtil.setServerTime(jBody.get("timestamp").getAsLong());
        }
        boolean hasLogid = jBody.has("serverlogid");
        if (hasLogid) {
          long jLogId = jBody.get("serverlogid").getAsLong();
          if (s != null) {
            s.serverLogId = jLogId;
          }
        }

        boolean hasErrno = jBody.has("errno");
        if (hasErrno) {
          errno = jBody.get("errno").getAsLong();
        }
        boolean hasMsg = jBody.has("msg");
        if (hasMsg) {
          msg = jBody.get("msg").getAsString();
        }
        long minus;
        // A top-level errno of 0, or none at all, defers to result.error. Example:
        // {"errno":0,"result":{"error":5}} returns MApiMsg(5, null).
        if (errno == 0L) {
          JsonObject subObj = jBody.getAsJsonObject("result");
          if ((subObj != null) && (subObj.has("error"))) {
            errno = subObj.get("error").getAsLong();
          }
        }
        minus = SystemClock.elapsedRealtime() - nowTime;
        if (Log.level < 2147483647)
        {
          Log.i("mapi", "getErrorMsg cost: " + minus + "ms, url:" + request.url());
        }
        if(errno != 0L) {
            if(Profiler.enabled) {
                Profiler.endSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
            }
            return new MApiMsg(errno, msg);
        }

        if (Profiler.enabled) {
          Profiler.endSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
        }

        return null;
      }
      catch (Exception e) {
        Log.w("mapi", "Parse api message(errno & msg) failed", e);
        if (Profiler.enabled) {
          Profiler.endSection("DefaultMApiService.getErrorMsg " + Profiler.truncateForLog(request));
        }
        return new MApiMsg(-1L, e.toString());
      }
    return null;
  }

  /**
   * Records nothing unless both a statistics service and a logger are set, the logger accepts the
   * session and the session still has stats enabled. Failures while building or sending the event
   * are swallowed.
   */
  private void statisticsForRequest(DefaultMApiService.Session session, boolean success, String result, long time, boolean https)
  {
    MApiStatistics logger = this.logger;
    if ((this.statistics == null) || (logger == null)) {
      return;
    }
    if ((logger.accept(session)) && (session.statsEnabled))
      try {
        Map params = logger.buildParams(session, success, result);
        this.statistics.onEventElapseNALog(logger.getEventId(session), logger.getEventLabel(session), time, params);
      } catch (Throwable t) {
        t.printStackTrace();
      }
  }

  /**
   * Used by the Apache backend. When the DNS proxy has an IP for the host, the host text in the
   * URI is replaced with it, and the Host header keeps the name for the server. The IP is recorded
   * on the session.
   */
  private HttpUriRequest dnsrDomain(HttpUriRequest request, DefaultMApiService.Session s)
    throws Exception
  {
    if (dnsProxyManager() != null) {
      URI uri = request.getURI();
      String uriStr = uri.toString();
      String host = uri.getHost();
      String hostIp = dnsProxyManager().getIP(host);
      if (hostIp != null) {
        uriStr = uriStr.replace(host, hostIp);
        request.setHeader("Host", host);
        uri = URI.create(uriStr);
        if (s != null) {
          s.resolvedIp = hostIp;
        }
      }
      // The proxy is refreshed on every call, whether or not it returned an IP.
      dnsProxyManager().refresh();

      // Only HttpGet and HttpPost get the new URI; other request types keep their original one.
      if ((request instanceof HttpGet)) {
        ((HttpGet)request).setURI(uri);
      } else if ((request instanceof HttpPost))
        ((HttpPost)request).setURI(uri);
    }
    return request;
  }

  // 0: signature matches, 1: nothing to verify, 2: signature mismatch
  private int verifyHijack(DefaultMApiService.Session s)
  {
    // Compares the X-Res-Oc header, with its name matched case-insensitively, against the MD5 of
    // the session's seed followed by a fixed suffix. The hash is compared case-insensitively.
    if ((s.hijackSeed < 0) || (s.failedResponse == null)) {
      return 1;
    }
    String crc = null;
    List<NameValuePair> headers = s.failedResponse.headers();
    if (headers != null) {
      for (NameValuePair header : headers) {
        if ("X-Res-Oc".equalsIgnoreCase(header.getName())) {
          crc = header.getValue();
          break;
        }
      }
    }

    if (TextUtils.isEmpty(crc)) {
      return 1;
    }

    String sign = String.valueOf(s.hijackSeed) + "<hijack-detect-salt>";
    byte[] data = sign.getBytes();
    String md5 = MD5Tool.md5(data);
    if (crc.equalsIgnoreCase(md5)) {
      return 0;
    }

    return 2;
  }

  /**
   * Strips an http or https prefix, cuts the host at the first '/', and resolves it through
   * Inet4Address.getByName, which may block on DNS. It returns dotted-decimal text, and null for
   * other schemes or on any failure.
   */
  private String getIp(String url)
  {
    if (url == null) {
      return null;
    }
    String domain = null;
    if (url.startsWith("http://"))
      domain = url.substring("http://".length());
    else if (url.startsWith("https://")) {
      domain = url.substring("https://".length());
    }
    if (domain != null) {
      int index = domain.indexOf('/');
      String host = index > 0 ? domain.substring(0, index) : domain;
      try
      {
        byte[] address = Inet4Address.getByName(host).getAddress();
        // & 0xFF turns each signed byte into 0 to 255; for example byte -64 becomes 192.
        return (address[0] & 0xFF) + "." + (address[1] & 0xFF) + "." + (address[2] & 0xFF) + "." + (address[3] & 0xFF);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  private String readCookies(String domain) {
    BNCookieManager manager = BNCookieManager.getInstance(this.context);
    return manager.getCookie(domain);
  }

  /**
   * Turns on cookie acceptance before storing, then syncs so the cookie is persisted right away.
   */
  private void synCookies(String domain, String cookie) {
    BNCookieManager manager = BNCookieManager.getInstance(this.context);
    manager.setAcceptCookie(true);
    manager.setCookie(domain, cookie);
    manager.sync();
    Log.i("account", "Set cookie for " + domain);
  }

  private int getCorePoolSize(int type)
  {
    if (type == 2)
      return 2;
    return 3;
  }

  /**
   * Query parameter name used by dhandler to find the page index; subclasses may override it.
   */
  protected String getNextPageParam()
  {
    return "startindex";
  }

  /**
   * Hook applied to every Apache request in createRequest before DNS substitution, so it sees the
   * original host.
   */
  protected HttpUriRequest transferUriRequest(HttpUriRequest request) throws Exception {
    return request;
  }

  private class MApiOkHttpService extends OkHttpService
  {
    public MApiOkHttpService(Context c)
    {
      super(c, DefaultMApiService.DISPATCHER);
    }

    protected OkHttpService.Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor)
    {
      return new MyTask(this, request, handler, interceptor);
    }

    private class MyTask extends OkHttpService.Task
    {
      public MyTask(HttpService httpService, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor)
      {
        super(httpService, request, handler, interceptor);
      }

      protected void onPreExecute() {
        super.onPreExecute();
      }

      /**
       * Adds the request priority's value to the base task id, using MEDIUM when either the
       * request or its priority is missing.
       */
      protected long getTaskId() {
        long value = 0L;
        if (this.request == null)
          value = Priority.MEDIUM.value();
        else {
          Priority priority = this.request.priority();
          if (priority == null)
            priority = Priority.MEDIUM;
          value = priority.value();
        }
        return value + super.getTaskId();
      }

      /**
       * Swaps the first occurrence of the host in the url for the proxy IP and keeps the name in
       * the Host header. The IP is recorded on the session, and the proxy is refreshed whether or
       * not an IP was found.
       */
      private void applyDnsProxy(com.baidu.ultranet.Request.Builder builder) {
        DNSProxyManager dns = DefaultMApiService.this.dnsProxyManager();
        if (dns != null) {
          String domain = this.request.uri().getHost();
          String ip = DefaultMApiService.this.dnsProxyManager().getIP(domain);
          if (ip != null) {
            String newUrl = this.request.url().replaceFirst(domain, ip);
            builder.url(newUrl);
            builder.header("Host", domain);

            DefaultMApiService.Session session = DefaultMApiService.this.getSession(this.request);
            if (session != null) {
              session.resolvedIp = ip;
            }
            if (Log.isLoggable(3)) {
              Log.d("mapi", "transfer (" + this.request.method() + ") " + newUrl);
            }
          }
          dns.refresh();
        }
      }

      /**
       * The DNS swap runs first. Cookies are then looked up by the request's own host, not by the
       * IP, so they still match the domain they were stored under.
       */
      protected com.baidu.ultranet.Request.Builder buildRequest(HttpRequest request)
        throws IOException
      {
        com.baidu.ultranet.Request.Builder builder = super.buildRequest(request);
        applyDnsProxy(builder);
        if (!TextUtils.isEmpty(DefaultMApiService.this.userAgent)) {
          builder.header("pragma-os", DefaultMApiService.this.userAgent);
        }
        String domain = request.uri().getHost();
        if (domain != null) {
          String cookie = DefaultMApiService.this.readCookies(domain);
          if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
          }
        }

        return builder;
      }

      protected String getUserAgentHeader()
      {
        return DefaultMApiService.this.userAgent;
      }

      /**
       * Both PUT and DELETE are rejected with IllegalArgumentException before anything is sent.
       */
      protected com.baidu.ultranet.Request.Builder buildPutRequest(HttpRequest request, com.baidu.ultranet.Request.Builder builder)
        throws IOException
      {
        throw new IllegalArgumentException("unsupported http method " + request.method());
      }

      protected com.baidu.ultranet.Request.Builder buildDeleteRequest(HttpRequest request, com.baidu.ultranet.Request.Builder builder)
        throws IOException
      {
        throw new IllegalArgumentException("unsupported http method " + request.method());
      }


      /**
       * Measures the queue wait, attaches the params creator, runs the exchange, and parses a
       * successful body off the main thread. It returns an MApiResponse that finishRequest can use
       * directly.
       */
      public HttpResponse runTask(Void... params) {
        if (Profiler.enabled) {
          Profiler.beginSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
        }
        DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(this.request);
        // waitTime starts as minus the session's creation time. Example: created at 5000 gives
        // -5000, and running at 5120 gives 120 ms of waiting. It is converted only once.
        if ((s != null) && (s.waitTime < 0L)) {
          s.waitTime += SystemClock.elapsedRealtime();
        }
        //Set mapi request paramsCreator
        if(DefaultMApiService.this.basicParamsCreator != null && this.request instanceof MApiRequest) {
            MApiRequest mapiRequest = (MApiRequest) this.request;
            mapiRequest.setParamsCreator(DefaultMApiService.this.basicParamsCreator);
        }

        HttpResponse response = super.runTask(params);
        long endTime = SystemClock.elapsedRealtime();
        // Retry count, total elapsed time and server time are stored for the statistics logger.
        if (s != null) {
          s.retryCount = this.retryCount;
          s.elapsedTime = (endTime - this.startTime);
          s.serverTime = MApiStatisticsHelper.getServerTime(response);
        }
        // A transport error is returned untouched, so failRequest can run its fallbacks.
        if (response.getExtra() != null) {
          if ((s != null) && (response.getExtra() instanceof Exception)) {
            s.errorCode = MApiStatisticsHelper.classifyError(response.getExtra());
            s.exception = (Exception)response.getExtra();
          }
          if (Profiler.enabled) {
            Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
          }
          return response;
        }
        if ((s != null) && (response.getJournal() != null)) {
          s.contentLength = (int)response.getJournal().getSummary().getContentLength();
        }
        // Parses when the status is 2xx and a result class or parser is set, or whenever no result
        // class is set. Example: a 404 for a request with a result class is returned raw; a 404
        // with neither is parsed into a string.
        if (((response.getStatusCode() / 100 == 2) && ((((MApiRequest)this.request).getResultClass() != null) || (((MApiRequest)this.request).getResultParser() != null))) || (((MApiRequest)this.request).getResultClass() == null))
        {
          try {
            Object result;

            //gson parse
            if (Profiler.enabled) {
              Profiler.beginSection("DefaultMApiService.getResult " + Profiler.truncateForLog(this.request));
            }
            result = DefaultMApiService.this.parseResult((byte[])response.getData(), (MApiRequest)this.request);

            long minus = SystemClock.elapsedRealtime() - endTime;
            Log.i("mapi", "GsonSpeed getResult cost: " + minus + "ms, url: " + this.request.url());
            if (Profiler.enabled) {
              Profiler.endSection("DefaultMApiService.getResult " + Profiler.truncateForLog(this.request));
            }

            // getErrorMsg also runs here on the worker thread; its MApiMsg or null becomes the
            // extra that finishRequest reads.
            BasicMApiResponse apiResponse = new BasicMApiResponse(response.getStatusCode(), (byte[])response.getData(), result, response.headers(), DefaultMApiService.this.getErrorMsg(this.request, result), false, endTime - this.startTime);

            if (Profiler.enabled) {
              Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
            }

            apiResponse.setJournal(this.journal);
            return apiResponse;
          } catch (Exception e) {
            // On a parse failure it pulls serverlogid from the raw JSON when possible and reports
            // a fatal malformed event with the body. It then returns status 0 with the exception,
            // which keeps the response out of finishRequest's 2xx branch.
            Log.e("mapi", "malformed content", e);

            JsonParser parser = new JsonParser();
            byte[] rawData = null;
            try {
              rawData = (byte[])response.getData();
              JsonElement element = parser.parse(new String(rawData));
              if ((element instanceof JsonObject)) {
                JsonObject joResult = (JsonObject)element;
                if ((joResult.has("serverlogid")) && (s != null))
                  s.serverLogId = joResult.get("serverlogid").getAsLong();
              }
            }
            catch (Exception jsonException)
            {
              Log.e("mapi", "jsonparser exception", jsonException);
            }

            String json = new String((byte[])response.getData());
            Map extra = new HashMap();
            if (s != null) {
              extra.put("url", s.request.url());
              extra.put("serverlogid", Long.valueOf(s.serverLogId));
            }
            extra.put("level", "fatal");
            extra.put("result", json);
            extra.put("action", NetworkUtil.isHttps(this.request.url()) ? "https" : "http");
            if (DefaultMApiService.this.statistics != null) {
              DefaultMApiService.this.statistics.onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, extra);
            }

            if (Log.isLoggable(5)) {
              Log.w("mapi", "malformed (" + this.request.method() + "," + response.getStatusCode() + "," + s.time + "ms) " + this.request.url());

              if ((this.request.input() instanceof FormInputStream))
                Log.d("mapi", "    " + ((FormInputStream)this.request.input()).toString());
            }
            if (Log.isLoggable(5))
              Log.w("mapi", new String((byte[])response.getData()));

            if (Profiler.enabled) {
              Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
            }

            BasicHttpResponse r = new BasicHttpResponse(0, rawData, null, e);
            r.setJournal(this.journal);
            return r;
          }
        }
        if (Profiler.enabled) {
          Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
        }

        return response;
      }
    }
  }

  /**
   * Apache HttpClient backend with the same per-task behaviour as the OkHttp one. It also builds
   * its own GET and form POST requests, swaps DNS in the URI, and adds headers through an
   * interceptor.
   */
  private class MApiHttpService extends DefaultHttpService
  {
    private ThreadPoolExecutor threadPool;
    private long poolTime = 0L;

    public MApiHttpService(Context c)
    {
      // The shared pool has 6 core threads, up to 12, and drops idle extra threads after 30
      // seconds. DynamicPriorityBlockingQueue orders waiting tasks.
      super(c, (DefaultMApiService.SHARED_EXECUTOR == null) ? (DefaultMApiService.SHARED_EXECUTOR = new ThreadPoolExecutor(6, 12, 30L, TimeUnit.SECONDS, new DynamicPriorityBlockingQueue())) : DefaultMApiService.SHARED_EXECUTOR);

      if ((this.executor != null) && ((this.executor instanceof ThreadPoolExecutor)))
        this.threadPool = ((ThreadPoolExecutor)this.executor);
    }

    protected HttpClient createClient()
    {
      return new MapiHttpClient();
    }

    protected DefaultHttpService.Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor)
    {
      return new MyTask(this, request, handler, interceptor);
    }

    /**
     * HTTP/1.1 with the service user agent, and 30000 ms for both connect and socket timeouts.
     */
    protected HttpParams createParams()
    {
      HttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setUserAgent(params, DefaultMApiService.this.userAgent);
      HttpConnectionParams.setConnectionTimeout(params, 30000);
      HttpConnectionParams.setSoTimeout(params, 30000);
      return params;
    }

    private class MyTask extends DefaultHttpService.Task
    {
      public MyTask(HttpService httpService, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor)
      {
        super(httpService, request, handler, interceptor);
      }

      protected void onPreExecute() {
        super.onPreExecute();
      }

      protected long getTaskId()
      {
        long value = 0L;
        if (this.request == null)
          value = Priority.MEDIUM.value();
        else {
          Priority priority = this.request.priority();
          if (priority == null)
            priority = Priority.MEDIUM;
          value = priority.value();
        }
        return value + super.getTaskId();
      }

      /**
       * Restores a default retry handler before release, so the handler bound to this task is not
       * left on a client that may be reused.
       */
      protected void releaseClient(HttpClient client) {
        if ((client != null) && ((client instanceof DefaultHttpClient)))
        {
          ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());
        }
        super.releaseClient(client);
      }

      /**
       * Each task's client gets a retry handler that writes this task's retryCount, which runTask
       * copies into the session.
       */
      protected HttpClient createClient()
      {
        HttpClient client = super.createClient();
        if ((client != null) && ((client instanceof DefaultHttpClient))) {
          ((DefaultHttpClient)client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler()
          {
            public boolean retryRequest(IOException exception, int executionCount, HttpContext context)
            {
              boolean retry = super.retryRequest(exception, executionCount, context);
              // Retries so far: executionCount when another try follows, otherwise one less, and
              // never below 0. Example: first failure (1, retry) gives 1; second failure (2, no
              // retry) also gives 1.
              DefaultMApiService.MApiHttpService.MyTask.this.retryCount = Math.max(0, retry ? executionCount : executionCount - 1);
              return retry;
            }
          });
        }
        return client;
      }


      /**
       * Same flow as the OkHttp task's runTask. The content length comes from this task's journal
       * summary rather than the response's journal.
       */
      public HttpResponse runTask(Void... params) {
        if (Profiler.enabled) {
          Profiler.beginSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
        }
        DefaultMApiService.Session s = DefaultMApiService.this.runningSession.get(this.request);
        if ((s != null) && (s.waitTime < 0L))
          s.waitTime += SystemClock.elapsedRealtime();

        //Set mapi request paramsCreator
        if(DefaultMApiService.this.basicParamsCreator != null && this.request instanceof MApiRequest) {
            MApiRequest mapiRequest = (MApiRequest) this.request;
            mapiRequest.setParamsCreator(DefaultMApiService.this.basicParamsCreator);
        }

        HttpResponse response = super.runTask(params);
        Summary summary = this.journal.getSummary();
        long endTime = SystemClock.elapsedRealtime();
        if (s != null) {
          s.retryCount = this.retryCount;
          s.elapsedTime = (endTime - this.startTime);
          s.serverTime = MApiStatisticsHelper.getServerTime(response);
        }
        if (response.getExtra() != null) {
          if ((s != null) && (response.getExtra() instanceof Exception)) {
            s.errorCode = MApiStatisticsHelper.classifyError(response.getExtra());
            s.exception = (Exception)response.getExtra();
          }
          if (Profiler.enabled) {
            Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
          }
          return response;
        }
        if (s != null) {
          s.contentLength = (int)summary.getContentLength();
        }
        if (((response.getStatusCode() / 100 == 2) && ((((MApiRequest)this.request).getResultClass() != null) || (((MApiRequest)this.request).getResultParser() != null))) || (((MApiRequest)this.request).getResultClass() == null))
        {
          try {
            Object result;
            //gson解析
            if (Profiler.enabled) {
              Profiler.beginSection("DefaultMApiService.getResult " + Profiler.truncateForLog(this.request));
            }
            result = DefaultMApiService.this.parseResult((byte[])response.getData(), (MApiRequest)this.request);

            long minus = SystemClock.elapsedRealtime() - endTime;
            Log.i("mapi", "GsonSpeed getResult cost: " + minus + "ms, url: " + this.request.url());
            if (Profiler.enabled) {
              Profiler.endSection("DefaultMApiService.getResult " + Profiler.truncateForLog(this.request));
            }

            BasicMApiResponse apiResponse = new BasicMApiResponse(response.getStatusCode(), (byte[])response.getData(), result, response.headers(), DefaultMApiService.this.getErrorMsg(this.request, result), false, endTime - this.startTime);

            if (Profiler.enabled) {
              Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
            }

            apiResponse.setJournal(this.journal);
            return apiResponse;
          } catch (Exception e) {
            Log.e("mapi", "malformed content", e);

            JsonParser parser = new JsonParser();
            byte[] rawData = null;
            try {
              rawData = (byte[])response.getData();
              JsonElement element = parser.parse(new String(rawData));
              if ((element instanceof JsonObject)) {
                JsonObject joResult = (JsonObject)element;
                if ((joResult.has("serverlogid")) && (s != null))
                  s.serverLogId = joResult.get("serverlogid").getAsLong();
              }
            }
            catch (Exception jsonException)
            {
              Log.e("mapi", "jsonparser exception", jsonException);
            }

            String json = new String((byte[])response.getData());
            Map extra = new HashMap();
            if (s != null) {
              extra.put("url", s.request.url());
              extra.put("serverlogid", Long.valueOf(s.serverLogId));
            }
            extra.put("level", "fatal");
            extra.put("result", json);
            extra.put("action", NetworkUtil.isHttps(this.request.url()) ? "https" : "http");
            if (DefaultMApiService.this.statistics != null) {
              DefaultMApiService.this.statistics.onMalformedLog(MalformedType.DATA_PARSE_ERRO, null, "malformed content", e, extra);
            }

            if (Log.isLoggable(5)) {
              Log.w("mapi", "malformed (" + this.request.method() + "," + response.getStatusCode() + "," + s.time + "ms) " + this.request.url());

              if ((this.request.input() instanceof FormInputStream))
                Log.d("mapi", "    " + ((FormInputStream)this.request.input()).toString());
            }
            if (Log.isLoggable(5))
              Log.w("mapi", new String((byte[])response.getData()));

            if (Profiler.enabled) {
              Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
            }

            BasicHttpResponse r = new BasicHttpResponse(0, rawData, null, e);
            r.setJournal(this.journal);
            return r;
          }
        }
        if (Profiler.enabled) {
          Profiler.endSection("DefaultMApiService$MyTask.doInBackground " + Profiler.truncateForLog(this.request));
        }

        return response;
      }

      /**
       * GET is built directly. POST is built here only when the body is an MApiFormInputStream,
       * sent as a UTF-8 url-encoded form; any other POST falls back to the base createRequest.
       */
      protected HttpUriRequest createRequest() throws Exception {
        HttpUriRequest httpRequest = null;
        if ("GET".equals(this.request.method())) {
          httpRequest = new HttpGet(this.request.url());
        } else if ("POST".equals(this.request.method())) {
          HttpPost httpPost = new HttpPost(this.request.url());
          InputStream s = this.request.input();
          if ((s instanceof MApiFormInputStream)) {
            httpPost.setEntity(new UrlEncodedFormEntity(((MApiFormInputStream)s).getParams(), "UTF-8"));

            httpRequest = httpPost;
          }
        } else if ("PUT".equals(this.request.method())) {
          // PUT and DELETE are rejected before any request object is returned.
          throw new IllegalArgumentException("unsupported http method " + this.request.method());
        }if ("DELETE".equals(this.request.method())) {
          throw new IllegalArgumentException("unsupported http method " + this.request.method());
        }if (httpRequest == null)
          httpRequest = super.createRequest();
        else if (this.request.headers() != null) {
          // Request headers are copied only onto requests built here; the base createRequest path
          // is left to add its own.
          for (NameValuePair header : this.request.headers()) {
            httpRequest.setHeader(header.getName(), header.getValue());
          }

        }

        httpRequest = DefaultMApiService.this.transferUriRequest(httpRequest);
        // DNS substitution comes last, so transferUriRequest and the header copy act on the
        // original host name.
        httpRequest = DefaultMApiService.this.dnsrDomain(httpRequest, DefaultMApiService.this.runningSession.get(this.request));

        if (Log.isLoggable(3)) {
          Log.d("mapi", "transfer (" + httpRequest.getMethod() + ") " + httpRequest.getURI());
        }
        return httpRequest;
      }
    }

    private class MapiHttpClient extends DefaultHttpService.MyHttpClient
      implements HttpRequestInterceptor
    {
      private MapiHttpClient()
      {
        super();
      }

      public void process(org.apache.http.HttpRequest request, HttpContext context)
        throws HttpException, IOException
      {
        super.process(request, context);
        if (!request.containsHeader("pragma-os")) {
          request.addHeader("pragma-os", DefaultMApiService.this.userAgent);
        }
        try
        {
          // A missing target host attribute throws here and ends in the catch, which uses the
          // default cookie domain.
          String host = ((HttpHost)context.getAttribute("http.target_host")).getHostName();

          if (!TextUtils.isEmpty(host)) {
            String ip = null;
            // Reads the field directly, so no lookup happens until dnsProxyManager() has created
            // the manager.
            if (DefaultMApiService.this.dnsProxyManager != null) {
              ip = DefaultMApiService.this.dnsProxyManager.getHostByIp(host);
            }

            // A non-null result means the target is an IP the proxy knows. The Host header then
            // holds the real domain, and cookies are looked up by it, or by the IP when that
            // header is empty.
            if (ip != null) {
              Header header = request.getFirstHeader("Host");
              String orginal = header == null ? "" : header.getValue();

              if (!TextUtils.isEmpty(orginal)) {
                String cookie = DefaultMApiService.this.readCookies(orginal);
                if (!TextUtils.isEmpty(cookie))
                  request.setHeader("Cookie", cookie);
              }
              else {
                String cookie = DefaultMApiService.this.readCookies(ip);
                if (!TextUtils.isEmpty(cookie))
                  request.setHeader("Cookie", cookie);
              }
            }
            else {
              String cookie = DefaultMApiService.this.readCookies(host);
              if (!TextUtils.isEmpty(cookie)) {
                request.setHeader("Cookie", cookie);
              }
            }
          }
          else {
            // An empty target host uses cookies from a fixed default domain.
            request.setHeader("Cookie", DefaultMApiService.this.readCookies("app.service.example"));
          }
        }
        catch (Exception e) {
          Log.e("mapi", "transfer httpHost exception");
          request.setHeader("Cookie", DefaultMApiService.this.readCookies("app.service.example"));
        }
      }
    }
  }

  /**
   * Per-request state shared by exec, both handlers and the backend tasks. Its fields are public
   * so the statistics logger can read them.
   */
  public static class Session
  {
    public MApiRequest request;
    public RequestHandler<MApiRequest, MApiResponse> callback;
    public RequestInterceptor<MApiRequest, MApiResponse> interceptor;
    /**
     * 0 aborted, 1 first cache lookup, 2 HTTP in flight, 3 CRITICAL cache read after an HTTP
     * failure. Every callback checks it before acting.
     */
    public int status;
    /**
     * Holds the negated attempt start until completion and the duration in ms afterwards.
     */
    public long time;
    /**
     * Negated creation time until the backend task starts, then the queue wait in ms.
     */
    public long waitTime;
    /**
     * Set only on HTTP success; dhandler caches it when non-null.
     */
    public byte[] responseBody;
    public int contentLength;
    public int retryCount;
    public Exception exception;
    public String errorCode;
    /**
     * Holds the delivered response: the successful one on success, which dhandler caches, or the
     * final failure.
     */
    public MApiResponse failedResponse;
    public HttpResponse httpResponse;
    public CacheResponse cacheResponse;
    public long elapsedTime;
    public int hijackSeed;
    public long serverLogId;
    public long serverTime;
    public String resolvedIp;
    /**
     * True once cached data has been delivered and an HTTP refresh runs in the background.
     * Interceptor and progress calls are then suppressed and failures dropped.
     */
    public boolean refreshing;

    String tag;

    Map<String, String> tags;
    Map<String, Object> extras;
    public HttpsFallbackHolder httpsFallback;
    public BrotliFallbackHolder brotliFallback;
    /**
     * Volatile because it may be cleared on one thread while statistics run on the daemon looper.
     */
    public volatile boolean statsEnabled;

    /**
     * Links a BasicMApiRequest back to its session. Both fallback holders are fresh per session,
     * so fallback decisions never carry over between requests.
     */
    public Session(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> callback, RequestInterceptor<MApiRequest, MApiResponse> interceptor)
    {
      this.httpsFallback = new HttpsFallbackHolder();

      this.brotliFallback = new BrotliFallbackHolder();
      this.serverTime = -1L;

      this.statsEnabled = true;

      if (BasicMApiRequest.class.isInstance(request)) {
        ((BasicMApiRequest)request).setSession(this);
      }

      this.request = request;
      this.callback = callback;
      this.interceptor = interceptor;
      // waitTime starts at 0, so this leaves minus the creation time for runTask to complete.
      this.waitTime -= SystemClock.elapsedRealtime();
    }

    /**
     * Empty keys and null values are ignored; the map is created on first use and is a
     * ConcurrentHashMap.
     */
    public void putExtra(String key, Object value) {
      if ((TextUtils.isEmpty(key)) || (value == null)) {
        return;
      }
      if (this.extras == null) {
        this.extras = new ConcurrentHashMap();
      }
      this.extras.put(key, value);
    }

    /**
     * An empty tag is ignored, so an existing tag is never cleared through this method.
     */
    public void setTag(String tag) {
      if (TextUtils.isEmpty(tag)) {
        return;
      }
      this.tag = tag;
    }
  }
}
