// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: only what this project calls.
package cn.sharesdk.wechat.utils;

/** App-extend media: the extra info an app message carries. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
