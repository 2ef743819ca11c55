/*
 * Wires MainActivity to its layout and is the Unbinder that detaches it. The constructor looks up
 * each tab view by id in the source view, stores it in the activity field, keeps its own
 * reference, and gives it a debouncing listener that forwards to MainActivity.onClick. It then
 * stores the container. unbind clears the activity's fields first and then removes the three
 * listeners through the kept references.
 */
package renrodex.lxf.com;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.View.QQNaviView;

/**
 * Binds MainActivity's three tab views and its fragment container, and routes clicks on the tabs
 * to onClick. unbind() reverses this and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewQqViewStar;

  private View viewQqViewPerson;

  private View viewQqViewBubble;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so every id must already be in the activity's
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is missing; the quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.qq_view_bubble, "field 'mBubbleView' and method 'onClick'");
    target.mBubbleView = Utils.castView(view, R.id.qq_view_bubble, "field 'mBubbleView'", QQNaviView.class);
    // This reference is kept because unbind nulls the activity's field before it removes the
    // listener.
    viewQqViewBubble = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread handles its
    // next message, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_view_star, "field 'mStarView' and method 'onClick'");
    target.mStarView = Utils.castView(view, R.id.qq_view_star, "field 'mStarView'", QQNaviView.class);
    viewQqViewStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_view_person, "field 'mPersonView' and method 'onClick'");
    target.mPersonView = Utils.castView(view, R.id.qq_view_person, "field 'mPersonView'", QQNaviView.class);
    viewQqViewPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a second unbind hits the check above and
    // throws.
    this.target = null;

    target.mBubbleView = null;
    target.mStarView = null;
    target.mPersonView = null;
    target.container = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // alive.
    viewQqViewStar.setOnClickListener(null);
    viewQqViewStar = null;
    viewQqViewPerson.setOnClickListener(null);
    viewQqViewPerson = null;
    viewQqViewBubble.setOnClickListener(null);
    viewQqViewBubble = null;
  }
}
