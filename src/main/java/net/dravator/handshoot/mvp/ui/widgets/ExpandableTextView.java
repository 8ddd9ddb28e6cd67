/*
 * Collapses text longer than four lines into those lines ending in an ellipsis, the hint and, when
 * set, an inline image. The cut is made in onMeasure, after a normal measure pass supplies the
 * line layout. The original text is kept in fullText so a click can put it back through setText.
 * An empty hint turns collapsing off.
 */
package net.dravator.handshoot.mvp.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超过 4 行时收起，末尾显示“…全文”提示（提示为空时不收起）；点击展开
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;
    private Drawable toExpandImage;
    private String toExpandHint = "";
    private CharSequence fullText = "";
    /**
     * True while the shortened text is shown; setText clears it so new text is measured and cut
     * again.
     */
    private boolean collapsed;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToExpandImage(Drawable toExpandImage) {
        this.toExpandImage = toExpandImage;
    }

    public void setToExpandHint(String toExpandHint) {
        this.toExpandHint = toExpandHint == null ? "" : toExpandHint;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text == null ? "" : text;
        collapsed = false;
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (collapsed || TextUtils.isEmpty(toExpandHint) || layout == null || layout.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // Ends the kept text at the end of line four, minus the hint length and three more
        // characters; a line end of 120 with a 2-character hint keeps 115 characters, and max
        // clamps a negative result to 0.
        int end = Math.max(0, layout.getLineEnd(COLLAPSED_LINES - 1) - toExpandHint.length() - 3);
        SpannableStringBuilder text = new SpannableStringBuilder(fullText.subSequence(0, end)).append("…").append(toExpandHint);
        if (toExpandImage != null) {
            text.append(" ");
            text.setSpan(new ImageSpan(toExpandImage), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // fullText is saved and restored around super.setText so the stored original is never
        // replaced by the shortened text.
        CharSequence full = fullText;
        super.setText(text, BufferType.SPANNABLE);
        fullText = full;
        collapsed = true;
        // The click runs the overridden setText with fullText, which also clears the collapsed
        // flag.
        setOnClickListener(v -> setText(fullText));
        // Measures again because the shortened text changes the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
