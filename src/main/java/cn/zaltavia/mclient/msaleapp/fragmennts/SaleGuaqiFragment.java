/*
 * Shows a paged list of sale orders requested with order_status 1 and filtered by values read from
 * the host activity, with pull-down refresh and pull-up paging. refreshTask and loadMoreTask both
 * feed getDataFromServer. They share mDatas, the lastId cursor and the isRefresh and isLoadMore
 * flags, and each network callback clears whichever flag is active and closes the matching
 * indicator. Each row shows payable and paid sums and payment lines. Rows with order status "1"
 * get a delete button that confirms, posts the delete and then refreshes. The host must implement
 * OnFragmentInteractionListener, and lazyLoad fetches only while the host's current item is 0.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 挂起单
 *
 */
public class SaleGuaqiFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener{

    @BindView(R.id.saleList)
    ListView saleList;
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;	//下拉刷新控件
    private BaseAdapter mholdAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Rows asked for per request. A page shorter than this is taken as the end of the data and
     * disables load-more.
     */
    private int pageSize = 15;
    /**
     * Paging cursor. Refresh empties it, and each non-empty result sets it to the ordercode of the
     * last loaded row, which is sent with the next page request.
     */
    private String lastId = "";
    /**
     * Set once views are bound, so lazyLoad cannot fetch before the adapter and refresh view
     * exist.
     */
    private boolean isPrepared;
    /**
     * Marks a refresh in flight. Callbacks use this flag to decide whether to close the header or
     * the footer indicator.
     */
    private boolean isRefresh = false;
    /**
     * Marks a load-more in flight. loadMoreTask ignores new pull-ups while it is set.
     */
    private boolean isLoadMore = false;
    private Context mContext;
    /**
     * Backing list for the adapter. Refresh clears it, and each successful page is appended.
     */
    protected List<Sale> mDatas = new ArrayList<Sale>();
    String req_url=UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    /**
     * Both parameters are ignored; it returns a plain new instance.
     */
    public static SaleGuaqiFragment newInstance(String param1, String param2) {
        return new SaleGuaqiFragment();
    }

    public SaleGuaqiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept for inflating rows, toasts, dialogs and the detail intent.
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_orders_holded, container, false);
        ButterKnife.bind(this,view);
        // Must be set before the lazyLoad call below, or the first load from here would be
        // skipped.
        isPrepared=true;
        initView(view);
        lazyLoad();
        return view;
    }


    private void initView(View view) {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // The adapter reads straight from mDatas, so every change to that list needs
        // notifyDataSetChanged to show.
        mholdAdapter=new BaseAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                return getListView(position,convertView,parent);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public int getCount() {
                return mDatas.size();
            }
        };
        saleList.setAdapter(mholdAdapter);
        saleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, SaleDetailActivity.class);
                // The tapped order's ordercode is passed to the detail screen under the key oId.
                int ordercode = ((Sale) mholdAdapter.getItem(position)).getOrdercode();
                Bundle bundle = new Bundle();
                bundle.putInt("oId",ordercode);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    protected View getListView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the state of its previous order, so every field below is set on
        // each call, including the delete button's visibility.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_order_layout,parent,false);
        }
        TextView createdate=convertView.findViewById(R.id.createdate_textview);
        TextView ordercode=convertView.findViewById(R.id.ordercode_textview);
        TextView operaterName=convertView.findViewById(R.id.operateName_textview);
        TextView customerName=convertView.findViewById(R.id.customerName_textview);
        TextView amountPayable=convertView.findViewById(R.id.amountPayable_textview);
        //实付金额
        TextView tv_amount = convertView.findViewById(R.id.amount_textview);
        TextView orderType = convertView.findViewById(R.id.orderType_textview);
        //回款方式和金额
        TextView tv_paymentMode = convertView.findViewById(R.id.paymentMode_textview);
        //删除按钮
        Button bt_delete = convertView.findViewById(R.id.tv_lbl_order_btn2);
        final Sale sale=mDatas.get(position);
        createdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(sale.getCreatedate()));
        ordercode.setText("订单号："+sale.getOrdercode().toString());
        customerName.setText("客户："+sale.getCustomerName());
        String operateName= sale.getOperateName() == null?"":sale.getOperateName();
        operaterName.setText("操作人："+operateName);
        String amountPayableStr = String.format("%.2f", sale.getAmountPayable());
        // Order type "0" uses the refund wording. Any other value, null included, uses the payable
        // wording.
        if("0".equals(sale.getOrderType())){
            amountPayable.setText("应退金额：¥ "+amountPayableStr);
        }else {
            amountPayable.setText("应付金额：¥ "+amountPayableStr);
        }
        // The paid total sums the first payment, the second payment and the collected amount,
        // skipping nulls. For example, 30.00 + null + 12.50 shows 42.50.
        BigDecimal paidAmount = new BigDecimal("0");
        if(sale.getOneAmount()!=null){
            paidAmount = paidAmount.add(sale.getOneAmount());
        }
        if(sale.getTwoAmount()!=null){
            paidAmount = paidAmount.add(sale.getTwoAmount());
        }
        if(sale.getPaymentAmount()!=null){
            paidAmount = paidAmount.add(sale.getPaymentAmount());
        }
        String paidAmountStr = String.format("%.2f", paidAmount);
        if("0".equals(sale.getOrderType())){
            tv_amount.setText("实退金额："+"¥ "+paidAmountStr);
        }else {
            tv_amount.setText("实付金额："+"¥ "+paidAmountStr);
        }
        // Adds one segment per non-empty payment code. Each segment maps the code through
        // AppConstance.paymentTypeC and shows its amount to two decimals.
        StringBuffer paymentText = new StringBuffer();
        //付款1
        if (!StringUtil.isEmpty(sale.getPaymentone())){
            paymentText.append("支付1:"+ AppConstance.paymentTypeC.get(sale.getPaymentone()
            )+"("+String.format("%.2f",sale.getOneAmount())+"元) ");
        }
        //付款2
        if (!StringUtil.isEmpty(sale.getPaymenttwo())){
            paymentText.append("支付2:"+AppConstance.paymentTypeC.get(sale.getPaymenttwo()
            )+"("+String.format("%.2f",sale.getTwoAmount()
            )+"元) ");
        }
        //回款
        if (!StringUtil.isEmpty(sale.getPaymentMode())){
            // The collection segment starts a new line only when both payments are present. One
            // payment plus a collection therefore stays on a single line.
            if (!StringUtil.isEmpty(sale.getPaymentone()) && !StringUtil.isEmpty(sale.getPaymenttwo())
                    ){
                paymentText.append("\n");
            }
            paymentText.append("回款:"+AppConstance.paymentTypeC.get(sale.getPaymentMode()
            )+"("+String.format("%.2f",sale.getPaymentAmount()
            )+"元) ");
        }
        tv_paymentMode.setText(paymentText.toString());
        // The line is hidden when no segment was added, so rows without payments take no space.
        if (StringUtil.isEmpty(paymentText.toString())){
            tv_paymentMode.setVisibility(View.GONE);
        }else {
            tv_paymentMode.setVisibility(View.VISIBLE);
        }
        // Only rows with order status "1" can be deleted. The listener is set on every bind, so it
        // captures this row's current position.
        if ("1".equals(sale.getOrderStatus())){
            bt_delete.setVisibility(View.VISIBLE);
            bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.progress_dialog);
                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                    TextView title = dialogView.findViewById(R.id.dialog_title);
                    title.setText("确认删除吗?");
                    Button sureBtn = dialogView.findViewById(R.id.dialog_btn_sure);
                    sureBtn.setText("确认");
                    Button cancelBtn = dialogView.findViewById(R.id.dialog_btn_cancel);
                    cancelBtn.setText("取消");
                    // setCancelable(false) leaves the two buttons as the only way to close the
                    // dialog. The custom layout is set after show, because showing installs the
                    // dialog's standard layout, which would replace an earlier content view.
                    final Dialog dialog = builder.setCancelable(false).create();
                    dialog.show();
                    dialog.getWindow().setContentView(dialogView);
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the dialog, then deleteOrder uses the position captured when
                            // this row was bound.
                            dialog.dismiss();
                            //删除操作
                            deleteOrder(position);
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }else {
            bt_delete.setVisibility(View.GONE);
        }
        return  convertView;
    }

    /**
     * 延迟加载数据
     */
    @Override
    public void lazyLoad() {
        // Clearing both flags lets refreshTask below start even if an earlier request left a flag
        // set.
        isRefresh = false;
        isLoadMore = false;
        // Skips loading while detached or while the host shows a page other than 0.
        if (mListener ==null
                || mListener.getCurrentItem() != 0) {
            return;
        }
        // isVisible is inherited from LazyBaseFragment. Both conditions must hold before a fetch
        // starts.
        if(isPrepared && isVisible){
            refreshTask();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails at attach time rather than on first use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late network callbacks can tell the fragment is detached.
        mListener = null;
    }

    @Override
    public String toString() {
        //页面标题
        return "挂起";
    }

    /**
     * onFragmentInteraction with 0, 1 and 2 supplies the values sent as customName, df and dt.
     * getCurrentItem gates lazyLoad.
     */
    public interface OnFragmentInteractionListener {
        void showtoast(String message);
        String onFragmentInteraction(int type);
        void showLoading(boolean isShow, String msg);
        int getCurrentItem();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        //上拉加载
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    public void refreshTask() {
        //下拉刷新
        lastId = "";
        mDatas.clear();
        // A pending load-more has its flag cleared and its footer closed, so only the refresh
        // indicator stays active.
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        // A refresh already in flight is not sent again; its response will refill the cleared
        // list.
        if (isRefresh) {
            return;
        }
        isRefresh = true;

        // Redraws the emptied list and re-enables paging, which a short last page may have turned
        // off.
        mholdAdapter.notifyDataSetChanged();
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    public void loadMoreTask() {
        //加载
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
        // The reload after a delete that answers once this tab has left its activity has no
        // filters to ask for and no list to fill.
        if (mListener == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // An empty lastId asks for the first page.
        params.put("lastId", String.valueOf(lastId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("order_status","1");
        params.put("customName", mListener.onFragmentInteraction(0));
        params.put("df", mListener.onFragmentInteraction(1));
        params.put("dt", mListener.onFragmentInteraction(2));
        TypeToken<ServerResponse<ArrayList<Sale>>> typeToken
                = new TypeToken<ServerResponse<ArrayList<Sale>>>() {};
        super.getRequest(req_url, params,
                typeToken.getType(), null, new NetResponse<ServerResponse<ArrayList<Sale>>>() {

            // Every callback hides the host's loading indicator and closes the header or the
            // footer indicator, chosen by isRefresh.
            @Override
            public void onCancel() {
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
                ToastUtils.showToast(mContext,"网络访问异常");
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
                // A non-zero status is treated as an error: its message is shown and paging stops.
                // Status 10 also sends the user back to login.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext,response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    if (response.getStatus() == 10){
                        backToLogin(mContext);
                    }
                    return;
                }
                // Appends the page, then moves lastId to the last row's ordercode. For example, a
                // page ending with order 1042 makes the next request send lastId 1042. An empty
                // first page leaves lastId empty.
                mDatas.addAll(response.getData());
                if (!mDatas.isEmpty()) {
                    lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                }
                mholdAdapter.notifyDataSetChanged();
                // Fewer than 15 rows means there is no more data. For example, 15 rows keeps
                // load-more on, while 9 rows turns it off.
                if (response.getData().size() < pageSize) {
                    abPullToRefreshView.setLoadMoreEnable(false);
                }
            }

            @Override
            public void onError(Exception exception) {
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
                ToastUtils.showToast(mContext,"网络访问失败");
            }
        });
    }

    /**
     * 删除订单
     * @param position
     */
    protected void deleteOrder(int position) {
        // Shows a blocking indicator. Every callback except onCancel hides it again.
        mListener.showLoading(true,"网络访问中...");
        HashMap<String, Object> params = new HashMap<>();
        // The row's ordercode is sent as madinId, read from mDatas when the delete is confirmed.
        params.put("madinId",mDatas.get(position).getOrdercode().toString());
        String url = UrlConstance.URL_SALE_DELETE;
        TypeToken<ServerResponse<String>> typeToken
                = new TypeToken<ServerResponse<String>>() {};
        super.postFormRequest(url, params,
                typeToken.getType(), null,
                new NetResponse<ServerResponse<String>>() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (mListener != null) {
                            mListener.showLoading(false, null);
                        }
                        ToastUtils.showToast(mContext,"网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<String> response) {
                        if (mListener != null) {
                            mListener.showLoading(false, null);
                        }
                        if (response.getStatus() != 0
                                ) {
                            ToastUtils.showToast(mContext,response.getMsg());
                            if (response.getStatus() == 10){
                                backToLogin(mContext);
                            }
                            return;
                        }
                        ToastUtils.showToast(mContext,"删除成功");
                        // On success the list reloads from the first page instead of dropping the
                        // row locally.
                        refreshTask();
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (mListener != null) {
                            mListener.showLoading(false, null);
                        }
                        ToastUtils.showToast(mContext,"网络访问失败");
                    }
                });

    }
}
