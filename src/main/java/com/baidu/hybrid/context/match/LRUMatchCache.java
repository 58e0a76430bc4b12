/*
 * Decides whether a host fits a rule, computing each distinct rule-and-host pair once and then
 * answering from a bounded static cache shared by every caller; a null rule or host answers false
 * and is never cached.
 */
package com.baidu.hybrid.context.match;

import android.util.LruCache;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Matches hosts against the security link rules, remembering recent answers. A rule is a regular
 * expression over the whole host; a rule that is not one matches its own text only.
 */
public class LRUMatchCache {

    private static final int MAX_SIZE = 100;

    /**
     * Holds at most 100 pairs; past that, the least recently used answer is evicted and recomputed
     * on its next request.
     */
    private static final LruCache<String, Boolean> RESULTS = new LruCache<String, Boolean>(MAX_SIZE);

    private LRUMatchCache() {
    }

    public static boolean getMatchRes(String rule, String host) {
        if (rule == null || host == null) {
            return false;
        }
        // The newline keeps pairs apart: rule "a.b" with host "c" gives a different key from rule
        // "a" with host ".bc".
        String key = rule + "\n" + host;
        Boolean result = RESULTS.get(key);
        if (result == null) {
            result = match(rule, host);
            RESULTS.put(key, result);
        }
        return result;
    }

    private static boolean match(String rule, String host) {
        try {
            // matches() needs the whole host to fit: rule "a.com" fails on "b.a.com", and its "."
            // matches any character, so "aXcom" passes.
            return Pattern.compile(rule).matcher(host).matches();
        } catch (PatternSyntaxException e) {
            return rule.equals(host);
        }
    }
}
