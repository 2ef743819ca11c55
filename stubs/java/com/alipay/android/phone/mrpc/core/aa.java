package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for Alipay mRPC's rpc config (its obfuscated name aa): holds the app key that
 * ReportClient sets; the h proxies send it with each call (header "appKey").
 */
public class aa {
    private String appKey;

    public void a(String appKey) {
        this.appKey = appKey;
    }

    String appKey() {
        return appKey;
    }
}
