package com.netease.nimlib.sdk.mixpush;

/** IM stand-in: the vendor push channels' keys. */
public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
    public String hwAppId;
    public String vivoCertificateName;
    public String oppoCertificateName;
    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
}
