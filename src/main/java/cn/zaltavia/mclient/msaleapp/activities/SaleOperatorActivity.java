/*
 * Drives the Android screen for creating or editing a sale order: it gathers a date, customer,
 * order type, line items and up to two payments, checks them, posts the order as JSON and can then
 * print a receipt over Bluetooth. onCreate reads the launch extras. In edit mode the order is
 * fetched first and initViewData fills the fields before calling initView and initEvent; a new
 * order calls those two directly. Line items come back through onNewIntent, from item screens
 * opened by the add button, a list tap or a barcode scan, and are merged into mDatas, which feeds
 * both the adapter and the payable total. Saving runs QuerySave, then saveOrderToDB and
 * createOrder to build sale; after a successful save, printPurcase builds bill and starts
 * BluetoothController, whose callbacks act only while beginPrint is true.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.SalesDetailsOperatorAdapter;
import cn.zaltavia.mclient.msaleapp.adapters.SearchBleAdapter;
import cn.zaltavia.mclient.msaleapp.btprinter.BluetoothController;
import cn.zaltavia.mclient.msaleapp.btprinter.BtService;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BluetoothActivity;
import cn.zaltavia.mclient.msaleapp.btprinter.bluetooth.BtUtil;
import cn.zaltavia.mclient.msaleapp.btprinter.print.PrintUtil;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;
import cn.zaltavia.mclient.msaleapp.entity.CommodityPurchase;
import cn.zaltavia.mclient.msaleapp.entity.Customer;
import cn.zaltavia.mclient.msaleapp.entity.GoodsInfo;
import cn.zaltavia.mclient.msaleapp.entity.OrderBill;
import cn.zaltavia.mclient.msaleapp.entity.Sale;
import cn.zaltavia.mclient.msaleapp.entity.SalesDetails;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.example.bluetooth.prt.HPRTHelper;
import com.google.gson.reflect.TypeToken;
import com.nlscan.android.scan.ScanManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements PrinterInterface so that the BluetoothController created in onCreate reports adapter,
 * bonding, discovery and connection events back to this screen.
 */
public class SaleOperatorActivity extends BluetoothActivity implements BluetoothController.PrinterInterface {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.createdate_textview) TextView createdate_textview; //日期
    @BindView(R.id.customerName_textview) TextView customerName_textview; // 客户
    @BindView(R.id.orderType_textview) TextView orderType_textview;// 订单种类
    /**
     * Filled from the line items as the sum of unit price times quantity with two decimals, and
     * set to empty text when that sum is zero.
     */
    @BindView(R.id.amountPayable_edittext) MoneyEditText amountPayable_edittext; // 合计应交金额
    /**
     * When this field is non-empty, validation requires the two payment amounts to add up to it
     * exactly, and it must not exceed the payable total.
     */
    @BindView(R.id.amount_edittext) MoneyEditText amount_edittext; // 预付款
    @BindView(R.id.paymentone_radioGroup) RadioGroup paymentone_radioGroup; // 付款方式1
    /**
     * Mirrors the prepayment while it is typed, and follows the payable total whenever the
     * prepayment is empty.
     */
    @BindView(R.id.oneAmount_edittext) MoneyEditText oneAmount_edittext;// 付款方式1金额
    @BindView(R.id.paymenttwo_radioGroup) RadioGroup paymenttwo_radioGroup; // 付款方式2
    @BindView(R.id.twoAmount_edittext) MoneyEditText twoAmount_edittext;// 付款方式2金额
    @BindView(R.id.remarks_edittext) EditText remarks_edittext; // 备注
    @BindView(R.id.salesDetails_count_textview) TextView salesDetails_count_textview; // 商品列表个数
    @BindView(R.id.more_btn) Button more_btn;
    @BindView(R.id.more_btn_ll) LinearLayout more_btn_ll;
    @BindView(R.id.add_salesDetails_btn) ImageButton add_salesDetails_btn; //添加商品按钮
    @BindView(R.id.salesDetailsList_line_view) View salesDetailsList_line_view;
    @BindView(R.id.salesDetailsList_listview) ListViewInScrollView salesDetailsList_listview;  // 商品列表
    @BindView(R.id.save_btn) Button save_btn; //提交按钮
    @BindView(R.id.orderStatus_textview) TextView orderStatus_textview; // 订单状态
    @BindView(R.id.orderStatus_ll) LinearLayout orderStatus_ll;
    @BindView(R.id.paymenttwo_area_ll) LinearLayout paymenttwo_area_ll; // 付款方式2整体区域
    @BindView(R.id.cancel_btn) Button cancel_btn; // 取消

    /**
     * Created in onCreate with this activity as its listener; printPurcase calls init() on it to
     * begin the printer lookup.
     */
    private BluetoothController bluetoothController;

    /**
     * Set from the customer lookup in getDataFromServer; printPurcase prints an empty string while
     * it is still null.
     */
    private String customAddr;

    private String customNumber;

    /**
     * View id of the first-group button labelled "现金"; it stays 0 if no such label exists, and the
     * prepayment watcher then skips the automatic selection.
     */
    private int defaultId;

    private Context mContext;

    /**
     * -1 means no customer has been chosen, and getDataFromServer returns early for it; a picked
     * or loaded customer replaces it.
     */
    private Integer customerid = -1;

    private AlertDialog bluetoothDialog;

    private SearchBleAdapter searchBleAdapter;

    /**
     * Returned by bluetoothController.init() in printPurcase; the Bluetooth callbacks and the
     * device search read it.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * A one-element array so the anonymous dialog listener can write it. It holds an index into
     * AppConstance.orderType and starts at 0, the first entry.
     */
    private final int[] selectedOrderType = {0};   // 订单种类的选择

    /**
     * Set by getBundle whenever the launching intent carries any extras. It chooses the update or
     * add URL, whether an ordercode is sent, and how the screen leaves after saving.
     */
    private boolean isEdit; // 判断是否为编辑页面

    /**
     * In edit mode this is the "oId" extra; after a new order is saved without suspending it
     * becomes the code the server returns, which is then printed on the bill.
     */
    private int ordercode; // 订单编号

    /**
     * Rebuilt by createOrder on every save; printPurcase does nothing while it is null.
     */
    private Sale sale; // 最终要提交的sale

    private OrderBill bill;
    /**
     * The same list object is given to the adapter in initData, so every change to it must be
     * followed by notifyDataSetChanged and a recount of the payable total.
     */
    protected ArrayList<SalesDetails> mDatas = new ArrayList<SalesDetails>(); // 商品列表的数据

    // 支付方式名称
    private final String[] selectedPaymentType = {"", ""};
    // 支付方式名称(备份,保持原始的选择状态)
    private final String[] selectedPaymentTypeBak = {"", ""};

    private ArrayList bluetoothListAdapter;

    /**
     * Gates every printer callback so Bluetooth events only act after a print has been requested.
     * onStart and onResume reset it to false, printPurcase and printOrderBill set it to true, and
     * onBackPressed reads it.
     */
    private boolean beginPrint;

    private String bluetoothName;
    /**
     * Holds qzFlag == 1 so the asynchronous save callbacks can tell a suspended save from a normal
     * one.
     */
    private boolean isGuaqi; // 是否挂起订单

    private SalesDetailsOperatorAdapter mAdapter; // 适配

    /**
     * The order of steps matters: views are bound before getBundle sets isEdit, and isEdit chooses
     * whether the form is filled at once or only after the server replies. In edit mode no
     * listeners exist until initViewData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        ButterKnife.bind(this);
        mContext = this;

        getBundle();
        initToolbar();

        if (isEdit) {
            getOrderInfoFromServer(ordercode);
        } else {
            initView();
            initEvent();
        }

        // Created after the form is set up; it only starts work when printPurcase calls init().
        bluetoothController = new BluetoothController(this);
        bluetoothController.setPrinterInterface(this);
    }

    /**
     * A non-null extras bundle marks edit mode even if "oId" is missing, in which case
     * Bundle.getInt returns 0.
     */
    protected void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEdit = true;
            this.ordercode = bundle.getInt("oId");
        }
    }

    /**
     * The navigation icon closes the screen. The single menu action suspends the order through
     * QuerySave(1) after the user confirms.
     */
    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.add_order_add_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // If a status is shown, it is mapped back to its code. Codes "2" and "4" are the
                // ones createOrder assigns when nothing was paid or less than the payable total,
                // and such orders are refused with a toast.
                if (!StringUtil.isEmpty(orderStatus_textview.getText().toString())) {

                    String orderStatusCode = AppConstance.orderStatusV.get(orderStatus_textview.getText().toString());
                    if ("2".equals(orderStatusCode) || "4".equals(orderStatusCode)) {
                        ToastUtils.showToast(SaleOperatorActivity.this, "欠款订单不能挂起");
                        return true;
                    }

                }

                // The custom layout is installed on the dialog window after show(), so it replaces
                // the content the dialog builds when first shown; the buttons are looked up in
                // that inflated view.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.progress_dialog);
                View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                TextView title = view.findViewById(R.id.dialog_title);
                title.setText("确认挂起吗?");
                Button positive = view.findViewById(R.id.dialog_btn_sure);
                positive.setText("确认");
                Button negative = view.findViewById(R.id.dialog_btn_cancel);
                negative.setText("取消");
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(view);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Flag 1 makes QuerySave check only the date, the customer and a non-empty
                        // item list, and makes createOrder set status "1".
                        QuerySave(1);
                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Returning true marks the menu click as handled, on the refusal path too.
                return true;
            }
        });
    }

    /**
     * Builds both payment radio groups from AppConstance.paymentType. It is called before
     * initEvent, so checking a button here does not yet reach the change listeners, and in edit
     * mode selectedPaymentType already holds the loaded codes.
     */
    protected void initView() {

        if (isEdit) {
            toolbar_title.setText("编辑订单");
        } else {
            orderStatus_ll.setVisibility(View.GONE);
        }


        // Only the placeholder is replaced, with today in the yyyy-MM-dd form that createOrder
        // parses.
        if ("点击选择".equals(createdate_textview.getText())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String defaultDate = sdf.format(new Date(System.currentTimeMillis()));
            createdate_textview.setText(defaultDate);
        }

        for (String str : AppConstance.paymentType) {
            RadioButton rbBtn = new RadioButton(mContext, null, R.style.radiobutton_style);
            rbBtn.setText(str);
            rbBtn.setTag(str);
            rbBtn.setBackgroundResource(R.drawable.radio_group_selector);
            rbBtn.setPadding(10, 5, 10, 5);
            paymentone_radioGroup.addView(rbBtn);
            rbBtn.setClickable(true);
            // The layout params are read after addView, because the group assigns them at that
            // point; the cast works because RadioGroup params extend LinearLayout params.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rbBtn.getLayoutParams();
            lp.setMargins(25, 0, 25, 0);
            rbBtn.setLayoutParams(lp);
            // CompoundButton runs its toggle and the group's change listener before this click
            // listener. Tapping a new button changes selectedPaymentType[0] first, so it differs
            // from Bak and Bak takes the new code. Tapping the button already checked leaves both
            // equal, so both are cleared and the group is unchecked, which lets a choice be
            // undone.
            rbBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPaymentType[0].equals(selectedPaymentTypeBak[0])) {
                        selectedPaymentType[0] = "";
                        selectedPaymentTypeBak[0] = "";
                        paymentone_radioGroup.check(-1);
                        Log.i("selectedPaymentType", selectedPaymentType[0]);
                    } else {
                        selectedPaymentTypeBak[0] = selectedPaymentType[0];
                    }
                }
            });
            // Records which button the prepayment watcher should check automatically.
            if ("现金".equals(str)) {
                defaultId = rbBtn.getId();
            }
            // Restores the loaded order's choice: paymentTypeC maps the stored code to its label
            // and the matching button is checked.
            if (str.equals(AppConstance.paymentTypeC.get(selectedPaymentType[0]))) {
                paymentone_radioGroup.check(rbBtn.getId());
            }
        }

        // Builds the second group the same way but records no default button.
        for (String str : AppConstance.paymentType) {
            RadioButton rbBtn = new RadioButton(mContext, null, R.style.radiobutton_style);
            rbBtn.setText(str);
            rbBtn.setTag(str);
            rbBtn.setBackgroundResource(R.drawable.radio_group_selector);
            rbBtn.setPadding(10, 5, 10, 5);
            paymenttwo_radioGroup.addView(rbBtn);
            rbBtn.setClickable(true);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rbBtn.getLayoutParams();
            lp.setMargins(25, 0, 25, 0);
            rbBtn.setLayoutParams(lp);

            rbBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPaymentType[1].equals(selectedPaymentTypeBak[1])) {
                        selectedPaymentType[1] = "";
                        selectedPaymentTypeBak[1] = "";
                        paymenttwo_radioGroup.check(-1);
                        Log.i("selectedPaymentType", selectedPaymentType[1]);
                    } else {
                        selectedPaymentTypeBak[1] = selectedPaymentType[1];
                    }
                }
            });

            if (str.equals(AppConstance.paymentTypeC.get(selectedPaymentType[1]))) {
                paymenttwo_radioGroup.check(rbBtn.getId());
            }
        }

        // A new order shows only one payment until more_btn reveals the second area; edit mode
        // shows both.
        if (!isEdit) {
            paymenttwo_area_ll.setVisibility(View.GONE); //新建订单需要隐藏
        }

    }

    /**
     * Attaches every listener and calls initData. It runs once: from onCreate for a new order, or
     * from initViewData after the order has loaded.
     */
    protected void initEvent() {

        createdate_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickDlg();
            }
        });

        customerName_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CustomerSelectCustomerActivityActivity.class);
                // Request code 17 is matched in onActivityResult, which reads the chosen customer.
                startActivityForResult(intent, 17); // 重新选择客户后，需要重新加载
            }
        });

        final String[] orderTypeList = AppConstance.orderType;

        orderType_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens with the current index preselected; choosing an entry stores its index and
                // shows its label.
                new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("请选择订单种类")
                        .setSingleChoiceItems(orderTypeList, selectedOrderType[0], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                selectedOrderType[0] = which;
                                orderType_textview.setText(orderTypeList[which]);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        // Runs before the two text watchers below are added, so the payable total it writes does
        // not yet copy into the first payment amount.
        initData(mDatas);

        // Keeps the first payment amount equal to the prepayment. For example, typing 50 while no
        // first payment type is chosen puts 50 into the first amount and checks the "现金" button.
        amount_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                oneAmount_edittext.setText(amount_edittext.getText());

                // Bak is set together with the type so that the toggle logic in initView compares
                // against the same value on the next tap. The fallback below runs only when this
                // branch is skipped, such as when the prepayment is emptied while a first payment
                // type is already chosen.
                if (!"0".equals(String.valueOf(amount_edittext.getText())) && defaultId != 0 && "".equals(selectedPaymentType[0])) {
                    selectedPaymentType[0] = "2";
                    selectedPaymentTypeBak[0] = "2";
                    paymentone_radioGroup.check(defaultId);
                } else if (TextUtils.isEmpty(amount_edittext.getText())) {
                    oneAmount_edittext.setText(amountPayable_edittext.getText());
                }
            }
        });

        // When no prepayment is entered, the first payment follows the payable total. For example,
        // items totalling 120.00 put 120.00 into the first amount.
        amountPayable_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(amount_edittext.getText())) {
                    oneAmount_edittext.setText(amountPayable_edittext.getText());
                }
            }
        });

        final String[] paymentType = AppConstance.paymentType;

        // Turns the checked button's label back into a payment code via paymentTypeV. check(-1)
        // reports id -1, which findViewById does not find, so the selection becomes "".
        paymentone_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb != null) {
                    selectedPaymentType[0] = AppConstance.paymentTypeV.get(((RadioButton) findViewById(checkedId)).getText().toString());
                } else {
                    selectedPaymentType[0] = "";
                }
            }
        });

        paymenttwo_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb != null) {
                    selectedPaymentType[1] = AppConstance.paymentTypeV.get(((RadioButton) findViewById(checkedId)).getText().toString());
                } else {
                    selectedPaymentType[1] = "";
                }
            }
        });

        // Shows the second payment area and hides the button that revealed it.
        more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                more_btn_ll.setVisibility(View.GONE);
                paymenttwo_area_ll.setVisibility(View.VISIBLE);
            }
        });

        // Opens the item list, passing "to" as the caller and the order type code taken from the
        // label that is currently shown.
        add_salesDetails_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommodityPurchaseListActivity.class);
                Bundle bundle = new Bundle();
                // 在添加商品页面 点击商品名称后 需要传来自哪里
                // 这里传递的是SaleOperator
                bundle.putString("to", "SaleOperator");
                bundle.putString("order_type", AppConstance.orderTypeV.get(orderType_textview.getText().toString()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // After confirmation, QuerySave(0) runs the full validation before saving.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.progress_dialog);
                View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                TextView title = view.findViewById(R.id.dialog_title);
                title.setText("确认提交吗?");
                Button positive = view.findViewById(R.id.dialog_btn_sure);
                positive.setText("确认");
                Button negative = view.findViewById(R.id.dialog_btn_cancel);
                negative.setText("取消");
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(view);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        QuerySave(0);
                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Leaves without saving once the user confirms; onBackPressed also goes through this
        // button while no print has started.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.progress_dialog);
                View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                TextView title = view.findViewById(R.id.dialog_title);
                title.setText("确认取消吗?");
                Button positive = view.findViewById(R.id.dialog_btn_sure);
                positive.setText("确认");
                Button negative = view.findViewById(R.id.dialog_btn_cancel);
                negative.setText("取消");
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(view);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Opens on today's date from Calendar, not on the date already shown. DatePicker months start
     * at 0, so month + 1 is written and values below 10 get a leading zero: month 2 and day 5 give
     * "-03-05" after the year.
     */
    protected void showDatePickDlg() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int day) {
                        StringBuffer sb = new StringBuffer();
                        if (month + 1 < 10) {
                            if (day < 10) {
                                sb.append(year).append("-").append("0").append(month + 1).append("-").append("0").append(day);
                            } else {
                                sb.append(year).append("-").append("0").append(month + 1).append("-").append(day);
                            }
                        } else {
                            if (day < 10) {
                                sb.append(year).append("-").append(month + 1).append("-").append("0").append(day);
                            } else {
                                sb.append(year).append("-").append(month + 1).append("-").append(day);
                            }
                        }
                        createdate_textview.setText(sb.toString());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    /**
     * Only request 17 with RESULT_OK is handled. cusid must be a decimal integer string, since
     * Integer.parseInt throws otherwise, and the customer's address and phone are then fetched for
     * printing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            // 选择客户以后需要重新加载
            String cusname = data.getStringExtra("cusname");
            String cusid = data.getStringExtra("cusid");
            customerName_textview.setText(cusname);
            customerid = Integer.parseInt(cusid);
            getDataFromServer(customerid);
        }
    }

    // 初始化数据一些数据
    private void initData(final ArrayList<SalesDetails> datas) {
        mAdapter = new SalesDetailsOperatorAdapter(this, datas, getBaseApplication().getSetting());
        salesDetailsList_listview.setAdapter(mAdapter);

        BigDecimal result = new BigDecimal(0);
        for (SalesDetails data : datas) {
            result = result.add(data.getUnitPrice().multiply(data.getQuantity()));
        }
        // compareTo ignores scale, so 0.00 also counts as zero and leaves the field empty, which
        // validation reads as no total.
        if (result.compareTo(new BigDecimal("0")) == 0) {
            amountPayable_edittext.setText("");
        } else {
            amountPayable_edittext.setText(String.format("%.2f", result));
        }
        mAdapter.setOnItemDeleteClickListener(new SalesDetailsOperatorAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(final int index) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.progress_dialog);
                View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                TextView title = view.findViewById(R.id.dialog_title);
                title.setText("确认删除吗?");
                Button positive = view.findViewById(R.id.dialog_btn_sure);
                positive.setText("确认");
                Button negative = view.findViewById(R.id.dialog_btn_cancel);
                negative.setText("取消");
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(view);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The index comes from the adapter's delete callback; the row is removed
                        // from the shared list and the total is recounted.
                        datas.remove(index);
                        mAdapter.notifyDataSetChanged();

                        BigDecimal result = new BigDecimal(0);
                        for (SalesDetails data : datas) {
                            result = result.add(data.getUnitPrice().multiply(data.getQuantity()));
                        }
                        if (result.compareTo(new BigDecimal("0")) == 0) {
                            amountPayable_edittext.setText("");
                        } else {
                            amountPayable_edittext.setText(String.format("%.2f", result));
                        }
                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Opens the item editor with "from" set to 1 to edit an existing line, so the returned
        // quantity replaces the old one instead of being added to it.
        salesDetailsList_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();

                bundle.putInt("goodsId", datas.get(position).getCommodityid());
                // 返回之前的页面  数量不需要加原来的数量(不同于商品详情的添加商品的功能)
                bundle.putString("quantity", String.format("%.2f", datas.get(position).getQuantity()).replace(".00", ""));
                bundle.putString("retailPrice", String.format("%.2f", datas.get(position).getUnitPrice()));
                bundle.putString("commodityname", datas.get(position).getCommodityName());

                bundle.putString("loadability", datas.get(position).getLoadability());
                bundle.putString("texture", datas.get(position).getTexture());
                bundle.putString("unit", datas.get(position).getUnit());
                bundle.putString("position", datas.get(position).getPosition());
                // Bundle.putInt takes an int, so a null Integer would fail when unboxed; the key
                // is therefore left out and the receiver gets its default.
                if (datas.get(position).getProductclassid() != null) {
                    bundle.putInt("productclassid", datas.get(position).getProductclassid());
                }
                bundle.putString("commodityurl", datas.get(position).getCommodityurl());
                bundle.putString("commodityRemark", datas.get(position).getCommodityRemark());
                bundle.putString("type", datas.get(position).getType());
                bundle.putString("deliveryMark", datas.get(position).getDeliveryMark());
                bundle.putInt("from", 1);
                bundle.putString("order_type", AppConstance.orderTypeV.get(orderType_textview.getText().toString()));
                Intent intent = new Intent(SaleOperatorActivity.this, SalesDetailOperatorActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Receives one line item from an intent delivered to this running screen. commodityid,
     * unitPrice and quantity must be numeric strings, or the parse calls throw; a missing
     * productclassid becomes -1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showProgress(false, null);

        String commodityId = intent.getStringExtra("commodityid");
        String unitPrice = intent.getStringExtra("unitPrice");
        String quantity = intent.getStringExtra("quantity"); // 数量
        String commodityName = intent.getStringExtra("commodityName");
        String barCode = intent.getStringExtra("barCode"); // 商品条码
        String loadability = intent.getStringExtra("loadability");
        String texture = intent.getStringExtra("texture");
        String unit = intent.getStringExtra("unit");
        String position = intent.getStringExtra("position");
        String commodityurl = intent.getStringExtra("commodityurl");
        Integer productclassid = intent.getIntExtra("productclassid", -1);
        String commodityRemark = intent.getStringExtra("commodityRemark");
        String type = intent.getStringExtra("type");
        String deliveryMark = intent.getStringExtra("deliveryMark");
        // 该标志用来判断是累加数量还是替换数量
        int fromFlg = intent.getIntExtra("mFromFlg", -1);

        SalesDetails dataTemp = new SalesDetails();
        dataTemp.setBarCode(barCode);
        dataTemp.setCommodityid(Integer.parseInt(commodityId));
        dataTemp.setCommodityName(commodityName);
        dataTemp.setCommodityRemark(commodityRemark);
        dataTemp.setUnitPrice(new BigDecimal(unitPrice));
        dataTemp.setQuantity(new BigDecimal(quantity)); // 设置数量(如果数据来自添加商品 需要累加数据)
        dataTemp.setLoadability(loadability);
        dataTemp.setTexture(texture);
        dataTemp.setUnit(unit);
        dataTemp.setPosition(position);
        dataTemp.setCommodityurl(commodityurl);
        dataTemp.setProductclassid(productclassid);
        dataTemp.setType(type);
        dataTemp.setDeliveryMark(deliveryMark);

        // Lines are matched on commodityid and only the first match is updated. With an existing
        // quantity of 2 and an incoming 3, flag 0 gives 5 and any other flag gives 3; every other
        // field is overwritten from the incoming values, nulls included.
        if (mDatas.size() > 0) {
            boolean found = false;
            for (SalesDetails data : mDatas) {
                if (data.getCommodityid() == Integer.parseInt(commodityId)) {
                    // 如果从添加商品传来的值就需要累加数据
                    if (fromFlg == 0) {
                        data.setQuantity(data.getQuantity().add(dataTemp.getQuantity()));
                    } else {
                        data.setQuantity(dataTemp.getQuantity());
                    }
                    data.setUnitPrice(dataTemp.getUnitPrice());
                    data.setCommodityName(dataTemp.getCommodityName());
                    data.setBarCode(dataTemp.getBarCode());
                    data.setLoadability(dataTemp.getLoadability());
                    data.setUnit(dataTemp.getUnit());
                    data.setPosition(dataTemp.getPosition());
                    data.setTexture(dataTemp.getTexture());
                    data.setProductclassid(dataTemp.getProductclassid());
                    data.setCommodityurl(dataTemp.getCommodityurl());
                    data.setCommodityRemark(dataTemp.getCommodityRemark());
                    data.setType(dataTemp.getType());
                    data.setDeliveryMark(dataTemp.getDeliveryMark());
                    found = true;
                    break;
                }
            }
            if (!found) {
                mDatas.add(dataTemp);
            }
        } else {
            // mDatas添加数据 是所有列表的数据
            mDatas.add(dataTemp);
        }
        // Refreshes the list before the total is recounted the same way initData does it.
        mAdapter.notifyDataSetChanged();

        BigDecimal result = new BigDecimal(0);
        for (SalesDetails data : mDatas) {
            result = result.add(data.getUnitPrice().multiply(data.getQuantity()));
        }
        if (result.compareTo(new BigDecimal("0")) == 0) {
            amountPayable_edittext.setText("");
        } else {
            amountPayable_edittext.setText(String.format("%.2f", result));
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, which shows a toast and
     * focuses the field where one is set. result is the sum of both payment amounts with empty
     * fields left out; each non-empty amount text must parse as a BigDecimal. Every check after
     * the item count is skipped for a suspend (qzFlag 1). The method returns true in every case.
     */
    protected boolean QuerySave(int qzFlag) {
        boolean cancel = false;
        View focusView = null;

        String createdate = createdate_textview.getText().toString();
        String customerName = customerName_textview.getText().toString();
        String amountPayable = amountPayable_edittext.getText().toString();
        String amount = amount_edittext.getText().toString();
        String pATOne = selectedPaymentType[0];
        String oneAmount = oneAmount_edittext.getText().toString();
        String pATTwo = selectedPaymentType[1];
        String twoAmount = twoAmount_edittext.getText().toString();
        BigDecimal result = new BigDecimal(0.0);
        if (!TextUtils.isEmpty(oneAmount)) {
            result = result.add(new BigDecimal(oneAmount));
        }
        if (!TextUtils.isEmpty(twoAmount)) {
            result = result.add(new BigDecimal(twoAmount));
        }

        // The date and customer texts still show the placeholder "点击选择" until something is chosen.
        if ("点击选择".equals(createdate)) {
            ToastUtils.showToast(this, "请选择日期");
            focusView = createdate_textview;
            cancel = true;
        } else if ("点击选择".equals(customerName)) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_customer_add_order));
            focusView = customerName_textview;
            cancel = true;
        } else if (mDatas.size() == 0) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_item_add_order));
            cancel = true;
        } else if ((qzFlag != 1) && ((StringUtil.isEmpty(amountPayable) && !StringUtil.isEmpty(amount)) || (!StringUtil.isEmpty(amount) && !StringUtil.isEmpty(amountPayable) && (new BigDecimal(amount).compareTo(new BigDecimal(amountPayable)) > 0)))) {
            ToastUtils.showToast(this, "预付金额大于总金额");
            cancel = true;
        } else if ((qzFlag != 1) && "".equals(pATOne)) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_payment_type_add_order));
            focusView = paymentone_radioGroup;
            cancel = true;
        } else if ((qzFlag != 1) && (TextUtils.isEmpty(oneAmount))) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_payment_amount_add_order));
            focusView = oneAmount_edittext;
            cancel = true;
        } else if ((qzFlag != 1) && ((!"".equals(pATTwo)) && (TextUtils.isEmpty(twoAmount)))) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_payment_amount2_add_order));
            focusView = paymenttwo_radioGroup;
            cancel = true;
        } else if ((qzFlag != 1) && (!TextUtils.isEmpty(twoAmount)) && ("".equals(pATTwo))) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_payment_type2_add_order));
            focusView = paymenttwo_radioGroup;
            cancel = true;
        } else if ((qzFlag != 1) && (!TextUtils.isEmpty(amount)) && (result.compareTo(new BigDecimal(amount))) != 0) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_payment_and_amount_add_order));
            focusView = amount_edittext;
            cancel = true;
        } else if (qzFlag != 1 && (TextUtils.isEmpty(amount)) && (result.compareTo(new BigDecimal(StringUtil.isEmpty(amountPayable) ? "0" : amountPayable))) != 0) {
            ToastUtils.showToast(this, getString(R.string.err_invalid_Summary_and_amount_add_order));
            focusView = amount_edittext;
            cancel = true;
        } else if ((qzFlag != 1) && (!StringUtil.isEmpty(amountPayable)) && (new BigDecimal(amountPayable).compareTo(new BigDecimal("0.00"))) < 0) {
            ToastUtils.showToast(this, "总金额不能小于0");
            focusView = amountPayable_edittext;
            cancel = true;
        } else if ((qzFlag != 1) && (!StringUtil.isEmpty(amount)) && (new BigDecimal(amount).compareTo(new BigDecimal("0.00"))) < 0) {
            ToastUtils.showToast(this, "预付款不能小于0");
            focusView = amount_edittext;
            cancel = true;
        } else if ((qzFlag != 1) && (!StringUtil.isEmpty(oneAmount)) && (new BigDecimal(oneAmount).compareTo(new BigDecimal("0.00"))) < 0) {
            ToastUtils.showToast(this, "支付金额不能小于0");
            focusView = amount_edittext;
            cancel = true;
        } else if ((qzFlag != 1) && (!StringUtil.isEmpty(twoAmount)) && (new BigDecimal(twoAmount).compareTo(new BigDecimal("0.00"))) < 0) {
            ToastUtils.showToast(this, "支付金额不能小于0");
            focusView = twoAmount_edittext;
            cancel = true;
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // 保存订单到服务器
            if (qzFlag == 1) {
                saveOrderToDB(1);
            } else {
                saveOrderToDB(0);
            }
        }
        return true;
    }

    /**
     * 创建订单
     *
     * @param qzFlag 1 表示挂起订单
     */
    protected void createOrder(int qzFlag) {
        // 页面参数
        String createdate = createdate_textview.getText().toString();
        // 格式化后的日期
        SimpleDateFormat sdf = null;
        // If parsing fails, the stack trace is printed and the order is sent with a null creation
        // date.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dCreateDate = null;
        try {
            dCreateDate = sdf.parse(createdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String pATOne = selectedPaymentType[0];   // 支付方式
        // Empty amount fields become zero so the status calculation below always has numbers.
        BigDecimal oneAmount = new BigDecimal(0.0);
        if (!TextUtils.isEmpty(oneAmount_edittext.getText().toString())) {
            oneAmount = new BigDecimal(oneAmount_edittext.getText().toString());
        }                                                                   // 支付金额
        String pATTwo = selectedPaymentType[1];
        BigDecimal twoAmount = new BigDecimal(0.0);
        if (!TextUtils.isEmpty(twoAmount_edittext.getText().toString())) {
            twoAmount = new BigDecimal(twoAmount_edittext.getText().toString());
        }
        BigDecimal amountPayable = new BigDecimal(0.0);
        if (!TextUtils.isEmpty(amountPayable_edittext.getText().toString())) {
            amountPayable = new BigDecimal(amountPayable_edittext.getText().toString());   // 合计应交金额
        }
        BigDecimal amount = new BigDecimal(0.0);
        if (!TextUtils.isEmpty(amount_edittext.getText().toString())) {
            amount = new BigDecimal(amount_edittext.getText().toString());                  // 预付款

        }
        // A suspend gets "1". Otherwise, with paid as the sum of both payments and a payable of
        // 120: paid 0 gives "2", paid 50 gives "4" and paid 120 gives "0". A paid sum above the
        // payable leaves the status empty, which QuerySave's sum checks stop for normal saves.
        String orderStatus = "";
        BigDecimal paymentAmount = new BigDecimal(0.0);
        BigDecimal temAmount = paymentAmount.add(oneAmount).add(twoAmount);
        if (qzFlag == 1) {
            orderStatus = "1";
        } else {
            if (temAmount.compareTo(new BigDecimal(0.0)) == 0) {
                orderStatus = "2";
            } else if (temAmount.compareTo(amountPayable) < 0) {
                orderStatus = "4";
            } else if (temAmount.compareTo(amountPayable) == 0) {
                orderStatus = "0";
            }
        }
        // A fresh Sale is built on each call; ordercode stays null for a new order so the server
        // assigns one, and in edit mode it is set below.
        sale = new Sale();
        sale.setOrdercode(null);
        sale.setCreatedate(dCreateDate);
        sale.setCustomerid(customerid);
        sale.setPaymentone(pATOne);
        sale.setOneAmount(oneAmount);
        sale.setPaymenttwo(pATTwo);
        sale.setTwoAmount(twoAmount);
        sale.setAmount(amount);
        sale.setAmountPayable(amountPayable);
        // Turns the selected index into its label and then into the order type code the server
        // expects.
        sale.setOrderType(AppConstance.orderTypeV.get(AppConstance.orderType[selectedOrderType[0]]));
        sale.setOrderStatus(orderStatus);
        sale.setPaymentAmount(new BigDecimal(0));
        sale.setOrderItems(mDatas);
        // The remark is set only when the field has text, so an empty field keeps the Sale's own
        // default.
        if (!TextUtils.isEmpty(remarks_edittext.getText())) {
            sale.setRemarks(remarks_edittext.getText().toString());
        }
        // 如果是编辑页面 就需要设置ordercode 反之不需要
        if (isEdit) {
            sale.setOrdercode(ordercode);
        }

    }

    /**
     * Shows progress, builds sale, records whether this is a suspend and posts the order as Gson
     * JSON. Edit mode uses the update URL with a string reply and a new order uses the add URL
     * with a Sale reply. In both replies, status 0 means success, 10 sends the user back to login
     * and any other status shows the server message.
     */
    protected void saveOrderToDB(final int qzFlag) {
        showProgress(true, "保存中......");
        createOrder(qzFlag);
        isGuaqi = (qzFlag == 1);

        String saleJson = GsonManager.getInstance().toJson(sale, Sale.class);
        if (isEdit) {
            postJsonRequest(UrlConstance.URL_SALE_UPDATE, saleJson, new TypeToken<ServerResponse<String>>() {
            }.getType(), null, new NetResponse<ServerResponse<String>>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(IOException e) {
                    showProgress(false, null);
                    ToastUtils.showToast(SaleOperatorActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(ServerResponse<String> response) {
                    showProgress(false, null);
                    if (response.getStatus() != 0) {
                        ToastUtils.showToast(mContext, response.getMsg());
                        if (response.getStatus() == 10) {
                            backToLogin();
                        }
                    } else {
                        // After a suspend, an edit returns to an existing list screen with
                        // CLEAR_TOP, while a new order opens the list and finishes this screen.
                        if (isGuaqi) {
                            ToastUtils.showToast(SaleOperatorActivity.this, "保存成功");
                            Intent intent = new Intent(SaleOperatorActivity.this, SaleListActivity.class);
                            if (isEdit) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            startActivity(intent);
                            if (!isEdit) {
                                finish();
                            }
                        } else {
                            // A normal save offers to print; confirming prints with the current
                            // sale and ordercode.
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.progress_dialog);
                            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                            TextView title = view.findViewById(R.id.dialog_title);
                            title.setText("保存成功,是否打印");
                            Button positive = view.findViewById(R.id.dialog_btn_sure);
                            positive.setText("确认");
                            Button negative = view.findViewById(R.id.dialog_btn_cancel);
                            negative.setText("取消");
                            final Dialog dialog = builder.setCancelable(false).create();
                            dialog.show();
                            Window window = dialog.getWindow();
                            window.setContentView(view);
                            positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    printPurcase();
                                }
                            });
                            negative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Declining reuses the list screen through SINGLE_TOP with
                                    // CLEAR_TOP and asks it to reload with refresh "1".
                                    Intent intent = new Intent(SaleOperatorActivity.this, SaleListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("refresh", "1");
                                    startActivity(intent);
                                    if (!isEdit) {
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    showProgress(false, null);
                    ToastUtils.showToast(SaleOperatorActivity.this, "网络访问失败");
                }
            });
        } else {
            // isEdit is false on this path, so each exit below ends with finish().
            postJsonRequest(UrlConstance.URL_SALE_ADD, saleJson, new TypeToken<ServerResponse<Sale>>() {
            }.getType(), null, new NetResponse<ServerResponse<Sale>>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(IOException e) {
                    showProgress(false, null);
                    ToastUtils.showToast(SaleOperatorActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(ServerResponse<Sale> response) {
                    showProgress(false, null);
                    if (response.getStatus() != 0) {
                        ToastUtils.showToast(mContext, response.getMsg());
                        if (response.getStatus() == 10) {
                            backToLogin();
                        }
                    } else {
                        if (isGuaqi) {
                            ToastUtils.showToast(SaleOperatorActivity.this, "保存成功");
                            Intent intent = new Intent(SaleOperatorActivity.this, SaleListActivity.class);
                            if (isEdit) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            startActivity(intent);
                            if (!isEdit) {
                                finish();
                            }
                        } else {
                            // 打印同时保存
                            ordercode = response.getData().getOrdercode();
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.progress_dialog);
                            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                            TextView title = view.findViewById(R.id.dialog_title);
                            title.setText("保存成功,是否打印");
                            Button positive = view.findViewById(R.id.dialog_btn_sure);
                            positive.setText("确认");
                            Button negative = view.findViewById(R.id.dialog_btn_cancel);
                            negative.setText("取消");
                            final Dialog dialog = builder.setCancelable(false).create();
                            dialog.show();
                            Window window = dialog.getWindow();
                            window.setContentView(view);
                            positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    printPurcase();
                                }
                            });
                            negative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Unlike the edit path, this intent carries no refresh extra
                                    // and no SINGLE_TOP flag.
                                    Intent intent = new Intent(SaleOperatorActivity.this, SaleListActivity.class);
                                    if (isEdit) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    }
                                    startActivity(intent);
                                    if (!isEdit) {
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    showProgress(false, null);
                    ToastUtils.showToast(SaleOperatorActivity.this, "网络访问失败");
                }
            });
        }
    }

    /**
     * Obtained in onResume when the app is not running on a PDA, and used for scans received over
     * a GATT callback.
     */
    HPRTHelper helper;

    /**
     * On a PDA, scans arrive as ScanManager broadcasts; this is registered in onResume and removed
     * in onPause.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ScanManager.ACTION_SEND_SCAN_RESULT);
        registerReceiver(mResultReceiver, filter);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, so any exception is ignored to
     * let onPause run more than once.
     */
    private void unRegisterReceiver() {
        try {
            unregisterReceiver(mResultReceiver);
        } catch (Exception e) {
            // Nothing
        }
    }

    /**
     * Decodes the first scan result as GBK text and looks it up as a barcode. A missing or empty
     * result only shows a toast, and decoding errors are printed.
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ScanManager.ACTION_SEND_SCAN_RESULT.equals(action)) {
                byte[] byteArray = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES);
                byte[] byteArray2 = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_TWO_BYTES);
                try {

                    String value = null;
                    if (byteArray != null) {
                        value = new String(byteArray, "GBK");
                    }
                    String value2 = null;

                    if (byteArray2 != null) {
                        value2 = new String(byteArray2, "GBK");
                    }

                    if (value == null) {
                        value = "";
                    }
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.showToast(SaleOperatorActivity.this, "无法识别扫描信息");
                    } else {
                        getItemDetailByBarCode(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 组装打印单据并开始查找打印机
    private void printPurcase() {
        // sale exists only after createOrder, so printing before a save does nothing.
        if (sale == null) {
            return;
        }
        // The progress dialog is cancelable, and its dismiss listener brings the list screen
        // forward with a refresh request, finishing this screen for a new order.
        showProgress(true, "查找打印机...", true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(SaleOperatorActivity.this, SaleListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("refresh", "1");
                startActivity(intent);
                if (!isEdit) {
                    finish();
                }
            }
        });
        BigDecimal total = new BigDecimal("0");
        if (sale == null) {
            return;
        }
        // Every text field of the bill goes through StringUtil.replaceBlank before printing.
        bill = new OrderBill();
        bill.userName = StringUtil.replaceBlank(getBaseApplication().getUserName());
        bill.ordercode = StringUtil.replaceBlank(String.valueOf(ordercode));
        bill.createdate = StringUtil.replaceBlank(createdate_textview.getText().toString());
        bill.orderType = AppConstance.orderTypeV.get(AppConstance.orderType[selectedOrderType[0]]);
        // Lines are numbered from 1 in list order.
        if (mDatas != null && mDatas.size() > 0) {
            int no = 0;
            for (SalesDetails item : mDatas) {
                GoodsInfo info = new GoodsInfo();
                no++;
                info.no = String.valueOf(no);
                info.commodityName = StringUtil.replaceBlank(item.getCommodityName());
                info.barcode = StringUtil.replaceBlank(item.getBarCode());
                // The unit price is formatted to three decimals and at most one trailing zero is
                // removed: 12.340 becomes "12.34", while 12.000 becomes "12.00".
                info.unitPrice = StringUtil.replaceBlank(String.format("%.3f", item.getUnitPrice()));
                if (info.unitPrice.endsWith("0")) {
                    info.unitPrice = info.unitPrice.substring(0, info.unitPrice.length() - 1);
                }
                info.quantity = StringUtil.replaceBlank(String.format("%.2f", item.getQuantity()).replace(".00", ""));
                // The line amount, unitPrice × quantity, is trimmed the same way, and the
                // untrimmed product is added to total.
                info.price = StringUtil.replaceBlank(String.format("%.3f", item.getUnitPrice().multiply(item.getQuantity())));
                if (info.price.endsWith("0")) {
                    info.price = info.price.substring(0, info.price.length() - 1);
                }
                total = total.add(item.getUnitPrice().multiply(item.getQuantity()));
                info.loadability = StringUtil.replaceBlank(item.getLoadability());
                info.texture = StringUtil.replaceBlank(item.getTexture());
                info.unit = StringUtil.replaceBlank(item.getUnit());
                info.position = StringUtil.replaceBlank(item.getPosition());
                info.commodity_remark = StringUtil.replaceBlank(item.getCommodityRemark());
                info.deliveryMark = StringUtil.replaceBlank(item.getDeliveryMark() == null ? "" : item.getDeliveryMark());
                bill.goodsInfos.add(info);
            }
        }
        // summary comes from the saved payable total, and account is recomputed from the lines.
        bill.summary = String.format("%.2f", sale.getAmountPayable());
        bill.account = String.format("%.2f", total);
        bill.formatedAmount = " 0.00";
        BigDecimal paid = new BigDecimal("0");
        StringBuffer payments = new StringBuffer();
        if (!StringUtil.isEmpty(sale.getPaymentone())) {
            paid = paid.add(sale.getOneAmount());
            payments.append("支付1:" + AppConstance.paymentTypeC.get(sale.getPaymentone()) + "("
                    + String.format("%.2f", sale.getOneAmount()) + "元) ");
        }
        if (!StringUtil.isEmpty(sale.getPaymenttwo())) {
            paid = paid.add(sale.getTwoAmount());
            payments.append("支付2:" + AppConstance.paymentTypeC.get(sale.getPaymenttwo()) + "("
                    + String.format("%.2f", sale.getTwoAmount()) + "元) ");
        }
        // The paid total is followed by one entry per chosen payment. For example, 30 plus 20
        // gives "50.00(支付1:<label>(30.00元) 支付2:<label>(20.00元) )", where each label comes from
        // paymentTypeC.
        bill.formatedAmount = String.format("%.2f", paid) + "(" + payments.toString() + ")";
        bill.remarks = StringUtil.replaceBlank(sale.getRemarks() == null ? "" : sale.getRemarks());
        bill.customer = StringUtil.replaceBlank(customerName_textview.getText().toString());
        bill.customAddr = StringUtil.replaceBlank(customAddr == null ? "" : customAddr);
        bill.customNumber = StringUtil.replaceBlank(customNumber == null ? "" : customNumber);
        bill.address = getBaseApplication().getUserInfo();
        // Each print setting becomes a 1 or 0 flag on the bill.
        bill.printGoodsName = getBaseApplication().getSetting().isPrintGoodsName() ? 1 : 0;
        bill.printBarcode = getBaseApplication().getSetting().isPrintBarcode() ? 1 : 0;
        bill.printGoodsUnitPrice = getBaseApplication().getSetting().isPrintGoodsUnitPrice() ? 1 : 0;
        bill.printGoodsAmount = getBaseApplication().getSetting().isPrintGoodsAmount() ? 1 : 0;
        bill.printGoodsPrice = getBaseApplication().getSetting().isPrintGoodsPrice() ? 1 : 0;
        bill.printLoadability = getBaseApplication().getSetting().isPrintLoadability() ? 1 : 0;
        bill.printTexture = getBaseApplication().getSetting().isPrintTexture() ? 1 : 0;
        bill.printUnit = getBaseApplication().getSetting().isPrintUnit() ? 1 : 0;
        bill.printPosition = getBaseApplication().getSetting().isPrintPosition() ? 1 : 0;
        bill.printRemark = getBaseApplication().getSetting().isPrintRemark() ? 1 : 0;
        bill.printDeliveryMark = getBaseApplication().getSetting().isPrintDeliveryMark() ? 1 : 0;
        bill.printPage = getBaseApplication().getSetting().isPrintPage() ? 1 : 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        bill.printdate = sdf.format(new Date());
        // beginPrint is set before init() so that the controller callbacks it triggers are acted
        // on.
        beginPrint = true;
        bluetoothAdapter = bluetoothController.init();
    }

    /**
     * Runs the ten-second discovery timeout that searchDeviceOrOpenBluetooth posts.
     */
    private Handler handler = new Handler();

    /**
     * Hides any progress and clears beginPrint, so printer callbacks are ignored until a print is
     * requested again. It then attaches the scanner for this device type: a broadcast receiver on
     * a PDA, otherwise an HPRTHelper GATT callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgress(false, null);
        beginPrint = false; // 是否开始打印
        if (getBaseApplication().isRunningOnPDA()) {
            registerReceiver();
        } else {
            helper = HPRTHelper.getHPRTHelper(getBaseApplication());
            // If the helper cannot clear its stored data, only a toast is shown and the callback
            // is still registered.
            if (!helper.cleanTemporarilySaveData()) {
                ToastUtils.showToast(SaleOperatorActivity.this, "扫描枪连接失败");
            }
            try {
                helper.getGattData(new HPRTHelper.onGattdata() {
                    @Override
                    public void getdata(byte[] bytes) {
                        String value = StringUtil.byteASCIIstr(bytes);

                        if (StringUtil.isEmpty(value)) {
                            ToastUtils.showToast(SaleOperatorActivity.this, "无法识别扫描信息");
                        } else {
                            // Scans longer than 12 characters are cut to their first 12 before the
                            // lookup, so a 13-character scan loses its last character.
                            if (value.length() > 12) {
                                value = value.substring(0, 12);
                            }
                            getItemDetailByBarCode(value);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Undoes onResume: the PDA receiver is removed, or the GATT callback is swapped for an empty
     * one. A pending discovery timeout is also cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        showProgress(false, null);
        if (getBaseApplication().isRunningOnPDA()) {
            unRegisterReceiver();
        } else {
            if (helper != null) {
                try {
                    // 替换为空的扫描回调
                    helper.getGattData(new HPRTHelper.onGattdata() {
                        @Override
                        public void getdata(byte[] bytes) {

                        }
                    });
                } catch (Exception e) {
                }
            }
        }
        handler.removeCallbacks(runnable);
    }



    @Override
    protected void onStart() {
        super.onStart();
        beginPrint = false;
    }

    /**
     * This and the following printer callbacks mostly log; they act only while beginPrint is true.
     */
    @Override
    public void NoBT() {
        Log.i("SaleDetailActivity", "NoBT");
        if (beginPrint) {
            ToastUtils.showToast(SaleOperatorActivity.this, "未找到蓝牙相关组件");
        }
    }

    @Override
    public void BT_NoOpen() {
        Log.i("SaleDetailActivity", "BT_NoOpen");
        if (beginPrint) {
            ToastUtils.showToast(SaleOperatorActivity.this, "蓝牙打开失败");
        }
    }

    /**
     * No bonded printer: the device picker opens only when system Bluetooth is on; otherwise the
     * event is only logged.
     */
    @Override
    public void BT_NoBind() {
        Log.i("SaleDetailActivity", "BT_NoBind");
        if (beginPrint) {
            if (!BtUtil.isOpen(bluetoothAdapter)) {
                Log.i("SaleDetailActivity", "BT_NoBind + 系统蓝牙已关闭");
            } else {
                searchDeviceOrOpenBluetooth();
            }
        }
    }

    /**
     * A bonded printer is already known, so printing starts directly.
     */
    @Override
    public void BT_Bind(String name, String address) {
        Log.i("SaleOperatorActivity", "BT_Bind");
        if (beginPrint) {
            printOrderBill();
        }
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        Log.i("SaleOperatorActivity", "btStartDiscovery");
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        Log.i("SaleOperatorActivity", "btFinishDiscovery");
    }

    /**
     * When Bluetooth reports off during a print, enable() is requested. The picker opens only when
     * the state read here is on and no default printer address has been saved.
     */
    @Override
    public void btStatusChanged(Intent intent) {
        Log.i("SaleOperatorActivity", "btStatusChanged");
        if (beginPrint) {
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                bluetoothAdapter.enable();
            }
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                if (beginPrint) {
                    if (TextUtils.isEmpty(PrintUtil.getDefaultBluetoothDeviceAddress(this))) {
                        searchDeviceOrOpenBluetooth();
                    }
                }
            }
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {

    }

    @Override
    public void btPairingRequest(Intent intent) {
        Log.i("SaleOperatorActivity", "btPairingRequest");
    }

    /**
     * Each discovered device is added to the picker list; the adapter is set only after
     * printPurcase has run.
     */
    @Override
    public void btFoundDevice(Intent intent) {
        Log.i("SaleOperatorActivity", "btFoundDevice");
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (bluetoothAdapter != null && device != null) {
            searchBleAdapter.addDevices(device);
            Log.d("未知设备", device.getName() == null ? "未知设备" : device.getName());

        }
    }

    @Override
    public void btWaitConnect(Intent intent) {
        Log.i("SaleOperatorActivity", "btWaitConnect");
    }

    @Override
    public void btConnecting(Intent intent) {
        Log.i("SaleOperatorActivity", "btConnecting");
    }

    /**
     * A completed connection closes the progress dialog.
     */
    @Override
    public void btConnected(Intent intent) {
        Log.i("SaleOperatorActivity", "btConnected");
        showProgress(false, null);
    }

    @Override
    public void btNoConnected(Intent intent) {
        Log.i("SaleOperatorActivity", "btNoConnected");
    }

    /**
     * After a failed connection during a print, the picker opens again while Bluetooth is on.
     */
    @Override
    public void btConnectError(Intent intent) {
        Log.i("SaleOperatorActivity", "btConnectError");
        showProgress(false, "");
        // 当前手机没有打开系统蓝牙
        if (beginPrint) {
            if (!BtUtil.isOpen(bluetoothAdapter)) {
                Log.i("SaleOperatorActivity", "btConnectError + 系统蓝牙已关闭");
            } else {
                searchDeviceOrOpenBluetooth();
            }
        }
    }

    @Override
    public void btConnectOut(Intent intent) {
        Log.i("SaleOperatorActivity", "btConnectOut");
    }

    /**
     * Reuses the picker adapter, emptied, or creates it, then shows it as a single-choice dialog.
     * Choosing a device stops discovery and the timeout, saves it as the default printer, asks
     * BtService to disconnect and prints; any exception shows a retry toast.
     */
    private void searchDeviceOrOpenBluetooth() {
        if (this.searchBleAdapter == null) {
            searchBleAdapter = new SearchBleAdapter(this, null);
        } else {
            searchBleAdapter.clear();
            searchBleAdapter.notifyDataSetChanged();
        }
        bluetoothDialog = new AlertDialog.Builder(this).setTitle("获取蓝牙设备").setSingleChoiceItems(this.searchBleAdapter, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                // cancelDiscovery
                Log.i("SaleDetailActivity", String.valueOf(searchBleAdapter.getDevices().get(index).getName()));
                BtUtil.cancelDiscovery(bluetoothAdapter);
                try {
                    handler.removeCallbacks(runnable);
                    connectBlt(searchBleAdapter.getDevices().get(index));
                    disconnectPrinter();
                    printOrderBill();
                } catch (Exception e) {
                    Log.e("SaleDetailActivity", "蓝牙绑定失败");
                    ToastUtils.showToast(SaleOperatorActivity.this, "蓝牙绑定失败,请重试");
                }
                dialogInterface.dismiss();
            }
        }).create();
        bluetoothDialog.show();
        bluetoothDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(runnable);
            }
        });
        // If no device has appeared after 10 × 1000 ms, which is ten seconds, a toast suggests
        // enabling Bluetooth permissions; closing the dialog cancels this.
        handler.postDelayed(runnable, 10 * 1000);
        // Discovery starts only if Bluetooth is already on; the dialog is shown either way.
        if (BtUtil.isOpen(bluetoothAdapter)) {
            BtUtil.searchDevices(bluetoothAdapter);
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Only an empty device list triggers the hint.
            if (searchBleAdapter.getCount() == 0) {
                ToastUtils.showToast(SaleOperatorActivity.this, "请在设置中手动开启蓝牙等权限");
            }
        }
    };

    /**
     * Keeps beginPrint true after sending the bill, so a back press goes to the order list.
     */
    private void printOrderBill() {
        ToastUtils.showToast(SaleOperatorActivity.this, "正在打印");
        printOrder(bill);
        beginPrint = true;
    }

    /**
     * Sends "action_disconnect_print" to BtService before printing to the newly chosen device.
     */
    private void disconnectPrinter() {
        Intent intent = new Intent(getApplicationContext(), BtService.class);
        intent.setAction("action_disconnect_print");
        startService(intent);
    }

    /**
     * Saves the chosen device's address and name as the default printer, which btStatusChanged
     * checks later, and empties the picker list.
     */
    private void connectBlt(BluetoothDevice device) {
        if (this.searchBleAdapter != null) {
            searchBleAdapter.clear();
            searchBleAdapter.notifyDataSetChanged();
        }
        PrintUtil.setDefaultBluetoothDeviceAddress(getApplicationContext(), device.getAddress());
        PrintUtil.setDefaultBluetoothDeviceName(getApplicationContext(), device.getName());
    }

    /**
     * Once printing has started, back opens the order list without finishing this screen;
     * otherwise it goes through the cancel button's confirm dialog, and super is never called.
     */
    @Override // 拦截打印的返回事件
    public void onBackPressed() {
        if (beginPrint) {
            Intent intent = new Intent(SaleOperatorActivity.this,SaleListActivity.class);
            if (isEdit) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        } else {
            cancel_btn.callOnClick();
        }
    }

    /*
        ----------------------------------从服务端获取数据
     */
    protected void getOrderInfoFromServer(int ordercode) {
        // Loads one order by its code; on success initViewData fills the form, and errors show a
        // toast or return the user to login.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ordercode", "" + ordercode);
        getRequest(UrlConstance.URL_SALE_GET_BYID, params, new TypeToken<ServerResponse<Sale>>() {
        }.getType(), null, new NetResponse<ServerResponse<Sale>>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.showToast(SaleOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<Sale> response) {
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    initViewData(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(SaleOperatorActivity.this, "网络访问失败");
            }
        });
    }

    /**
     * Fills the form from a loaded order in a fixed order. Payment codes are stored before
     * initView so the right buttons get checked, and items are added before initEvent so initData
     * shows them. The amounts are written before the watchers exist, which keeps them as loaded.
     * The order's amounts must be non-null, since compareTo is called on them.
     */
    protected void initViewData(Sale order) {
        if (!TextUtils.isEmpty(order.getPaymentone())) {
            selectedPaymentType[0] = order.getPaymentone();
            selectedPaymentTypeBak[0] = order.getPaymentone();
        }
        if (!TextUtils.isEmpty(order.getPaymenttwo())) {
            selectedPaymentType[1] = order.getPaymenttwo();
            selectedPaymentTypeBak[1] = order.getPaymenttwo();
        }
        if (order.getOrderItems() != null) {
            for (SalesDetails item : order.getOrderItems()) {
                mDatas.add(item);
            }
        }
        initView();
        // Fetches the customer's address and phone for printing.
        customerid = order.getCustomerid();
        getDataFromServer(customerid);
        orderType_textview.setText(AppConstance.orderTypeC.get(order.getOrderType()));
        // Finds the index of the loaded type's label; if none matches, the index stays at its
        // default of 0.
        for (int i = 0; i < AppConstance.orderType.length; i++) {
            if (AppConstance.orderType[i].equals(AppConstance.orderTypeC.get(order.getOrderType()))) {
                selectedOrderType[0] = i;
            }
        }
        // The date is always reset to today and the user is told so.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String defaultDate = sdf.format(new Date(System.currentTimeMillis()));
        createdate_textview.setText(defaultDate);
        ToastUtils.showToast(SaleOperatorActivity.this, "订单日期已经变更为今天");
        customerName_textview.setText(order.getCustomerName());
        // Zero amounts leave their fields empty, so they read as not entered.
        if (order.getAmount().compareTo(new BigDecimal("0")) != 0) {
            amount_edittext.setText(String.format("%.2f", order.getAmount()));
        }
        if (order.getOneAmount().compareTo(new BigDecimal("0")) != 0) {
            oneAmount_edittext.setText(String.format("%.2f", order.getOneAmount()));
        }
        if (order.getTwoAmount().compareTo(new BigDecimal("0")) != 0) {
            twoAmount_edittext.setText(String.format("%.2f", order.getTwoAmount()));
        }
        orderStatus_textview.setText(AppConstance.orderStatusC.get(order.getOrderStatus()));
        remarks_edittext.setText(order.getRemarks());
        more_btn_ll.setVisibility(View.GONE);
        orderStatus_ll.setVisibility(View.VISIBLE);
        paymenttwo_area_ll.setVisibility(View.VISIBLE);
        // Listeners are attached only now, so the payable total written next already triggers its
        // watcher: with no prepayment, the first amount becomes that total, e.g. 120.00.
        initEvent();
        amountPayable_edittext.setText(String.format("%.2f", order.getAmountPayable()));
    }

    /**
     * With no customer chosen (-1), it only closes the progress dialog; otherwise it stores the
     * customer's address and phone for the bill.
     */
    private void getDataFromServer(Integer customerid) {
        if (customerid == -1) {
            showProgress(false, null);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customerId", customerid.toString());
        getRequest(UrlConstance.URL_CUSTOMER_BY_ID, params, new TypeToken<ServerResponse<Customer>>() {
        }.getType(), null, new NetResponse<ServerResponse<Customer>>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SaleOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<Customer> response) {
                showProgress(false, null);
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    customAddr = response.getData().getCustomeraddress();
                    customNumber = response.getData().getCustomerphone();
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SaleOperatorActivity.this, "网络访问失败");
            }
        });
    }

    /*
        -----------------------------所有扫描枪扫描商品都调用这个进行后续业务
     */

    protected void getItemDetailByBarCode(String barcode) {
        // Looks up a scanned barcode and opens the item editor with "from" set to 0 to add a new
        // line, so the item comes back through onNewIntent.
        showProgress(true, "正在检索商品");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("barcode", barcode);
        getRequest(UrlConstance.URL_COMMODITYPURCHASE_GET_BY_BARCODE, params, new TypeToken<ServerResponse<CommodityPurchase>>() {
        }.getType(), null, new NetResponse<ServerResponse<CommodityPurchase>>() {
            @Override
            public void onCancel() {
                showProgress(false, null);
            }

            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SaleOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<CommodityPurchase> response) {
                showProgress(false, null);
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    CommodityPurchase commodity = response.getData();
                    Intent intent = new Intent(SaleOperatorActivity.this, SalesDetailOperatorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 0);
                    bundle.putString("order_type", AppConstance.orderTypeV.get(orderType_textview.getText().toString()));
                    bundle.putInt("commodityid", commodity.getGoodsId());
                    bundle.putString("commodityName", commodity.getCommodityname());
                    bundle.putString("barCode", commodity.getBarCode());
                    // The retail price is sent with three decimals, and a null product class is
                    // sent as -1, the same default onNewIntent uses.
                    bundle.putString("unitPrice", String.format("%.3f", commodity.getRetailPrice()));
                    bundle.putString("stock", String.valueOf(commodity.getStock()));
                    bundle.putString("loadability", commodity.getLoadability());
                    bundle.putString("texture", commodity.getTexture());
                    bundle.putString("unit", commodity.getUnit());
                    bundle.putString("position", commodity.getPosition());
                    bundle.putInt("productclassid", commodity.getProductclassid() == null ? -1 : commodity.getProductclassid());
                    bundle.putString("commodityurl", commodity.getCommodityurl());
                    bundle.putString("commodityRemark", commodity.getRemarks());
                    bundle.putString("type", commodity.getType());
                    bundle.putString("deliveryMark", commodity.getDeliveryMark());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SaleOperatorActivity.this, "网络访问失败");
            }
        });
    }
}
