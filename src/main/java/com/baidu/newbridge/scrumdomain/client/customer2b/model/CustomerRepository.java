/*
 * Serves customer lists, filter conditions, sort options and customer actions by passing each
 * request to CustomerApi and turning its asynchronous result into calls on the caller's callback
 * interface. Filter conditions and sort options are stored in fields of the single shared
 * instance. After the first successful load, a later load answers at once without a request, and
 * clearCache drops all of them. Filters are handed out as deep copies of a stored template, and
 * the refresh methods rebuild that copy. Private-number lookups come back through the
 * PrivateNumCallback classes, which pass a successful result to handlePrivateNumResult.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import android.text.TextUtils;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.PrivateNumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerApi;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;

import java.util.List;

/**
 * 负责管理业务和数据源
 */

public class CustomerRepository implements CustomerMainSource {

    /**
     * Created lazily by getInstance; every cache field below lives on this one object, so all
     * callers share the same cached filters and sort options.
     */
    private static CustomerRepository instance;//单例

    /**
     * Filter template exactly as built from the server data; it is never given to callers and only
     * serves as the source for potentialFilterCopy.
     */
    private CustomerFilterModel potentialFilterModel;//内存缓存的潜在客户筛选条件模版
    /**
     * The deep copy given to callers; loadPotentialFilterConditions returns this same object while
     * it is non-null, so a caller's changes to it are seen by later loads until it is rebuilt or
     * cleared.
     */
    private CustomerFilterModel potentialFilterCopy;//用户潜在客户筛选条件
    /**
     * Official-customer counterpart of potentialFilterModel, used only as the source for
     * officialFilterCopy.
     */
    private CustomerFilterModel officialFilterModel;//内存缓存的官方客户筛选条件模版
    /**
     * Official-customer counterpart of potentialFilterCopy, returned as the same object on every
     * cached load.
     */
    private CustomerFilterModel officialFilterCopy;//用户官方客户筛选条件


    /**
     * Sort options stored after the first successful load; unlike filters there is no separate
     * copy, so every cached load returns this object itself.
     */
    private CustomerOrderListModel potentialOrderList;//内存缓存的潜在客户排序因子
    /**
     * Official-customer sort options, cached the same way as potentialOrderList.
     */
    private CustomerOrderListModel officialOrderList;//内存缓存的官方客户排序因子

    /**
     * Private so that the only instance comes from getInstance.
     */
    private CustomerRepository() {

    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static CustomerRepository getInstance() {
        if (instance == null) {
            instance = new CustomerRepository();
        }
        return instance;
    }

    /**
     * 处理中间号查询结果，按风云计划、呼叫方式和降级原因分别回调
     */
    final void handlePrivateNumResult(Object object, final PrivateNumLoadCallback callback, String number) {
        // A null result produces no callback at all. Otherwise the data is read as a
        // PrivateNumModel, and the branch is chosen by getIsFengyunLead (1 or 0; any other value
        // does nothing), then by call way type, number type and downgrade reason.
        if (object != null) {
            PrivateNumModel data = (PrivateNumModel) ((UniApiResultGateway) object).getData();
            // For isFengyunLead 1, call way 2 submits a two-end call through
            // CustomerApi.submitBothEndCall, and call way 1 only prompts the user through
            // callbacks. Any other call way gives no callback.
            if (data.getExtendMap().getIsFengyunLead() == 1) {
                if (data.getCallWayType() == 2) {
                    // Downgrade reason 5 makes the same two submits as the else branch below, but
                    // reports success through onDowngradeSubmitted instead of onSubmitted, so the
                    // caller can tell the two cases apart.
                    if (data.getDowngradeReasonType() == 5) {
                        // Number type 1 passes true with the bind relation id as a Long. Any other
                        // number type passes false and no id.
                        if (data.getNumType() == 1) {
                            CustomerApi.submitBothEndCall(true, Long.valueOf(data.getBindRelaId()), data.getNumA(),
                                    data.getNumX(), new BaseRequester.RequestCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // A null result calls neither onDowngradeSubmitted nor
                                    // onSubmitFailed, so the caller receives nothing.
                                    if (result != null) {
                                        UniApiResultGateway gateway = (UniApiResultGateway) result;
                                        callback.onDowngradeSubmitted((SubmitModel) gateway.getData());
                                    }
                                }

                                @Override
                                public void onFailed(String error) {
                                    // Any request failure maps to onSubmitFailed, and the error
                                    // text is dropped.
                                    callback.onSubmitFailed();
                                }
                            });
                        } else {
                            CustomerApi.submitBothEndCall(false, null, data.getNumA(), data.getNumX(),
                                    new BaseRequester.RequestCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (result != null) {
                                        UniApiResultGateway gateway = (UniApiResultGateway) result;
                                        callback.onDowngradeSubmitted((SubmitModel) gateway.getData());
                                    }
                                }

                                @Override
                                public void onFailed(String error) {
                                    callback.onSubmitFailed();
                                }
                            });
                        }
                    } else if (data.getNumType() == 1) {
                        // Every downgrade reason other than 5 makes the same number-type split of
                        // submits, but reports success through onSubmitted.
                        CustomerApi.submitBothEndCall(true, Long.valueOf(data.getBindRelaId()), data.getNumA(),
                                data.getNumX(), new BaseRequester.RequestCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    UniApiResultGateway gateway = (UniApiResultGateway) result;
                                    callback.onSubmitted((SubmitModel) gateway.getData());
                                }
                            }

                            @Override
                            public void onFailed(String error) {
                                callback.onSubmitFailed();
                            }
                        });
                    } else {
                        CustomerApi.submitBothEndCall(false, null, data.getNumA(), data.getNumX(),
                                new BaseRequester.RequestCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    UniApiResultGateway gateway = (UniApiResultGateway) result;
                                    callback.onSubmitted((SubmitModel) gateway.getData());
                                }
                            }

                            @Override
                            public void onFailed(String error) {
                                callback.onSubmitFailed();
                            }
                        });
                    }
                } else if (data.getCallWayType() == 1) {
                    // For number type 1 the downgrade reason picks the prompt. Reason 2 gives the
                    // arrears tip, 3 reports a failed call with the customer number, and 4 offers
                    // a local call. With no matching reason, a non-empty numX is offered as a
                    // charged number, and an empty one falls back to confirming a call to the
                    // customer number.
                    if (data.getNumType() == 1) {
                        if (data.getDowngradeReasonType() == 2) {
                            callback.onArrearsTip("中间号码已欠费，请联系管理员充值；或点击确认采用真实号码拨打，进行呼叫");
                        } else if (data.getDowngradeReasonType() == 3) {
                            callback.onCallFailed(number);
                        } else if (data.getDowngradeReasonType() == 4) {
                            callback.onCallConfirm("本次中间号呼叫异常，是否启用本地呼叫", number);
                        } else if (!TextUtils.isEmpty(data.getNumX())) {
                            // Reached only when the reason is none of 2, 3 or 4; numX itself is
                            // handed on so the caller can dial it after confirmation.
                            callback.onChargedNumConfirm("您当前使用的中间号为收费号码，您可以选择继续呼叫，或联系管理员绑定免费中间号（风云计划中间号）。",
                                    data.getNumX());
                        } else {
                            callback.onCallConfirm("您当前使用的中间号不是风云计划指定的号码，如采用此号码呼叫，则按照实际产生费用收取通话费",
                                    number);
                        }
                    } else if (data.getNumType() == 2) {
                        // Number type 2 asks whether to dial the real number; any other number
                        // type gives no callback.
                        callback.onCallConfirm("当前无可用中间号码，是否确认启用真实号码拨打", number);
                    }
                }
            } else if (data.getExtendMap().getIsFengyunLead() == 0) {
                // For isFengyunLead 0 and number type 1, the checks run in this order:
                // balance-setting reminder, reason 2 arrears, reason 6 failure, then dial numX if
                // it is present, otherwise report failure.
                if (data.getNumType() == 1) {
                    // The flag key is per account, built by appending the ucId: for ucId 123 the
                    // key is BALANCE_SETTING_REMIND_FLAG123. It reads as true when nothing is
                    // stored for that account.
                    boolean remind = PreferencesUtil.getBoolean("BALANCE_SETTING_REMIND_FLAG" + AccountUtils.getUcId(), true);
                    // The reminder outranks every downgrade reason; when it is shown, no arrears
                    // or call callback follows for this result.
                    if (data.showBalanceSettingDialog() && remind) {
                        callback.onBalanceSettingRemind();
                    } else if (data.getDowngradeReasonType() == 2) {
                        callback.onArrearsTip("中间号码已欠费，请联系管理员充值；或点击确认采用真实号码拨打，进行呼叫");
                    } else if (data.getDowngradeReasonType() == 6) {
                        callback.onCallFailed(number);
                    } else if (!TextUtils.isEmpty(data.getNumX())) {
                        // Unlike the isFengyunLead 1 path, a non-empty numX is dialled directly
                        // without a confirmation prompt.
                        callback.onCallPrivateNum(data.getNumX());
                    } else {
                        callback.onCallFailed(number);
                    }
                } else if (data.getNumType() == 2) {
                    // Same no-number prompt as in the isFengyunLead 1 branch.
                    callback.onCallConfirm("当前无可用中间号码，是否确认启用真实号码拨打", number);
                }
            }
        }
    }

    /**
     * 加载潜在客户列表信息
     */
    @Override
    public void loadPotentialCustomerPage(int pageNum, List<CustomerFilterGroupModel.FilterItemBaseModel>
            filterModelList, CustomerOrderListModel.OrderModel orderModel,
                                          final PotentialListLoadCallback potentialCallback) {

        // The result is cast straight to PotentialCustomerResult. A null result is passed on as
        // onListLoaded(null) rather than as an error, so the listener must accept null. A non-null
        // but unsuccessful result goes to onDataNotAvailable with its message.
        CustomerApi.queryPotentialCustomerPage(pageNum, filterModelList, orderModel, new BaseRequester
                .RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                PotentialCustomerResult potentialCustomerResult = (PotentialCustomerResult) object;
                if (potentialCustomerResult == null)
                    potentialCallback.onListLoaded(null);
                else {
                    if (potentialCustomerResult != null && potentialCustomerResult.isSuccess()) {
                        potentialCallback.onListLoaded(potentialCustomerResult);
                    } else {
                        //返回异常
                        potentialCallback.onDataNotAvailable(potentialCustomerResult.getMsg());
                    }
                }
            }

            // Request failures also use onDataNotAvailable, so the listener sees the same call for
            // a request failure and for a server-side failure message.
            @Override
            public void onFailed(String error) {
                //返回异常
                potentialCallback.onDataNotAvailable(error);
            }
        });

    }

    /**
     * Handles results exactly like loadPotentialCustomerPage; only the CustomerApi query differs.
     */
    @Override
    public void loadPotentialCustomerPageDefaultSort(int pageNum, List<CustomerFilterGroupModel.FilterItemBaseModel>
            filterModelList, CustomerOrderListModel.OrderModel orderModel,
                                                     final PotentialListLoadCallback potentialCallback) {
        CustomerApi.queryPotentialCustomerPageDefaultSort(pageNum, filterModelList, orderModel, new BaseRequester
                .RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                PotentialCustomerResult potentialCustomerResult = (PotentialCustomerResult) object;
                if (potentialCustomerResult == null)
                    potentialCallback.onListLoaded(null);
                else {
                    if (potentialCustomerResult != null && potentialCustomerResult.isSuccess()) {
                        potentialCallback.onListLoaded(potentialCustomerResult);
                    } else {
                        //返回异常
                        potentialCallback.onDataNotAvailable(potentialCustomerResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                //返回异常
                potentialCallback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * 加载官方客户列表信息
     */
    @Override
    public void loadOfficialCustomerPage(int pageNum, List<CustomerFilterGroupModel.FilterItemBaseModel>
            filterModelList, CustomerOrderListModel.OrderModel orderModel,
                                         final OfficialListLoadCallback officialCallback) {
        // Mirrors the potential-customer load, with results typed as OfficialCustomerResult.
        CustomerApi.queryOfficialCustomerPage(pageNum, filterModelList, orderModel, new BaseRequester
                .RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                OfficialCustomerResult officialCustomerResult = (OfficialCustomerResult) object;
                if (officialCustomerResult == null)
                    officialCallback.onListLoaded(null);
                else {
                    if (officialCustomerResult != null && officialCustomerResult.isSuccess()) {
                        officialCallback.onListLoaded(officialCustomerResult);
                    } else {
                        //返回异常
                        officialCallback.onDataNotAvailable(officialCustomerResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                //返回异常
                officialCallback.onDataNotAvailable(error);
            }
        });

    }

    /**
     * Handles results exactly like loadOfficialCustomerPage, using the default-sort query.
     */
    @Override
    public void loadOfficialCustomerPageDefaultSort(int pageNum, List<CustomerFilterGroupModel.FilterItemBaseModel>
            filterModelList, CustomerOrderListModel.OrderModel orderModel,
                                                    final OfficialListLoadCallback officialCallback) {
        CustomerApi.queryOfficialCustomerPageDefaultSort(pageNum, filterModelList, orderModel, new BaseRequester
                .RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                OfficialCustomerResult officialCustomerResult = (OfficialCustomerResult) object;
                if (officialCustomerResult == null)
                    officialCallback.onListLoaded(null);
                else {
                    if (officialCustomerResult != null && officialCustomerResult.isSuccess()) {
                        officialCallback.onListLoaded(officialCustomerResult);
                    } else {
                        //返回异常
                        officialCallback.onDataNotAvailable(officialCustomerResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                //返回异常
                officialCallback.onDataNotAvailable(error);
            }
        });
    }


    /**
     * 潜在客户筛选条件组装
     */
    @Override
    public void loadPotentialFilterConditions(final FilterLoadCallback callback) {
        //1判断内存中有没有，有则直接返回，不请求服务器
        if (callback != null && potentialFilterCopy != null) {
            // Returns the stored copy itself, not a fresh one, so a caller's edits persist across
            // calls until refreshPotentialFilterCopy or clearCache runs.
            callback.onFilterLoaded(potentialFilterCopy);
            return;
        }
        //2.1无则请求服务器获取数据
        //2.2请求数据时备份了一份
        if (callback != null) {
            // With a null callback nothing is requested, so a call without a callback never fills
            // the cache.
            CustomerApi.queryPotentialCustomerFilterConditions(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    UniApiResultGateway gateway = (UniApiResultGateway) object;
                    if (gateway == null) {
                        // A null result is reported as a loaded null filter and nothing is stored,
                        // so the next call asks the server again.
                        callback.onFilterLoaded(null);
                    } else {
                        if (gateway != null && gateway.isSuccess()) {
                            /* 加缓存功能 */
                            potentialFilterModel = new CustomerFilterModel();
                            // The raw list becomes the template, and the deep copy made next is
                            // what callers get, which keeps the template unchanged for later
                            // refreshes.
                            potentialFilterModel.setmModelList((List) gateway.getData());
                            potentialFilterCopy = FormJavaTool.deepCopy(potentialFilterModel);
                            callback.onFilterLoaded(potentialFilterCopy);
                        } else {
                            // Nothing is stored on an unsuccessful result, so the next call
                            // requests again.
                            callback.onDataNotAvailable(gateway.getMsg());
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    //返回异常
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    /**
     * Same cache-then-request flow as loadPotentialFilterConditions, using the official template
     * and copy.
     */
    @Override
    public void loadOfficialFilterConditions(final FilterLoadCallback callback) {
        //1判断内存中有没有，有则直接返回，不请求服务器
        if (callback != null && officialFilterCopy != null) {
            callback.onFilterLoaded(officialFilterCopy);
            return;
        }
        //2.1无则请求服务器获取数据
        //2.2请求数据时备份了一份
        if (callback != null) {
            CustomerApi.queryOfficialCustomerFilterConditions(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    UniApiResultGateway gateway = (UniApiResultGateway) object;
                    if (gateway == null) {
                        callback.onFilterLoaded(null);
                    } else {
                        if (gateway != null && gateway.isSuccess()) {
                            /* 加缓存功能 */
                            officialFilterModel = new CustomerFilterModel();
                            officialFilterModel.setmModelList((List) gateway.getData());
                            officialFilterCopy = FormJavaTool.deepCopy(officialFilterModel);
                            callback.onFilterLoaded(officialFilterCopy);
                        } else {
                            callback.onDataNotAvailable(gateway.getMsg());
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    //返回异常
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    /**
     * 潜在客户排序选项加载
     */
    @Override
    public void loadPotentialSortOptions(final OrderLoadCallback callback) {
        // A cached list short-circuits the request; with a null callback the method does nothing.
        if (callback != null && potentialOrderList != null) {
            callback.onOrderLoaded(potentialOrderList);
            return;
        }
        if (callback != null) {
            CustomerApi.queryPotentialCustomerSortOptions(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    UniApiResultGateway gateway = (UniApiResultGateway) object;
                    if (gateway == null) {
                        callback.onOrderLoaded(null);
                    } else {
                        if (gateway != null && gateway.isSuccess()) {
                            // Stored only on success, so a null or failed result leaves the cache
                            // empty and the next call requests again.
                            potentialOrderList = new CustomerOrderListModel();
                            potentialOrderList.setmOrderModelList((List) gateway.getData());
                            callback.onOrderLoaded(potentialOrderList);
                        } else {
                            callback.onDataNotAvailable(gateway.getMsg());
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    //加载错误
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    /**
     * Replaces the handed-out copy with a fresh deep copy of the template, which discards caller
     * edits. If no template is loaded, the copy stays null and the next filter load goes to the
     * server.
     */
    @Override
    public void refreshPotentialFilterCopy() {
        potentialFilterCopy = null;
        if (potentialFilterModel != null) {
            potentialFilterCopy = FormJavaTool.deepCopy(potentialFilterModel);
        }
    }

    /**
     * Official-customer counterpart of refreshPotentialFilterCopy.
     */
    @Override
    public void refreshOfficialFilterCopy() {
        officialFilterCopy = null;
        if (officialFilterModel != null) {
            officialFilterCopy = FormJavaTool.deepCopy(officialFilterModel);
        }
    }

    /**
     * Drops every cached template, copy and sort list, so the next load of each goes back to the
     * server.
     */
    @Override
    public void clearCache() {
        potentialOrderList = null;
        officialOrderList = null;
        potentialFilterModel = null;
        potentialFilterCopy = null;
        officialFilterModel = null;
        officialFilterCopy = null;
    }

    @Override
    public void abandonPotentialCustomers(List<String> customerIdList, final SuccessLoadCallback callback) {
        // The callback must be non-null because it is used without a check. A null result calls
        // onDataFinish(null), and success passes the server message to onDataFinish. An
        // unsuccessful result or a request failure goes to onDataNotAvailable.
        CustomerApi.abandonPotentialCustomers(customerIdList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                UniApiResultGateway gateway = (UniApiResultGateway) object;
                if (gateway == null) {
                    callback.onDataFinish(null);
                    return;
                }
                if (gateway != null && gateway.isSuccess()) {
                    callback.onDataFinish(gateway.getMsg());
                } else {
                    callback.onDataNotAvailable(gateway.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * 官方客户排序选项加载
     */
    @Override
    public void loadOfficialSortOptions(final OrderLoadCallback callback) {
        // Same flow as loadPotentialSortOptions, with officialOrderList as the cache.
        if (callback != null && officialOrderList != null) {
            callback.onOrderLoaded(officialOrderList);
            return;
        }
        if (callback != null) {
            CustomerApi.queryOfficialCustomerSortOptions(new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    UniApiResultGateway gateway = (UniApiResultGateway) object;
                    if (gateway == null) {
                        callback.onOrderLoaded(null);
                    } else {
                        if (gateway != null && gateway.isSuccess()) {
                            officialOrderList = new CustomerOrderListModel();
                            officialOrderList.setmOrderModelList((List) gateway.getData());
                            callback.onOrderLoaded(officialOrderList);
                        } else {
                            callback.onDataNotAvailable(gateway.getMsg());
                        }
                    }
                }

                @Override
                public void onFailed(String error) {
                    //加载错误
                    callback.onDataNotAvailable(error);
                }
            });
        }
    }

    /**
     * Does nothing when idList or callback is null. The outcome is reduced to a fixed
     * claim-succeeded or claim-failed text for onApplyResult, and onSuccess reports success
     * without reading the result object.
     */
    public void applyPotentialCustomers(List<Long> idList, final ApplyPotCustsCallback callback) {
        if (idList == null || callback == null) return;
        CustomerApi.applyPotentialCustomers(idList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                callback.onApplyResult("认领成功");
            }

            @Override
            public void onFailed(String error) {
                callback.onApplyResult("认领失败");
            }
        });
    }
}
