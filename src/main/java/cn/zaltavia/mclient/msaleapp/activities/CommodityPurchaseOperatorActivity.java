/*
 * Edits one purchasable commodity found by barcode. The barcode passed in the launching intent is
 * looked up on the server, the returned record fills the form, and a confirmed save posts the
 * edited fields back. goodsId, commodityurl and productclassid are shared state: the lookup, the
 * picture upload and the type picker fill them, and saveDataToDB reads all three, doing nothing
 * while goodsId is unset. A camera or gallery picture is uploaded first, and only the URL the
 * server returns is kept for the save. Barcodes can also be scanned in, by broadcast on a PDA or
 * through a Bluetooth helper otherwise, each hooked up in onResume and released in onPause.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;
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
import com.example.bluetooth.prt.HPRTHelper;
import com.google.gson.reflect.TypeToken;
import com.nlscan.android.scan.ScanManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks to hear how the write-permission request ended, and
 * ResultListener so the picture dialog can call camera() or photoAlbum() back on this activity.
 */
public class CommodityPurchaseOperatorActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, CreatePictureDialog.ResultListener {
    /**
     * TAG doubles as the bundle key for commodityurl, and with "picture" appended for picturePath,
     * so onSaveInstanceState and recoverState must keep using the same two keys.
     */
    private final static String TAG = CommodityPurchaseOperatorActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.purchaseImage_imageview)
    ImageView purchaseImage_imageview;
    @BindView(R.id.image_line_view)
    View image_line_view;
    @BindView(R.id.commodityname_edittext)
    AutoAdjustSizeEditText commodityname_edittext;
    @BindView(R.id.barCode_edittext)
    MoneyEditText barCode_edittext;
    @BindView(R.id.position_view)
    View position_view;
    @BindView(R.id.position_ll)
    LinearLayout position_ll;
    @BindView(R.id.position_edittext)
    MoneyEditText position_edittext;
    @BindView(R.id.texture_view)
    View texture_view;
    @BindView(R.id.texture_ll)
    LinearLayout texture_ll;
    @BindView(R.id.texture_edittext)
    MoneyEditText texture_edittext;
    @BindView(R.id.unit_view)
    View unit_view;
    @BindView(R.id.unit_ll)
    LinearLayout unit_ll;
    @BindView(R.id.unit_edittext)
    MoneyEditText unit_edittext;
    @BindView(R.id.type_textview)
    TextView type_textview;
    @BindView(R.id.retailPrice_edittext)
    MoneyEditText retailPrice_edittext;
    @BindView(R.id.loadability_view)
    View loadability_view;
    @BindView(R.id.loadability_ll)
    LinearLayout loadability_ll;
    @BindView(R.id.loadability_edittext)
    MoneyEditText loadability_edittext;
    @BindView(R.id.safetyQuantity_ll)
    LinearLayout safetyQuantity_ll;
    @BindView(R.id.safetyQuantity_edittext)
    MoneyEditText safetyQuantity_edittext;
    @BindView(R.id.safetyQuantity_view)
    View safetyQuantity_view;
    @BindView(R.id.uploadimage_btn)
    ImageButton uploadimage_btn;
    @BindView(R.id.add_btn)
    Button add_btn;
    /**
     * Set only by a successful lookup in initData; while it is null saveDataToDB returns at once,
     * so an activity started without a barcode, or whose lookup failed, never posts an update.
     */
    private Integer goodsId;
    /**
     * Server-side picture URL, first from the lookup and then replaced by each successful upload;
     * it is posted unchanged with the save and kept across activity recreation.
     */
    private String commodityurl;
    // The picture on the device being uploaded; commodityurl changes only once the upload answers.
    private String picturePath;
    /**
     * Created on first use in showPictureDialog and reused after that.
     */
    private CreatePictureDialog pic_dialog;
    /**
     * Category id, filled by the lookup or by onNewIntent; the save sends it as an empty string
     * when it is null.
     */
    protected Integer productclassid;
    /**
     * Read once in onCreate; only the value 3 makes the safety quantity row visible after a
     * lookup, and nothing here hides it otherwise.
     */
    private int userStatus;
    /**
     * Lookup key taken from the launching intent; initData does nothing while it is null.
     */
    private String barcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_edit);
        // Binding has to happen before any bound view is touched further down.
        ButterKnife.bind(this);
        // Restoring first brings back the picture path that a camera result will need if the
        // activity was recreated while the camera app was in front.
        recoverState(savedInstanceState);
        checkWritePermission();
        userStatus = getBaseApplication().getuStatus();
        // Each optional row and its divider is hidden when its setting is off; a hidden field is
        // still posted on save with whatever text the lookup put in it, or an empty string.
        if (!getBaseApplication().getSetting().isLoadability()) {
            loadability_view.setVisibility(View.GONE);
            loadability_ll.setVisibility(View.GONE);
        }
        if (!getBaseApplication().getSetting().isTexture()) {
            texture_view.setVisibility(View.GONE);
            texture_ll.setVisibility(View.GONE);
        }
        if (!getBaseApplication().getSetting().isUnit()) {
            unit_view.setVisibility(View.GONE);
            unit_ll.setVisibility(View.GONE);
        }
        if (!getBaseApplication().getSetting().isPosition()) {
            position_view.setVisibility(View.GONE);
            position_ll.setVisibility(View.GONE);
        }
        // 获取上一个Activity值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Must be read before initData runs below, because initData skips the lookup when
            // barcode is null.
            barcode = bundle.getString("barcode");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        uploadimage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();
            }
        });
        type_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is opened with a plain startActivity and a "to" marker naming this
                // screen, so the chosen type reaches this activity through onNewIntent, not
                // onActivityResult.
                Intent intent=new Intent(CommodityPurchaseOperatorActivity.this,CommodityTypeListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","CommodityPurchaseOperator");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The lookup is asynchronous; the form fields are filled later, in its callback.
        initData();
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation in a dialog that cannot be dismissed by back or outside
                // taps; both buttons dismiss it first, and only the confirm button goes on to
                // saveDataToDB.
                AlertDialog.Builder builder = new AlertDialog.Builder(CommodityPurchaseOperatorActivity.this, R.style.progress_dialog);
                View view = LayoutInflater.from(CommodityPurchaseOperatorActivity.this).inflate(R.layout.custom_dialog, null);

                TextView title = view.findViewById(R.id.dialog_title);
                title.setText("确定保存吗?");

                Button dialog_btn_sure = view.findViewById(R.id.dialog_btn_sure);
                dialog_btn_sure.setText("确认");

                Button dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
                dialog_btn_cancel.setText("取消");

                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                // The custom view is set on the window after show(), because AlertDialog installs
                // its own layout when first shown and would otherwise replace it.
                dialog.getWindow().setContentView(view);
                dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveDataToDB();
                    }
                });
                dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the category chosen in the type list. When the id extra is missing, getIntExtra
        // yields -1, which is not null, so a later save posts "-1" rather than an empty id.
        String productclass=intent.getStringExtra("productclass");
        productclassid=intent.getIntExtra("productclassid",-1);
        type_textview.setText(productclass);
    }

    /**
     * Fetches the record for barcode and copies each field into the form. On status 0 it also
     * stores goodsId, productclassid and commodityurl, which saveDataToDB later posts back; any
     * other status shows the server message.
     */
    protected void initData() {
        if (barcode == null) {
            return;
        }
        HashMap<String, String> formBody = new HashMap<>();
        formBody.put("barcode", barcode);
        getRequest(UrlConstance.URL_COMMODITYPURCHASE_GET_BY_BARCODE, formBody, new TypeToken<ServerResponse<CommodityPurchase>>() {
        }.getType(), null, new NetResponse<ServerResponse<CommodityPurchase>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<CommodityPurchase> response) {
                if (response.getStatus() == 0) {
                    goodsId = response.getData().getGoodsId();
                    commodityname_edittext.setText(response.getData().getCommodityname());
                    barCode_edittext.setText(response.getData().getBarCode());
                    // Price is shown with two decimals using the device's default locale, so 12.5
                    // becomes "12.50" and 3 becomes "3.00".
                    retailPrice_edittext.setText(String.format("%.2f", response.getData().getRetailPrice()));
                    safetyQuantity_edittext.setText(response.getData().getSafetyQuantity().toString());
                    if (userStatus == 3) {
                        safetyQuantity_view.setVisibility(View.VISIBLE);
                        safetyQuantity_ll.setVisibility(View.VISIBLE);
                    }
                    // A null optional field is written as empty text, so a later save posts "" for
                    // it.
                    loadability_edittext.setText(response.getData().getLoadability() == null ? "" : response.getData().getLoadability());
                    texture_edittext.setText(response.getData().getTexture() == null ? "" : response.getData().getTexture());
                    unit_edittext.setText(response.getData().getUnit() == null ? "" : response.getData().getUnit());
                    position_edittext.setText(response.getData().getPosition() == null ? "" : response.getData().getPosition());
                    productclassid=response.getData().getProductclassid();
                    // An empty type from the server leaves whatever label the view already shows.
                    if (!StringUtil.isEmpty(response.getData().getType())){
                        type_textview.setText(response.getData().getType());
                    }

                    commodityurl = response.getData().getCommodityurl();
                    if (!StringUtil.isEmpty(commodityurl)) {
                        // Both listener methods return false so Glide still handles the result and
                        // fills the view itself; they only clear the progress indicator.
                        Glide.with(CommodityPurchaseOperatorActivity.this)
                                .load(commodityurl)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(purchaseImage_imageview);
                    }
                } else {
                    ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, response.getMsg());
                    // Status 10 is the one code that sends the user back to the login screen,
                    // after the server message is shown.
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the picture dialog if it is still on screen, so its window is not left attached
        // to a destroyed activity.
        dismissPictureDialog();
    }

    /**
     * Checks the required fields in a fixed order (name, barcode, retail price, safety quantity)
     * and stops at the first empty one, showing only its message and moving focus there. For
     * example, with the name filled but barcode and price empty, only the barcode message appears
     * and the barcode field gets focus.
     */
    protected void saveDataToDB() {
        if (goodsId == null) {
            return;
        }
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(commodityname_edittext.getText())) {
            ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "请输入商品名");
            focusView = commodityname_edittext;
            cancel = true;
        }else if (TextUtils.isEmpty(barCode_edittext.getText())) {
            ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "请输入条形码");
            focusView = barCode_edittext;
            cancel = true;
        } else if (TextUtils.isEmpty(retailPrice_edittext.getText())) {
            ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "请输入零售价");
            focusView = retailPrice_edittext;
            cancel = true;
        } else if (TextUtils.isEmpty(safetyQuantity_edittext.getText())) {
            ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "请输入安全库存");
            focusView = safetyQuantity_edittext;
            cancel = true;
        }

        if (cancel) {
            // focusView is always set whenever cancel is true, because each failing branch sets
            // both together.
            focusView.requestFocus();
        } else {
            showProgress(true, "保存中......");
            HashMap<String, Object> formBody = new HashMap<String, Object>();
            // Every value goes as a string; productclassid null becomes "", and commodityurl is
            // passed through as it stands, including null when no picture was loaded or uploaded.
            formBody.put("goodsId", String.valueOf(goodsId));
            formBody.put("commodityname", commodityname_edittext.getText().toString());
            formBody.put("barCode", barCode_edittext.getText().toString());
            formBody.put("retailPrice", retailPrice_edittext.getText().toString());
            formBody.put("safetyQuantity", safetyQuantity_edittext.getText().toString());
            formBody.put("loadability", loadability_edittext.getText().toString());
            formBody.put("texture", texture_edittext.getText().toString());
            formBody.put("unit", unit_edittext.getText().toString());
            formBody.put("position", position_edittext.getText().toString());
            formBody.put("commodityurl", commodityurl);
            formBody.put("productclassid",productclassid==null?"":String.valueOf(productclassid));
            postFormRequest(UrlConstance.URL_COMMODITYPURCHASE_UPDATE, formBody, new TypeToken<ServerResponse<String>>() {
            }.getType(), null, new NetResponse<ServerResponse<String>>() {

                @Override
                public void onFailure(IOException e) {
                    showProgress(false, null);
                    ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "网络访问异常");
                }

                @Override
                public void onResponse(ServerResponse<String> response) {
                    showProgress(false, null);
                    // Progress was already cleared above, so both success and failure leave the
                    // screen usable.
                    if (response.getStatus() == 0) {
                        ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "修改成功");
                        Intent intent = new Intent(CommodityPurchaseOperatorActivity.this, CommodityPurchaseListActivity.class);
                        // If the list activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                        // finishes the activities above it, this one included, instead of stacking
                        // a new copy of the list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, response.getMsg());
                        if (response.getStatus() == 10) {
                            backToLogin();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    showProgress(false, null);
                    ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "网络访问失败");
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Takes the first scan result's bytes from the scanner broadcast, decodes them as GBK and
     * writes them into the barcode field. A missing or empty first result shows an
     * unrecognized-scan toast and leaves the field as it was.
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ScanManager.ACTION_SEND_SCAN_RESULT.equals(action)) {
                // This local barcode shadows the field of the same name; the scan never changes
                // the lookup key, only the text in the barcode field.
                byte[] barcode = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES);
                byte[] barcode2 = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_TWO_BYTES);
                // The GBK decode can throw UnsupportedEncodingException; it and any other error
                // are caught below and only printed.
                try {
                    String scanResult = barcode != null ? new String(barcode, "GBK") : null;
                    String scanResult_2 = barcode2 != null ? new String(barcode2, "GBK") : "";
                    if (scanResult == null) {
                        scanResult = "";
                    }
                    if (TextUtils.isEmpty(scanResult)) {
                        ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "无法识别扫描信息");
                        return;
                    }
                    barCode_edittext.setText(scanResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Listens only for the scanner's result action; called from onResume on a PDA.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ScanManager.ACTION_SEND_SCAN_RESULT);
        registerReceiver(mResultReceiver, filter);
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, for example if it was never
     * registered, so that error is swallowed here.
     */
    private void unRegisterReceiver() {
        try {
            unregisterReceiver(mResultReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a PDA scans arrive as broadcasts; on other devices the Bluetooth helper held by the
        // application passes raw bytes to the callback below.
        if (getBaseApplication().isRunningOnPDA()) {
            registerReceiver();
        } else {
            helper = HPRTHelper.getHPRTHelper(getBaseApplication());
            try {
                helper.getGattData(new HPRTHelper.onGattdata() {
                    @Override
                    public void getdata(byte[] barcode) {
                        // Bytes are turned into text first; an empty result shows the
                        // unrecognized-scan toast and leaves the field alone.
                        String barcode_ = StringUtil.byteASCIIstr(barcode);
                        if (StringUtil.isEmpty(barcode_)){
                            ToastUtils.showToast(CommodityPurchaseOperatorActivity.this,"无法识别扫描信息");
                            return;
                        }
                        // Reads longer than 12 characters keep only their first 12, so a
                        // 13-character read 1234567890123 becomes 123456789012, while a
                        // 12-character or shorter read is kept whole.
                        barcode_=barcode_.length()>12?barcode_.substring(0,12):barcode_;
                        barCode_edittext.setText(barcode_);
                    }
                });
            } catch (Exception e) {
            }

        }
    }

    /**
     * Bluetooth helper, fetched in onResume on non-PDA devices and reused in onPause.
     */
    HPRTHelper helper;

    @Override
    protected void onPause() {
        super.onPause();
        if (getBaseApplication().isRunningOnPDA()) {
            unRegisterReceiver();
        } else {
            // Null only if onResume never reached the non-PDA branch, in which case there is
            // nothing to detach.
            if (helper != null) {
                try {
                    // Hands the helper a callback that ignores every read, in place of the one
                    // that fills the barcode field.
                    helper.getGattData(new HPRTHelper.onGattdata() {
                        @Override
                        public void getdata(byte[] barcode) {

                        }
                    });
                } catch (Exception e) {
                }

            }

        }
    }

    private void recoverState(Bundle savedInstanceState) {
        // Nothing to restore on a first launch; the keys match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            commodityurl = savedInstanceState.getString(TAG);
            picturePath = savedInstanceState.getString(TAG + "picture");
        }
    }

    private void checkWritePermission() {
        // Asks for write storage permission up front if it is not already granted; the answer
        // comes back through onRequestPermissionsResult.
        if (!PermissionUtil.checkPermission(this, AppConstance.PERMS_WRITE)) {
            PermissionUtil.requestPermission(this, AppConstance.WRITE_PERMISSION_TIP, AppConstance.WRITE_PERMISSION_CODE, AppConstance.PERMS_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(reqCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        ToastUtils.showToast(getApplicationContext(), "用户授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        ToastUtils.showToast(getApplicationContext(), "用户授权失败");
        // Once the user has chosen not to be asked again, only the system settings screen can
        // grant it, so a dialog leading there is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void camera() {
        // The target file path is chosen before the camera starts and kept in picturePath, because
        // the camera result carries no path and onActivityResult uploads from this field.
        picturePath = FilesUtils.getBitmapDiskFile(getApplicationContext());
        CameraUtils.openCamera(this, AppConstance.PICTURE_CODE, picturePath);
    }

    @Override
    public void photoAlbum() {
        // No path is known yet; it is resolved from the returned Uri in onActivityResult.
        CameraUtils.openGallery(this, AppConstance.GALLERY_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so an upload or save still works after the activity is recreated,
        // for example while the camera app was in front.
        outState.putString(TAG, commodityurl);
        outState.putString(TAG + "picture", picturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The upload runs only on RESULT_OK, but the image row and its divider are made visible
        // even when the user cancels the capture or the pick.
        switch (requestCode) {
            case AppConstance.PICTURE_CODE://拍照
                if (resultCode == RESULT_OK) {
                    savePicToServer();
                }
                image_line_view.setVisibility(View.VISIBLE);
                purchaseImage_imageview.setVisibility(View.VISIBLE);
                break;
            case AppConstance.GALLERY_CODE://相册
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content Uri, which is turned into a file path before
                    // the upload reads it.
                    picturePath = CameraUtils.uriConvertPath(this, data.getData());
                    savePicToServer();
                }
                image_line_view.setVisibility(View.VISIBLE);
                purchaseImage_imageview.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showPictureDialog() {
        // The dialog is built once with this activity as its listener; later calls only show it
        // again if it is hidden.
        if (pic_dialog == null) {
            pic_dialog = new CreatePictureDialog(this);
            pic_dialog.setResultListener(this);
        }
        if (!pic_dialog.isShowing()) {
            pic_dialog.show();
        }
    }

    private void dismissPictureDialog() {
        if (pic_dialog != null && pic_dialog.isShowing()) {
            pic_dialog.dismiss();
        }
    }

    /**
     * 保存图片
     */
    private void savePicToServer() {
        // Uploads the file at picturePath as the form field "file". On status 0 the returned URL
        // replaces commodityurl and is loaded into the preview, and the progress indicator stays
        // up until Glide finishes loading it; every other path clears it straight away. On failure
        // commodityurl keeps its previous value, so a save still posts the old picture URL.
        showProgress(true, "图片上传中...");
        HashMap<String, Object> formBody = new HashMap<>();
        formBody.put("file", new File(picturePath));
        postFormRequest(UrlConstance.URL_COMMODITYPURCHASE_UPLOAD_FILE, formBody, new TypeToken<ServerResponse<String>>() {
        }.getType(), null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                showProgress(false, null);
                ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                if (response.getStatus() == 0) {
                    commodityurl = response.getData();
                    Glide.with(CommodityPurchaseOperatorActivity.this)
                            .load(commodityurl)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    showProgress(false, null);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    showProgress(false, null);
                                    return false;
                                }
                            }).into(purchaseImage_imageview);
                } else {
                    showProgress(false, null);
                    ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                showProgress(false, null);
                ToastUtils.showToast(CommodityPurchaseOperatorActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
