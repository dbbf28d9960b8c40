/*
 * Builds a stock-in order (date, supplier, payment method and status, total, remarks, item list)
 * and posts it as JSON to an add URL, or to an update URL in edit mode. Item data arrives as
 * string extras in onNewIntent and is merged into purchaseList by barcode. After each add or
 * delete, the total field is recomputed as the sum of cost price times quantity. When the
 * launching extras mark an existing order, initPageData loads that order into the same fields and
 * list. Scans come from a broadcast receiver on PDA devices or a Bluetooth helper callback
 * otherwise, are active only between onResume and onPause, and open PurchaseOperatorActivity with
 * the barcode.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.PurchaseOperatorAdapter;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;
import cn.zaltavia.mclient.msaleapp.entity.MainPurchase;
import cn.zaltavia.mclient.msaleapp.entity.Purchase;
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
 * 入库主单
 */

public class MainPurchaseOperatorActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; the anonymous listeners use it to build dialogs and
     * intents.
     */
    Context mContext ;
    @BindView(R.id.purchasedate_textview)
    TextView purchasedate_textview;

    @BindView(R.id.supplieName_textview)
    TextView supplieName_textview;

    @BindView(R.id.paymentMethod_textview)
    TextView paymentMethod_textview;

    @BindView(R.id.paymentStatus_textview)
    TextView paymentStatus_textview;

    /**
     * Filled automatically with the item total, or left empty when that total is zero; the user
     * may still edit it, and getMainPurchase checks that it is present and a valid money string.
     */
    @BindView(R.id.amount_edittext)
    MoneyEditText amount_edittext;

    @BindView(R.id.remarks_edittext)
    EditText remarks_edittext;

    @BindView(R.id.purchase_list_line)
    View purchase_list_line;

    @BindView(R.id.purchase_list_size)
    TextView purchase_list_size;

    @BindView(R.id.purchase_list)
    ListViewInScrollView purchase_list;

    @BindView(R.id.save_btn)
    Button save_btn;

    //取消按钮
    @BindView(R.id.cancel_btn)
    Button cancel_btn;

    @BindView(R.id.add_purchase_btn)
    ImageButton add_purchase_btn;

    @BindView(R.id.payment_money_line)
    View payment_money_line;

    /**
     * Holds the paid-amount row, which is visible only while the selected payment status maps to
     * code "2".
     */
    @BindView(R.id.paymentmoney_ll)
    LinearLayout paymentmoney_ll;

    @BindView(R.id.paymentmoney_edittext)
    MoneyEditText paymentmoney_edittext;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Created in initData over purchaseList itself, so list changes appear only after
     * notifyDataSetChanged is called.
     */
    protected PurchaseOperatorAdapter purchaseOperatorAdapter;
    @BindView(R.id.toolbar_enter_ware)
    Toolbar toolbar_enter_ware;
    /**
     * The single list shared by the adapter, onNewIntent, the delete handler, the server load and
     * the request body; initData receives it as datas, so both names refer to the same object.
     */
    protected ArrayList<Purchase> purchaseList = new ArrayList<>();
    /**
     * Set from the supplier picker result or from a loaded order; it stays null until one of those
     * happens.
     */
    protected Integer supplierid;
    MainPurchase mainPurchase ;
    /**
     * Both are set by initPageData; isEdit selects the update URL and makes getMainPurchase copy
     * mainId into the request.
     */
    private boolean isEdit = false ;
    private int mainId ;
    /**
     * Holds the checked index for the payment-method dialog, where -1 means nothing is checked; it
     * is updated on selection and when a loaded order's method matches an entry.
     */
    final int[] selectedIndex = new int[]{-1};
    /**
     * Same role as selectedIndex, but for the payment-status dialog.
     */
    final int[] selectedpaymentStatusIndex = new int[]{-1};
    /**
     * Obtained in onResume only on non-PDA devices, so onPause guards against it being null.
     */
    HPRTHelper helper ;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_enter_ware);
        ButterKnife.bind(this);
        mContext = this;

        // initData must run before initPageData: the edit-mode load started there calls
        // notifyDataSetChanged on the adapter that initData creates.
        initToolbar();
        initEvent();
        initData(purchaseList);
        initPageData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code used when the supplier field opens
        // CustomerSelectSupplierActivity.
        if(requestCode==17){
            if (resultCode == RESULT_OK) {

                String supname = data.getStringExtra("supname");
                String supid = data.getStringExtra("supid");

                // Integer.parseInt needs supid to be a decimal integer string; otherwise it throws
                // NumberFormatException.
                supplierid=Integer.parseInt(supid);
                supplieName_textview.setText(supname);
                supplieName_textview.setError(null);
            }
        }
    }

    protected void initToolbar() {
        toolbar_enter_ware.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPurchaseOperatorActivity.this.finish();
            }
        });
    }

    private void initEvent(){
        purchasedate_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDlg();
            }
        });

        supplieName_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CustomerSelectSupplierActivity.class);
                startActivityForResult(intent, 17);
            }
        });
        // Dialog entries are display names; getMainPurchase turns the chosen text back into a code
        // through AppConstance.paymentTypeV.
        final String[] paymentTypeList = AppConstance.paymentType;
        paymentMethod_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setTitle("请选择支付方式")
                        .setSingleChoiceItems(paymentTypeList, selectedIndex[0], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Storing the index makes the dialog show the current choice
                                // checked when it is reopened.
                                selectedIndex[0] = which;
                                paymentMethod_textview.setText(paymentTypeList[which]);
                                paymentMethod_textview.setError(null);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        final String[] paymentStatusList = AppConstance.paymentStatus;
        paymentStatus_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setTitle("请选择支付状态")
                        .setSingleChoiceItems(paymentStatusList, selectedpaymentStatusIndex[0], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedpaymentStatusIndex[0] = which;
                                paymentStatus_textview.setText(paymentStatusList[which]);
                                // The chosen status name maps to a code; only code "2" shows the
                                // paid-amount row. Hiding the row keeps any typed value, but
                                // getMainPurchase reads it only for code "2".
                                if (AppConstance.paymentStatusV.get(paymentStatusList[which]).equals("2")){
                                    payment_money_line.setVisibility(View.VISIBLE);
                                    paymentmoney_ll.setVisibility(View.VISIBLE);
                                }else {
                                    payment_money_line.setVisibility(View.GONE);
                                    paymentmoney_ll.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // Asks for confirmation before finishing, so unsaved items are not dropped by a single
        // tap.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.progress_dialog);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog,null);
                TextView tv = dialogView.findViewById(R.id.dialog_title);
                tv.setText("确认取消吗?");
                final Button btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
                btn_sure.setText("确认");
                Button btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                btn_cancel.setText("取消");

                // setCancelable(false) blocks back and outside-touch dismissal, so only the two
                // custom buttons can close the dialog.
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                Window window = dialog.getWindow();
                // The custom layout is set after show() because AlertDialog installs its own
                // content when it is first shown, which would replace a view set earlier.
                window.setContentView(dialogView);

                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        MainPurchaseOperatorActivity.this.finish();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Same confirm-dialog pattern as cancel; only the confirm button reaches saveDataToServer,
        // which runs validation first.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.progress_dialog);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog,null);
                TextView tv = dialogView.findViewById(R.id.dialog_title);
                tv.setText("确认保存吗?");
                final Button btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
                btn_sure.setText("确认");
                Button btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                btn_cancel.setText("取消");

                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(dialogView);

                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveDataToServer();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Opens the commodity list with "to" set to "PurchaseOperator" in the extras.
        add_purchase_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CommodityPurchaseListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to","PurchaseOperator");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Long-press opens PurchaseOperatorActivity with no extras; returning true consumes the
        // event so the normal click does not also fire.
        add_purchase_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(MainPurchaseOperatorActivity.this,PurchaseOperatorActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the cancel button instead of closing the
        // screen directly.
        cancel_btn.callOnClick();
    }

    /**
     * 选择入库日期
     */
    protected void showDatePickDlg() {
        // The picker starts on the current day.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence +1; values are not zero-padded, and the
                // yyyy-MM-dd parser in getMainPurchase still accepts single-digit month and day
                // fields between the dashes.
                purchasedate_textview.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                purchasedate_textview.setError(null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.enter_ware_menu, menu);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each numeric extra goes through new BigDecimal(String), so quantity, safetyQuantity,
        // costPrice and retailPrice must be present and numeric, or the constructor throws.
        String commodityname = intent.getStringExtra("commodityname");
        String quantity = intent.getStringExtra("quantity");
        String safetyQuantity = intent.getStringExtra("safetyQuantity");
        String costPrice = intent.getStringExtra("costPrice");
        String retailPrice = intent.getStringExtra("retailPrice");
        String barCode = intent.getStringExtra("barCode");
        String remarks = intent.getStringExtra("remarks");
        String deliveryMark = intent.getStringExtra("deliveryMark");
        String commodityurl = intent.getStringExtra("commodityurl");
        String loadability   = intent.getStringExtra("loadability");
        String texture = intent.getStringExtra("texture");
        String unit = intent.getStringExtra("unit");
        String position = intent.getStringExtra("position");
        // Falls back to -1 when the sender gives no product class.
        Integer productclassid =intent.getIntExtra("productclassid",-1);
        String type =  intent.getStringExtra("type");
        // With fromActivity 0 the incoming quantity is added to the existing line; with any other
        // value, including the -1 default, it replaces it.
        int fromActivity = intent.getIntExtra("fromActivity",-1);
        int i;
        // Linear search by barcode; the first match is overwritten in place and break leaves i
        // below the size. Each existing item needs a non-null barcode because equals is called on
        // it.
        for (i = 0; i < purchaseList.size(); i++) {
            if (purchaseList.get(i).getBarCode().equals(barCode)) {
                purchaseList.get(i).setCommodityname(commodityname);
                // Example: an existing line has quantity 2 and the extra carries "3"; fromActivity
                // 0 gives 5, while any other value gives 3.
                if (fromActivity==0)
                    purchaseList.get(i).setQuantity(purchaseList.get(i).getQuantity().add(new BigDecimal(quantity)));
                else
                    purchaseList.get(i).setQuantity(new BigDecimal(quantity));
                purchaseList.get(i).setSafetyQuantity(new BigDecimal(safetyQuantity));
                purchaseList.get(i).setCostPrice(new BigDecimal(costPrice));
                purchaseList.get(i).setRetailPrice(new BigDecimal(retailPrice));
                // The per-line purchase sum is reset to zero here and on every entry path into the
                // list.
                purchaseList.get(i).setSumpurchaseprice(new BigDecimal(0));
                purchaseList.get(i).setRemarks(remarks);
                purchaseList.get(i).setCommodityurl(commodityurl);
                purchaseList.get(i).setDeliveryMark(deliveryMark);
                purchaseList.get(i).setLoadability(loadability);
                purchaseList.get(i).setTexture(texture);
                purchaseList.get(i).setUnit(unit);
                purchaseList.get(i).setPosition(position);
                purchaseList.get(i).setProductclassid(productclassid);
                purchaseList.get(i).setType(type);
                break;
            }
        }
        // i equals the size only when the loop ran to the end without a match, so an unknown
        // barcode is appended as a new line.
        if (i >= purchaseList.size()) {
            Purchase purchase = new Purchase();
            purchase.setCommodityname(commodityname);
            purchase.setBarCode(barCode);
            purchase.setQuantity(new BigDecimal(quantity));
            purchase.setSafetyQuantity(new BigDecimal(safetyQuantity));
            purchase.setCostPrice(new BigDecimal(costPrice));
            purchase.setRetailPrice(new BigDecimal(retailPrice));
            purchase.setSumpurchaseprice(new BigDecimal(0));
            purchase.setRemarks(remarks);
            purchase.setCommodityurl(commodityurl);
            purchase.setDeliveryMark(deliveryMark);
            purchase.setLoadability(loadability);
            purchase.setTexture(texture);
            purchase.setUnit(unit);
            purchase.setPosition(position);
            purchase.setProductclassid(productclassid);
            purchase.setType(type);
            purchaseList.add(purchase);
        }
        purchaseOperatorAdapter.notifyDataSetChanged();
        BigDecimal amount = new BigDecimal(0);
        for (Purchase purchase : purchaseList) {
            amount = amount.add(purchase.getCostPrice().multiply(purchase.getQuantity()));
        }
        // A zero total clears the field, so validation reports a missing amount instead of sending
        // 0.00.
        if (amount.compareTo(new BigDecimal("0")) == 0)
            amount_edittext.setText("");
        else
            amount_edittext.setText(String.format("%.2f", amount));
    }

    private void initData(final ArrayList<Purchase> datas) {
        // The adapter receives the application setting together with the shared list.
        purchaseOperatorAdapter = new PurchaseOperatorAdapter(this, datas, getBaseApplication().getSetting());

        // Computes the same cost-price-times-quantity sum as onNewIntent, so the total field
        // matches whatever the list holds at creation.
        BigDecimal amount = new BigDecimal(0);
        for (Purchase purchase : datas) {
            amount = amount.add(purchase.getCostPrice().multiply(purchase.getQuantity()));
        }
        if (amount.compareTo(new BigDecimal("0")) == 0)
            amount_edittext.setText("");
        else
            amount_edittext.setText(String.format("%.2f", amount));

        purchase_list.setAdapter(purchaseOperatorAdapter);
        // Deleting asks for confirmation first; the index i from the adapter is used only after
        // the user confirms.
        purchaseOperatorAdapter.setOnItemDeleteClickListener(new PurchaseOperatorAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(final int i) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.progress_dialog);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog,null);
                TextView tv = dialogView.findViewById(R.id.dialog_title);
                tv.setText("确认删除吗?");
                final Button btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
                btn_sure.setText("确认");
                Button btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                btn_cancel.setText("取消");

                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(dialogView);

                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // datas is purchaseList, so removing here also removes the line from the
                        // request that is later saved.
                        datas.remove(i);
                        purchaseOperatorAdapter.notifyDataSetChanged();
                        // Recomputing after removal keeps the total consistent; deleting the last
                        // line clears the field.
                        BigDecimal amount = new BigDecimal(0);
                        for (Purchase purchase : datas) {
                            amount = amount.add(purchase.getCostPrice().multiply(purchase.getQuantity()));
                        }

                        if (amount.compareTo(new BigDecimal("0")) == 0)
                            amount_edittext.setText("");
                        else
                            amount_edittext.setText(String.format("%.2f", amount));
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Tapping a line passes all its fields as strings to PurchaseOperatorActivity, with "from"
        // set to 1. BigDecimal values are sent through toString, for example "3.50".
        purchase_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityname", datas.get(i).getCommodityname());
                bundle.putString("deliveryMark", datas.get(i).getDeliveryMark());
                bundle.putString("barCode", datas.get(i).getBarCode());
                bundle.putString("quantity", datas.get(i).getQuantity().toString());
                bundle.putString("safetyQuantity", datas.get(i).getSafetyQuantity().toString());
                bundle.putString("costPrice", datas.get(i).getCostPrice().toString());
                bundle.putString("retailPrice", datas.get(i).getRetailPrice().toString());
                bundle.putString("remarks", datas.get(i).getRemarks());
                bundle.putString("loadability", datas.get(i).getLoadability());
                bundle.putString("texture", datas.get(i).getTexture());
                bundle.putString("unit", datas.get(i).getUnit());
                bundle.putString("position",datas.get(i).getPosition());
                // productclassid is passed only when present, because putInt takes a primitive and
                // unboxing a null would throw.
                if (datas.get(i).getProductclassid()!=null)
                    bundle.putInt("productclassid",datas.get(i).getProductclassid());
                bundle.putString("commodityurl", datas.get(i).getCommodityurl());
                bundle.putString("type",datas.get(i).getType());
                bundle.putInt("from", 1);
                Intent intent = new Intent(MainPurchaseOperatorActivity.this, PurchaseOperatorActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }

    /**
     * Validates fields in a fixed order. At the first failure it shows a toast, focuses the field
     * if there is one, and returns false. Otherwise it builds mainPurchase from the screen state
     * and returns true; saveDataToServer depends on that field being freshly built.
     */
    protected boolean getMainPurchase() {
        View focusView = null;
        boolean cancel = false;

        if (TextUtils.isEmpty(purchasedate_textview.getText())) {
            ToastUtils.showToast(this, "请选择日期");
            cancel = true;
            focusView = purchasedate_textview;
        } else if (TextUtils.isEmpty(supplieName_textview.getText().toString())) {
            ToastUtils.showToast(this, "请选择供应商");
            cancel = true;
            focusView = supplieName_textview;
        } else if (purchaseList == null || purchaseList.size() == 0){
            ToastUtils.showToast(this, "请添加入库信息");
            cancel = true;
        } else if (TextUtils.isEmpty(amount_edittext.getText())) {
            ToastUtils.showToast(this, "请输入总金额");
            cancel = true;
            focusView = amount_edittext;
        } else if(!StringUtil.isMoney(amount_edittext.getText().toString())){
            ToastUtils.showToast(this, "总金额的格式输入不正确");
            cancel = true;
            focusView = amount_edittext;
        }
        else if (TextUtils.isEmpty(paymentStatus_textview.getText())) {
            ToastUtils.showToast(this, "支付状态未选择");
            cancel = true;
            focusView = paymentStatus_textview;
        } else if (!"0".equals(AppConstance.paymentStatusV.get(paymentStatus_textview.getText().toString())) 
                && "点击选择".equals(paymentMethod_textview.getText())) {
            // Reached when the status code is anything other than "0" while the method text still
            // shows the "点击选择" placeholder, the same text getDataFromServer puts there when no
            // method is set.
            ToastUtils.showToast(this, "请选择支付方式");
            cancel = true;
            focusView = paymentMethod_textview;
        } else if (AppConstance.paymentStatusV.get(paymentStatus_textview.getText().toString()).equals("2")
                && TextUtils.isEmpty(paymentmoney_edittext.getText())) {
            // The paid-amount checks apply only for status code "2", the same code that shows the
            // paid-amount row.
            ToastUtils.showToast(this, "请输入支付金额");
            cancel = true;
            focusView = paymentmoney_edittext;
        }else if (AppConstance.paymentStatusV.get(paymentStatus_textview.getText().toString()).equals("2")&&
                !StringUtil.isMoney(paymentmoney_edittext.getText().toString())) {
            ToastUtils.showToast(this, "支付金额的格式输入不正确");
            cancel = true;
            focusView = paymentmoney_edittext;
        }else if (AppConstance.paymentStatusV.get(paymentStatus_textview.getText().toString()).equals("2")&&
                (Float.valueOf(paymentmoney_edittext.getText().toString()) >= Float.valueOf(amount_edittext.getText().toString()))){
            // The paid amount must be strictly below the total, compared as floats. Example: with
            // a total of 100.00, a payment of 100 is rejected and 60 passes.
            ToastUtils.showToast(this, "支付金额不能大于等于总金额");
            cancel = true;
            focusView = paymentmoney_edittext;
        }
        // Only the first failing check is reported, because the chain is else-if.
        if (cancel) {
            // There was an error; focus the first form field with an error.
            if (focusView != null) focusView.requestFocus();
            return false;
        }
        // If parsing throws ParseException, purchasedate stays null and is sent as null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date purchasedate = null;
        try {
            purchasedate = simpleDateFormat.parse(purchasedate_textview.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Safe to parse here because the total already passed StringUtil.isMoney.
        BigDecimal amount = new BigDecimal(amount_edittext.getText().toString());

        String remarks = remarks_edittext.getText().toString();
        
        mainPurchase = new MainPurchase();
        mainPurchase.setSupplierid(supplierid);
        mainPurchase.setAmount(amount);
        mainPurchase.setPurchasedate(purchasedate);
        // Display names are turned back into codes for the request.
        String paymentStatus = AppConstance.paymentStatusV.get(paymentStatus_textview.getText().toString());
        mainPurchase.setPaymentStatus(paymentStatus);
        String paymentMethod = AppConstance.paymentTypeV.get(paymentMethod_textview.getText().toString());
        mainPurchase.setPaymentMethod(paymentMethod);
        // The paid amount is set only for status "2"; for other statuses the field is left unset
        // on the new object.
        if ("2".equals(paymentStatus) && !TextUtils.isEmpty(paymentmoney_edittext.getText().toString())){
            BigDecimal paymentmoney  = new BigDecimal(paymentmoney_edittext.getText().toString());
            mainPurchase.setPaymentmoney(paymentmoney);
        }
        mainPurchase.setRemarks(remarks);
        // Passes the live list, so later edits to purchaseList would change this object until it
        // is serialized.
        mainPurchase.setPurchaseItems(purchaseList);
        // mainid is set only in edit mode, together with the update URL chosen in
        // saveDataToServer.
        if (isEdit)
            mainPurchase.setMainid(mainId);
        return true;
    }

    /**
     * 保存数据至服务器
     */
    private void saveDataToServer() {
        // When validation fails, the method does nothing further; getMainPurchase has already
        // shown the reason.
        if (getMainPurchase()) {
            showProgress(true, "保存中...");
            // Serializes the object that getMainPurchase just built.
            String params = GsonManager.getInstance().toJson(mainPurchase, MainPurchase.class);
            String url ;
            // isEdit picks between the update and add endpoints; the body has the same shape in
            // both cases.
            if (isEdit){
                url = UrlConstance.URL_MAINPURCHASE_UPDATE;
            }
            else{
                url = UrlConstance.URL_MAINPURCHASE_ADD;
            }
            postJsonRequest(url, params, new TypeToken<ServerResponse<String>>() {
                    }.getType(), null, new NetResponse<ServerResponse<String>>() {
                        @Override
                        public void onFailure(IOException e) {
                            // Every completion path except onCancel hides the progress dialog
                            // first.
                            showProgress(false, null);
                            ToastUtils.showToast(MainPurchaseOperatorActivity.this, "网络访问异常");
                        }

                        @Override
                        public void onResponse(ServerResponse<String> response) {
                            showProgress(false, null);
                            // Any non-zero status shows the server message; status 10 also calls
                            // backToLogin.
                            if (response.getStatus() != 0) {
                                ToastUtils.showToast(mContext, response.getMsg());
                                if (response.getStatus() == 10) {
                                    backToLogin();
                                }
                            } else {
                                // After a successful edit, the list screen is brought back with
                                // reload "1" instead of simply finishing this screen.
                                if (isEdit){
                                    ToastUtils.showToast(MainPurchaseOperatorActivity.this, "修改入库成功");
                                    Intent i = new Intent(MainPurchaseOperatorActivity.this,MainPurchaseListActivity.class);
                                    i.putExtra("reload","1");
                                    // CLEAR_TOP with SINGLE_TOP removes activities above an
                                    // existing MainPurchaseListActivity and hands it this intent
                                    // through onNewIntent instead of creating a new instance.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(i);
                                }
                                else {
                                    ToastUtils.showToast(MainPurchaseOperatorActivity.this, "添加入库成功");
                                    // After a successful add, closing this screen returns to
                                    // whatever launched it.
                                    MainPurchaseOperatorActivity.this.finish();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            showProgress(false, null);
                            ToastUtils.showToast(MainPurchaseOperatorActivity.this, "网络访问失败");
                        }

                        @Override
                        public void onCancel() {

                        }
                    }

            );
        }
    }

    /**
     * Listens for the scan-result broadcast; it is registered only on PDA devices, in onResume.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ScanManager.ACTION_SEND_SCAN_RESULT);
        registerReceiver(mResultReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * the catch lets onPause call this at any time.
     */
    private void unRegisterReceiver() {
        try {
            unregisterReceiver(mResultReceiver);
        } catch (Exception e) {

        }
    }



    /**
     * Handles PDA scan broadcasts. The first barcode's bytes are decoded as GBK; an empty result
     * shows a toast, otherwise PurchaseOperatorActivity opens with the code under "barcode".
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ScanManager.ACTION_SEND_SCAN_RESULT.equals(action)) {

                byte[] barcode1 = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES);
                byte[] barcode2 = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_TWO_BYTES);
                try {
                    String barcode1Str = null;
                    // A missing first barcode is normalized to "" so the emptiness check below
                    // covers both null and empty.
                    if (barcode1 != null)
                        barcode1Str = new String(barcode1, "GBK");
                    if (barcode2 != null)
                        new String(barcode2, "GBK");
                    if (barcode1Str == null) barcode1Str = "";
                    if (TextUtils.isEmpty(barcode1Str)) {
                        ToastUtils.showToast(MainPurchaseOperatorActivity.this,"无法识别扫描信息");
                        return;
                    }
                    Intent i = new Intent(MainPurchaseOperatorActivity.this,PurchaseOperatorActivity.class);
                    Bundle b = new Bundle();
                    b.putString("barcode",barcode1Str);
                    i.putExtras(b);
                    startActivity(i);
                } catch (Exception e) {
                    // Catches UnsupportedEncodingException from the GBK decoding, among others; it
                    // is logged and the scan is dropped.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning is wired up here, so scans act only while this screen is in the foreground.
        if (getBaseApplication().isRunningOnPDA()) {
            registerReceiver();
        }
        else {
            helper = HPRTHelper.getHPRTHelper(getBaseApplication());
            // When cleanTemporarilySaveData returns false, a scanner-connection failure toast is
            // shown, but the callback is still registered below.
            if (!helper.cleanTemporarilySaveData()) {
                ToastUtils.showToast(MainPurchaseOperatorActivity.this, "扫描枪连接失败");
            }
            try {
                // Each Bluetooth scan arrives here as raw bytes and is handled like a PDA scan:
                // empty data shows a toast, otherwise PurchaseOperatorActivity opens with the
                // barcode.
                helper.getGattData(new HPRTHelper.onGattdata() {
                    @Override
                    public void getdata(byte[] data) {
                        Intent i = new Intent(MainPurchaseOperatorActivity.this,PurchaseOperatorActivity.class);
                        Bundle b = new Bundle();
                        String barcode =  StringUtil.byteASCIIstr(data);
                        if(StringUtil.isEmpty(barcode)){
                            ToastUtils.showToast(MainPurchaseOperatorActivity.this,"无法识别扫描信息");
                            return;
                        }
                        // Keeps at most the first 12 characters. Example: "1234567890123" becomes
                        // "123456789012", while shorter codes pass through unchanged.
                        barcode = barcode.length()>12?barcode.substring(0,12):barcode;
                        b.putString("barcode",barcode);
                        i.putExtras(b);
                        startActivity(i);
                    }
                });
            } catch (Exception e) {

            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the PDA branch unregisters the receiver, and the other branch replaces
        // the callback.
        if (getBaseApplication().isRunningOnPDA()) {
            unRegisterReceiver();
        }
        else {
            if (helper != null)
                try {
                    // Installs a do-nothing callback so Bluetooth scans received while paused do
                    // not open PurchaseOperatorActivity.
                    helper.getGattData(new HPRTHelper.onGattdata() {
                        @Override
                        public void getdata(byte[] data) {

                        }
                    });
                } catch (Exception e) {

                }
        }
    }


    protected void initPageData() {
        // getExtras returns null when the intent has no extras, which makes b.getInt throw.
        Bundle b = getIntent().getExtras();
        try{
            // Edit mode depends only on whether getInt throws. A null bundle leaves add mode; any
            // non-null bundle turns on edit mode, with mainId 0 when "position" is absent.
            mainId = b.getInt("position");
            isEdit = true;
        }catch (Exception e){
            isEdit = false;
        }
        if (isEdit){
            // The load runs asynchronously; its callback fills the fields and list after onCreate
            // has returned.
            getDataFromServer();
            toolbar_title.setText("编辑入库");
        }
        else{
            toolbar_title.setText("商品入库");
        }
    }

    /**
     * Fetches the order with mainId as the "id" query parameter and copies it into the form. On a
     * non-zero status it shows the message, and status 10 also calls backToLogin.
     */
    private void getDataFromServer(){
        showProgress(true, "加载中...");
        String url = UrlConstance.URL_MAINPURCHASE_GET_BYMAINID;
        HashMap<String,String> params = new HashMap<>();
        params.put("id",String.valueOf(mainId));
        getRequest(url, params, new TypeToken<ServerResponse<MainPurchase>>() {

        }.getType(), null, new NetResponse<ServerResponse<MainPurchase>>() {

            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(MainPurchaseOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<MainPurchase> response) {

                showProgress(false, null);
                if (response.getStatus() == 0) {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Formats the date as yyyy-MM-dd, the same pattern getMainPurchase parses on
                    // save.
                    purchasedate_textview.setText(simpleDateFormat.format(response.getData().getPurchasedate()));

                    // Maps the stored code back to a display name through paymentTypeC; an unknown
                    // or empty code shows the "点击选择" placeholder.
                    String paymentMethod = AppConstance.paymentTypeC.get(response.getData().getPaymentMethod());
                    if (TextUtils.isEmpty(paymentMethod))
                        paymentMethod = "点击选择";
                    paymentMethod_textview.setText(paymentMethod);
                    // Syncs the dialog's checked index with the loaded method; if no name matches,
                    // it stays -1.
                    for (int i = 0 ; i < AppConstance.paymentType.length ; i++){
                        if (AppConstance.paymentType[i].equals(paymentMethod)){
                            selectedIndex[0] = i;
                            break;
                        }
                    }
                    supplieName_textview.setText(response.getData().getSupplierName());
                    supplierid = response.getData().getSupplierid();
                    String paymentStatus = AppConstance.paymentStatusC.get(response.getData().getPaymentStatus());
                    paymentStatus_textview.setText(paymentStatus);
                    // Same sync for the status dialog, so reopening it shows the loaded status
                    // checked.
                    for (int i = 0 ; i < AppConstance.paymentStatus.length ; i++){
                        if (AppConstance.paymentStatus[i].equals(paymentStatus)){
                            selectedpaymentStatusIndex[0] = i;
                            break;
                        }
                    }
                    // For status "2", the paid amount is shown with two decimals and its row is
                    // made visible, matching what the status dialog would do.
                    if ("2".equals(response.getData().getPaymentStatus())){
                        paymentmoney_edittext.setText(String.format("%.2f", response.getData().getPaymentmoney()));
                        paymentmoney_edittext.setVisibility(View.VISIBLE);
                        payment_money_line.setVisibility(View.VISIBLE);
                        paymentmoney_ll.setVisibility(View.VISIBLE);
                    }
                    // Shows the stored total as sent by the server; it is not recomputed from the
                    // items here, and a zero total leaves the field empty.
                    if (response.getData().getAmount().compareTo(new BigDecimal("0")) == 0)
                        amount_edittext.setText("");
                    else
                        amount_edittext.setText(String.format("%.2f", response.getData().getAmount()));


                    remarks_edittext.setText(response.getData().getRemarks());

                    // Loaded items are appended to the shared list with their purchase sum reset
                    // to zero, the same as lines added through onNewIntent.
                    for (Purchase purchase: response.getData().getPurchaseItems()){
                        purchase.setSumpurchaseprice(new BigDecimal("0"));
                        purchaseList.add(purchase);
                    }

                    // Refreshes the list view once, after all items have been appended.
                    purchaseOperatorAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10)
                        backToLogin();
                }

            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(MainPurchaseOperatorActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
