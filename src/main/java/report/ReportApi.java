package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * What ReportClient offers: upload a report (waiting for its result) and upload a log text.
 */
public interface ReportApi {

    DataReportResult upload(DataReportRequest request) throws InterruptedException;

    boolean uploadLog(String logInfo) throws JSONException;
}
