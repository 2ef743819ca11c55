package renrodex.lxf.com.Utils;

import java.util.Map;

/**
 * The answer of PayTask.payV2: "9000" in resultStatus means the payment went through.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * A null map leaves both values null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
