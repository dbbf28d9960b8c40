/*
 * Shows a paged, pull-to-refresh list of sale orders requested with order_status 5, and opens
 * SaleDetailActivity for a tapped row. onCreateView binds the views, wires the adapter and
 * listeners, then calls lazyLoad, which starts refreshTask only when the host's current item is 2
 * and the view is prepared and visible. refreshTask and loadMoreTask both send the request through
 * getDataFromServer, whose callback appends rows to mDatas and moves the lastId cursor forward.
 * The isRefresh and isLoadMore flags are shared by these paths: they stop a second request of the
 * same kind from starting, and they tell the callback which spinner to stop.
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

public class SaleMiniDaifukuanFragment extends LazyBaseFragment
        implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {


    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.saleList)
    ListView saleList;

    /**
     * Set to true only after the views are bound, so lazyLoad cannot start a request before the
     * list and adapter exist.
     */
    private boolean isPrepared;
    private Context mContext;
    private BaseAdapter mAdapter;
    /**
     * Sent as the page size, and also used as the last-page test: a reply with fewer rows than
     * this turns load-more off.
     */
    private int pageSize = 15;
    /**
     * Paging cursor. Empty means start from the first page; after each successful reply it holds
     * the order code of the last row loaded.
     */
    private String lastId = "";
    /**
     * True while a refresh request is in flight. It also makes the network callbacks stop the
     * header spinner instead of the footer.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Backing list read directly by the adapter. refreshTask empties it, and onResponse appends to
     * it.
     */
    protected List<Sale> mDatas = new ArrayList<Sale>();
    /**
     * Host activity, set in onAttach and cleared in onDetach. It supplies the filter values and
     * the current page index.
     */
    private OnFragmentInteractionListener mListener;
    String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    public SaleMiniDaifukuanFragment() {
    }

    /**
     * Both parameters are ignored; this returns a plain instance.
     */
    public static SaleMiniDaifukuanFragment newInstance(String param1, String param2) {
        return new SaleMiniDaifukuanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating rows, starting the detail activity and showing toasts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_orders_all, container, false);
        ButterKnife.bind(this, view);
        // Must be set before lazyLoad below, or its isPrepared check fails and the first load
        // never starts.
        isPrepared = true;
        initView(view);
        lazyLoad();
        return view;
    }

    private void initView(View mainView) {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView()
                .setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // The adapter has no copy of its own, so every change to mDatas must be followed by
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
                // The order code is passed to the detail screen as an int under the key "oId".
                Sale sale = (Sale) mAdapter.getItem(position);
                int oid = sale.getOrdercode();
                Bundle bundle = new Bundle();
                bundle.putInt("oId", oid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    protected View getListView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when the list offers one. Because of this, each field below
            // is set again on every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout_all, parent, false);
        }
        TextView createdateTV = convertView.findViewById(R.id.createdate_textview);
        TextView ordercodeTV = convertView.findViewById(R.id.ordercode_textview);
        TextView operateNameTV = convertView.findViewById(R.id.operateName_textview);
        TextView customerNameTV = convertView.findViewById(R.id.customerName_textview);
        TextView amountPayableTV = convertView.findViewById(R.id.amountPayable_textview);
        TextView orderTypeTV = convertView.findViewById(R.id.orderType_textview);

        TextView amountTV = convertView.findViewById(R.id.amount_textview);
        TextView paymentModeTV = convertView.findViewById(R.id.paymentMode_textview);
        // The amount and payment-mode views are hidden and the operator name is removed for this
        // list; only the payable amount is shown.
        amountTV.setVisibility(View.INVISIBLE);

        Sale sale = mDatas.get(position);
        // Dates are shown as year-month-day separated by dashes. A new formatter is built for each
        // row.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        createdateTV.setText(sdf.format(sale.getCreatedate()));

        ordercodeTV.setText("订单号：" + sale.getOrdercode().toString());

        customerNameTV.setText("客户：" + sale.getCustomerName());

        operateNameTV.setVisibility(View.GONE);

        // The time line is filled only when a payment date exists. An order type of "0" selects
        // the first label; any other type selects the second.
        if (sale.getPaymentDate() != null) {
            if ("0".equals(sale.getOrderType())) {
                orderTypeTV.setText("退款时间:" + sdf.format(sale.getPaymentDate()));
            } else {
                orderTypeTV.setText("回款时间:" + sdf.format(sale.getPaymentDate()));
            }
        }

        // Formats to two decimals; for example, 12.5 becomes "12.50".
        String amountPayableStr = String.format("%.2f", sale.getAmountPayable());

        if ("0".equals(sale.getOrderType())) {
            amountPayableTV.setText("退款金额：¥ " + amountPayableStr);
        } else {
            amountPayableTV.setText("付款金额：¥ " + amountPayableStr);
        }

        paymentModeTV.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void lazyLoad() {
        // Both flags are cleared first, so a stale flag left over from an earlier request cannot
        // make refreshTask return early.
        this.isRefresh = false;
        this.isLoadMore = false;
        // Loads only when the host reports page index 2 as current and this fragment is prepared
        // and visible.
        if (mListener != null && mListener.getCurrentItem() == 2) {
            if (this.isPrepared && this.isVisible) {
                this.refreshTask();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            // If the context does not implement the interface, the listener stays null and the
            // problem is only logged.
            mListener = (OnFragmentInteractionListener) context;
        } else {
            Log.e("SaleWanchengFragment", "No OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach skip showLoading.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with 0, 1 and 2 to get the customName, df and dt request parameters.
         */
        String onFragmentInteraction(int id);

        void showLoading(boolean isShow, String text);

        void showtoast(String txt);

        int getCurrentItem();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        this.refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        this.loadMoreTask();
    }


    public void refreshTask() {
        // The cursor and the rows are cleared before the isRefresh check. A second pull during a
        // running refresh still empties the list, and the reply already in flight fills it again.
        lastId = "";
        mDatas.clear();
        // Any pending load-more is ended and its footer spinner stopped. Its reply will then be
        // handled by the isRefresh branch.
        if (isLoadMore) {
            isLoadMore = false;
            this.abPullToRefreshView.onFooterLoadFinish();
        }
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        mAdapter.notifyDataSetChanged();
        // Load-more is turned back on, because a previous last page or error may have turned it
        // off.
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    public void loadMoreTask() {
        // Load-more is refused while a refresh runs, and the footer spinner is stopped at once.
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
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty lastId asks for the first page; otherwise it carries the last loaded order
        // code.
        map.put("lastId", String.valueOf(lastId));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("order_status", "5");
        map.put("from_", "1");
        map.put("customName", mListener.onFragmentInteraction(0));
        map.put("df", mListener.onFragmentInteraction(1));
        map.put("dt", mListener.onFragmentInteraction(2));
        // A TypeToken keeps the generic type ServerResponse<ArrayList<Sale>> so the reply can be
        // parsed into Sale objects.
        Type type = new TypeToken<ServerResponse<ArrayList<Sale>>>() {
        }.getType();
        // The request tag joins a fixed prefix with the URL.
        getRequest(req_url, map, type, "MiniDaifukuan" + ":" + req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                // Each outcome stops the header spinner if a refresh was running, and otherwise
                // the footer spinner. This clears whichever flag started the request.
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
                // Status 0 is treated as success. Any other status shows the server message
                // instead.
                if (response.getStatus() == 0) {
                    mDatas.addAll(response.getData());
                    // the last order code is the paging cursor for the next request
                    if (!mDatas.isEmpty()) {
                        // For example, if the last loaded row has order code 1042, the next
                        // load-more sends lastId "1042".
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                    }
                    mAdapter.notifyDataSetChanged();
                    // For example, with pageSize 15, a reply of 12 rows marks the last page and
                    // turns load-more off.
                    if (response.getData().size() < pageSize) {
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                    // A non-success reply also turns load-more off. Status 10 additionally calls
                    // backToLogin.
                    abPullToRefreshView.setLoadMoreEnable(false);
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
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
        // Returns a fixed label string.
        return "待付款";
    }
}
