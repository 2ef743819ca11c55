/*
 * Binds the exam screen's views into the fields of an ExamMain and sends clicks on five of them to
 * its onBottomButtonClick. The constructor looks up every view by id and stores it on the target,
 * and keeps its own reference to each clickable view. unbind clears those fields and removes the
 * listeners. It may run only once per binding.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.BaseTextView;

public class ExamMain_ViewBinding implements Unbinder {
  private ExamMain target;

  /**
   * Each clickable view is held here as well as on the target so that unbind can detach its
   * listener. btv_back, ll_buttom_03 and ll_buttom_04 have no target field, so these fields are
   * the only references to them.
   */
  private View viewLlButtom02;

  private View viewLlButtom01;

  private View viewBtvBack;

  private View viewLlButtom03;

  private View viewLlButtom04;

  @UiThread
  public ExamMain_ViewBinding(ExamMain target) {
    // Searching from the window's decor view covers the whole activity layout, so the content view
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamMain_ViewBinding(final ExamMain target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field in the
    // message, so a layout change breaks binding at once rather than leaving a null field.
    target.main_exam_ll01 = Utils.findRequiredView(source, R.id.main_exam_ll01, "field 'main_exam_ll01'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.main_exam_ll02 = Utils.findRequiredView(source, R.id.main_exam_ll02, "field 'main_exam_ll02'");
    view = Utils.findRequiredView(source, R.id.ll_buttom_02, "field 'll_buttom_02' and method 'onBottomButtonClick'");
    target.ll_buttom_02 = view;
    viewLlButtom02 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap reaches onBottomButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buttom_01, "field 'll_buttom_01' and method 'onBottomButtonClick'");
    target.ll_buttom_01 = view;
    viewLlButtom01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomButtonClick(v);
      }
    });
    // The typed lookup also checks the view's class, so an id whose layout element is not a
    // ViewPager fails here.
    target.horzontalviewpager = Utils.findRequiredViewAsType(source, R.id.vp_zhangjie_fragments, "field 'horzontalviewpager'", ViewPager.class);
    target.exam_text01 = Utils.findRequiredViewAsType(source, R.id.exam_text01, "field 'exam_text01'", TextView.class);
    target.exam_text02 = Utils.findRequiredViewAsType(source, R.id.exam_text02, "field 'exam_text02'", TextView.class);
    target.exam_text03 = Utils.findRequiredViewAsType(source, R.id.exam_text03, "field 'exam_text03'", TextView.class);
    target.exam_text04 = Utils.findRequiredViewAsType(source, R.id.exam_text04, "field 'exam_text04'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.examtype = Utils.findRequiredViewAsType(source, R.id.examtype, "field 'examtype'", TextView.class);
    target.examnum = Utils.findRequiredViewAsType(source, R.id.examnum, "field 'examnum'", TextView.class);
    target.exam_basetv01 = Utils.findRequiredViewAsType(source, R.id.exam_basetv01, "field 'exam_basetv01'", BaseTextView.class);
    target.ll_type_num = Utils.findRequiredView(source, R.id.ll_type_num, "field 'll_type_num'");
    // This view and the two that follow are bound only for clicks, so the activity has no field
    // for them.
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onBottomButtonClick'");
    viewBtvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buttom_03, "method 'onBottomButtonClick'");
    viewLlButtom03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buttom_04, "method 'onBottomButtonClick'");
    viewLlButtom04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomButtonClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamMain target = this.target;
    // The target is nulled before the fields are cleared, so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_exam_ll01 = null;
    target.toolbar = null;
    target.main_exam_ll02 = null;
    target.ll_buttom_02 = null;
    target.ll_buttom_01 = null;
    target.horzontalviewpager = null;
    target.exam_text01 = null;
    target.exam_text02 = null;
    target.exam_text03 = null;
    target.exam_text04 = null;
    target.toolbar_title = null;
    target.examtype = null;
    target.examnum = null;
    target.exam_basetv01 = null;
    target.ll_type_num = null;

    // The anonymous listeners capture the target, so removing them stops the views from keeping
    // the activity reachable after unbind.
    viewLlButtom02.setOnClickListener(null);
    viewLlButtom02 = null;
    viewLlButtom01.setOnClickListener(null);
    viewLlButtom01 = null;
    viewBtvBack.setOnClickListener(null);
    viewBtvBack = null;
    viewLlButtom03.setOnClickListener(null);
    viewLlButtom03 = null;
    viewLlButtom04.setOnClickListener(null);
    viewLlButtom04 = null;
  }
}
