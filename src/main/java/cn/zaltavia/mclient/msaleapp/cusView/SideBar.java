/*
 * Draws the letters in equal slots down the view's height and maps each touch's y position to a
 * slot. choose holds the highlighted slot and is shared between drawing and touch handling, so a
 * letter is reported only when the finger enters a new slot. All touch handling sits in
 * dispatchTouchEvent, which consumes every event.
 */
package cn.zaltavia.mclient.msaleapp.cusView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Letter index beside an A-Z list. Touching or sliding over a letter reports it to the
 * OnTouchingLetterChangedListener and shows it large in the pop-up TextView given by setTextView,
 * which hides again when the finger lifts. setIndexText replaces the letters shown (by default A-Z
 * and #).
 */
public class SideBar extends View {
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"));
    /**
     * Index into letters of the highlighted entry, or -1 for none; it is reset on lift and
     * whenever the letters are replaced.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    /**
     * 14sp converted to pixels once; letters never draw larger, but they shrink when a slot is
     * shorter.
     */
    private float maxTextSize;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setIndexText(List<String> indexText) {
        // Copies the list, so later changes to the caller's list do not reach the bar. choose is
        // reset because the old index may no longer exist.
        letters = new ArrayList<>(indexText);
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int width = getWidth();
        // Example: a bar 540px tall with 27 letters gives 20px slots, so the text size is
        // min(maxTextSize, 16px).
        float slot = (float) getHeight() / letters.size();
        paint.setTextSize(Math.min(maxTextSize, slot * 0.8f));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            // Vertical centring of the baseline: the slot's middle minus half of ascent plus
            // descent. Ascent is negative, so this moves the baseline down by about half the glyph
            // height.
            float y = slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: with 27 letters on a 540px bar, y = 130 gives 130/540*27 = 6.5, truncated to 6,
        // which is "G". A y past the bottom edge gives an index of at least size and is ignored
        // below.
        int index = letters.isEmpty() ? -1 : (int) (event.getY() / getHeight() * letters.size());
        // Lift or cancel clears the highlight and the background and hides the pop-up letter,
        // without reporting any letter.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Color.parseColor("#22000000"));
        }
        // Reporting only on a slot change keeps the listener from firing on every move within one
        // letter.
        if (index != choose && index >= 0 && index < letters.size()) {
            String letter = letters.get(index);
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letter);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
