/*
 * Collects the details of one purchased commodity in a form and sends them back to
 * MainPurchaseOperatorActivity. The form is filled in one of three ways: from intent extras passed
 * by the restocking screen ("from" equal to 1), from a server lookup by a scanned barcode, or by
 * hand. Confirming runs queryFinish, which checks the fields in a fixed order and, only when every
 * check passes, forwards all values with commodityurl, productclassid and fromActivity, then
 * closes this screen. A picture is taken or picked through CreatePictureDialog and uploaded by
 * savePicToServer, and the returned URL is kept in commodityurl. commodityurl and picturePath
 * survive recreation through onSaveInstanceState and recoverState.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.AutoAdjustSizeEditText;
import cn.zaltavia.mclient.msaleapp.cusView.CreatePictureDialog;
import cn.zaltavia.mclient.msaleapp.entity.CommodityPurchase;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.CameraUtils;
import cn.zaltavia.mclient.msaleapp.utils.FilesUtils;
import cn.zaltavia.mclient.msaleapp.utils.PermissionUtil;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so the permission result reaches
 * onPermissionsGranted or onPermissionsDenied. Implements CreatePictureDialog.ResultListener so
 * the picture dialog can call camera() or photoAlbum() on this activity.
 */
public class PurchaseOperatorActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, CreatePictureDialog.ResultListener {

    @BindView(R.id.checkname_btn)
    ImageButton checkname_btn;//查询商品
    @BindView(R.id.commodityname_edittext)
    AutoAdjustSizeEditText commodityname_edittext;//商品名称
    @BindView(R.id.quantity_edittext)
    EditText quantity_edittext;//数量
    @BindView(R.id.safetyQuantity_edittext)
    EditText safetyQuantity_edittext;//安全数量
    @BindView(R.id.costPrice_edittext)
    EditText costPrice_edittext;//成本价格
    @BindView(R.id.retailPrice_edittext)
    EditText retailPrice_edittext;//零售价格
    @BindView(R.id.barCode_edittext)
    EditText barCode_edittext;//条形码
    @BindView(R.id.remarks_edittext)
    EditText remarks_edittext;//备注
    @BindView(R.id.deliveryMark_edittext)
    EditText deliveryMark_edittext;//交货重点
    @BindView(R.id.add_btn)
    Button add_btn;
    @BindView(R.id.purchaseImage_imageview)
    ImageView purchaseImage_imageview;
    @BindView(R.id.uploadimage_btn)
    ImageButton uploadimage_btn;
    @BindView(R.id.cancel_btn)
    Button cancel_btn;
    @BindView(R.id.image_line_view)
    View image_line_view;
    @BindView(R.id.toolbar_purchase)
    Toolbar toolbar_purchase;
    @BindView(R.id.loadability_edittext)
    EditText loadability_edittext;
    @BindView(R.id.texture_edittext)
    EditText texture_edittext;
    @BindView(R.id.unit_edittext)
    EditText unit_edittext;
    @BindView(R.id.position_edittext)
    EditText position_edittext;
    @BindView(R.id.type_textview)
    TextView type_textview;
    @BindView(R.id.loadability_ll)
    LinearLayout loadability_ll;
    @BindView(R.id.texture_ll)
    LinearLayout texture_ll;
    @BindView(R.id.unit_ll)
    LinearLayout unit_ll;
    @BindView(R.id.position_ll)
    LinearLayout position_ll;
    @BindView(R.id.texture_view)
    View texture_view;
    @BindView(R.id.unit_view)
    View unit_view;
    @BindView(R.id.position_view)
    View position_view;
    @BindView(R.id.purchase_setting_ll)
    LinearLayout purchase_setting_ll;

    /**
     * Set in onCreate before initEvent and getDataFromBundle run. The click listeners and the
     * network callbacks read it as their context.
     */
    protected Context mContext;

    /**
     * Stays null until a source sets it: the restock extras (-1 when the key is absent), the
     * barcode lookup, or onNewIntent (-1 when absent). It is sent back as-is, so it can still be
     * null if none of these ran.
     */
    protected Integer productclassid;

    private static final String TAG = PurchaseOperatorActivity.class.getSimpleName();

    /**
     * Server URL of the commodity picture. It is taken from the restock extras, the barcode lookup
     * or the upload response, and it is sent back with the form data. It is saved in the instance
     * state under the key TAG.
     */
    private String commodityurl;
    // The picture on the device being uploaded; commodityurl changes only once the upload answers.
    private String picturePath;

    /**
     * Read from the "from" extra and defaults to 0. The value 1 selects the restock path in
     * getDataFromBundle, and the value is returned to the caller as "fromActivity".
     */
    private int fromActivity;//记录是否从重新进货的Activity传递过来的
    /**
     * Created lazily by showPictureDialog and reused afterwards. onDestroy dismisses it.
     */
    private CreatePictureDialog pic_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        ButterKnife.bind(this);
        // Restores commodityurl and picturePath before getDataFromBundle refills the form from the
        // same intent. On the restock or barcode path, that refill assigns commodityurl again and
        // replaces the restored value.
        recoverState(savedInstanceState);
        // Asks for write permission up front when it is missing. The answer arrives asynchronously
        // through onRequestPermissionsResult, so the rest of onCreate does not wait for it.
        checkWritePermission();
        mContext = this;
        initToolbar();
        initView();
        initEvent();
        getDataFromBundle();//从上一个Activity中获取商品数据
    }

    /**
     * The navigation icon closes the screen and sends nothing back. Any menu item instead submits
     * the form, exactly like add_btn.
     */
    protected void initToolbar(){
        toolbar_purchase.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_purchase.inflateMenu(R.menu.add_prodcut_menu);
        toolbar_purchase.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // queryFinish returns true only after the data has been forwarded. On a validation
                // error the screen stays open, with the faulty field focused.
                if (queryFinish())
                    finish();
                return true;
            }
        });
    }

    /**
     * Chooses how the form is prefilled. With no extras, barCode stays "" and fromActivity stays
     * 0, so neither branch runs and the form starts empty.
     */
    protected void getDataFromBundle(){
        //根据传入的数据决定是直接填充还是按条形码从服务器获取
        Bundle bundle=getIntent().getExtras();
        String barCode="";
        fromActivity = 0;
        if(bundle!=null) {
            // The scan path reads the key "barcode", while initDataFromBundle reads "barCode".
            // These are distinct extras because Bundle keys are case-sensitive.
            barCode=bundle.getString("barcode");
            fromActivity=bundle.getInt("from");
        }
        // The restock path wins even when a barcode extra is also present. In that case the form
        // is filled only from the extras, and no server lookup is made.
        if(fromActivity==1) {
            //从重新进货的Activity传递过来的数据
            initDataFromBundle();
            // Disabling the field, removing its focus and removing its key listener together stop
            // any typing. This keeps the barcode that identifies the commodity fixed.
            barCode_edittext.setEnabled(false);
            barCode_edittext.setFocusable(false);
            barCode_edittext.setKeyListener(null);
        }
        else if(!StringUtil.isEmpty(barCode)) {
            //从扫描条形码传过来的数据
            barCode_edittext.setEnabled(false);
            barCode_edittext.setFocusable(false);
            barCode_edittext.setKeyListener(null);
            initBarCode(barCode);
        }
    }

    /**
     * Copies every field from the extras under the keys that returnDataToEnterWareActivity also
     * uses. Prices pass through BigDecimal to show three decimals: "12.5" becomes "12.500".
     * type_textview is replaced only by a non-empty type, so otherwise its layout text stays. The
     * picture is loaded only when a URL is present.
     */
    protected void initDataFromBundle(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null) {
            commodityname_edittext.setText(bundle.getString("commodityname"));
            deliveryMark_edittext.setText(bundle.getString("deliveryMark"));
            barCode_edittext.setText(bundle.getString("barCode"));
            quantity_edittext.setText(bundle.getString("quantity")+"");
            safetyQuantity_edittext.setText(bundle.getString("safetyQuantity")+"");
            costPrice_edittext.setText(String.format("%.3f",new BigDecimal(bundle.getString("costPrice"))));
            retailPrice_edittext.setText(String.format("%.3f",new BigDecimal(bundle.getString("retailPrice"))));
            remarks_edittext.setText(bundle.getString("remarks"));
            loadability_edittext.setText(bundle.getString("loadability"));
            texture_edittext.setText(bundle.getString("texture"));
            unit_edittext.setText(bundle.getString("unit"));
            position_edittext.setText(bundle.getString("position"));
            productclassid=bundle.getInt("productclassid", -1);
            commodityurl=bundle.getString("commodityurl");
            if(!StringUtil.isEmpty(bundle.getString("type")))
                type_textview.setText(bundle.getString("type"));
            if(!StringUtil.isEmpty(commodityurl)){
                purchaseImage_imageview.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(commodityurl).into(purchaseImage_imageview);
            }
        }
    }

    /**
     * Shows the scanned code with a larger text size (setTextSize(float) takes scaled pixels),
     * then asks the server for the matching commodity so the other fields can be filled.
     */
    protected void initBarCode(String barCode){
        barCode_edittext.setText(barCode);
        barCode_edittext.setTextSize(18.5f);
        getGoodsDetailByBarCode(barCode);
    }

    /**
     * count starts at 4, one for each optional settings row. Each row switched off in the app
     * settings lowers it by one and hides the row. When only texture is enabled, count ends at 1
     * and the container stays visible. When all four are off, count reaches 0 and the whole
     * purchase_setting_ll is hidden.
     */
    protected void initView(){
        int count=4;
        if(!getBaseApplication().getSetting().isLoadability()){
            count--;
            loadability_ll.setVisibility(View.GONE);
            loadability_ll.setVisibility(View.GONE);
        }
        if(!getBaseApplication().getSetting().isTexture()){
            count--;
            texture_view.setVisibility(View.GONE);
            texture_ll.setVisibility(View.GONE);
        }
        if(!getBaseApplication().getSetting().isUnit()){
            count--;
            unit_view.setVisibility(View.GONE);
            unit_ll.setVisibility(View.GONE);
        }
        if(!getBaseApplication().getSetting().isPosition()){
            count--;
            position_view.setVisibility(View.GONE);
            position_ll.setVisibility(View.GONE);
        }
        if(count==0)
            purchase_setting_ll.setVisibility(View.GONE);
    }

    /**
     * Wires the buttons. Add submits through queryFinish, cancel closes without returning data,
     * the search button passes the current name to checkProductNameFromServer, the upload button
     * opens the picture dialog, and tapping the type opens the class list.
     */
    protected void initEvent(){
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryFinish())
                    finish();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkname_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String productname=commodityname_edittext.getText().toString();
                checkProductNameFromServer(productname);
            }
        });
        uploadimage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });
        type_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "to" extra tells CommodityTypeListActivity which screen started it. The
                // chosen class is applied in onNewIntent when a new intent reaches this instance.
                Intent i = new Intent(mContext,CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "PurchaseOperator");
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    /**
     * Packs the validated text values, with commodityurl, fromActivity and productclassid from the
     * fields, into an intent for MainPurchaseOperatorActivity. productclassid is passed as an
     * Integer object, so a null value is carried as null.
     */
    protected void returnDataToEnterWareActivity(String commodityName, String quantity, String safetyQuantity,
                                                 String costPrice, String retailPrice, String barCode,
                                                 String remarks, String deliveryMark,String loadability,String texture,
                                                 String unit,String position,String type){
        Intent intent=new Intent(this, MainPurchaseOperatorActivity.class);
        intent.putExtra("commodityname",commodityName);
        intent.putExtra("quantity",quantity);
        intent.putExtra("safetyQuantity",safetyQuantity);
        intent.putExtra("costPrice",costPrice);
        intent.putExtra("retailPrice",retailPrice);
        intent.putExtra("barCode",barCode);
        intent.putExtra("remarks",remarks);
        intent.putExtra("deliveryMark",deliveryMark);
        intent.putExtra("commodityurl",commodityurl);
        intent.putExtra("fromActivity",fromActivity);
        intent.putExtra("loadability",loadability);
        intent.putExtra("texture",texture);
        intent.putExtra("unit",unit);
        intent.putExtra("position",position);
        intent.putExtra("productclassid",productclassid);
        intent.putExtra("type",type);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainPurchaseOperatorActivity in the task is
        // reused. Activities above it, including this one, are removed, and it receives the data
        // through onNewIntent rather than being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reads every field and checks the required ones in a fixed order: name; quantity (present,
     * numeric, not zero); safety quantity (the same three checks); cost price (present and in
     * money format); retail price (present, money format, not zero); barcode. Only the first
     * failure is reported. Remarks, delivery mark, type and the four optional fields are not
     * checked.
     */
    protected boolean queryFinish() {
        String commodityName = commodityname_edittext.getText().toString();
        String quantity = quantity_edittext.getText().toString();
        String safetyQuantity = safetyQuantity_edittext.getText().toString();
        String costPrice = costPrice_edittext.getText().toString();
        String retailPrice = retailPrice_edittext.getText().toString();
        String barCode = barCode_edittext.getText().toString();
        String remarks = remarks_edittext.getText().toString();
        String deliveryMark = deliveryMark_edittext.getText().toString();
        String loadability = loadability_edittext.getText().toString();
        String texture = texture_edittext.getText().toString();
        String unit = unit_edittext.getText().toString();
        String position = position_edittext.getText().toString();
        String type=type_textview.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid commodityname
        if (TextUtils.isEmpty(commodityName)) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_name));
            focusView = commodityname_edittext;
            cancel = true;
        }
        else if (TextUtils.isEmpty(quantity)) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_quantity));
            focusView = quantity_edittext;
            cancel = true;
        }
        else if (!StringUtil.isNumeric(quantity)) {
            ToastUtils.showToast(this,"数量格式不正确");
            focusView = quantity_edittext;
            cancel = true;
        }
        else if (new BigDecimal(quantity).compareTo(new BigDecimal(0))==0) {
            ToastUtils.showToast(this,"数量不能等于0");
            focusView = quantity_edittext;
            cancel = true;
        }
        else if (TextUtils.isEmpty(safetyQuantity)) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_squantity));
            focusView = safetyQuantity_edittext;
            cancel = true;
        }
        else if (!StringUtil.isNumeric(safetyQuantity)) {
            ToastUtils.showToast(this,"安全库存格式不正确");
            focusView = safetyQuantity_edittext;
            cancel = true;
        }
        else if (new BigDecimal(safetyQuantity).compareTo(new BigDecimal(0))==0) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_squantit2));
            focusView = safetyQuantity_edittext;
            cancel = true;
        }
        else if (TextUtils.isEmpty(costPrice)) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_cost));
            focusView = costPrice_edittext;
            cancel = true;
        }
        else if(!StringUtil.isMoney(costPrice)){
            ToastUtils.showToast(this,"成本价格格式不正确");
            focusView = costPrice_edittext;
            cancel = true;
        }
        else if (TextUtils.isEmpty(retailPrice)) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_retail));
            focusView = retailPrice_edittext;
            cancel = true;
        }
        else if(!StringUtil.isMoney(retailPrice)){
            ToastUtils.showToast(this,"零售价格格式不正确");
            focusView = retailPrice_edittext;
            cancel = true;
        }
        else if (Double.valueOf(retailPrice)==0) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_retail2));
            focusView = retailPrice_edittext;
            cancel = true;
        }
        else if (TextUtils.isEmpty(barCode)) {
            ToastUtils.showToast(this,getString(R.string.err_add_prodct_invalid_barcode));
            focusView = barCode_edittext;
            cancel = true;
        }

        // Every branch that sets cancel also sets focusView, so it is not null here.
        if (cancel) {
            // Focus the first form field with an error.
            focusView.requestFocus();
        } else {
            returnDataToEnterWareActivity(commodityName,quantity,safetyQuantity,costPrice,retailPrice,barCode,
                    remarks,deliveryMark,loadability,texture,unit,position,type);
            // true tells the toolbar menu and the add button to finish this activity. false keeps
            // it open.
            return true;
        }
        return false;
    }

    //根据条形码获取服务器中的商品数据
    protected void getGoodsDetailByBarCode(String barCode){
        String url=UrlConstance.URL_COMMODITYPURCHASE_GET_BY_BARCODE;
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("barcode",barCode);
        Type objectType=new TypeToken<ServerResponse<CommodityPurchase>>(){}.getType();
        getRequest(url,params,objectType,null,new NetResponse<ServerResponse<CommodityPurchase>>() {
            @Override
            public void onFailure(IOException e) {
                ToastUtils.showToast(PurchaseOperatorActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<CommodityPurchase> response) {
                if(response.getStatus()!=0){
                    ToastUtils.showToast(mContext,response.getMsg());
                    if(response.getStatus()== 10) {
                        backToLogin();
                    }
                }
                else{
                    initDataByBarCode(response.getData());
                }
            }

            @Override
            public void onError(Exception exception) {
                ToastUtils.showToast(PurchaseOperatorActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //根据获取到的数据填充界面
    protected void initDataByBarCode(CommodityPurchase commodityPurchase){
        commodityname_edittext.setText(commodityPurchase.getCommodityname());
        deliveryMark_edittext.setText(commodityPurchase.getDeliveryMark());
        safetyQuantity_edittext.setText(commodityPurchase.getSafetyQuantity() + "");
        String costPriceText=String.format("%.3f",commodityPurchase.getCostPrice());
        costPrice_edittext.setText(costPriceText);
        String retailPriceText=String.format("%.3f",commodityPurchase.getRetailPrice());
        retailPrice_edittext.setText(retailPriceText);
        remarks_edittext.setText(commodityPurchase.getRemarks());
        loadability_edittext.setText(commodityPurchase.getLoadability()==null?"":commodityPurchase.getLoadability());
        texture_edittext.setText(commodityPurchase.getTexture()==null?"":commodityPurchase.getTexture());
        unit_edittext.setText(commodityPurchase.getUnit()==null?"":commodityPurchase.getUnit());
        position_edittext.setText(commodityPurchase.getPosition()==null?"":commodityPurchase.getPosition());
        productclassid=commodityPurchase.getProductclassid();
        if(!StringUtil.isEmpty(commodityPurchase.getType()))
            type_textview.setText(commodityPurchase.getType());
        commodityurl = commodityPurchase.getCommodityurl();
        if (!StringUtil.isEmpty(commodityurl)) {
            image_line_view.setVisibility(View.VISIBLE);
            purchaseImage_imageview.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(commodityurl).into(purchaseImage_imageview);
        }
    }

    private void checkProductNameFromServer(String productName){
    }

    /**
     * Dismisses the dialog so its window does not stay attached to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPictureDialog();
    }

    /**
     * Reads back the keys written by onSaveInstanceState. picturePath matters here because the
     * camera writes to that path while this activity may be recreated before onActivityResult
     * runs.
     */
    private void recoverState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            commodityurl = savedInstanceState.getString(TAG);
            picturePath = savedInstanceState.getString(TAG + "picture");
        }
    }

    /**
     * Requests the write permission only when it is not already granted. The request code ties the
     * answer back through onRequestPermissionsResult.
     */
    private void checkWritePermission(){
        if (!PermissionUtil.checkPermission(this, AppConstance.PERMS_WRITE)) {
            PermissionUtil.requestPermission(this, AppConstance.WRITE_PERMISSION_TIP, AppConstance.WRITE_PERMISSION_CODE, AppConstance.PERMS_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions. EasyPermissions then calls onPermissionsGranted
        // or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ToastUtils.showToast(getApplicationContext(),"用户授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showToast(getApplicationContext(), "用户授权失败");
        // Once a permission is permanently denied the system no longer shows its prompt. The
        // settings dialog sends the user to the app settings instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Picks the target file before opening the camera, because the camera writes the photo to that
     * path. picturePath must still hold the path when the PICTURE_CODE result arrives, which is
     * why it is saved with the instance state.
     */
    @Override
    public void camera() {
        picturePath = FilesUtils.getBitmapDiskFile(getApplicationContext());
        CameraUtils.openCamera(this, AppConstance.PICTURE_CODE, picturePath);
    }

    /**
     * The gallery picks an existing image, so no path is known yet. onActivityResult derives it
     * from the returned Uri.
     */
    @Override
    public void photoAlbum() {
        CameraUtils.openGallery(this, AppConstance.GALLERY_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under TAG and TAG + "picture", the same keys recoverState reads.
        outState.putString(TAG, commodityurl);
        outState.putString(TAG + "picture", picturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result uploads. In both cases the image row is made visible afterwards,
        // even when the user cancelled. Request codes other than PICTURE_CODE and GALLERY_CODE are
        // ignored.
        switch (requestCode) {
            case AppConstance.PICTURE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    savePicToServer();
                }
                //实现动态添加控件表示
                image_line_view.setVisibility(View.VISIBLE);
                purchaseImage_imageview.setVisibility(View.VISIBLE);
                break;
            case AppConstance.GALLERY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned Intent is read only on RESULT_OK. Its Uri is turned into a file
                    // path, because savePicToServer uploads a File built from picturePath.
                    picturePath = CameraUtils.uriConvertPath(mContext, data.getData());
                    savePicToServer();
                }
                //实现动态添加控件表示
                image_line_view.setVisibility(View.VISIBLE);
                purchaseImage_imageview.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type_textview.setText(intent.getStringExtra("productclass"));
        productclassid = intent.getIntExtra("productclassid",-1);
    }

    /**
     * Creates the dialog once and registers this activity as its listener. It does not call show()
     * again while the dialog is already visible.
     */
    private void showPictureDialog() {
        if (pic_dialog == null) {
            pic_dialog = new CreatePictureDialog(this);
            pic_dialog.setResultListener(this);
        }
        if (!pic_dialog.isShowing())
            pic_dialog.show();
    }

    private void dismissPictureDialog() {
        if (pic_dialog != null && pic_dialog.isShowing())
            pic_dialog.dismiss();
    }

    /**
     * Shows a progress indicator and posts the file at picturePath as a form field named "file".
     * The response data is the stored picture's URL. On success the indicator stays up until Glide
     * has loaded or failed to load that URL, so it covers both the upload and the display. Failure
     * paths and non-zero statuses hide it at once, and status 10 also calls backToLogin.
     */
    private void savePicToServer() {
        showProgress(true, "图片上传中...");
        String url=UrlConstance.URL_COMMODITYPURCHASE_UPLOAD_FILE;
        HashMap<String,Object> params=new HashMap<String,Object>();
        File imageFile=new File(picturePath);
        params.put("file",imageFile);
        Type objectType=new TypeToken<ServerResponse<String>>(){}.getType();
        postFormRequest(url,params,objectType,null,new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(PurchaseOperatorActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                if(response.getStatus()!=0){
                    showProgress(false, null);
                    ToastUtils.showToast(mContext,response.getMsg());
                    if(response.getStatus()== 10) {
                        backToLogin();
                    }
                }
                else{
                    // commodityurl changes only here, after the server answers. If the upload
                    // fails, the previous URL is kept and is what gets sent back.
                    commodityurl=response.getData();
                    Glide.with(PurchaseOperatorActivity.this)
                            .load(commodityurl)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    showProgress(false, null);
                                    // Returning false from the listener lets Glide go on to apply
                                    // its normal failure handling to the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    showProgress(false, null);
                                    // Returning false lets Glide set the loaded drawable into
                                    // purchaseImage_imageview as usual.
                                    return false;
                                }
                            })
                            .into(purchaseImage_imageview);
                }
            }

            @Override
            public void onError(Exception exception) {
                showProgress(false, null);
                ToastUtils.showToast(PurchaseOperatorActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
