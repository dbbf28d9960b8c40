/*
 * Displays one sales order, fetched by the oId extra, and lets the user act on it according to its
 * source and status. onCreate binds the views and calls getOrderInfoFromServer. A successful reply
 * stores the order in sale through initViewData, which picks the visible rows and buttons, and
 * then getDataFromServer loads the customer address and phone that printing uses. Each action
 * button posts the order code to its own endpoint and, on status 0, returns to SaleListActivity
 * with a refresh extra. Printing builds an OrderBill in printPurcase and raises beginPrint, so
 * BluetoothController's callbacks either print or open a device picker; tracking numbers come from
 * a PDA scan broadcast or an HPRTHelper callback.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.SalesDetailsListAdapter;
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
import cn.zaltavia.mclient.msaleapp.entity.Customer;
import cn.zaltavia.mclient.msaleapp.entity.CustomerAddress;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleDetailActivity extends BluetoothActivity implements BluetoothController.PrinterInterface {

    /**
     *      返回按钮
     */
    @BindView(R.id.back_btn)
    Button back_btn;
    /**
     *      订单编号
     */
    @BindView(R.id.ordercode_textview)
    TextView ordercode_textview;
    /**
     *      创建日期
     */
    @BindView(R.id.createdate_textview)
    TextView createdate_textview;

    /**
     * Hidden together with operateName_line when the order's source is "1"; for other sources it
     * shows the operator name set in initViewData.
     */
    @BindView(R.id.operateName_ll)
    LinearLayout operateName_ll;
    @BindView(R.id.operateName_line)
    View operateName_line;
    /**
     *      经办人
     */
    @BindView(R.id.operateName_textview)
    TextView operateName_textview;
    /**
     *      客户名称
     */
    @BindView(R.id.customerName_textview)
    TextView customerName_textview;
    /**
     *      订单类型
     */
    @BindView(R.id.orderType_textview)
    TextView orderType_textview;
    /**
     *      订单状态
     */
    @BindView(R.id.orderStatus_textview)
    TextView orderStatus_textview;

    /**
     *      商品列表
     */
    @BindView(R.id.salesDetailsList_listview)
    ListViewInScrollView salesDetailsList_listview;
    /**
     *      商品总数量
     */
    @BindView(R.id.salesDetails_count_textview)
    TextView salesDetails_count_textview;

    /**
     *      订单应付金额
     */
    @BindView(R.id.amountPayable_textview)
    TextView amountPayable_textview;

    /**
     *      金额
     */
    @BindView(R.id.amount_textview)
    TextView amount_textview;

    /**
     *      付款方式1
     */
    @BindView(R.id.paymentone_textview)
    TextView paymentone_textview;
    /**
     *      付款方式2
     */
    @BindView(R.id.paymenttwo_textview)
    TextView paymenttwo_textview;

    /**
     *      回款方式
     */
    @BindView(R.id.paymentMode_textview)
    TextView paymentMode_textview;
    /**
     *      回款日期
     */
    @BindView(R.id.paymentdate_textview)
    TextView paymentdate_textview;
    /**
     *      回款金额
     */
    @BindView(R.id.paymentAmount_textview)
    TextView paymentAmount_textview;
    /**
     *      支付方式1金额
     */
    @BindView(R.id.oneAmount_textview)
    TextView oneAmount_textview;
    /**
     *      支付方式2金额
     */
    @BindView(R.id.twoAmount_textview)
    TextView twoAmount_textview;

    /**
     * Hidden, with returnDate_view, for source "1" orders; for other sources the row keeps its
     * layout visibility and its text is filled only when a return date exists.
     */
    @BindView(R.id.returnDate_ll)
    LinearLayout returnDate_ll;
    @BindView(R.id.returnDate_view)
    View returnDate_view;
    /**
     *      退款日期
     */
    @BindView(R.id.returnDate_textview)
    TextView returnDate_textview;
    /**
     * Made visible only for source "1" orders, and its text then becomes the print date of the
     * bill instead of createdate_textview.
     */
    @BindView(R.id.createTime_ll)
    LinearLayout createTime_ll;
    /**
     *      下单日期
     */
    @BindView(R.id.createTime_textview)
    TextView createTime_textview;

    /**
     * Shown only for source "1" orders of order type "1", where the phone comes from the order's
     * JSON address; printPurcase reads phone_textview for such orders.
     */
    @BindView(R.id.phone_ll)
    LinearLayout phone_ll;
    /**
     *      联系电话
     */
    @BindView(R.id.phone_textview)
    TextView phone_textview;
    /**
     *      邮编
     */
    @BindView(R.id.postalcode_textview)
    TextView postalcode_textview;
    /**
     * Shown with zone_ll under the same source "1", order type "1" condition, when the address
     * JSON is parsed.
     */
    @BindView(R.id.zone_line)
    View zone_line;
    @BindView(R.id.zone_ll)
    LinearLayout zone_ll;
    /**
     *      详细地址
     */
    @BindView(R.id.zone_textview)
    TextView zone_textview;

    /**
     * Hidden for source "1" orders, which show createTime_ll with a full time stamp instead.
     */
    @BindView(R.id.createdate_ll)
    LinearLayout createdate_ll;
    /**
     * Hidden for source "1" orders together with both payment-method rows; these orders show
     * carriage_ll instead.
     */
    @BindView(R.id.amount_ll)
    LinearLayout amount_ll;
    @BindView(R.id.amount_line) View amount_line;
        /**
     *      支付方式一
     */
    @BindView(R.id.paymentone_area_ll)
    LinearLayout paymentone_area_ll;
    /**
     *      支付方式二
     */
    @BindView(R.id.paymenttwo_area_ll)
    LinearLayout paymenttwo_area_ll;

    /**
     *      运费
     */
    @BindView(R.id.carriage_textview)
    TextView carriage_textview;
    /**
     *      订单金额
     */
    @BindView(R.id.amountPayable_edittext)
    MoneyEditText amountPayable_edittext;
    /**
     *      快递单号
     */
    @BindView(R.id.trackingNumber_textview)
    TextView trackingNumber_textview;
    /**
     *      快递公司
     */
    @BindView(R.id.trackingCompany_textview)
    TextView trackingCompany_textview;

    /**
     * Made visible only for source "1" orders, showing the carriage formatted to two decimals.
     */
    @BindView(R.id.carriage_ll)
    LinearLayout carriage_ll;
    /**
     * Read-only tracking company and number, shown for source "1" orders whose status is not "6"
     * and that already have a tracking number.
     */
    @BindView(R.id.tracking_detail_area)
    LinearLayout tracking_detail_area;
    /**
     * Editable tracking inputs, shown only in status "6", where fahuo_btn sends them to the
     * server.
     */
    @BindView(R.id.tracking_edit_area)
    LinearLayout tracking_edit_area;

    /**
     *      订单备注
     */
    @BindView(R.id.remarks_textview)
    TextView remarks_textview;

    /**
     * Hosts the menu whose items start printing, and its navigation icon closes the screen.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     *      编辑订单
     */
    @BindView(R.id.edit_btn)
    Button edit_btn;

    /**
     *      退款按钮
     */
    @BindView(R.id.refund_btn)
    Button refund_btn;
    /**
     *      收款按钮
     */
    @BindView(R.id.pay_btn)
    Button pay_btn;
    /**
     *      发货按钮
     */
    @BindView(R.id.fahuo_btn)
    Button fahuo_btn;
    /**
     * Shown for statuses "5" and "9" of source "1" orders; it posts the typed
     * amountPayable_edittext value as the new payable amount.
     */
    @BindView(R.id.xiugaiqian_btn)
    Button xiugaiqian_btn;
    /**
     * Shown only in status "9"; it sends the amount typed in amountPayable_edittext to the
     * agree-refund endpoint.
     */
    @BindView(R.id.agreeatuihuo_btn)
    Button agreeatuihuo_btn;
    /**
     * Shown only in status "10"; it posts just the order code to the confirm-receipt endpoint.
     */
    @BindView(R.id.receivetuihuo_btn)
    Button receivetuihuo_btn;
    /**
     * Shown only in status "11"; it posts just the order code to the refund-again endpoint.
     */
    @BindView(R.id.refundAgain_btn)
    Button refundAgain_btn;

    /**
     * Shown only in status "9"; it posts the order code to the close-order endpoint.
     */
    @BindView(R.id.closeSale_btn)
    Button closeSale_btn;

    /**
     * Payment-mode block, made visible only when the order has a non-empty payment mode; it then
     * shows mode, date and amount.
     */
    @BindView(R.id.form6)
    LinearLayout form6;

    /**
     * Filled either by the PDA scan broadcast or by the HPRTHelper callback, and read by fahuo_btn
     * as the tracking number.
     */
    @BindView(R.id.trackingNumber_edittext)
    MoneyEditText trackingNumber_edittext;
    /**
     * Filled from the company picker opened by add_trackingCompany_btn, and read by fahuo_btn.
     */
    @BindView(R.id.trackingCompany_edittext)
    MoneyEditText trackingCompany_edittext;
    /**
     * Opens a single-choice list of AppConstance.trackingCompanyList; its listener is set only for
     * status "6" orders.
     */
    @BindView(R.id.add_trackingCompany_btn)
    ImageButton add_trackingCompany_btn;


    /**
     * Null until the order reply arrives. Button handlers dereference it without a check, so they
     * rely on their buttons being made visible only by initViewData.
     */
    private Sale sale;
    private Integer customerid = -1;

    /**
     * Starts empty and is replaced by the order's item list in initViewData, so it can become null
     * if the order has no items; printPurcase checks for that.
     */
    protected List<SalesDetails> mDatas = new ArrayList<SalesDetails>();

    /**
     * Order code from the launching intent, sent as "ordercode" by every request and shown as the
     * order number.
     */
    private int oId;

    private SalesDetailsListAdapter mAdapter;
    private Context mContext;

    /**
     * Device picker built anew by each searchDeviceOrOpenBluetooth call.
     */
    private AlertDialog bluetoothDialog;
    /**
     * Device list for the picker, created lazily either by btFoundDevice or by
     * searchDeviceOrOpenBluetooth, and cleared before each new search and after a device is
     * chosen.
     */
    private SearchBleAdapter searchBleAdapter;

    /**
     * Set by printPurcase before beginPrint is raised, so printOrderBill, which runs only while
     * beginPrint is true, has a bill to print.
     */
    private OrderBill bill;
    private BluetoothController bluetoothController;

    /**
     * Print-request flag. printPurcase sets it, onStart and onResume clear it, and every Bluetooth
     * callback that could show a toast, open the picker or print first checks it, so Bluetooth
     * events outside a print request stay silent.
     */
    private boolean beginPrint;

    /** 系统蓝牙管理 */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * A one-element array so the anonymous picker listener can update it while the field stays
     * final. It remembers the last chosen company, so the picker reopens with that row checked.
     */
    private final int[] trackingCompanyIndex = {0};
    /**
     * Shared by the pay and refund dialogs and payOrder. Slot 0 holds the payment-type code chosen
     * in the radio group, and slot 1 holds the chosen date as yyyy-MM-dd.
     */
    private final String[] selectedPaymentType = {"", ""};


    /**
     * Customer address and phone from getDataFromServer; printPurcase uses them for orders whose
     * source is not "1".
     */
    private String customAddr, customNumber;
    /**
     * Request code passed to requestPermissions in printPurcase and matched in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_COARSE_LOCATION = 2817 ;

    /**
     * Assigned only in the status "6" branch on devices that are not PDAs, so onResume and onPause
     * skip the scan gun when it is null.
     */
    HPRTHelper helper;
    // The gun's callback for the tracking number; onPause swaps in an empty one, onResume puts this back.
    private HPRTHelper.onGattdata gattData;

    /**
     * Runs the ten-second discovery check for the device picker; the same runnable is removed on
     * dismiss, on selection and in onPause.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before initToolbar or initView touch any
        // bound view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_disp);
        ButterKnife.bind(this);

        mContext = this;

        initToolbar();

        // Without extras there is no order code, so the screen shows a toast and closes instead of
        // loading.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oId = bundle.getInt("oId");

            initView(oId);
            // Starts the request chain: the order reply fills the views and then triggers the
            // customer request.
            getOrderInfoFromServer(oId);
        } else {
            ToastUtils.showToast(mContext, "获取数据失败");
            finish();
        }

        // Created after the order request has started. It only matters once printPurcase calls
        // init on it, and its callbacks arrive in this activity through setPrinterInterface.
        bluetoothController = new BluetoothController(this);
        bluetoothController.setPrinterInterface(this);
    }

    protected void initToolbar() {
        toolbar.inflateMenu(R.menu.add_order_info_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item prints, because the item id is not checked; both flags are
                // passed as false.
                printPurcase(false,false);
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     *  打印
     */
    private void printPurcase(final boolean bPreview, final boolean bForce) {
        // The menu can be tapped before the order reply arrives; without sale there is nothing to
        // print.
        if (sale == null)
            return;

        // A fresh bill per tap keeps goodsInfos from collecting lines from earlier prints.
        bill = new OrderBill();
        bill.userName = StringUtil.replaceBlank(getBaseApplication().getUserName());
        bill.ordercode = StringUtil.replaceBlank(ordercode_textview.getText().toString());
        // Source "1" orders hide createdate_ll and show the full create time, so the bill takes
        // its date from whichever row is in use.
        if (!"1".equals(sale.getFrom())) {
            bill.createdate = StringUtil.replaceBlank(createdate_textview.getText().toString());
        } else {
            bill.createdate = StringUtil.replaceBlank(createTime_textview.getText().toString());
        }
        // orderTypeV maps the displayed label back to its code, the reverse of the orderTypeC
        // lookup that produced the label in initViewData.
        bill.orderType = AppConstance.orderTypeV.get(orderType_textview.getText().toString());

        BigDecimal amountTotal = new BigDecimal("0");

        // Line numbers start at 1 through the pre-increment, and amountTotal sums unit price times
        // quantity for every item.
        if (mDatas != null && mDatas.size() > 0) {
            int i = 0;
            for (SalesDetails details : mDatas) {
                GoodsInfo goodsInfo = new GoodsInfo();
                goodsInfo.no = String.valueOf(++i);
                goodsInfo.commodityName = StringUtil.replaceBlank(details.getCommodityName());
                goodsInfo.barcode = StringUtil.replaceBlank(details.getBarCode());
                // Formats to three decimals and then drops at most one trailing zero: 12.5 becomes
                // "12.500" and then "12.50", while 12.345 stays "12.345".
                goodsInfo.unitPrice = StringUtil.replaceBlank(String.format("%.3f", details.getUnitPrice()));
                if (goodsInfo.unitPrice.endsWith("0")) {
                    goodsInfo.unitPrice = goodsInfo.unitPrice.substring(0, goodsInfo.unitPrice.length()-1);
                }
                // Whole quantities lose their decimals: 3 becomes "3.00" and then "3", while 2.5
                // stays "2.50".
                goodsInfo.quantity = StringUtil.replaceBlank(String.format("%.2f", details.getQuantity()).replace(".00", ""));
                // Line price is unit price times quantity, trimmed like the unit price: 12.5 × 2
                // gives "25.000" and then "25.00".
                goodsInfo.price = StringUtil.replaceBlank(String.format("%.3f", details.getUnitPrice().multiply(details.getQuantity())));
                if (goodsInfo.price.endsWith("0")) {
                    goodsInfo.price = goodsInfo.price.substring(0, goodsInfo.price.length()-1);
                }
                amountTotal = amountTotal.add(details.getUnitPrice().multiply(details.getQuantity()));
                goodsInfo.loadability = StringUtil.replaceBlank(details.getLoadability());
                goodsInfo.texture = StringUtil.replaceBlank(details.getTexture());
                goodsInfo.unit = StringUtil.replaceBlank(details.getUnit());
                goodsInfo.position = StringUtil.replaceBlank(details.getPosition());
                goodsInfo.commodity_remark = StringUtil.replaceBlank(details.getCommodityRemark());
                goodsInfo.deliveryMark = StringUtil.replaceBlank(details.getDeliveryMark() == null ? "" : details.getDeliveryMark());

                bill.goodsInfos.add(goodsInfo);
            }
        }
        // summary is the server's payable amount, while account is the sum of the line prices
        // computed above, so the two can differ, for example through carriage.
        bill.summary = String.format("%.2f", sale.getAmountPayable());
        bill.account = String.format("%.2f", amountTotal);

        bill.formatedAmount = "";

        // For orders whose source is not "1", the paid figure adds each filled payment slot. For
        // example, oneAmount 50 plus paymentAmount 30, with paymenttwo empty, gives "80.00"
        // followed by the two labelled parts in parentheses.
        if (!"1".equals(sale.getFrom())) {
            BigDecimal paid = new BigDecimal("0");

            StringBuffer payments = new StringBuffer();
            if (!StringUtil.isEmpty(sale.getPaymentone())) {
                paid = paid.add(sale.getOneAmount());

                payments.append("支付1:"+AppConstance.paymentTypeC.get(sale.getPaymentone())+"("+String.format("%.2f", sale.getOneAmount())+"元) ");
            }
            if (!StringUtil.isEmpty(sale.getPaymenttwo())) {
                paid = paid.add(sale.getTwoAmount());

                payments.append("支付2:"+AppConstance.paymentTypeC.get(sale.getPaymenttwo())+"("+String.format("%.2f", sale.getTwoAmount())+"元) ");
            }
            if (!StringUtil.isEmpty(sale.getPaymentMode())) {
                paid = paid.add(sale.getPaymentAmount());

                payments.append("回款:"+AppConstance.paymentTypeC.get(sale.getPaymentMode())+"("+String.format("%.2f", sale.getPaymentAmount())+"元) ");
            }

            bill.formatedAmount = String.format("%.2f", paid) + "(" + payments.toString() + ")";
        } else {
            // Source "1" orders have no payment slots on screen, so the printed paid figure is
            // just the payable summary.
            bill.formatedAmount = bill.summary;
        }
        bill.remarks = StringUtil.replaceBlank(sale.getRemarks() == null ? "" : sale.getRemarks());
        bill.customer = StringUtil.replaceBlank(customerName_textview.getText().toString());

        // Orders whose source is not "1" print the customer record from getDataFromServer; source
        // "1" orders print the address and phone parsed into the views. Null values become empty
        // strings before blanks are stripped.
        if (!"1".equals(sale.getFrom())) {
            bill.customAddr = StringUtil.replaceBlank(customAddr == null ? "" : customAddr);
            bill.customNumber = StringUtil.replaceBlank(customNumber == null ? "" : customNumber);
        } else {
            bill.customAddr = StringUtil.replaceBlank(zone_textview.getText() == null ? "" : zone_textview.getText().toString());
            bill.customNumber = StringUtil.replaceBlank(phone_textview.getText() == null ? "" : phone_textview.getText().toString());
        }
        bill.address = getBaseApplication().getUserInfo();

        // Each print setting becomes 1 or 0 on the bill, and the printing code reads these values
        // to decide which columns and parts to print.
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

        // The flag must be raised before init, because the callbacks it can trigger, such as
        // BT_Bind, print only while beginPrint is true.
        beginPrint = true;
        bluetoothAdapter = bluetoothController.init();

        // From Android M on, Bluetooth discovery results need location permission at runtime, so
        // it is requested here if it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                               PERMISSION_REQUEST_COARSE_LOCATION);
                    }
                }
    }

    protected void initView(int oId) {
            // The order number shown, and later printed, is the oId from the intent; initViewData
            // does not overwrite it.
            ordercode_textview.setText(oId + "");

            initEvent();
    }

    /**
     * Registers every button once, before the order is known; initViewData later decides which
     * buttons are visible for the loaded source and status.
     */
    protected void initEvent() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order code, from = 1 and the displayed customer name to the edit
                // screen, and closes this one so returning does not show stale data.
                Intent intent = new Intent(mContext, SaleOperatorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("oId", oId);
                bundle.putInt("from", 1);
                bundle.putString("cusname", customerName_textview.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });


        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the collect-payment dialog from custom_warehouse_dialog; the refund
                // button below builds the same dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final View dialog_view = inflater.inflate(R.layout.custom_warehouse_dialog, null);

                final TextView tvContent = dialog_view.findViewById(R.id.dialog_title);
                final TextView tvDate = dialog_view.findViewById(R.id.dialog_title2);
                TextView tvTitle = dialog_view.findViewById(R.id.dialog_subtitle);
                TextView tvDateTitle = dialog_view.findViewById(R.id.dialog_subtitle2);
                RadioGroup rg = dialog_view.findViewById(R.id.radio_group);

                // Clears the previous choice so the confirm check cannot pass on a type picked in
                // an earlier dialog.
                selectedPaymentType[0] = "";
                for (String strType : AppConstance.paymentType) {
                    // Creates one radio button for each label in AppConstance.paymentType.
                    RadioButton radioButton = new RadioButton(mContext, null, R.style.radiobutton_style);
                    radioButton.setText(strType);
                    radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                    radioButton.setPadding(10, 5, 10, 5);
                    rg.addView(radioButton);
                    radioButton.setClickable(true);

                    // getLayoutParams is non-null only after addView, and RadioGroup's params
                    // extend LinearLayout's, so the cast works and the margins can be set.
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    params.setMargins(25, 0, 25, 0);
                    radioButton.setLayoutParams(params);
                }


                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = dialog_view.findViewById(checkedId);
                        // Stores the code for the checked label by looking it up in paymentTypeV,
                        // not the label itself.
                        selectedPaymentType[0] = AppConstance.paymentTypeV.get(rb.getText().toString());
                    }
                });

                // Amount shown in the prompt. Status "2" uses the full payable; status "4"
                // subtracts what is already paid, so payable 100 with paymentAmount 20, oneAmount
                // 30 and twoAmount null gives 50.00; any other status gives 0.
                BigDecimal payMoney;
                if ("2".equals(sale.getOrderStatus())) {
                    payMoney = sale.getAmountPayable();
                } else if ("4".equals(sale.getOrderStatus())) {
                    payMoney = sale.getAmountPayable();
                    if (sale.getPaymentAmount() != null) {
                        payMoney = payMoney.subtract(sale.getPaymentAmount());
                    }
                    if (sale.getOneAmount() != null) {
                        payMoney = payMoney.subtract(sale.getOneAmount());
                    }
                    if (sale.getTwoAmount() != null) {
                        payMoney = payMoney.subtract(sale.getTwoAmount());
                    }
                } else {
                    payMoney = new BigDecimal("0");
                }

                String sPayMoney = String.format("%.2f", payMoney);
                // Order type "0" gets refund wording; every other type gets collection wording.
                if ("0".equals(sale.getOrderType())) {
                    tvContent.setText("是否确认退款" + sPayMoney + "元?");
                    tvDateTitle.setText("请选择退款时间:");
                    tvTitle.setText("请选择退款方式:");
                } else {
                    tvContent.setText("是否确认收款" + sPayMoney + "元?");
                    tvDateTitle.setText("请选择收款时间:");
                    tvTitle.setText("请选择收款方式:");
                }


                // The date defaults to today and is stored in slot 1 at once, so confirming
                // without opening the picker still sends a date.
                final Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String sDate = sdf.format(d);
                tvDate.setText(sDate);

                selectedPaymentType[1] = sDate;
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        new DatePickerDialog(SaleDetailActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                          int dayOfMonth) {
                                        // DatePicker months count from 0, so 1 is added, and
                                        // values of 9 or less get a leading zero: month index 2
                                        // and day 5 become "-03-05" after the year.
                                        String sMonth = "" + (monthOfYear + 1);
                                        String sDay = "" + dayOfMonth;
                                        if ((monthOfYear + 1) <= 9) {
                                            sMonth = "0" + (monthOfYear + 1);
                                        }

                                        if (dayOfMonth <= 9) {
                                            sDay = "0" + dayOfMonth;
                                        }

                                        tvDate.setText(year + "-" + sMonth + "-" + sDay);

                                        selectedPaymentType[1] = year + "-" + sMonth + "-" + sDay;
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });


                Button clickYes = dialog_view.findViewById(R.id.dialog_btn_sure);
                clickYes.setText("确认");
                Button clickNo = dialog_view.findViewById(R.id.dialog_btn_cancel);
                clickNo.setText("取消");

                // Not cancelable, so only the two buttons close it. The custom view is set on the
                // window after show(), replacing the builder's default content.
                final AlertDialog dlg = builder.setCancelable(false).create();
                dlg.show();
                dlg.getWindow().setContentView(dialog_view);
                clickYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button only proceeds once a type is chosen; the date always
                        // has a value.
                        if (TextUtils.isEmpty(selectedPaymentType[0])) {
                            ToastUtils.showToast(SaleDetailActivity.this, "请选择收款方式");
                            return;
                        }

                        dlg.dismiss();
                        // payOrder recomputes the amount with the same status rules, so the amount
                        // sent matches the amount shown in the prompt.
                        payOrder();
                    }
                });
                clickNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
            }
        });

        refund_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same dialog as pay_btn, with the same amount rules; only the
                // empty-choice toast differs, and confirming also calls payOrder.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final View dialog_view = inflater.inflate(R.layout.custom_warehouse_dialog, null);

                final TextView tvContent = dialog_view.findViewById(R.id.dialog_title);
                final TextView tvDate = dialog_view.findViewById(R.id.dialog_title2);
                TextView tvTitle = dialog_view.findViewById(R.id.dialog_subtitle);
                TextView tvDateTitle = dialog_view.findViewById(R.id.dialog_subtitle2);
                RadioGroup rg = dialog_view.findViewById(R.id.radio_group);

                selectedPaymentType[0] = "";
                for (String strType : AppConstance.paymentType) {
                    RadioButton radioButton = new RadioButton(mContext, null, R.style.radiobutton_style);
                    radioButton.setText(strType);
                    radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                    radioButton.setPadding(10, 5, 10, 5);
                    rg.addView(radioButton);
                    radioButton.setClickable(true);

                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    params.setMargins(25, 0, 25, 0);
                    radioButton.setLayoutParams(params);
                }


                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = dialog_view.findViewById(checkedId);
                        selectedPaymentType[0] = AppConstance.paymentTypeV.get(rb.getText().toString());
                    }
                });

                BigDecimal payMoney;
                if ("2".equals(sale.getOrderStatus())) {
                    payMoney = sale.getAmountPayable();
                } else if ("4".equals(sale.getOrderStatus())) {
                    payMoney = sale.getAmountPayable();
                    if (sale.getPaymentAmount() != null) {
                        payMoney = payMoney.subtract(sale.getPaymentAmount());
                    }
                    if (sale.getOneAmount() != null) {
                        payMoney = payMoney.subtract(sale.getOneAmount());
                    }
                    if (sale.getTwoAmount() != null) {
                        payMoney = payMoney.subtract(sale.getTwoAmount());
                    }
                } else {
                    payMoney = new BigDecimal("0");
                }

                String sPayMoney = String.format("%.2f", payMoney);
                if ("0".equals(sale.getOrderType())) {
                    tvContent.setText("是否确认退款" + sPayMoney + "元?");
                    tvDateTitle.setText("请选择退款时间:");
                    tvTitle.setText("请选择退款方式:");
                } else {
                    tvContent.setText("是否确认收款" + sPayMoney + "元?");
                    tvDateTitle.setText("请选择收款时间:");
                    tvTitle.setText("请选择收款方式:");
                }

                final Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String sDate = sdf.format(d);
                tvDate.setText(sDate);

                selectedPaymentType[1] = sDate;
                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar calendar = Calendar.getInstance();
                        new DatePickerDialog(SaleDetailActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                          int dayOfMonth) {

                                        String sMonth = "" + (monthOfYear + 1);
                                        String sDay = "" + dayOfMonth;
                                        if ((monthOfYear + 1) <= 9) {
                                            sMonth = "0" + (monthOfYear + 1);
                                        }

                                        if (dayOfMonth <= 9) {
                                            sDay = "0" + dayOfMonth;
                                        }

                                        tvDate.setText(year + "-" + sMonth + "-" + sDay);

                                        selectedPaymentType[1] = year + "-" + sMonth + "-" + sDay;
                                    }
                                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                Button clickYes = dialog_view.findViewById(R.id.dialog_btn_sure);
                clickYes.setText("确认");
                Button clickNo = dialog_view.findViewById(R.id.dialog_btn_cancel);
                clickNo.setText("取消");

                final AlertDialog dlg = builder.setCancelable(false).create();
                dlg.show();
                dlg.getWindow().setContentView(dialog_view);
                clickYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(selectedPaymentType[0])) {
                            ToastUtils.showToast(SaleDetailActivity.this, "请选择退款方式");
                            return;
                        }

                        dlg.dismiss();
                        payOrder();
                    }
                });
                clickNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
            }
        });

        fahuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tracking fields are required before anything is sent.
                String trackingNumber = trackingNumber_edittext.getText().toString();
                String trackingCompany = trackingCompany_edittext.getText().toString();
                if (StringUtil.isEmpty(trackingNumber) || StringUtil.isEmpty(trackingCompany)) {
                    ToastUtils.showToast(SaleDetailActivity.this, "请把运单信息补充功能完整");
                    return;
                }

                showProgress(true, "正在执行...");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ordercode", oId+"");
                map.put("trackingCompany", trackingCompany);
                map.put("trackingNumber", trackingNumber);

                // The form posts the order code, company and number. Like every action below,
                // status 0 means success, status 10 sends the user back to login, and any other
                // status only shows the server's message.
                postFormRequest(UrlConstance.URL_SALE_CONFIRMSHIPMENT, map,
                        new TypeToken<ServerResponse<String>>() {
                        }.getType(), null, new NetResponse<ServerResponse<String>>() {
                            @Override
                            public void onFailure(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                            }

                            @Override
                            public void onResponse(ServerResponse<String> stringServerResponse) {
                                showProgress(false, null);
                                if (stringServerResponse.getStatus() != 0) {
                                    ToastUtils.showToast(mContext, stringServerResponse.getMsg());
                                    if (stringServerResponse.getStatus() == 10) {
                                        backToLogin();
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, "操作成功");
                                    // CLEAR_TOP with SINGLE_TOP returns to the existing list
                                    // screen if it is in the task, and the refresh extra makes it
                                    // reload after the change.
                                    Intent intent = new Intent(SaleDetailActivity.this, SaleListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("refresh", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        agreeatuihuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; the typed text is sent as entered, as the amount the
                // order is settled at.
                if (StringUtil.isEmpty(amountPayable_edittext.getText().toString())) {
                    ToastUtils.showToast(SaleDetailActivity.this, "退款金额不能为空");
                    return;
                }

                showProgress(true, "正在发起退款");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ordercode", oId+"");
                map.put("amountPayable", amountPayable_edittext.getText().toString());
                postFormRequest(UrlConstance.URL_SALE_AGREEREFUND, map,
                        new TypeToken<ServerResponse<String>>() {
                        }.getType(), null, new NetResponse<ServerResponse<String>>() {
                            @Override
                            public void onFailure(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                            }

                            @Override
                            public void onResponse(ServerResponse<String> stringServerResponse) {
                                showProgress(false, null);
                                if (stringServerResponse.getStatus() != 0) {
                                    ToastUtils.showToast(mContext, stringServerResponse.getMsg());
                                    if (stringServerResponse.getStatus() == 10) {
                                        backToLogin();
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, "操作成功");
                                    Intent intent = new Intent(SaleDetailActivity.this, SaleListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("refresh", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        refundAgain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs no input: only the order code is posted.
                showProgress(true, "正在发起退款");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ordercode", oId+"");
                postFormRequest(UrlConstance.URL_SALE_REFUNDAGAIN, map,
                        new TypeToken<ServerResponse<String>>() {
                        }.getType(), null, new NetResponse<ServerResponse<String>>() {
                            @Override
                            public void onFailure(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                            }

                            @Override
                            public void onResponse(ServerResponse<String> stringServerResponse) {
                                showProgress(false, null);
                                if (stringServerResponse.getStatus() != 0) {
                                    ToastUtils.showToast(mContext, stringServerResponse.getMsg());
                                    if (stringServerResponse.getStatus() == 10) {
                                        backToLogin();
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, "操作成功");
                                    Intent intent = new Intent(SaleDetailActivity.this, SaleListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("refresh", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        closeSale_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts only the order code; like the other actions, success returns to the
                // refreshed list.
                showProgress(true, "关闭订单");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ordercode", oId+"");
                postFormRequest(UrlConstance.URL_SALE_CLOSESALEORDER, map,
                        new TypeToken<ServerResponse<String>>() {
                        }.getType(), null, new NetResponse<ServerResponse<String>>() {
                            @Override
                            public void onFailure(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                            }

                            @Override
                            public void onResponse(ServerResponse<String> stringServerResponse) {
                                showProgress(false, null);
                                if (stringServerResponse.getStatus() != 0) {
                                    ToastUtils.showToast(mContext, stringServerResponse.getMsg());
                                    if (stringServerResponse.getStatus() == 10) {
                                        backToLogin();
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, "操作成功");
                                    Intent intent = new Intent(SaleDetailActivity.this, SaleListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("refresh", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        xiugaiqian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the edited payable amount, which initViewData pre-filled with the current
                // payable formatted to two decimals.
                if (StringUtil.isEmpty(amountPayable_edittext.getText().toString())) {
                    ToastUtils.showToast(SaleDetailActivity.this, "订单金额不能为空");
                    return;
                }

                showProgress(true, "网络访问");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ordercode", oId+"");
                map.put("amountPayable", amountPayable_edittext.getText().toString());
                postFormRequest(UrlConstance.URL_SALE_UPDATESALEAMOUNTPAYABLE, map,
                        new TypeToken<ServerResponse<String>>() {
                        }.getType(), null, new NetResponse<ServerResponse<String>>() {
                            @Override
                            public void onFailure(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                            }

                            @Override
                            public void onResponse(ServerResponse<String> stringServerResponse) {
                                showProgress(false, null);
                                if (stringServerResponse.getStatus() != 0) {
                                    ToastUtils.showToast(mContext, stringServerResponse.getMsg());
                                    if (stringServerResponse.getStatus() == 10) {
                                        backToLogin();
                                    }
                                } else {
                                    ToastUtils.showToast(mContext, "操作成功");
                                    Intent intent = new Intent(SaleDetailActivity.this, SaleListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("refresh", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        receivetuihuo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress(true, "正在发起退款");
                Map<String, String> map = new HashMap<String, String>();
                map.put("ordercode", oId+"");
                postFormRequest(UrlConstance.URL_SALE_CONFIRMRECEIPT, map,
                        new TypeToken<ServerResponse<String>>() {
                        }.getType(), null, new NetResponse<ServerResponse<String>>() {
                            @Override
                            public void onFailure(IOException e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                            }

                            @Override
                            public void onResponse(ServerResponse<String> stringServerResponse) {
                                showProgress(false, null);
                                if (stringServerResponse.getStatus() != 0) {
                                    ToastUtils.showToast(mContext, stringServerResponse.getMsg());
                                    if (stringServerResponse.getStatus() == 10) {
                                        backToLogin();
                                    }
                                } else {
                                    // On success this action shows the server's own message rather
                                    // than a fixed success text.
                                    ToastUtils.showToast(mContext, stringServerResponse.getMsg());
                                    Intent intent = new Intent(SaleDetailActivity.this, SaleListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("refresh", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                showProgress(false, null);
                                ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

    }


    protected void getOrderInfoFromServer(int oId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ordercode", oId+"");

        // The reply is parsed as a ServerResponse wrapping a Sale through the TypeToken; only
        // status 0 continues.
        getRequest(UrlConstance.URL_SALE_GET_BYID, map, new TypeToken<ServerResponse<Sale>>() {
                }.getType(), null,
                new NetResponse<ServerResponse<Sale>>() {
                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<Sale> saleServerResponse) {
                        if (saleServerResponse.getStatus() != 0) {
                            ToastUtils.showToast(mContext, saleServerResponse.getMsg());

                            if (saleServerResponse.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            // initViewData must run first so sale is set. The customer request is
                            // then made with the same reply's customer id.
                            initViewData(saleServerResponse.getData());

                            getDataFromServer(saleServerResponse.getData().getCustomerid());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    protected void initViewData(Sale bean) {
        // Stores the order for the print and payment handlers, then lays out one of two forms:
        // source "1" orders or all other orders.
        this.sale = bean;

        if ("1".equals(sale.getFrom())) {
            createdate_ll.setVisibility(View.GONE);
            returnDate_view.setVisibility(View.GONE);
            returnDate_ll.setVisibility(View.GONE);

            operateName_ll.setVisibility(View.GONE);
            operateName_line.setVisibility(View.GONE);

            createTime_ll.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Source "1" orders show the create time down to seconds in the createTime row.
            String createTime = sdf.format(sale.getCreateTime());
            createTime_textview.setText(createTime);

            paymentone_area_ll.setVisibility(View.GONE);
            paymenttwo_area_ll.setVisibility(View.GONE);
            amount_ll.setVisibility(View.GONE);
            carriage_ll.setVisibility(View.VISIBLE);

            carriage_textview.setText(String.format("%.2f", sale.getCarriage()));

            // Status decides the editable parts: "5" allows a price edit, "6" allows shipping
            // input, "10" confirm receipt, "9" price edit, agree refund or close, "11" refund
            // again.
            if ("5".equals(sale.getOrderStatus())) {
                amountPayable_edittext.setVisibility(View.VISIBLE);
                amountPayable_textview.setVisibility(View.GONE);

                amountPayable_edittext.setText(String.format("%.2f", sale.getAmountPayable()));

                xiugaiqian_btn.setVisibility(View.VISIBLE);
            } else if ("6".equals(sale.getOrderStatus())) {
                fahuo_btn.setVisibility(View.VISIBLE);

                tracking_edit_area.setVisibility(View.VISIBLE);

                // PDAs deliver scans by broadcast; other devices read from the HPRTHelper scan
                // gun.
                if (getBaseApplication().isRunningOnPDA()) {
                    registerReceiver();
                } else {
                    helper = HPRTHelper.getHPRTHelper(getBaseApplication());

                    // If the helper's temporary data cannot be cleared, a connection toast is
                    // shown but the callback is still registered.
                    if (!helper.cleanTemporarilySaveData() ){
                        ToastUtils.showToast(this, "扫描枪连接失败");
                    }

                    try {
                        // The callback is kept in gattData so onResume can register the same one
                        // again after onPause replaced it with an empty handler. Exceptions from
                        // the helper are swallowed, which leaves manual entry available.
                        helper.getGattData(gattData = new HPRTHelper.onGattdata() {
                            @Override
                            public void getdata(final byte[] data) {
                                // Converts the raw bytes with StringUtil.byteASCIIstr; an empty
                                // result shows a toast and leaves the field unchanged.
                                String ScanCode = StringUtil.byteASCIIstr(data);
                            if (StringUtil.isEmpty(ScanCode)) {
                                ToastUtils.showToast(SaleDetailActivity.this, "无法识别扫描信息");
                            } else {
                            trackingNumber_edittext.setText(ScanCode);
                            }
                            }
                        });
                    } catch (Exception e) {

                    }
                }

                add_trackingCompany_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
                        // Opens with the last chosen row checked. A choice stores its index,
                        // writes the company name into the field and closes the list.
                        builder.setTitle("请选择快递公司").setSingleChoiceItems(AppConstance.trackingCompanyList, trackingCompanyIndex[0], new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        trackingCompanyIndex[0] = which;
                                        trackingCompany_edittext.setText(AppConstance.trackingCompanyList[which]);

                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    }
                });
            } else if ("10".equals(sale.getOrderStatus())) {
                receivetuihuo_btn.setVisibility(View.VISIBLE);
            } else if ("9".equals(sale.getOrderStatus())) {
                // The line breaks stack each label on two lines, since up to three of these
                // buttons appear together in this status.
                xiugaiqian_btn.setText("修改\n价钱");
                agreeatuihuo_btn.setText("同意\n退款");
                closeSale_btn.setText("关闭\n订单");


                agreeatuihuo_btn.setVisibility(View.VISIBLE);
                closeSale_btn.setVisibility(View.VISIBLE);
                amountPayable_edittext.setVisibility(View.VISIBLE);
                amountPayable_textview.setVisibility(View.GONE);

                amountPayable_edittext.setText(String.format("%.2f", sale.getAmountPayable()));

                xiugaiqian_btn.setVisibility(View.VISIBLE);

                back_btn.setText("返 回");
            } else if ("11".equals(sale.getOrderStatus())) {
                refundAgain_btn.setVisibility(View.VISIBLE);
            }

            // Any status other than "6" that already has a tracking number shows it read-only;
            // status "6" uses the edit area instead.
            if (!"6".equals(sale.getOrderStatus()) && sale.getTrackingNumber() != null) {
                tracking_detail_area.setVisibility(View.VISIBLE);

                trackingCompany_textview.setText(sale.getTrackingCompany());
                trackingNumber_textview.setText(sale.getTrackingNumber());
            }

            if ("1".equals(sale.getOrderType())) {
                // For order type "1", the order's address field holds JSON that Gson parses into
                // CustomerAddress for phone, postal code and zone.
                CustomerAddress customerAddress = GsonManager.getInstance().fromJson(sale.getAddress(), CustomerAddress.class);
                phone_ll.setVisibility(View.VISIBLE);

                phone_textview.setText(customerAddress.getPhone());
                postalcode_textview.setText(customerAddress.getPostalcode());

                zone_line.setVisibility(View.VISIBLE);
                zone_ll.setVisibility(View.VISIBLE);

                // The zone text joins the three zone names and the zone name, separated by spaces.
                zone_textview.setText(customerAddress.getZone0Name() + " " + customerAddress.getZone1Name() + " "
                        + customerAddress.getZone2Name() + " " + customerAddress.getZoneName());
            }
        } else {
            // Orders whose source is not "1" show date-only creation, operator, amount and the
            // payment slots.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String createdate = sdf.format(sale.getCreatedate());
            createdate_textview.setText(createdate);

            // The return date is shown with time only when present; otherwise the row keeps
            // whatever text the layout has.
            if (sale.getReturnDate() != null) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String returnDate = sdf2.format(sale.getReturnDate());
                returnDate_textview.setText(returnDate);
            }

            operateName_textview.setText(sale.getOperateName());

            String amount = "0.00";
            if (sale.getAmount() != null) {
                amount = String.format("%.2f", sale.getAmount());
            }
            amount_textview.setText(amount);

            // Empty payment codes show "无"; others show the label from paymentTypeC.
            paymentone_textview.setText(TextUtils.isEmpty(sale.getPaymentone()) ? "无" :
                    AppConstance.paymentTypeC.get(sale.getPaymentone()));
            paymenttwo_textview.setText(TextUtils.isEmpty(sale.getPaymenttwo()) ? "无" :
                    AppConstance.paymentTypeC.get(sale.getPaymenttwo()));
            // The payment-mode block is revealed only when a payment mode exists, so its own empty
            // check always takes the lookup path.
            if (!TextUtils.isEmpty(sale.getPaymentMode())) {
                form6.setVisibility(View.VISIBLE);

                paymentMode_textview.setText(TextUtils.isEmpty(sale.getPaymentMode()) ? "无" :
                        AppConstance.paymentTypeC.get(sale.getPaymentMode()));
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                paymentdate_textview.setText(sdf1.format(sale.getPaymentDate()));

                if (sale.getPaymentAmount() != null) {
                    String paymentAmount = String.format("%.2f", sale.getPaymentAmount());
                    paymentAmount_textview.setText(paymentAmount);
                }
            }

            String oneAmount = String.format("%.2f", sale.getOneAmount());
            oneAmount_textview.setText(oneAmount);
            String twoAmount = "0.00";
            if (sale.getTwoAmount() != null) {
                twoAmount = String.format("%.2f", sale.getTwoAmount());
            }
            twoAmount_textview.setText(twoAmount);


            // Statuses "2" and "4" still have money outstanding: type "0" orders get the refund
            // button, all others the pay button.
            if ("2".equals(sale.getOrderStatus()) || "4".equals(sale.getOrderStatus())) {
                if ("0".equals(sale.getOrderType())) {
                    refund_btn.setVisibility(View.VISIBLE);
                } else {
                    pay_btn.setVisibility(View.VISIBLE);
                }
            }

            // Compares the current month and year with the order's creation month and year, both
            // zero-based months from the same Calendar.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentYear = calendar.get(Calendar.YEAR);

            calendar.setTime(sale.getCreatedate());
            int oMonth = calendar.get(Calendar.MONTH);
            int oYear = calendar.get(Calendar.YEAR);

            // Editing is allowed for status "1", "2" or "4", or for type "0" orders created in the
            // current month. For example, a type "0" order from last month in status "3" cannot be
            // edited.
            if ("1".equals(sale.getOrderStatus()) || ("0".equals(sale.getOrderType()) && currentYear == oYear && currentMonth == oMonth) || "4".equals(sale.getOrderStatus()) || "2".equals(sale.getOrderStatus())) {
                edit_btn.setVisibility(View.VISIBLE);
            }
        }
        // Customer, type, status and remarks are filled for both forms; type and status codes are
        // turned into labels through the AppConstance maps.
        customerName_textview.setText(sale.getCustomerName());
        orderType_textview.setText(AppConstance.orderTypeC.get(sale.getOrderType()));
        orderStatus_textview.setText(AppConstance.orderStatusC.get(sale.getOrderStatus()));
        remarks_textview.setText(sale.getRemarks());

        BigDecimal total = new BigDecimal(0);
        BigDecimal freightCharge = new BigDecimal(0);

        // The list and the payable text are set only when the order has items; the count shows the
        // number of lines, so three items display as (3 件商品) whatever their quantities.
        mDatas = sale.getOrderItems();
        if (mDatas != null && mDatas.size() > 0) {
            for (SalesDetails details : mDatas) {
                total = total.add(details.getQuantity());
                if (details.getAmount() == null) {
                    freightCharge = freightCharge.add(new BigDecimal(0));
                } else {
                    freightCharge = freightCharge.add(details.getAmount());
                }
            }

            salesDetails_count_textview.setText("(" + mDatas.size() + " 件商品)");
            amountPayable_textview.setText(String.format("%.2f", sale.getAmountPayable()));

            // The adapter gets the app settings, which it can use to decide which item fields to
            // show.
            mAdapter = new SalesDetailsListAdapter(mContext, mDatas, getBaseApplication().getSetting());
            salesDetailsList_listview.setAdapter(mAdapter);
        }
    }

    /**
     * Sends the payment chosen in the dialog. It reads both slots of selectedPaymentType, so it
     * must run after the dialog has filled them.
     */
    protected void payOrder() {
        showProgress(true, "网络访问中......");

        Map<String, Object> map = new HashMap<String, Object>();

        // Same rules as the dialog: full payable for status "2", payable minus the amounts already
        // paid for status "4", 0 otherwise.
        BigDecimal payMoney;
        if ("2".equals(sale.getOrderStatus())) {
            payMoney = sale.getAmountPayable();
        } else if ("4".equals(sale.getOrderStatus())) {
            payMoney = sale.getAmountPayable();
            if (sale.getPaymentAmount() != null) {
                payMoney = payMoney.subtract(sale.getPaymentAmount());
            }
            if (sale.getOneAmount() != null) {
                payMoney = payMoney.subtract(sale.getOneAmount());
            }
            if (sale.getTwoAmount() != null) {
                payMoney = payMoney.subtract(sale.getTwoAmount());
            }
        } else {
            payMoney = new BigDecimal("0");
        }

        // The server expects the order code under madinId, and the amount as a two-decimal string.
        map.put("madinId", sale.getOrdercode().toString());
        map.put("payMethod", selectedPaymentType[0]);
        map.put("paymentDate", selectedPaymentType[1]);
        map.put("payMoney", String.format("%.2f", payMoney));
        postFormRequest(UrlConstance.URL_SALE_PAY, map, new TypeToken<ServerResponse<String>>() {
                }.getType(), null,
                new NetResponse<ServerResponse<String>>() {
                    @Override
                    public void onFailure(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<String> stringServerResponse) {
                        showProgress(false, null);
                        if (stringServerResponse.getStatus() != 0) {
                            ToastUtils.showToast(mContext, stringServerResponse.getMsg());

                            if (stringServerResponse.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            ToastUtils.showToast(mContext, "支付成功");

                            Intent intent = new Intent(SaleDetailActivity.this, SaleListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("refresh", "1");
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears any pending print request, so Bluetooth events that arrive after returning to the
        // screen do not print or open the picker.
        beginPrint = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again on resume for the same reason. The block after it re-registers scanning
        // that onPause stopped, but only for status "6" orders of source "1".
        beginPrint = false;
        // A mini-program order awaiting shipment scans its tracking number again after onPause stopped it.
        if (sale != null && "1".equals(sale.getFrom()) && "6".equals(sale.getOrderStatus())) {
            if (getBaseApplication().isRunningOnPDA()) {
                registerReceiver();
            } else if (helper != null) {
                try {
                    helper.getGattData(gattData);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void NoBT() {
        // Each controller callback logs its name; those that act also check beginPrint, so only a
        // user-started print reacts.
        Log.i("SaleDetailActivity", "NoBT");
        if (beginPrint) {
            ToastUtils.showToast(this, "未找到蓝牙相关组件");
        }
    }

    @Override
    public void BT_NoOpen() {
        Log.i("SaleDetailActivity", "BT_NoOpen");
        if (beginPrint) {
            ToastUtils.showToast(this, "蓝牙打开失败");
        }
    }

    @Override
    public void BT_NoBind() {
        // No bonded printer: if Bluetooth is on, the picker opens to choose one; if it is off, the
        // event is only logged.
        Log.i("SaleDetailActivity", "BT_NoBind");
        if (beginPrint) {
            if (!BtUtil.isOpen(bluetoothAdapter)) {
                Log.i("SaleDetailActivity", "BT_NoBind + 系统蓝牙已关闭");
            } else {
                searchDeviceOrOpenBluetooth();
            }
        }
    }

    @Override
    public void BT_Bind(String name, String address) {
        // A bound printer exists, so the bill built by printPurcase is printed directly.
        Log.i("SaleDetailActivity", "BT_Bind");
        if (beginPrint) {
            printOrderBill();
        }
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        Log.i("SaleDetailActivity", "btStartDiscovery");
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        Log.i("SaleDetailActivity", "btFinishDiscovery");
    }

    @Override
    public void btStatusChanged(Intent intent) {
        // While printing is pending, turning Bluetooth off asks the adapter to enable. Once it is
        // on and no default printer address is saved, the picker opens.
        Log.i("SaleDetailActivity", "btStatusChanged");
        if (beginPrint) {
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                // enable() works asynchronously, so the STATE_ON check right after usually fails;
                // the later state-change event then reaches that branch.
                bluetoothAdapter.enable();
            }
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                if (beginPrint) {
                    String btAddress = PrintUtil.getDefaultBluetoothDeviceAddress(this);
                    if (TextUtils.isEmpty(btAddress)) {
                        searchDeviceOrOpenBluetooth();
                    }
                }
            }
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {
        Log.i("SaleDetailActivity", "btBondStatusChange");
    }

    @Override
    public void btPairingRequest(Intent intent) {
        Log.i("SaleDetailActivity", "btPairingRequest");
    }

    @Override
    public void btFoundDevice(Intent intent) {
        // Adds each discovered device to the picker's list and refreshes it; the list is created
        // here if the picker has not made one yet.
        Log.i("SaleDetailActivity", "btFoundDevice");
        if (beginPrint) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothAdapter != null && device != null) {
                if (searchBleAdapter == null) {
                    searchBleAdapter = new SearchBleAdapter(this, null);
                }
                searchBleAdapter.addDevices(device);
                searchBleAdapter.notifyDataSetChanged();

                Log.d("未知设备",device.getName() == null ? "未知设备" : device.getName());
            }
        }
    }

    @Override
    public void btWaitConnect(Intent intent) {
        Log.i("SaleDetailActivity", "btWaitConnect");
    }

    @Override
    public void btConnecting(Intent intent) {
        Log.i("SaleDetailActivity", "btConnecting");
    }

    @Override
    public void btConnected(Intent intent) {
        Log.i("SaleDetailActivity", "btConnected");
    }

    @Override
    public void btNoConnected(Intent intent) {
        Log.i("SaleDetailActivity", "btNoConnected");
    }

    @Override
    public void btConnectError(Intent intent) {
        // A failed connection during printing reopens the picker when Bluetooth is on, so another
        // printer can be chosen.
        Log.i("SaleDetailActivity", "btConnectError");
        if (beginPrint) {
            if (!BtUtil.isOpen(bluetoothAdapter)) {
                Log.i("SaleDetailActivity", "btConnectError + 系统蓝牙已关闭");
            } else {
                searchDeviceOrOpenBluetooth();
            }
        }
    }

    @Override
    public void btConnectOut(Intent intent) {
        Log.i("SaleDetailActivity", "btConnectOut");
    }

    /**
     * Clears the old list, shows the picker bound to searchBleAdapter and, if Bluetooth is on,
     * starts discovery; found devices arrive through btFoundDevice.
     */
    private void searchDeviceOrOpenBluetooth() {
        if (searchBleAdapter == null) {
            searchBleAdapter = new SearchBleAdapter(SaleDetailActivity.this, null);
        } else {
            searchBleAdapter.clear();
            searchBleAdapter.notifyDataSetChanged();
        }

        bluetoothDialog = new AlertDialog.Builder(SaleDetailActivity.this)
                .setTitle("获取蓝牙设备")
                .setSingleChoiceItems(searchBleAdapter, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen device is read before connectBlt clears the list. Discovery
                        // is cancelled and the timeout is removed first, then the device is saved
                        // as default, the print service is told to disconnect, and the bill is
                        // printed.
                        Log.i("SaleDetailActivity", String.valueOf(searchBleAdapter.getDevices().get(which).getName()));
                        BtUtil.cancelDiscovery(bluetoothAdapter);
                        try {
                            handler.removeCallbacks(runnable);
                            connectBlt(searchBleAdapter.getDevices().get(which));

                            disconnectPrinter();
                            printOrderBill();
                        } catch (Exception ex) {
                            Log.e("SaleDetailActivity", "蓝牙绑定失败");
                            ToastUtils.showToast(SaleDetailActivity.this, "蓝牙绑定失败,请重试");
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        bluetoothDialog.show();
        // Dismissing the picker in any way removes the pending timeout, so its toast cannot appear
        // after the picker is closed.
        bluetoothDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });
        // After ten seconds the runnable checks whether any device was found.
        handler.postDelayed(runnable, 10*1000);
        if (BtUtil.isOpen(bluetoothAdapter)) {
            BtUtil.searchDevices(bluetoothAdapter);
        }
    }

    private void printOrderBill() {
        // printOrder comes from BluetoothActivity and prints the bill that printPurcase built.
        ToastUtils.showToast(SaleDetailActivity.this, "正在打印");

        printOrder(bill);
    }

    private void disconnectPrinter() {
        // Sends the disconnect action to BtService so the next print can connect to the newly
        // saved default device.
        Intent service = new Intent(getApplicationContext(), BtService.class);
        service.setAction("action_disconnect_print");
        startService(service);
    }

    private void connectBlt(BluetoothDevice device) {
        if (searchBleAdapter != null) {
            searchBleAdapter.clear();
            searchBleAdapter.notifyDataSetChanged();
        }
        // Saves the device's address and name as the default printer, which btStatusChanged later
        // checks through PrintUtil.
        PrintUtil.setDefaultBluetoothDeviceAddress(getApplicationContext(), device.getAddress());
        PrintUtil.setDefaultBluetoothDeviceName(getApplicationContext(), device.getName());
    }


    private void getDataFromServer(final Integer customerId) {
        // -1 means no customer is linked: the progress indicator is hidden and no request is made.
        if (customerId == -1) {
            showProgress(false, null);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("customerId", customerId.toString());

        getRequest(UrlConstance.URL_CUSTOMER_BY_ID, map,
                new TypeToken<ServerResponse<Customer>>() {
                }.getType(), null, new NetResponse<ServerResponse<Customer>>() {
                    @Override
                    public void onFailure(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showToast(SaleDetailActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<Customer> customerServerResponse) {
                        showProgress(false, null);
                        if (customerServerResponse.getStatus() != 0) {
                            ToastUtils.showToast(mContext, customerServerResponse.getMsg());
                            if (customerServerResponse.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            // The address and phone are kept only for printing orders whose source
                            // is not "1".
                            customAddr = customerServerResponse.getData().getCustomeraddress();
                            customNumber = customerServerResponse.getData().getCustomerphone();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        ToastUtils.showToast(SaleDetailActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onPause() {
        // Stops scanning while the screen is paused: the PDA receiver is unregistered, or the gun
        // callback is swapped for one that ignores data. The picker timeout is also removed.
        super.onPause();

        if (getBaseApplication().isRunningOnPDA()) {
            unRegisterReceiver();
        } else {
            if (helper != null) {
                try {
                    helper.getGattData(new HPRTHelper.onGattdata() {
                        @Override
                        public void getdata(byte[] data) {
                            // 把数据清除
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }
        handler.removeCallbacks(runnable);
    }

    private void registerReceiver() {
        /**
         * 注册扫码结果广播
         */
        IntentFilter filter = new IntentFilter(ScanManager.ACTION_SEND_SCAN_RESULT);
        // The receiver is registered only by this method, from the status "6" branch and from
        // onResume.
        registerReceiver(mResultReceiver, filter);
    }

    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ScanManager.ACTION_SEND_SCAN_RESULT.equals(action)) {
                // Both scan buffers are decoded as GBK. A missing buffer becomes empty, and the
                // two parts are joined into the tracking number; an empty first part shows a toast
                // instead.
                byte[] data = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES);
                byte[] data2 = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_TWO_BYTES);
                String scanStr = null;
                String scanStr2 = null;
                try {
                    if (data != null) {
                        scanStr = new String(data, "GBK");
                    }
                    if (data2 != null) {
                        scanStr2 = new String(data2, "GBK");
                    }
                    if (scanStr == null)
                        scanStr = "";
                    if (scanStr2 == null)
                        scanStr2 = "";
                    if (TextUtils.isEmpty(scanStr)) {
                        ToastUtils.showToast(SaleDetailActivity.this, "无法识别扫描信息");
                    } else {
                        trackingNumber_edittext.setText((scanStr + scanStr2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void unRegisterReceiver() {
        try {
            // unregisterReceiver throws when the receiver was never registered, for example for
            // orders not in status "6", so the exception is swallowed to let onPause finish.
            unregisterReceiver(mResultReceiver);
        } catch (Exception e) {

        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs ten seconds after the picker opens; an empty list shows a hint to enable
            // Bluetooth and the related permissions in settings.
            if (searchBleAdapter.getCount() == 0 ) {
                ToastUtils.showToast(SaleDetailActivity.this, "请在设置中手动开启蓝牙等权限");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Only the permission request from printPurcase is matched here, and its first result is
        // read.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION)
        {
            int grantResult = grantResults[0];
        }
    }


}
