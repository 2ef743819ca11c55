package renrodex.lxf.com.adapter.examadapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The two rows of a true/false question, {"0": "对"} and {"1": "错"}. Only the value is shown,
 * and the row at selectIndex is marked.
 */
public class PanDuanAdapter extends DanXuanAdapter {

    public PanDuanAdapter(List<Map<String, String>> lists, Context context) {
        super(lists, context);
    }

    @Override
    String rowText(Map.Entry<String, String> entry) {
        return entry.getValue();
    }
}
