/*
 * Prepares chat message text for display. HTML content is first rewritten by ContentParser, then
 * parseContent turns the text into a span string with emoji and web image spans. parseMessage
 * changes the message itself, while the build methods leave it untouched.
 */
package com.baidu.newbridge.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.view.ImageWebSpan;

/**
 * Turns chat text into what a message row shows: faces as pictures, web images and links as
 * their spans.
 */
public class ChatContentDisplayParser {

    /**
     * Rewrites a message whose content is still HTML into the inline markup the rows read.
     */
    public static void parseMessage(Message message) {
        if (message == null) {
            return;
        }
        String content = message.getContent();
        // Any text holding both "<" and ">" counts as HTML, so "1 < 2 > 0" is rewritten too.
        if (isHtml(content)) {
            message.setContent(ContentParser.formatContent(content));
        }
    }

    public static SpannableString buildDisplayText(Message message, TextView textView) {
        return parseContent(message == null ? null : message.getContent(), textView);
    }

    /**
     * For a received message; with parseHtml, content that is still HTML is rewritten first.
     */
    public static SpannableString buildReceivedDisplayText(Message message, TextView textView, boolean parseHtml) {
        String content = message == null ? null : message.getContent();
        // With parseHtml false, content is used as stored even if it holds markup.
        if (parseHtml && isHtml(content)) {
            content = ContentParser.formatContent(content);
        }
        return parseContent(content, textView);
    }

    public static SpannableString parseContent(String content, TextView textView) {
        // Null or empty content gives an empty string without calling the span parsers.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        // Emoji are parsed first; ImageWebSpan then receives the raw content as well as the parsed
        // spannable.
        SpannableString spannable = new SpannableString(SmileyParser.getInstance().parseEmoji(content));
        return ImageWebSpan.addImageSpan(textView, content, spannable, false);
    }

    private static boolean isHtml(String content) {
        return content != null && content.contains("<") && content.contains(">");
    }
}
