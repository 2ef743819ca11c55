package com.alipay.tscenter.biz.rpc.deviceFp;

/**
 * Stand-in for Alipay's BugTrackMessageService (mRPC service interface): logCollect sends a log
 * text and answers the gateway's JSON text (e.g. {"success":true}). Called through an h proxy.
 */
public interface BugTrackMessageService {

    String logCollect(String log);
}
