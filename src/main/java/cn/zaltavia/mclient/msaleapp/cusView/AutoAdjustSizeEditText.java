/*
 * Refits the text size whenever the text or the width changes. It starts from the size the layout
 * set and steps down one pixel at a time until the text fits between the paddings or half that
 * size is reached.
 */
package cn.zaltavia.mclient.msaleapp.cusView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * EditText that shrinks its text size (down to half the size the layout gives) so that a long
 * goods name stays readable in one line of the field's width.
 */
public class AutoAdjustSizeEditText extends EditText {
    private float maxTextSize;
    private float minTextSize;
    private Paint testPaint;

    public AutoAdjustSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize / 2;
        testPaint = new Paint(getPaint());
    }

    private void refitText(String text, int viewWidth) {
        // onTextChanged can run from the TextView constructor before testPaint is assigned, and
        // the width is 0 before layout. Both cases return early and wait for onSizeChanged to
        // supply a real width.
        if (testPaint == null || viewWidth <= 0) {
            return;
        }
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        float size = maxTextSize;
        testPaint.setTextSize(size);
        // With maxTextSize 40 the loop stops at 20 at the latest, even if the text still
        // overflows; the text is then left wider than the field.
        while (size > minTextSize && testPaint.measureText(text) > availableWidth) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        // Comparing with the current size avoids calling setTextSize, and the relayout it brings,
        // when nothing changed.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
