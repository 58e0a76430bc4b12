/*
 * Plain data bean for one native view request: a top level with the view's kind, content and text
 * settings, three nested beans for position, style and placeholder style, and the ConfirmType enum
 * that turns the confirmType text into a fixed value. Every field starts null, or false for
 * disabled, and no setter checks or converts its input, so readers must handle missing and
 * non-numeric text. All nested beans implement Serializable as well, which serializing the whole
 * model needs.
 */
package com.baidu.hybrid.model;

import java.io.Serializable;
import java.util.List;

/**
 * A native view that a page places over its web content (createView, updateView, destroyView),
 * as the page sends it. Numbers come as text, as the page writes them.
 */
public class NaviewActionModel implements Serializable {
    /**
     * Stored as given; nothing checks it against known kinds.
     */
    private String nativeType;
    private String patchId;
    /**
     * Null when no position is set; each value inside is text, so a reader parses "10" itself and
     * must handle null or text such as "10px".
     */
    private PositionBean position;
    private StyleBean style;
    private PlaceholderStyleBean placeholderStyle;
    /**
     * Separate from nativeType; stored as given.
     */
    private String type;
    /**
     * Text for ConfirmType.getByName; a name that method does not know gives null there, not a
     * default such as DONE.
     */
    private String confirmType;
    private String value;
    private String placeholder;
    /**
     * Integer.parseInt throws on null or "", so check before converting.
     */
    private String maxlength;
    private String cursorSpacing;
    private String cursor;
    /**
     * selectionStart and selectionEnd are independent texts; nothing here keeps start at or below
     * end.
     */
    private String selectionStart;
    private String selectionEnd;
    /**
     * Primitive, so a value never set reads as false.
     */
    private boolean disabled;
    /**
     * bindinput, bindconfirm and bindblur are stored as plain strings, and this class never reads
     * them.
     */
    private String bindinput;
    private String bindconfirm;
    private String bindblur;

    public String getNativeType() {
        return nativeType;
    }

    public void setNativeType(String nativeType) {
        this.nativeType = nativeType;
    }

    public String getPatchId() {
        return patchId;
    }

    public void setPatchId(String patchId) {
        this.patchId = patchId;
    }

    public PositionBean getPosition() {
        return position;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public PlaceholderStyleBean getPlaceholderStyle() {
        return placeholderStyle;
    }

    public void setPlaceholderStyle(PlaceholderStyleBean placeholderStyle) {
        this.placeholderStyle = placeholderStyle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConfirmType() {
        return confirmType;
    }

    public void setConfirmType(String confirmType) {
        this.confirmType = confirmType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getCursorSpacing() {
        return cursorSpacing;
    }

    public void setCursorSpacing(String cursorSpacing) {
        this.cursorSpacing = cursorSpacing;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getSelectionStart() {
        return selectionStart;
    }

    public void setSelectionStart(String selectionStart) {
        this.selectionStart = selectionStart;
    }

    public String getSelectionEnd() {
        return selectionEnd;
    }

    public void setSelectionEnd(String selectionEnd) {
        this.selectionEnd = selectionEnd;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getBindinput() {
        return bindinput;
    }

    public void setBindinput(String bindinput) {
        this.bindinput = bindinput;
    }

    public String getBindconfirm() {
        return bindconfirm;
    }

    public void setBindconfirm(String bindconfirm) {
        this.bindconfirm = bindconfirm;
    }

    public String getBindblur() {
        return bindblur;
    }

    public void setBindblur(String bindblur) {
        this.bindblur = bindblur;
    }

    /**
     * Place and size of the view in dp, relative to the page.
     */
    public static class PositionBean implements Serializable {
        /**
         * All four are text and may each be null on its own.
         */
        private String left;
        private String top;
        private String width;
        private String height;

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        @Override
        public String toString() {
            // Brace form, e.g. {left=10, top=20, width=100, height=null}; a missing value prints
            // as null.
            return "{left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + "}";
        }
    }

    /**
     * Text style of the view.
     */
    public static class StyleBean implements Serializable {
        private String color;
        private String fontSize;
        private String textAlign;
        /**
         * One string per padding value; the setter keeps the list by reference, so later changes
         * to the caller's list show here.
         */
        private List<String> padding;
        private String backgroundColor;
        /**
         * Text like the other fields; nothing limits it to a range.
         */
        private String alpha;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getTextAlign() {
            return textAlign;
        }

        public void setTextAlign(String textAlign) {
            this.textAlign = textAlign;
        }

        public List<String> getPadding() {
            return padding;
        }

        public void setPadding(List<String> padding) {
            this.padding = padding;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Style of the placeholder text.
     */
    public static class PlaceholderStyleBean implements Serializable {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * The keyboard's action button, by the page's name for it.
     */
    public enum ConfirmType {
        SEND("send"),
        SEARCH("search"),
        NEXT("next"),
        GO("go"),
        DONE("done");

        /**
         * The lowercase text the page uses, distinct from the constant's name().
         */
        private final String name;

        ConfirmType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The type with this name, or null for an unknown or missing name.
         */
        public static ConfirmType getByName(String name) {
            // Exact, case-sensitive comparison: "search" gives SEARCH, "SEARCH" gives null.
            // Calling equals on the constant's own name makes a null argument return null instead
            // of throwing.
            for (ConfirmType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
