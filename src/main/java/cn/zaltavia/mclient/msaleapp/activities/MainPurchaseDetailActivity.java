/*
 * Shows one purchase order's header and its line items, and lets the user record a payment for
 * that order. onCreate binds the views and sets up the toolbar. initView then sets up the edit and
 * pay buttons and fills the header from the launching Intent's extras, showing optional rows only
 * when their data is present. It ends by calling getDataFromServer, which passes the item list to
 * initData on success. The pay dialog writes the chosen payment code and date into
 * selectedPaymentType, and its confirm button calls wareEntry, which posts them with mainId and on
 * success returns to the purchase list with a reload flag.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.PurchaseDetailAdapter;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.entity.Purchase;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainPurchaseDetailActivity extends BaseActivity {


    /**
     * Order id taken from the "mainid" extra. It is sent as "mid" when items load, as "madinId"
     * when paying, and as the "position" extra to the edit screen.
     */
    private Integer mainId;
    /**
     * Items from the last successful load, also held by mAdapter. Both stay null until initData
     * runs.
     */
    protected List<Purchase> mDatas;
    protected PurchaseDetailAdapter mAdapter;



    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edit_btn)
    Button edit_btn;

    @BindView(R.id.purchasedate_textview)
    TextView purchasedate_textview;

    @BindView(R.id.supplieName_textview)
    TextView supplieName_textview;

    @BindView(R.id.amount_textview)
    TextView amount_textview;

    @BindView(R.id.paymentStatus_textview)
    TextView paymentStatus_textview;

    /**
     * Each optional row is a divider view plus a LinearLayout. initView makes a pair visible
     * together, and only when that row's data is present.
     */
    @BindView(R.id.paymentmoney_line_view)
    View paymentmoney_line_view;

    @BindView(R.id.paymentmoney_ll)
    LinearLayout paymentmoney_ll;

    @BindView(R.id.paymentmoney_textview)
    TextView paymentmoney_textview;

    @BindView(R.id.prepaydate_line_view)
    View prepaydate_line_view;

    @BindView(R.id.prepaydate_ll)
    LinearLayout prepaydate_ll;

    @BindView(R.id.prepaydate_textview)
    TextView prepaydate_textview;

    @BindView(R.id.returnMoney_line_view)
    View returnMoney_line_view;

    @BindView(R.id.returnMoney_ll)
    LinearLayout returnMoney_ll;

    @BindView(R.id.returnMoney_text)
    TextView returnMoney_text;

    @BindView(R.id.paymentdate_line_view)
    View paymentdate_line_view;

    @BindView(R.id.paymentdate_ll)
    LinearLayout paymentdate_ll;

    @BindView(R.id.paymentdate_textview)
    TextView paymentdate_textview;

    @BindView(R.id.remarks_textview)
    TextView remarks_textview;

    @BindView(R.id.purchase_list)
    ListViewInScrollView purchase_list;

    @BindView(R.id.pay_btn)
    Button pay_btn;

    /**
     * BigDecimal keeps amount minus money exact before it is formatted for the pay dialog. This
     * value is set from the "amount" extra.
     */
    private BigDecimal amount;//应付款
    /**
     * Set to zero for status "0", then replaced by the "paymentmoney" extra when a prepay date
     * exists. In every other case it stays null.
     */
    private BigDecimal money;//已付款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks every id up
        // in it. The init calls that follow use the bound fields, so they must come after bind.
        setContentView(R.layout.activity_ware_entry_detail);
        ButterKnife.bind(this);
        initToolbar();
        initView();
    }

    protected void initToolbar(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView(){

        edit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens MainPurchaseOperatorActivity with this order's mainId under the "position"
                // key.
                Intent intent=new Intent(MainPurchaseDetailActivity.this,MainPurchaseOperatorActivity.class);
                Bundle bundle=new Bundle() ;
                bundle.putInt("position",mainId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });

        pay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unpaid sum shown in the dialog. For example, amount 100 with money 30.5 gives
                // "69.50"; %.2f rounds a BigDecimal half-up to two places.
                String am = String.format("%.2f", amount.subtract(money));
                AlertDialog.Builder builder = new AlertDialog.Builder(MainPurchaseDetailActivity.this, R.style.progress_dialog);
                // A fresh layout is inflated on every tap, so the radio buttons added below appear
                // only once per dialog.
                final View dialogView = LayoutInflater.from(MainPurchaseDetailActivity.this).inflate(R.layout.custom_warehouse_dialog, null);
                final TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
                final TextView dialog_title2 = dialogView.findViewById(R.id.dialog_title2);
                final TextView dialog_subtitle = dialogView.findViewById(R.id.dialog_subtitle);
                final TextView dialog_subtitle2 = dialogView.findViewById(R.id.dialog_subtitle2);
                final RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);
                // Cleared on every opening so that confirm refuses until a method is picked. Index
                // 1 is set to today further down.
                selectedPaymentType[0] = "";
                // One radio button is created for each label in AppConstance.paymentType.
                for (String s : AppConstance.paymentType) {
                    RadioButton rb = new RadioButton(MainPurchaseDetailActivity.this, null, R.style.radiobutton_style);
                    rb.setText(s);
                    rb.setBackgroundResource(R.drawable.radio_group_selector);
                    rb.setPadding(10, 5, 10, 5);
                    radioGroup.addView(rb);
                    rb.setClickable(true);
                    // Layout params exist only after addView. RadioGroup supplies a
                    // LinearLayout.LayoutParams subclass, which makes this cast valid.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rb.getLayoutParams();
                    lp.setMargins(25, 0, 25, 0);
                    rb.setLayoutParams(lp);
                }
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = dialogView.findViewById(checkedId);
                        // Turns the checked button's label back into a payment code through
                        // paymentTypeV, so every label must be a key of that map.
                        selectedPaymentType[0] = AppConstance.paymentTypeV.get(rb.getText().toString());
                    }
                });
                dialog_title.setText("是否确认支付" + am + "元?");
                dialog_subtitle2.setText("请选择支付时间:");
                dialog_subtitle.setText("请选择支付方式:");
                Button dialog_btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
                dialog_btn_sure.setText("确认");
                Button dialog_btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                dialog_btn_cancel.setText("取消");
                // Not cancelable: the back key and outside taps do not close it, so only the two
                // buttons can dismiss it.
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                // Set after show(), because AlertDialog installs its own layout into the window
                // when it is first shown, and that would replace this view.
                dialog.getWindow().setContentView(dialogView);
                dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(selectedPaymentType[0])) {
                            ToastUtils.showToast(MainPurchaseDetailActivity.this, "请选择支付方式");
                        } else {
                            dialog.dismiss();
                            // The dialog closes first, then the payment is posted with the code
                            // and date held in selectedPaymentType.
                            wareEntry();
                        }
                    }
                });
                dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Defaults to today in the same yyyy-MM-dd shape that the picker produces, so the
                // server receives one format whichever path set the date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dt = new Date();
                String s = sdf.format(dt);
                dialog_title2.setText(s);
                selectedPaymentType[1] = s;
                dialog_title2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker always opens on the current date, not on the date chosen
                        // last.
                        Calendar calendar = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(MainPurchaseDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months start at 0, so 1 is added. Single digits get a
                                // leading zero, so month index 2 becomes "03" and day 5 becomes
                                // "05".
                                int m = monthOfYear + 1;
                                String mm = m + "";
                                String dd = dayOfMonth + "";
                                if (m <= 9) {
                                    mm = "0" + m;
                                }
                                if (dayOfMonth <= 9) {
                                    dd = "0" + dayOfMonth;
                                }
                                dialog_title2.setText(year + "-" + mm + "-" + dd);
                                selectedPaymentType[1] = year + "-" + mm + "-" + dd;
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    }
                });
            }

        });


        // Every extra is read as a String except mainid, which is an int. The pay and edit
        // handlers above read mainId only when clicked, after this has set it.
        Bundle bundle=getIntent().getExtras();
        String supplieName=bundle.getString("supplieName");
        mainId = bundle.getInt("mainid");
        String purchasedate=bundle.getString("purchasedate");
        supplieName_textview.setText(supplieName);
        purchasedate_textview.setText(purchasedate);

        String amount = bundle.getString("amount");
        // The amount extra must be a decimal string. BigDecimal rejects anything else, including
        // null, with an exception.
        BigDecimal bd = new BigDecimal(amount);
        this.amount = bd;
        String formatAmount = String.format("%.2f", bd);
        amount_textview.setText(formatAmount);

        String paymentStatus = bundle.getString("paymentStatus");
        // Maps the status code to its display label through paymentStatusC.
        String paymentS = AppConstance.paymentStatusC.get(paymentStatus);
        paymentStatus_textview.setText(paymentS);

        String remarks = bundle.getString("remarks");

        String paymentMethod = bundle.getString("paymentMethod");
        String returnMethod = bundle.getString("returnMethod");
        String returnMoney = bundle.getString("returnMoney");
        String paymentdate = bundle.getString("paymentdate");
        String paymentmoney = bundle.getString("paymentmoney");
        String prepaydate = bundle.getString("prepaydate");
        bundle.getString("paymentType");


        // Empty or null remarks show the placeholder "无".
        if (TextUtils.isEmpty(remarks)) {
            remarks_textview.setText("无");
        } else {
            remarks_textview.setText(remarks);
        }
        // Status "0" means nothing has been paid yet, so money starts at zero and both action
        // buttons are shown.
        if ("0".equals(paymentStatus)) {
            this.money = new BigDecimal("0");
            edit_btn.setVisibility(View.VISIBLE);
            pay_btn.setVisibility(View.VISIBLE);
        }
        // Runs after the status "0" block, so a prepay date overrides the zero with the
        // paymentmoney extra. For example, amount 100 with paymentmoney 30 leaves 70.00 to pay.
        // The row shows the method label from paymentTypeC followed by the formatted sum.
        if (!StringUtil.isEmpty(prepaydate)) {
            BigDecimal bd2 = new BigDecimal(paymentmoney);
            this.money = bd2;
            String pm = String.format("%.2f", bd2);
            paymentmoney_textview.setText(AppConstance.paymentTypeC.get(paymentMethod) + " " + pm);
            paymentmoney_line_view.setVisibility(View.VISIBLE);
            paymentmoney_ll.setVisibility(View.VISIBLE);
            prepaydate_textview.setText(prepaydate);
            prepaydate_line_view.setVisibility(View.VISIBLE);
            prepaydate_ll.setVisibility(View.VISIBLE);
        }
        // Status "2" also shows both buttons. In that case money comes only from the prepay block
        // above.
        if ("2".equals(paymentStatus)) {
            edit_btn.setVisibility(View.VISIBLE);
            pay_btn.setVisibility(View.VISIBLE);
        }
        // The return row and the payment-date row appear only when returnMethod is set. The return
        // sum is formatted to two places, the same way as the other amounts.
        if (!StringUtil.isEmpty(returnMethod)) {
            BigDecimal bd1 = new BigDecimal(returnMoney);
            String rm = String.format("%.2f", bd1);
            returnMoney_text.setText(AppConstance.paymentTypeC.get(returnMethod) + " " + rm);
            returnMoney_line_view.setVisibility(View.VISIBLE);
            returnMoney_ll.setVisibility(View.VISIBLE);
            paymentdate_textview.setText(paymentdate);
            paymentdate_line_view.setVisibility(View.VISIBLE);
            paymentdate_ll.setVisibility(View.VISIBLE);
        }

        // Items load last, after the header is filled, so the header still shows if this request
        // fails.
        getDataFromServer(mainId);

    }

    /**
     * Sends a GET request with the order id as "mid", with a progress indicator that each failure,
     * error or response callback hides again.
     */
    private void getDataFromServer(Integer mId){
        showProgress(true, "网络访问中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("mid", mId.toString());
        // The anonymous TypeToken subclass captures the full generic type, so the parser can build
        // an ArrayList<Purchase> inside ServerResponse.
        Type type = new TypeToken<ServerResponse<ArrayList<Purchase>>>(){}.getType();
        getRequest(UrlConstance.URL_PURCHASE_GETLIST_BY_MID, params, type, null, new NetResponse<ServerResponse<ArrayList<Purchase>>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(MainPurchaseDetailActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Purchase>> result) {
                showProgress(false, null);
                // Status 0 is success and anything else shows the server's message. Status 10 also
                // sends the user back to login.
                if(result.getStatus() != 0){
                    ToastUtils.showToast(MainPurchaseDetailActivity.this, result.getMsg());
                    if(result.getStatus() == 10){
                        backToLogin();
                    }
                }else{
                    initData(result.getData());
                }
            }

            @Override
            public void onCancel(){

            }
            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(MainPurchaseDetailActivity.this, "网络访问失败");
            }
        });
    }

    /**
     * Stores the list and builds a PurchaseDetailAdapter for it with the application's settings,
     * then attaches the adapter to purchase_list.
     */
    private void initData(ArrayList<Purchase> data) {
        mDatas = data;

        mAdapter = new PurchaseDetailAdapter(this, mDatas, getBaseApplication().getSetting());
        purchase_list.setAdapter(mAdapter);

    }

    /**
     * Index 0 holds the payment code looked up in paymentTypeV, and index 1 holds the payment date
     * as yyyy-MM-dd. The pay dialog writes both values and wareEntry reads them.
     */
    private final String[] selectedPaymentType = {"", ""};

    /**
     * Posts the payment as form fields and follows the same status rules as getDataFromServer: 0
     * is success, and 10 also returns to login.
     */
    protected void wareEntry(){
        showProgress(true, "网络访问中...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("madinId", String.valueOf(mainId));
        params.put("payMethod", selectedPaymentType[0]);
        params.put("paymentDate", selectedPaymentType[1]);
        Type type = new TypeToken<ServerResponse<String>>(){}.getType();
        postFormRequest(UrlConstance.URL_MAINPURCHASE_PAY, params, type, null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(MainPurchaseDetailActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> result) {
                showProgress(false, null);
                if(result.getStatus() != 0){
                    ToastUtils.showToast(MainPurchaseDetailActivity.this, result.getMsg());
                    if(result.getStatus() == 10){
                        backToLogin();
                    }
                }else{
                    ToastUtils.showToast(MainPurchaseDetailActivity.this,"支付成功");
                    Intent intent=new Intent(MainPurchaseDetailActivity.this,MainPurchaseListActivity.class);
                    intent.putExtra("reload","1");
                    // CLEAR_TOP with SINGLE_TOP reuses a purchase list already in the task and
                    // finishes this screen and anything above the list, so the reload extra
                    // reaches the existing list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onCancel(){

            }
            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(MainPurchaseDetailActivity.this, "网络访问失败");
            }
        });
    }



}
