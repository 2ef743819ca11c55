package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Stand-in for Alipay's DataReportService (mRPC service interface): reportData sends one report and
 * answers its result. Called through an h proxy.
 */
public interface DataReportService {

    DataReportResult reportData(DataReportRequest request);
}
