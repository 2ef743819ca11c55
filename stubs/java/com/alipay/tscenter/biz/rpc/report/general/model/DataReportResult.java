package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for Alipay's DataReportResult (mRPC model): the answer of DataReportService.reportData,
 * filled by the h proxy from the gateway's JSON object, or built by UploadTask on failure.
 */
public class DataReportResult {
    public boolean success;
    public String resultCode;
}
