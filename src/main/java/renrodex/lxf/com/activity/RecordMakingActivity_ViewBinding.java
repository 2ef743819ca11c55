/*
 * Connects RecordMakingActivity's annotated fields and its back-button handler to views in a
 * layout, and undoes that link on unbind. The constructor looks up each required view by id and
 * assigns it, then wires the back button to reg; unbind nulls those fields and removes the
 * listener, and can run only once.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class RecordMakingActivity_ViewBinding implements Unbinder {
  private RecordMakingActivity target;

  private View btvBackView;

  @UiThread
  public RecordMakingActivity_ViewBinding(RecordMakingActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordMakingActivity_ViewBinding(final RecordMakingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.no_bean = Utils.findRequiredView(source, R.id.no_bean, "field 'no_bean'");
    target.layout_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'layout_swipe_refresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    btvBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so quick double taps call reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordMakingActivity target = this.target;
    // target is cleared below, so a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.no_bean = null;
    target.layout_swipe_refresh = null;
    target.mRecyclerview = null;

    // Removing the listener drops its reference to the activity along with the stored view.
    btvBackView.setOnClickListener(null);
    btvBackView = null;
  }
}
