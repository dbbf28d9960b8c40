/*
 * Tabbed screen that shows a customer page and, for users whose uStatus is above 2, a supplier
 * page in a ViewPager. onCreate binds views, then builds the toolbar, the fragment list, the tab
 * indicator and the adapter, in that order, because the indicator width and the adapter both read
 * the fragment list. Tapping a tab label or swiping changes the page. Scrolling moves the
 * indicator, and selection recolours and bolds the labels. When a new intent arrives for the
 * running activity, the visible fragment is told to refresh its list.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.MyFragmentPagerAdapter;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.fragmennts.CustomerCustomerFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.CustomerSupplierFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomerActivity extends BaseActivity implements CustomerCustomerFragment.OnFragmentInteractionListener,
		CustomerSupplierFragment.OnFragmentInteractionListener{
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_lines)
	LinearLayout toolbar_lines;
	
	@BindView(R.id.tab_indicator_imageview)
	ImageView tab_indicator_imageview;
	@BindView(R.id.show_customer_textview)
	TextView show_customer_textview;
	@BindView(R.id.show_supplier_textview)
	TextView show_supplier_textview;
	
	@BindView(R.id.page_viewpager)
	ViewPager page_viewpager;

	protected Context mContext;

	/**
	 * Holds one fragment, or two when uStatus > 2, in page order. initIndicator, the adapter and
	 * onNewIntent index into it.
	 */
	private List<LazyBaseFragment> fragments;

	/**
	 * Last selected page, updated only by onPageSelected. It starts at 0, which matches the
	 * initial page.
	 */
	private int currentIndex;

	/**
	 * Full screen width in pixels; set in initIndicator before any scroll callback can use it.
	 */
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_client);
		ButterKnife.bind(this);
		mContext = this;

		initToolbar();
		initFragments();
		initView();
		initData();
		
		// onPageSelected does not fire for the initial page, so the customer label is highlighted
		// here by hand.
		show_customer_textview.setTextColor(getResources().getColor(R.color.toolbar_bk));
	}

    /**
     * 初始化 fragments
     */
	private void initFragments() {
		fragments = new ArrayList<>();
		fragments.add(new CustomerCustomerFragment());
		// The same uStatus threshold is used in initView to hide toolbar_lines, so the tab strip
		// and the supplier page appear together.
		if(getBaseApplication().getuStatus() >2){
			fragments.add(new CustomerSupplierFragment());
		}
	}

    /**
     * 初始化toolbar
     */
	private void initToolbar() {
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerActivity.this.finish();
			}
		});
		toolbar.inflateMenu(R.menu.user_toolbar_menu);
		// 设置右侧按钮
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// Opens the customer form with request code 309, then finishes at once, so this
				// activity will not be around to get the result.
				Intent intent = new Intent(mContext,CustomerOperatorActivity.class);
				startActivityForResult(intent,309);
				CustomerActivity.this.finish();
				return true;
			}
		});
	}

    /**
     * 初始化layout布局
     */
	public void initView(){
		if(getBaseApplication().getuStatus() <= 2){
			toolbar_lines.setVisibility(View.GONE);
		}
		initIndicator(fragments.size());
		initEventListener();
	}
	
	protected void initIndicator(int size) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab_indicator_imageview.getLayoutParams();
		// The indicator takes one page's share of the width: a 1080-pixel screen with two
		// fragments gives 540, and with one fragment gives 1080.
		params.width = screenWidth / size;
		tab_indicator_imageview.setLayoutParams(params);
	}

    /**
     * 页面事件监听
     */
	private void initEventListener() {
		// 切换客户
		show_customer_textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				page_viewpager.setCurrentItem(0);
			}
		});
		// 切换供应商
		show_supplier_textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page 1 exists only when the supplier fragment was added.
				page_viewpager.setCurrentItem(1);
			}
		});
		// viewpager滑动监听事件
		page_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				changeIndicator(position,positionOffset);
			}
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;

				switch(position){
					case 0:
						showCustomersList();
						break;
					case 1:
						showSuppliersList();
						break;
					default:
						break;
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 改变指示器位置
	 */
	protected void changeIndicator(int position, float positionOffset) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab_indicator_imageview.getLayoutParams();
		// The margin is only recalculated while position is 0, so the position term adds nothing.
		// For example, with screenWidth 1080 and positionOffset 0.5, leftMargin becomes 0.5 × 540
		// = 270. The half-width factor assumes two pages.
		if (currentIndex == 0 && position == 0) {
			params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + position * (screenWidth / 2));
		}else if(currentIndex == 1 && position == 0){
			params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + position * (screenWidth / 2));
		}
		tab_indicator_imageview.setLayoutParams(params);
	}

	/**
	 * 显示客户列表
	 */
	private void showCustomersList() {
		show_customer_textview.setTextColor(getResources().getColor(R.color.toolbar_bk));
		show_supplier_textview.setTextColor(getResources().getColor(R.color.grey));
		show_customer_textview.getPaint().setFakeBoldText(true);
		show_supplier_textview.getPaint().setFakeBoldText(false);
	}

	/**
	 * 显示供应商列表
	 */
	private void showSuppliersList() {
		show_supplier_textview.setTextColor(getResources().getColor(R.color.toolbar_bk));
		show_customer_textview.setTextColor(getResources().getColor(R.color.grey));
		show_supplier_textview.getPaint().setFakeBoldText(true);
		show_customer_textview.getPaint().setFakeBoldText(false);
	}


	private void initData() {
		// The adapter receives the same list built in initFragments, so page indices match list
		// indices.
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		page_viewpager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

		Toast.makeText(this,uri.toString(),Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 刷新当前页面的列表
		AbPullToRefreshView.OnHeaderRefreshListener refreshListener = (AbPullToRefreshView.OnHeaderRefreshListener) fragments.get(page_viewpager.getCurrentItem());
		refreshListener.onHeaderRefresh(null);
	}
}
