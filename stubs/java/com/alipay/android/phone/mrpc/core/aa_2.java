package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for Alipay mRPC's rpc config (obfuscated aa, here aa_2): holds the app key that
 * ReportClient sets; the h_2 proxies send it with each call (header "appKey").
 */
public class aa_2 {
    private String appKey;

    public void a(String appKey) {
        this.appKey = appKey;
    }

    String appKey() {
        return appKey;
    }
}
