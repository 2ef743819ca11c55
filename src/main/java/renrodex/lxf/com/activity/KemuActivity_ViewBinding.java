/*
 * Wires KemuActivity's expandable list, search box, layout and search view fields to views found
 * under a root view. Clicks on the search view, back button and search button all go to the single
 * reg method, which tells them apart by view id. The one-argument constructor uses the window's
 * decor view, so the content layout must already be set, and any id not found makes the lookup
 * throw. unbind nulls every field and listener set here and may be called once.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class KemuActivity_ViewBinding implements Unbinder {
  private KemuActivity target;

  private View viewSearch;

  private View viewBtvBack;

  private View viewBtvSearch;

  @UiThread
  public KemuActivity_ViewBinding(KemuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KemuActivity_ViewBinding(final KemuActivity target, View source) {
    this.target = target;

    View view;
    target.kemu_lv = Utils.findRequiredViewAsType(source, R.id.kemu_lv, "field 'kemu_lv'", ExpandableListView.class);
    target.ed_sousuo = Utils.findRequiredViewAsType(source, R.id.ed_sousuo, "field 'ed_sousuo'", EditText.class);
    target.linearLayout = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    // The search view is kept twice: once in target.search for the activity and once in
    // viewSearch, which unbind still needs to remove the listener after the target field has been
    // cleared.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'reg'");
    target.search = view;
    viewSearch = view;
    // Debounced listeners drop a click that arrives before the main thread has handled the
    // previous one, so rapid taps do not call reg twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    viewBtvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_search, "method 'reg'");
    viewBtvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KemuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kemu_lv = null;
    target.ed_sousuo = null;
    target.linearLayout = null;
    target.search = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBtvBack.setOnClickListener(null);
    viewBtvBack = null;
    viewBtvSearch.setOnClickListener(null);
    viewBtvSearch = null;
  }
}
