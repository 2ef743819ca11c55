/*
 * Connects ExamFragment's fields to views in an inflated layout, routes clicks on nine views to
 * the fragment, and undoes it all in unbind. The constructor looks up each required view by id and
 * stores ten of them into the fragment's fields. It also keeps its own references to the nine
 * clickable views so unbind can later detach their listeners. Eight buttons call reg with the
 * clicked view, and the toolbar calls toolbar(). unbind must run once, after the constructor; a
 * second call throws.
 */
package renrodex.lxf.com.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.modificator.waterwave_progress.WaterWaveProgress;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.BaseTextView;
import renrodex.lxf.com.widget.My_ExpandableListView;
import renrodex.lxf.com.widget.WaveSwipeRefreshLayout;

public class ExamFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private ExamFragment target;

  /**
   * Click-target views are held here only so unbind can remove their listeners; the fragment has
   * no fields for them.
   */
  private View btvGokemuView;

  private View examButton01View;

  private View examButton02View;

  private View examButton03View;

  private View examButton04View;

  private View examButton05View;

  private View examButton06View;

  private View examButton07View;

  private View toolbarView;

  @UiThread
  public ExamFragment_ViewBinding(final ExamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the member in that error.
    target.btn_1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn_1'", Button.class);
    target.waveProgress = Utils.findRequiredViewAsType(source, R.id.waterWaveProgress1, "field 'waveProgress'", WaterWaveProgress.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.bookBtv = Utils.findRequiredViewAsType(source, R.id.book_btv, "field 'bookBtv'", BaseTextView.class);
    // toolbar2 is bound as a plain View, so no type check is made.
    target.toolbar2 = Utils.findRequiredView(source, R.id.toolbar2, "field 'toolbar2'");
    target.mWaveSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_swipe, "field 'mWaveSwipeRefreshLayout'", WaveSwipeRefreshLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", My_ExpandableListView.class);
    target.tv_book_content = Utils.findRequiredViewAsType(source, R.id.tv_book_content, "field 'tv_book_content'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_to_learn = Utils.findRequiredViewAsType(source, R.id.tv_to_learn, "field 'tv_to_learn'", TextView.class);
    // Each exam button and btv_gokemu share one handler; reg receives the clicked view and can
    // tell them apart by its id.
    view = Utils.findRequiredView(source, R.id.btv_gokemu, "method 'reg'");
    btvGokemuView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the main thread has
    // run again after a previous click. That lock is shared by every such listener, so quick taps
    // on two of these buttons give one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button01, "method 'reg'");
    examButton01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button02, "method 'reg'");
    examButton02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button03, "method 'reg'");
    examButton03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button04, "method 'reg'");
    examButton04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button05, "method 'reg'");
    examButton05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button06, "method 'reg'");
    examButton06View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_button07, "method 'reg'");
    examButton07View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    // The toolbar goes to toolbar(), which takes no argument, unlike reg.
    view = Utils.findRequiredView(source, R.id.toolbar, "method 'toolbar'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolbar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamFragment target = this.target;
    // A second unbind finds target already null and throws here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views of a layout that is being
    // discarded.
    target.btn_1 = null;
    target.waveProgress = null;
    target.toolbar_title = null;
    target.bookBtv = null;
    target.toolbar2 = null;
    target.mWaveSwipeRefreshLayout = null;
    target.expandableListView = null;
    target.tv_book_content = null;
    target.tv_all = null;
    target.tv_to_learn = null;

    // Listeners are removed because each one holds the fragment through target; leaving them would
    // keep the fragment reachable from the views.
    btvGokemuView.setOnClickListener(null);
    btvGokemuView = null;
    examButton01View.setOnClickListener(null);
    examButton01View = null;
    examButton02View.setOnClickListener(null);
    examButton02View = null;
    examButton03View.setOnClickListener(null);
    examButton03View = null;
    examButton04View.setOnClickListener(null);
    examButton04View = null;
    examButton05View.setOnClickListener(null);
    examButton05View = null;
    examButton06View.setOnClickListener(null);
    examButton06View = null;
    examButton07View.setOnClickListener(null);
    examButton07View = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
  }
}
