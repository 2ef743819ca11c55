package report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import util.StringUtils2;

/**
 * Keeps one process-wide instance holding the remote service proxies. Each upload waits for the
 * result of its own UploadTask.
 */
public final class ReportClient implements ReportApi {
    private static ReportClient instanse = null;
    private w         rpcFactory                    = null;
    private BugTrackMessageService bugTrackService = null;
    
    DataReportService reportService = null;
    
    private ReportClient(Context context, String appKey) {
        // set rpc config
        aa rpcConfig = new aa();
        rpcConfig.a(appKey);
        this.rpcFactory = new h(context);
        // get remote rpc service proxy
        bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcConfig);
        reportService = this.rpcFactory.a(DataReportService.class, rpcConfig);
    }
    
    /**
     * Only the first call's context and appKey take effect; later calls return the existing
     * instance whatever they pass. Synchronized so two first calls cannot build two instances.
     */
    public static synchronized ReportClient getInstance(Context context, String appKey) {
        if (instanse == null) {
            instanse = new ReportClient(context, appKey);
        }
        return instanse;
    }
    
    @Override
    public final DataReportResult upload(DataReportRequest request) throws InterruptedException {
        UploadTask task = null;
        if (reportService != null) {
            int timeout = 300000;
            task = new UploadTask(this, request);
            new Thread(task).start();
            // poll until this upload's thread has stored its result or the timeout runs out; an
            // earlier or concurrent upload's result is not taken for it
            while (task.result == null && timeout >= 0) {
                Thread.sleep(50);
                timeout -= 50;
            }
        }
        return task == null ? null : task.result;
    }
    
    @Override
    public final boolean uploadLog(String logInfo) throws JSONException {
        boolean success = false;
        if (!StringUtils2.isBlank(logInfo) && bugTrackService != null) {
            String resultStr = null;
            try {
                resultStr = bugTrackService.logCollect(StringUtils2.prepareLog(logInfo));
            } catch (Throwable e1) {
                resultStr = null;
            }
            success = !StringUtils2.isBlank(resultStr) ? (Boolean) new JSONObject(resultStr).get("success") : false;
        }
        return success;
    }
}
