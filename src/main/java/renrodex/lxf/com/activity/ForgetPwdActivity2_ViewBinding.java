/*
 * Binds the two password fields of ForgetPwdActivity2 and sends clicks on the back and submit
 * buttons to its reg method. The constructor stores the fields and keeps the clickable views, and
 * unbind clears both. A second unbind throws.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class ForgetPwdActivity2_ViewBinding implements Unbinder {
  private ForgetPwdActivity2 target;

  private View viewBtvBack;

  private View viewButtonReg;

  @UiThread
  public ForgetPwdActivity2_ViewBinding(ForgetPwdActivity2 target) {
    // The decor view root means the layout must be set first, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity2_ViewBinding(final ForgetPwdActivity2 target, View source) {
    this.target = target;

    View view;
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd2 = Utils.findRequiredViewAsType(source, R.id.et_pwd2, "field 'et_pwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    viewBtvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reg, "method 'reg'");
    viewButtonReg = view;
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
    ForgetPwdActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.et_pwd = null;
    target.et_pwd2 = null;

    // Removing the listeners drops their captured reference to the activity.
    viewBtvBack.setOnClickListener(null);
    viewBtvBack = null;
    viewButtonReg.setOnClickListener(null);
    viewButtonReg = null;
  }
}
