/*
 * Gives RelationPeoplePresenter its context, content view and keyword, and is notified after each
 * page loads.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.content.Context;
import android.view.View;

public interface RelationPeopleView {
    View getContentView();

    String getKeyWord();

    void onLoadSuccess();

    Context getContext();
}
