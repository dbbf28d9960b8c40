/*
 * Shows a paged list of sale and return orders that still carry an unpaid balance and lets the
 * user settle them one at a time or in a batch. Each page is requested with order_status "4", a
 * pageSize of 15 and a cursor lastId taken from the last loaded order code; pull-down resets the
 * cursor and list, pull-up appends. Tapping a row's button opens a dialog that fills
 * selectedPaymentType and then calls payOrder; a long press switches every row to a checkbox, and
 * the bar's button opens the same dialog and calls payMutilOrder with the collected order codes.
 * The host activity, held in mListener, supplies the filters, the loading indicator and the
 * current item index that gates the first load. A successful payment calls refreshTask, which
 * reloads from the first page.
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
import java.util.Objects;

/**
 * 欠款订单列表
 */
public class SaleQiankuanFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    @BindView(R.id.saleList)
    ListView saleList;//订单列表
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;//上拉加载下拉刷新控件
    /**
     * Host activity, set in onAttach and nulled in onDetach; network callbacks test it for null
     * because a response can arrive after the fragment has left the activity.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created in initView; the cancel handler and refreshTask call notifyDataSetChanged on it, so
     * neither may run before initView.
     */
    private BaseAdapter mUnAdapter;
    @BindView(R.id.relative)
    RelativeLayout relative;//多选模式操作栏
    @BindView(R.id.cancle)
    Button cancle;//取消多选按钮
    @BindView(R.id.txtcount)
    TextView txtcount;//已经选择的订单数
    @BindView(R.id.delete)
    Button delete;//多选模式操作按钮

    /**
     * Sent as the page size; a page returning fewer rows than this turns off load-more, e.g. 9
     * rows against 15 means the list is complete.
     */
    private int pageSize = 15;//默认一页显示15个
    /**
     * Paging cursor: refresh sets it to "", and each successful page sets it to the order code of
     * the last row in mDatas, so if that row's code is 1203 the next request sends lastId=1203.
     */
    private String lastId = "";//当刷新时候为空白字符串
    /**
     * Also used, prefixed with "Qiankuan:", as the tag of the list request.
     */
    String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;

    /**
     * Becomes true once the views are bound; lazyLoad does nothing until then.
     */
    private boolean isPrepared;
    /**
     * True while a pull-down reload is in flight; the request callbacks read it to decide whether
     * to finish the header or the footer indicator.
     */
    private boolean isRefresh = false;
    /**
     * True while a page is being appended; loadMoreTask returns early while it is set so only one
     * append runs at a time.
     */
    private boolean isLoadMore = false;

    /**
     * Backs the adapter; refreshTask empties it and every successful page is appended in server
     * order.
     */
    protected List<Sale> mDatas = new ArrayList<>();//订单列表
    /**
     * Holds order codes, not list positions, so a selection still points to the same order after
     * rows are recycled or the list scrolls.
     */
    private List<Integer> selectid = new ArrayList<>();//多选模式已选择的订单号集合
    /**
     * Index 0 is the payment code chosen in the dialog and index 1 the date as yyyy-MM-dd; both
     * dialogs write here and payOrder and payMutilOrder read it, so it must be filled before
     * either is called.
     */
    private final String[] selectedPaymentType = {"", ""};//选择的支付方式和日期
    /**
     * When true every row shows a checkbox instead of its pay button, row clicks no longer open
     * details, and the selection bar is visible.
     */
    private boolean isMulChoice = false;//是否多选模式
    private Context mContext;

    /**
     * Both parameters are ignored; the fragment is created with no arguments.
     */
    public static SaleQiankuanFragment newInstance(String param1, String param2) {
        return new SaleQiankuanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating rows and dialogs and for toasts, including inside network callbacks.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_orders_un_payed, container, false);
        // Must run before any of the bound views below are used; the fields are null until then.
        ButterKnife.bind(this, rootView);

        // A new view always starts outside multi-select mode with nothing selected, since the old
        // checkboxes are gone.
        isPrepared = true;
        isMulChoice = false;
        selectid.clear();//初始化多选模式的选中集合

        //多选模式取消按钮的点击事件
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving multi-select mode; refreshTask also triggers this handler through
                // callOnClick so a reload never keeps a stale selection.
                isMulChoice = false;//关闭多选模式
                selectid.clear();
                txtcount.setText("已选择 " + 0 + " 条");
                // Redraws all rows so they show their pay buttons again instead of checkboxes.
                mUnAdapter.notifyDataSetChanged();
                relative.setVisibility(View.GONE);//变成不可见的
            }
        });

        //多选模式操作按钮的点击事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectid.size() == 0) {

                    mListener.showtoast("请选择");
                } else {//收款或者退款

                    // Builds the confirmation dialog for the selected orders; it is filled the
                    // same way as the single-order dialog in getListView.
                    AlertDialog.Builder selDlog = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                    final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_warehouse_dialog_t, null);//自定义

                    final TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
                    final TextView dialog_title2 = dialogView.findViewById(R.id.dialog_title2);
                    final TextView dialog_subtitle = dialogView.findViewById(R.id.dialog_subtitle);
                    final TextView dialog_subtitle2 = dialogView.findViewById(R.id.dialog_subtitle2);
                    final RadioGroup dialog_rg = dialogView.findViewById(R.id.radio_group);
                    // Cleared each time the dialog opens so confirm demands a fresh choice; the
                    // date, set further down, always defaults to today.
                    selectedPaymentType[0] = "";

                    // One radio button per label in AppConstance.paymentType, in that order.
                    for (String paymentType : AppConstance.paymentType) {//加入选择框
                        RadioButton radioButton = new RadioButton(mContext, null, R.style.radiobutton_style);//可查看style以及radiobutton原来背景
                        radioButton.setText(paymentType);
                        radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                        radioButton.setPadding(10, 5, 10, 5);
                        dialog_rg.addView(radioButton);
                        radioButton.setClickable(true);
                        // The layout params only exist after addView; the RadioGroup supplies
                        // params of its own type, which extends LinearLayout.LayoutParams, so the
                        // cast holds.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                        params.setMargins(25, 0, 25, 0);
                        radioButton.setLayoutParams(params);
                    }

                    dialog_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // The button's label is mapped back through paymentTypeV to the code
                            // that is sent to the server.
                            RadioButton rb = dialogView.findViewById(checkedId);
                            selectedPaymentType[0] = AppConstance.paymentTypeV.get(rb.getText().toString());
                        }
                    });

                    // Signed balance of all selected orders: sale orders add what is still owed,
                    // return orders subtract it, e.g. a status-2 sale of 100 adds 100, and a
                    // status-4 return with payable 30 and 10 already paid gives -30+10 = -20, for
                    // a total of 80.00.
                    BigDecimal totalAmount = new BigDecimal("0");
                    // Each selected code is matched against the loaded rows; a code with no loaded
                    // row, or an order whose status is neither "2" nor "4", adds nothing.
                    for (Integer ordercode : selectid) {
                        for (Sale sale : mDatas) {
                            if (Objects.equals(ordercode, sale.getOrdercode())) {
                                // Order type "0" is a return, so its outstanding amount counts
                                // against the total.
                                if ("0".equals(sale.getOrderType())) {//退单
                                    if ("2".equals(sale.getOrderStatus())) {
                                        totalAmount = totalAmount.subtract(sale.getAmountPayable());
                                    } else if ("4".equals(sale.getOrderStatus())) {
                                        totalAmount = totalAmount.subtract(sale.getAmountPayable());
                                        if (sale.getPaymentAmount() != null) {
                                            totalAmount = totalAmount.add(sale.getPaymentAmount());
                                        }
                                        if (sale.getOneAmount() != null) {
                                            totalAmount = totalAmount.add(sale.getOneAmount());
                                        }
                                        if (sale.getTwoAmount() != null) {
                                            totalAmount = totalAmount.add(sale.getTwoAmount());
                                        }
                                    }

                                } else {//销售单
                                    if ("2".equals(sale.getOrderStatus())) {
                                        totalAmount = totalAmount.add(sale.getAmountPayable());
                                    } else if ("4".equals(sale.getOrderStatus())) {
                                        totalAmount = totalAmount.add(sale.getAmountPayable());
                                        if (sale.getPaymentAmount() != null) {
                                            totalAmount = totalAmount.subtract(sale.getPaymentAmount());
                                        }
                                        if (sale.getOneAmount() != null) {
                                            totalAmount = totalAmount.subtract(sale.getOneAmount());
                                        }
                                        if (sale.getTwoAmount() != null) {
                                            totalAmount = totalAmount.subtract(sale.getTwoAmount());
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Zero or positive means money is collected; a negative total is shown as a
                    // refund of its absolute value, e.g. -20 shows "退款20.00".
                    if (totalAmount.compareTo(new BigDecimal("0.00")) >= 0) {
                        dialog_title.setText("是否确认收款" + String.format("%.2f", totalAmount) + "元?");
                        dialog_subtitle2.setText("请选择收款时间:");
                        dialog_subtitle.setText("请选择收款方式:");
                    } else {
                        dialog_title.setText("是否确认退款" + String.format("%.2f", totalAmount.multiply(new BigDecimal(-1))) + "元?");
                        dialog_subtitle2.setText("请选择退款时间:");
                        dialog_subtitle.setText("请选择退款方式:");
                    }

                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = simpleDateFormat.format(date);
                    dialog_title2.setText(today);//初始设置
                    selectedPaymentType[1] = today;//初始设置

                    dialog_title2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 获取日历实例
                            Calendar calendar = Calendar.getInstance();
                            // The picker always opens on the current date, not on a date chosen
                            // earlier in this dialog.
                            DatePickerDialog dialog = new DatePickerDialog(getContext(),
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            // monthOfYear is zero-based, so one is added and
                                            // single digits are zero-padded, e.g. monthOfYear 2
                                            // and dayOfMonth 5 yield "03" and "05", matching the
                                            // yyyy-MM-dd default.
                                            String month = (monthOfYear + 1) + "";
                                            String day = dayOfMonth + "";
                                            if (monthOfYear + 1 <= 9)
                                                month = "0" + (monthOfYear + 1);
                                            if (dayOfMonth <= 9)
                                                day = "0" + dayOfMonth;
                                            dialog_title2.setText(year + "-" + month + "-" + day);
                                            selectedPaymentType[1] = year + "-" + month + "-" + day;
                                        }
                                    }, // 绑定监听器
                                    calendar.get(Calendar.YEAR), // 传入年份
                                    calendar.get(Calendar.MONTH), // 传入月份
                                    calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
                            );
                            dialog.show();
                        }
                    });

                    Button sureBtn = dialogView.findViewById(R.id.dialog_btn_sure);
                    sureBtn.setText("确认");
                    Button cancelBtn = dialogView.findViewById(R.id.dialog_btn_cancel);
                    cancelBtn.setText("取消");
                    // Not cancelable, so only the two buttons close it.
                    Dialog payDialog = selDlog.setCancelable(false).create();
                    payDialog.show();
                    // The custom layout replaces the dialog window's content, so the builder's own
                    // title and buttons are not used.
                    payDialog.getWindow().setContentView(dialogView);

                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The date always has a value, so only the payment type is checked;
                            // the dialog stays open until one is picked.
                            if (TextUtils.isEmpty(selectedPaymentType[0])) {
                                mListener.showtoast("请选择支付方式");
                            } else {
                                payDialog.dismiss();
                                // Sends the current selectid with the chosen type and date.
                                payMutilOrder();
                            }
                        }
                    });

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            payDialog.dismiss();
                        }
                    });
                }
            }
        });

        // initView creates the adapter, which lazyLoad's refresh path needs, so this order must
        // stay.
        initView(rootView);
        lazyLoad();

        return rootView;
    }

    /**
     * 加载布局
     *
     * @param view
     */
    private void initView(View view) {

        // This fragment handles both pull gestures, routing them to refreshTask and loadMoreTask.
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        // Item ids are simply positions; row views come from getListView.
        mUnAdapter = new BaseAdapter() {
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
        saleList.setAdapter(mUnAdapter);
    }


    /**
     * Builds or rebinds one row; a recycled view keeps listeners from its previous position, so
     * every text and every listener is set again on each call.
     */
    protected View getListView(final int position, View view, ViewGroup parent) {

        View v = view;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_order_layout_unpay, parent, false);
        }
        TextView createdate_textview = v.findViewById(R.id.createdate_textview);//时间
        TextView ordercode_textview = v.findViewById(R.id.ordercode_textview);//单号
        TextView operateName_textview = v.findViewById(R.id.operateName_textview);//操作人
        TextView customerName_textview = v.findViewById(R.id.customerName_textview);//客户
        TextView amountPayable_textview = v.findViewById(R.id.amountPayable_textview);//应付金额
        TextView orderType_textview = v.findViewById(R.id.orderType_textview);//订单类型
        TextView amount_textview = v.findViewById(R.id.amount_textview);//实付金额
        TextView paymentMode_textview = v.findViewById(R.id.paymentMode_textview);//已付款方式

        Button btn = v.findViewById(R.id.tv_lbl_order_btn);
        CheckBox checkBox = v.findViewById(R.id.tv_lbl_order_btn2);

        final Sale sale = mDatas.get(position);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Only the day part of the creation time is shown.
        createdate_textview.setText(sdf.format(sale.getCreatedate()));
        ordercode_textview.setText("订单号：" + sale.getOrdercode().toString());
        customerName_textview.setText("客户：" + sale.getCustomerName());
        operateName_textview.setText("操作人：" + (sale.getOperateName() == null ? "" : sale.getOperateName()));

        String amountPayableStr = String.format("%.2f", sale.getAmountPayable());
        // Return orders (type "0") get refund wording; all other types get payment wording.
        if ("0".equals(sale.getOrderType())) {
            amountPayable_textview.setText("应退金额：¥ " + amountPayableStr);
        } else {
            amountPayable_textview.setText("应付金额：¥ " + amountPayableStr);
        }

        // Lists up to three payment parts: first payment, second payment and later collection,
        // each with its label from paymentTypeC and its amount.
        StringBuffer paymentString = new StringBuffer();
        if (!StringUtil.isEmpty(sale.getPaymentone())) {
            paymentString.append("支付1:" + AppConstance.paymentTypeC.get(sale.getPaymentone()) + "(" + String.format("%.2f", sale.getOneAmount()) + "元) ");

        }
        if (!StringUtil.isEmpty(sale.getPaymenttwo())) {
            paymentString.append("支付2:" + AppConstance.paymentTypeC.get(sale.getPaymenttwo()) + "(" + String.format("%.2f", sale.getTwoAmount()) + "元) ");

        }
        if (!StringUtil.isEmpty(sale.getPaymentMode())) {
            // A line break comes before the collection part only when both the first and the
            // second payment are present.
            if (!(StringUtil.isEmpty(sale.getPaymentone()) || StringUtil.isEmpty(sale.getPaymenttwo()))) {
                paymentString.append("\n");
            }
            paymentString.append("回款:" + AppConstance.paymentTypeC.get(sale.getPaymentMode()) + "(" + String.format("%.2f", sale.getPaymentAmount()) + "元) ");
        }
        paymentMode_textview.setText(paymentString.toString());

        // Hidden when no part was added, so rows without payments take no space for it.
        if (StringUtil.isEmpty(paymentString.toString())) {
            paymentMode_textview.setVisibility(View.GONE);
        } else {
            paymentMode_textview.setVisibility(View.VISIBLE);
        }

        // Sum of every amount already paid, nulls skipped, e.g. first 30, second 20 and no
        // collection give 50.00.
        BigDecimal paidAmount = new BigDecimal("0");
        if (sale.getOneAmount() != null) {
            paidAmount = paidAmount.add(sale.getOneAmount());
        }
        if (sale.getTwoAmount() != null) {
            paidAmount = paidAmount.add(sale.getTwoAmount());
        }
        if (sale.getPaymentAmount() != null) {
            paidAmount = paidAmount.add(sale.getPaymentAmount());
        }

        String paidAmountStr = String.format("%.2f", paidAmount);
        if ("0".equals(sale.getOrderType())) {
            amount_textview.setText("实退金额：¥ " + paidAmountStr);
        } else {
            amount_textview.setText("实付金额：¥ " + paidAmountStr);
        }

        // A no-op listener is installed before setChecked so that restoring the checked state
        // below cannot fire a listener left from another position and change selectid.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //间接控制checkbox的状态
            }
        });
        //选择保持
        if (selectid.contains(sale.getOrdercode())) {

            checkBox.setChecked(true);

        } else {//注意初始化的判断

            checkBox.setChecked(false);
        }

        // Normal mode: the pay button is shown and opens a single-order payment dialog.
        if (isMulChoice == false) {

            btn.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder selDlog = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                    final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_warehouse_dialog_t, null);//自定义

                    final TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
                    final TextView dialog_title2 = dialogView.findViewById(R.id.dialog_title2);
                    final TextView dialog_subtitle = dialogView.findViewById(R.id.dialog_subtitle);
                    final TextView dialog_subtitle2 = dialogView.findViewById(R.id.dialog_subtitle2);
                    final RadioGroup dialog_rg = dialogView.findViewById(R.id.radio_group);
                    selectedPaymentType[0] = "";

                    for (String paymentType : AppConstance.paymentType) {//加入选择框
                        RadioButton radioButton = new RadioButton(mContext, null, R.style.radiobutton_style);//可查看style以及radiobutton原来背景
                        radioButton.setText(paymentType);
                        radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                        radioButton.setPadding(10, 5, 10, 5);
                        dialog_rg.addView(radioButton);
                        radioButton.setClickable(true);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                        params.setMargins(25, 0, 25, 0);
                        radioButton.setLayoutParams(params);
                    }

                    dialog_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            RadioButton rb = dialogView.findViewById(checkedId);
                            selectedPaymentType[0] = AppConstance.paymentTypeV.get(rb.getText().toString());
                        }
                    });

                    // Amount to settle for this order: the payable amount for status "2", the
                    // payable amount minus every non-null paid amount for status "4", otherwise
                    // zero, e.g. payable 100 with 30 and 20 paid gives 50.00; order type only
                    // changes the wording.
                    BigDecimal totalAmount = new BigDecimal("0");
                    Sale currentSale = mDatas.get(position);
                    if ("2".equals(currentSale.getOrderStatus())) {
                        totalAmount = currentSale.getAmountPayable();
                    } else if ("4".equals(currentSale.getOrderStatus())) {
                        totalAmount = currentSale.getAmountPayable();
                        if (currentSale.getPaymentAmount() != null) {
                            totalAmount = totalAmount.subtract(currentSale.getPaymentAmount());
                        }
                        if (currentSale.getOneAmount() != null) {
                            totalAmount = totalAmount.subtract(currentSale.getOneAmount());
                        }
                        if (currentSale.getTwoAmount() != null) {
                            totalAmount = totalAmount.subtract(currentSale.getTwoAmount());
                        }
                    }
                    String totalAmountStr = String.format("%.2f", totalAmount);

                    if ("0".equals(currentSale.getOrderType())) {
                        dialog_title.setText("是否确认退款" + totalAmountStr + "元?");
                        dialog_subtitle2.setText("请选择退款时间:");
                        dialog_subtitle.setText("请选择退款方式:");
                    } else {
                        dialog_title.setText("是否确认收款" + totalAmountStr + "元?");
                        dialog_subtitle2.setText("请选择收款时间:");
                        dialog_subtitle.setText("请选择收款方式:");
                    }

                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = simpleDateFormat.format(date);
                    dialog_title2.setText(today);//初始设置
                    selectedPaymentType[1] = today;//初始设置

                    dialog_title2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 获取日历实例
                            Calendar calendar = Calendar.getInstance();
                            DatePickerDialog dialog = new DatePickerDialog(getContext(),
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            String month = (monthOfYear + 1) + "";
                                            String day = dayOfMonth + "";
                                            if (monthOfYear + 1 <= 9)
                                                month = "0" + (monthOfYear + 1);
                                            if (dayOfMonth <= 9)
                                                day = "0" + dayOfMonth;
                                            dialog_title2.setText(year + "-" + month + "-" + day);
                                            selectedPaymentType[1] = year + "-" + month + "-" + day;
                                        }
                                    }, // 绑定监听器
                                    calendar.get(Calendar.YEAR), // 传入年份
                                    calendar.get(Calendar.MONTH), // 传入月份
                                    calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
                            );
                            dialog.show();
                        }
                    });

                    Button sureBtn = dialogView.findViewById(R.id.dialog_btn_sure);
                    sureBtn.setText("确认");
                    Button cancelBtn = dialogView.findViewById(R.id.dialog_btn_cancel);
                    cancelBtn.setText("取消");
                    Dialog payDialog = selDlog.setCancelable(false).create();
                    payDialog.show();
                    payDialog.getWindow().setContentView(dialogView);

                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (TextUtils.isEmpty(selectedPaymentType[0])) {
                                mListener.showtoast("请选择支付方式");
                            } else {
                                payDialog.dismiss();
                                // payOrder recomputes the same amount from mDatas at this
                                // position.
                                payOrder(position);
                            }
                        }
                    });

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            payDialog.dismiss();
                        }
                    });

                }
            });

        } else {

            // Multi-select mode: the checkbox replaces the button and keeps selectid and the count
            // label in step with its state.
            btn.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Sale currentSale = mDatas.get(position);
                    if (isChecked) {
                        selectid.add(currentSale.getOrdercode());
                    } else {
                        // The code is an Integer object, so this removes that value from the list,
                        // not the element at an index.
                        selectid.remove(currentSale.getOrdercode());
                    }
                    txtcount.setText("已选择 " + selectid.size() + " 条");
                }
            });
        }

        // A long press enters multi-select with this row already selected; while already in that
        // mode it does nothing. Returning true consumes the press so the click handler does not
        // also run.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (isMulChoice == false) {

                    Sale currentSale = mDatas.get(position);
                    isMulChoice = true;
                    selectid.clear();

                    //显示控件
                    relative.setVisibility(View.VISIBLE);

                    selectid.add(currentSale.getOrdercode());//记得Integer
                    // Redraws every row as a checkbox; this row comes up checked because its code
                    // is already in selectid.
                    mUnAdapter.notifyDataSetChanged();

                    txtcount.setText("已选择 " + selectid.size() + " 条");
                }

                return true;
            }
        });

        // Outside multi-select a tap opens the order's details, passing its order code under
        // "oId"; in multi-select taps on the row body are ignored.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isMulChoice == false) {

                    Intent intent = new Intent(mContext, SaleDetailActivity.class);
                    int ordercode = ((Sale) mUnAdapter.getItem(position)).getOrdercode();
                    Bundle bundle = new Bundle();
                    bundle.putInt("oId", ordercode);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        return v;
    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {

        isRefresh = false;
        isLoadMore = false;

        if (mListener != null) {
            int itemSelect = mListener.getCurrentItem();
            if (itemSelect == 0) {//如果是第一项则开始加载

                if (!isPrepared || !isVisible) {
                    return;
                }
                refreshTask();//刷新
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other context stops
        // attachment with a RuntimeException.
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
        mListener = null;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView parent) {

        loadMoreTask();//加载更多
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView parent) {

        refreshTask();//刷新
    }

    /**
     * 刷新任务
     */
    public void refreshTask() {

        lastId = "";
        mDatas.clear();//清除数据
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();//暂停加载更多
        }
        if (isRefresh) {
            return;
        }

        isRefresh = true;
        // Leaves multi-select mode and redraws through the cancel handler, so selected codes never
        // point at orders that are about to reload.
        cancle.callOnClick();
        mUnAdapter.notifyDataSetChanged();

        // Re-enabled because an earlier short page or error response may have switched load-more
        // off.
        abPullToRefreshView.setLoadMoreEnable(true);//能够加载更多
        getDataFromServer();
    }

    /**
     * 加载更多任务
     */
    public void loadMoreTask() {

        // A load-more during a running refresh is dropped at once and its footer indicator closed,
        // since the refresh replaces the list anyway.
        if (isRefresh) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();//暂停加载更多
            return;
        }
        if (isLoadMore) {
            return;
        }
        isLoadMore = true;
        getDataFromServer();
    }

    private void getDataFromServer() {
        // The reload after a payment that answers once this tab has left its activity has no
        // filters to ask for and no list to fill.
        if (mListener == null) {
            return;
        }

        // Fixed status "4" plus the paging cursor and size; the host's values at indexes 0, 1 and
        // 2 are sent as the customer name and the df and dt range.
        HashMap<String, String> params = new HashMap<>();
        params.put("lastId", String.valueOf(lastId));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("order_status", "4");
        params.put("customName", mListener.onFragmentInteraction(0));
        params.put("df", mListener.onFragmentInteraction(1));
        params.put("dt", mListener.onFragmentInteraction(2));

        // A TypeToken keeps the nested generic type so the response can be parsed into a list of
        // Sale.
        Type type = new TypeToken<ServerResponse<ArrayList<Sale>>>() {
        }.getType();

        getRequest(req_url, params, type, "Qiankuan:" + req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {
            @Override
            public void onCancel() {

                if (mListener != null) {
                    mListener.showLoading(false, null);
                }

                // Every callback ends exactly one indicator: the header one if a refresh was
                // running, otherwise the footer one.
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
                // A non-zero status shows the server message and stops paging; status 10 also
                // sends the user back to login.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    abPullToRefreshView.setLoadMoreEnable(false);
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {
                    //业务处理
                    mDatas.addAll(response.getData());
                    if (!mDatas.isEmpty()) {
                        lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
                    }
                    mUnAdapter.notifyDataSetChanged();
                    //判断是否还能加载
                    if (response.getData().size() < pageSize) {//不能加载更多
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

    /**
     * 单个订单收款
     *
     * @param position
     */
    protected void payOrder(final int position) {

        // Shows the host's loading indicator until one of the callbacks hides it.
        mListener.showLoading(true, "网络访问中...");

        HashMap<String, Object> params = new HashMap<>();

        BigDecimal totalAmount = new BigDecimal("0");
        if ("2".equals(mDatas.get(position).getOrderStatus())) {
            totalAmount = mDatas.get(position).getAmountPayable();
        } else if ("4".equals(mDatas.get(position).getOrderStatus())) {
            totalAmount = mDatas.get(position).getAmountPayable();
            if (mDatas.get(position).getPaymentAmount() != null) {
                totalAmount = totalAmount.subtract(mDatas.get(position).getPaymentAmount());
            }
            if (mDatas.get(position).getOneAmount() != null) {
                totalAmount = totalAmount.subtract(mDatas.get(position).getOneAmount());
            }
            if (mDatas.get(position).getTwoAmount() != null) {
                totalAmount = totalAmount.subtract(mDatas.get(position).getTwoAmount());
            }
        }

        // The request carries the order code, the chosen payment code and date, and the amount
        // computed above, formatted to two decimals, e.g. 50 becomes "50.00".
        params.put("madinId", mDatas.get(position).getOrdercode().toString());
        params.put("payMethod", selectedPaymentType[0]);
        params.put("paymentDate", selectedPaymentType[1]);
        params.put("payMoney", String.format("%.2f", totalAmount));

        Type res = new TypeToken<ServerResponse<String>>() {
        }.getType();

        // Posted as a form with no tag; onCancel leaves the loading indicator as it is.
        postFormRequest(UrlConstance.URL_SALE_PAY,
                params, res,
                null, new NetResponse<ServerResponse<String>>() {

                    @Override
                    public void onFailure(IOException ex) {

                        if (SaleQiankuanFragment.this.mListener != null) {
                            SaleQiankuanFragment.this.mListener.showLoading(false, null);
                        }

                        ToastUtils.showToast(mContext, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<String> response) {

                        if (SaleQiankuanFragment.this.mListener != null) {
                            SaleQiankuanFragment.this.mListener.showLoading(false, null);
                        }

                        if (response.getStatus() != 0) {//服务器错误
                            ToastUtils.showToast(mContext, response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin(mContext);
                            }
                        } else {

                            ToastUtils.showToast(mContext, "支付成功");
                            // A successful payment reloads from the first page, which also leaves
                            // multi-select mode.
                            refreshTask();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                        if (SaleQiankuanFragment.this.mListener != null) {
                            SaleQiankuanFragment.this.mListener.showLoading(false, null);
                        }
                        ToastUtils.showToast(mContext, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * 批量收款
     */
    protected void payMutilOrder() {

        // Unlike payOrder, no amount is sent; only the selected codes, payment type and date.
        mListener.showLoading(true, "网络访问中...");

        HashMap<String, Object> params = new HashMap<>();

        // The selected order codes are serialized by Gson as a JSON array, e.g. codes 12 and 15
        // become "[12,15]".
        params.put("odata", GsonManager.getInstance().toJson(selectid, ArrayList.class));
        params.put("payMethod", selectedPaymentType[0]);
        params.put("paymentDate", selectedPaymentType[1]);

        Type res = new TypeToken<ServerResponse<String>>() {
        }.getType();

        postFormRequest(UrlConstance.URL_SALE_BATCHPAY,
                params, res,
                null, new NetResponse<ServerResponse<String>>() {

                    @Override
                    public void onFailure(IOException ex) {

                        if (SaleQiankuanFragment.this.mListener != null) {
                            SaleQiankuanFragment.this.mListener.showLoading(false, null);
                        }

                        ToastUtils.showToast(mContext, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<String> response) {

                        if (SaleQiankuanFragment.this.mListener != null) {
                            SaleQiankuanFragment.this.mListener.showLoading(false, null);
                        }

                        if (response.getStatus() != 0) {//服务器错误
                            ToastUtils.showToast(mContext, response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin(mContext);
                            }
                        } else {

                            ToastUtils.showToast(mContext, "支付成功");
                            // Reloading clears selectid through the cancel handler, so settled
                            // orders are no longer selected.
                            refreshTask();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                        if (SaleQiankuanFragment.this.mListener != null) {
                            SaleQiankuanFragment.this.mListener.showLoading(false, null);
                        }
                        ToastUtils.showToast(mContext, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Implemented by the host activity; onFragmentInteraction returns a filter string for an index
     * (here 0, 1 and 2), and getCurrentItem must be 0 for lazyLoad to start loading.
     */
    public interface OnFragmentInteractionListener {

        String onFragmentInteraction(int value);

        void showtoast(String value);

        void showLoading(boolean isLoading, String msg);

        int getCurrentItem();
    }

    @Override
    public String toString() {
        // Returns the fixed label "欠款" instead of the default object description.
        return "欠款";
    }
}
