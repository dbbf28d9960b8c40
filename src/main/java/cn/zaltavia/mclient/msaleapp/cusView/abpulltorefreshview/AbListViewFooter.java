/*
 * Footer view with three states switched by setState. At rest it shows a pull hint, when pulled
 * far enough a release hint, and while loading a spinner with a loading text. Its height is fixed
 * at construction, and AbPullToRefreshView reads it through getFooterHeight to size the footer and
 * measure how far a pull must go.
 */
package cn.zaltavia.mclient.msaleapp.cusView.abpulltorefreshview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-up footer of AbPullToRefreshView, built in code: a spinner shown while loading the next
 * page and a line of text telling the user what letting go will do.
 */
public class AbListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    /**
     * -1 matches no state, so the setState(STATE_NORMAL) call in the constructor is not skipped
     * and the first text is set.
     */
    private int currentState = -1;
    private ProgressBar footerProgressBar;
    private TextView tipsTextView;
    private int footerHeight;

    public AbListViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        footerHeight = AbListViewHeader.dp(context, 50);
        int barSize = AbListViewHeader.dp(context, 24);
        footerProgressBar = new ProgressBar(context);
        footerProgressBar.setIndeterminate(true);
        // GONE rather than INVISIBLE, so at rest the spinner takes no space and the text is
        // centred alone.
        footerProgressBar.setVisibility(View.GONE);
        addView(footerProgressBar, new LayoutParams(barSize, barSize));
        tipsTextView = new TextView(context);
        tipsTextView.setTextColor(Color.GRAY);
        tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = AbListViewHeader.dp(context, 10);
        addView(tipsTextView, textParams);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // AbPullToRefreshView calls this on every finger move. The early return keeps the text
        // from being set again while the state stays the same.
        if (state == currentState) {
            return;
        }
        if (state == STATE_LOADING) {
            footerProgressBar.setVisibility(View.VISIBLE);
            tipsTextView.setText("正在加载...");
        } else if (state == STATE_READY) {
            footerProgressBar.setVisibility(View.GONE);
            tipsTextView.setText("松开加载更多");
        } else {
            footerProgressBar.setVisibility(View.GONE);
            tipsTextView.setText("上拉加载更多");
        }
        currentState = state;
    }

    public int getState() {
        return currentState;
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        footerProgressBar.setIndeterminateDrawable(drawable);
    }

    public int getFooterHeight() {
        return footerHeight;
    }
}
