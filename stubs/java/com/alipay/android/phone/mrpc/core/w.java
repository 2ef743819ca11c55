package com.alipay.android.phone.mrpc.core;

/**
 * Stand-in for Alipay mRPC's rpc factory type (its obfuscated name w): a(service, config) gives a
 * proxy of the service interface whose calls go to the report gateway (see h).
 */
public abstract class w {

    public abstract <T> T a(Class<T> service, aa config);
}
