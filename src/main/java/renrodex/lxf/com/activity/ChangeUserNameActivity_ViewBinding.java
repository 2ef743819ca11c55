/*
 * Binds ChangeUserNameActivity's name field and sends debounced clicks on both the back and save
 * buttons to the same reg method. reg tells the two buttons apart by view id. unbind reverses all
 * of this and may run only once.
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

public class ChangeUserNameActivity_ViewBinding implements Unbinder {
  private ChangeUserNameActivity target;

  /**
   * Holds the back button so that unbind can detach its listener.
   */
  private View view2131558522;

  /**
   * Holds the save button for the same reason.
   */
  private View view2131558525;

  @UiThread
  public ChangeUserNameActivity_ViewBinding(ChangeUserNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUserNameActivity_ViewBinding(final ChangeUserNameActivity target, View source) {
    this.target = target;

    View view;
    target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131558522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    // The save button shares reg with back; reg switches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.button_reg, "method 'reg'");
    view2131558525 = view;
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
    ChangeUserNameActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_accounts = null;

    view2131558522.setOnClickListener(null);
    view2131558522 = null;
    view2131558525.setOnClickListener(null);
    view2131558525 = null;
  }
}
