/*
 * Handed to onJsPrompt; confirm passes value back as the prompt's answer.
 */
package com.baidu.hybrid.context.webcore;

/**
 * Answers a JavaScript prompt; the bridge returns its responses through it.
 */
public interface IJsPromptResultProxy {

    void confirm(String value);
}
