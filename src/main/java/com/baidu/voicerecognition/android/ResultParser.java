/*
 * Collects recognition candidates from JSON replies into one shared list of lists, with every
 * public method holding the object's lock. startSession comes first for each session. Each parse
 * call then appends at most one list, and getCandidates hands out what has gathered.
 */
package com.baidu.voicerecognition.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's replies into candidate lists, one list per reply that carried content. A reply
 * holds {"result":{"err_no":..},"content":{"item":[texts, best first]}}; a confusion-network reply
 * ("cnresult") holds one array of alternatives per position.
 */
final class ResultParser {
    /**
     * One inner list per reply with content, in arrival order, each holding that reply's texts
     * best first.
     */
    private final List<List<Candidate>> candidates = new ArrayList<>();
    private String sessionId;

    /** A new session starts: the lists of an earlier one are dropped. */
    synchronized void startSession(String sessionId) {
        // The same id again keeps the lists, so replies of one session that arrive over several
        // calls add up; a first or different id starts empty.
        if (this.sessionId == null || !this.sessionId.equals(sessionId)) {
            candidates.clear();
        }
        this.sessionId = sessionId;
    }

    /**
     * Returns the field itself, so later parse calls change what the caller holds, and reading it
     * outside this lock can race with them.
     */
    synchronized List<List<Candidate>> getCandidates() {
        return candidates;
    }

    /** Returns the reply's err_no. */
    synchronized int parseResult(String sn, JSONObject reply) throws JSONException {
        // A missing "result" object throws JSONException, while a missing err_no reads as 0, so
        // such a reply counts as success.
        int errorCode = reply.getJSONObject("result").optInt("err_no");
        if (errorCode == 0 && reply.has("content")) {
            // A content without an item array, or with an empty one, adds no list.
            addItems(reply.getJSONObject("content").optJSONArray("item"));
        }
        return errorCode;
    }

    /** A batch of replies; the first error ends it and is returned. */
    synchronized int parseResults(String sn, JSONArray replies) throws JSONException {
        // Lists from replies before the failing one stay added: replies with err_no 0, 0 and 5 add
        // two lists and return 5.
        for (int i = 0; i < replies.length(); i++) {
            int errorCode = parseResult(sn, replies.getJSONObject(i));
            if (errorCode != 0) {
                return errorCode;
            }
        }
        return 0;
    }

    /** The best path through the confusion network (first alternative at each position) becomes one candidate. */
    synchronized void parseCnResult(String sn, JSONArray cnResult) throws JSONException {
        StringBuilder best = new StringBuilder();
        for (int i = 0; i < cnResult.length(); i++) {
            JSONArray alternatives = cnResult.getJSONArray(i);
            // An empty position adds nothing, so [["a","b"],[],["c"]] gives "ac"; an empty network
            // still adds one list holding an empty text.
            if (alternatives.length() > 0) {
                best.append(alternatives.getString(0));
            }
        }
        List<Candidate> list = new ArrayList<>();
        list.add(new Candidate(best.toString()));
        candidates.add(list);
    }

    private void addItems(JSONArray items) throws JSONException {
        if (items == null || items.length() == 0) {
            return;
        }
        List<Candidate> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(new Candidate(items.getString(i)));
        }
        candidates.add(list);
    }
}
