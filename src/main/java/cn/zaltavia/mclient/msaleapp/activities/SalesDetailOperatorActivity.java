/*
 * Shows one commodity line of a sales order and lets the user edit its unit price, quantity and
 * remark, then hands the line back to SaleOperatorActivity. The intent's "from" flag picks how the
 * screen is filled: from passed extras, from a barcode lookup, or from an existing order line
 * followed by a lookup by goods id. Both server lookups finish in initData, which reads mFromFlg
 * and the text already on screen to decide which fields to overwrite. addCurrentItemToOrder
 * validates quantity against the shown stock and returns all fields as extras.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.CommodityPurchase;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.regex.Pattern;

//订单详情-商品信息
public class SalesDetailOperatorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.commodityid_textview)
    TextView commodityid_textview; //商品id
    @BindView(R.id.unitPrice_edittext)
    EditText unitPrice_edittext;// 单价

    @BindView(R.id.quantity_edittext)
    EditText quantity_edittext; //数量
    @BindView(R.id.stock_textview)
    TextView stock_textview;
    @BindView(R.id.commodityName_textview)
    TextView commodityName_textview; // 商品名称
    @BindView(R.id.barCode_textView)
    TextView barCode_textView; // 条码
    @BindView(R.id.loadability_textview)
    TextView loadability_textview; // 承重
    @BindView(R.id.loadability_line_view)
    View loadability_line_view;
    @BindView(R.id.loadability_ll)
    LinearLayout loadability_ll;

    @BindView(R.id.texture_textview)
    TextView texture_textview; // 材质
    @BindView(R.id.texture_line_view)
    View texture_line_view;
    @BindView(R.id.texture_ll)
    LinearLayout texture_ll;
    @BindView(R.id.unit_textview)
    TextView unit_textview; // 单位
    @BindView(R.id.unit_line_view)
    View unit_line_view;
    @BindView(R.id.unit_ll)
    LinearLayout unit_ll;
    @BindView(R.id.position_textview)
    TextView position_textview; // 仓库位置
    @BindView(R.id.position_line_view)
    View position_line_view;
    @BindView(R.id.position_ll)
    LinearLayout position_ll;
    @BindView(R.id.type_textview)
    TextView type_textview; //型号
    @BindView(R.id.commodityRemark_edittext)
    EditText commodityRemark_edittext; //备注信息
    @BindView(R.id.commodityurl_imageview)
    ImageView commodityurl_imageview;//产品图片
    @BindView(R.id.add_btn)
    Button add_btn;
    @BindView(R.id.cancel_btn)
    Button cancel_btn;
    /**
     * Sent back as a Serializable Integer extra; it is 0 or -1 when missing from the extras,
     * depending on the branch, and stays null if there were no extras and no lookup succeeded.
     */
    protected Integer productclassid;
    private String picturePath;
    private Context mContext;
    /**
     * Stays 1 only when there are no extras; Bundle.getInt returns 0 when "from" is absent. It is
     * also sent back as "mFromFlg" and steers initData.
     */
    private int mFromFlg = 1; //来源标记
    /**
     * Only the value "0" matters here: it lifts the rule that quantity may not exceed stock.
     */
    private String order_type;//订单类型
    /**
     * Never shown; taken from the extras or from the lookup result and passed through unchanged in
     * the result intent.
     */
    private String deliveryMark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item_detail);
        // Binding must come before initToolbar and initView, because both use the bound view
        // fields, which are null until bind runs.
        ButterKnife.bind(this);
        mContext = SalesDetailOperatorActivity.this;
        initToolbar();
        initView();
    }



    /**
     * Only wires the navigation icon to close the screen, dropping any edits without a result.
     */
    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView() {
        // Each optional attribute row is hidden together with its divider when the app setting
        // turns it off; the hidden TextViews are still filled and still sent back.
        if(!getBaseApplication().getSetting().isLoadability()){
            loadability_line_view.setVisibility(View.GONE);
            loadability_ll.setVisibility(View.GONE);
        }

        if(!getBaseApplication().getSetting().isTexture()){
            texture_line_view.setVisibility(View.GONE);
            texture_ll.setVisibility(View.GONE);
        }
        if(!getBaseApplication().getSetting().isUnit()){
            unit_line_view.setVisibility(View.GONE);
            unit_ll.setVisibility(View.GONE);
        }

        if(!getBaseApplication().getSetting().isPosition()){
            position_line_view.setVisibility(View.GONE);
            position_ll.setVisibility(View.GONE);
        }


        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing "from" key reads as 0 here, so callers that omit it get the new-item path.
            mFromFlg = bundle.getInt("from");
            order_type = bundle.getString("order_type");
            String barcode = bundle.getString("barcode");

            // With from == 0 the quantity is reset to "1". Without a barcode the screen is filled
            // from the passed commodity fields and no request is made; with a barcode the server
            // fills it through getItemDetailByBarCode.
            if( mFromFlg == 0) {
                if (StringUtil.isEmpty(barcode)) {
                    // 没有条码时使用传入的商品信息
                    int commodityId = bundle.getInt("commodityid");
                    String commodityName = bundle.getString("commodityName");
                    String barCode = bundle.getString("barCode");
                    String unitPrice = bundle.getString("unitPrice");
                    String stock = bundle.getString("stock");
                    String loadability = bundle.getString("loadability");
                    String texture = bundle.getString("texture");
                    String unit = bundle.getString("unit");
                    String position = bundle.getString("position");
                    productclassid = bundle.getInt("productclassid");
                    picturePath = bundle.getString("commodityurl");
                    String commodityRemark = bundle.getString("commodityRemark");
                    String type = bundle.getString("type");
                    deliveryMark = bundle.getString("deliveryMark");


                    // Each field is set only while it is still empty, the same guard initData
                    // uses, so text already on screen is kept.
                    if (TextUtils.isEmpty(commodityid_textview.getText())) {
                        commodityid_textview.setText("" + commodityId);
                    }

                    if (TextUtils.isEmpty(barCode_textView.getText())) {
                        barCode_textView.setText(barCode);
                    }


                    if (TextUtils.isEmpty(commodityName_textview.getText())) {
                        commodityName_textview.setText(commodityName);
                    }


                    if (TextUtils.isEmpty(unitPrice_edittext.getText())) {
                        unitPrice_edittext.setText(unitPrice);

                    }

                    if (TextUtils.isEmpty(stock_textview.getText())) {
                        stock_textview.setText(stock);

                    }
                    if (TextUtils.isEmpty(loadability_textview.getText())) {
                        // Null extras become empty strings so the attribute rows show blank.
                        loadability_textview.setText(loadability == null ? "" : loadability);
                    }
                    if (TextUtils.isEmpty(texture_textview.getText())) {
                        texture_textview.setText(texture == null ? "" : texture);
                    }
                    if (TextUtils.isEmpty(unit_textview.getText())) {
                        unit_textview.setText(unit == null ? "" : unit);
                    }
                    if (TextUtils.isEmpty(position_textview.getText())) {
                        position_textview.setText(position == null ? "" : position);
                    }
                    if (TextUtils.isEmpty(type_textview.getText())) {
                        type_textview.setText(type == null ? "" : type);
                    }

                    // The image view is made visible only when a picture URL exists; otherwise it
                    // keeps its layout visibility.
                    if (!StringUtil.isEmpty(picturePath)) {
                        commodityurl_imageview.setVisibility(View.VISIBLE);
                        Glide.with(this).load(picturePath).into(commodityurl_imageview);
                    }

                    commodityRemark_edittext.setText(commodityRemark);
                } else {
                    // 按条码查询商品信息
                    getItemDetailByBarCode(barcode);
                    // Because initData only fills an empty barcode field, this scanned barcode is
                    // kept whenever the lookup response arrives after this line.
                    barCode_textView.setText(barcode);

                }
                quantity_edittext.setText("1");
            } else  if (mFromFlg == 1) {
                // from == 1 loads an existing order line: every field is overwritten from the
                // extras, then getItemDetailById refreshes only stock and barcode (see initData).
                Integer goodsId = bundle.getInt("goodsId");
                String retailPrice = bundle.getString("retailPrice");
                String commodityname = bundle.getString("commodityname");
                String stock = bundle.getString("stock");
                String quantity = bundle.getString("quantity");
                commodityid_textview.setText("" + goodsId);
                barCode_textView.setText(barcode);
                commodityName_textview.setText(commodityname);
                // An empty or missing retailPrice becomes zero, so the price shows "0.000";
                // otherwise "12.5" is formatted to "12.500". A non-numeric string throws from the
                // BigDecimal constructor.
                BigDecimal price = new BigDecimal(0);
                if (!TextUtils.isEmpty(retailPrice)) {
                    price = new BigDecimal(retailPrice);
                }
                String priceStr = String.format("%.3f", price);
                unitPrice_edittext.setText("" +priceStr);
                // A missing stock extra becomes the text "null" through concatenation, which
                // addCurrentItemToOrder treats as stock not loaded yet.
                stock_textview.setText("" + stock);
                quantity_edittext.setText("" + quantity);
                type_textview.setText(bundle.getString("type"));
                loadability_textview.setText(bundle.getString("loadability"));
                texture_textview.setText(bundle.getString("texture"));
                unit_textview.setText(bundle.getString("unit"));
                position_textview.setText(bundle.getString("position"));
                // Unlike the from == 0 branch, a missing class id defaults to -1 here.
                productclassid = bundle.getInt("productclassid", -1);
                picturePath = bundle.getString("commodityurl");
                commodityRemark_edittext.setText(bundle.getString("commodityRemark"));
                deliveryMark = bundle.getString("deliveryMark");
                if (!StringUtil.isEmpty(picturePath)) {
                    commodityurl_imageview.setVisibility(View.VISIBLE);
                    Glide.with(this).load(picturePath).into(commodityurl_imageview);
                }
                getItemDetailById(goodsId);
            } else {
                // Any other flag value sets only id, quantity, price and name from the extras. The
                // lookup's initData then fills the remaining empty fields, including a price left
                // empty when "price" was absent.
                Integer goodsId = bundle.getInt("goodsId");
                commodityid_textview.setText("" + goodsId);
                String quantity = bundle.getString("quantity");
                quantity_edittext.setText("" + quantity);
                String price = bundle.getString("price");
                unitPrice_edittext.setText(price);
                String name = bundle.getString("name");
                commodityName_textview.setText(name);
                getItemDetailById(goodsId);
            }

        }
        // Runs even without extras, so both buttons always get listeners.
        initEvent();
    }

    protected void initEvent() {
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation before dropping the line; confirming only closes this
                // screen, without setting a result.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                //填充取消确认提示视图
                View cancelView= LayoutInflater.from(mContext).inflate(R.layout.custom_dialog,null);
                TextView dialog_title = cancelView.findViewById(R.id.dialog_title);
                dialog_title.setText( "取消该货品吗?" );
                final Button dialog_btn_sure = cancelView.findViewById(R.id.dialog_btn_sure);
                dialog_btn_sure.setText("确认");
                final Button dialog_btn_cancel = cancelView.findViewById(R.id.dialog_btn_cancel);
                dialog_btn_cancel.setText("取消");
                // Not cancelable, so back and outside taps can't dismiss it; only the two buttons
                // can.
                final Dialog mDialog= builder.setCancelable(false).create();
                mDialog.show();
                // The custom view is set after show(), so it replaces the default alert content
                // installed when the dialog is created.
                mDialog.getWindow().setContentView(cancelView);
                dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        finish();
                    }
                });
                dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCurrentItemToOrder();
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, moving focus to the offending
     * field. Only when every check passes does it send all shown values to SaleOperatorActivity
     * and close this screen.
     */
    protected void addCurrentItemToOrder() {
        String quantity = quantity_edittext.getText().toString();
        String stock = stock_textview.getText().toString();


        View focusView = null;
        boolean cancel = false;

        if (TextUtils.isEmpty(quantity)) {
            ToastUtils.showToast(SalesDetailOperatorActivity.this, getString(R.string.err_invalid_cnt_add_item_to_order));
            focusView = quantity_edittext;
            cancel = true;
        }  else if (TextUtils.isEmpty(stock) || "null".equals(stock)) {
            ToastUtils.showToast(SalesDetailOperatorActivity.this, "请等待加载库存信息");
            focusView = stock_textview;
            cancel = true;
        } else if (!Pattern.matches("(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)", quantity_edittext.getText().toString())) {
            ToastUtils.showToast(SalesDetailOperatorActivity.this, "数量最多为2位小数");
            focusView = quantity_edittext;
            cancel = true;
        } else if (new BigDecimal(quantity).compareTo(new BigDecimal(0)) <= 0) {
            ToastUtils.showToast(SalesDetailOperatorActivity.this, "数量不能小于或者等于0");
            focusView = quantity_edittext;
            cancel = true;
        }  else if (!"0".equals(order_type) && !TextUtils.isEmpty(stock) && new BigDecimal(quantity).compareTo(new BigDecimal(stock)) > 0) {
            ToastUtils.showToast(SalesDetailOperatorActivity.this, getString(R.string.err_out_of_cnt_add_item_to_order));
                focusView = quantity_edittext;
                cancel = true;
        }  else if (TextUtils.isEmpty(unitPrice_edittext.getText().toString())) {
            ToastUtils.showToast(SalesDetailOperatorActivity.this, "请输入零售价");
            focusView = unitPrice_edittext;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        }  else {
            // Every value is read back from the views, so edits to price, quantity and remark are
            // what gets sent. The commodity id travels as a String even though it was read as an
            // int.
            Intent intent = new Intent(SalesDetailOperatorActivity.this, SaleOperatorActivity.class);
                intent.putExtra("commodityid", commodityid_textview.getText().toString());
                intent.putExtra("unitPrice", unitPrice_edittext.getText().toString());
                intent.putExtra("quantity", quantity);
                intent.putExtra("commodityName", commodityName_textview.getText().toString());
                intent.putExtra("barCode", barCode_textView.getText().toString());
                intent.putExtra("loadability", loadability_textview.getText().toString());
                intent.putExtra("texture", texture_textview.getText().toString());
                intent.putExtra("unit", unit_textview.getText().toString());
                intent.putExtra("position", position_textview.getText().toString());
                intent.putExtra("productclassid", productclassid);
                intent.putExtra("commodityurl", picturePath);
                intent.putExtra("commodityRemark", commodityRemark_edittext.getText().toString());
                intent.putExtra("type", type_textview.getText().toString());
                intent.putExtra("mFromFlg", mFromFlg);
            intent.putExtra("deliveryMark", deliveryMark);
            // CLEAR_TOP with SINGLE_TOP makes an existing SaleOperatorActivity instance in the
            // task receive the intent through onNewIntent, and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // This screen is closed after the hand-off, so the back stack does not return to it.
            finish();
        }
    }

    //利用商品Id查询对应的库存
    protected void getItemDetailById(int goodsId) {
        // A progress indicator is shown here and hidden in each of the four callbacks, so every
        // outcome clears it.
        showProgress(true, "正在查找库存");
        HashMap<String,String> param=new HashMap<>();
        // Sent as a text parameter; a missing goodsId extra reads as 0 and is sent as "0".
        param.put("Goods_id", "" + goodsId);
        getRequest(UrlConstance.URL_COMMODITYPURCHASE_GETBYID, param , new TypeToken<ServerResponse<CommodityPurchase>>() {}.getType(), null, new NetResponse<ServerResponse<CommodityPurchase>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SalesDetailOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<CommodityPurchase> response) {
                showProgress(false, null);
                // Any nonzero status shows the server message. Status 10 goes back to login;
                // status 1 also ends this screen with result 4002. Other nonzero statuses leave
                // the screen open with the data it already has.
                if(response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if(response.getStatus()==10){
                        //status=10为登录失效
                        backToLogin();
                    }else{
                        if (response.getStatus() == 1) {
                            ToastUtils.showToast(mContext, "未找到条码对应的商品信息");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("to", "newOrder");
                            intent.putExtras(bundle);
                            // The caller receives result 4002 with "to" = "newOrder" in the
                            // extras, and no commodity data.
                            setResult(4002, intent);
                            finish();
                        }
                    }


                } else {
                    // Only status 0 carries data to apply.
                    initData(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SalesDetailOperatorActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {
                showProgress(false, null);
            }
        });
    }

    //用查询到的商品信息填充界面
    protected void initData(CommodityPurchase commodity) {

        // For an existing line (from == 1) only stock and barcode are taken from the server; the
        // order line's own price, name and attributes stay untouched.
        if (mFromFlg == 1) {
            stock_textview.setText("" + commodity.getStock());
            barCode_textView.setText(commodity.getBarCode());

        } else {
            // Otherwise each text field is filled only while it is still empty, so values set
            // earlier from the extras or the scanned barcode win over the server copy.
            if (TextUtils.isEmpty(commodityid_textview.getText())) {
                commodityid_textview.setText("" + commodity.getGoodsId());
            }

            if (TextUtils.isEmpty(barCode_textView.getText())) {
                barCode_textView.setText(commodity.getBarCode());
            }


            if (TextUtils.isEmpty(commodityName_textview.getText())) {
                commodityName_textview.setText(commodity.getCommodityname());
            }


            if (TextUtils.isEmpty(unitPrice_edittext.getText())) {
                // The retail price gets the same three-decimal formatting as the from == 1 path,
                // e.g. 8.5 shows as "8.500".
                String price = String.format("%.3f",commodity.getRetailPrice());
                unitPrice_edittext.setText(price);

            }

            // If the server stock is null, concatenation writes the text "null", which blocks
            // adding until valid stock is shown.
            if (TextUtils.isEmpty(stock_textview.getText())) {
                stock_textview.setText("" + commodity.getStock());

            }
            if (TextUtils.isEmpty(loadability_textview.getText())) {
                loadability_textview.setText(commodity.getLoadability() == null ? "" : commodity.getLoadability());
            }
            if (TextUtils.isEmpty(texture_textview.getText())) {
                texture_textview.setText(commodity.getTexture() == null ? "" : commodity.getTexture());
            }
            if (TextUtils.isEmpty(unit_textview.getText())) {
                unit_textview.setText(commodity.getUnit() == null ? "" : commodity.getUnit());
            }
            if (TextUtils.isEmpty(position_textview.getText())) {
                position_textview.setText(commodity.getPosition() == null ? "" : commodity.getPosition());
            }
            if (TextUtils.isEmpty(type_textview.getText())) {
                type_textview.setText(commodity.getType() == null ? "" : commodity.getType());
            }

            // Unlike the text fields, class id, picture path, remark and delivery mark are
            // overwritten unconditionally from the server record.
            productclassid = commodity.getProductclassid();
            picturePath = commodity.getCommodityurl();
            if (!StringUtil.isEmpty(picturePath)) {
                commodityurl_imageview.setVisibility(View.VISIBLE);
                Glide.with(this).load(picturePath).into(commodityurl_imageview);
            }


            // This replaces a remark passed in the extras, including one the user had already
            // typed.
            commodityRemark_edittext.setText(commodity.getRemarks());
            deliveryMark = commodity.getDeliveryMark();

        }
    }






    //利用商品条码查询对应的库存
    protected void getItemDetailByBarCode(String code) {
        // Unlike getItemDetailById, no progress indicator is shown for this lookup.
        HashMap<String,String> param=new HashMap<>();
        param.put("barcode",code);

        getRequest(UrlConstance.URL_COMMODITYPURCHASE_GET_BY_BARCODE, param , new TypeToken<ServerResponse<CommodityPurchase>>() {}.getType(), null, new NetResponse<ServerResponse<CommodityPurchase>>() {
            @Override
            public void onFailure(IOException e) {
                ToastUtils.showToast(SalesDetailOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<CommodityPurchase> response) {
                // Here every nonzero status other than 10 closes the screen with result 4002, not
                // just status 1 as in the lookup by id.
                if(response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if(response.getStatus()==10){
                        //status=10为登录失效
                        backToLogin();
                    }else{
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("to", "newOrder");
                        intent.putExtras(bundle);
                        setResult(4002, intent);
                        finish();
                    }


                } else {

                    // Fills the empty fields; the scanned barcode already set in initView is kept.
                    initData(response.getData());

                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(SalesDetailOperatorActivity.this, "网络访问失败");
            }

            // A cancelled barcode lookup leaves the screen as it is, with stock still empty, so
            // adding stays blocked.
            @Override
            public void onCancel() {

            }
        });
    }
}
