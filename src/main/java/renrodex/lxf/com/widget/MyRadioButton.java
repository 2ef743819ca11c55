package renrodex.lxf.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The option button PeiWuAdapter adds to its RadioGroup (the group gives it an id, so
 * RadioGroup.check(getId()) works).
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
