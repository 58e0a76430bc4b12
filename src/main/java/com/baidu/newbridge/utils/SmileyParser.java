package com.baidu.newbridge.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces. In text a face is written "[face_NN]" (NN from 00 to 80); on the web it is an
 * image with a face id (the number) under resource/img/face/. This parser turns face texts into
 * pictures for display, and knows each face's id, description and web address.
 */
public class SmileyParser {

    public static final int FACE_COUNT = 81;

    private static final Pattern FACE_PATTERN = Pattern.compile("\\[face_\\d{2}\\]");

    private static final Pattern WEB_IMG_PATTERN = Pattern.compile("\\[WEB_IMG_URL=([\\s\\S]*?)WEB_IMG\\]",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern WEB_TEXT_PATTERN = Pattern.compile(
            "\\[WEB_TEXT_URL=([\\s\\S]*?)\\[Text=([\\s\\S]*?)\\s?TEXT_URL\\]", Pattern.CASE_INSENSITIVE);

    private static SmileyParser instance;

    private static Context appContext;

    private final List<EmojiObject> emojiObjects = new ArrayList<>();

    private final HashMap<String, EmojiObject> textToEmoji = new HashMap<>();

    private final HashMap<String, String> codeToTextMap = new HashMap<>();

    private final HashMap<String, String> textToCodeMap = new HashMap<>();

    private final HashMap<String, String> textToDescMap = new HashMap<>();

    /**
     * One face: its text in messages and its picture (a drawable resource, or a drawn dot when
     * there is none).
     */
    public static class EmojiObject {

        private final String text;

        private final int resId;

        private Drawable drawable;

        public EmojiObject(String text, int resId) {
            this.text = text;
            this.resId = resId;
        }

        public String getText() {
            return text;
        }

        public int getResId() {
            return resId;
        }

        public Drawable getDrawable() {
            if (drawable == null) {
                if (resId != 0 && appContext != null) {
                    drawable = ContextCompat.getDrawable(appContext, resId);
                } else {
                    ShapeDrawable dot = new ShapeDrawable(new OvalShape());
                    int index = Math.max(0, faceNumber(text));
                    dot.getPaint().setColor(Color.HSVToColor(new float[]{(index * 37) % 360, 0.6f, 0.95f}));
                    dot.setIntrinsicWidth(48);
                    dot.setIntrinsicHeight(48);
                    drawable = dot;
                }
            }
            return drawable;
        }
    }

    /**
     * Must run once before getInstance (the application does it at start).
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new SmileyParser();
        }
    }

    public static synchronized SmileyParser getInstance() {
        if (instance == null) {
            instance = new SmileyParser();
        }
        return instance;
    }

    private SmileyParser() {
        for (int i = 0; i < FACE_COUNT; i++) {
            String text = faceText(i);
            String code = String.valueOf(i);
            EmojiObject emoji = new EmojiObject(text, 0);
            emojiObjects.add(emoji);
            textToEmoji.put(text, emoji);
            codeToTextMap.put(code, text);
            textToCodeMap.put(text, code);
            textToDescMap.put(text, "表情" + code);
        }
    }

    private static String faceText(int index) {
        return String.format(java.util.Locale.ROOT, "[face_%02d]", index);
    }

    /**
     * NN of "[face_NN]", or -1 for other text.
     */
    static int faceNumber(String text) {
        if (text == null || !FACE_PATTERN.matcher(text).matches()) {
            return -1;
        }
        return Integer.parseInt(text.substring(6, 8));
    }

    public List<EmojiObject> getEmojiObjects() {
        return Collections.unmodifiableList(emojiObjects);
    }

    /**
     * Face id (the web's data-face-id, also the face's image name) to face text.
     */
    public HashMap<String, String> getCodeToTextMap() {
        return codeToTextMap;
    }

    public HashMap<String, String> getTextToCodeMap() {
        return textToCodeMap;
    }

    public HashMap<String, String> getTextToDescMap() {
        return textToDescMap;
    }

    /**
     * Face text to the address of the face's image on the current web server.
     */
    public HashMap<String, String> getTextToUrlMap() {
        HashMap<String, String> map = new HashMap<>();
        String base = DebugSetConfig.getInstance().getCurrentWebUrl();
        for (String text : textToCodeMap.keySet()) {
            map.put(text, base + "resource/img/face/" + textToCodeMap.get(text) + ".gif");
        }
        return map;
    }

    /**
     * The text with each known face shown as its picture.
     */
    public CharSequence parseEmoji(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text == null ? "" : text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            EmojiObject emoji = textToEmoji.get(matcher.group());
            if (emoji == null) {
                continue;
            }
            Drawable drawable = emoji.getDrawable().getConstantState().newDrawable().mutate();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Puts the face at the cursor of the input, shown as its picture.
     */
    public void insertEmoji(EditText editText, EmojiObject emoji) {
        if (editText == null || emoji == null || TextUtils.isEmpty(emoji.getText())) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), parseEmoji(emoji.getText()));
    }

    /**
     * The text with the inline web markup made plain: an image tag becomes its address, a link
     * tag its text (or its address when it has no text).
     */
    public CharSequence replaceWebTags(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        Matcher images = WEB_IMG_PATTERN.matcher(text);
        while (images.find()) {
            images.appendReplacement(result, Matcher.quoteReplacement(images.group(1).trim()));
        }
        images.appendTail(result);
        String withoutImages = result.toString();
        result = new StringBuffer();
        Matcher links = WEB_TEXT_PATTERN.matcher(withoutImages);
        while (links.find()) {
            String label = links.group(2).trim();
            links.appendReplacement(result, Matcher.quoteReplacement(
                    label.isEmpty() ? links.group(1).trim() : label));
        }
        links.appendTail(result);
        return result.toString();
    }
}
