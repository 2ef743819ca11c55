/*
 * Binds ForgetPwdActivity's inputs and get-code button, and sends clicks on the get-code, back and
 * submit buttons to its single reg method, which tells them apart by view id. The clickable views
 * are kept here so that unbind can detach their listeners after clearing the activity's fields.
 * unbind may run only once.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View viewGetVerify;

  private View viewBtvBack;

  private View viewButtonReg;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Lookups start at the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
    // get_verify is both a field and a click target: it is found once, then castView checks that
    // it is a TextView before it is stored, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.get_verify, "field 'getVerify' and method 'reg'");
    target.getVerify = Utils.castView(view, R.id.get_verify, "field 'getVerify'", TextView.class);
    viewGetVerify = view;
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
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.et_verify = null;
    target.et_accounts = null;
    target.getVerify = null;

    // Each listener captures the activity, so detaching them lets the views stop referencing it.
    viewGetVerify.setOnClickListener(null);
    viewGetVerify = null;
    viewBtvBack.setOnClickListener(null);
    viewBtvBack = null;
    viewButtonReg.setOnClickListener(null);
    viewButtonReg = null;
  }
}
