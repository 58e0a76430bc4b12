/*
 * Presents a paged, searchable list of either potential customers (type 1) or customers (any other
 * type), with selection state shared through SelectPeopleManger. start lazily builds one
 * BridgePageDataLoader subclass for the chosen type, binds it to the view's content view and
 * triggers a load. That loader calls loadPotentialPage or loadCustomerPage for each page, reading
 * the keyword from the view every time. Items already in the manager's selection are flagged
 * before a page reaches the loader. The adapter the loader creates stays registered as a manager
 * listener until unregisterListener removes it.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.RelationCustomerListAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.RelationPotentialListAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.ScheduleRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationCustomerModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.RelationPotentialModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.view.pageloader.BridgePageDataLoader;

import java.util.ArrayList;

/**
 * 关系--view基类Presenter--有潜在客户和客户之间的切换
 */
public class RelationPeoplePresenter implements BasePresenter {

    private RelationPeopleView view;
    private ScheduleRequest request;
    /**
     * Only the loader matching type is ever created by start; the other stays null.
     */
    private RelationCustomerPageLoader customerPageLoader;
    private RelationPotentialPageLoader potentialPageLoader;
    /**
     * 1=潜在客户  其他=客户
     */
    private int type;
    /**
     * Set when a loader builds its adapter; unregisterListener reads only the one matching type.
     */
    private RelationCustomerListAdapter customerAdapter;
    private RelationPotentialListAdapter potentialAdapter;

    public RelationPeoplePresenter(RelationPeopleView view, int type) {
        this.view = view;
        request = new ScheduleRequest();
        this.type = type;
    }

    @Override
    public void start() {
        // Loader creation and setupViews happen once; later calls to start only call loadTask
        // again on the existing loader.
        if (type == 1) {
            if (potentialPageLoader == null) {
                potentialPageLoader = new RelationPotentialPageLoader(view.getContext());
                potentialPageLoader.setupViews(view.getContentView());
            }
            potentialPageLoader.loadTask();
        } else {
            if (customerPageLoader == null) {
                customerPageLoader = new RelationCustomerPageLoader(view.getContext());
                customerPageLoader.setupViews(view.getContentView());
            }
            customerPageLoader.loadTask();
        }
    }

    /**
     * page is the loader's index, passed straight through. On success, items whose id matches any
     * selected TYPE_RELATION_POTENTIAL entry are flagged before the listener sees the model.
     * Non-matching items keep their flags.
     */
    private void loadPotentialPage(int page, String key, final PageDataLoader.OnReturnResultListener listener) {
        request.queryRelationPotentials(page, key, new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                RelationPotentialModel model = (RelationPotentialModel) o;
                ArrayList<BaseSelectedData> selectedData = getSelectedData(SelectPeopleType.TYPE_RELATION_POTENTIAL);
                if (selectedData != null && selectedData.size() != 0) {
                    for (RelationPotentialModel.CustomerItemModel itemModel : model.customerModels) {
                        for (BaseSelectedData baseSelectedData : selectedData) {
                            if (baseSelectedData.getId().equals(itemModel.getId())) {
                                itemModel.setSelected(true);
                                break;
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.onReturnResult(model);
                }
                // The view is notified only after the listener has received the page.
                view.onLoadSuccess();
            }

            @Override
            public void onFailed(String error) {
                // A failure reports null to the listener and does not call view.onLoadSuccess.
                if (listener != null) {
                    listener.onReturnResult(null);
                }
            }

        });
    }

    /**
     * Same flow as loadPotentialPage, but for customer models matched against the
     * TYPE_RELATION_CUSTOMER selection.
     */
    private void loadCustomerPage(int page, String key, final PageDataLoader.OnReturnResultListener listener) {
        request.queryRelationCustomers(page, key, new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                RelationCustomerModel model = (RelationCustomerModel) o;
                ArrayList<BaseSelectedData> selectedData = getSelectedData(SelectPeopleType.TYPE_RELATION_CUSTOMER);
                if (selectedData != null && selectedData.size() != 0) {
                    for (RelationCustomerModel.CustomerItemModel itemModel : model.customerModels) {
                        for (BaseSelectedData baseSelectedData : selectedData) {
                            if (baseSelectedData.getId().equals(itemModel.getId())) {
                                itemModel.setSelected(true);
                                break;
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.onReturnResult(model);
                }
                view.onLoadSuccess();
            }

            @Override
            public void onFailed(String error) {
                if (listener != null) {
                    listener.onReturnResult(null);
                }
            }

        });
    }

    /**
     * Reads straight from the shared singleton, so each page reflects the selection at the moment
     * it arrives.
     */
    private ArrayList<BaseSelectedData> getSelectedData(SelectPeopleType type) {
        return SelectPeopleManger.getInstance().getDataList(type);
    }

    private class RelationCustomerPageLoader extends BridgePageDataLoader<RelationCustomerModel.CustomerItemModel> {

        public RelationCustomerPageLoader(Context context) {
            super(context);
        }

        @Override
        protected void loadDataForResult(int index, PageDataLoader.OnReturnResultListener listener) {
            // The keyword is read on every page request, so a changed keyword applies from the
            // next load onward.
            loadCustomerPage(index, view.getKeyWord(), listener);
        }

        @Override
        protected ArrayAdapter<RelationCustomerModel.CustomerItemModel> createListAdapter(Context context, PageDataLoader.PageData<RelationCustomerModel.CustomerItemModel> pageData) {
            // Keeps the adapter in the outer field and registers it, so selection changes made
            // elsewhere reach the visible rows.
            customerAdapter = new RelationCustomerListAdapter(context, pageData.getDataList(), SelectPeopleType.TYPE_RELATION_CUSTOMER);
            SelectPeopleManger.getInstance().addListener(customerAdapter);
            return customerAdapter;
        }

        @Override
        protected boolean getSearchTypeView() {
            return false;
        }

    }

    private class RelationPotentialPageLoader extends BridgePageDataLoader<RelationPotentialModel.CustomerItemModel> {

        public RelationPotentialPageLoader(Context context) {
            super(context);
        }

        @Override
        protected void loadDataForResult(int index, PageDataLoader.OnReturnResultListener listener) {
            // Mirrors the customer loader, but queries potentials with the current keyword.
            loadPotentialPage(index, view.getKeyWord(), listener);
        }

        @Override
        protected ArrayAdapter<RelationPotentialModel.CustomerItemModel> createListAdapter(Context context, PageDataLoader.PageData<RelationPotentialModel.CustomerItemModel> pageData) {
            // Stored so that unregisterListener can later remove this same instance from the
            // manager.
            potentialAdapter = new RelationPotentialListAdapter(context, pageData.getDataList(), SelectPeopleType.TYPE_RELATION_POTENTIAL);
            SelectPeopleManger.getInstance().addListener(potentialAdapter);
            return potentialAdapter;
        }

        @Override
        protected boolean getSearchTypeView() {
            return false;
        }

    }

    /**
     * Removes only the adapter that belongs to the current type.
     */
    public void unregisterListener() {
        if (type == 1) {
            SelectPeopleManger.getInstance().removeListener(potentialAdapter);
        } else {
            SelectPeopleManger.getInstance().removeListener(customerAdapter);

        }
    }
}
