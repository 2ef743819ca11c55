/*
 * Connects RegActivity's view fields and its reg click handler to the inflated layout, and undoes
 * that on unbind. The constructor looks up each required view by id, fills the four fields, and
 * routes clicks on the get-code, back and register views to reg through debouncing listeners.
 * unbind clears the fields and listeners so the views are no longer held. It can run once, and a
 * second call throws because the target is already null.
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

public class RegActivity_ViewBinding implements Unbinder {
  private RegActivity target;

  private View getVerifyView;
  private View btvBackView;
  private View buttonRegView;

  /**
   * With no source given, every lookup searches the activity's whole decor view.
   */
  @UiThread
  public RegActivity_ViewBinding(RegActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegActivity_ViewBinding(final RegActivity target, View source) {
    this.target = target;

    View view;
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
    // The get-code view both fills getVerify and takes a listener, so it is found once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.get_verify, "field 'getVerify' and method 'reg'");
    target.getVerify = Utils.castView(view, R.id.get_verify, "field 'getVerify'", TextView.class);
    getVerifyView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not post two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    btvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reg, "method 'reg'");
    buttonRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_verify = null;
    target.et_pwd = null;
    target.et_accounts = null;
    target.getVerify = null;

    // Removing each listener drops the anonymous class's reference back to the activity.
    getVerifyView.setOnClickListener(null);
    getVerifyView = null;
    btvBackView.setOnClickListener(null);
    btvBackView = null;
    buttonRegView.setOnClickListener(null);
    buttonRegView = null;
  }
}
