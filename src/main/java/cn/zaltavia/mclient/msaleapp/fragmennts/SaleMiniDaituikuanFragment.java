/*
 * Shows a paged list of sales orders fetched with order_status "11", reloaded by pulling the
 * header and extended one page at a time by pulling the footer. The host activity, received in
 * onAttach, supplies the customer-name and date-range filters and the current tab index.
 * onCreateView binds the views and builds the adapter, then calls lazyLoad, which fetches only
 * when this tab is current and visible. refreshTask and loadMoreTask share mDatas, the lastId
 * cursor and the isRefresh/isLoadMore flags. Every network callback closes the active indicator,
 * and a success appends rows and advances the cursor. Tapping a row opens SaleDetailActivity with
 * that order's code.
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
import cn.zaltavia.mclient.msaleapp.entity.Sale;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleMiniDaituikuanFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
    AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Assigned by the generated binding class when ButterKnife.bind runs in onCreateView, so it is
     * null before that call.
     */
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;

    @BindView(R.id.saleList)
    ListView saleList;


    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private Context mContext;
    /**
     * Becomes true once the views are bound, so lazyLoad never touches views that do not exist
     * yet.
     */
    private boolean isPrepared;
    private BaseAdapter mAdapter;
    /**
     * Sent as the page size and also compared with the returned count to decide whether another
     * page may exist.
     */
    private int pageSize = 15;
    /**
     * Paging cursor: empty for the first page, then the ordercode of the last loaded row.
     */
    private String lastId = "";
    /**
     * At most one of these two flags should be set, and it tells the callbacks whether to close
     * the header or the footer.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    protected List<Sale> mDatas = new ArrayList<Sale>();
    String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;


    public SaleMiniDaituikuanFragment() {
    }

    /**
     * Both parameters are ignored.
     */
    public static SaleMiniDaituikuanFragment newInstance(String param1, String param2) {
        return new SaleMiniDaituikuanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for inflating rows, building intents and showing
        // toasts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_orders_all, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        initView(view);
        // Called here because the views now exist, so a fetch can run if this tab is already
        // showing.
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // The adapter reads mDatas directly, so every change to the list must be followed by
        // notifyDataSetChanged.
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
                // The tapped row's ordercode is passed to the detail screen under the key "oId".
                int oId = ((Sale) (mAdapter.getItem(position))).getOrdercode();
                Bundle data = new Bundle();
                data.putInt("oId", oId);
                intent.putExtras(data);
                startActivity(intent);
            }
        });
    }

    protected View getListView(int position, View view, ViewGroup parent) {
        View v = view;
        // A recycled row is reused and a new one is inflated only when none is given, so every
        // field must be set again below.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout_all, parent, false);
        }

        TextView createdate = v.findViewById(R.id.createdate_textview);
        TextView ordercode = v.findViewById(R.id.ordercode_textview);
        TextView operateName = v.findViewById(R.id.operateName_textview);
        TextView customerName = v.findViewById(R.id.customerName_textview);
        TextView amountpayable = v.findViewById(R.id.amountPayable_textview);
        TextView orderType = v.findViewById(R.id.orderType_textview);
        TextView amount = v.findViewById(R.id.amount_textview);
        TextView paymentMode = v.findViewById(R.id.paymentMode_textview);


        amount.setVisibility(View.INVISIBLE);
        Sale sale = mDatas.get(position);
        // Dates appear as year-month-day, for example 2-Mar of a year shows as that year followed
        // by "-03-02".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");


        createdate.setText(formatter.format(sale.getCreatedate()));
        ordercode.setText("订单号：" + sale.getOrdercode().toString());

        customerName.setText("客户：" + sale.getCustomerName());
        operateName.setVisibility(View.GONE);

        // With no payment date the text is set to empty, which clears any text left over from a
        // recycled row.
        if (sale.getPaymentDate()!=null){
            // An orderType of "0" selects the refund prefix. Any other value, including null,
            // selects the payment prefix.
            if ("0".equals(sale.getOrderType())){
                orderType.setText("退款时间:"+formatter.format(sale.getPaymentDate()));
            }else {
                orderType.setText("回款时间:"+formatter.format(sale.getPaymentDate()));
            }

        }else {
            orderType.setText("");
        }

        // Two decimals in the default locale, so 12.5 shows as "12.50".
        String amountPayableStr=String.format("%.2f",sale.getAmountPayable());

        if ("0".equals(sale.getOrderType())){
            amountpayable.setText("退款金额：¥ "+amountPayableStr);
        }else {
            amountpayable.setText("付款金额：¥ "+amountPayableStr);
        }

        paymentMode.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void lazyLoad() {
        // Both flags are cleared first so that refreshTask's guard cannot skip the fetch.
        isRefresh = false;
        isLoadMore = false;
        // A fetch happens only while the host reports tab 2 as current and the views are prepared
        // and visible.
        if (mListener != null && mListener.getCurrentItem() == 2) {
            if (!isPrepared || !isVisible) {
                return;
            }
            refreshTask();
        }
    }

    @Override
    public String toString() {
        return "待退款";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host lacks the interface, mListener stays null and lazyLoad never fetches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            Log.e("SaleWanchengFragment", "No OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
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

    public void refreshTask() {
        // The cursor and rows are cleared before the isRefresh check, so a repeated pull empties
        // the list and the running request refills it.
        lastId = "";
        mDatas.clear();
        // A pending load-more is dropped by clearing its flag and closing the footer.
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        if (isRefresh)
            return;
        isRefresh = true;
        mAdapter.notifyDataSetChanged();
        // The footer is enabled again because an earlier short or failed page may have disabled
        // it.
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    public void loadMoreTask() {
        // Load-more is refused while a refresh is running, and its footer is closed at once.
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
        Map<String, String> parameters = new HashMap<>();
        // On the first page lastId is empty, so the server returns rows from the start.
        parameters.put("lastId", String.valueOf(lastId));
        parameters.put("pageSize", String.valueOf(pageSize));
        parameters.put("order_status", "11");
        parameters.put("from_", "1");
        // Indexes 0, 1 and 2 ask the host for the customer name and the start and end dates of the
        // filter.
        parameters.put("customName", mListener.onFragmentInteraction(0));
        parameters.put("df", mListener.onFragmentInteraction(1));
        parameters.put("dt", mListener.onFragmentInteraction(2));

        // TypeToken keeps the generic element type so the JSON body can be parsed into Sale
        // objects.
        Type listType = new TypeToken<ServerResponse<ArrayList<Sale>>>() {
        }.getType();
        getRequest(req_url, parameters, listType, "MiniDaituikuan:" + req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onCancel() {
                // Every callback stops the loading dialog and closes the header or the footer,
                // chosen by isRefresh.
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
                if (mListener != null)
                    mListener.showLoading(false, null);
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
            public void onResponse(ServerResponse<ArrayList<Sale>> serverResponse) {
                if (mListener != null)
                    mListener.showLoading(false, null);
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                // status 0 is success, 10 means the login has expired
                if (serverResponse.getStatus() != 0) {
                    // A non-zero status shows the server message and stops further paging.
                    ToastUtils.showToast(mContext, serverResponse.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    // Status 10 sends the user back to the login screen.
                    if (serverResponse.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {
                    // After a refresh mDatas was cleared, so this adds the first page, and
                    // otherwise it appends the next page.
                    mDatas.addAll(serverResponse.getData());
                    //更新lastId
                    if (!mDatas.isEmpty()) {
                        // If the last row's ordercode is 1045, the next request sends lastId
                        // "1045".
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                    }
                    mAdapter.notifyDataSetChanged();

                    // With a pageSize of 15, a reply of 9 rows disables the footer. A full page of
                    // 15 keeps it enabled, and the next request may return nothing.
                    if (serverResponse.getData().size() < pageSize) {
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (mListener != null)
                    mListener.showLoading(false, null);
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                // Non-IO exceptions show a different message from onFailure.
                ToastUtils.showToast(mContext, "网络访问失败");
            }
        });
    }

    /**
     * Implemented by the host activity to provide filter values by index, a loading dialog and the
     * index of the current tab.
     */
    public interface OnFragmentInteractionListener {
        String onFragmentInteraction(int index);

        void showLoading(boolean showDialog, String content);

        void showtoast(String s);

        int getCurrentItem();
    }
}
