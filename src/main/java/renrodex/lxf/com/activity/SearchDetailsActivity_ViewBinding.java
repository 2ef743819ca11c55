/*
 * Binds SearchDetailsActivity's title and list fields to the inflated layout, and sends back-view
 * clicks to onClick through a debouncing listener. unbind clears both fields and the listener. A
 * second call throws because the target is already null.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class SearchDetailsActivity_ViewBinding implements Unbinder {
  private SearchDetailsActivity target;

  private View btvBackView;

  /**
   * The single-argument form searches the activity's whole decor view.
   */
  @UiThread
  public SearchDetailsActivity_ViewBinding(SearchDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDetailsActivity_ViewBinding(final SearchDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change shows up at bind time instead of later.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.lvSearchDetails = Utils.findRequiredViewAsType(source, R.id.lv_search_details, "field 'lvSearchDetails'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onClick'");
    btvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.lvSearchDetails = null;

    // Removing the listener drops its reference to the activity, so the unbound screen is not kept
    // alive.
    btvBackView.setOnClickListener(null);
    btvBackView = null;
  }
}
