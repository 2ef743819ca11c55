/*
 * Wires eight views of a ZhangJieActivity window, found by id, so that a click on any of them
 * calls the activity's reg method with the clicked view. The constructor looks each view up, keeps
 * it in a field and attaches a debouncing listener. unbind later detaches every listener and drops
 * all references. unbind may run once only, since the cleared target marks the binding as
 * finished.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class ZhangJieActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value here is how unbind detects a second call.
   */
  private ZhangJieActivity target;

  private View btvBackView;

  private View goExamView;

  private View txAllView;

  private View txDanxuanView;

  private View txDuoxuanView;

  private View aView;

  private View bView;

  private View cView;

  @UiThread
  public ZhangJieActivity_ViewBinding(ZhangJieActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhangJieActivity_ViewBinding(final ZhangJieActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming method 'reg' when the id is absent, so all eight
    // ids must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    // Each view is kept in a field only so that unbind can remove its listener later.
    btvBackView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches reg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_exam, "method 'reg'");
    goExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_all, "method 'reg'");
    txAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_danxuan, "method 'reg'");
    txDanxuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_duoxuan, "method 'reg'");
    txDuoxuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    // All eight views share one handler, so reg has to tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.a, "method 'reg'");
    aView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b, "method 'reg'");
    bView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c, "method 'reg'");
    cView = view;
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
    ZhangJieActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners releases the anonymous classes that capture target, so the views no
    // longer hold on to the activity.
    btvBackView.setOnClickListener(null);
    btvBackView = null;
    goExamView.setOnClickListener(null);
    goExamView = null;
    txAllView.setOnClickListener(null);
    txAllView = null;
    txDanxuanView.setOnClickListener(null);
    txDanxuanView = null;
    txDuoxuanView.setOnClickListener(null);
    txDuoxuanView = null;
    aView.setOnClickListener(null);
    aView = null;
    bView.setOnClickListener(null);
    bView = null;
    cView.setOnClickListener(null);
    cView = null;
  }
}
