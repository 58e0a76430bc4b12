/*
 * Declares the clue transfer call and its callback, which gets a message either on completion
 * through onDataFinish or on failure through onDataNotAvailable.
 */
package com.baidu.newbridge.scrumdomain.communicate.model;

import com.baidu.newbridge.entity.ContactWay;

import java.util.List;

public interface CommunEditClueSource {

    void transferClue(String cacheKey, String sessionId, long sessionType, String extra, List<ContactWay> contacts, CommitCallBack callBack);

    interface CommitCallBack {
        void onDataFinish(String msg);

        void onDataNotAvailable(String msg);
    }
}
