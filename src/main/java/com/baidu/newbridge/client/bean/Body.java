/*
 * Converts chat message bodies to and from JSON strings whose integer type field selects the kind:
 * 1 text, 2 audio, 3 image. parse reads a string into the matching subclass, and each subclass's
 * toJsonText writes the same type and keys back, so its output parses into the same kind of body.
 * Input that is not a JSON object, or whose type is missing or unknown, becomes a TextBody holding
 * the raw string.
 */
package com.baidu.newbridge.client.bean;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息体
 */
public abstract class Body {

    private static final int TYPE_TEXT  = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_IMAGE = 3;

    private static final String KEY_TYPE     = "type";
    private static final String KEY_CONTENT  = "content";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_FILE_URL = "file_url";
    private static final String KEY_PATH     = "path";

    /**
     * 解析消息体 JSON，无法解析时按文字消息处理
     *
     * @return body 实例
     */
    public static Body parse(String body) {
        // Example: {"type":2,"file_url":"a.mp3","duration":5} yields AudioBody(a.mp3, 5), while
        // {"type":9} falls through every branch and yields a TextBody whose content is that whole
        // JSON string.
        try {
            JSONObject json = new JSONObject(body);
            // optInt gives 0 when the type key is absent or not a number, and 0 matches no branch.
            int type = json.optInt(KEY_TYPE);
            if (type == TYPE_TEXT) {
                // Missing keys read as empty strings through optString and as 0 through optLong,
                // so a sparse body still parses into its kind.
                String content = json.optString(KEY_CONTENT);
                return new TextBody(content);
            } else if (type == TYPE_AUDIO) {
                String fileUrl = json.optString(KEY_FILE_URL);
                long duration = json.optLong(KEY_DURATION);
                return new AudioBody(fileUrl, duration);
            } else if (type == TYPE_IMAGE) {
                ImageBody imageBody = new ImageBody();
                imageBody.setUrl(json.optString(KEY_FILE_URL));
                imageBody.setPath(json.optString(KEY_PATH));
                return imageBody;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both after a JSONException and after an unknown type, so plain text stored
        // without JSON still displays as text.
        return new TextBody(body);
    }

    /**
     * @return jsontext
     */
    public abstract String toJsonText();

    /**
     * 文字消息体
     */
    public static class TextBody extends Body {

        private final String mContent;

        public TextBody(String content) {
            this.mContent = content;
        }

        public String getContent() {
            return mContent;
        }

        @Override
        public String toJsonText() {
            // For TextBody("hi") this produces {"type":1,"content":"hi"}, which parse turns back
            // into a TextBody with content hi.
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_TYPE, TYPE_TEXT);
                json.put(KEY_CONTENT, mContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

    }

    /**
     * 音频消息体
     */
    public static class AudioBody extends Body {

        private final String mFileUrl;
        private final long   mDuration;

        public AudioBody(String fileUrl, long duration) {
            this.mFileUrl = fileUrl;
            this.mDuration = duration;
        }

        public String getFileUrl() {
            return mFileUrl;
        }

        public long getDuration() {
            return mDuration;
        }

        @Override
        public String toJsonText() {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_TYPE, TYPE_AUDIO);
                json.put(KEY_FILE_URL, mFileUrl);
                json.put(KEY_DURATION, mDuration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        public boolean isPlaying() {
            return false;
        }

    }

    /**
     * 图片消息体
     */
    public static class ImageBody extends Body {
        private String mFileUrl;
        private String mPath;

        public ImageBody() {

        }

        public void setUrl(String url) {
            mFileUrl = url;
        }

        public void setPath(String path) {
            mPath = path;
        }

        public String getFileUrl() {
            return mFileUrl;
        }

        public String getPath() {
            return mPath;
        }

        /**
         * Needs mPath to be set first; new File(null) throws NullPointerException.
         */
        public File getLocalFile() {
            return new File(mPath);
        }

        @Override
        public String toJsonText() {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_TYPE, TYPE_IMAGE);
                // Writes path alongside file_url so parse can restore both fields of the image
                // body.
                json.put(KEY_PATH, mPath);
                json.put(KEY_FILE_URL, mFileUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

}
