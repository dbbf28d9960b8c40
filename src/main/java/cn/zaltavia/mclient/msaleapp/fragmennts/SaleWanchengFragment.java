/*
 * Shows a paged, pull-to-refresh list of Sale orders fetched with order_status "0" and order_type
 * "1", and opens SaleDetailActivity for a tapped row. onCreateView binds the views, initView wires
 * an adapter over mDatas, and lazyLoad starts refreshTask only when the host reports item 0, the
 * view is built and the fragment is visible. refreshTask restarts from an empty cursor, while
 * loadMoreTask continues from lastId; both end in getDataFromServer. The shared isRefresh and
 * isLoadMore flags stop overlapping requests and tell each callback which spinner to close. The
 * host activity must implement OnFragmentInteractionListener, which supplies the filter values.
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
import cn.zaltavia.mclient.msaleapp.activities.SaleDetailActivity;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.entity.Sale;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleWanchengFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach;
     * getDataFromServer reads filter values from it, so requests must start only while attached.
     */
    private OnFragmentInteractionListener mListener;
    private Context mContext;

    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.saleList)
    ListView saleList;

    /**
     * 是否初始化，数据View完成
     */
    private boolean isPrepared;

    /**
     * Sent as the page size and compared with each returned page's length to decide whether
     * another page can exist.
     */
    private int pageSize = 15;
    /**
     * Paging cursor holding the ordercode of the last loaded sale; an empty string asks for the
     * first page.
     */
    private String lastId = "";
    /**
     * True while a refresh request is in flight; the network callbacks check it first to decide
     * which spinner to finish.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private BaseAdapter mAdapter;

    /**
     * Backing list read directly by the adapter, so each change to it needs a notifyDataSetChanged
     * call.
     */
    protected List<Sale> mDatas = new ArrayList<>();

    String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    public SaleWanchengFragment() {
    }

    /**
     * Both parameters are ignored.
     */
    public static SaleWanchengFragment newInstance(String param1, String param2) {
        return new SaleWanchengFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached context used to inflate rows, show toasts and build the detail intent.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_all, container, false);
        ButterKnife.bind(this, view);
        // Set before lazyLoad runs so its prepared check passes on this first call.
        isPrepared = true;
        initView(view);
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return SaleWanchengFragment.this.mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return SaleWanchengFragment.this.mDatas.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getListView(position, convertView, parent);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        saleList.setAdapter(mAdapter);
        saleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, SaleDetailActivity.class);
                // The sale's ordercode is unboxed to int and passed to the detail screen under the
                // key "oId".
                int ordercode = ((Sale)mAdapter.getItem(position)).getOrdercode();
                Bundle bundle = new Bundle();
                bundle.putInt("oId", ordercode);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    protected View getListView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; the child views are still looked up on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_order_layout_all, parent, false);
        }
        TextView createdateView = convertView
                .findViewById(R.id.createdate_textview);
        TextView ordercodeView = convertView
                .findViewById(R.id.ordercode_textview);
        TextView operateNameView = convertView
                .findViewById(R.id.operateName_textview);
        TextView customerNameView = convertView
                .findViewById(R.id.customerName_textview);
        TextView amountpayableView = convertView
                .findViewById(R.id.amountPayable_textview);
        TextView orderTypeView = convertView
                .findViewById(R.id.orderType_textview);
        TextView amountView = convertView
                .findViewById(R.id.amount_textview);
        TextView paymentModeView = convertView
                .findViewById(R.id.paymentMode_textview);

        Sale sale = mDatas.get(position);
        //交易时间赋值
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        createdateView.setText(sdf.format(sale.getCreatedate()));
        //订单号赋值
        ordercodeView.setText("订单号：" + sale.getOrdercode().toString());
        //客户姓名赋值
        customerNameView.setText("客户：" + sale.getCustomerName());
        //操作人赋值
        operateNameView.setText("操作人：" + (sale.getOperateName() == null ? "" : sale.getOperateName()));
        //回款/退款时间赋值
        if (sale.getPaymentDate() != null) {
            // An orderType of "0" selects the refund labels here and for both amount texts below;
            // any other value, including null, selects the payment labels.
            if ("0".equals(sale.getOrderType())) {
                orderTypeView.setText("退款时间:" + sdf.format(sale.getPaymentDate()));
            } else {
                orderTypeView.setText("回款时间:" + sdf.format(sale.getPaymentDate()));
            }
        } else {
            orderTypeView.setText("");
        }
        //应付/退金额赋值
        String sAmountPayable = String.format("%.2f", sale.getAmountPayable());
        if ("0".equals(sale.getOrderType())) {
            amountpayableView.setText("应退金额：¥ " + sAmountPayable);
        } else {
            amountpayableView.setText("应付金额：¥ " + sAmountPayable);
        }
        //交易方式赋值
        StringBuffer sPayment = new StringBuffer();
        if (!StringUtil.isEmpty(sale.getPaymentone())) {
            // paymentTypeC maps the stored payment code to its display name; with oneAmount 12.345
            // the "%.2f" format of a BigDecimal rounds half-up to "12.35".
            sPayment.append("支付1:" + AppConstance.paymentTypeC.get(sale.getPaymentone()) + "(" + String.format("%.2f", sale.getOneAmount()) + "元) ");
        }
        if (!StringUtil.isEmpty(sale.getPaymenttwo())) {
            sPayment.append("支付2:" + AppConstance.paymentTypeC.get(sale.getPaymenttwo()) + "(" + String.format("%.2f", sale.getTwoAmount()) + "元) ");
        }
        if (!StringUtil.isEmpty(sale.getPaymentMode())) {
            // The line break is added only when both earlier payment segments exist, so the return
            // segment starts on its own line.
            if (!StringUtil.isEmpty(sale.getPaymentone()) && !StringUtil.isEmpty(sale.getPaymenttwo())) {
                sPayment.append("\n");
            }
            sPayment.append("回款:" + AppConstance.paymentTypeC.get(sale.getPaymentMode()) + "(" + String.format("%.2f", sale.getPaymentAmount()) + "元) ");
        }
        paymentModeView.setText(sPayment.toString());
        // The view is hidden when no segment was appended, so rows without payment data take no
        // space.
        if (StringUtil.isEmpty(sPayment.toString())) {
            paymentModeView.setVisibility(View.GONE);
        } else {
            paymentModeView.setVisibility(View.VISIBLE);
        }
        //实付/退金额赋值
        BigDecimal amount = new BigDecimal("0");
        if (sale.getOneAmount() != null) {
            amount = amount.add(sale.getOneAmount());
        }
        if (sale.getTwoAmount() != null) {
            amount = amount.add(sale.getTwoAmount());
        }
        if (sale.getPaymentAmount() != null) {
            amount = amount.add(sale.getPaymentAmount());
        }
        String sAmount = String.format("%.2f", amount);
        if ("0".equals(sale.getOrderType())) {
            amountView.setText("实退金额：¥ " + sAmount);
        } else {
            amountView.setText("实付金额：¥ " + sAmount);
        }

        return convertView;
    }

    @Override
    public void lazyLoad() {
        // Both flags are cleared first so a stale flag cannot make refreshTask return early; the
        // load then runs only when the host's current item is 0 and the inherited isVisible flag
        // and isPrepared are set.
        this.isRefresh = false;
        this.isLoadMore = false;
        if (mListener == null || mListener.getCurrentItem() != 0) {
            return;
        }
        if (!isPrepared || !isVisible) {
            return;
        }
        refreshTask();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without the interface mListener stays null, so lazyLoad never loads data.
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
        // Resets the cursor and drops the loaded rows, so the next request fetches the first page.
        lastId = "";
        mDatas.clear();
        // Ends any load-more in progress by closing the footer spinner; its late response will
        // then close the header spinner instead, because isRefresh is checked first.
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        if (isRefresh) return;

        isRefresh = true;
        // Empties the visible list at once and re-enables load-more, which an earlier short last
        // page may have turned off.
        mAdapter.notifyDataSetChanged();
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    public void loadMoreTask() {
        // A load-more that arrives during a refresh is dropped and its spinner closed, because the
        // refresh replaces the list.
        if (isRefresh) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if (isLoadMore) return;

        isLoadMore = true;

        getDataFromServer();
    }

    private void getDataFromServer() {
        Map<String, String> params = new HashMap<>();
        // The empty cursor requests the first page; later pages send the last loaded ordercode.
        params.put("lastId", String.valueOf(lastId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("order_status", "0");
        params.put("order_type", "1");
        // Flags 0, 1 and 2 fetch the customer-name filter and the "df" and "dt" filter values from
        // the host.
        params.put("customName", mListener.onFragmentInteraction(0));
        params.put("df", mListener.onFragmentInteraction(1));
        params.put("dt", mListener.onFragmentInteraction(2));

        // The anonymous TypeToken keeps the generic ServerResponse<ArrayList<Sale>> type so Gson
        // can parse the page into Sale objects.
        Type type = new TypeToken<ServerResponse<ArrayList<Sale>>>() {
        }.getType();

        // The tag is built from a fixed prefix and the URL, giving this fragment's request its own
        // name.
        getRequest(req_url, params, type, "Wancheng:" + req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onCancel() {
                // Every callback first hides the host's loading indicator and finishes whichever
                // spinner is active, clearing that flag so new requests are accepted.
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
                // Status 0 appends the page and moves lastId to the last row's ordercode; a page
                // shorter than pageSize (e.g. 9 rows against 15) turns load-more off, while a full
                // page of 15 leaves it on.
                if (response.getStatus() == 0) {
                    mDatas.addAll(response.getData());
                    if (!mDatas.isEmpty()) {
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (response.getData().size() < pageSize) {
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                } else {
                    // Any other status shows the server message and stops paging; status 10 also
                    // sends the user back to login.
                    ToastUtils.showToast(mContext, response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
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

    /**
     * Callbacks the host activity must provide: filter values by flag, a loading indicator and the
     * index of the current page.
     */
    public interface OnFragmentInteractionListener {
        String onFragmentInteraction(int flag);

        void showtoast(String message);

        void showLoading(boolean b, String string);

        int getCurrentItem();
    }

    /**
     * Returns a fixed label rather than the fragment's state.
     */
    @Override
    public String toString() {
        return "已完成";
    }
}
