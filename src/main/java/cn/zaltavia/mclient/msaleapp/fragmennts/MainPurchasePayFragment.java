/*
 * Shows a paged, pull-to-refresh list of purchase records requested with state "1" and a supplier
 * name supplied by the host activity, and opens a detail screen for a tapped row. refreshTask
 * clears the list and the lastId cursor and asks for the first page, while loadMoreTask asks for
 * the page after the last shown record. The isRefresh and isLoadMore flags record which gesture is
 * pending, so each network callback closes the matching header or footer indicator. mDatas is
 * shared by the adapter, the click handler and the callbacks, and any change to it is followed by
 * notifyDataSetChanged.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.activities.MainPurchaseDetailActivity;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.entity.MainPurchase;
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

/**
 * Acts as its own header and footer listener, so pulling the list down calls onHeaderRefresh and
 * pulling it up calls onFooterLoad.
 */
public class MainPurchasePayFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener{
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.mainPurchaseList)
    ListView mainPurchaseList;

    private OnFragmentInteractionListener mListener;

    private BaseAdapter mAdapter;
    private Context mContext;
    /**
     * Set only after the views are bound, so lazyLoad never touches abPullToRefreshView or the
     * adapter before onCreateView has run.
     */
    private boolean isPrepared;
    /**
     * Sent as the page size, and a returned page shorter than this turns load-more off.
     */
    private int pageSize = 15;
    /**
     * Paging cursor: empty for the first page, then the mainid of the last record in mDatas, so if
     * the last row has mainid 42 the next request sends lastId "42".
     */
    private String lastId = "";
    /**
     * Each flag is true only while its kind of request is pending, and the callbacks check
     * isRefresh first.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    protected List<MainPurchase> mDatas = new ArrayList<>();
    String req_url = UrlConstance.URL_MAINPURCHASE_BY_DATE;

    public static MainPurchasePayFragment newInstance() {
        return new MainPurchasePayFragment();
    }

    public MainPurchasePayFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating rows, starting the detail activity and showing toasts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warehouse_pay, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        initView(view);
        // Covers the case where the fragment is already visible when its view is created, since
        // lazyLoad otherwise returns early.
        lazyLoad();
        return view;
    }


    private void initView(View view) {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));

        // Reads mDatas directly, so the list only updates after notifyDataSetChanged.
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
        mainPurchaseList.setAdapter(mAdapter);
        mainPurchaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext, MainPurchaseDetailActivity.class);
                Bundle bundle = new Bundle();
                // Dates are passed to the detail screen as day-precision text, and purchasedate is
                // formatted without a null check.
                SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd");

                bundle.putString("remarks", mDatas.get(position).getRemarks());
                bundle.putString("paymentMethod", mDatas.get(position).getPaymentMethod());

                bundle.putString("supplierid", mDatas.get(position).getSupplierid().toString());

                bundle.putString("purchasedate", format0.format(mDatas.get(position).getPurchasedate()));
                bundle.putString("amount", mDatas.get(position).getAmount().toString());
                bundle.putString("paymentStatus", mDatas.get(position).getPaymentStatus());
                bundle.putString("returnMethod", mDatas.get(position).getReturnMethod());

                // Optional amounts are sent as "0" and optional dates as "", so every money and
                // date extra the detail screen reads is present.
                if(mDatas.get(position).getReturnMoney() != null) {
                    bundle.putString("returnMoney", mDatas.get(position).getReturnMoney().toString());
                } else {
                    bundle.putString("returnMoney", "0");
                }
                bundle.putString("paymentdate", (mDatas.get(position).getPaymentdate() != null) ? format0.format
                        (mDatas.get(position).getPaymentdate()) : "");

                if(mDatas.get(position).getPaymentmoney() != null) {
                    bundle.putString("paymentmoney", mDatas.get(position).getPaymentmoney().toString());
                } else {
                    bundle.putString("paymentmoney", "0");
                }
                // mainid is the only extra stored as an int; every other field goes in as a
                // string.
                bundle.putInt("mainid", mDatas.get(position).getMainid());
                bundle.putString("prepaydate", (mDatas.get(position).getPrepaydate() != null) ? format0.format
                        (mDatas.get(position).getPrepaydate()) : "");
                bundle.putString("supplieName", mDatas.get(position).getSupplierName());
                bundle.putString("operatorid", mDatas.get(position).getOperatorid().toString());
                bundle.putString("paymentType", mDatas.get(position).getPaymentType());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Reuses convertView when given, so every visibility and text is set again on each call,
     * otherwise a recycled row would keep the pay or return text of the record it showed before.
     */
    protected View getListView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (null == row) {
            LayoutInflater lif = LayoutInflater.from(mContext);
            row = lif.inflate(R.layout.item_warehouse_entry_layout, parent, false);
        }

        TextView purchasedate_textview = row.findViewById(R.id.purchasedate_textview);
        TextView amount_textview = row.findViewById(R.id.amount_textview);
        TextView supplieName_textview = row.findViewById(R.id.supplieName_textview);

        TextView payMoneyText = row.findViewById(R.id.payMoney_text);
        payMoneyText.setVisibility(View.GONE);
        TextView returnMoneyText = row.findViewById(R.id.returnMoney_text);
        returnMoneyText.setVisibility(View.GONE);
        Button payBtn = row.findViewById(R.id.payBtn_btn);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        MainPurchase item = mDatas.get(position);

        purchasedate_textview.setText("日期：" + format.format(item.getPurchasedate()));
        // "%.2f" on the BigDecimal amount always prints two decimals, e.g. 12.5 becomes "12.50".
        amount_textview.setText("总金额：¥ " + String.format("%.2f", item.getAmount()));
        supplieName_textview.setText("供应商：" + item.getSupplierName().toString());
        // INVISIBLE keeps the button's space in the row layout while hiding it.
        payBtn.setVisibility(View.INVISIBLE);

        String payTime = "";
        String paystr = "0";
        // The prepayment text shows only when a payment method is set, and is built from the
        // prepay date, the method label looked up in AppConstance.paymentTypeC, and the amount,
        // with a null amount printed as 0.00.
        if(!StringUtil.isEmpty(item.getPaymentMethod())) {
            payTime = (item.getPrepaydate() != null) ? format.format(item.getPrepaydate()) : "";
            payMoneyText.setVisibility(View.VISIBLE);
            paystr = payTime +" "+ AppConstance.paymentTypeC.get(item.getPaymentMethod()) +
                    String.format("%.2f", ((item.getPaymentmoney() == null) ? new BigDecimal("0") : item.getPaymentmoney()));
        }
        payMoneyText.setText("预付款(元)：" + paystr);

        // The return text stays hidden unless a return method is set, and its date comes from
        // paymentdate, not a separate return date.
        if(!StringUtil.isEmpty(item.getReturnMethod())) {
            String paydate = (item.getPaymentdate() != null) ? format.format(item.getPaymentdate()) : "";
            String returnstr = paydate + " "+ AppConstance.paymentTypeC.get(item.getReturnMethod()) +
                    String.format("%.2f", ((item.getReturnMoney() == null) ? new BigDecimal("0") : item.getReturnMoney()));
            returnMoneyText.setVisibility(View.VISIBLE);
            returnMoneyText.setText("回款(元)：" + returnstr);
        }
        return row;
    }

    @Override
    public void lazyLoad() {
        // Skips the request until the view exists and the inherited visibility flag is set.
        if(!isPrepared || !isVisible) {
            return;
        }
        refreshTask();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is only logged, so mListener stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            Log.e("MainPurchasePayFragment", "No OnFragmentInteractionListener");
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
        // The cursor and list are reset before the request so the first page replaces the old rows
        // instead of being appended to them.
        lastId = "";
        mDatas.clear();
        // A pending load-more has its flag cleared and footer closed here, so its later callback,
        // seeing isRefresh, closes the header instead.
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        // A refresh in flight is replaced: this request carries the same tag and cancels it.
        isRefresh = true;
        mAdapter.notifyDataSetChanged();
        // Re-enabled because a short last page or an error status may have turned load-more off.
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    public void loadMoreTask() {
        // Load-more is refused while a refresh is pending, closing the footer at once, and a
        // second load-more is ignored while one is already pending.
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
        // TypeToken keeps the generic type so the response body can be parsed into a list of
        // MainPurchase.
        Type type = new TypeToken<ServerResponse<ArrayList<MainPurchase>>>(){}.getType();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("lastId", String.valueOf(lastId));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("state", "1");
        // The host's answer for position 0 is used as the supplier name filter.
        param.put("supplierName", mListener.onFragmentInteraction(0));

        // The tag is this list's own, so the unpaid list's requests to the same url don't cancel it.
        getRequest(req_url, param, type, "MainPurchasePayFragment",
                new NetResponse<ServerResponse<ArrayList<MainPurchase>>>(){
            // Each of the four callbacks hides the host's progress and ends the pending indicator,
            // so the pull-to-refresh view is never left spinning.
            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.showProgressInter(false, null);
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
                    mListener.showProgressInter(false, null);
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
            public void onResponse(ServerResponse<ArrayList<MainPurchase>> response) {
                if (mListener != null) {
                    mListener.showProgressInter(false, null);
                }
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                // Any non-zero status shows the server message and stops paging, and status 10
                // also sends the user back to login.
                if(response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    if(response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {
                    // Rows are appended and the cursor moves to the last one, e.g. with pageSize
                    // 15 a page of 9 records leaves load-more off.
                    mDatas.addAll(response.getData());
                    if (!mDatas.isEmpty()) {
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getMainid());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (response.getData().size() < pageSize) {
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (mListener != null) {
                    mListener.showProgressInter(false, null);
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
     * The host supplies the supplier filter and hides its own progress indicator when a request
     * ends.
     */
    public interface OnFragmentInteractionListener {

        public String onFragmentInteraction(int position);

        public void showProgressInter(boolean isShow, String msg);
    }
}
