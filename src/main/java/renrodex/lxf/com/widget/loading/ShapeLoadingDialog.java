/*
 * Builds a loading dialog entirely in code. The Builder gathers a context and a text, and the
 * private constructor creates a vertical card with a rounded dark background, a 40 dp spinner and
 * the text below it. It then sets the card as content and clears the window background so only the
 * card shows. The text is set once, at construction.
 */
package renrodex.lxf.com.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog of every screen: a spinner above a line of text, on a dark rounded card.
 * Built with new ShapeLoadingDialog.Builder(context).loadText("...").build(), then shown and
 * dismissed as a Dialog. The back key closes it; a touch outside does not.
 */
public class ShapeLoadingDialog extends Dialog {
    private final TextView loadText;

    private ShapeLoadingDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        // Must run before setContentView below; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        // dp sizes are converted by truncating the density product: at density 3 the padding is 60
        // px and the minimum width 360 px.
        int pad = (int) (20 * density);
        card.setPadding(pad, pad, pad, pad);
        card.setMinimumWidth((int) (120 * density));
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80 % opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        card.setBackground(bg);

        ProgressBar spinner = new ProgressBar(context);
        card.addView(spinner, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        loadText = new TextView(context);
        loadText.setTextColor(Color.WHITE);
        loadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadText.setGravity(Gravity.CENTER);
        loadText.setText(builder.text);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        card.addView(loadText, textParams);

        setContentView(card);
        if (getWindow() != null) {
            // Without a transparent window background, the dialog theme's own background would
            // show around the rounded card.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to empty, so a dialog built without loadText shows an empty line under the
         * spinner.
         */
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        /** The line shown under the spinner, e.g. "加载中...". */
        public Builder loadText(String text) {
            // A null text is stored as "", so setText always gets a non-null value.
            this.text = text == null ? "" : text;
            return this;
        }

        public ShapeLoadingDialog build() {
            return new ShapeLoadingDialog(this);
        }
    }
}
