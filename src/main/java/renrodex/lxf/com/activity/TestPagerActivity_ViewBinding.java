/*
 * Binds TestPagerActivity's view fields to the views with matching ids in its window and routes
 * clicks on the back button to reg. unbind reverses this once: it nulls the fields, removes the
 * click listener and throws on a second call.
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

public class TestPagerActivity_ViewBinding implements Unbinder {
  private TestPagerActivity target;

  private View view2131558522;

  @UiThread
  public TestPagerActivity_ViewBinding(TestPagerActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPagerActivity_ViewBinding(final TestPagerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is not found in
    // source.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.no_bean = Utils.findRequiredView(source, R.id.no_bean, "field 'no_bean'");
    target.layout_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'layout_swipe_refresh'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    // The back button is kept in view2131558522 so unbind can remove its listener later.
    view2131558522 = view;
    // The debouncing listener filters out rapid repeat taps, so a quick double tap on back reaches
    // reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reg(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPagerActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.no_bean = null;
    target.layout_swipe_refresh = null;
    target.mRecyclerview = null;

    view2131558522.setOnClickListener(null);
    view2131558522 = null;
  }
}
