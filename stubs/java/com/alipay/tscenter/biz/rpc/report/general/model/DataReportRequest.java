package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for Alipay's DataReportRequest (mRPC model): the report ReportClient.upload passes on.
 * The app's code reads and sets none of its fields, so it has none; the h proxy sends the JSON
 * object of whatever fields it holds (here {}).
 */
public class DataReportRequest {
}
