package android.support.ui;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Text with chained span setters. A range outside the text (e.g. a start of -1 from indexOf) is
 * skipped.
 */
public class TextSpan extends SpannableStringBuilder {

    public interface TextSpanOnClick {
        void onClick(android.view.View v);
    }

    public TextSpan(CharSequence text) {
        super(text);
    }

    public TextSpan color(int color, int start, int end) {
        return span(new ForegroundColorSpan(color), start, end);
    }

    /** proportion of the current size, e.g. 0.8f */
    public TextSpan size(float proportion, int start, int end) {
        return span(new RelativeSizeSpan(proportion), start, end);
    }

    public TextSpan click(final TextSpanOnClick click, int start, int end) {
        return span(new ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                click.onClick(widget);
            }
        }, start, end);
    }

    private TextSpan span(Object what, int start, int end) {
        if (start >= 0 && start <= end && end <= length()) setSpan(what, start, end, SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
