/*
 * Lists QR code states, each with an int code, a text key equal to its constant name and a display
 * message; fromText maps a text key back to its constant.
 */
package com.baidu.newbridge.home.model;

/**
 * ============================================================
 * 描述：二维码状态
 * <p>
 * ============================================================
 */

public enum QrCodeStatusEnum {

    NEW(-1, "NEW", "新建"),
    TIMEOUT(-2, "TIMEOUT", "二维码失效"),
    TO_BE_SCANNED(-3, "TO_BE_SCANNED", "等待扫描"),
    TO_BE_CONFIRMED(-4, "TO_BE_CONFIRMED", "等待确认"),
    CONFIRMED(0, "CONFIRMED", "已经确认"),
    INVALID_QRCODE(-5, "INVALID_QRCODE", "非爱番番的二维码"),
    CANCEL_QRCODE(-6, "CANCEL_QRCODE", "取消登陆");

    private Integer code;
    private String text;
    private String msg;

    QrCodeStatusEnum(int code, String text, String msg) {
        this.code = code;
        this.text = text;
        this.msg = msg;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Linear, case-sensitive scan of values(); returns null when nothing matches, including null
     * input or lowercase text such as "new".
     */
    public static QrCodeStatusEnum fromText(String text) {

        for (QrCodeStatusEnum qrCodeStatusEnum : QrCodeStatusEnum.values()) {
            if (qrCodeStatusEnum.getText().equals(text)) {
                return qrCodeStatusEnum;
            }
        }

        return null;
    }
}
