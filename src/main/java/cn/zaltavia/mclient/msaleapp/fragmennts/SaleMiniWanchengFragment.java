/*
 * Shows a paged list of sale orders from the server and opens an order's details when its row is
 * tapped. Pull-down refresh resets the cursor `lastId` and clears `mDatas`. Pull-up load-more
 * sends the order code of the last loaded row as the cursor, with `pageSize` rows per page. The
 * flags `isRefresh` and `isLoadMore` stop a second refresh from starting while one is pending and
 * keep load-more from starting during either. They also tell the shared callbacks which spinner to
 * close. Filter values and the loading dialog come from the host through
 * `OnFragmentInteractionListener`, which `getDataFromServer` reads without a null check, so the
 * host must be attached before any request.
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
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleMiniWanchengFragment extends LazyBaseFragment implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener{

    /**
     * Filled by `ButterKnife.bind` in `onCreateView`; it carries the header refresh and footer
     * load-more spinners whose callbacks drive paging.
     */
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.saleList)
    ListView saleList;

    private Context mContext;

    //分页
    private int pageSize = 15;
    /**
     * Paging cursor: empty asks for the first page, and after each successful page it holds the
     * last row's order code. For example, a page ending with order 1042 makes the next request
     * send lastId=1042.
     */
    private String lastId="";

    /**
     * Reads `mDatas` directly, so any change to that list must be followed by
     * `notifyDataSetChanged`.
     */
    private BaseAdapter mAdapter;
    /**
     * True from the start of a refresh request until one of its callbacks runs; the callbacks test
     * it first to pick the spinner to close.
     */
    private boolean isRefresh = false;
    /**
     * True while a load-more request is pending; `loadMoreTask` uses it to ignore repeated footer
     * pulls.
     */
    private boolean isLoadMore = false;

    private boolean isPrepared;//标志位，View是否加载完成了

    //储存列表
    protected List<Sale> mDatas = new ArrayList<Sale>();

    /**
     * Also forms the request tag "MiniWancheng:" plus this URL, shared by refresh and load-more
     * requests.
     */
    String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    /**
     * Set in `onAttach` only when the host implements the interface, and cleared in `onDetach`.
     */
    private OnFragmentInteractionListener mListener;

    public SaleMiniWanchengFragment() {
    }

    public static SaleMiniWanchengFragment newInstance(String param1, String param2) {
        return new SaleMiniWanchengFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating rows, showing toasts and building the detail intent.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_all, container, false);
        ButterKnife.bind(this, rootView);
        // Set before `lazyLoad` so a fragment that is already visible when its view is built loads
        // at once.
        isPrepared = true;
        initView(rootView);
        lazyLoad();
        return rootView;
    }

    private void initView(View rootView){
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
                .getDrawable(R.drawable.progress_circular));
        // Row views come from `getListView`, and the item id is just the position.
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
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Intent intent = new Intent(mContext, SaleDetailActivity.class);
                // The tapped row's order code travels to the detail screen as the int extra "oId".
                int oid = ((Sale)mAdapter.getItem(i)).getOrdercode();
                Bundle bundle = new Bundle();
                bundle.putInt("oId",oid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Reuses `convertView` when given and looks up its eight text views on every call. It fills
     * them from `mDatas` at `position`. An order type of "0" switches the time and amount labels
     * to refund wording (退款); any other type uses payment wording (付款).
     */
    protected View getListView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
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

        Sale sale = mDatas.get(position);
        // Creation date shown as yyyy-MM-dd, for example 2023-04-07.
        createdate_textview.setText(new SimpleDateFormat("yyyy-MM-dd").format(sale.getCreatedate()));
        ordercode_textview.setText("订单号：" + sale.getOrdercode().toString());
        customerName_textview.setText("客户：" + sale.getCustomerName());
        // The operator name view in the shared row layout is hidden in this list.
        operateName_textview.setVisibility(View.GONE);

        // A null createTime leaves the time line blank; this also clears text left from a reused
        // row.
        if(sale.getCreateTime() != null){
            if ("0".equals(sale.getOrderType())) {
                amount_textview.setText("退款时间:" + new SimpleDateFormat("yyyy-MM-dd").format(sale.getCreateTime()));
            }else {
                amount_textview.setText("付款时间:" + new SimpleDateFormat("yyyy-MM-dd").format(sale.getCreateTime()));
            }
        }else {
            amount_textview.setText("");
        }
        // Two decimals, so 12.5 shows as 12.50.
        String amount= String.format("%.2f",sale.getAmountPayable());
        if ("0".equals(sale.getOrderType())) {
            amountPayable_textview.setText("退款金额：¥ " + amount);
        }else {
            amountPayable_textview.setText("付款金额：¥ " + amount);
        }
        // Status text comes from the `AppConstance.orderStatusC` lookup keyed by the order's
        // status.
        paymentMode_textview.setText(AppConstance.orderStatusC.get(sale.getOrderStatus()));
        return convertView;
    }

    @Override
    public void lazyLoad() {
        isRefresh = false;
        isLoadMore = false;
        if (mListener != null && mListener.getCurrentItem() == 1) {
            //页面加载完成且可见
            if (isPrepared && isVisible) {
                refreshTask();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this listener `lazyLoad` never loads, and requests cannot read their filter
        // values.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            Log.e("SaleWanchengFragment","No OnFragmentInteractionListener");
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

    /**
     * Starts over from the first page: clears the cursor and the list, and shows the empty list.
     * It re-enables load-more, which an earlier short page may have disabled, then requests. The
     * cursor and list are reset even when a refresh is already pending.
     */
    public void refreshTask() {
        lastId = "";
        mDatas.clear();
        // A refresh closes the footer spinner of a pending load-more. Its request carries the same
        // tag and cancels that one, whose answer then reports onCancel.
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        mAdapter.notifyDataSetChanged();
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    public void loadMoreTask() {
        // During a refresh the footer spinner is closed at once and nothing is requested, since
        // the refresh rebuilds the list from the first page.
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
        // An empty `lastId` asks for the first page. Codes 0, 1 and 2 fetch the customer name and
        // the two date bounds (df, dt) from the host. The `TypeToken` carries the generic response
        // type used to parse the reply.
        Map<String,String> params = new HashMap<String,String>();
        params.put("lastId", String.valueOf(lastId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("from_", "1");
        params.put("customName", mListener.onFragmentInteraction(0));
        params.put("df", mListener.onFragmentInteraction(1));
        params.put("dt", mListener.onFragmentInteraction(2));
        getRequest(req_url, params, new TypeToken<ServerResponse<ArrayList<Sale>>>() {
                }.getType(),
                "MiniWancheng:" + req_url,
                new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onCancel() {
                if(mListener!=null)
                mListener.showLoading(false,null);
                if(isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if(mListener!=null)
                mListener.showLoading(false,null);
                if(isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(mContext,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Sale>> response) {
                if(mListener!=null)
                mListener.showLoading(false,null);
                if(isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                // Any status other than 0 is an error and stops further paging.
                if(response.getStatus()!= 0){
                    ToastUtils.showToast(mContext,response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    // Status 10 sends the user back to the login screen after the message toast.
                    if(response.getStatus()==10){
                        backToLogin(mContext);
                    }
                }else{
                    // Appends, so load-more pages follow the rows already shown; a refresh has
                    // emptied the list beforehand.
                    mDatas.addAll(response.getData());
                    if (!mDatas.isEmpty()) {
                        // Keeps the cursor on the last row, and leaves it unchanged if the list is
                        // still empty.
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                    }
                    //刷新适配器
                    mAdapter.notifyDataSetChanged();
                    // A short page marks the end: for example, 9 rows when 15 were asked disables
                    // load-more until the next refresh.
                    if(response.getData().size()<pageSize){
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if(mListener!=null)
                mListener.showLoading(false,null);
                if(isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(mContext,"网络访问失败");
            }
        });
    }

    @Override
    public String toString() {
        return "小程序";
    }

    /**
     * Callbacks the host activity must provide. `onFragmentInteraction(code)` returns the filter
     * string for codes 0 to 2. `getCurrentItem` is compared with 1 to decide visibility.
     * `showLoading(false, null)` hides the loading dialog.
     */
    public interface OnFragmentInteractionListener {
        String onFragmentInteraction(int code);
        int getCurrentItem();
        //显示加载对话框
        void showLoading(boolean b, String message);
        void showtoast(String message);
    }
}
