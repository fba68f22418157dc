package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's image object (old com.tencent.mm.sdk package, not served here).
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imageUrl;
}
