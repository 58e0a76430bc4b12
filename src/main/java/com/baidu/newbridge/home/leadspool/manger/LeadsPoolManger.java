/*
 * Loads the home leads pool by running three procedures in order through ProcedureManger: an
 * access check, the leads pool permission, then the data. Their outcome goes to the one
 * OnProcedureListener given to setListener. With useCache it first shows the model cached in
 * DataManger, times the load through HomeApmManger, falls back to the cache on error and records
 * request timing. The auth and data models are saved to DataManger, so loadFromCache and later
 * runs can reuse them.
 */
package com.baidu.newbridge.home.leadspool.manger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.commonkit.httprequester.internal.BasicRequest;
import com.baidu.crm.library.OnProcedureListener;
import com.baidu.crm.library.Procedure;
import com.baidu.crm.library.ProcedureManger;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolAuthModel;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolModel;
import com.baidu.newbridge.home.leadspool.request.LeadsPoolRequest;
import com.baidu.newbridge.home.utils.HomeApmManger;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerAuthManager;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.data.manger.DataManger;

import java.util.HashMap;
import java.util.Map;

public class LeadsPoolManger {
    /**
     * May be null; then every callback is skipped and loadFromCache returns false.
     */
    private OnProcedureListener listener;
    private LeadsPoolRequest request = new LeadsPoolRequest();

    public void setListener(OnProcedureListener listener) {
        this.listener = listener;
    }

    /**
     * apmManger is only touched when useCache is true, so it may be null otherwise.
     */
    public void loadLeadsPool(final Context context, final boolean useCache, final HomeApmManger apmManger) {
        // Showing cached data first means onSuccess can fire twice: once from the cache and again
        // when the network result arrives.
        if (useCache) {
            loadFromCache();
        }
        if (useCache) {
            apmManger.startTiming("LeadsPoolData");
        }
        ProcedureManger manger = new ProcedureManger();
        // The procedures read this flag back through getData: the auth step uses it to decide on a
        // background refresh, and the data step to decide on tracking.
        manger.setData(useCache);
        // Order matters: the access check must pass before the leads pool auth is fetched, and the
        // auth decides which leads are fetched.
        manger.addProcedure(new AcsAuthProcedure());
        manger.addProcedure(new LeadsPoolAuthProcedure());
        manger.addProcedure(new LeadsPoolDataProcedure());
        manger.setProcedureListener(new OnProcedureListener() {
            @Override
            public void onStart() {
                super.onStart();
                if (LeadsPoolManger.this.listener != null) {
                    LeadsPoolManger.this.listener.onStart();
                }
            }

            @Override
            public void onError(Object data) {
                super.onError(data);
                // listener.onError is only called when useCache is true and no cached model could
                // be shown; if the cache exists it is delivered again instead.
                if (useCache && !LeadsPoolManger.this.loadFromCache() && LeadsPoolManger.this.listener != null) {
                    LeadsPoolManger.this.listener.onError(data);
                }
                if (useCache) {
                    // Ends the timing started before the procedures ran.
                    apmManger.onFail();
                }
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (LeadsPoolManger.this.listener != null) {
                    LeadsPoolManger.this.listener.onSuccess(data);
                }
                if (useCache) {
                    apmManger.finishTiming(context, "LeadsPoolData");
                }
            }

            @Override
            public void onFinish(Object data) {
                super.onFinish(data);
                if (LeadsPoolManger.this.listener != null) {
                    LeadsPoolManger.this.listener.onFinish(data);
                }
            }
        });
        manger.start();
    }

    private class AcsAuthProcedure extends Procedure {
        @Override
        public void execute(Object data) {
            // Cached access rights are checked on the main thread, and whitelisted users skip the
            // check entirely. Otherwise the rights are refreshed first, and a failed refresh ends
            // the chain with a null error.
            if (AcsAuthHelper.hasAuthCache()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AcsAuthProcedure.this.checkAdminAndProceed();
                    }
                });
            } else if (AccountUtils.isWhiteUcUser()) {
                proceed();
            } else {
                LoginLogic.refreshAcsAuth(new LaikeApi.IAcsAuthCallback() {
                    @Override
                    public void onRequestSuccess() {
                        AcsAuthProcedure.this.checkAdminAndProceed();
                    }

                    @Override
                    public void onRequestFailed() {
                        AcsAuthProcedure.this.notifyError(null);
                    }
                });
            }
        }

        private void checkAdminAndProceed() {
            // Either the right to view potential customers or the super administrator mark is
            // enough to continue.
            if (CustomerAuthManager.canViewPotentialCustomerList() || AcsAuthHelper.hasAuth("super_administrator_mark")) {
                proceed();
            } else {
                // Passes false rather than null, so the error data can tell missing permission
                // from a failed request.
                notifyError(false);
            }
        }
    }

    private class LeadsPoolAuthProcedure extends Procedure {
        @Override
        public void execute(Object data) {
            // This is the useCache flag set on the ProcedureManger, unboxed from Boolean.
            boolean hasCached = (Boolean) getData();
            LeadsPoolAuthModel authModel = (LeadsPoolAuthModel) DataManger.getInstance().get(LeadsPoolAuthModel.class);
            // With no usable cached auth, the chain waits for the network, and a failure ends it
            // in error.
            if (authModel == null || authModel.getGetLeadsPoolAuth() == null) {
                fetchAuth(true);
                return;
            }
            // Cached auth lets the chain continue at once; with useCache the auth is then
            // refreshed quietly for the next run.
            notifyNext(authModel);
            if (hasCached) {
                // refresh the cached auth in the background without notifying
                fetchAuth(false);
            }
        }

        /**
         * With notify false, failures are ignored and success only updates the cache, so the chain
         * is never advanced twice.
         */
        private void fetchAuth(final boolean notify) {
            requestAuth(new NetworkRequestCallBack<LeadsPoolAuthModel>() {
                @Override
                public void onFailed(String msg) {
                    if (notify) {
                        LeadsPoolAuthProcedure.this.notifyError(null);
                    }
                }

                @Override
                public void onSuccess(LeadsPoolAuthModel model) {
                    handleAuth(model);
                }

                public void handleAuth(LeadsPoolAuthModel model) {
                    // An empty model counts as a failure: with notify it errors the chain, and
                    // without notify nothing happens.
                    if (model == null || model.getGetLeadsPoolAuth() == null) {
                        onFailed(null);
                        return;
                    }
                    DataManger.getInstance().save(model);
                    if (notify) {
                        LeadsPoolAuthProcedure.this.notifyNext(model);
                    }
                }
            });
        }

        private void requestAuth(NetworkRequestCallBack<LeadsPoolAuthModel> callBack) {
            // Only users without the super administrator mark ask the server. For super
            // administrators a model granting both leads pool and call rights is built locally and
            // passed straight to callBack.
            if (!AcsAuthHelper.hasAuth("super_administrator_mark")) {
                LeadsPoolManger.this.request.fetchLeadsPoolAuth(callBack);
                return;
            }
            LeadsPoolAuthModel authModel = new LeadsPoolAuthModel();
            LeadsPoolAuthModel.GetLeadsPoolAuth getLeadsPoolAuth = new LeadsPoolAuthModel.GetLeadsPoolAuth();
            getLeadsPoolAuth.setLeadsPoolAuth(true);
            getLeadsPoolAuth.setCallAuth(true);
            authModel.setGetLeadsPoolAuth(getLeadsPoolAuth);
            callBack.onSuccess(authModel);
        }
    }

    private class LeadsPoolDataProcedure extends Procedure {
        private BridgeRequest bridgeRequest;
        private long time;

        @Override
        public void execute(Object data) {
            // Anything other than an auth model from the previous step ends the chain in error.
            if (!(data instanceof LeadsPoolAuthModel)) {
                notifyError(null);
                return;
            }
            // Start of this step, the base for the sTime and eTime values reported below.
            this.time = System.currentTimeMillis();
            final boolean leadsPoolAuth = ((LeadsPoolAuthModel) data).getGetLeadsPoolAuth().isLeadsPoolAuth();
            this.bridgeRequest = LeadsPoolManger.this.request.requestLeadsPool(leadsPoolAuth, new NetworkRequestCallBack<LeadsPoolModel>() {
                @Override
                public void onFailed(String msg) {
                    LeadsPoolDataProcedure.this.notifyError(null);
                }

                @Override
                public void onSuccess(LeadsPoolModel model) {
                    handleModel(model);
                }

                public void handleModel(LeadsPoolModel model) {
                    if (model == null) {
                        onFailed(null);
                    } else {
                        // Copies the auth flag onto the model so consumers see which access level
                        // the data was fetched under.
                        model.setLeadsPoolAuth(leadsPoolAuth);
                        DataManger.getInstance().save(model);
                        LeadsPoolDataProcedure.this.notifyNext(model);
                    }
                    // Timing is tracked only with useCache, and also after a null model. sTime is
                    // the delay until the request started, and eTime is the time until this point.
                    // For example, time 1000, request start 1020 and handling at 1350 give sTime
                    // "20" and eTime "350".
                    if ((Boolean) LeadsPoolDataProcedure.this.getData()) {
                        long startTime = ((BasicRequest) LeadsPoolDataProcedure.this.bridgeRequest.getRequest()).getStartTime();
                        Map<Object, Object> map = new HashMap<>();
                        map.put("sTime", String.valueOf(startTime - LeadsPoolDataProcedure.this.time));
                        map.put("eTime", String.valueOf(System.currentTimeMillis() - LeadsPoolDataProcedure.this.time));
                        TrackUtil.trackEventWithParams("app_100500", "bff/leads/getLatestLeadsList", map);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when cached leads data, cached auth and a listener all exist, and only
     * then delivers the cached model.
     */
    private boolean loadFromCache() {
        LeadsPoolAuthModel authModel = (LeadsPoolAuthModel) DataManger.getInstance().get(LeadsPoolAuthModel.class);
        LeadsPoolModel leadsPoolModel = (LeadsPoolModel) DataManger.getInstance().get(LeadsPoolModel.class);
        if (leadsPoolModel == null || this.listener == null || authModel == null) {
            return false;
        }
        // Sets the cached model's flag from the cached auth before it is delivered.
        leadsPoolModel.setLeadsPoolAuth(authModel.getGetLeadsPoolAuth().isLeadsPoolAuth());
        this.listener.onSuccess(leadsPoolModel);
        return true;
    }
}
