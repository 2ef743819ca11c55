/*
 * Binds VIPUpActivity with ButterKnife. The constructor finds four views and three click targets
 * in the source view, writes the views into the activity's fields and sends each click to OnClick
 * through a DebouncingOnClickListener. unbind reverses this: it clears the fields and removes the
 * listeners, and it can run only once.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.GoodsViewGroup3;

public class VIPUpActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Setting it to null marks the bindings as cleared, so a second unbind throws
   * IllegalStateException.
   */
  private VIPUpActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131558522;

  private View view2131558605;

  private View view2131558602;

  @UiThread
  public VIPUpActivity_ViewBinding(VIPUpActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPUpActivity_ViewBinding(final VIPUpActivity target, View source) {
    this.target = target;

    View view;
    target.tv_vip_kemu = Utils.findRequiredViewAsType(source, R.id.tv_vip_kemu, "field 'tv_vip_kemu'", TextView.class);
    target.tv_vip_date = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tv_vip_date'", TextView.class);
    target.vip3grid = Utils.findRequiredViewAsType(source, R.id.vip3grid, "field 'vip3grid'", GoodsViewGroup3.class);
    target.zhifu_grid = Utils.findRequiredViewAsType(source, R.id.zhifu_grid, "field 'zhifu_grid'", GoodsViewGroup3.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'OnClick'");
    view2131558522 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while another bound click
    // is still being handled, so rapid taps on buy do not reach OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "method 'OnClick'");
    view2131558605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_kefu, "method 'OnClick'");
    view2131558602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPUpActivity target = this.target;
    // Fails fast on a second call instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_vip_kemu = null;
    target.tv_vip_date = null;
    target.vip3grid = null;
    target.zhifu_grid = null;

    view2131558522.setOnClickListener(null);
    view2131558522 = null;
    view2131558605.setOnClickListener(null);
    view2131558605 = null;
    view2131558602.setOnClickListener(null);
    view2131558602 = null;
  }
}
