/*
 * Fetches the APM common configuration from the server and caches it as JSON in a per-user file
 * under the app's files directory, and reads that same file back into an APMCommonConfigModel.
 * requestConfig is the writer and readCachedConfig the reader; both build the path from the same
 * directory name and getCacheFileName, so the reader only finds data after a successful request
 * for the same user. One shared instance is handed out through getInstance.
 */
package com.baidu.newbridge.utils.config;

import android.content.Context;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.commonkit.util.FileUtils;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonConfigManager {

  /**
   * volatile makes sure other threads see a fully constructed instance once it is published by the
   * double-checked locking below.
   */
  private static volatile CommonConfigManager instance;

  private CommonConfigManager(){

  }

  /**
   * The first null check skips locking once the instance exists; the second check inside the lock
   * stops two racing threads from both creating one.
   */
  public static CommonConfigManager getInstance(){
    if(instance==null){
      synchronized (CommonConfigManager.class){
        if(instance==null){
          instance = new CommonConfigManager();
        }
      }
    }
    return instance;
  }

  /**
   * The name is keyed by the current user id, so each account has its own cache file; for example
   * user 42 maps to "data_42".
   */
  private String getCacheFileName(){
    return "data_" + AccountUtils.getUserId();
  }

  /**
   * Every failure is caught and only printed, so a failed write is invisible to requestConfig,
   * which still reports success to its callback.
   */
  private void cacheConfigToFile(Context context, String data) {
    try {
      LogUtil.d(CommonConfigManager.class.getName(), "cache config to local file...");
      File configDir = new File(context.getFilesDir(), "commonconfigcache");
      // The result of mkdirs is ignored; it simply returns false when the directory already
      // exists.
      configDir.mkdirs();
      FileOutputStream fos = new FileOutputStream(new File(configDir, getCacheFileName()));
      fos.write(("" + data).getBytes());
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * The cache is written only when the gateway result is non-null and reports success; a null or
   * unsuccessful result fires neither callback method, and only onFailed reaches onRequestFailed.
   */
  public void requestConfig(final Context context, final LaikeApi.IConfigCallback iConfigCallback) {
    LaikeApi.getAPMCommonConfig(new BaseRequester.RequestCallback() {
      @Override
      public void onSuccess(Object o) {
        UniApiResultGateway uniApiResultGateway = (UniApiResultGateway) o;
        if (uniApiResultGateway != null && uniApiResultGateway.isSuccess()) {
          String data = GsonHelper.toJson((APMCommonConfigModel) uniApiResultGateway.getData());
          cacheConfigToFile(context, data);
          if(iConfigCallback != null){
            iConfigCallback.onRequestSuccess();
          }
        }
      }

      @Override
      public void onFailed(String s) {
        if(iConfigCallback != null){
          iConfigCallback.onRequestFailed();
        }
      }
    });
  }

  /**
   * Reads the file written by cacheConfigToFile for the current user; callers must handle the
   * declared Exception.
   */
  public APMCommonConfigModel readCachedConfig(Context context) throws Exception {
    File configDir = new File(context.getFilesDir(), "commonconfigcache");
    String data = FileUtils.readText(new File(configDir, getCacheFileName()));
    // The anonymous TypeToken subclass captures the generic type so Gson knows the target class at
    // runtime.
    return (APMCommonConfigModel) GsonHelper.fromJson(data, new TypeToken<APMCommonConfigModel>() {
    }.getType());
  }
}
