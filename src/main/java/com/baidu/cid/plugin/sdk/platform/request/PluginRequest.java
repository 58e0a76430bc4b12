/*
 * Keeps locally installed plugin packages in step with a server list. A version query is sent
 * asynchronously, and a successful reply is reconciled against the plugin database on a background
 * runnable: new plugins are inserted, changed or never-installed ones are queued, and rows the
 * server no longer lists are deleted with their directories. Each queued plugin is then downloaded
 * synchronously as a zip and unpacked into a directory named by its id, and its row is rewritten
 * as installed. The query and header maps saved by getAppPluginVersions are reused for those
 * downloads, so that call must come first.
 */
package com.baidu.cid.plugin.sdk.platform.request;

import android.content.Context;

import com.baidu.cid.plugin.sdk.platform.MessageRouter;
import com.baidu.cid.plugin.sdk.platform.PluginEnvironment;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.db.PluginDaoHelper;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;
import com.baidu.cid.plugin.sdk.platform.utils.PluginUtils;
import com.baidu.cid.plugin.sdk.platform.utils.ZipUtil;
import com.baidu.commonkit.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PluginRequest {
    /**
     * Compile-time switch; when true the test host is used even if the runtime debug check in the
     * constructor is false.
     */
    private final static boolean DEBUG = false;
    private static final String BASE_URL = "http://api.example/";
    private static final String RELEASE_BASE_URL = "http://api.example/";
    private static final String DEBUG_BASE_URL = "http://api-test.example/";

    /**
     * Retrofit proxy built once in the constructor; every network call in this class goes through
     * it.
     */
    private PluginService mPluginService = null;
    /**
     * Stored by getAppPluginVersions and reused for every package download started by
     * refreshPluginPackage; null until that call has run.
     */
    private Map<String, String> mQueryMap = null;
    private Map<String, String> mHeaderMap = null;

    /**
     * Picks the test base URL when either DEBUG or the application's debug-environment flag is
     * set, otherwise the release URL, and builds a Retrofit client whose JSON replies are decoded
     * by Gson.
     */
    public PluginRequest(Context context) {
        String url = RELEASE_BASE_URL;
        boolean isDebug = PluginUtils.isDebugEnv(context.getApplicationContext());
        if (DEBUG || isDebug) {
            url = DEBUG_BASE_URL;
        }

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create()).build();
        mPluginService = restAdapter.create(PluginService.class);
    }

    /**
     * Records both maps for the later downloads, then enqueues the version query; its reply is
     * handled by the callback below.
     */
    public void getAppPluginVersions(Map<String, String> queryMap, Map<String, String> headerMap, String pathTimestamp, String pathToken, String headerTimestamp, String headerToken) {
        this.mQueryMap = queryMap;
        this.mHeaderMap = headerMap;
        mPluginService.getAppPluginVersions(queryMap, headerMap, pathTimestamp, pathToken, headerTimestamp, headerToken).enqueue(getAppPluginVersionsCallback());
    }

    /**
     * Reconciliation only happens for a successful HTTP reply whose body status is 0; failures and
     * other statuses are just logged or dropped, leaving the database untouched. Exceptions from
     * refreshPluginPackage are caught and printed so the runnable never throws.
     */
    private Callback<PluginResponse> getAppPluginVersionsCallback() {
        Callback<PluginResponse> callback = new Callback<PluginResponse>() {
            @Override
            public void onResponse(Call<PluginResponse> call, final Response<PluginResponse> response) {
                // The database and download work is handed to MessageRouter's async queue because
                // refreshPluginPackage performs blocking execute() downloads.
                MessageRouter.getInstance().sendAsyncRunnable(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("getAppPluginVersions = onResponse" + response.code());
                        if (response != null && response.isSuccessful() && response.body().status == 0) {
                            List<PluginModel> pluginList = response.body().data.appPlugins;
                            try {
                                refreshPluginPackage(pluginList, response.body().data.pluginLastVersion);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<PluginResponse> call, Throwable t) {
                System.out.println("getAppPluginVersions = onFailure");
            }
        };
        return callback;
    }

    /**
     * localPluginMap starts as every stored plugin keyed by id, and each server entry with a
     * matching id removes it, so what remains afterwards are local plugins the server dropped.
     * Example: local {A, B}, server {A, C}: A gets a version check, C is inserted and queued, and
     * B is deleted along with its directory.
     */
    private void refreshPluginPackage(List<PluginModel> pluginList, List<PluginModel> pluginLastVersion) throws Exception {
        PluginDaoHelper pluginDaoHelper = PluginManager.getInstance().getPluginDaoHelper();
        List<PluginModel> installPluginList = new ArrayList<PluginModel>();
        Map<String, PluginModel> localPluginMap = new HashMap<String, PluginModel>();
        List<PluginModel> iteratorLocalPluginList = pluginDaoHelper.query();
        // Duplicate ids among the stored rows collapse to the last one read.
        for (int i = 0; i < iteratorLocalPluginList.size(); i++) {
            localPluginMap.put(iteratorLocalPluginList.get(i).getPulginId(), iteratorLocalPluginList.get(i));
        }

        for (int i = 0; i < pluginList.size(); i++) {
            if (localPluginMap.containsKey(pluginList.get(i).getPulginId())) {
                // no entry in the latest-version list counts as the same version
                boolean isSameVersion = true;
                // Copies the stored installed flag onto the server model, because the server
                // object is the one queued and later written back to the database.
                pluginList.get(i).setInstalled(localPluginMap.get(pluginList.get(i).getPulginId()).getInstalled());

                // The first latest-version entry with this id decides; its version string is
                // compared with the stored row's version.
                for (PluginModel pluginModel : pluginLastVersion) {
                    if (pluginModel.pluginId2.equals(pluginList.get(i).getPulginId())) {
                        isSameVersion = pluginModel.pluginVersion.equals(localPluginMap.get(pluginModel.pluginId2).pluginVersion);
                        break;
                    }
                }

                // Same version: the plugin is downloaded again only when the stored row says it
                // was never installed, for example after an earlier download failed.
                if (isSameVersion) {
                    localPluginMap.remove(pluginList.get(i).getPulginId());
                    if (!pluginList.get(i).getInstalled()) {
                        fillValues(pluginList.get(i), pluginLastVersion);
                        installPluginList.add(pluginList.get(i));
                    }
                } else {
                    // 版本号不同：更新
                    localPluginMap.remove(pluginList.get(i).getPulginId());
                    fillValues(pluginList.get(i), pluginLastVersion);
                    installPluginList.add(pluginList.get(i));
                }
            } else {
                // 没有包插入数据库
                fillValues(pluginList.get(i), pluginLastVersion);
                // The row is inserted before the download, so it exists even if the download below
                // fails.
                pluginDaoHelper.insert(pluginList.get(i));
                installPluginList.add(pluginList.get(i));
            }
        }

        // Every id still in the map had no server entry, so its row and unpacked directory are
        // removed.
        Set<String> it = localPluginMap.keySet();
        for (String pulginId : it) {
            // 删除本地包
            PluginModel planLocalModel = localPluginMap.get(pulginId);
            pluginDaoHelper.delete(planLocalModel);
            deleteLocalPluginPackage(pulginId);
        }

        // Downloads run one after another on this thread. Each gets a fresh millisecond timestamp
        // and a token the plugin config derives from it, and both are sent as query parameters and
        // as headers.
        for (PluginModel plan : installPluginList) {
            // 时间戳
            String timestamp = System.currentTimeMillis() + "";
            String token = PluginManager.getInstance().getPluginConfig().getToken(timestamp);

            getAppPluginPackage(plan, mQueryMap, mHeaderMap, timestamp, token, timestamp, token);
        }

        // The listener is notified after every download has been attempted, whether each succeeded
        // or not, because getAppPluginPackage swallows its own errors.
        MessageRouter.getInstance().sendUIRunnable(new Runnable() {
            @Override
            public void run() {
                if (PluginManager.getInstance().getRenderListener() != null) {
                    PluginManager.getInstance().getRenderListener()
                            .onRefreshPluginPackageSuccess(PluginManager.getInstance());
                }
            }
        }, 0);
    }

    /**
     * Copies the version fields from the first latest-version entry whose pluginId2 matches the
     * plan's id. With no match, or when either argument is null, the plan is left unchanged.
     */
    private void fillValues(PluginModel plan, List<PluginModel> pluginLastVersion) {
        if (plan == null || pluginLastVersion == null) {
            return;
        }

        for (PluginModel pluginModel : pluginLastVersion) {
            if (pluginModel.pluginId2.equals(plan.getPulginId())) {
                plan.pluginId2 = pluginModel.pluginId2;
                plan.pluginVersion = pluginModel.pluginVersion;
                plan.versionCategory = pluginModel.versionCategory;
                plan.versionDescription = pluginModel.versionDescription;
                plan.versionFileId = pluginModel.versionFileId;
                plan.updPolicy = pluginModel.updPolicy;
                break;
            }
        }
    }

    /**
     * Clears the plugin's unpacked directory under the package path; any failure is printed and
     * ignored, so the deletion loop in refreshPluginPackage carries on.
     */
    private void deleteLocalPluginPackage(String pluginId) {
        try {
            File pluginFile = new File(PluginEnvironment.getPluginPackagePath() + File.separator + pluginId);
            FileUtils.cleanDir(pluginFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking download and install of one plugin. The zip is streamed to <id>.zip, the old
     * directory is deleted and recreated, the archive is unpacked into it and then removed, and
     * finally the row is replaced with installed set true. If writing fails nothing else changes;
     * any exception is printed and swallowed.
     */
    public void getAppPluginPackage(PluginModel pluginModel, Map<String, String> queryMap, Map<String, String> headerMap, String pathTimestamp, String pathToken, String headerTimestamp, String headerToken) {
        try {
            // The id is checked first because it becomes part of both a file name and a directory
            // name.
            if (!isSafePluginId(pluginModel.getPulginId())) {
                return;
            }
            // The id is sent twice, as a query parameter and as a header, matching this
            // PluginService overload.
            Response<ResponseBody> response = mPluginService.getAppPluginPackage(queryMap, headerMap, pluginModel.getPulginId(), pathTimestamp, pathToken, pluginModel.getPulginId(), headerTimestamp, headerToken).execute();

            File file5 = new File(PluginEnvironment.getPluginPackagePath() + File.separator + pluginModel.getPulginId() + ".zip");
            boolean writtenToDisk = writeResponseBodyToDisk(file5, pluginModel.getPulginId(), response.body());

            if (writtenToDisk) {
                File pluginFile = new File(PluginEnvironment.getPluginPackagePath() + File.separator + pluginModel.getPulginId());
                // Deleting the old directory first stops files from a previous version from
                // surviving next to the new ones.
                FileUtils.deleteDir(pluginFile);
                pluginFile.mkdirs();
                ZipUtil.upZipFile(file5.toString(), pluginFile.toString());

                FileUtils.deleteFileIfExist(file5);

                pluginModel.setInstalled(true);

                PluginDaoHelper pluginDaoHelper = PluginManager.getInstance().getPluginDaoHelper();
                // Delete followed by insert replaces the row, which also covers a row inserted
                // moments earlier by refreshPluginPackage.
                pluginDaoHelper.delete(pluginModel);
                pluginDaoHelper.insert(pluginModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects null, empty, "." and "..", and any id containing a forward or back slash, so the id
     * stays a single path segment under the package directory.
     */
    private static boolean isSafePluginId(String pluginId) {
        return pluginId != null && !pluginId.isEmpty() && !pluginId.equals(".") && !pluginId.equals("..")
                && pluginId.indexOf('/') < 0 && pluginId.indexOf('\\') < 0;
    }

    /**
     * Asynchronous counterpart of getAppPluginPackage. On any reply it writes the body to a file
     * named by the id, unzips it, and updates the existing row with installed set true, all on
     * MessageRouter's async queue.
     */
    private Callback<ResponseBody> getAppPluginPackageCallback(final PluginModel pluginModel) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                MessageRouter.getInstance().sendAsyncRunnable(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(PluginEnvironment.getPluginPackagePath() + File.separator + pluginModel.getPulginId());
                        boolean writtenToDisk = writeResponseBodyToDisk(file, pluginModel.getPulginId(), response.body());

                        if (writtenToDisk) {
                            try {
                                ZipUtil.unzipFile(file, "");
                                pluginModel.setInstalled(true);
                                PluginManager.getInstance().getPluginDaoHelper().update(pluginModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("getAppPluginPackage = onFailure");
            }
        };
        return callback;
    }

    /**
     * Copies the body to the file in 4096-byte chunks and returns true only after a full copy and
     * flush. Any exception yields false, including a null body and a close that fails in the
     * finally block. FileOutputStream creates the file or truncates an existing one.
     */
    private boolean writeResponseBodyToDisk(File file, String pluginId, ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // -1 marks the end of the stream; a read of 0 bytes writes nothing and loops
                    // again.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each override returns the base Converter.Factory result, which Retrofit defines as null, so
     * this factory declines every type and leaves conversion to the other registered factories.
     */
    public static class RequestConverter extends Converter.Factory {

        public RequestConverter() {
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(
                Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                Retrofit retrofit) {
            return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(
                Type type, Annotation[] annotations, Retrofit retrofit) {
            return super.responseBodyConverter(type, annotations, retrofit);
        }

        @Override
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return super.stringConverter(type, annotations, retrofit);
        }
    }
}
