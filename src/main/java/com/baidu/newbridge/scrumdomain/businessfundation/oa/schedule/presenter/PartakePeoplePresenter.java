/*
 * Loads the people who can be picked for a schedule, either the full list or a list filtered by a
 * search key, and shows them through a PartakePeopleView. Every successful response goes through
 * the same steps. When the view's page type is 2, the logged-in user is dropped. An empty result
 * ends in an empty message. Otherwise, entries already held by the shared SelectPeopleManger are
 * flagged, and the list is put into one adapter that is created on first use and reused
 * afterwards. The current selection can also be turned into ScheduleParticipant objects or display
 * names and submitted. unregisterListener must be called to detach the adapter from the manager.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.PartakeListAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.ScheduleRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.PartakePeopleListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleParticipant;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class PartakePeoplePresenter implements BasePresenter {

    /**
     * Supplies the page type, select type and list widget; these are read again in every callback
     * rather than cached.
     */
    private PartakePeopleView view;
    private ScheduleRequest request;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place so the adapter keeps
     * reading the same list instance.
     */
    private List<PartakePeopleListModel> models;
    /**
     * Null until the first non-empty result arrives; creating it also registers it with
     * SelectPeopleManger.
     */
    private PartakeListAdapter adapter;

    public PartakePeoplePresenter(PartakePeopleView view) {
        this.view = view;
        request = new ScheduleRequest();
    }

    @Override
    public void start() {
        loadData();
    }

    /**
     * Same query as search but with a null key. An empty result goes to showEmpty and a failure to
     * showError, not to the search variants.
     */
    public void loadData() {
        view.showProgress();
        request.queryPartakePeople(0L, getExtraParams(), null, new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                handleResult((ArrayList<PartakePeopleListModel>) o);
            }

            public void handleResult(ArrayList<PartakePeopleListModel> list) {
                // Self removal runs before the empty check, so a type-2 list that holds only the
                // current user ends in the empty message.
                removeSelfFromList(list);
                if (list == null || list.size() == 0) {
                    if (view.getType() == 2) {
                        view.showEmpty("暂无可查看的用户");
                    } else {
                        view.showEmpty("暂无参与人");
                    }
                    return;
                }
                view.showContent();
                // Flags are set before updateAdapter so the refreshed rows already show the
                // selection.
                markSelected(list);
                updateAdapter(list);
            }

            @Override
            public void onFailed(String error) {
                view.showError(error);
            }

        });
    }

    /**
     * Acts only for page type 2 and removes just the first entry whose userId equals the login id.
     * Every model's userId must be non-null, since equals is called on it.
     */
    private void removeSelfFromList(ArrayList<PartakePeopleListModel> list) {
        if (list == null || list.size() == 0 || view.getType() != 2) {
            return;
        }
        String userId = AccountUtils.getLoginId();
        PartakePeopleListModel selfModel = null;
        for (PartakePeopleListModel model : list) {
            if (model.getUserId().equals(userId)) {
                selfModel = model;
                break;
            }
        }
        if (selfModel != null) {
            list.remove(selfModel);
        }
    }

    /**
     * Passes key to the same query. An empty result goes to showSearchEmpty and a failure to
     * showSearchError, while a hit still calls the shared showContent.
     */
    public void search(String key) {
        view.showSearchProgress();
        request.queryPartakePeople(0L, getExtraParams(), key, new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                handleResult((ArrayList<PartakePeopleListModel>) o);
            }

            public void handleResult(ArrayList<PartakePeopleListModel> list) {
                removeSelfFromList(list);
                if (list == null || list.size() == 0) {
                    if (view.getType() == 2) {
                        view.showSearchEmpty("没有搜索到可查看的用户");
                    } else {
                        view.showSearchEmpty("没有搜索到参与人");
                    }
                    return;
                }
                view.showContent();
                markSelected(list);
                updateAdapter(list);
            }

            @Override
            public void onFailed(String error) {
                view.showSearchError(error);
            }

        });
    }

    /**
     * Returns no extra query params here; it is public and non-final, so a subclass can supply its
     * own.
     */
    public String[] getExtraParams() {
        return new String[0];
    }

    /**
     * Example: a first result of 5 entries copies them into a new models list, builds the adapter,
     * sets it on the ListView and registers it. A later result of 2 clears models, refills it with
     * 2 and calls notifyDataSetChanged.
     */
    private void updateAdapter(ArrayList<PartakePeopleListModel> list) {
        if (adapter == null) {
            models = new ArrayList<>();
            models.addAll(list);
            adapter = new PartakeListAdapter(view.getCurrentActivity(), models, view.getSelectType(), view.getType());
            view.getListView().setAdapter(adapter);
            SelectPeopleManger.getInstance().addListener(adapter);
        } else {
            models.clear();
            models.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 已选中的处理成已选中状态
     */
    private void markSelected(ArrayList<PartakePeopleListModel> list) {
        // Each model is compared by id with every selected entry. On a match, canDelete is copied
        // and selected is set. Models with no match keep whatever flags they arrived with.
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList<BaseSelectedData> selectList = SelectPeopleManger.getInstance().getDataList(view.getSelectType());
        if (selectList == null || selectList.size() == 0) {
            return;
        }
        for (PartakePeopleListModel model : list) {
            for (BaseSelectedData selectedData : selectList) {
                if (selectedData.getId().equals(model.getId())) {
                    model.setCanDelete(selectedData.canDelete());
                    model.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * 提交参与人
     */
    public void submitParticipants(long scheduleId, List<ScheduleParticipant> participants, NetworkRequestCallBack callBack) {
        // Returns without ever calling callBack when there is nothing to submit, so a caller
        // waiting on the callback must check first.
        if (participants == null || participants.size() == 0) {
            return;
        }
        request.forwardSchedule(scheduleId, participants, callBack);
    }

    /**
     * 构造参与人数组
     */
    public ArrayList<ScheduleParticipant> buildParticipants() {
        // Returns null when nothing is selected, but an empty list when every selected entry has
        // canDelete false. For example, 3 selected with 1 locked yields 2 participants. Every
        // selected entry must be a PartakePeopleListModel or the cast throws ClassCastException.
        ArrayList<ScheduleParticipant> participants = new ArrayList<>();
        ArrayList<BaseSelectedData> selectedList = SelectPeopleManger.getInstance().getDataList(view.getSelectType());
        if (selectedList == null || selectedList.size() == 0) {
            return null;
        }
        for (BaseSelectedData selectedData : selectedList) {
            if (!selectedData.canDelete()) {
                // 不可编辑的过滤
                continue;
            }
            PartakePeopleListModel model = (PartakePeopleListModel) selectedData;
            ScheduleParticipant participant = new ScheduleParticipant();
            participant.setUserId(model.getUserId());
            participant.setUserName(model.getLoginName());
            // Every participant built here gets userType 1.
            participant.setUserType(1);
            participants.add(participant);
        }
        return participants;
    }

    /**
     * Unlike buildParticipants, this includes entries that cannot be deleted. The array length
     * equals the selection size, in the manager's order, and the array is empty when nothing is
     * selected.
     */
    public String[] getSelectedNames() {
        ArrayList<BaseSelectedData> selectList = SelectPeopleManger.getInstance().getDataList(view.getSelectType());
        if (selectList == null || selectList.size() == 0) {
            return new String[0];
        }
        int i = 0;
        String[] result = new String[selectList.size()];
        for (BaseSelectedData data : selectList) {
            PartakePeopleListModel model = (PartakePeopleListModel) data;
            result[i] = model.getRealName();
            i++;
        }
        return result;
    }

    /**
     * If no non-empty result has loaded yet, adapter is still null and null is what gets passed.
     */
    public void unregisterListener() {
        SelectPeopleManger.getInstance().removeListener(adapter);
    }

}
