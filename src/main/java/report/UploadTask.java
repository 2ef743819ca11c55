/*
 * Runs one reportData call on its own thread and publishes the outcome in result, which
 * ReportClient.upload polls until it is non-null.
 */
package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import util.StringUtils2;

/**
 * Runs one reportData call off the caller's thread and publishes the outcome in its result,
 * which upload() polls.
 */
final class UploadTask implements Runnable {
    final ReportClient         client;
    final DataReportRequest request;
    /**
     * Volatile, so the polling thread sees the write made by this task's thread.
     */
    volatile DataReportResult result;
    
    UploadTask(ReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }
    
    @Override
    public final void run() {
        try {
            result = this.client.reportService.reportData(this.request);
        } catch (Throwable e) {
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + StringUtils2.throwableToString(e);
            result = failed;
        }
    }
}
