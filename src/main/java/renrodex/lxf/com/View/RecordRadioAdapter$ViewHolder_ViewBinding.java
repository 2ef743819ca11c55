/*
 * Binds the four views of a RecordRadioAdapter row into its holder's fields by resource id, and
 * unbind later clears them, so a holder can be bound once per instance of this binding.
 */
package renrodex.lxf.com.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.BaseTextView;

public class RecordRadioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordRadioAdapter.ViewHolder target;

  @UiThread
  public RecordRadioAdapter$ViewHolder_ViewBinding(RecordRadioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is absent from source or the view
    // has another type; the quoted field name is used in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", BaseTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordRadioAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSource = null;
    target.mRootView = null;
    target.mCheckBox = null;
  }
}
