/*
 * Builds a horizontal, centred row holding an indeterminate spinner and a grey hint label, then
 * switches both between three looks as the pull state changes. The constructor creates the views
 * and applies the normal state, setState keeps the views in step with the state number, and
 * getHeaderHeight reports a height worked out once from 60dp.
 */
package cn.zaltavia.mclient.msaleapp.cusView.abpulltorefreshview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down header of AbPullToRefreshView, built in code: a spinner shown while refreshing and a
 * line of text telling the user what letting go will do.
 */
public class AbListViewHeader extends AbListViewBaseHeader {
    private ProgressBar headerProgressBar;
    private TextView tipsTextView;
    /**
     * Header height in pixels, computed once in the constructor from 60dp and not measured from
     * the laid-out view.
     */
    private int headerHeight;

    public AbListViewHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        headerHeight = dp(context, 60);
        int barSize = dp(context, 28);
        headerProgressBar = new ProgressBar(context);
        headerProgressBar.setIndeterminate(true);
        headerProgressBar.setVisibility(View.GONE);
        addView(headerProgressBar, new LayoutParams(barSize, barSize));
        tipsTextView = new TextView(context);
        tipsTextView.setTextColor(Color.GRAY);
        tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(context, 10);
        addView(tipsTextView, textParams);
        setState(STATE_NORMAL);
    }

    /**
     * Converts dp to whole pixels by truncating the float result, e.g. 28dp at a density of 2.625
     * gives 73.5, stored as 73.
     */
    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void setState(int state) {
        // Skips the view updates when the state has not changed; currentState comes from the base
        // class.
        if (state == currentState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            headerProgressBar.setVisibility(View.VISIBLE);
            tipsTextView.setText("正在刷新...");
        } else if (state == STATE_READY) {
            headerProgressBar.setVisibility(View.GONE);
            tipsTextView.setText("松开刷新");
        } else {
            headerProgressBar.setVisibility(View.GONE);
            tipsTextView.setText("下拉刷新");
        }
        // The base class is told of the new state only after the spinner and text already match
        // it.
        super.setState(state);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        headerProgressBar.setIndeterminateDrawable(drawable);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }
}
