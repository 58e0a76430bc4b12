/*
 * Implements CustomerDetailSource as one shared instance. Each method forwards a customer-detail
 * request to a matching static CustomerApi call and turns the asynchronous reply into calls on the
 * caller's typed callback. Each reply arrives through an anonymous BaseRequester.RequestCallback.
 * In most methods, onSuccess casts the response to UniApiResultGateway, sends a successful
 * result's data to the loaded method and a refused result's message to onDataNotAvailable, while
 * onFailed relays the requester's message to onDataNotAvailable. Most operations come in pairs:
 * the plain method calls a potential-customer endpoint and the Alternate or matching method calls
 * its official-customer counterpart. No state is kept beyond the singleton, so the calls do not
 * depend on each other or on their order.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailAireCommendModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.CustomerApi;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;

import java.util.LinkedHashMap;
import java.util.List;

public class CustomerDetailRepository implements CustomerDetailSource {
    /**
     * The one shared repository, created on first use by getInstance. The private constructor
     * keeps other classes from making their own.
     */
    private static CustomerDetailRepository instance;

    private CustomerDetailRepository() {
    }

    /**
     * Builds the instance on the first call. Later calls find instance non-null and return that
     * same object.
     */
    public static CustomerDetailRepository getInstance() {
        if (null == instance) {
            instance = new CustomerDetailRepository();
        }
        return instance;
    }

    @Override
    public void loadPotentialBaseInfo(long potCustId, final PotentialBaseInfoLoadCallback potentialCallback) {
        // Three outcomes reach potentialCallback. A null reply is passed on as null data, a
        // successful reply passes its data cast to PotentialReceiveDetailModel, and a refused
        // reply passes the server message to onDataNotAvailable.
        CustomerApi.queryPotentialReceiveDetail(potCustId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != potentialCallback) {
                    // A null reply is reported as loaded with null data rather than as
                    // unavailable, so onDataLoaded must accept null.
                    if (null == gateway) {
                        potentialCallback.onDataLoaded(null);
                    } else if (null != gateway && gateway.isSuccess()) {
                        potentialCallback.onDataLoaded((PotentialReceiveDetailModel) gateway.getData());
                    } else {
                        // Reached only with a non-null gateway whose isSuccess is false, so getMsg
                        // has an object to read from here.
                        potentialCallback.onDataNotAvailable(gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Transport failures skip the gateway entirely and hand the requester's message
                // straight to onDataNotAvailable.
                potentialCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void loadOfficialBaseInfo(long officialId, final OfficialBaseInfoLoadCallback officialCallback) {
        // Same three-way routing as loadPotentialBaseInfo, but the data is cast to
        // OfficialReceiveDetailModel and delivered through onBaseInfoLoaded.
        CustomerApi.queryOfficialReceiveDetail(officialId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != officialCallback) {
                    if (null == gateway) {
                        officialCallback.onBaseInfoLoaded(null);
                    } else if (null != gateway && gateway.isSuccess()) {
                        officialCallback.onBaseInfoLoaded((OfficialReceiveDetailModel) gateway.getData());
                    } else {
                        officialCallback.onDataNotAvailable(gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                officialCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void loadAireCommend(long entId, final AireCommendLoadCallback aireCallback) {
        // Unlike the base-info loaders, this reply is not checked with isSuccess. Whatever getData
        // holds is cast to CustomerDetailAireCommendModel and delivered to onAireCommendLoaded.
        CustomerApi.queryPotentialDynamicTags(entId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != aireCallback) {
                    aireCallback.onAireCommendLoaded((CustomerDetailAireCommendModel) gateway.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                aireCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void loadAireCommendAlternate(long entId, final AireCommendLoadCallback aireCallback) {
        // Official-customer counterpart of loadAireCommend, with the same unchecked delivery of
        // the reply's data.
        CustomerApi.queryOfficialDynamicTags(entId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != aireCallback) {
                    aireCallback.onAireCommendLoaded((CustomerDetailAireCommendModel) gateway.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                aireCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void loadFollowRecords(long entId, int pageSize, final FollowRecordLoadCallback followCallback) {
        // pageSize is forwarded unchanged to the API. A successful reply's data reaches the
        // callback as a raw List.
        CustomerApi.queryPotentialFollowUpRecords(entId, pageSize, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != followCallback) {
                    // As in the base-info loaders, a null reply finishes with a null list, so
                    // onDataFinish has to accept null.
                    if (null == gateway) {
                        followCallback.onDataFinish(null);
                    } else if (null != gateway && gateway.isSuccess()) {
                        followCallback.onDataFinish((List) gateway.getData());
                    } else {
                        followCallback.onDataNotAvailable(gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                followCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void loadFollowRecordsAlternate(long entId, int pageSize, final FollowRecordLoadCallback followCallback) {
        // Official-customer counterpart of loadFollowRecords, with identical reply handling.
        CustomerApi.queryOfficialFollowUpRecords(entId, pageSize, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != followCallback) {
                    if (null == gateway) {
                        followCallback.onDataFinish(null);
                    } else if (null != gateway && gateway.isSuccess()) {
                        followCallback.onDataFinish((List) gateway.getData());
                    } else {
                        followCallback.onDataNotAvailable(gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                followCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void loadQueryTags(final QueryTagsModelLoadCallback tagsCallback) {
        // Takes no id: queryPotentialTagsByMarkId receives only the callback.
        CustomerApi.queryPotentialTagsByMarkId(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                // A missing callback or a null reply ends silently, so the caller then gets
                // neither onDataFinish nor onDataNotAvailable. isSuccess is not consulted before
                // the data is passed on as a raw List.
                if (null == tagsCallback || null == gateway) {
                    return;
                }
                List list = (List) gateway.getData();
                tagsCallback.onDataFinish(list);
            }

            @Override
            public void onFailed(String msg) {
                // The failure path also checks for a callback, so a null tagsCallback is tolerated
                // on both paths of this method.
                if (null != tagsCallback) {
                    tagsCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    @Override
    public void loadQueryTagsAlternate(final QueryTagsModelLoadCallback tagsCallback) {
        // Official-customer counterpart of loadQueryTags, with identical handling, including the
        // silent return on a null reply.
        CustomerApi.queryOfficialTagsByMarkId(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null == tagsCallback || null == gateway) {
                    return;
                }
                List list = (List) gateway.getData();
                tagsCallback.onDataFinish(list);
            }

            @Override
            public void onFailed(String msg) {
                if (null != tagsCallback) {
                    tagsCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    @Override
    public void saveRelatedIds(long entId, List<Long> originList, List<Long> addList, final SuccessLoadCallback successCallback) {
        // originList and addList go to markPotentialCustomerTags in that order. On success the
        // callback receives the server message, not any data.
        CustomerApi.markPotentialCustomerTags(entId, originList, addList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != successCallback) {
                    if (null != gateway && gateway.isSuccess()) {
                        successCallback.onDataFinish(gateway.getMsg());
                    } else {
                        // Both a null reply and a refused reply land here. The null case passes a
                        // null message, and the refused case passes the server's message.
                        successCallback.onDataNotAvailable(null == gateway ? null : gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != successCallback) {
                    successCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    @Override
    public void deleteRelatedIds(long entId, List<Long> delList, List<Long> originList, final SuccessLoadCallback successCallback) {
        // delList comes before originList in the arguments to markOfficialCustomerTags. Reply
        // handling matches saveRelatedIds: the message goes to onDataFinish on success, and
        // onDataNotAvailable otherwise.
        CustomerApi.markOfficialCustomerTags(entId, delList, originList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != successCallback) {
                    if (null != gateway && gateway.isSuccess()) {
                        successCallback.onDataFinish(gateway.getMsg());
                    } else {
                        successCallback.onDataNotAvailable(null == gateway ? null : gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != successCallback) {
                    successCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    @Override
    public void loadEditTags(long entId, final CustomerDetailEditTagsDataLoadCallback editCallback) {
        // The reply's data is passed on as a raw List without an isSuccess check.
        CustomerApi.queryPotentialTagsByRelId(entId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != editCallback) {
                    editCallback.onDataFinish((List) gateway.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != editCallback) {
                    editCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    @Override
    public void loadEditTagsAlternate(long entId, final CustomerDetailEditTagsDataLoadCallback editCallback) {
        // Official-customer counterpart of loadEditTags, with the same unchecked delivery of the
        // reply's data.
        CustomerApi.queryOfficialTagsByRelId(entId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != editCallback) {
                    editCallback.onDataFinish((List) gateway.getData());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (null != editCallback) {
                    editCallback.onDataNotAvailable(msg);
                }
            }
        });
    }

    @Override
    public void loadDictTypes(List<CustomerDictParaModel> para, final OnDictTypeDataCallback dictCallback) {
        // para lists the dictionary types to request. A successful reply's data is cast to
        // LinkedHashMap, so the callback receives a map that keeps its entries in insertion order.
        CustomerApi.queryDictsByTypes(para, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                // A missing callback returns before any branch, so none of the three outcomes
                // below is reported.
                if (null == dictCallback) {
                    return;
                }
                if (null != gateway && gateway.isSuccess()) {
                    dictCallback.onDataLoaded((LinkedHashMap) gateway.getData());
                } else if (null != gateway && !gateway.isSuccess()) {
                    dictCallback.onDataNotAvailable(gateway.getMsg());
                } else {
                    // Reached only for a null reply. Unlike the other loaders, it reports
                    // unavailable with a fixed fallback message instead of delivering null data.
                    dictCallback.onDataNotAvailable("初始化失败");
                }
            }

            @Override
            public void onFailed(String msg) {
                dictCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void changePotCustStatusInvalid(long customerId, String reason, final ChangePotCustStatusInvalidCallback invalidCallback) {
        // The reply content is ignored: any onSuccess from the requester counts as success, with
        // no cast to the gateway and no isSuccess check.
        CustomerApi.invalidatePotentialCustomer(customerId, reason, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null != invalidCallback) {
                    invalidCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                invalidCallback.onFailed(msg);
            }
        });
    }

    @Override
    public void submitStringList(String url, List<String> uploadList, final BaseRequester.RequestCallback requestCallback) {
        // Forwards url and uploadList to movePotentialCustomersToGroup and relays both outcomes
        // unchanged to the caller's own RequestCallback. The raw response object is included, so
        // the caller does its own gateway handling.
        CustomerApi.movePotentialCustomersToGroup(url, uploadList, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if (null != requestCallback) {
                    requestCallback.onSuccess(o);
                }
            }

            @Override
            public void onFailed(String msg) {
                requestCallback.onFailed(msg);
            }
        });
    }

    @Override
    public void loadMarketInformation(long entId, final CustomerMarketInformation marketCallback) {
        // Same null, success and refused routing as loadFollowRecords. A successful reply's data
        // reaches onDataFinish as a raw List.
        CustomerApi.queryPotentialMarketingClues(entId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != marketCallback) {
                    if (null == gateway) {
                        marketCallback.onDataFinish(null);
                    } else if (null != gateway && gateway.isSuccess()) {
                        marketCallback.onDataFinish((List) gateway.getData());
                    } else {
                        marketCallback.onDataNotAvailable(gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                marketCallback.onDataNotAvailable(msg);
            }
        });
    }

    @Override
    public void loadMarketInformationAlternate(long entId, final CustomerMarketInformation marketCallback) {
        // Official-customer counterpart of loadMarketInformation, with identical handling of null,
        // successful and refused replies.
        CustomerApi.queryOfficialMarketingClues(entId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                UniApiResultGateway gateway = (UniApiResultGateway) o;
                if (null != marketCallback) {
                    if (null == gateway) {
                        marketCallback.onDataFinish(null);
                    } else if (null != gateway && gateway.isSuccess()) {
                        marketCallback.onDataFinish((List) gateway.getData());
                    } else {
                        marketCallback.onDataNotAvailable(gateway.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                marketCallback.onDataNotAvailable(msg);
            }
        });
    }
}
