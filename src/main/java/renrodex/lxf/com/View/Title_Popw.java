package renrodex.lxf.com.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import renrodex.lxf.com.R;
import renrodex.lxf.com.widget.BaseTextView;

/**
 * The course popup that drops down under the exam page's toolbar: the course list book_lv and the
 * footer title_foot (layout popw_title_course). The caller fills book_lv and handles the clicks;
 * showpop() and dismiss() open and close it, and isShow says whether it is open. It closes only
 * through dismiss(); whenever it closes, the arrow is turned back to its resting position.
 */
public class Title_Popw {
    public PopupWindow popupWindow;
    public ListView book_lv;
    public View title_foot;
    public boolean isShow = false;

    private final View anchor;
    private final BaseTextView arrow;

    public Title_Popw(Context context, View anchor, BaseTextView arrow) {
        this.anchor = anchor;
        this.arrow = arrow;
        View content = LayoutInflater.from(context).inflate(R.layout.popw_title_course, null);
        book_lv = (ListView) content.findViewById(R.id.book_lv);
        title_foot = content.findViewById(R.id.title_foot);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
                if (Title_Popw.this.arrow != null) {
                    Title_Popw.this.arrow.setRotation(360);
                }
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Opens the popup under the anchor. */
    public void showpop() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
        isShow = true;
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        isShow = false;
    }
}
