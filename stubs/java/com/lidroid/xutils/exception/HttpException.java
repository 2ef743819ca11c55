package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (xUtils 2.x): handed to RequestCallBack.onFailure when a
 * request fails (no connection, or an answer outside 2xx).
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
