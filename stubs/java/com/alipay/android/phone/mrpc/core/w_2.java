package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for Alipay mRPC's rpc factory type (obfuscated w, here w_2): a(service, config) gives a
 * proxy of the service interface whose calls go to the report gateway (see h_2).
 */
public abstract class w_2 {

    public abstract <T> T a(Class<T> service, aa_2 config);
}
