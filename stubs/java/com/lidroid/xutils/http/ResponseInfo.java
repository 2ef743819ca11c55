package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' ResponseInfo (xUtils 2.x): the answer handed to RequestCallBack.onSuccess;
 * {@code result} is the response body decoded as text.
 */
public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
