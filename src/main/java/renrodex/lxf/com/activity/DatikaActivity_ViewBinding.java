/*
 * Binds DatikaActivity's WrapLayout and sends debounced clicks on the back button and the tip view
 * to onclick, which tells them apart by id. The question tiles are wired separately through the
 * activity's own onClick. unbind clears the layout and both listeners, and may run only once.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.WrapLayout;

public class DatikaActivity_ViewBinding implements Unbinder {
  private DatikaActivity target;

  /**
   * Holds the back button so that unbind can detach its listener.
   */
  private View view2131558522;

  /**
   * Holds the tip view so that unbind can detach its listener.
   */
  private View view2131558529;

  @UiThread
  public DatikaActivity_ViewBinding(DatikaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DatikaActivity_ViewBinding(final DatikaActivity target, View source) {
    this.target = target;

    View view;
    target.ll_ti = Utils.findRequiredViewAsType(source, R.id.ll_ti, "field 'll_ti'", WrapLayout.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'onclick'");
    view2131558522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The tip view shares onclick with back; the two are told apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_tip, "method 'onclick'");
    view2131558529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DatikaActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_ti = null;

    view2131558522.setOnClickListener(null);
    view2131558522 = null;
    view2131558529.setOnClickListener(null);
    view2131558529 = null;
  }
}
