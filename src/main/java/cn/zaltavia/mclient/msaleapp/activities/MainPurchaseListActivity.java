/*
 * Shows purchase records on two swipeable pages: unpaid orders at index 0 and paid orders at index
 * 1. A tab row and a sliding indicator image sit above the pages. onCreate runs its setup in a
 * fixed order: bind views, set up the toolbar, create the fragments, wire the search bar, size the
 * indicator, add the listeners, and only then attach the adapter. A search stores the search bar
 * text in mStringSupplierName and refreshes the visible page, which reads that text back through
 * onFragmentInteraction(0). A new intent with reload "1" switches to the paid page and refreshes
 * it.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.MyFragmentPagerAdapter;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;
import cn.zaltavia.mclient.msaleapp.fragmennts.MainPurchasePayFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.MainPurchaseUnpayFragment;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both fragments' listener interfaces so either page can read the search text, show
 * progress and show toasts through this activity.
 */
public class MainPurchaseListActivity extends BaseActivity implements MainPurchaseUnpayFragment.OnFragmentInteractionListener,
        MainPurchasePayFragment.OnFragmentInteractionListener{
    private Context mContext;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchbar_ll)
    LinearLayout searchbar_ll;
    @BindView(R.id.searchbar)
    SearchBar searchbar;
    @BindView(R.id.unpay_tab_textview)
    TextView unpay_tab_textview; //未付款
    @BindView(R.id.pay_tab_textview)
    TextView pay_tab_textview; //已付款
    @BindView(R.id.tab_indicator_imageview)
    ImageView tab_indicator_imageview;// 切换的标志
    @BindView(R.id.fragment_viewpager)
    ViewPager fragment_viewpager;

    /**
     * Page order matters: tab clicks, onPageSelected and onNewIntent all rely on index 0 being
     * unpaid and index 1 being paid. Every element must implement
     * AbPullToRefreshView.OnHeaderRefreshListener, because search and reload cast the current page
     * to it.
     */
    private List<LazyBaseFragment> fragments;
    /**
     * Set by initIndicator and used by changeIndicator to size and place the tab indicator.
     */
    private int screenWidth;
    /**
     * Index of the selected page, updated in onPageSelected; changeIndicator moves the indicator
     * only while the scrolled position equals it.
     */
    private int currentIndex;

    /**
     * Search text copied from the search bar on each search and handed to the fragments through
     * onFragmentInteraction; it starts as an empty string.
     */
    public String mStringSupplierName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_entry);
        ButterKnife.bind(this);
        mContext = this;
        initToolbar();
        // initFragments must run before initView, because initIndicator divides the screen width
        // by fragments.size(). It must also run before initFragmentData, which hands the same list
        // to the adapter.
        initFragments();
        initView();
        initFragmentData();
        // The first page appears without onPageSelected firing, so the unpaid tab's color is set
        // here directly.
        unpay_tab_textview.setTextColor(getResources().getColor(R.color.toolbar_bk));
    }

    private void initToolbar(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setCurrentItem(1) runs before the refresh, so getCurrentItem on the next line returns 1
        // and the paid page is the one refreshed.
        String reload = intent.getStringExtra("reload");
        if("1".equals(reload)){
            showProgress(true,"网络访问中...");
            fragment_viewpager.setCurrentItem(1);
            ((AbPullToRefreshView.OnHeaderRefreshListener)fragments.get(fragment_viewpager.getCurrentItem())).onHeaderRefresh(null);
        }
    }

    private void initFragments() {
        fragments = new ArrayList<LazyBaseFragment>();
        fragments.add(new MainPurchaseUnpayFragment());
        fragments.add(new MainPurchasePayFragment());
    }
    protected void initView() {
        searchbar.setCanSearch(true);
        searchbar.setSearchButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(true, "网络访问中...");
                // The text is captured before the refresh so that the refreshing page gets the new
                // value from onFragmentInteraction.
                mStringSupplierName = searchbar.getEditText();
                ((AbPullToRefreshView.OnHeaderRefreshListener)fragments.get(fragment_viewpager.getCurrentItem())).onHeaderRefresh(null);
            }
        });

        initIndicator(fragments.size());
        initEventListener();
    }

    protected void initIndicator(int count) {
        // 初始化切下标的位置
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab_indicator_imageview
                .getLayoutParams();
        // The indicator spans one tab's width; for example, a 1080-pixel screen with two fragments
        // gives 540 pixels. A count of zero would divide by zero.
        layoutParams.width = screenWidth / count;
        tab_indicator_imageview.setLayoutParams(layoutParams);
    }

    private void initEventListener() {
        pay_tab_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment_viewpager.setCurrentItem(1);
            }
        });
        unpay_tab_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment_viewpager.setCurrentItem(0);
            }
        });

        fragment_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 during a drag, so the indicator follows the
                // swipe instead of jumping.
                changeIndicator(position,positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before the tabs are restyled so that later onPageScrolled calls compare
                // against the new page.
                currentIndex = position;
                switch (position) {
                    case 0:
                        showUnpayList();
                        break;
                    case 1:
                        showPayList();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * leftMargin = offset * (screenWidth / n) + currentIndex * (screenWidth / n) for n tabs, and the
     * second term uses integer division. Example: screenWidth 1080, currentIndex 0, offset 0.5 gives 270.
     */
    protected void changeIndicator(int position, float positionOffset) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab_indicator_imageview
                .getLayoutParams();

        // The four branches use the same formula for indexes 0 to 3, and the margin changes only
        // when the scrolled position equals currentIndex.
        if (currentIndex == 0 && position == 0) {// 0->1
            params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / fragments.size()) + currentIndex * (screenWidth / fragments.size()));
        } else if (currentIndex == 1 && position == 1) {
            params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / fragments.size()) + currentIndex * (screenWidth / fragments.size()));
        } else if (currentIndex == 2 && position == 2) {
            params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / fragments.size()) + currentIndex * (screenWidth / fragments.size()));
        } else if (currentIndex == 3 && position == 3) {
            params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / fragments.size()) + currentIndex * (screenWidth / fragments.size()));
        }
        tab_indicator_imageview.setLayoutParams(params);
    }
    /**
     * Highlights the paid tab with the toolbar color and fake bold, and greys out the unpaid tab;
     * showUnpayList does the reverse.
     */
    private void showPayList() {
        pay_tab_textview.setTextColor(getResources().getColor(R.color.toolbar_bk));
        unpay_tab_textview.setTextColor(getResources().getColor(R.color.grey));
        pay_tab_textview.getPaint().setFakeBoldText(true);
        unpay_tab_textview.getPaint().setFakeBoldText(false);

    }

    private void showUnpayList() {
        unpay_tab_textview.setTextColor(getResources().getColor(R.color.toolbar_bk));
        pay_tab_textview.setTextColor(getResources().getColor(R.color.grey));
        unpay_tab_textview.getPaint().setFakeBoldText(true);
        pay_tab_textview.getPaint().setFakeBoldText(false);

    }

    private void initFragmentData() {
        // The adapter gets the same list instance whose order the tab and reload logic assumes.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        fragment_viewpager.setAdapter(adapter);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);

    }

    @Override
    public void showProgressInter(boolean show,String msg){
        super.showProgress(show, msg);
    }

    @Override
    public String onFragmentInteraction(int id) {
        if(id == 0){
            return  mStringSupplierName;
        }
        return "";

    }

    @Override
    public void showtoast(String msg) {
        ToastUtils.showToast(this,msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the search bar is made non-focusable, including in touch
        // mode.
        searchbar.setFocusable(false);
        searchbar.setFocusableInTouchMode(false);
    }

    @Override
    public void refreshPayList() {
    }
}
