/*
 * Checks that ReportClient delivers a data report and a log text to the test server and returns
 * the gateway's answer. Each test reads the server's lists inside synchronized(server) and
 * compares counts before and after, so entries left by other tests don't matter.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import renrodex.lxf.com.AppTestBase;

/** The report gateway client: reports and logs reach the stand-in gateway. */
public class ReportClientTest extends AppTestBase {

    private ReportClient client() {
        // Each test asks getInstance anew with the application context and a fixed key.
        return ReportClient.getInstance(RuntimeEnvironment.getApplication(), "report-test-key");
    }

    @Test
    public void uploadReturnsTheGatewaysResult() throws Exception {
        int before;
        synchronized (server) { before = server.reports.size(); }
        DataReportResult result = client().upload(new DataReportRequest());
        assertTrue(result.success);
        assertEquals("SUC000", result.resultCode);
        synchronized (server) { assertEquals(before + 1, server.reports.size()); }
    }

    @Test
    public void uploadLogReturnsSuccessAndRefusesBlank() throws Exception {
        // The log is sent trimmed at both ends, with \r\n turned into \n: "  crash at ExamMain
        // 0802\r\nline 2 " arrives as "crash at ExamMain 0802\nline 2".
        assertTrue(client().uploadLog("  crash at ExamMain 0802\r\nline 2 "));
        synchronized (server) {
            assertEquals("crash at ExamMain 0802\nline 2", server.logs.get(server.logs.size() - 1));
        }
        int before;
        synchronized (server) { before = server.logs.size(); }
        // Empty and all-space texts return false and nothing reaches the server.
        assertFalse(client().uploadLog(""));
        assertFalse(client().uploadLog("   "));
        synchronized (server) { assertEquals(before, server.logs.size()); }
    }
}
