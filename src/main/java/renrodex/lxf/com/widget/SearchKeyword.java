package renrodex.lxf.com.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import renrodex.lxf.com.R;

/**
 * A TextView for search results that colours the searched characters in the text.
 */
public class SearchKeyword extends TextView {

    public SearchKeyword(Context context) {
        super(context);
    }

    public SearchKeyword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchKeyword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text in textView with every occurrence of each searched part in the main colour.
     * pattern lists the parts, each followed by "|" (SearchDetailsActivity passes one character
     * per part, e.g. "a|b|c|"); an empty pattern shows the text plain. A null text shows nothing.
     */
    public void setSpecifiedTextsColor(String text, String pattern, SearchKeyword textView, Context context) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableString styled = new SpannableString(text);
        if (pattern != null && pattern.length() > 0) {
            int color = context.getResources().getColor(R.color.maincolor);
            int start = 0;
            while (start < pattern.length()) {
                int end = pattern.indexOf('|', start);
                if (end < 0) {
                    end = pattern.length();
                }
                // "||" stands for a searched "|" itself: a part is never empty.
                if (end == start) {
                    end = start + 1;
                }
                String part = pattern.substring(start, end);
                int at = text.indexOf(part);
                while (at >= 0) {
                    styled.setSpan(new ForegroundColorSpan(color), at, at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    at = text.indexOf(part, at + part.length());
                }
                start = end + 1;
            }
        }
        textView.setText(styled);
    }
}
