/*
 * Assigns eighteen views from an inflated layout to ExamWriteFragment's fields and clears them
 * again in unbind; no click handlers are attached. Each lookup uses Butter Knife's required-view
 * helpers, so a missing id or a wrong class fails with an exception naming the field. unbind may
 * run only once per binding.
 */
package renrodex.lxf.com.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class ExamWriteFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private ExamWriteFragment target;

  @UiThread
  public ExamWriteFragment_ViewBinding(ExamWriteFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tv_exam_type = Utils.findRequiredViewAsType(source, R.id.tv_exam_type, "field 'tv_exam_type'", TextView.class);
    target.tv_exam_title = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'tv_exam_title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.lv_write = Utils.findRequiredViewAsType(source, R.id.lv_write, "field 'lv_write'", ListView.class);
    // btnConfirm is cast to TextView, so the layout element may be any TextView subclass, a Button
    // included.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.ll_write = Utils.findRequiredViewAsType(source, R.id.ll_write, "field 'll_write'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvCankaoAnswer = Utils.findRequiredViewAsType(source, R.id.tv_cankao_answer, "field 'tvCankaoAnswer'", TextView.class);
    target.tvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tvMyAnswer'", TextView.class);
    target.webv_cankao_answer = Utils.findRequiredViewAsType(source, R.id.webv_cankao_answer, "field 'webv_cankao_answer'", WebView.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    // These three are bound as plain View with no type check, so any view type in the layout is
    // accepted.
    target.write_allbg = Utils.findRequiredView(source, R.id.write_allbg, "field 'write_allbg'");
    target.write_view01 = Utils.findRequiredView(source, R.id.write_view01, "field 'write_view01'");
    target.write_view02 = Utils.findRequiredView(source, R.id.write_view02, "field 'write_view02'");
    target.write_tv01 = Utils.findRequiredViewAsType(source, R.id.write_tv01, "field 'write_tv01'", TextView.class);
    target.write_tv02 = Utils.findRequiredViewAsType(source, R.id.write_tv02, "field 'write_tv02'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamWriteFragment target = this.target;
    // Throws on a second call instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same set of fields the constructor filled is nulled here, so the fragment holds no views
    // from the discarded layout.
    target.scrollView = null;
    target.llTitle = null;
    target.tv_exam_type = null;
    target.tv_exam_title = null;
    target.webview = null;
    target.lv_write = null;
    target.btnConfirm = null;
    target.ll_write = null;
    target.tvAnswer = null;
    target.tvCankaoAnswer = null;
    target.tvMyAnswer = null;
    target.webv_cankao_answer = null;
    target.tvAnalysis = null;
    target.write_allbg = null;
    target.write_view01 = null;
    target.write_view02 = null;
    target.write_tv01 = null;
    target.write_tv02 = null;
  }
}
