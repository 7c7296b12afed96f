/*
 * Carries an adviser's WeChat account and the URL of its QR code image.
 */
package com.nortevio.httpprovider.data;

public class AdviserWechat {
    public String wechat;
    public String qrcodeUrl;
}
