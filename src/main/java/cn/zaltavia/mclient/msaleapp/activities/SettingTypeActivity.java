/*
 * Lets the user set up to eight type slots on the home page. It loads the current type-2 index
 * settings, shows each one's image in the matching ImageView, and lets the user replace a slot by
 * picking a commodity type in CommodityTypeListActivity. A tapped slot stores its number in
 * selectedIndex before the picker opens. The choice comes back through onNewIntent, which writes
 * the chosen id into that slot of indexSettings and shows the returned image. The save button asks
 * for confirmation and then posts the whole indexSettings list as JSON, so indexSettings is the
 * state shared by loading, picking and saving.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.IndexSetting;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：设定首页的 type
 */
public class SettingTypeActivity extends BaseActivity {
    /**
     * Views are filled by ButterKnife.bind in onCreate, so none of them can be used before that
     * call.
     */
    @BindView(R.id.toolbar_type_setting)
    Toolbar mtoolbar;
    @BindView(R.id.typeImage1_imageview)
    ImageView typeImage1_imageview;
    @BindView(R.id.typeImage2_imageview)
    ImageView typeImage2_imageview;
    @BindView(R.id.typeImage3_imageview)
    ImageView typeImage3_imageview;
    @BindView(R.id.typeImage4_imageview)
    ImageView typeImage4_imageview;
    @BindView(R.id.typeImage5_imageview)
    ImageView typeImage5_imageview;
    @BindView(R.id.typeImage6_imageview)
    ImageView typeImage6_imageview;
    @BindView(R.id.typeImage7_imageview)
    ImageView typeImage7_imageview;
    @BindView(R.id.typeImage8_imageview)
    ImageView typeImage8_imageview;
    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * Number of the slot whose image was last tapped, from 1 to 8, or -1 before any tap.
     * onNewIntent reads it to decide which list entry and ImageView a returned choice belongs to.
     */
    final int[] selectedIndex = {-1};
    /**
     * Slot settings in screen order: entry 0 backs typeImage1_imageview and entry 7 backs
     * typeImage8_imageview. A successful load replaces the list, and a save sends all of it,
     * including any entries past the eighth.
     */
    private List<IndexSetting> indexSettings = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        ButterKnife.bind(this);
        initToolbar();
        initImageViews();
        // The save button only opens a confirmation dialog; the post to the server starts from
        // that dialog's confirm button.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the confirmation from the custom_dialog layout with a custom style,
                // filling in the layout's own title and buttons instead of using the builder's
                // title and button methods.
                final AlertDialog.Builder builder = new AlertDialog.Builder(SettingTypeActivity.this, R.style.progress_dialog);
                LayoutInflater inflater = LayoutInflater.from(SettingTypeActivity.this);
                View view = inflater.inflate(R.layout.custom_dialog, null);
                TextView dialogTitle = view.findViewById(R.id.dialog_title);
                dialogTitle.setText("确认保存吗?");
                Button surebtn = view.findViewById(R.id.dialog_btn_sure);
                surebtn.setText("确认");
                Button cancelbtn = view.findViewById(R.id.dialog_btn_cancel);
                cancelbtn.setText("取消");
                // Not cancelable, so the back key and touches outside do not close it; only the
                // confirm and cancel buttons below dismiss it.
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                // The inflated view becomes the window content after show(); the builder itself is
                // given no content.
                dialog.getWindow().setContentView(view);
                surebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first and then starts the save, which may stop with a toast
                        // instead of posting if a slot has no id.
                        dialog.dismiss();
                        saveDataToServer();
                    }
                });
                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Loading starts at once, and the slots stay blank until the response arrives. A slot
        // picked before then is lost when the response replaces indexSettings.
        getDataFromServer();
    }

    /**
     * 初始化 8 个 ImageView
     */
    private void initImageViews() {
        // The eight listeners differ only in the slot number stored and the view they are attached
        // to. Each one opens CommodityTypeListActivity with the extra "to" set to "SettingType".
        typeImage1_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                // Set before startActivity, so the slot number is already in place when the picked
                // result comes back through onNewIntent.
                selectedIndex[0] = 1;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        typeImage2_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                selectedIndex[0] = 2;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        typeImage3_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                selectedIndex[0] = 3;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        typeImage4_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                selectedIndex[0] = 4;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        typeImage5_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                selectedIndex[0] = 5;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        typeImage6_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                selectedIndex[0] = 6;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        typeImage7_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                selectedIndex[0] = 7;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        typeImage8_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingTypeActivity.this, CommodityTypeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("to", "SettingType");
                selectedIndex[0] = 8;
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * The toolbar back arrow just closes the screen, dropping any slot changes that were not
     * saved.
     */
    protected void initToolbar() {
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Receives the picker's choice when an Intent is delivered to this running instance. It reads
     * the extras "productclassid" and "commodityurl".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntExtra returns a primitive, so productClassId is never null here; a missing extra
        // arrives as -1 and is stored as it is.
        Integer productClassId = intent.getIntExtra("productclassid", -1);
        String commodityUrl = intent.getStringExtra("commodityurl");
        // Each case pads the list with new entries until the slot's index exists, then sets that
        // entry's forId and type "2", the type the load asks for. Example: with 1 loaded entry and
        // slot 3 tapped, two new entries are appended and entry 2 gets the id, while entry 1 keeps
        // whatever a new IndexSetting holds.
        switch (selectedIndex[0]) {
            case 1:
                while (indexSettings.size() < 1) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(0).setForId(productClassId);
                indexSettings.get(0).setType("2");
                // The image changes only when a URL came back; otherwise the slot keeps its old
                // picture even though its id has changed.
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage1_imageview);
                }
                break;
            case 2:
                while (indexSettings.size() < 2) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(1).setForId(productClassId);
                indexSettings.get(1).setType("2");
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage2_imageview);
                }
                break;
            case 3:
                while (indexSettings.size() < 3) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(2).setForId(productClassId);
                indexSettings.get(2).setType("2");
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage3_imageview);
                }
                break;
            case 4:
                while (indexSettings.size() < 4) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(3).setForId(productClassId);
                indexSettings.get(3).setType("2");
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage4_imageview);
                }
                break;
            case 5:
                while (indexSettings.size() < 5) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(4).setForId(productClassId);
                indexSettings.get(4).setType("2");
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage5_imageview);
                }
                break;
            case 6:
                while (indexSettings.size() < 6) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(5).setForId(productClassId);
                indexSettings.get(5).setType("2");
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage6_imageview);
                }
                break;
            case 7:
                while (indexSettings.size() < 7) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(6).setForId(productClassId);
                indexSettings.get(6).setType("2");
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage7_imageview);
                }
                break;
            case 8:
                while (indexSettings.size() < 8) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(7).setForId(productClassId);
                indexSettings.get(7).setType("2");
                if (!StringUtil.isEmpty(commodityUrl)) {
                    Glide.with(SettingTypeActivity.this).load(commodityUrl).into(typeImage8_imageview);
                }
                break;
            // Also reached while selectedIndex is still -1, that is when no slot was tapped, so
            // the delivered extras are ignored.
            default:
                break;
        }
    }

    /**
     * 回传数据到服务器
     */
    private void saveDataToServer() {
        // Checks every entry, so a single entry with a null forId blocks the whole save and shows
        // a toast instead of posting.
        for (IndexSetting indexSetting : indexSettings) {
            if (indexSetting.getForId() == null) {
                ToastUtils.showToast(SettingTypeActivity.this, "有空白图片");
                return;
            }
        }
        // The progress indicator shown here is hidden again by the onFailure, onResponse and
        // onError callbacks below.
        showProgress(true, "保存中...");
        // The list is serialized in its current order, which is the slot order used on screen.
        String json = GsonManager.getInstance().toJson(indexSettings);
        String url = UrlConstance.URL_INDEXSETTING_UPDATEINDEXSETTING;
        Type type = new TypeToken<ServerResponse<String>>() {
        }.getType();
        postJsonRequest(url, json, type, null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingTypeActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                showProgress(false, null);
                // Status 0 means success. Any other status shows the server's message, and status
                // 10 also sends the user back to login.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(getApplicationContext(), response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    ToastUtils.showToast(SettingTypeActivity.this, "配置更新成功");
                    // Closing after success means the next visit loads the saved list from the
                    // server again.
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingTypeActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 从服务器获取首页 type 配置
     */
    private void getDataFromServer() {
        // Shows progress until one of the callbacks below hides it; here onCancel hides it as
        // well.
        showProgress(true, "网络加载中...");
        HashMap<String, String> map = new HashMap<>();
        // Asks for the type "2" settings, the same type onNewIntent writes into picked slots.
        map.put("type", "2");
        String url = UrlConstance.URL_INDEXSETTING_GETINDEXBYTYPE;
        Type type = new TypeToken<ServerResponse<ArrayList<IndexSetting>>>() {
        }.getType();
        getRequest(url, map, type, null, new NetResponse<ServerResponse<ArrayList<IndexSetting>>>() {
            @Override
            public void onCancel() {
                showProgress(false, null);
            }

            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingTypeActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<IndexSetting>> response) {
                showProgress(false, null);
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(SettingTypeActivity.this, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    // The server's list replaces the local one, dropping any picks made before the
                    // response. A null data field becomes an empty list, so later padding and
                    // saving still have a list to work on.
                    indexSettings = response.getData();
                    if (indexSettings == null) {
                        indexSettings = new ArrayList<>();
                    }
                    // Counter i maps each list position to an ImageView, from entry 0 to
                    // typeImage1_imageview up to entry 7 to typeImage8_imageview. Entries from
                    // index 8 on stay in the list but are shown nowhere.
                    int i = 0;
                    for (IndexSetting indexSetting : indexSettings) {
                        if (i == 0) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage1_imageview);
                        } else if (i == 1) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage2_imageview);
                        } else if (i == 2) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage3_imageview);
                        } else if (i == 3) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage4_imageview);
                        } else if (i == 4) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage5_imageview);
                        } else if (i == 5) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage6_imageview);
                        } else if (i == 6) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage7_imageview);
                        } else if (i == 7) {
                            Glide.with(SettingTypeActivity.this).load(indexSetting.getCommodityurl()).into(typeImage8_imageview);
                        }
                        i++;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingTypeActivity.this, "网络访问失败");
            }
        });
    }
}
