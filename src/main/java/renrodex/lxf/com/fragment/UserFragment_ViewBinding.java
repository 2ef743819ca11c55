/*
 * Connects a UserFragment to its inflated layout. The constructor looks up the avatar and name
 * views and stores them in the fragment's fields, then gives seven rows each a listener that
 * passes the clicked view to reg. Each row is kept in its own field so that unbind can later
 * detach exactly those listeners and drop the references. The constructor runs once per bind, and
 * unbind may follow it only once.
 */
package renrodex.lxf.com.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.CircleImageView;

/**
 * Wires UserFragment's two view fields and sends all seven row clicks to reg. Unbind reverses both.
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the binding as spent.
   */
  private UserFragment target;

  /**
   * Each of these seven fields holds one clickable row so that unbind can remove its listener.
   */
  private View view2131558810;

  private View view2131558807;

  private View view2131558808;

  private View view2131558809;

  private View view2131558806;

  private View view2131558805;

  private View view2131558803;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another type, so a layout change fails at bind time.
    target.user_phote = Utils.findRequiredViewAsType(source, R.id.user_phote, "field 'user_phote'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'reg'");
    view2131558810 = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main thread's next
    // pass, so a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip_up, "method 'reg'");
    view2131558807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy_member, "method 'reg'");
    view2131558808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'reg'");
    view2131558809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message3, "method 'reg'");
    view2131558806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message2, "method 'reg'");
    view2131558805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'reg'");
    view2131558803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reg(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind fails loudly and does not touch the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that touches user_name or user_phote gets a NullPointerException until
    // the next bind.
    target.user_phote = null;
    target.user_name = null;

    // Removing the listeners releases the anonymous classes, which hold the fragment, from views
    // that may outlive it.
    view2131558810.setOnClickListener(null);
    view2131558810 = null;
    view2131558807.setOnClickListener(null);
    view2131558807 = null;
    view2131558808.setOnClickListener(null);
    view2131558808 = null;
    view2131558809.setOnClickListener(null);
    view2131558809 = null;
    view2131558806.setOnClickListener(null);
    view2131558806 = null;
    view2131558805.setOnClickListener(null);
    view2131558805 = null;
    view2131558803.setOnClickListener(null);
    view2131558803 = null;
  }
}
