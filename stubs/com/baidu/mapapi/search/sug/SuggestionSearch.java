// Stand-in for the Baidu map SDK's SuggestionSearch. The suggestion server can't be had: every request answers RESULT_NOT_FOUND with no suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.SearchAnswers;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    private boolean destroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null) {
            return false;
        }
        SearchAnswers.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    // Keyword and city are ignored, whereas the map SDK asks its server; here
                    // getAllSuggestions() of the answer stays null.
                    SuggestionResult result = new SuggestionResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
