package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils' HttpRequest (xUtils 2.x); only its HttpMethod enum is used (SettingActivity
 * sends a PUT).
 */
public class HttpRequest {

    public enum HttpMethod {
        PUT
    }
}
