/*
 * Holds a recording's transcript as Gson maps it from JSON: a token and a list of segments under
 * the key messageDetailVos, each segment carrying start and end times, text, a name and a
 * timestamp. Every value stays a String exactly as received; nothing here parses, converts or
 * orders them.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 录音源文件类
 */
public class AudioTextModel implements Serializable {

    /**
     * messageDetailVos : [{"sn_start_time":"","sn_end_time":"","text":"","name":"","timestamp":""}]
     */
    @SerializedName("token")
    private String token;

    /**
     * Stays null when the JSON has no messageDetailVos key, so callers of getTextModels must
     * handle null as well as an empty list.
     */
    @SerializedName("messageDetailVos")
    private List<TextModel> mTextModels;

    public List<TextModel> getTextModels() {
        return mTextModels;
    }

    /**
     * One transcript segment. It implements Serializable because the outer class does and holds a
     * list of these; serializing the outer object fails if any element is not serializable.
     */
    public static class TextModel implements Serializable {
        /**
         * sn_start_time :
         * sn_end_time :
         * text :
         * name :
         * timestamp :
         */
        @SerializedName("sn_start_time")
        private String snStartTime;
        @SerializedName("sn_end_time")
        private String snEndTime;
        @SerializedName("text")
        private String text;
        @SerializedName("name")
        private String name;
        @SerializedName("timestamp")
        private String timestamp;

        public String getSnStartTime() {
            return snStartTime;
        }

        public void setSnStartTime(String snStartTime) {
            this.snStartTime = snStartTime;
        }

        public String getSnEndTime() {
            return snEndTime;
        }

        public void setSnEndTime(String snEndTime) {
            this.snEndTime = snEndTime;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
