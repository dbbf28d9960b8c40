/*
 * Lets the user set the listing parameters of one purchase-request goods item: unit weight,
 * category, postage template, up to five top images and up to three bottom images. onCreate reads
 * the goods id and seed values from the launching extras, then getDataFromServer fills the form
 * and splits the server's image list into the top list (type "0") and the bottom list (type "1").
 * Tapping an image slot stores its number in selectedIndex and opens the picture dialog. The
 * camera or gallery result reaches onActivityResult, and savePicToServer uploads the file and
 * writes the returned URL into the list position for that slot. Category and postage choices come
 * back through onNewIntent, and Save validates the form, merges both lists into one
 * CommodityPurchase and posts it as JSON.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.CreatePictureDialog;
import cn.zaltavia.mclient.msaleapp.entity.CommodityPurchase;
import cn.zaltavia.mclient.msaleapp.entity.CommodityPurchaseImage;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置上架求购参数
 */
public class SettingGroundingPurchaseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, CreatePictureDialog.ResultListener {

    private static final String TAG = SettingGroundingPurchaseActivity.class.getSimpleName();
    @BindView(R.id.toolbar_grounding_purchase_setting)
    Toolbar mtoolbar;
    @BindView(R.id.weightPUnit_edittext)
    EditText weightPUnit_edittext;
    @BindView(R.id.type_textview)
    TextView type_textview;
    @BindView(R.id.postageTId_textview)
    TextView postageTId_textview;

    /**
     * The five top slots; tapping one sets selectedIndex to 1–5, which savePicToServer maps to
     * positions 0–4 of commodityPurchaseTopImageList.
     */
    @BindView(R.id.topImage1_imageview)
    ImageView topImage1_imageview;
    @BindView(R.id.topImage2_imageview)
    ImageView topImage2_imageview;
    @BindView(R.id.topImage3_imageview)
    ImageView topImage3_imageview;
    @BindView(R.id.topImage4_imageview)
    ImageView topImage4_imageview;
    @BindView(R.id.topImage5_imageview)
    ImageView topImage5_imageview;


    /**
     * The three bottom slots; tapping one sets selectedIndex to 6–8, which savePicToServer maps to
     * positions 0–2 of commodityPurchaseBottomImageList.
     */
    @BindView(R.id.bottomImage1_imageview)
    ImageView bottomImage1_imageview;
    @BindView(R.id.bottomImage2_imageview)
    ImageView bottomImage2_imageview;
    @BindView(R.id.bottomImage3_imageview)
    ImageView bottomImage3_imageview;

    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * Read from the extras with Bundle.getInt, so it is 0 when the key is absent. It is sent as
     * the Goods_id query value and stamped on every image that savePicToServer fills.
     */
    private int goodsId;
    Context mContext;
    /**
     * Shared by camera(), onActivityResult and savePicToServer: it first holds the local file path
     * to upload, then the URL the server returns for that upload.
     */
    private String commodityurl;

    /**
     * Created on first use in showPictureDialog and reused afterwards, so this activity stays
     * registered as its ResultListener.
     */
    private CreatePictureDialog pic_dialog;

    /**
     * The image slot waiting for an upload: 1–5 are top slots, 6–8 are bottom slots, -1 means none
     * yet. It is read only when the upload response arrives, so a tap on another slot during an
     * upload changes where that result is stored. With -1 no switch case matches and the returned
     * URL is not put into either list.
     */
    final int[] selectedIndex = {-1};


    /**
     * Ordered lists whose positions match the on-screen slots. An entry can be an empty
     * placeholder with a null goodsId, which saveDataToServer refuses to submit.
     */
    private List<CommodityPurchaseImage> commodityPurchaseTopImageList = new ArrayList<>();
    private List<CommodityPurchaseImage> commodityPurchaseBottomImageList = new ArrayList<>();

    /**
     * Set from the server record (-1 when it has none) or from onNewIntent; it stays 0 if neither
     * happens.
     */
    private int postageTId;
    /**
     * Starts from the extras and is replaced when the category picker returns a value through
     * onNewIntent.
     */
    private int productclassid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grounding_purchase_list);
        ButterKnife.bind(this);
        mContext = this;
        // The permission request runs asynchronously, so the rest of setup goes ahead whether or
        // not it is granted; the result arrives in onPermissionsGranted or onPermissionsDenied.
        checkWritePermission();
        Bundle bundle = getIntent().getExtras();
        // Without extras, goodsId stays 0 and no seed image is added.
        if (bundle != null) {
            goodsId = bundle.getInt("goodsId");
            String top_pic = bundle.getString("commodityurl");
            // A non-empty commodityurl extra becomes the first top image. It already carries
            // goodsId, so it passes the blank-image check on save. getDataFromServer clears it if
            // the server returns an image list.
            if (!StringUtil.isEmpty(top_pic)) {
                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                commodityPurchaseImage.setGoodsId(goodsId);
                commodityPurchaseImage.setCommodityurl(top_pic);
                commodityPurchaseTopImageList.add(commodityPurchaseImage);
            }
            productclassid = bundle.getInt("productclassid");
            // getString returns null for a missing key, so the text falls back to empty;
            // saveDataToServer then rejects the form until a category is chosen.
            type_textview.setText(bundle.getString("type") == null ? "" : bundle.getString("type"));
        }
        initToolbar();
        // Opens the category list with "to" naming this screen. The chosen id and name come back
        // under productclassid and productclass in onNewIntent.
        type_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingGroundingPurchaseActivity.this,CommodityTypeListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingGroundingPurchaseActivity");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Opens the postage template list in the same way; the choice comes back under postageTId
        // and name in onNewIntent.
        postageTId_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingGroundingPurchaseActivity.this,PostageTemplateListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingGroundingPurchaseActivity");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        initImageViews();
        // Save first asks for confirmation in a custom dialog. It is not cancelable, so only its
        // two buttons close it.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingGroundingPurchaseActivity.this, R.style.progress_dialog);
                View dialogView = LayoutInflater.from(SettingGroundingPurchaseActivity.this).inflate(R.layout.custom_dialog, null);
                TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
                dialogTitle.setText("确认保存吗?");
                final Button sureButton = dialogView.findViewById(R.id.dialog_btn_sure);
                sureButton.setText("确认");
                final Button cancelButton = dialogView.findViewById(R.id.dialog_btn_cancel);
                cancelButton.setText("取消");
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                // Called after show(), because AlertDialog installs its own layout when first
                // shown and would replace a view set earlier.
                dialog.getWindow().setContentView(dialogView);
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before validation runs, so an incomplete form still
                        // closes it and only shows a toast.
                        dialog.dismiss();
                        saveDataToServer();

                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
        // Runs after the views are bound and the seed image is added, so a successful response can
        // overwrite both the form and the image lists.
        getDataFromServer();
    }


    /**
     * Gives each of the eight slots its fixed number in selectedIndex before opening the shared
     * picture dialog. The numbers must stay in step with the cases in savePicToServer.
     */
    private void initImageViews() {
        topImage1_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 1;
                showPictureDialog();
            }
        });
        topImage2_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 2;
                showPictureDialog();
            }
        });
        topImage3_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 3;
                showPictureDialog();
            }
        });
        topImage4_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 4;
                showPictureDialog();
            }
        });
        topImage5_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 5;
                showPictureDialog();
            }
        });
        bottomImage1_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 6;
                showPictureDialog();
            }
        });
        bottomImage2_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 7;
                showPictureDialog();
            }
        });
        bottomImage3_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex[0] = 8;
                showPictureDialog();
            }
        });
    }

    /**
     * toolbar初始化方法
     */
    protected void initToolbar() {
        // Back navigation simply finishes; nothing entered on the form is kept or sent.
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 保存数据到服务器
     */
    private void saveDataToServer() {
        // Checks run in order, and the first failure shows a toast and returns before any progress
        // indicator or request.
        if (StringUtil.isEmpty(weightPUnit_edittext.getText().toString())) {
            ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "请填写单位重量");
            return;
        }
        // This numeric check guards the BigDecimal construction further down, which receives the
        // same text.
        if (!StringUtil.isNumeric(weightPUnit_edittext.getText().toString())) {
            ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "单位重量格式不正确");
            return;
        }
        // Only the displayed category name is checked, not productclassid.
        if (StringUtil.isEmpty(type_textview.getText().toString())) {
            ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "请选择种类");
            return;
        }
        // Every entry is stamped with its group type ("0" top, "1" bottom) before the server sees
        // it. An entry whose goodsId is still null is a placeholder left by savePicToServer. For
        // example, uploading only to top slot 3 on an empty list creates entries at positions 0
        // and 1 with no goodsId, so save stops with "有空白图片".
        for (CommodityPurchaseImage commodityPurchaseImage : commodityPurchaseTopImageList) {
            commodityPurchaseImage.setType("0");
            if (commodityPurchaseImage.getGoodsId() == null) {
                ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "有空白图片");
                return;
            }
        }
        for (CommodityPurchaseImage commodityPurchaseImage : commodityPurchaseBottomImageList) {
            commodityPurchaseImage.setType("1");
            if (commodityPurchaseImage.getGoodsId() == null) {
                ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "有空白图片");
                return;
            }
        }

        // The progress indicator appears only after every check has passed, and each network
        // callback below hides it.
        showProgress(true, "保存中...");
        // The request body combines this screen's values. The WeChat flag is always "1", and
        // postageTId is 0 or -1 when no template was set.
        CommodityPurchase commodityPurchase = new CommodityPurchase();
        commodityPurchase.setGoodsId(goodsId);
        commodityPurchase.setWechatFlag("1");
        commodityPurchase.setPostageTId(postageTId);
        commodityPurchase.setProductclassid(productclassid);

        commodityPurchase.setWeightPUnit(new BigDecimal(weightPUnit_edittext.getText().toString()));
        // A fresh list with top images first and bottom images after. It holds the same objects as
        // the two lists; the type field, not the position, tells the groups apart.
        commodityPurchase.setCommodityPurchaseImageList(new ArrayList<>());
        commodityPurchase.getCommodityPurchaseImageList().addAll(commodityPurchaseTopImageList);
        commodityPurchase.getCommodityPurchaseImageList().addAll(commodityPurchaseBottomImageList);
        String jsonStr = GsonManager.getInstance().toJson(commodityPurchase);
        postJsonRequest(UrlConstance.URL_COMMODITYPURCHASE_CHANGEWECHATFLAG, jsonStr, new TypeToken<ServerResponse<String>>() {
        }.getType(), null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                showProgress(false, null);
                // Status 0 means the save succeeded and the screen closes. Any other status shows
                // the server message, and status 10 also calls backToLogin.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(SettingGroundingPurchaseActivity.this.getApplicationContext(), response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "上架成功");
                    finish();
                }

            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * 检查读写权限
     */
    private void checkWritePermission() {
        // Asks for write permission only when it is not already granted, with the app's rationale
        // text and request code.
        if (!PermissionUtil.checkPermission(this, AppConstance.PERMS_WRITE)) {
            PermissionUtil.requestPermission(this, AppConstance.WRITE_PERMISSION_TIP, AppConstance.WRITE_PERMISSION_CODE, AppConstance.PERMS_WRITE);
        }
    }

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ToastUtils.showToast(getApplicationContext(), "用户授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showToast(getApplicationContext(), "用户授权失败");
        //判断用户是否点击不再提示
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }


    /**
     * 照相获取图片对话框点击事件处理
     */
    @Override
    public void camera() {
        // The target file path is created before the camera opens and kept in commodityurl, so
        // onActivityResult can upload that same file once the camera returns.
        commodityurl = FilesUtils.getBitmapDiskFile(getApplicationContext());
        CameraUtils.openCamera(this, AppConstance.PICTURE_CODE, commodityurl);
    }

    @Override
    public void photoAlbum() {
        // The gallery gives no path up front; onActivityResult converts the returned URI into a
        // file path.
        CameraUtils.openGallery(SettingGroundingPurchaseActivity.this, AppConstance.GALLERY_CODE);
    }

    /**
     * 图片选择结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK starts an upload; a cancelled pick leaves the chosen slot and both lists
        // unchanged.
        switch (requestCode) {
            //相机返回
            case AppConstance.PICTURE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    savePicToServer();
                }
                break;
            //相册返回
            case AppConstance.GALLERY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Overwrites any path left from an earlier camera capture before uploading.
                    commodityurl = CameraUtils.uriConvertPath(this, data.getData());
                    savePicToServer();
                }
                break;
        }
    }

    /**
     * 展示图片拍摄对话框
     */
    private void showPictureDialog() {
        // Created once with this activity as listener, so its camera and album choices call
        // camera() and photoAlbum().
        if (pic_dialog == null) {
            pic_dialog = new CreatePictureDialog(this);
            pic_dialog.setResultListener(this);
        }
        // Skipping show() when the dialog is already open avoids a double show from repeated taps.
        if (!pic_dialog.isShowing()) {
            pic_dialog.show();
        }
    }


    /**
     * 消除拍摄对话框
     */
    private void dismissPictureDialog() {
        if (pic_dialog != null && pic_dialog.isShowing()) {
            pic_dialog.dismiss();
        }
    }

    /**
     * 图片保存到服务器
     */
    private void savePicToServer() {
        //上传图片
        showProgress(true, "图片上传中");
        // Sends the local file as the multipart form field "file"; the server answers with the
        // stored image URL as data.
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", new File(commodityurl));
        postFormRequest(UrlConstance.URL_COMMODITYPURCHASE_UPLOAD_FILE, params, new TypeToken<ServerResponse<String>>() {
        }.getType(), null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                // On failure the progress indicator is hidden at once. On success it stays up
                // until Glide reports the image loaded or failed in the listeners below.
                if (response.getStatus() != 0) {
                    showProgress(false, null);
                    ToastUtils.showToast(SettingGroundingPurchaseActivity.this, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    // From here commodityurl holds the server URL, which is stored in the image
                    // entry and shown in the slot.
                    commodityurl = response.getData();

                    // Each case pads the list with empty placeholder images until the slot's
                    // position exists, then fills that entry. For example, slot 4 on a top list of
                    // size 1 adds three entries (sizes 2, 3, 4) and fills position 3, leaving
                    // positions 1 and 2 as placeholders that block saving until they are filled
                    // too.
                    switch (selectedIndex[0]) {
                        case 1:
                            while (commodityPurchaseTopImageList.size() < 1) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseTopImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseTopImageList.get(0).setGoodsId(goodsId);
                            commodityPurchaseTopImageList.get(0).setType("0");
                            commodityPurchaseTopImageList.get(0).setCommodityurl(commodityurl);
                            // The image is loaded into the view only when the server returned a
                            // non-empty URL.
                            if (!StringUtil.isEmpty(commodityurl)) {
                                // Both listeners return false, so Glide still handles showing the
                                // image or its failure in the view itself.
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        e.printStackTrace();
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(topImage1_imageview);
                            }
                            break;
                        // Same steps as slot 1, for top position 1 and the second top view.
                        case 2:
                            while (commodityPurchaseTopImageList.size() < 2) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseTopImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseTopImageList.get(1).setGoodsId(goodsId);
                            commodityPurchaseTopImageList.get(1).setType("0");
                            commodityPurchaseTopImageList.get(1).setCommodityurl(commodityurl);
                            if (!StringUtil.isEmpty(commodityurl)) {
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(topImage2_imageview);
                            }
                            break;
                        // Same steps for top position 2; the list grows to at least three entries.
                        case 3:
                            while (commodityPurchaseTopImageList.size() < 3) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseTopImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseTopImageList.get(2).setGoodsId(goodsId);
                            commodityPurchaseTopImageList.get(2).setType("0");
                            commodityPurchaseTopImageList.get(2).setCommodityurl(commodityurl);
                            if (!StringUtil.isEmpty(commodityurl)) {
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(topImage3_imageview);
                            }
                            break;
                        // Same steps for top position 3; the list grows to at least four entries.
                        case 4:
                            while (commodityPurchaseTopImageList.size() < 4) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseTopImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseTopImageList.get(3).setGoodsId(goodsId);
                            commodityPurchaseTopImageList.get(3).setType("0");
                            commodityPurchaseTopImageList.get(3).setCommodityurl(commodityurl);
                            if (!StringUtil.isEmpty(commodityurl)) {
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(topImage4_imageview);
                            }
                            break;
                        // Same steps for top position 4, the last top slot.
                        case 5:
                            while (commodityPurchaseTopImageList.size() < 5) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseTopImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseTopImageList.get(4).setGoodsId(goodsId);
                            commodityPurchaseTopImageList.get(4).setType("0");
                            commodityPurchaseTopImageList.get(4).setCommodityurl(commodityurl);
                            if (!StringUtil.isEmpty(commodityurl)) {
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(topImage5_imageview);
                            }
                            break;
                        // The bottom slots use the bottom list and stamp type "1" instead of "0".
                        case 6:
                            //添加到商品图片集合中
                            while (commodityPurchaseBottomImageList.size() < 1) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseBottomImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseBottomImageList.get(0).setGoodsId(goodsId);
                            commodityPurchaseBottomImageList.get(0).setType("1");
                            commodityPurchaseBottomImageList.get(0).setCommodityurl(commodityurl);
                            if (!StringUtil.isEmpty(commodityurl)) {
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(bottomImage1_imageview);
                            }
                            break;
                        // Same steps as slot 6, for bottom position 1.
                        case 7:
                            //添加到商品图片集合中
                            while (commodityPurchaseBottomImageList.size() < 2) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseBottomImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseBottomImageList.get(1).setGoodsId(goodsId);
                            commodityPurchaseBottomImageList.get(1).setType("1");
                            commodityPurchaseBottomImageList.get(1).setCommodityurl(commodityurl);
                            if (!StringUtil.isEmpty(commodityurl)) {
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(bottomImage2_imageview);
                            }
                            break;
                        // Same steps for bottom position 2, the last bottom slot.
                        case 8:
                            //添加到商品图片集合中
                            while (commodityPurchaseBottomImageList.size() < 3) {
                                CommodityPurchaseImage commodityPurchaseImage = new CommodityPurchaseImage();
                                commodityPurchaseBottomImageList.add(commodityPurchaseImage);
                            }
                            commodityPurchaseBottomImageList.get(2).setGoodsId(goodsId);
                            commodityPurchaseBottomImageList.get(2).setType("1");
                            commodityPurchaseBottomImageList.get(2).setCommodityurl(commodityurl);
                            if (!StringUtil.isEmpty(commodityurl)) {
                                Glide.with(SettingGroundingPurchaseActivity.this).load(commodityurl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        showProgress(false, null);
                                        ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "图片加载失败");
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        showProgress(false, null);
                                        return false;
                                    }
                                }).into(bottomImage3_imageview);
                            }
                            break;


                    }

                }

            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingGroundingPurchaseActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });

    }
    /**
     * Loads the saved record for goodsId and fills the form. Every callback hides the progress
     * indicator shown here.
     */
    private void getDataFromServer() {
        showProgress(true, "网络加载中...");
        HashMap<String, String> params = new HashMap<>();
        // The goods id goes as the string query value Goods_id; a missing extra sends "0".
        params.put("Goods_id", Integer.toString(goodsId));
        getRequest(UrlConstance.URL_COMMODITYPURCHASE_GET_WAREHOUSEINFOBYID_WECHARMINI, params,
                new TypeToken<ServerResponse<CommodityPurchase>>() {
                }.getType(), null, new NetResponse<ServerResponse<CommodityPurchase>>() {
                    @Override
                    public void onCancel() {
                        showProgress(false, null);

                    }

                    @Override
                    public void onFailure(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showToast(mContext, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<CommodityPurchase> response) {
                        showProgress(false, null);
                        // Same status rules as saving: non-zero shows the message, and 10 also
                        // calls backToLogin.
                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(mContext, response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            // Missing values show as empty text. A missing postage template sets
                            // postageTId to -1 rather than leaving the earlier value.
                            weightPUnit_edittext.setText(response.getData().getWeightPUnit() == null ? "" : response.getData().getWeightPUnit().toString());
                            postageTId = response.getData().getPostageTId() == null ? -1 : response.getData().getPostageTId();
                            postageTId_textview.setText(response.getData().getPostageTName() == null ? "" : response.getData().getPostageTName());
                            //购买图片
                            if (response.getData().getCommodityPurchaseImageList() != null) {
                                commodityPurchaseTopImageList.clear();
                                commodityPurchaseBottomImageList.clear();
                                for (CommodityPurchaseImage image : response.getData().getCommodityPurchaseImageList()) {
                                    if ("0".equals(image.getType())) {
                                       commodityPurchaseTopImageList.add(image);
                                    } else if ("1".equals(image.getType())) {
                                        commodityPurchaseBottomImageList.add(image);
                                    }
                                }
                            }
                            // The position in each list picks the view. Entries beyond the fifth
                            // top or third bottom are kept in the lists and sent on save but never
                            // shown. An entry with an empty URL leaves its view unchanged.
                            int picIndexNumber = 0;
                            for (CommodityPurchaseImage image : commodityPurchaseTopImageList) {
                                if (picIndexNumber == 0) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(topImage1_imageview);
                                    }
                                } else if (picIndexNumber == 1) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(topImage2_imageview);
                                    }
                                } else if (picIndexNumber == 2) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(topImage3_imageview);
                                    }
                                } else if (picIndexNumber == 3) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(topImage4_imageview);
                                    }
                                } else if (picIndexNumber == 4) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(topImage5_imageview);
                                    }
                                }
                                picIndexNumber++;
                            }

                            // The counter restarts so the first bottom image goes to the first
                            // bottom view.
                            picIndexNumber = 0;
                            for(CommodityPurchaseImage image:commodityPurchaseBottomImageList){
                                if (picIndexNumber == 0) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(bottomImage1_imageview);
                                    }
                                } else if (picIndexNumber == 1) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(bottomImage2_imageview);
                                    }
                                } else if (picIndexNumber == 2) {
                                    if (!StringUtil.isEmpty(image.getCommodityurl())) {
                                        Glide.with(SettingGroundingPurchaseActivity.this).load(image.getCommodityurl()).into(bottomImage3_imageview);
                                    }
                                }
                                picIndexNumber++;
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        ToastUtils.showToast(mContext, "网络访问失败");
                    }
                });

    }
    /**
     * Receives results from the category and postage lists. -1 and null mean a key was not sent,
     * so each picker updates only its own fields and keeps the others.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 is the default when no postage id is present, so a real template id of -1 could not
        // be told apart from an absent one.
        int postageId = intent.getIntExtra("postageTId", -1);
        if (postageId != -1) {
            postageTId = postageId;
        }
        String name = intent.getStringExtra("name");
        if (name != null) {
            postageTId_textview.setText(name);
        }
        // The category id and its display name are read under separate keys and applied
        // independently.
        int typeId = intent.getIntExtra("productclassid", -1);
        if (typeId != -1) {
            productclassid = typeId;
        }
        String typeName = intent.getStringExtra("productclass");
        if (typeName != null) {
            type_textview.setText(typeName);
        }
    }
}
