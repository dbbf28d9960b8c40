package cn.zaltavia.mclient.msaleapp.cusView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zaltavia.mclient.msaleapp.cusView.abpulltorefreshview.AbListViewFooter;
import cn.zaltavia.mclient.msaleapp.cusView.abpulltorefreshview.AbListViewHeader;

/**
 * Vertical LinearLayout around one list (or scroll view) child: pulling the list down past its
 * top shows the header and, once let go far enough, asks OnHeaderRefreshListener to reload;
 * pulling it up past its end shows the footer and asks OnFooterLoadListener for the next page.
 * The header sits above the child with a negative top margin; moving that margin moves all
 * children, so the footer, placed after the child, comes into view when pulled up. The list child
 * should fill the height (match_parent), so the footer stays below the bottom edge until pulled.
 * The listener's owner ends each pull with onHeaderRefreshFinish / onFooterLoadFinish.
 */
public class AbPullToRefreshView extends LinearLayout {
    private static final int PULL_UP = 0;
    private static final int PULL_DOWN = 1;
    /** Finger movement is divided by this, so the header follows the finger with resistance. */
    private static final float PULL_RESISTANCE = 2f;

    private AbListViewHeader mHeaderView;
    private AbListViewFooter mFooterView;
    private View mTargetView;
    private int mHeaderViewHeight;
    private int mFooterViewHeight;
    private int mTouchSlop;
    private int mLastMotionY;
    private int mPullState;
    private boolean mPulling = false;
    private boolean mEnableLoadMore = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterLoadListener mOnFooterLoadListener;

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new AbListViewHeader(context);
        mHeaderViewHeight = mHeaderView.getHeaderHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        params.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, 0, params);
        mFooterView = new AbListViewFooter(context);
        mFooterViewHeight = mFooterView.getFooterHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView || child instanceof ScrollView) {
                mTargetView = child;
                break;
            }
        }
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshViewScroll(y - mLastMotionY)) {
                    mPulling = true;
                    mLastMotionY = y;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPullRefreshing || mPullLoading) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                if (!mPulling) {
                    // No child took the touch, so the pull is decided here.
                    if (isRefreshViewScroll(deltaY)) {
                        mPulling = true;
                        mLastMotionY = y;
                    }
                    break;
                }
                int topMargin = changeHeaderTopMargin(deltaY);
                if (mPullState == PULL_DOWN) {
                    mHeaderView.setState(topMargin >= 0
                            ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
                } else {
                    mFooterView.setState(Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight
                            ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
                }
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mPulling) {
                    break;
                }
                mPulling = false;
                int margin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN && margin >= 0) {
                    headerRefreshing();
                } else if (mPullState == PULL_UP
                        && Math.abs(margin) >= mHeaderViewHeight + mFooterViewHeight) {
                    footerLoading();
                } else {
                    setHeaderTopMargin(-mHeaderViewHeight);
                    mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
                    mFooterView.setState(AbListViewFooter.STATE_NORMAL);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Whether a vertical move of deltaY should pull this view instead of scrolling its child:
     * down while the child shows its top, or up (when loading more is on) while it shows its end.
     */
    private boolean isRefreshViewScroll(int deltaY) {
        if (mPullRefreshing || mPullLoading || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        if (deltaY > 0 && isAtTop()) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && mEnableLoadMore && isAtBottom()) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    private boolean isAtTop() {
        if (mTargetView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mTargetView;
            View first = list.getChildAt(0);
            return first == null
                    || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        if (mTargetView instanceof ScrollView) {
            return mTargetView.getScrollY() <= 0;
        }
        return true;
    }

    private boolean isAtBottom() {
        if (mTargetView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) mTargetView;
            View last = list.getChildAt(list.getChildCount() - 1);
            return last != null
                    && list.getLastVisiblePosition() == list.getCount() - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (mTargetView instanceof ScrollView) {
            View child = ((ScrollView) mTargetView).getChildAt(0);
            return child == null
                    || child.getMeasuredHeight() <= mTargetView.getHeight() + mTargetView.getScrollY();
        }
        return true;
    }

    private int changeHeaderTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        int newTopMargin = params.topMargin + (int) (deltaY / PULL_RESISTANCE);
        // A pull keeps its direction: it may go back to the rest position but not past it.
        if (mPullState == PULL_DOWN) {
            newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
        } else {
            newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
        }
        setHeaderTopMargin(newTopMargin);
        return newTopMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            mHeaderView.setLayoutParams(params);
            invalidate();
        }
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    private void headerRefreshing() {
        mPullRefreshing = true;
        mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
        setHeaderTopMargin(0);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerLoading() {
        mPullLoading = true;
        mFooterView.setState(AbListViewFooter.STATE_LOADING);
        setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
        if (mOnFooterLoadListener != null) {
            mOnFooterLoadListener.onFooterLoad(this);
        }
    }

    /** Ends a pull-down refresh: hides the header again. */
    public void onHeaderRefreshFinish() {
        mPullRefreshing = false;
        mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
        if (!mPullLoading) {
            setHeaderTopMargin(-mHeaderViewHeight);
        }
    }

    /** Ends a pull-up load: hides the footer again. */
    public void onFooterLoadFinish() {
        mPullLoading = false;
        mFooterView.setState(AbListViewFooter.STATE_NORMAL);
        if (!mPullRefreshing) {
            setHeaderTopMargin(-mHeaderViewHeight);
        }
    }

    /** Turns pull-up loading on or off, e.g. off after a short last page. */
    public void setLoadMoreEnable(boolean enable) {
        mEnableLoadMore = enable;
    }

    public AbListViewHeader getDefaultHeaderView() {
        return mHeaderView;
    }

    public AbListViewFooter getFooterView() {
        return mFooterView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
