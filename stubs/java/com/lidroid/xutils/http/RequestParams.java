package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' RequestParams (xUtils 2.x): the query-string parameters, the body and its
 * content type of one HttpUtils.send call.
 */
public class RequestParams {
    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private InputStreamUploadEntity bodyEntity;
    private String contentType;

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void setBodyEntity(InputStreamUploadEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Name/value pairs in the order they were added (read by HttpUtils). */
    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    public InputStreamUploadEntity getEntity() {
        return bodyEntity;
    }

    public String getContentType() {
        return contentType;
    }
}
