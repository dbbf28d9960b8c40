/*
 * Shows a paged list of purchase records requested with state "0", with pull-to-refresh,
 * load-more, a tap that opens a detail screen, and a pay button on rows whose payment status is
 * not "1". refreshTask or loadMoreTask calls getDataFromServer, whose response callback appends to
 * mDatas, moves the lastId cursor forward and notifies the adapter; the adapter draws each row
 * through getListView. isRefresh and isLoadMore record which pull-to-refresh indicator has to be
 * finished when a request ends. selectedPaymentType is written by the pay dialog's listeners and
 * read by wareEntry after the user confirms, and a successful payment calls refreshTask. When the
 * host activity implements OnFragmentInteractionListener, it supplies the supplier-name filter and
 * shows toasts and the progress indicator.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Receives both pull gestures of AbPullToRefreshView: a header pull calls refreshTask and a footer
 * pull calls loadMoreTask.
 */
public class MainPurchaseUnpayFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener
{
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.mainPurchaseList)
    ListView mainPurchaseList;
    private Context mContext;
    private BaseAdapter mAdapter;
    private OnFragmentInteractionListener mListener;           // 通讯接口回调
    private boolean isPrepared;                            // fragment是否准备完毕
    /**
     * A page with fewer rows than this is taken as the last page, and footer loading is then
     * turned off.
     */
    private int pageSize = 15;
    /**
     * Paging cursor sent as the "lastId" parameter. It is empty for the first page, and after each
     * successful page it holds the mainid of the last row in mDatas.
     */
    private String lastId = "";
    /**
     * At most one of isRefresh and isLoadMore is true at a time: refreshTask clears isLoadMore,
     * and loadMoreTask does nothing while a refresh runs.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean isNeedRefreshPayList = false;
    protected List<MainPurchase> mDatas = new ArrayList<>();       //列表数据
    /**
     * Index 0 holds the chosen payment method code, and index 1 holds the payment date as
     * yyyy-MM-dd. Both are reset each time a pay dialog opens.
     */
    private final String[] selectedPaymentType = {"", ""};
    String req_url = UrlConstance.URL_MAINPURCHASE_BY_DATE;

    public static MainPurchaseUnpayFragment newInstance()
    {
        return new MainPurchaseUnpayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity context is kept for inflating rows, building dialogs and showing toasts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view =  inflater.inflate(R.layout.fragment_warehouse_unpay, container, false);
        ButterKnife.bind(this, view);
        // isPrepared is set before lazyLoad runs, because lazyLoad returns early without it.
        isPrepared = true;
        // initView has to run before lazyLoad, because refreshTask uses mAdapter and
        // abPullToRefreshView.
        initView(view);
        lazyLoad();
        return view;
    }
    private void initView(View view)
    {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        // The header and footer both get the same circular progress drawable.
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        //适配器
        mAdapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return mDatas.size();
            }

            @Override
            public Object getItem(int position)
            {
                return mDatas.get(position);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                // Rows are drawn by the protected getListView, so a subclass can replace how rows
                // look without replacing the adapter.
                return getListView(position, convertView, parent);
            }

            @Override
            public long getItemId(int position)
            {
                // The id is just the position, because rows are looked up by index in mDatas.
                return position;
            }
        };
        mainPurchaseList.setAdapter(mAdapter);
        mainPurchaseList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Every field goes to the detail screen as a string extra, except mainid, which
                // goes as an int. Dates are formatted as yyyy-MM-dd.
                Intent intent = new Intent(mContext, MainPurchaseDetailActivity.class);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Bundle extras = new Bundle();
                extras.putString("remarks",mDatas.get(position).getRemarks());
                extras.putString("paymentMethod",mDatas.get(position).getPaymentMethod());
                extras.putString("supplierid",mDatas.get(position).getSupplierid().toString());
                extras.putString("purchasedate",sdf.format(mDatas.get(position).getPurchasedate()));
                extras.putString("amount",mDatas.get(position).getAmount().toString());
                extras.putString("paymentStatus",mDatas.get(position).getPaymentStatus());
                extras.putString("returnMethod",mDatas.get(position).getReturnMethod());
                if(mDatas.get(position).getReturnMoney() != null)
                {
                    extras.putString("returnMoney",mDatas.get(position).getReturnMoney().toString());
                }else{
                    extras.putString("returnMoney","0");
                }
                extras.putString("paymentdate",mDatas.get(position).getPaymentdate() != null ?sdf.format(mDatas.get(position).getPaymentdate()) : "");
                if(mDatas.get(position).getPaymentmoney() != null)
                {
                    extras.putString("paymentmoney",mDatas.get(position).getPaymentmoney().toString());
                }else{
                    extras.putString("paymentmoney","0");
                }
                extras.putInt("mainid",mDatas.get(position).getMainid());
                extras.putString("prepaydate",mDatas.get(position).getPrepaydate() != null ?sdf.format(mDatas.get(position).getPrepaydate()) : "");
                extras.putString("supplieName",mDatas.get(position).getSupplierName());
                extras.putString("operatorid",mDatas.get(position).getOperatorid().toString());
                extras.putString("paymentType",mDatas.get(position).getPaymentType());
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }
    /**
     * Rows reuse convertView, so every view whose visibility depends on the row is reset here.
     * Without that, a recycled row could keep the refund line or pay button of the row it last
     * showed.
     */
    protected View getListView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warehouse_entry_layout, parent,false);
        }
        TextView purchasedateTextView = convertView.findViewById(R.id.purchasedate_textview);
        TextView amountTextView = convertView.findViewById(R.id.amount_textview);
        TextView supplierNameTextView = convertView.findViewById(R.id.supplieName_textview);
        TextView payMoneyTextView = convertView.findViewById(R.id.payMoney_text);
        payMoneyTextView.setVisibility(View.VISIBLE);
        TextView payTextView = convertView.findViewById(R.id.payText_textview);
        payTextView.setVisibility(View.INVISIBLE);
        TextView returnMoneyTextView = convertView.findViewById(R.id.returnMoney_text);
        // The refund line starts hidden and is shown again only when the row has a return method.
        returnMoneyTextView.setVisibility(View.GONE);
        Button payBtn = convertView.findViewById(R.id.payBtn_btn);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        MainPurchase rowData = mDatas.get(position);
        purchasedateTextView.setText("日期：" + sdf.format(rowData.getPurchasedate()));
        amountTextView.setText("总金额(元)："+ String.format("%.2f", rowData.getAmount()));
        supplierNameTextView.setText("供应商："+ rowData.getSupplierName().toString());
        String strPaymentDate = rowData.getPrepaydate() != null ?sdf.format(rowData.getPrepaydate()) : "" ;
        // If the payment method is empty, this shows just "0". Otherwise it shows the prepay date,
        // the label that paymentTypeC maps the method to, and the money to two decimals, with null
        // money shown as 0.00; for example 120.5 is shown as "120.50".
        payMoneyTextView.setText("预付款(元)："+(!StringUtil.isEmpty(rowData.getPaymentMethod()) ? strPaymentDate+" "+AppConstance.paymentTypeC.get(rowData.getPaymentMethod())+String.format("%.2f",(rowData.getPaymentmoney() == null ? new BigDecimal("0") : rowData.getPaymentmoney())) : "0"));
        // The refund text is built the same way from the payment date, the return method label and
        // the return money.
        if(!StringUtil.isEmpty(rowData.getReturnMethod()))
        {
            String returnDate = rowData.getPaymentdate() != null ?sdf.format(rowData.getPaymentdate()) : "" ;
            String returnText = returnDate+" "+AppConstance.paymentTypeC.get(rowData.getReturnMethod())+String.format("%.2f",(rowData.getReturnMoney() == null ? new BigDecimal("0") : rowData.getReturnMoney()));
            returnMoneyTextView.setVisibility(View.VISIBLE);
            returnMoneyTextView.setText("回款(元)："+returnText);
        }

        //入库操作
        if("1".equals(rowData.getPaymentStatus()))
        {
            // Status "1" hides the pay button. INVISIBLE keeps its space, so the row layout does
            // not shift.
            payBtn.setVisibility(View.INVISIBLE);
        }else{
            // A new listener is set on every bind, so a recycled button always acts on the
            // position it now shows.
            payBtn.setVisibility(View.VISIBLE);
            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                    final View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_warehouse_dialog, null);
                    TextView dialog_tv = layout.findViewById(R.id.dialog_title);
                    TextView dialog_tv2 = layout.findViewById(R.id.dialog_title2);
                    TextView dialog_subtv = layout.findViewById(R.id.dialog_subtitle);
                    TextView dialog_subtv2 = layout.findViewById(R.id.dialog_subtitle2);
                    RadioGroup typeList = layout.findViewById(R.id.radio_group);
                    // The method choice is cleared so a pick from an earlier dialog does not
                    // count. The confirm button checks this slot before paying.
                    selectedPaymentType[0] = "";
                    // One radio button is added for each entry in AppConstance.paymentType, and
                    // its text is the displayed label.
                    for (final String type : AppConstance.paymentType) {
                        RadioButton radioButton = new RadioButton
                                (mContext, null, R.style.radiobutton_style);
                        radioButton.setText(type);
                        radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                        radioButton.setPadding(10, 5, 10, 5);
                        typeList.addView(radioButton);
                        radioButton.setClickable(true);
                        // The layout params are read only after addView, because the RadioGroup
                        // assigns them when the child is added. RadioGroup.LayoutParams extends
                        // LinearLayout.LayoutParams, so the cast holds.
                        LinearLayout.LayoutParams radioParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                        radioParams.setMargins(25, 0, 25, 0);//（左，上，右，底）
                        radioButton.setLayoutParams(radioParams);
                    }

                    typeList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = layout.findViewById(checkedId);
                            // The checked button's label is mapped back to its payment code
                            // through paymentTypeV.
                            selectedPaymentType[0] = AppConstance.paymentTypeV.get(radioButton.getText().toString());
                        }
                    });
                    MainPurchase purchase = mDatas.get(position);
                    // Amount due: status "0" gives the full amount, status "2" gives the amount
                    // minus the money already paid, and any other status gives 0. For example,
                    // amount 500 with 200 paid and status "2" shows "300.00". wareEntry works out
                    // the same value again when it sends the payment.
                    String warePrice = String.format("%.2f", "0".equals(purchase.getPaymentStatus()) ? purchase.getAmount() : "2".equals(purchase.getPaymentStatus()) ? purchase.getAmount().subtract(purchase.getPaymentmoney()) : new BigDecimal("0"));
                    dialog_subtv2.setText("请选择支付时间:");

                    dialog_tv.setText("是否确认支付" + warePrice + "元?");
                    dialog_subtv.setText("请选择支付方式:");
                    final Button okBt = layout.findViewById(R.id.dialog_btn_sure);
                    okBt.setText("确认");

                    final Button cancelBt = layout.findViewById(R.id.dialog_btn_cancel);
                    cancelBt.setText("取消");
                    // The dialog cannot be cancelled, so only the confirm and cancel buttons close
                    // it.
                    final Dialog dialog = builder.setCancelable(false).create();
                    dialog.show();
                    // The custom layout is set after show(), replacing the window's content.
                    dialog.getWindow().setContentView(layout);
                    okBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming without a method only shows a toast and leaves the dialog
                            // open.
                            if(TextUtils.isEmpty(selectedPaymentType[0])){
                                mListener.showtoast("请选择支付方式");
                                return;
                            }
                            dialog.dismiss();
                            // wareEntry reads selectedPaymentType at this moment, so the dialog's
                            // current choices are the ones sent.
                            wareEntry(position);
                        }
                    });
                    cancelBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Date date = new Date();
                    String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    dialog_tv2.setText(dateStr);
                    // The payment date defaults to today, so confirming without opening the date
                    // picker sends today's date.
                    selectedPaymentType[1] = dateStr;
                    dialog_tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Calendar calendar = Calendar.getInstance();
                            // The picker always opens on today's date, built from a fresh
                            // Calendar, not on the date already chosen.
                            DatePickerDialog dpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, so 1 is added. Month and day are
                                    // padded to two digits; for example, monthOfYear 2 with
                                    // dayOfMonth 5 becomes "03" and "05", the same yyyy-MM-dd
                                    // shape as the default.
                                    String month = (monthOfYear + 1) + "";
                                    String day = dayOfMonth + "";
                                    if ((monthOfYear + 1) <= 9) {
                                        month = "0" + (monthOfYear + 1);
                                    }
                                    if (dayOfMonth <= 9) {
                                        day = "0" + dayOfMonth;
                                    }
                                    dialog_tv2.setText(year + "-" + month + "-" + day);
                                    selectedPaymentType[1] = year + "-" + month + "-" + day;
                                }
                            },
                                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                            dpd.show();
                        }
                    });
                }
            });
        }
        return convertView;
    }
    @Override
    public void lazyLoad() {
        // The first load waits until the view exists and the fragment is visible. isVisible comes
        // from the base class.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            refreshTask();
        }
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The listener is set only if the host implements the interface; otherwise mListener stays
        // null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // After detach, the request callbacks skip showProgressInter because they check mListener
        // for null.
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
     * 执行刷新操作
     */
    public void refreshTask()
    {
        // Clearing the cursor and the data means the next response rebuilds the list from the
        // first page and does not append to it.
        lastId = "";
        mDatas.clear();
        // A footer load that is still shown is finished here, so its spinner does not stay visible
        // under the refresh.
        if(isLoadMore)
        {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        // A refresh in flight is replaced: this request carries the same tag and cancels it.
        isRefresh = true;
        // The adapter is notified right after clearing, so the ListView never shows positions that
        // mDatas no longer holds.
        mAdapter.notifyDataSetChanged();
        // Load-more is turned back on, because a short page or an error response may have turned
        // it off.
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    /**
     * 执行加载更多操作
     */
    public void loadMoreTask()
    {
        // A footer pull during a refresh is ignored, and its indicator is finished at once.
        if(isRefresh)
        {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // This guard stops a second footer pull from sending a duplicate page request.
        if(isLoadMore) return;
        isLoadMore = true;
        getDataFromServer();
    }
    private void getDataFromServer()
    {
        HashMap<String,String> params = new HashMap<>();
        // An empty lastId asks for the first page. Otherwise the server continues after that
        // mainid.
        params.put("lastId", String.valueOf(lastId));
        params.put("pageSize",String.valueOf(pageSize));
        params.put("state","0");
        // The supplier-name filter comes from the host's onFragmentInteraction(0) each time a page
        // is requested.
        params.put("supplierName",mListener.onFragmentInteraction(0));
        // The tag is this list's own, so the paid list's requests to the same url don't cancel it.
        getRequest(req_url, params,  new TypeToken<ServerResponse<ArrayList<MainPurchase>>>(){}.getType(), "MainPurchaseUnpayFragment", new NetResponse<ServerResponse<ArrayList<MainPurchase>>>() {
            @Override
            public void onCancel() {
                if (null != mListener) {
                    mListener.showProgressInter(false, null);
                }
                // Every callback does the same teardown: it hides progress and finishes whichever
                // indicator the flags mark as active.
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
            }
            @Override
            public void onFailure(IOException e) {
                if (null != mListener) {
                    mListener.showProgressInter(false, null);
                }
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(mContext,"网络访问异常");
            }
            @Override
            public void onResponse(ServerResponse<ArrayList<MainPurchase>> response) {
                if (null != mListener) {
                    mListener.showProgressInter(false, null);
                }
                if (isRefresh) {
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                // A non-zero status shows the server message and turns off load-more, so a failing
                // cursor is not paged further. Status 10 sends the user back to login.
                if(response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    if(response.getStatus() == 10)
                    {
                        backToLogin(mContext);
                    }
                    return;
                }
                //successfully
                mDatas.addAll(response.getData());
                // lastId moves to the last row's mainid. If the list is still empty it keeps its
                // value, which refreshTask has already cleared.
                if(!mDatas.isEmpty())
                {
                    lastId = String.valueOf(mDatas.get(mDatas.size()-1).getMainid());
                }
                mAdapter.notifyDataSetChanged();
                // A short page ends paging. With pageSize 15, a page of 9 rows turns load-more
                // off, while a page of exactly 15 leaves it on for another request.
                if(response.getData().size() < pageSize)
                {
                    abPullToRefreshView.setLoadMoreEnable(false);
                    return;
                }
            }

            @Override
            public void onError(Exception e)
            {
                // The network-error callback finishes the indicators the same way as the others,
                // but shows a different toast text.
                e.printStackTrace();
                if (null != mListener) {
                    mListener.showProgressInter(false, null);
                }
                if (isRefresh) {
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
    /**
     * Sends the payment for one row: the mainid as "madinId", the chosen method and date from
     * selectedPaymentType, and the amount due formatted to two decimals.
     */
    protected void wareEntry(final int position)
    {
        // The amount due uses the same rule as the dialog: the full amount for status "0", the
        // amount minus paid money for "2", and 0 otherwise.
        BigDecimal payWayMoney = "0".equals(mDatas.get(position).getPaymentStatus()) ? mDatas.get(position).getAmount() : "2".equals(mDatas.get(position).getPaymentStatus()) ? mDatas.get(position).getAmount().subtract(mDatas.get(position).getPaymentmoney()) : new BigDecimal("0");
        HashMap<String, Object> params = new HashMap<>();
        params.put("madinId",mDatas.get(position).getMainid().toString());
        params.put("payMethod",selectedPaymentType[0]);
        params.put("paymentDate",selectedPaymentType[1]);
        params.put("payMoney",String.format("%.2f",payWayMoney));
        // This request is sent with a null tag, unlike the list requests, which carry the
        // fragment's tag.
        postFormRequest(UrlConstance.URL_MAINPURCHASE_PAY, params, new TypeToken<ServerResponse<String>>(){}.getType(), null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.showToast(mContext,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                // A failed payment leaves the list as it is. Status 10 sends the user back to
                // login, as the list request does.
                if(response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if(response.getStatus() == 10)
                    {
                        backToLogin(mContext);
                    }
                    return;
                }
                //successfully;
                ToastUtils.showToast(mContext,"支付成功");
                isNeedRefreshPayList = true;
                // After a successful payment the list reloads from the first page, so the row
                // shows the status the server now has.
                refreshTask();
            }

            @Override
            public void onError(Exception e)
            {
                ToastUtils.showToast(mContext,"网络访问失败");
            }
        });
    }
    /**
     * Contract for the host activity: onFragmentInteraction(0) returns the supplier-name filter,
     * showProgressInter(false, null) hides progress, and showtoast shows the dialog's validation
     * message.
     */
    public interface OnFragmentInteractionListener
    {
        String onFragmentInteraction(int type);
        void refreshPayList();
        void showProgressInter(boolean isShow, String str);
        void showtoast(String msg);
    }
}
