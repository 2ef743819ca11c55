/*
 * Connects UnlockActivity's two text fields and code button to views in its window and routes
 * clicks on the code, back and submit buttons to the single reg method, which tells them apart by
 * view id. unbind undoes this once: it nulls the fields, removes the three listeners and throws on
 * a second call.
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

public class UnlockActivity_ViewBinding implements Unbinder {
  private UnlockActivity target;

  private View view2131558522;

  private View view2131558580;

  private View view2131558525;

  @UiThread
  public UnlockActivity_ViewBinding(UnlockActivity target) {
    // Lookups start from the activity window's decor view, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockActivity_ViewBinding(final UnlockActivity target, View source) {
    this.target = target;

    View view;
    target.et_verify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'et_verify'", EditText.class);
    target.et_accounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'et_accounts'", EditText.class);
    // get_verify is both a field and a click source, so one lookup serves both; its description
    // names both in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.get_verify, "field 'getVerify' and method 'reg'");
    // castView checks that the found view is a TextView before it is assigned to getVerify.
    target.getVerify = Utils.castView(view, R.id.get_verify, "field 'getVerify'", TextView.class);
    // Each clickable view is kept in its own field so unbind can detach its listener.
    view2131558580 = view;
    // All three listeners call the same reg, and the debouncing filters out rapid repeat taps on
    // each button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reg(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    view2131558522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reg(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reg, "method 'reg'");
    view2131558525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reg(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockActivity target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_verify = null;
    target.et_accounts = null;
    target.getVerify = null;

    // Removing the listeners drops the click handlers, which hold the activity through target,
    // from the views.
    view2131558580.setOnClickListener(null);
    view2131558580 = null;
    view2131558522.setOnClickListener(null);
    view2131558522 = null;
    view2131558525.setOnClickListener(null);
    view2131558525 = null;
  }
}
