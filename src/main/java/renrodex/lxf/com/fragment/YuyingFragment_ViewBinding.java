/*
 * Binds YuyingFragment's record view and search view from its layout and throws at bind time if
 * either id is missing; unbind clears both fields and may run only once.
 */
package renrodex.lxf.com.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.RecordView;

public class YuyingFragment_ViewBinding implements Unbinder {
  private YuyingFragment target;

  @UiThread
  public YuyingFragment_ViewBinding(YuyingFragment target, View source) {
    this.target = target;

    target.mRecorfView = Utils.findRequiredViewAsType(source, R.id.recordView, "field 'mRecorfView'", RecordView.class);
    target.search_yuying = Utils.findRequiredView(source, R.id.search_yuying, "field 'search_yuying'");
  }

  @Override
  @CallSuper
  public void unbind() {
    YuyingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecorfView = null;
    target.search_yuying = null;
  }
}
