/*
 * Collects the non-null result of each entity it receives and, on completion, hands them with the
 * params to the dispatcher's page status report if any were gathered. onError does nothing, so an
 * error leads to no report.
 */
package com.baidu.searchbox.unitedscheme;

import java.util.LinkedList;

import org.json.JSONObject;

import rx.Observer;

class ReportObserver implements Observer<Object> {
    UnitedSchemeMainDispatcher dispatcher;
    LinkedList results;
    JSONObject params;

    @Override
    public void onCompleted() {
        if(!results.isEmpty()) dispatcher.reportPageStatus(results, params);
    }

    @Override
    public void onNext(Object schemeEntity) {
        UnitedSchemeEntity entity = (UnitedSchemeEntity)schemeEntity;
        if(entity.result != null) {
            results.add(entity.result);
        }
    }

    @Override
    public void onError(Throwable error) {
    }

}
