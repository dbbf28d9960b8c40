/*
 * Shows a paged list of sale orders from the sale orders endpoint, fetched with fixed status and
 * type "0" plus customer and date filters from the host, and lets the user refund one order or
 * several at once. Pull-down and pull-up gestures call refreshTask and loadMoreTask, which share
 * the isRefresh/isLoadMore flags and the lastId cursor with getDataFromServer and its callbacks.
 * Each row offers a refund button for orders with status "2" or "4". A long press switches every
 * row to a checkbox whose codes are kept in selectid. Both refund dialogs fill
 * selectedPaymentType, which payOrder or payMutilOrder then post; on success the list reloads from
 * the first page.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleTuikuanFragment extends LazyBaseFragment implements
        AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    /**
     * Set from the hosting activity in onCreate and used for every inflater, dialog and toast in
     * this class.
     */
    private Context mContext;

    /**
     * Number of rows asked for per request; a reply with fewer rows than this turns off pull-up
     * loading.
     */
    private int pageSize = 15;
    /**
     * Cursor sent as "lastId": empty asks for the first page, otherwise it holds the order code of
     * the last row already loaded.
     */
    private String lastId = "";
    /**
     * True while a first-page reload is in flight; the request callbacks read it to decide whether
     * to close the header or the footer spinner.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Rows backing the adapter, in server order; cleared by refreshTask and extended by each
     * successful reply.
     */
    protected List<Sale> mDatas = new ArrayList<Sale>();
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.saleList)
    ListView saleList;
    private OnFragmentInteractionListener mListener;

    /**
     * Anonymous adapter built in initView; it must exist before refreshTask runs, since
     * refreshTask notifies it.
     */
    private BaseAdapter mUnAdapter;
    /**
     * Becomes true once the views are bound, so lazyLoad does not fetch before the list exists.
     */
    private boolean isPrepared;
    String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    @BindView(R.id.relative)
    RelativeLayout relative;
    /**
     * When true, rows of status "2" or "4" show checkboxes in place of the refund button and row
     * clicks do not open the detail screen.
     */
    private boolean isMulChoice = false;
    @BindView(R.id.cancle)
    Button cancle;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.txtcount)
    TextView txtcount;
    /**
     * Shared by both refund dialogs: index 0 holds the method code looked up from the chosen radio
     * label, index 1 the refund date as yyyy-MM-dd.
     */
    private final String[] selectedPaymentType= {"",""};
    /**
     * Order codes ticked in multi-choice mode; sent as a JSON array by payMutilOrder.
     */
    private List<Integer> selectid = new ArrayList<Integer>();

    /**
     * Ignores both parameters and returns a new fragment with no arguments.
     */
    public static SaleTuikuanFragment newInstance(String param1, String param2) {
        return new SaleTuikuanFragment();
    }

    /**
     * Keeps the activity as the context before any view is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

        /**
         * Binds the layout, wires the multi-choice cancel and batch refund buttons, builds the
         * adapter and then tries the first load.
         */
        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_refund,
                container, false);
        // Must run before the listeners below, since cancle, delete and the other bound fields are
        // null until bound.
        ButterKnife.bind(this, rootView);
        // Lets the lazyLoad call at the end of this method go ahead.
        isPrepared = true;

        // Leaves multi-choice: empties the selection and resets the counter, then redraws rows so
        // they show refund buttons again, and hides the selection bar.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMulChoice = false;
                selectid.clear();
                txtcount.setText("已选择 0 条");
                mUnAdapter.notifyDataSetChanged();
                relative.setVisibility(View.GONE);
            }


        });

        // Opens the batch refund dialog for the ticked codes; with nothing ticked it only shows a
        // toast.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if(selectid.size()==0){

                    mListener.showtoast("请选择");
                }else{


                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                    View v = LayoutInflater.from(mContext).inflate(
                            R.layout.custom_warehouse_dialog_t, null);
                    TextView dialog_title = v.findViewById(R.id.dialog_title);
                    final TextView dialog_title2 = v.findViewById(R.id.dialog_title2);
                    TextView dialog_subtitle = v.findViewById(R.id.dialog_subtitle);
                    TextView dialog_subtitle2  = v.findViewById(R.id.dialog_subtitle2);
                    RadioGroup radioGroup = v.findViewById(R.id.radio_group);
                    // Cleared each time the dialog opens so the confirm button refuses until a
                    // method is picked in this dialog.
                    selectedPaymentType[0]="";

                    // Adds one radio button per label in AppConstance.paymentType to the group.
                    for (int i = 0; i < AppConstance.paymentType.length; i++) {

                        RadioButton radioButton = new RadioButton(mContext, null, R.style.radiobutton_style);
                        radioButton.setText(AppConstance.paymentType[i]);
                        radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                        radioButton.setPadding(10, 5, 10, 5);
                        radioGroup.addView(radioButton);
                        radioButton.setClickable(true);
                        // The cast works only after addView, because the RadioGroup, which is a
                        // LinearLayout, supplies its own LinearLayout.LayoutParams when the child
                        // is added.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                        params.setMargins(25, 0, 25, 0);
                        radioButton.setLayoutParams(params);
                    }
                    // Turns the checked button's label back into a method code through
                    // AppConstance.paymentTypeV.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton rb = v.findViewById(checkedId);
                            selectedPaymentType[0] = AppConstance.paymentTypeV.get(rb.getText().toString());

                        }
                    });
                    // Sums the amount to refund over the ticked codes; codes no longer in mDatas
                    // add nothing. Example: a status "2" order payable 50 and a status "4" order
                    // payable 100 with oneAmount 30 give 50 + 70 = 120.00.
                    BigDecimal bd_total = new BigDecimal("0");

                    // Nested scan: each ticked code is matched against every loaded row by value.
                    for(Integer ordercode:selectid){
                        for(Sale sale:mDatas){
                            if(ordercode.equals(sale.getOrdercode())){
                                // Status "2" refunds the full payable amount; status "4" refunds
                                // what is payable minus the payment, first and second amounts that
                                // are present.
                                if ("2".equals(sale.getOrderStatus())) {
                                    bd_total = bd_total.add(sale.getAmountPayable());
                                }else if ("4".equals(sale.getOrderStatus())){
                                    bd_total = bd_total.add(sale.getAmountPayable());
                                    if(sale.getPaymentAmount()!=null){
                                        bd_total = bd_total.subtract(sale.getPaymentAmount());
                                    }
                                    if(sale.getOneAmount()!=null){
                                        bd_total = bd_total.subtract(sale.getOneAmount());
                                    }
                                    if(sale.getTwoAmount()!=null){
                                        bd_total = bd_total.subtract(sale.getTwoAmount());
                                    }
                                }

                            }
                        }
                    }

                    // Shows the total rounded to two decimals in the confirmation title.
                    dialog_title.setText("是否确认退款"+String.format("%.2f",bd_total)+"元?");
                    dialog_subtitle2.setText("请选择退款时间:");
                    dialog_subtitle.setText("请选择退款方式:");
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf.format(date);
                    dialog_title2.setText(time);
                    // The date defaults to today, so a refund can be confirmed without opening the
                    // date picker.
                    selectedPaymentType[1]=time;
                    // Tapping the date opens a picker that starts on today and writes its choice
                    // to both the label and selectedPaymentType[1].
                    dialog_title2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Calendar mycalendar=Calendar.getInstance();
                            DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                    // DatePicker months start at 0, so one is added, and single
                                    // digits get a leading zero to keep the yyyy-MM-dd form; month
                                    // 3 and day 5 become "04" and "05".
                                    int realmonth = month+1;
                                    String mymonth=""+realmonth;
                                    String myday=""+day;
                                    if (realmonth<=9){
                                        mymonth="0"+realmonth;
                                    }
                                    if (day<=9){
                                        myday="0"+day;
                                    }
                                    dialog_title2.setText(year+"-"+mymonth+"-"+myday);
                                    selectedPaymentType[1]=year+"-"+mymonth+"-"+myday;
                                }
                            }, mycalendar.get(Calendar.YEAR),mycalendar.get(Calendar.MONTH),mycalendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.show();

                        }

                    });
                    Button dialog_btn_sure = v.findViewById(R.id.dialog_btn_sure);
                    dialog_btn_sure.setText("确认");
                    Button dialog_btn_cancel = v.findViewById(R.id.dialog_btn_cancel);
                    dialog_btn_cancel.setText("取消");
                    // Not cancelable, so only the two buttons close the dialog.
                    final Dialog dialog = builder.setCancelable(false).create();
                    dialog.show();
                    // The custom view is set after show so it replaces the layout the alert dialog
                    // installs when first shown.
                    dialog.getWindow().setContentView(v);
                    //确定 事件
                    dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A refund method is required; the date always has a value from the
                            // default or the picker.
                            if(TextUtils.isEmpty(selectedPaymentType[0])){
                                mListener.showtoast("请选择退款方式");
                                return ;
                            }
                            dialog.dismiss();
                            payMutilOrder();

                        }
                    });
                    dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });

        // initView must come before lazyLoad, because a fetch notifies the adapter created there.
        initView(rootView);
        lazyLoad();
        return rootView;
    }

    /**
     * Attaches this fragment as the pull-to-refresh listener for both header and footer, sets
     * their spinner drawables, and puts an adapter over mDatas on the list.
     */
    private void initView(View rootView) {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mUnAdapter = new BaseAdapter(){
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public Object getItem(int i) {
                return mDatas.get(i);
            }

            @Override
            public long getItemId(int i) {
                // Uses the position as the id, so ids follow list order rather than order codes.
                return i;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are built by getListView.
                return getListView(position, convertView, parent);
            }
        };

        saleList.setAdapter(mUnAdapter);

    }

    /**
     * Resets both loading flags, then fetches only when the host reports item 0 as current and the
     * view is prepared and visible.
     */
    @Override
    public void lazyLoad() {

        isRefresh = false;
        isLoadMore = false;
        if (mListener != null && mListener.getCurrentItem() == 0) {
            if ((isPrepared && isVisible)) {
                refreshTask();
            }
        }
    }

    /**
     * Builds one row, reusing convertView when given, and rebinds all its text, buttons and
     * listeners for the order at position, because a reused view still carries the previous row's
     * state.
     */
    protected View getListView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout_unpay, parent, false);
        } else {
            view = convertView;
        }

        TextView createdate_textview = view.findViewById(R.id.createdate_textview);
        TextView ordercode_textview = view.findViewById(R.id.ordercode_textview);
        TextView operateName_textview = view.findViewById(R.id.operateName_textview);
        TextView customerName_textview = view.findViewById(R.id.customerName_textview);
        TextView amountPayable_textview = view.findViewById(R.id.amountPayable_textview);
        TextView orderType_textview = view.findViewById(R.id.orderType_textview);
        TextView amount_textview = view.findViewById(R.id.amount_textview);
        TextView paymentMode_textview = view.findViewById(R.id.paymentMode_textview);
        final Button refundBtn = view.findViewById(R.id.tv_lbl_order_btn);
        final CheckBox checkBox = view.findViewById(R.id.tv_lbl_order_btn2);

        // The row's order, read from mDatas by position.
        Sale sale = mDatas.get(position);

        createdate_textview.setText(new SimpleDateFormat("yyyy-MM-dd").format(sale.getCreatedate()));
        ordercode_textview.setText("订单号："+sale.getOrdercode().toString());
        customerName_textview.setText("客户："+sale.getCustomerName());
        operateName_textview.setText("操作人：" + (sale.getOperateName() == null ? "" : sale.getOperateName()));
        amountPayable_textview.setText("应退金额：¥ " + String.format("%.2f", sale.getAmountPayable()));
        // Builds up to three payment parts: first and second payments with their amounts and the
        // collection with its amount; the line break is added only when both first and second
        // payments exist before the collection part.
        StringBuffer paymode = new StringBuffer();
        if (!StringUtil.isEmpty(sale.getPaymentone())) {
            paymode.append("支付1:" + AppConstance.paymentTypeC.get(sale.getPaymentone()) + "(" + String.format("%.2f", sale.getOneAmount()) + "元) ");
        }
        if (!StringUtil.isEmpty(sale.getPaymenttwo())) {
            paymode.append("支付2:" + AppConstance.paymentTypeC.get(sale.getPaymenttwo()) + "(" + String.format("%.2f", sale.getTwoAmount()) + "元) ");
        }
        if (!StringUtil.isEmpty(sale.getPaymentMode())) {
            if (!StringUtil.isEmpty(sale.getPaymentone()) && !StringUtil.isEmpty(sale.getPaymenttwo())) {
                paymode.append("\n");
            }
            paymode.append("回款:" + AppConstance.paymentTypeC.get(sale.getPaymentMode()) + "(" + String.format("%.2f", sale.getPaymentAmount()) + "元) ");
        }
        paymentMode_textview.setText(paymode.toString());
        // Hides the payment line when no part was added.
        if(StringUtil.isEmpty(paymode.toString()))
            paymentMode_textview.setVisibility(View.GONE);
        else
            paymentMode_textview.setVisibility(View.VISIBLE);

        // Actual refunded amount is the sum of the first, second and collection amounts present;
        // 30 + 20 + 10 shows 60.00.
        BigDecimal bd_total = new BigDecimal("0");
        if(sale.getOneAmount()!=null){
            bd_total = bd_total.add(sale.getOneAmount());
        }
        if(sale.getTwoAmount()!=null){
            bd_total = bd_total.add(sale.getTwoAmount());
        }
        if(sale.getPaymentAmount()!=null){
            bd_total = bd_total.add(sale.getPaymentAmount());
        }

        amount_textview.setText("实退金额：¥ " + String.format("%.2f", bd_total));

        // Replaces any listener left on a reused checkbox, so the setChecked calls just below do
        // not change selectid.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        // Ticked state follows whether this order's code is in selectid.
        if(selectid.contains(sale.getOrdercode())){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        // Only orders with status "2" or "4" can be refunded or selected.
        if ("2".equals(sale.getOrderStatus()) ||"4".equals(sale.getOrderStatus())) {

            // Outside multi-choice the row shows its refund button; inside, a checkbox.
            if (!isMulChoice) {
                refundBtn.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);


                refundBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                        View v = LayoutInflater.from(mContext).inflate(
                                R.layout.custom_warehouse_dialog_t, null);
                        TextView dialog_title = v.findViewById(R.id.dialog_title);
                        final TextView dialog_title2 = v.findViewById(R.id.dialog_title2);
                        TextView dialog_subtitle = v.findViewById(R.id.dialog_subtitle);
                        TextView dialog_subtitle2 = v.findViewById(R.id.dialog_subtitle2);
                        RadioGroup radioGroup = v.findViewById(R.id.radio_group);
                        // Same dialog as the batch refund, but for the single order at position.
                        selectedPaymentType[0] = "";

                        for (int i = 0; i < AppConstance.paymentType.length; i++) {

                            RadioButton radioButton = new RadioButton(mContext, null, R.style.radiobutton_style);
                            radioButton.setText(AppConstance.paymentType[i]);
                            radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                            radioButton.setPadding(10, 5, 10, 5);
                            radioGroup.addView(radioButton);
                            radioButton.setClickable(true);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                            params.setMargins(25, 0, 25, 0);
                            radioButton.setLayoutParams(params);
                        }
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton rb = v.findViewById(checkedId);
                                selectedPaymentType[0] = AppConstance.paymentTypeV.get(rb.getText().toString());

                            }
                        });
                        // Status "2" refunds the full payable amount; status "4" subtracts each
                        // present payment amount, so payable 100 with oneAmount 30, twoAmount 20
                        // and paymentAmount 10 gives 40.00.
                        Sale sale = mDatas.get(position);
                        BigDecimal bd_total = new BigDecimal("0");
                        if ("2".equals(sale.getOrderStatus())) {
                            bd_total = sale.getAmountPayable();
                        }else if ("4".equals(sale.getOrderStatus())){
                            bd_total = sale.getAmountPayable();
                            if(sale.getPaymentAmount()!=null){
                                bd_total = bd_total.subtract(sale.getPaymentAmount());
                            }
                            if(sale.getOneAmount()!=null){
                                bd_total = bd_total.subtract(sale.getOneAmount());
                            }
                            if(sale.getTwoAmount()!=null){
                                bd_total = bd_total.subtract(sale.getTwoAmount());
                            }
                        }

                        dialog_title.setText("是否确认退款" + String.format("%.2f", bd_total) + "元?");
                        dialog_subtitle2.setText("请选择退款时间:");
                        dialog_subtitle.setText("请选择退款方式:");
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(date);
                        dialog_title2.setText(time);
                        selectedPaymentType[1]=time;
                        dialog_title2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Calendar mycalendar=Calendar.getInstance();
                                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                        int realmonth = month+1;
                                        String mymonth=""+realmonth;
                                        String myday=""+day;
                                        if (realmonth<=9){
                                            mymonth="0"+realmonth;
                                        }
                                        if (day<=9){
                                            myday="0"+day;
                                        }
                                        dialog_title2.setText(year+"-"+mymonth+"-"+myday);
                                        selectedPaymentType[1]=year+"-"+mymonth+"-"+myday;
                                    }
                                }, mycalendar.get(Calendar.YEAR),mycalendar.get(Calendar.MONTH),mycalendar.get(Calendar.DAY_OF_MONTH));
                                datePickerDialog.show();

                            }

                        });
                        Button dialog_btn_sure = v.findViewById(R.id.dialog_btn_sure);
                        dialog_btn_sure.setText("确认");
                        Button dialog_btn_cancel = v.findViewById(R.id.dialog_btn_cancel);
                        dialog_btn_cancel.setText("取消");
                        // Not cancelable, so only the two buttons close the dialog; the custom
                        // view is set after show.
                        final Dialog dialog = builder.setCancelable(false).create();
                        dialog.show();
                        dialog.getWindow().setContentView(v);
                        //确定 事件
                        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A refund method must be chosen before payOrder is called.
                                if (TextUtils.isEmpty(selectedPaymentType[0])) {
                                    mListener.showtoast("请选择收款方式");
                                    return;
                                }
                                dialog.dismiss();
                                payOrder(position);

                            }
                        });
                        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    }

                });
            } else {
                // In multi-choice the refund button is hidden and the checkbox drives the
                // selection.
                refundBtn.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                // Set after setChecked so only user taps add or remove this order's code and
                // update the counter.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        Sale sale = mDatas.get(position);
                        if(b){
                            selectid.add(sale.getOrdercode());
                        }else{
                            // The order code is an Integer, so this removes it by value, not by
                            // index.
                            selectid.remove(sale.getOrdercode());
                        }
                        txtcount.setText("已选择 "+selectid.size() + " 条");

                    }
                });

            }

            // A long press outside multi-choice enters it with this order as the only selection,
            // then redraws all rows so they switch to checkboxes.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMulChoice) {
                        Sale sale = mDatas.get(position);
                        isMulChoice = true;
                        selectid.clear();
                        relative.setVisibility(View.VISIBLE);
                        selectid.add(sale.getOrdercode());
                        mUnAdapter.notifyDataSetChanged();
                        txtcount.setText("已选择 "+selectid.size() + " 条");
                    }
                    // Returning true consumes the long press, so the row click does not also fire.
                    return true;
                }
            });


        } else {
            // Other statuses show neither control.
            refundBtn.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);

            // Consumes the long press without doing anything, so these rows cannot start
            // multi-choice.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

        }

        // Outside multi-choice a tap opens SaleDetailActivity with the order code under the key
        // "oId".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isMulChoice){
                    Intent intent=new Intent(mContext, SaleDetailActivity.class);
                    int sId = ((Sale)mUnAdapter.getItem(position)).getOrdercode();
                    Bundle bundle = new Bundle();
                    bundle.putInt("oId", sId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        return view;
    }

    /**
     * Contract the host activity must implement; onAttach checks it and the fragment calls it for
     * filters, tab state, loading and toasts.
     */
    public interface OnFragmentInteractionListener {

        /**
         * Called with 0, 1 and 2 to get the customer name and the two date filters for each
         * request.
         */
        String onFragmentInteraction(int index);

        /**
         * lazyLoad fetches only when this returns 0.
         */
        int getCurrentItem();

        void showLoading(boolean b,String message);
        void showtoast(String message);
    }

    /**
     * Fails at once with a RuntimeException if the host does not implement the interaction
     * listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clearing the listener here is why the request callbacks check it for null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Pull-up on the list footer asks for the next page.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    /**
     * Pull-down on the header reloads from the first page.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    /**
     * Restarts from the first page: clears the cursor and rows, cancels an in-flight load-more,
     * and sends a request unless a reload is already running.
     */
    public void refreshTask(){
        // Runs before the in-progress check, so the rows are emptied even when no new request is
        // sent.
        lastId = "";
        mDatas.clear();
        if(isLoadMore){//正在加载数据
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();

        }
        if(isRefresh){//正在刷新
            return;
        }
        isRefresh = true;
        mUnAdapter.notifyDataSetChanged();

        // Re-enables pull-up, which a short page or an error status may have turned off.
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    /**
     * Fetches the next page unless a reload or another load-more is running; during a reload it
     * just closes the footer spinner.
     */
    public void loadMoreTask(){

        if(isRefresh){//正在刷新
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();

            return;
        }
        if(isLoadMore){//正在加载数据
            return;
        }
        isLoadMore = true;
        getDataFromServer();
    }


    /**
     * Sends one page request and, in every callback, clears the host's loading state and closes
     * the header or footer spinner according to isRefresh.
     */
    private void getDataFromServer() {
        // The reload after a refund that answers once this tab has left its activity has no
        // filters to ask for and no list to fill.
        if (mListener == null) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        // Page cursor and size, with order status and order type fixed at "0".
        requestParams.put("lastId", String.valueOf(lastId));
        requestParams.put("pageSize", String.valueOf(pageSize));
        requestParams.put("order_status", "0");
        requestParams.put("order_type", "0");
        // Filters come from the host by index: 0 customer name, 1 and 2 the date range.
        requestParams.put("customName", mListener.onFragmentInteraction(0));
        requestParams.put("df", mListener.onFragmentInteraction(1));
        requestParams.put("dt", mListener.onFragmentInteraction(2));
        // Gson needs this TypeToken to keep the generic ServerResponse<ArrayList<Sale>> type at
        // runtime.
        Type type = new TypeToken<ServerResponse<ArrayList<Sale>>>() {
        }.getType();
        getRequest(req_url, requestParams,type, "Tuikuan:"+req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onError(Exception e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }

                // Any flag left unset means a load-more was running, so the footer is closed.
                if(isRefresh){//正在刷新
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();

                }else{//正在加载数据
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();

                }
                ToastUtils.showToast(mContext, "网络访问失败");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Sale>> response) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }

                if(isRefresh){//正在刷新
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();

                }else{//正在加载数据
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();

                }
                // A non-zero status shows the server message and stops pull-up loading.
                if (response.getStatus()!= 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    // status 10: login is no longer valid
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {
                    // Appends the page and moves the cursor to the last row's code. With 15 rows
                    // loaded and a next page of 7, the list holds 22 and pull-up stops because 7 <
                    // 15.
                    mDatas.addAll(response.getData());
                    if (!mDatas.isEmpty()) {
                        lastId = String.valueOf(mDatas.get(mDatas.size()-1).getOrdercode());
                    }
                    mUnAdapter.notifyDataSetChanged();
                    if (response.getData().size() < pageSize) {
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }

                if(isRefresh){//正在刷新
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();

                }else{//正在加载数据
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();

                }
            }

            @Override
            public void onFailure(IOException e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }

                if(isRefresh){//正在刷新
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();

                }else{//正在加载数据
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();

                }
                ToastUtils.showToast(mContext, "网络访问异常");
            }
        });
    }

    /**
     * Posts a refund for the order at position, with the method and date from selectedPaymentType
     * and the amount worked out as in the dialog.
     */
    protected void payOrder(final int position) {
        mListener.showLoading(true, "网络访问中...");
        String url = UrlConstance.URL_SALE_PAY;
        Map<String, Object> requestParams = new HashMap<>();
        BigDecimal bd_total = new BigDecimal("0");
        // The amount is recomputed here from the row rather than taken from the dialog title;
        // status "2" sends the full payable amount.
        if ("2".equals(mDatas.get(position).getOrderStatus())) {
            bd_total = mDatas.get(position).getAmountPayable();
        }else if ("4".equals(mDatas.get(position).getOrderStatus())){
            bd_total = mDatas.get(position).getAmountPayable();
            if(mDatas.get(position).getPaymentAmount()!=null){
                bd_total = bd_total.subtract(mDatas.get(position).getPaymentAmount());
            }
            if(mDatas.get(position).getOneAmount()!=null){
                bd_total = bd_total.subtract(mDatas.get(position).getOneAmount());
            }
            if(mDatas.get(position).getTwoAmount()!=null){
                bd_total = bd_total.subtract(mDatas.get(position).getTwoAmount());
            }
        }
        // The order code is sent as "madinId".
        requestParams.put("madinId", mDatas.get(position).getOrdercode().toString());
        requestParams.put("payMethod",selectedPaymentType[0]);
        requestParams.put("paymentDate",selectedPaymentType[1]);
        // Money is sent as text with two decimals.
        requestParams.put("payMoney", String.format("%.2f",bd_total));

        Type type = new TypeToken<ServerResponse<String>>() {
        }.getType();
        postFormRequest(url, requestParams, type, null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onError(Exception e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                ToastUtils.showToast(mContext, "网络访问失败");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {//成功
                    ToastUtils.showToast(mContext, "退款成功");
                    // On success the list reloads from the first page so refunded orders show
                    // their new state.
                    refreshTask();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(IOException e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                ToastUtils.showToast(mContext, "网络访问异常");
            }
        });
    }

    /**
     * Fixed label for this fragment.
     */
    @Override
    public String toString() {
        return "退款";
    }


    /**
     * Posts a batch refund of every code in selectid with the shared method and date; no amount is
     * sent.
     */
    protected void payMutilOrder() {
        mListener.showLoading(true, "网络访问中...");
        String url = UrlConstance.URL_SALE_BATCHPAY;
        Map<String, Object> requestParams = new HashMap<>();

        // The selection is sent as one JSON array string in the "odata" form field.
        requestParams.put("odata", GsonManager.getInstance().toJson(selectid,ArrayList.class));
        requestParams.put("payMethod",selectedPaymentType[0]);
        requestParams.put("paymentDate",selectedPaymentType[1]);



        Type type = new TypeToken<ServerResponse<String>>() {
        }.getType();
        // Callbacks match payOrder's: they clear the loading state, show a toast, and on status 10
        // go back to login.
        postFormRequest(url, requestParams, type, null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onError(Exception e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                ToastUtils.showToast(mContext, "网络访问失败");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {//成功
                    ToastUtils.showToast(mContext, "退款成功");
                    // Leaves multi-choice, so the refunded codes cannot be sent again, and
                    // reloads from the first page.
                    cancle.callOnClick();
                    refreshTask();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(IOException e) {
                if (mListener != null) {
                    mListener.showLoading(false, null);
                }
                ToastUtils.showToast(mContext, "网络访问异常");
            }
        });
    }

}
