/*
 * Shows a paged list of sale orders that the server returns for order_status "6", with pull-down
 * refresh and pull-up load-more. The hosting activity must implement
 * OnFragmentInteractionListener: it reports the current page index that gates lazyLoad, supplies
 * the three filter strings sent with each request, and shows or hides the loading indicator.
 * refreshTask and loadMoreTask both lead to getDataFromServer, with the isRefresh and isLoadMore
 * flags keeping a second request of the same kind from starting while one is pending. Every
 * response callback clears the active flag and ends the matching header or footer animation.
 * Paging uses lastId, the order code of the last loaded row, as a cursor.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.activities.SaleDetailActivity;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.entity.CustomerAddress;
import cn.zaltavia.mclient.msaleapp.entity.Sale;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class SaleMiniFahuoFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener
        , AbPullToRefreshView.OnFooterLoadListener{
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.saleList)
    ListView saleList;

    private OnFragmentInteractionListener mListener;
    private Context mContext;
    private boolean isPrepared;
    /**
     * Rows requested per page; a reply with fewer rows than this turns load-more off.
     */
    private int pageSize = 15;
    /**
     * Paging cursor sent as "lastId"; empty means the first page, and refreshTask resets it to
     * empty.
     */
    private String lastId = "";
    /**
     * True while a refresh request is pending; response callbacks use it to pick the header or the
     * footer animation to end.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private BaseAdapter mAdapter;
    /**
     * Backing list read live by the adapter; cleared on refresh and appended to on each successful
     * response.
     */
    protected List<Sale> mDatas = new ArrayList<>();


    String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    public SaleMiniFahuoFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; it returns a plain new instance.
     */
    public static SaleMiniFahuoFragment newInstance(String param1, String param2) {
        return new SaleMiniFahuoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity context used later to inflate rows, build the detail Intent and show toasts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_all, container, false);
        ButterKnife.bind(this, view);
        // Set before lazyLoad so that the pull view and list are bound by the time a refresh can
        // run.
        isPrepared = true;
        initView(view);
        // Called once views are bound, so a fragment that is already the current page loads its
        // first data as soon as its view exists.
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Reads mDatas on every call, so notifyDataSetChanged is enough after the list changes;
        // row views come from getListView.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getListView(position, convertView, parent);
            }
        };

        saleList.setAdapter(mAdapter);
        saleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, SaleDetailActivity.class);
                // The tapped order's code goes to SaleDetailActivity as the int extra "oId";
                // putInt unboxes the Integer, so a null code would throw.
                Integer oId = ((Sale) mAdapter.getItem(position)).getOrdercode();
                Bundle bundle = new Bundle();
                bundle.putInt("oId", oId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Reuses convertView when the list offers one and inflates a row otherwise, then looks up
     * every text view by id on each call.
     */
    protected View getListView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout_all, parent, false);
        }

        TextView createdate_textview = convertView.findViewById(R.id.createdate_textview);
        TextView ordercode_textview = convertView.findViewById(R.id.ordercode_textview);
        TextView operateName_textview = convertView.findViewById(R.id.operateName_textview);
        TextView customerName_textview = convertView.findViewById(R.id.customerName_textview);
        TextView amountPayable_textview = convertView.findViewById(R.id.amountPayable_textview);
        TextView orderType_textview = convertView.findViewById(R.id.orderType_textview);
        TextView amount_textview = convertView.findViewById(R.id.amount_textview);
        TextView paymentMode_textview = convertView.findViewById(R.id.paymentMode_textview);

        //取到商品订单对象
        Sale order = mDatas.get(position);
        //展示订单内容
        Date time = order.getCreatedate();
        // The create date is shown as a date only, while createTime below is shown with hours,
        // minutes and seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        createdate_textview.setText(sdf.format(time));
        ordercode_textview.setText("订单号：" + order.getOrdercode().toString());
        customerName_textview.setText("客户：" + order.getCustomerName());
        operateName_textview.setVisibility(View.GONE);
        // Formats to two decimals, e.g. an amount of 12.5 is shown as "12.50".
        amountPayable_textview.setText("金额:" + String.format("%.2f", order.getAmountPayable()) + "元 ");
        Date showtime = order.getCreateTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        amount_textview.setText("下单时间:" + dateformat.format(showtime));
        // The order's address field holds JSON, which is parsed on each row render; the four zone
        // names are joined by spaces.
        CustomerAddress address = GsonManager.getInstance().fromJson(order.getAddress(), CustomerAddress.class);
        paymentMode_textview.setText(address.getZone0Name() + " " + address.getZone1Name() + " " + address.getZone2Name() + " " + address.getZoneName());
        return convertView;
    }

    @Override
    public void lazyLoad() {
        isRefresh = false;
        isLoadMore = false;
        if (mListener != null){
            if(mListener.getCurrentItem()==1)
            {
                if (isPrepared && isVisible) {
                    refreshTask();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
           // Without a listener mListener stays null, so lazyLoad never starts a load.
           Log.e("SaleWanchengFragment","No OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the response callbacks check for null before hiding the loading
        // indicator.
        mListener = null;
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
     * 刷新任务
     */
    public void refreshTask() {
        // The cursor and list are reset before the isRefresh check, so a refresh that is dropped
        // because another is pending still empties the list.
        lastId = "";
        mDatas.clear();
        // A pending load-more has its footer animation ended so that only the header shows
        // progress.
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        // Shows the emptied list at once and turns load-more back on, since an earlier short page
        // may have turned it off.
        mAdapter.notifyDataSetChanged();
        abPullToRefreshView.setLoadMoreEnable(true);

        getDataFromServer();
    }

    /**
     * 加载更多任务
     */
    public void loadMoreTask() {
        // A load-more during a refresh is dropped and its footer animation ended at once.
        if (isRefresh) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if (isLoadMore) {
            return;
        }
        isLoadMore = true;

        getDataFromServer();
    }

    private void getDataFromServer() {
        // lastId is empty on the first page; order_status and from_ are fixed, while filters 0, 1
        // and 2 from the host fill customName, df and dt.
        Map<String, String> params = new HashMap<>();
        params.put("lastId", String.valueOf(lastId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("order_status", "6");
        params.put("from_", "1");
        params.put("customName", mListener.onFragmentInteraction(0));
        params.put("df", mListener.onFragmentInteraction(1));
        params.put("dt", mListener.onFragmentInteraction(2));
        Type type = new TypeToken<ServerResponse<ArrayList<Sale>>>() {
        }.getType();//获取返回类型
        // The request tag joins "MiniFahuo:" and the URL; the response is parsed as a
        // ServerResponse wrapping a list of Sale.
        getRequest(req_url, params, type, "MiniFahuo:" + req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onCancel() {
                // Each terminal callback hides the loading indicator and ends the header animation
                // if a refresh was pending, else the footer one.
                if (mListener != null)
                    mListener.showLoading(false, null);
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(mContext, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Sale>> response) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                // A non-zero status shows the server message and stops load-more; status 10 also
                // sends the user back to login.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {
                    mDatas.addAll(response.getData());
                    if (!mDatas.isEmpty()) {
                        // The cursor becomes the last row's order code, e.g. a last order of 10234
                        // makes the next request send lastId "10234".
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                    }
                    mAdapter.notifyDataSetChanged();

                    // With pageSize 15, a reply of 9 rows means no further page, so load-more is
                    // turned off.
                    if (response.getData().size() < pageSize) {
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(mContext, "网络访问失败");
            }
        });
    }

    @Override
    public String toString() {
        // Returns a fixed label string instead of the default class name and hash.
        return "待发货";
    }

    /**
     * Host contract: getCurrentItem gates lazyLoad, onFragmentInteraction(0..2) supplies the
     * customer name and the df and dt filter strings, and showLoading is called with false once
     * each request ends; showtoast is not called here.
     */
    public interface OnFragmentInteractionListener {

        int getCurrentItem();

        String onFragmentInteraction(int type);

        void showLoading(boolean show, String title);

        void showtoast(String content);
    }


}
