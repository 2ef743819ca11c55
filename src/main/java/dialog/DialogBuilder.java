package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirmation dialog with a title, a message and two buttons, set up by a chain of with*
 * calls and shown with show(). The int colour arguments are colour resource ids (R.color.*), the
 * String ones colour texts such as "#FFEFEFF4". The views carry the framework ids
 * android.R.id.title, android.R.id.message, android.R.id.button1 and android.R.id.button2.
 */
public class DialogBuilder extends Dialog {

    private final LinearLayout root;
    private final TextView title;
    private final LinearLayout content;
    private final TextView message;
    private final Button button1;
    private final Button button2;

    private DialogStyle effect;
    private int duration = 700;

    private DialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * density));
        root.setBackgroundColor(Color.WHITE);

        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad / 2);

        content = new LinearLayout(context);
        message = new TextView(context);
        message.setId(android.R.id.message);
        message.setTextSize(15);
        message.setPadding(pad, pad, pad, pad);
        content.addView(message, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        button1 = new Button(context);
        button1.setId(android.R.id.button1);
        button2 = new Button(context);
        button2.setId(android.R.id.button2);
        buttons.addView(button1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** A new dialog on context (an Activity), not yet shown. */
    public static DialogBuilder getInstance(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder withTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public DialogBuilder withTitleColor(int colorRes) {
        title.setTextColor(color(colorRes));
        return this;
    }

    /** Background of the whole dialog. */
    public DialogBuilder withDialogColor(int colorRes) {
        root.setBackgroundColor(color(colorRes));
        return this;
    }

    public DialogBuilder withDialogColor(String color) {
        root.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public DialogBuilder withMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public DialogBuilder withMessageColor(int colorRes) {
        message.setTextColor(color(colorRes));
        return this;
    }

    /** Background of the message area, which divides the title from the buttons. */
    public DialogBuilder withDividerColor(int colorRes) {
        content.setBackgroundColor(color(colorRes));
        return this;
    }

    public DialogBuilder withDividerColor(String color) {
        content.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /** The entrance effect played by show(). */
    public DialogBuilder withEffect(DialogStyle style) {
        effect = style;
        return this;
    }

    /** Length of the entrance effect in milliseconds. */
    public DialogBuilder withDuration(int millis) {
        duration = millis;
        return this;
    }

    public DialogBuilder withButton1Text(CharSequence text) {
        button1.setText(text);
        return this;
    }

    public DialogBuilder withButton2Text(CharSequence text) {
        button2.setText(text);
        return this;
    }

    public DialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public DialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (effect != null) {
            effect.start(root, duration);
        }
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
