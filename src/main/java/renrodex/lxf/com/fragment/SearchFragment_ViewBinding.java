/*
 * Binds SearchFragment's eight view fields to a layout and sends clicks on the photo and search
 * buttons to its reg method, undoing both in unbind. The two buttons are looked up once and used
 * both as fields and as click targets. Extra references to them are kept so their listeners can be
 * removed. unbind may run only once.
 */
package renrodex.lxf.com.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.BaseTextView;
import renrodex.lxf.com.widget.MyListview;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View btvPhotoView;

  private View btvSearchView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.viewpaer = Utils.findRequiredViewAsType(source, R.id.viewpaer, "field 'viewpaer'", ViewPager.class);
    target.search_title = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'search_title'", TextView.class);
    target.tv_keyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tv_keyword'", EditText.class);
    target.lv_search = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", MyListview.class);
    // castView checks the class of the view already found, so one lookup serves both the field and
    // the listener; a wrong type throws naming btv_photo.
    view = Utils.findRequiredView(source, R.id.btv_photo, "field 'btv_photo' and method 'reg'");
    target.btv_photo = Utils.castView(view, R.id.btv_photo, "field 'btv_photo'", BaseTextView.class);
    btvPhotoView = view;
    // Debounced, so a second tap before the main thread runs again is dropped; reg gets the view
    // and switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btv_search, "field 'btv_search' and method 'reg'");
    target.btv_search = Utils.castView(view, R.id.btv_search, "field 'btv_search'", BaseTextView.class);
    btvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg(p0);
      }
    });
    target.book_rb_01 = Utils.findRequiredViewAsType(source, R.id.book_rb_01, "field 'book_rb_01'", RadioButton.class);
    target.book_rb_02 = Utils.findRequiredViewAsType(source, R.id.book_rb_02, "field 'book_rb_02'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpaer = null;
    target.search_title = null;
    target.tv_keyword = null;
    target.lv_search = null;
    target.btv_photo = null;
    target.btv_search = null;
    target.book_rb_01 = null;
    target.book_rb_02 = null;

    // Listeners are detached because they reach the fragment through target.
    btvPhotoView.setOnClickListener(null);
    btvPhotoView = null;
    btvSearchView.setOnClickListener(null);
    btvSearchView = null;
  }
}
