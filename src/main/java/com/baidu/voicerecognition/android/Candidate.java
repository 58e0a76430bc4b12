/*
 * A mutable holder for one recognized text. Its toString is the text itself, so it returns null if
 * the word was set to null.
 */
package com.baidu.voicerecognition.android;

/**
 * One recognized text.
 */
public class Candidate implements NoProGuard {
    private String word;

    public Candidate(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return word;
    }
}
