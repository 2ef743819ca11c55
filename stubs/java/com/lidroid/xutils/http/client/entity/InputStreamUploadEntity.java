package com.lidroid.xutils.http.client.entity;

import java.io.InputStream;

/**
 * Stand-in for xUtils' InputStreamUploadEntity (xUtils 2.x): a request body read from a stream of a
 * known length. No org.apache.http here: HttpUtils reads it through getContent/getContentLength.
 */
public class InputStreamUploadEntity {
    private final InputStream content;
    private final long length;

    public InputStreamUploadEntity(InputStream content, long length) {
        this.content = content;
        this.length = length;
    }

    public InputStream getContent() {
        return content;
    }

    /** The declared length; a negative value means "until the end of the stream". */
    public long getContentLength() {
        return length;
    }
}
