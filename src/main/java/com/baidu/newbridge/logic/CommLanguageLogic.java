/*
 * Keeps the app-wide common-language state: flat person and team node lists, a tree builder that
 * links nodes by parent id, and per-account pinned ("sticky") ids. requestList fetches every
 * category, caches the response JSON through saveCache and splits entries by category into
 * personNodes and teamNodes; loadCachedList replays the same split from that cache. Both post a
 * CommListEvent with a null list, so subscribers read the lists from this object. Sticky ids live
 * in an ordered list paired with a set, and both are persisted as JSON arrays in account-named
 * SharedPreferences. The constructor loads sticky ids for whichever user is current when it runs.
 */
package com.baidu.newbridge.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.CommLanguageEvent;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.CommLanguageAllDataEnty;
import com.baidu.newbridge.entity.CommLanguageEntity;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.GetCommLanguageAllRequest;
import com.baidu.newbridge.tracking.communicationtrackutils.CommunicationTrackUtils;
import com.baidu.newbridge.tracking.communicationtrackutils.TimeConsumingListener;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class CommLanguageLogic implements TimeConsumingListener {

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully constructed object.
     */
    private static volatile CommLanguageLogic instance;

    public CommLanguageLogic() {
        loadSticky(NewBridgeApplication.getInstance().getApplicationContext());
    }

    /**
     * Double-checked locking: the outer check skips the lock once created, and the inner check
     * stops two racing threads from each building an instance.
     */
    public static CommLanguageLogic getInstance() {
        if (instance == null) {
            synchronized (CommLanguageLogic.class) {
                if (instance == null) {
                    instance = new CommLanguageLogic();
                }
            }
        }
        return instance;
    }


    /**
     * Entries of category 0 go here and category 1 to teamNodes; any other category is dropped.
     */
    public ArrayList<CommLanguageNodeEnty> personNodes = new ArrayList<>();
    public ArrayList<CommLanguageNodeEnty> teamNodes = new ArrayList<>();

    // Removes from the highest index down so earlier indices stay valid.
    private void removeIndices(List<CommLanguageNodeEnty> list, ArrayList<Integer> removedIndices) {
        for (int i = removedIndices.size() - 1; i >= 0; --i) {
            list.remove(removedIndices.get(i).intValue());
        }
    }

    /**
     * Fallback for a missing cache entry; finding it makes loadCachedList return without touching
     * the lists.
     */
    public String defaultValue = "0";

    /**
     * Reads the cache under the account name plus "commword"; with an empty account name this is
     * just "commword", the same key saveCache falls back to. Any exception, such as bad JSON, is
     * printed and swallowed.
     */
    public void loadCachedList() {
        try {
            String jsonStr = PreferencesUtil.getString(AccountUtil.getAccountInstance().getCurrentUser().getAccount() + "commword", defaultValue);
            if (defaultValue.equals(jsonStr))
                return;
            Gson gson = new Gson();
            GetCommLanguageAllRequest.GetCommLangListAllResponse data = gson.fromJson(jsonStr,
                    GetCommLanguageAllRequest.GetCommLangListAllResponse.class);
            CommLanguageAllDataEnty[] dataList = data.data;
            // The lists are cleared only after parsing succeeds, so a bad cache leaves earlier
            // contents in place.
            personNodes.clear();
            teamNodes.clear();
            if (dataList != null) {
                for (CommLanguageAllDataEnty dataEnty : dataList) {
                    if (dataEnty.category == 0) {
                        addDataNodes(true, dataEnty);
                    } else if (dataEnty.category == 1) {
                        addDataNodes(false, dataEnty);
                    }
                }
                // The event is posted only when the cached data array is non-null.
                CommLanguageEvent.CommListEvent event = new CommLanguageEvent.CommListEvent(null);
                event.setSuccess(true);
                event.setFromNative(-1);
                event.setStatus(0);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success the event is always posted; isPost gates only the failure event. Both lists are
     * cleared before the response is checked, so a failure empties them.
     */
    public void requestList(final boolean isPost) {
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                personNodes.clear();
                teamNodes.clear();
                if (response != null && response.isSuccess()) {
                    GetCommLanguageAllRequest.GetCommLangListAllResponse allResponse = (GetCommLanguageAllRequest.GetCommLangListAllResponse) response;
                    // The full response is serialized so loadCachedList can read it back as the
                    // same response type.
                    String jsonStr = new Gson().toJson(allResponse);
                    saveCache(jsonStr);
                    if (allResponse.data != null) {
                        for (CommLanguageAllDataEnty dataEnty : allResponse.data) {
                            if (dataEnty.category == 0) {
                                addDataNodes(true, dataEnty);
                            } else if (dataEnty.category == 1) {
                                addDataNodes(false, dataEnty);
                            }
                        }
                    }
                    CommLanguageEvent.CommListEvent event = new CommLanguageEvent.CommListEvent(null);
                    event.setSuccess(true);
                    event.setFromNative(-1);
                    event.setStatus(0);
                    EventBus.getDefault().post(event);
                } else {
                    CommLanguageEvent.CommListEvent event = new CommLanguageEvent.CommListEvent(null);
                    event.setSuccess(false);
                    event.setFromNative(-1);
                    if (response != null) {
                        event.setStatusInfo(response.getStatusInfo());
                    }
                    if (isPost) {
                        EventBus.getDefault().post(event);
                    }
                }
            }
        };
        new GetCommLanguageAllRequest().startRequest(listener);
    }

    /**
     * Wraps each entity in a node with the file icon and appends it to one list in response order.
     * dataList must be non-null.
     */
    private void addDataNodes(boolean personCategory, CommLanguageAllDataEnty allDataEnty) {
        CommLanguageEntity[] datas = allDataEnty.dataList;
        for (int i = 0; i < datas.length; i++) {
            CommLanguageNodeEnty nodeEnty = new CommLanguageNodeEnty(datas[i]);
            nodeEnty.setRes(R.drawable.ic_context_file);
            if (personCategory) {
                personNodes.add(nodeEnty);
            } else {
                teamNodes.add(nodeEnty);
            }
        }
    }

    /**
     * A null string is ignored. With a non-empty account name the key is that name plus
     * "commword", otherwise "commword" alone.
     */
    final void saveCache(String jsonStr) {
        if(jsonStr == null){
            return;
        }
        if (!TextUtils.isEmpty(AccountUtil.getAccountInstance().getCurrentUser().getAccount())) {
            PreferencesUtil.putString(AccountUtil.getAccountInstance().getCurrentUser().getAccount() + "commword", jsonStr);
        } else {
            PreferencesUtil.putString("commword", jsonStr);
        }
    }


    // Builds the tree: root -> top-level items (teams under root, others under "ungrouped") -> two further levels.
    public CommLanguageNodeEnty buildTree(List<CommLanguageNodeEnty> objects) {
        // Sorts the caller's list in place by sortNumber parsed as an integer, ascending; for
        // example sortNumbers "3" and "1" give 3 - 1 = 2, so "1" comes first. A non-numeric
        // sortNumber throws NumberFormatException. The list is also emptied of the entries placed
        // on the first two levels.
        Collections.sort(objects, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareSortNumber((CommLanguageNodeEnty) o1, (CommLanguageNodeEnty) o2);
                    }

                    public int compareSortNumber(CommLanguageNodeEnty e1, CommLanguageNodeEnty e2) {
                        return Integer.valueOf(e1.getCommLanguageEntity().getSortNumber()).intValue()
                                - Integer.valueOf(e2.getCommLanguageEntity().getSortNumber()).intValue();
                    }
                }
        );

        // Placeholder root with id "0", type "2", sortNumber "-1" and parentId "0", in the
        // constructor's field order shown below.
        CommLanguageNodeEnty root = new CommLanguageNodeEnty(
                new CommLanguageEntity(
                        "0",
                        "0",
                        "0",
                        "2",
                        "根目录",
                        "1",
                        "-1",
                        "0",
                        "",
                        ""
                )
        );
        CommLanguageNodeEnty personNodeEnty = new CommLanguageNodeEnty(
                new CommLanguageEntity(
                        "0",
                        "0",
                        "0",
                        "2",
                        "未分组",
                        "1",
                        "-1",
                        "0",
                        "",
                        ""
                )
        );
        // The ungrouped node is attached before any team node, so it is always root's first child.
        personNodeEnty.setParent(root);
        personNodeEnty.isVarRoot = true;
        root.add(personNodeEnty);
        ArrayList<CommLanguageNodeEnty> first = new ArrayList<>();
        ArrayList<Integer> removedList = new ArrayList<>();
        // First level: entries whose parentId is "0". Each is rebuilt as a fresh node from a copy
        // of its entity fields, and the original node is later dropped from the list.
        for (int i = 0; i < objects.size(); i++) {
            CommLanguageEntity getalbleItem = objects.get(i).getCommLanguageEntity();
            String pid = getalbleItem.getParentId();
            if (pid.equals("0")) {

                CommLanguageNodeEnty obj = new CommLanguageNodeEnty(
                        new CommLanguageEntity(
                                getalbleItem.getId(),
                                getalbleItem.getUserId(),
                                getalbleItem.getSubUserId(),
                                getalbleItem.getType(),
                                getalbleItem.getTitle(),
                                getalbleItem.getApped(),
                                getalbleItem.getSortNumber(),
                                getalbleItem.getParentId(),
                                getalbleItem.getPoorContent(),
                                getalbleItem.getRichContent()
                        )
                );
                // Indices are gathered in ascending order, which removeIndices needs in order to
                // delete from the end.
                removedList.add(Integer.valueOf(i));
                if (obj.isTeam()) {
                    obj.setParent(root);
                    obj.isVarRoot = true;
                    root.add(obj);
                } else {
                    obj.setParent(personNodeEnty);
                    personNodeEnty.add(obj);
                }
                first.add(obj);
            }
        }
        removeIndices(objects, removedList);
        removedList.clear();
        ArrayList<CommLanguageNodeEnty> second = new ArrayList<>();
        // Second level: each first-level node claims the remaining entries whose parentId matches
        // its id. Because j restarts for each parent, the collected indices can be out of order;
        // for example, parents [A, B] over [b1, a1] give [1, 0].
        for (int i = 0; i < first.size(); i++) {
            for (int j = 0; j < objects.size(); j++) {
                CommLanguageNodeEnty objNode = objects.get(j);
                CommLanguageNodeEnty parentObjNode = first.get(i);
                if (objNode.getCommLanguageEntity().getParentId().equals(parentObjNode.getCommLanguageEntity().getId())) {
                    objNode.setParent(parentObjNode);
                    parentObjNode.add(objNode);
                    removedList.add(Integer.valueOf(j));
                    second.add(objNode);
                }
            }
        }
        // Sorting restores ascending order before removeIndices deletes from the highest index
        // down.
        Collections.sort(removedList);
        removeIndices(objects, removedList);
        // Third level: entries are attached to matching second-level nodes but not removed.
        // Entries whose parent is deeper, or not found, stay out of the tree.
        for (int i = 0; i < second.size(); i++) {
            for (int j = 0; j < objects.size(); j++) {
                CommLanguageNodeEnty objNode = objects.get(j);
                CommLanguageNodeEnty parentObjNode = second.get(i);
                if (objNode.getCommLanguageEntity().getParentId().equals(parentObjNode.getCommLanguageEntity().getId())) {
                    objNode.setParent(parentObjNode);
                    parentObjNode.add(objNode);
                }
            }
        }
        return root;
    }

    /**
     * Most recently pinned id first, because new ids are inserted at index 0. This list is what
     * gets persisted.
     */
    public List<String> personStickyList = new ArrayList<>();

    public List<String> teamStickyList = new ArrayList<>();
    /**
     * These sets mirror the lists for fast membership checks in isSticky and addStickyItem.
     */
    public Set<String> personStickySet = new HashSet<>();
    public Set<String> teamStickySet = new HashSet<>();

    /**
     * An id that is already pinned is ignored and nothing is saved. Otherwise only the affected
     * type is written back.
     */
    public void addStickyItem(Context context, String id, boolean isPersonType) {
        if (isPersonType) {
            if (!personStickySet.contains(id)) {
                personStickyList.add(0, id);
                personStickySet.add(id);
                saveSticky(context, isPersonType);
            }
        } else {
            // team type
            if (!teamStickySet.contains(id)) {
                teamStickyList.add(0, id);
                teamStickySet.add(id);
                saveSticky(context, isPersonType);
            }
        }

    }

    /**
     * Saves even when the id was not pinned. List.remove(Object) drops the first matching id.
     */
    public void removeStickyItem(Context context, String id, boolean isPersonType) {
        if (isPersonType) {
            personStickySet.remove(id);
            personStickyList.remove(id);
        } else {
            teamStickySet.remove(id);
            teamStickyList.remove(id);
        }
        saveSticky(context, isPersonType);

    }

    public boolean isSticky(String id, boolean isPersonType) {
        if (isPersonType) {
            return personStickySet.contains(id);
        } else {
            return teamStickySet.contains(id);
        }
    }

    /**
     * The preferences file is named after the account plus "STICKY_COMMON_LANGUAGE", and the key
     * adds "_PERSON" or "_TEAM". With no current user nothing is written. commit writes
     * synchronously.
     */
    public void saveSticky(Context context, boolean isPersonType) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        String typeKey = isPersonType ? "_PERSON" : "_TEAM";
        if (user != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    user.getAccount() + "STICKY_COMMON_LANGUAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            JSONArray array = new JSONArray();
            if (isPersonType) {
                Iterator<String> iterator = personStickyList.iterator();
                while (iterator.hasNext()) {
                    array.put(iterator.next());
                }
            } else {
                Iterator<String> iterator = teamStickyList.iterator();
                while (iterator.hasNext()) {
                    array.put(iterator.next());
                }
            }
            editor.putString(user.getAccount() + "STICKY_COMMON_LANGUAGE" + typeKey, array.toString());
            editor.commit();
        }
    }



    /**
     * Each type is parsed in its own try, so a bad person array does not stop the team array from
     * loading; ids read before a failure are kept. The lists are replaced outright, while the sets
     * are only added to. With no user, both lists become empty.
     */
    public void loadSticky(Context context) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        List<String> personStickListStr = new ArrayList<>();
        List<String> teamStickListStr = new ArrayList<>();
        if (user != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    user.getAccount() + "STICKY_COMMON_LANGUAGE", Context.MODE_PRIVATE);
            try {
                JSONArray personStickArray = new JSONArray(sp.getString(user.getAccount() + "STICKY_COMMON_LANGUAGE" +
                        "_PERSON", "[]"));
                for (int i = 0; i < personStickArray.length(); i++) {
                    personStickListStr.add(personStickArray.getString(i));
                    personStickySet.add(personStickArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray teamStickArray = new JSONArray(sp.getString(user.getAccount() + "STICKY_COMMON_LANGUAGE" +
                        "_TEAM", "[]"));
                for (int i = 0; i < teamStickArray.length(); i++) {
                    teamStickListStr.add(teamStickArray.getString(i));
                    teamStickySet.add(teamStickArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        personStickyList = personStickListStr;
        teamStickyList = teamStickListStr;
    }

    /**
     * Ends timing when trackUtils is given; the Integer argument is ignored.
     */
    public void trackTimeConsumingEnd(CommunicationTrackUtils commonTrackUtils, Integer ch) {
        if (commonTrackUtils != null) {
            commonTrackUtils.trackEnd();
        }
    }

    @Override
    public String getPageId(Integer integer) {
        // Returns the same page id whatever the argument.
        return "native_activity.SelectCommonWordsActivity";
    }


}
