/*
 * Shows a sale list split into three fragment pages in a ViewPager, with a toolbar that opens a
 * new-order screen and a hideable search bar holding a customer name and a date range. The search
 * inputs are copied into the public fields mStringCustomerName, fd and td, and the fragments read
 * them back through onFragmentInteraction(pid) with 0, 1 or 2. A search, closing the search bar
 * and a refresh intent each end by calling lazyLoad() on the fragment of the current page.
 * onCreate must bind the views before the toolbar and pager are set up, since both steps use the
 * bound fields.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.MyFragmentPagerAdapter;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleGuaqiFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleList0Fragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleList1Fragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleList2Fragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleMiniDaifukuanFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleMiniDaituikuanFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleMiniFahuoFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleMiniTuihuoFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleMiniTuikuanFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleMiniWanchengFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleQiankuanFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleTuikuanFragment;
import cn.zaltavia.mclient.msaleapp.fragmennts.SaleWanchengFragment;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description：销售列表界面
 */
public class SaleListActivity extends BaseActivity
        implements SaleWanchengFragment.OnFragmentInteractionListener,
        SaleGuaqiFragment.OnFragmentInteractionListener,
        SaleQiankuanFragment.OnFragmentInteractionListener,
        SaleTuikuanFragment.OnFragmentInteractionListener,
        SaleMiniDaifukuanFragment.OnFragmentInteractionListener,
        SaleMiniWanchengFragment.OnFragmentInteractionListener,
        SaleMiniFahuoFragment.OnFragmentInteractionListener,
        SaleMiniTuikuanFragment.OnFragmentInteractionListener,
        SaleMiniTuihuoFragment.OnFragmentInteractionListener,
        SaleMiniDaituikuanFragment.OnFragmentInteractionListener,
        SaleList0Fragment.OnFragmentInteractionListener,
        SaleList1Fragment.OnFragmentInteractionListener,
        SaleList2Fragment.OnFragmentInteractionListener {
    /**
     * Set back to false when the search bar is closed.
     */
    public boolean isSearch = false;
    /**
     * Start and end dates as yyyy-MM-dd text, or empty for no bound. Both are set only when the
     * search button is pressed, not when a date is picked.
     */
    public String fd = "";
    public String td = "";
    /**
     * Customer name filter, taken from the search bar text on a valid search and returned to
     * fragments for pid 0.
     */
    public String mStringCustomerName = "";
    protected Context mContext;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.fragment_viewpager)
    ViewPager fragment_viewpager;
    @BindView(R.id.searchbar_ll)
    LinearLayout searchbar_ll;
    @BindView(R.id.searchbar)
    SearchBar searchbar;
    @BindView(R.id.fd_textview)
    TextView fd_textview;
    @BindView(R.id.td_textview)
    TextView td_textview;

    /**
     * Page order matches list order, so the ViewPager's current index picks the visible fragment
     * out of this list.
     */
    private List<LazyBaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Binding needs the layout set just above; every @BindView field stays null until this
        // runs.
        ButterKnife.bind(this);
        mContext = this;
        initToolbar();
        initFragmentData();
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleListActivity.this.finish();
            }
        });
        toolbar.inflateMenu(R.menu.expense_toolbar_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.menu_ac_new_expense: {
                        createNewOrder();
                        break;
                    }
                    case R.id.menu_ac_search: {
                        doSearch();
                        break;
                    }
                }
                // Every item click is reported as handled, including ids not matched above.
                return true;
            }
        });
        fd_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date labels open the same picker; the argument decides which label receives
                // the picked date.
                showDatePickDlg(1);
            }
        });
        td_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDlg(2);
            }
        });
        searchbar.setCanSearch(true);
        searchbar.setSearchButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A label that still shows its caption is no date, and filters nothing.
                fd = "开始日期".equals(fd_textview.getText().toString()) ? "" : fd_textview.getText().toString();
                td = "结束日期".equals(td_textview.getText().toString()) ? "" : td_textview.getText().toString();
                // A plain string comparison, which gives date order only because both values are
                // zero-padded yyyy-MM-dd. For example, "2019-09-30" < "2019-10-01", while unpadded
                // "2019-9-30" would sort after "2019-10-01". An empty start is never after the end.
                if (fd.compareTo(td) > 0 && !td.isEmpty()) {
                    ToastUtils.showToast(mContext, "开始日期不能晚于结束日期");
                    // On a reversed range both filters are cleared and nothing reloads, but the
                    // labels still show the picked dates, so pressing search again repeats the
                    // same check. For example, a start of 2020-05-10 and an end of 2020-05-01 give
                    // compareTo > 0 with a non-empty end, so the toast appears.
                    fd = "";
                    td = "";
                } else {
                    mStringCustomerName = searchbar.getEditText();
                    showProgress(true, "网络访问中...");
                    // Only the fragment of the current page is asked to reload here.
                    fragments.get(fragment_viewpager.getCurrentItem()).lazyLoad();
                }
            }
        });
    }

    private void doSearch() {
        // The toolbar search item toggles: the first press only reveals the bar, and the next
        // press clears every filter and hides it.
        if (searchbar_ll.getVisibility() == View.GONE) {
            searchbar_ll.setVisibility(View.VISIBLE);
        } else {
            isSearch = false;
            fd = "";
            td = "";
            // Restoring the caption text matters, because the search listener treats exactly these
            // captions as an empty date.
            fd_textview.setText("开始日期");
            td_textview.setText("结束日期");
            mStringCustomerName = "";
            // Reloads the current page once with the cleared filters before the bar is hidden.
            fragments.get(fragment_viewpager.getCurrentItem()).lazyLoad();
            searchbar_ll.setVisibility(View.GONE);
        }
    }

    private void createNewOrder() {
        startActivity(new Intent(mContext, SaleOperatorActivity.class));
    }

    // flg 1 fills the start date, any other value the end date (yyyy-MM-dd)
    protected void showDatePickDlg(final int flg) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int day) {
                        // DatePicker months are zero-based, so 1 is added; month 2, day 5 of 2020
                        // becomes 2020-03-05 after both parts are zero-padded.
                        String monthStr = month + 1 + "";
                        String dayStr = day + "";
                        // Padding to two digits keeps the text ordered as a string, and the range
                        // check in the search listener depends on that.
                        if ((month + 1) <= 9) {
                            monthStr = "0" + (month + 1);
                        }
                        if (day <= 9) {
                            dayStr = "0" + day;
                        }
                        if (flg == 1) {
                            fd_textview.setText(year + "-" + monthStr + "-" + dayStr);
                        } else {
                            td_textview.setText(year + "-" + monthStr + "-" + dayStr);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void initFragmentData() {
        fragments = new ArrayList<>();
        fragments.add(new SaleList0Fragment());
        fragments.add(new SaleList1Fragment());
        fragments.add(new SaleList2Fragment());
        //为viewpager设置适配器
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        fragment_viewpager.setAdapter(adapter);
    }

    @Override
    public String onFragmentInteraction(int pid) {
        if (0 == pid) {
            return mStringCustomerName;
        } else if (1 == pid) {
            return fd;
        } else if (2 == pid) {
            return td;
        }
        return "";
    }

    @Override
    public void showtoast(String str) {
        ToastUtils.showToast(this, str);
    }

    @Override
    public void showLoading(boolean showtext, String str) {
        showProgress(showtext, str);
    }

    @Override
    public int getCurrentItem() {
        // Returns page 0 when the pager field is null, as it is before binding and after
        // unbinding.
        if (fragment_viewpager == null)
            return 0;
        return fragment_viewpager.getCurrentItem();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String result = intent.getStringExtra("refresh");
        // Only the extra value "1" triggers a reload. A missing extra gives null, which calling
        // equals on the literal tolerates, and the pager null check covers calls made while the
        // views are unbound.
        if ("1".equals(result) && fragment_viewpager != null) {
            fragments.get(fragment_viewpager.getCurrentItem()).lazyLoad();
        }
    }

}
