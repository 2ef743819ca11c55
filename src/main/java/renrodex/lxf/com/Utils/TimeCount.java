package renrodex.lxf.com.Utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button: the button is disabled and shows the seconds left, then is
 * enabled again with its original text.
 */
public class TimeCount extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    /**
     * The button's text at construction is the one restored at the end. The context is not needed
     * for the countdown.
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounded up, so the first tick of a 60 s countdown shows 60 and the last one 1.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
