/*
 * Binds Kemu2Activity's list field and back button to views found under a root view, and undoes
 * this in unbind. The one-argument constructor uses the window's decor view as that root, so the
 * layout must already be set, and a missing view id makes the lookup throw. The back button's
 * click passes through a DebouncingOnClickListener to Kemu2Activity.reg.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;

public class Kemu2Activity_ViewBinding implements Unbinder {
  private Kemu2Activity target;

  private View viewBtvBack;

  @UiThread
  public Kemu2Activity_ViewBinding(Kemu2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Kemu2Activity_ViewBinding(final Kemu2Activity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
    viewBtvBack = view;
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
    Kemu2Activity target = this.target;
    // unbind may run only once: the target reference is cleared first, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    viewBtvBack.setOnClickListener(null);
    viewBtvBack = null;
  }
}
