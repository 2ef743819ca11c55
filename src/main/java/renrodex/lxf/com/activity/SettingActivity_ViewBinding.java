/*
 * Binds SettingActivity's three view fields and routes clicks on four views to its reg method. The
 * constructor looks up each view by id, and the lookup fails if the view is missing or has the
 * wrong type. unbind reverses this by clearing the fields and detaching the listeners. It may run
 * only once, because a second call finds the target already cleared and throws.
 */
package renrodex.lxf.com.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * These references are kept only so that unbind can detach their click listeners.
     */
    private View view2131558522;
    private View view2131558598;
    private View view2131558594;
    private View view2131558596;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the root that all ids are searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error raised when the view is missing or has the
        // wrong type.
        target.user_phote = Utils.findRequiredViewAsType(source, R.id.setting_user_phote, "field 'user_phote'", CircleImageView.class);
        target.gone_imageview = Utils.findRequiredViewAsType(source, R.id.gone_imageview, "field 'gone_imageview'", ImageView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.tv_username1, "field 'user_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btv_back, "method 'reg'");
        view2131558522 = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap reaches reg once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_exit, "method 'reg'");
        view2131558598 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_userimage, "method 'reg'");
        view2131558594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reg(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_username, "method 'reg'");
        view2131558596 = view;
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
        SettingActivity target = this.target;
        // Clearing target below makes this check fail on any later call, so bindings can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.user_phote = null;
        target.gone_imageview = null;
        target.user_name = null;

        view2131558522.setOnClickListener(null);
        view2131558522 = null;
        view2131558598.setOnClickListener(null);
        view2131558598 = null;
        view2131558594.setOnClickListener(null);
        view2131558594 = null;
        view2131558596.setOnClickListener(null);
        view2131558596 = null;
    }
}
