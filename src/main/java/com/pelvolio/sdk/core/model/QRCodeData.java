/*
 * Pairs a code string with a QR image URL; the two are independent strings, each null until set.
 */
package com.pelvolio.sdk.core.model;

/**
 * 登录二维码：code 用于检测是否登录
 */
public class QRCodeData {

    private String code;
    private String qrCodeUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
