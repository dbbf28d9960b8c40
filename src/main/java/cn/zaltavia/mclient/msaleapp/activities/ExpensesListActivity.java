/*
 * Shows the user's expense records in a pull-to-refresh list, fetched from the server page by page
 * and optionally limited to a date range. onCreate binds the views, sets up the toolbar and list,
 * and then calls refreshTask for the first page. refreshTask and loadMoreTask share the isRefresh
 * and isLoadMore flags and the lastId cursor, and both go through getDataFromServer, whose
 * callback clears whichever flag is set, appends results to mDatas and moves lastId forward. The
 * search bar fills fd and td and sets isSearch, which switches requests to the date-range
 * endpoint. Tapping a row opens the detail screen with that record's fields as extras, and the
 * toolbar's new-expense action opens it with none.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.adapters.ExpenseAdaper;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.entity.Expenses;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 *   费用管理模块：
 *   1、用户可以录入费用；
 *   2、可以按日期查询费用记录；
 *   3、点击单个费用记录可查看详情。
 */
public class ExpensesListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchbar_ll)
    LinearLayout searchbar_ll ;
    @BindView(R.id.df_textview)
    TextView df_textview;
    @BindView(R.id.dt_textview)
    TextView dt_textview;
    @BindView(R.id.search_btn)
    Button search_btn;

    @BindView(R.id.line_view)
    View line_view;
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.expense_listview)
    ListView expense_listview;
    /**
     * Built over mDatas, which is changed in place and then shown through notifyDataSetChanged.
     */
    private ExpenseAdaper mAdapter;
    private Context mContext;
    /**
     * Also the end-of-data threshold: a page with fewer than this many items turns load-more off.
     */
    private int pageSize = 15;           // 每页获取的费用数据的条数
    /**
     * An empty string asks the server for the first page; refreshTask resets it to empty before
     * each new query.
     */
    private String lastId = "";    // 已获取费用数据的最后一条数据的ID
    private boolean isRefresh= false;    // 是否为下拉刷新触发的
    private boolean isLoadMore = false;  // 是否是上拉加载触发的
    private List<Expenses> mDatas  = new ArrayList<>();

    public boolean isSearch = false;//表示是否按日期查询
    /**
     * Start and end dates as yyyy-MM-dd text from the search bar; they are only sent while
     * isSearch is true.
     */
    public String fd = "";
    public String td = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);
        // Must follow setContentView so that the views can be found by ID.
        ButterKnife.bind(this);
        mContext = this;
        initToolbar();

        initListview();

        // isSearch is still false here, so the first page comes from the unfiltered endpoint.
        refreshTask();
    }
    public void initToolbar() {
        // The same menu is also inflated into the options menu by onCreateOptionsMenu.
        toolbar.inflateMenu(R.menu.expense_toolbar_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_ac_new_expense:
                        createNewExpense();
                        break;
                    case R.id.menu_ac_search:
                        doSearch();
                        break;
                    default:

                        break;
                }
                // Returns true for every item, unknown IDs included, so every click is reported as
                // handled.
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpensesListActivity.this.finish();
            }
        });
    }
    private void initListview(){
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        // 自定义滚动条的背景
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // 自定义滚动条的背景
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // The tapped position is used directly as an index into mDatas.
        expense_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ExpenseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("expensesMode", mDatas.get(position).getExpensesMode());
                // Every value goes over as a string; the date is formatted day-level as yyyy-MM-dd
                // and the amount and user ID through toString.
                bundle.putString("expensesdate", new SimpleDateFormat("yyyy-MM-dd").format(mDatas.get(position).getExpensesdate()) );
                bundle.putString("expensesAmount",mDatas.get(position).getExpensesAmount().toString());
                bundle.putString("paymentMethod",mDatas.get(position).getPaymentMethod());
                bundle.putString("userid",mDatas.get(position).getUserid().toString());
                bundle.putString("images",mDatas.get(position).getImages());
                bundle.putString("remarks",mDatas.get(position).getRemarks());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mAdapter = new ExpenseAdaper(this,mDatas);
        expense_listview.setAdapter(mAdapter);

    }
    private void doSearch(){
        // Opening the bar only makes it visible; closing it also clears isSearch, fd and td, so
        // the list returns to the unfiltered endpoint only on the next refresh or load.
        if (searchbar_ll.getVisibility() == View.GONE) {
            searchbar_ll.setVisibility(View.VISIBLE);
        }else{
            isSearch = false;
            fd =  "";
            td =  "";
            searchbar_ll.setVisibility(View.GONE);
        }

        //开始日期
        df_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flg 1 makes the picker write the start date into df_textview.
                showDatePickDlg(1);
            }
        });
        //结束日期
        dt_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickDlg(2);
            }
        });
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a date is picked the text holds the placeholder label, which the checks
                // below reject just like empty text.
                fd =  df_textview.getText().toString();
                td =  dt_textview.getText().toString();

                if (!TextUtils.isEmpty(fd) && !"开始日期".equals(fd)) {
                    if (!TextUtils.isEmpty(td) && !"结束日期".equals(td)) {
                        // Plain string order matches date order because both values are
                        // zero-padded yyyy-MM-dd. For example, a start month of "11" against an
                        // end month of "03" in the same year gives a positive result and the
                        // toast; equal dates give 0 and are accepted, so a one-day search works.
                        int result = fd.compareTo(td);
                        if (result > 0) {
                            ToastUtils.showToast(mContext, "开始日期不能晚于结束日期");
                        } else {
                            // isSearch must be set before refreshTask so that getDataFromServer
                            // picks the date-range endpoint; the dialog shown here is closed by
                            // whichever callback ends the request.
                            isSearch = true ;
                            showProgress(true, "网络访问中...");
                            refreshTask();
                        }
                    } else {
                        ToastUtils.showToast(mContext, "结束日期不能为空");
                    }
                } else {
                    ToastUtils.showToast(mContext, "开始日期不能为空");
                }

            }
        });

    }
    /**
     * 创建新费用
     */
    private void createNewExpense() {
        // Started with no extras, unlike a tap on a row, which passes the record's fields.
        Intent i = new Intent(this, ExpenseDetailActivity.class);
        startActivity(i);
    }

    /**
     * 日期选择器
     *
     * @param flg 1/2 df/dt
     */
    protected void showDatePickDlg(final int flg) {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, so the index is raised by one; values
                        // below 10 get a leading zero, so month index 2 gives "03" and day 7 gives
                        // "07". This keeps the fixed-width text that the search compares as
                        // strings.
                        int intMon = monthOfYear + 1;
                        String mon = intMon + "";
                        String day = dayOfMonth + "";

                        if (intMon <= 9) {
                            mon = "0" + intMon;
                        }
                        if (dayOfMonth <= 9) {
                            day = "0" + dayOfMonth;
                        }
                        // Any flg other than 1 writes the end date.
                        if(flg ==1){
                            df_textview.setText(year + "-" + mon + "-" + day);
                        }
                        else
                            dt_textview.setText(year + "-" + mon + "-" + day);
                    }
                },

                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.expense_toolbar_menu, menu);
        return true;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }
    /**
     * 下拉刷新的任务，获取最新的数据
     */
    public void refreshTask() {
        // Resetting the cursor and clearing the list makes the response replace the data rather
        // than extend it; the notify below shows the empty list while the request runs.
        lastId = "";
        mDatas.clear();
        // A pending load-more footer is closed here, so only the header is left for the refresh's
        // callback to finish.
        if (isLoadMore) {
            // 如果此时正在进行加载更多，则结束加载。
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        // 正在刷新时不再返回：新的请求按标签取消旧的请求，以新的查询条件为准
        isRefresh = true;

        // 设置可以加载更多
        abPullToRefreshView.setLoadMoreEnable(true);

        // 刷新adapter
        mAdapter.notifyDataSetChanged();

        // 发送请求
        getDataFromServer();
    }
    /**
     * 加载更多的任务，获取加载更多的数据
     */
    public void loadMoreTask() {
        // While a refresh is in flight, a load-more gesture is dropped and its footer is closed at
        // once.
        if (isRefresh) {
            // 如果正处于刷新，则取消此次加载更多。
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // Repeat triggers are ignored while a page is loading, so the same lastId is not requested
        // twice.
        if (isLoadMore) {
            return;
        }
        // Set before the request so that the callback knows to close the footer rather than the
        // header.
        isLoadMore = true;

        // 发送请求
        getDataFromServer();
    }
    /**
     * 请求服务端，获取费用信息
     */
    private void getDataFromServer() {
        // For the first page lastId is "" and pageSize is "15".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lastId" ,lastId);
        map.put("pageSize" ,String.valueOf(pageSize));
        String url = "";
        if(isSearch){
                // Appending 00:00:00 and 23:59:59 widens the day-level dates to whole-day bounds,
                // so records on both end days are included.
                String fdstr =  fd+" 00:00:00";
                String tdstr = td+" 23:59:59";
                map.put("df" ,fdstr);
                map.put("dt" ,tdstr);
                url = UrlConstance.URL_EXPENSES_LIST_BY_DATE;
        }else{
            url = UrlConstance.URL_EXPENSES_LIST;
        }

        // The TypeToken keeps the nested generic type so that the response parses as a list of
        // Expenses.
        Type type = new TypeToken<ServerResponse<ArrayList<Expenses>>>(){}.getType();
        // 两个列表接口用同一个标签，新的请求会取消还在进行的旧请求
        getRequest(url, map, type, UrlConstance.URL_EXPENSES_LIST, new NetResponse<ServerResponse<ArrayList<Expenses>>>() {
            @Override
            public void onCancel() {
                // Only the dialog is closed; isRefresh, isLoadMore and the header and footer keep
                // their current state.
                showProgress(false,null);    // 关闭进度对话框
            }

            @Override
            public void onFailure(IOException err){
                showProgress(false,null);    // 关闭进度对话框
                // isRefresh is checked first, so the header is finished when a refresh is pending,
                // and otherwise the footer.
                ToastUtils.showToast(ExpensesListActivity.this, "网络访问异常");
                // 结束刷新或加载更多
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Expenses>> response){
                showProgress(false,null);    // 访问网络成功之后，对话框消失

                // 结束刷新或加载更多
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }

                // Status 0 means success; any other status shows the server's message and leaves
                // mDatas and lastId untouched.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    // 如果token失效，则重新登录
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {

                    // On a refresh mDatas was cleared beforehand, so this becomes the whole list;
                    // on load-more the page is appended after the existing rows.
                    mDatas.addAll(response.getData());   //把新获得都数据添加进去
                    if (!mDatas.isEmpty()) {
                        // lastId becomes the ID of the last row; an empty page leaves it
                        // unchanged, and if the list is still empty it stays "".
                        lastId = String.valueOf(mDatas.get(mDatas.size()-1).getExpensesid());   // 更新lastId，用于加载更多
                    }
                    // 刷新adapter
                    mAdapter.notifyDataSetChanged();
                    // 如果获取的数据小于pageSize个,说明没有更多数据,则禁用上拉加载更多
                    if (response.getData().size() < pageSize) {
                        // With pageSize 15, a final page of exactly 15 items keeps load-more on;
                        // the next request then returns 0 items and turns it off.
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onError(Exception err){
                // Settles the same state as onFailure; only the toast text differs.
                showProgress(false,null);    // 关闭进度对话框
                // 结束刷新或加载更多
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(ExpensesListActivity.this, "网络访问失败");
            }

        });
    }

}
