/*
 * Answers a request for a list of hybrid card components through an asynchronous callback, serving
 * up-to-date local copies at once and syncing the rest from the server. cardsLoad checks the
 * request and compares each card's installed version with the server's. It batches the matching
 * cards into one success response and hands each remaining card to synchronizerCard. The sync
 * listener maps each outcome to a NativeResponse code; on a not-found result it retries the card
 * once, refreshing config first if no refresh has succeeded yet. The retry counter lives on each
 * SyncCard in the shared syncCards field, and the callback can fire several times for one request.
 */
package com.baidu.hybrid.context;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.sync.ServerCompSynchronizer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.ThreadPool;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentCardLoader {
    private static final String TAG = "srcomp_card_loader";

    private CompManager compManager;
    /**
     * Set only after a config refresh succeeds and shared by all cards of this loader, so once it
     * is true, later not-found retries sync again without refreshing.
     */
    private AtomicBoolean compCOnfigHasRef = new AtomicBoolean(false);
     /**
      * The caller's own list, kept so getSynCard can find a card's not-found counter during the
      * asynchronous sync; cardsLoad removes the cards it served locally, so afterwards it holds
      * only cards that went to sync.
      */
     private List<SyncCard> syncCards;


    public ComponentCardLoader() {
        this.compManager = ServiceManager.instance().compManager();
    }


    /**
     * Current cards go out together in one success response holding an array of card objects, and
     * each remaining card then gets its own response from synchronizerCard. A null callback
     * returns after the list has been stored; a null or empty list fails with 60011.
     */
    public void cardsLoad(List<SyncCard> cards, final BaseAction.AsyncCallback callback) {
        JSONArray jsonArray = new JSONArray();
        syncCards = cards;
        if (callback == null){
            return;
        }
        if (syncCards == null || syncCards.size() == 0) {
            callback.callback(NativeResponse.fail(60011, "illegal arges"));
            return;
        }
        for (int i = 0; i < syncCards.size(); i++) {
            SyncCard syncCard = syncCards.get(i);
            // An invalid entry fails the whole request and returns, so local matches found in
            // earlier iterations are never sent, although they were already removed from the list.
            if (syncCard == null || TextUtils.isEmpty(syncCard.cardId)) {
                callback.callback(NativeResponse.fail(60011, "illegal arges, id is null"));
                return;
            }
            Component component = compManager.queryComp(syncCard.cardId);
            // A local copy counts as current only if it validates, has a non-empty version and the
            // server record reports exactly the same version string; otherwise the card falls
            // through to sync.
            if (component != null && component.validate() && !TextUtils.isEmpty(component.getVersion())) {
                Component remote = compManager.queryServerComp(syncCard.cardId);
                if (remote != null && component.getVersion().equals(remote.getVersion())){
                    upDateOpenCardTime(component);
                    jsonArray.put(getReponseCard(component));
                    // Removing shifts the next card into index i, so i is stepped back; with [A,
                    // B] and A current, i goes from 0 to -1, then the loop's increment examines B
                    // at index 0.
                    syncCards.remove(i);
                    i--;
                }
            }
        }

        // No batch response is sent when nothing was current, so a request made only of outdated
        // cards gets only per-card sync responses.
        if (jsonArray.length() > 0){
            callback.callback(NativeResponse.success(jsonArray.toString()));
        }

        for (int i = 0; i < syncCards.size(); i++) {
            synchronizerCard(syncCards.get(i).cardId,callback);
        }
    }


    /**
     * Starts one server sync for the card and reports its outcome through the callback; the
     * not-found branch calls it again to retry the same card.
     */
    private void synchronizerCard(final String id, final BaseAction.AsyncCallback callback){

        final CompSynchronizer synchronizer = compManager.getSynchronizer();
        synchronizer.sync(id, new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncProgressChanged(String compId, int current, long currentBytes,
                                              long totalBytes) {

            }

            @Override
            public void onSyncComplete(final String compId, boolean succeeded,
                                       ServerCompSynchronizer.SyncResult syncResult) {

                if (succeeded) {
                    Component newComponent = compManager.queryComp(compId);
                    if (newComponent == null){
                        callback.callback(new NativeResponse(80012, "sync cardcomponent failed",getReponseCardById(compId)));
                        return;
                    }
                    // A synced component that fails validation produces no callback at all.
                    if (newComponent.validate()) {
                        upDateOpenCardTime(newComponent);
                        callback.callback(NativeResponse.success(getSingleJsonArray(getReponseCard(newComponent))));
                    }
                } else {
                    switch (syncResult.getSyncState()) {
                        case FAIL:
                            callback.callback(new NativeResponse(80011, "cardcomponent download failed",getReponseCardById(compId)));
                            break;
                        case FAIL_ASSEMBLE:
                        case FAIL_PERSISTENCE:
                            Log.i(TAG,"同步失败了");
                            if (syncResult.getE() != null && !TextUtils.isEmpty(syncResult.getE().getMessage())) {
                                String error = syncResult.getE().getMessage();
                                // A failure message containing this text is reported as out of
                                // space (80013); every other assemble or persistence failure
                                // becomes 80012.
                                if (error.contains("No space")) {
                                    callback.callback(new NativeResponse(80013, "card assemble lessmemory",getReponseCardById(compId)));
                                    return;
                                }
                            }
                            callback.callback(new NativeResponse(80012, "card assemble fail",getReponseCardById(compId)));
                            break;
                        case FAIL_SERVER_ERR:
                            callback.callback(new NativeResponse(10011, "connect server failed",getReponseCardById(compId)));
                            break;
                        case FAIL_NOT_FOUND:
                            // The notfound counter allows one retry: the first not-found raises it
                            // from 0 to 1 and syncs again, and a second one reaches the else
                            // branch with 80014. A card missing from syncCards also gets 80014
                            // directly.
                            if (getSynCard(compId) != null && getSynCard(compId).notfound <= 0) {
                                getSynCard(compId).notfound++;
                                // Only a not-found that comes before any successful refresh in
                                // this loader refreshes config first; a failed refresh leaves the
                                // flag false, so another card may try again.
                                if (!compCOnfigHasRef.get()) {
                                    ServiceManager.instance().configService()
                                            .refresh(new ConfigService.RefreshListener() {
                                                @Override
                                                public void onRefresh(boolean isSuccess) {
                                                    if (isSuccess) {
                                                        compCOnfigHasRef.set(true);
                                                        synchronizerCard(compId,callback);
                                                    } else {
                                                        callback.callback(new NativeResponse(80014, "can not found this card ",getReponseCardById(compId)));
                                                    }
                                                }
                                            });
                                } else {
                                    synchronizerCard(compId,callback);
                                }

                            } else {
                                callback.callback(new NativeResponse(80014, "can not found this card ",getReponseCardById(compId)));
                            }
                            break;
                        // Only logged; no callback is sent for this state.
                        case FAIL_AND_RETRY:
                            Log.i(TAG,"卡片同步失败了，准备重试");
                            break;
                        default:
                            callback.callback(new NativeResponse(-1, "sync cardcomponent errorunknow",getReponseCardById(compId)));
                            Log.i(TAG,"同步失败了 default");
                            break;
                    }
                }
            }
        });
    }


    /**
     * Linear search by cardId over the cards still being synced; an empty id skips every entry and
     * yields null.
     */
    private SyncCard getSynCard(String id){
        for (int i = 0; i < syncCards.size(); i++) {
            SyncCard syncCard = syncCards.get(i);
            if (TextUtils.isEmpty(id)){
                continue;
            }
            if (id.equals(syncCard.cardId)){
                return syncCard;
            }
        }
        return null;
    }


    /**
     * Builds the success payload for one card, with the install directory as the base URI. A
     * JSONException is only printed, so a partly filled object can be returned.
     */
    private JSONObject getReponseCard(Component component){
        JSONObject cardJson = new JSONObject();
        try {
            cardJson.put("id", component.getID());
            cardJson.put("version",component.getVersion());
            cardJson.put("baseuri",component.getInstallDir());
            cardJson.put("config",component.getRawConfigJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardJson;
    }

    /**
     * Placeholder payload for failure responses: a one-element array holding the id with empty
     * version, baseuri and config, in the same shape as a success payload.
     */
    private JSONArray getReponseCardById(String id){
        JSONObject cardJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            cardJson.put("id", id);
            cardJson.put("version","");
            cardJson.put("baseuri","");
            cardJson.put("config","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(cardJson);
        return jsonArray;
    }

    private JSONArray getSingleJsonArray(JSONObject object){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(object);
        return jsonArray;
    }



    /**
     * Records the card's use on the thread pool, so the callback isn't held up by the update; any
     * exception from it is printed and dropped.
     */
    private void upDateOpenCardTime(final Component component){
        if (component == null){
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ServiceManager.instance().compManager().updateUsedTime(component);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }



    public static class SyncCard{
        String cardId;
        /**
         * Count of not-found sync results for this card, read and raised by the retry logic in
         * synchronizerCard.
         */
        int notfound;

        public SyncCard(String id) {
            this.cardId = id;
            notfound = 0;
        }

        /**
         * Two cards are equal when their cardIds match; a card with an empty id equals nothing,
         * not even itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (TextUtils.isEmpty(cardId)){
                return false;
            }
            SyncCard syncCard = (SyncCard) obj;
            return cardId.equals(syncCard.cardId);
        }
    }
}
