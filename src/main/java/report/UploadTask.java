package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import util.StringUtils2;

/**
 * Runs one reportData call off the caller's thread and publishes the outcome in
 * ReportClient.lastResult, which upload() polls.
 */
final class UploadTask implements Runnable {
    final ReportClient         client;
    final DataReportRequest request;
    
    UploadTask(ReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }
    
    @Override
    public final void run() {
        try {
            ReportClient.lastResult = this.client.reportService.reportData(this.request);
        } catch (Throwable e) {
            ReportClient.lastResult = new DataReportResult();
            ReportClient.lastResult.success = false;
            ReportClient.lastResult.resultCode = "static data rpc upload error, " + StringUtils2.throwableToString(e);
            StringUtils2.throwableToString(e);
        }
    }
}
