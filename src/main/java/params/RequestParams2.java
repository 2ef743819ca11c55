/*
 * Holds the fields of one request (app key, device, package, version, channel, business key,
 * timestamp, sign, payload and extra key/value pairs) as public fields. All accessors are private,
 * so other classes read and write the fields directly. The getters for appKey, bizKey, sign and
 * timestamp pass the value through StringUtils2.safeValue. The getters for payload and deviceId
 * return the raw field.
 */
package params;

import java.util.HashMap;
import java.util.Map;

import util.StringUtils2;

public final class RequestParams2 {
    public  String              appKey;
    public  String              deviceId;
    public  String              packageName;
    public  String              version;
    public  String              channel;
    public  String              bizKey;
    public  String              timestamp;
    public  String              sign;
    public  String              payload;
    /**
     * Extra key/value pairs; may be null until set, which getExtras covers.
     */
    public  Map<String, String> extras;
    
    private String getPayload() {
        return payload;
    }
    
    private void setPayload(String payload) {
        this.payload = payload;
    }
    
    private void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
    
    private String getAppKey() {
        return StringUtils2.safeValue(appKey);
    }
    
    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    
    private String getBizKey() {
        return StringUtils2.safeValue(bizKey);
    }
    
    private void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }
    
    private String getSign() {
        return StringUtils2.safeValue(sign);
    }
    
    private void setSign(String sign) {
        this.sign = sign;
    }
    
    private String getTimestamp() {
        return StringUtils2.safeValue(timestamp);
    }
    
    private void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * A null extras map yields a fresh empty HashMap that is not stored, so entries put into that
     * map are lost; only a map handed to setExtras persists.
     */
    private Map<String, String> getExtras() {
        return this.extras == null ? new HashMap<String, String>() : this.extras;
    }
    
    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    private String getDeviceId() {
        return deviceId;
    }
    
    private void setChannel(String channel) {
        this.channel = channel;
    }
    
    private void setVersion(String version) {
        this.version = version;
    }
    
    private void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
