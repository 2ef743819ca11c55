/*
 * Binds the views of an Error_inActivity layout to the activity's fields and sends clicks on four
 * of them to its reg method, then undoes both in unbind. The constructor looks up each view by id
 * under a root view, casting it where the field has a specific type. It keeps each clickable view
 * in a field of its own so unbind can detach its listener later. unbind clears the activity's view
 * fields and the listeners, and a second call throws.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class Error_inActivity_ViewBinding implements Unbinder {
  private Error_inActivity target;

  /**
   * Each of these four fields holds one clickable view only so unbind can remove its listener; the
   * view behind btv_back is held nowhere else.
   */
  private View view2131558538;

  private View view2131558539;

  private View view2131558531;

  private View view2131558522;

  @UiThread
  public Error_inActivity_ViewBinding(Error_inActivity target) {
    // Lookups start from the window's decor view, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Error_inActivity_ViewBinding(final Error_inActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.no_bean = Utils.findRequiredView(source, R.id.no_bean, "field 'no_bean'");
    target.layout_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'layout_swipe_refresh'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mTvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'mTvSelectNum'", TextView.class);
    // The description names both the field and the reg method, so a failed lookup reports
    // everything that depended on this id; the view is cast separately so the same object can be
    // stored, cast and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'reg'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mSelectAll' and method 'reg'");
    target.mSelectAll = Utils.castView(view, R.id.select_all, "field 'mSelectAll'", TextView.class);
    view2131558539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    target.mLlMycollectionBottomDialog = Utils.findRequiredViewAsType(source, R.id.ll_mycollection_bottom_dialog, "field 'mLlMycollectionBottomDialog'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_editor, "field 'mBtnEditor' and method 'reg'");
    target.mBtnEditor = Utils.castView(view, R.id.btn_editor, "field 'mBtnEditor'", TextView.class);
    view2131558531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    // The back view has a click handler but no field in the activity, so it is found without a
    // cast and stored only here.
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131558522 = view;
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
    // Nulling target before clearing anything makes a repeated unbind fail at the check above
    // instead of running the cleanup twice.
    Error_inActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.no_bean = null;
    target.layout_swipe_refresh = null;
    target.recyclerview = null;
    target.mTvSelectNum = null;
    target.mBtnDelete = null;
    target.mSelectAll = null;
    target.mLlMycollectionBottomDialog = null;
    target.mBtnEditor = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped,
    // which leaves the views without a path back to the activity.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558539.setOnClickListener(null);
    view2131558539 = null;
    view2131558531.setOnClickListener(null);
    view2131558531 = null;
    view2131558522.setOnClickListener(null);
    view2131558522 = null;
  }
}
