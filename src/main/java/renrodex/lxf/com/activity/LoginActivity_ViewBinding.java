/*
 * Connects LoginActivity's two input fields and six buttons to views found under a root view, and
 * sends every button click to the single reg method, which switches on the clicked view's id. The
 * one-argument constructor looks the views up in the window's decor view, so the layout must
 * already be set. Each lookup throws if its id is missing, so the layout must contain all eight.
 * Each button is kept in its own field so that unbind can remove its listener later.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewBtvBack;

  private View viewFastReg;

  private View viewForgetPwd;

  private View viewLogin;

  private View viewWeixin;

  private View viewQqlogin;

  /**
   * Binds against the whole window, with the activity as its own root.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Typed lookups also throw if the view exists but is not an EditText.
    target.etAccounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'etAccounts'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    viewBtvBack = view;
    // Debounced: a click that arrives before the main thread has handled the previous one is
    // dropped, so a double tap on login does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fast_reg, "method 'reg'");
    viewFastReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'reg'");
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'reg'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'reg'");
    viewWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reg(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqlogin, "method 'reg'");
    viewQqlogin = view;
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
    // The target is cleared first, so a second unbind throws. The fields and listeners are then
    // released, so the views no longer hold the activity.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccounts = null;
    target.etPwd = null;

    viewBtvBack.setOnClickListener(null);
    viewBtvBack = null;
    viewFastReg.setOnClickListener(null);
    viewFastReg = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewWeixin.setOnClickListener(null);
    viewWeixin = null;
    viewQqlogin.setOnClickListener(null);
    viewQqlogin = null;
  }
}
