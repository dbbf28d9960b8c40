/*
 * Shows a paged, pull-to-refresh list of sales orders that the server returns for a fixed
 * order_status and for search filters supplied by the host activity. onAttach keeps the host as
 * the listener. onCreateView binds the views and wires the adapter and row clicks, then lazyLoad
 * starts the first refresh only when the host's current item is 1 and the fragment is prepared and
 * visible. refreshTask and loadMoreTask both end in getDataFromServer. The isRefresh and
 * isLoadMore flags, shared with the response callbacks, stop the two from overlapping and tell
 * each callback which spinner to close.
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

/**
 * Registered as both header and footer listener of the pull view, so pull-down and pull-up both
 * arrive here.
 */
public class SaleMiniTuikuanFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    private OnFragmentInteractionListener mListener;
    /**
     * Set true only once the views are bound in onCreateView, so lazyLoad cannot start a request
     * before abPullToRefreshView and mAdapter exist.
     */
    private boolean isPrepared;

    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.saleList)
    ListView saleList;
    private Context mContext;
    /**
     * Sent to the server as the page size; a response with fewer rows than this turns off further
     * load-more.
     */
    private int pageSize =15;
    /**
     * An empty string requests the first page; refreshTask resets it and onResponse sets it from
     * the last loaded row.
     */
    private String lastId = ""; //上一页最后一个订单号
    /**
     * Set by refreshTask and cleared in every callback; a callback also reads it to decide whether
     * to finish the header or the footer spinner.
     */
    private boolean isRefresh = false; //是否处在刷新中标志
    private boolean isLoadMore = false; //是否处在加载更多中标志
    private BaseAdapter mAdapter;
    /**
     * Backing rows for mAdapter: a refresh clears them and each successful response appends to
     * them.
     */
    protected List<Sale> mDatas = new ArrayList<Sale>();
    String req_url=UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    public static SaleMiniTuikuanFragment newInstance(String param1, String param2) {
        return new SaleMiniTuikuanFragment();
    }

    public SaleMiniTuikuanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating rows, building the detail Intent and showing toasts.
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 是否已被初始化
        // 填充各控件的数据
        View view = inflater.inflate(R.layout.fragment_orders_all, container, false);
        // Must run before initView, which uses abPullToRefreshView and saleList as filled in by
        // this binding.
        ButterKnife.bind(this,view);
        isPrepared = true;
        initView(view);
        // Covers the case where this page is already the visible one when its view is created.
        lazyLoad();
        return view;
    }

    private void initView(View view){
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources()
                .getDrawable(R.drawable.progress_circular));
        // Reads mDatas directly, so each change to that list must be followed by
        // notifyDataSetChanged.
        mAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                return getListView(position,convertView,viewGroup);
            }
        };
        saleList.setAdapter(mAdapter);
        saleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens SaleDetailActivity for the tapped row and passes its order code under the
                // key "oId"; i indexes mDatas through getItem.
                Intent intent=new Intent(mContext, SaleDetailActivity.class);
                int oid= ((Sale)mAdapter.getItem(i)).getOrdercode();
                Bundle bundle=new Bundle();
                bundle.putInt("oId",oid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    protected View getListView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView supplies one and inflates a new row only when
        // convertView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout_all,
                    parent, false);
        }
        //摆放控件,赋值..
        TextView createdateTextView = convertView.findViewById(R.id.createdate_textview);
        TextView ordercodeTextView = convertView.findViewById(R.id.ordercode_textview);
        TextView operateNameTextView = convertView.findViewById(R.id.operateName_textview);
        TextView customerNameTextView = convertView.findViewById(R.id.customerName_textview);
        TextView amountPayableTextView = convertView.findViewById(R.id.amountPayable_textview);
        TextView orderTypeTextView = convertView.findViewById(R.id.orderType_textview);
        TextView amountTextView = convertView.findViewById(R.id.amount_textview);
        TextView paymentModeTextView = convertView.findViewById(R.id.paymentMode_textview);
        // INVISIBLE keeps the amount field's space in the row layout, while GONE removes the
        // payment mode field entirely.
        paymentModeTextView.setVisibility(View.GONE);
        amountTextView.setVisibility(View.INVISIBLE);

        Sale sale=mDatas.get(position);
        createdateTextView.setText(new SimpleDateFormat("yyyy-MM-dd").format(sale.getCreatedate()));
        ordercodeTextView.setText("订单号：" + sale.getOrdercode().toString());
        customerNameTextView.setText("客户：" + sale.getCustomerName());
        operateNameTextView.setVisibility(View.GONE);
        // The date line is written only when a payment date exists; orderType "0" gives it the
        // refund label and any other value the collection label.
        if (sale.getPaymentDate() != null) {
            if("0".equals(sale.getOrderType())){
                orderTypeTextView.setText("退款时间:" + new SimpleDateFormat("yyyy-MM-dd").format(sale.getPaymentDate()));
            }else {
                orderTypeTextView.setText("回款时间:" + new SimpleDateFormat("yyyy-MM-dd").format(sale.getPaymentDate()));
            }
        }
        // Formats to two decimals, for example 12.5 becomes "12.50".
        String amountPayableStr = String.format("%.2f", sale.getAmountPayable());
        if("0".equals(sale.getOrderType())){
            amountPayableTextView.setText("退款金额：¥ " + amountPayableStr);
        }else {
            amountPayableTextView.setText("付款金额：¥ " + amountPayableStr);
        }
        return convertView;
    }

    @Override
    public String toString() {
        return "待确认";
    }

    @Override
    public void lazyLoad() {
        // Clears both flags so that a stale flag from an earlier request cannot block the refresh
        // started below.
        isRefresh = false; //重置刷新状态
        isLoadMore = false; //重置加载更多状态
        if(mListener!=null){
            // The request is skipped when no listener is attached, when the host reports a current
            // item other than 1, or before the view is prepared.
            if(mListener.getCurrentItem()==1 && isPrepared && isVisible){
                refreshTask();
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this interface on the host, mListener stays null and lazyLoad never starts a
        // request.
        if (context instanceof OnFragmentInteractionListener) {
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

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        refreshTask();
    }

    /**
     * Starts again from the first page: clears lastId and the rows, ends any pending footer load,
     * then sends a request unless a refresh is already running.
     */
    public void refreshTask(){
        lastId = "";//刷新后又清空
        mDatas.clear();
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        if (isRefresh) return;

        isRefresh = true;
        mAdapter.notifyDataSetChanged();
        // Turns load-more back on in case an earlier short page or error response disabled it.
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }
    public void loadMoreTask(){
        // Refresh takes priority: a pull-up during a refresh is closed at once without a request.
        if (isRefresh) { //刷新进行中时取消加载更多,以刷新操作为主
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // A second pull-up is ignored while a load-more request is still waiting for its reply.
        if (isLoadMore) return;
        isLoadMore = true;
        getDataFromServer();
    }
    /**
     * Builds the query from lastId, pageSize, fixed status values and the three filters that the
     * host returns for indexes 0, 1 and 2, then sends it through the inherited getRequest. The tag
     * string and the typed NetResponse callback are passed along with it.
     */
    private  void getDataFromServer(){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("lastId",String.valueOf(lastId));
        paramsMap.put("pageSize",String.valueOf(pageSize));
        paramsMap.put("order_status","9");
        paramsMap.put("from_","1");
        paramsMap.put("customName",mListener.onFragmentInteraction(0));
        paramsMap.put("df",mListener.onFragmentInteraction(1));
        paramsMap.put("dt",mListener.onFragmentInteraction(2));
        // The anonymous TypeToken subclass keeps the full generic type
        // ServerResponse<ArrayList<Sale>> for Gson; a plain class literal would lose the type
        // arguments.
        Type type = new TypeToken<ServerResponse<ArrayList<Sale>>>(){}.getType();
        this.getRequest(req_url, paramsMap, type, "MiniTuikuan:" + req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onCancel() {
                // Every callback first hides the host's loading indicator and then closes the
                // active spinner; any request that is not a refresh is treated as a load-more.
                if(mListener!=null){mListener.showLoading(false,null);}
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();//刷新
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();//加载
                }
            }

            @Override
            public void onFailure(IOException e) {
                if(mListener!=null){mListener.showLoading(false,null);}
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();//刷新
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();//加载
                }
                ToastUtils.showToast(mContext, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Sale>> response) {
                if(mListener!=null){mListener.showLoading(false,null);}
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();//刷新
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();//加载
                }

                // Status 0 appends the page; any other status shows the server message and turns
                // off load-more.
                if(response.getStatus()==0){
                    mDatas.addAll(response.getData());
                    if (!mDatas.isEmpty()) {
                        // If the last row's order code is 1042, the next load-more sends lastId
                        // "1042" and so continues after the rows already shown.
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                    }
                    mAdapter.notifyDataSetChanged();
                    // With pageSize 15, a page of 9 rows disables load-more; a full page of 15
                    // leaves it on even when no more rows exist.
                    if(response.getData().size()<pageSize){
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }else{
                    ToastUtils.showToast(mContext, response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    // Status 10 additionally calls backToLogin.
                    if(response.getStatus()==10){backToLogin(mContext);}
                }
            }

            @Override
            public void onError(Exception e) {
                if(mListener!=null){mListener.showLoading(false,null);}
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();//刷新
                } else {
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();//加载
                }
                // Differs from onFailure only in the toast text.
                ToastUtils.showToast(mContext, "网络访问失败");
            }
        });
    }

    /**
     * Implemented by the hosting activity to supply the search filters,
     * the current page and the loading state to this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with 0, 1 and 2 to fill customName, df and dt in the query.
         */
        String onFragmentInteraction(int position);
        /**
         * lazyLoad compares this value with 1.
         */
        int getCurrentItem();
        void showLoading(boolean is, String msg);
        void showtoast(String message);
    }
}
