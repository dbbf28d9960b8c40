/*
 * Lets the user set up five carousel image slots. On start it loads the current settings with type
 * "0" and shows each entry's image in the slot matching its position in the list. Tapping a slot
 * asks for a kind of target and records the slot and kind in selectedIndex. It then opens one of
 * two list screens. The chosen item comes back through onNewIntent, which writes its id and kind
 * into the list entry for that slot and shows its image. Save asks for confirmation, checks that
 * every entry has an id, and posts the whole list as JSON.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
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
import java.util.Map;

public class SettingCarouselActivity extends BaseActivity {
    @BindView(R.id.toolbar_carousel_setting)
    Toolbar mtoolbar;
    @BindView(R.id.carouselImage1_imageview)
    ImageView carouselImage1_imageview;
    @BindView(R.id.carouselImage2_imageview)
    ImageView carouselImage2_imageview;
    @BindView(R.id.carouselImage3_imageview)
    ImageView carouselImage3_imageview;
    @BindView(R.id.carouselImage4_imageview)
    ImageView carouselImage4_imageview;
    @BindView(R.id.carouselImage5_imageview)
    ImageView carouselImage5_imageview;
    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Set to this activity in onCreate. It serves as the dialog context in the slot listeners and
     * the toast context in the load callbacks.
     */
    Context mContext;

    /**
     * Pending pick shared between the slot listeners and onNewIntent. Index 0 holds the slot
     * position, 1 to 5. Index 1 holds the kind: 1 when the first dialog item was chosen and 0 for
     * any other item. The value -1 means nothing has been picked yet, so onNewIntent leaves forId
     * null and its switch does nothing. The array is final so the anonymous listeners can write
     * into it.
     */
    final int[] selectedIndex = new int[]{-1, -1};
    /**
     * The entry at list index i belongs to slot i + 1. The list is replaced as a whole by a
     * successful load and padded with empty entries by onNewIntent.
     */
    private List<IndexSetting> indexSettings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel_list);
        ButterKnife.bind(this);
        initToolbar();

        mContext = this;
        // Item 0 of this array leads to CommodityTypeListActivity and every other item to
        // CommodityPurchaseListActivity.
        final String[] carouselTypes = AppConstance.carouselType;
        initImageViews(carouselTypes);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(SettingCarouselActivity.this, R.style.progress_dialog);
                View dialog_v = LayoutInflater.from(SettingCarouselActivity.this).inflate(R.layout.custom_dialog, null);
                TextView dialogTitle = dialog_v.findViewById(R.id.dialog_title);
                dialogTitle.setText("确认保存吗?");
                Button dialogSure = dialog_v.findViewById(R.id.dialog_btn_sure);
                dialogSure.setText("确认");
                Button dialogCancel = dialog_v.findViewById(R.id.dialog_btn_cancel);
                dialogCancel.setText("取消");

                // With setCancelable(false), the dialog closes only through its two buttons. The
                // custom view is set on the window after show(), where it replaces the builder's
                // content.
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                dialog.getWindow().setContentView(dialog_v);

                dialogSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before saving so the progress indicator from saveDataToServer
                        // is not hidden behind this dialog.
                        dialog.dismiss();
                        saveDataToServer();
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


        getDataFromServer();
    }


    /**
     * Gives each of the five slots the same chooser and differs only in the position it records.
     * For example, tapping slot 3 and choosing the second item sets selectedIndex to {3, 0} and
     * opens the purchase list.
     */
    private void initImageViews(final String[] carouselTypes) {
        carouselImage1_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("请选择")
                        .setItems(carouselTypes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("type", Integer.toString(which));
                                dialog.dismiss();
                                // The kind is inverted against the item index. Item 0 stores type
                                // 1, and any other item stores type 0.
                                if (which == 0) {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityTypeListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    // Written before startActivity, so the position and kind are
                                    // already in place when the result reaches onNewIntent.
                                    selectedIndex[0] = 1; //position
                                    selectedIndex[1] = 1; //type
                                    // The started screen receives the extra "to" with the value
                                    // "SettingCarousel".
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityPurchaseListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 1; //position
                                    selectedIndex[1] = 0; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        // Same as slot 1, but it records position 2.
        carouselImage2_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("请选择")
                        .setItems(carouselTypes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("type", Integer.toString(which));
                                dialog.dismiss();
                                if (which == 0) {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityTypeListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 2; //position
                                    selectedIndex[1] = 1; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityPurchaseListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 2; //position
                                    selectedIndex[1] = 0; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // Same as slot 1, but it records position 3.
        carouselImage3_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("请选择")
                        .setItems(carouselTypes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("type", Integer.toString(which));
                                dialog.dismiss();
                                if (which == 0) {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityTypeListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 3; //position
                                    selectedIndex[1] = 1; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityPurchaseListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 3; //position
                                    selectedIndex[1] = 0; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // Same as slot 1, but it records position 4.
        carouselImage4_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("请选择")
                        .setItems(carouselTypes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("type", Integer.toString(which));
                                dialog.dismiss();
                                if (which == 0) {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityTypeListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 4; //position
                                    selectedIndex[1] = 1; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityPurchaseListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 4; //position
                                    selectedIndex[1] = 0; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        // Same as slot 1, but it records position 5.
        carouselImage5_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("请选择")
                        .setItems(carouselTypes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("type", Integer.toString(which));
                                dialog.dismiss();
                                if (which == 0) {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityTypeListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 5; //position
                                    selectedIndex[1] = 1; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SettingCarouselActivity.this, CommodityPurchaseListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("to", "SettingCarousel");
                                    selectedIndex[0] = 5; //position
                                    selectedIndex[1] = 0; //type
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * Going back finishes the activity without saving, so any picks not yet saved are dropped.
     */
    protected void initToolbar() {
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingCarouselActivity.this.finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Integer forId = null;
        String url = null;
        if (selectedIndex[1] == 0) {
            forId = intent.getIntExtra("goodsId", -1);
            url = intent.getStringExtra("commodityurl");
        } else if (selectedIndex[1] == 1) {
            forId = intent.getIntExtra("productclassid", -1);
            url = intent.getStringExtra("commodityurl");
        }
        // Each case pads the list with empty entries up to the slot's position before setting it.
        // For example, if the list has 1 entry and slot 4 is picked, three entries are added so
        // the size is 4, then index 3 is set. The entries at indices 1 and 2 keep a null forId, so
        // saving is refused until those slots are filled.
        switch (selectedIndex[0]) {
            case 1:
                while (indexSettings.size() < 1) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(0).setForId(forId);
                // The kind is stored as the string "0" or "1".
                indexSettings.get(0).setType(String.valueOf(selectedIndex[1]));
                // Without a URL, the slot keeps showing its old image even though its entry has
                // changed.
                if (!StringUtil.isEmpty(url)) {
                    Glide.with(this).load(url).into(carouselImage1_imageview);
                }
                break;
            case 2:
                while (indexSettings.size() < 2) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(1).setForId(forId);
                indexSettings.get(1).setType(String.valueOf(selectedIndex[1]));
                if (!StringUtil.isEmpty(url)) {
                    Glide.with(this).load(url).into(carouselImage2_imageview);
                }
                break;
            case 3:
                while (indexSettings.size() < 3) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(2).setForId(forId);
                indexSettings.get(2).setType(String.valueOf(selectedIndex[1]));
                if (!StringUtil.isEmpty(url)) {
                    Glide.with(this).load(url).into(carouselImage3_imageview);
                }
                break;
            case 4:
                while (indexSettings.size() < 4) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(3).setForId(forId);
                indexSettings.get(3).setType(String.valueOf(selectedIndex[1]));
                if (!StringUtil.isEmpty(url)) {
                    Glide.with(this).load(url).into(carouselImage4_imageview);
                }
                break;
            case 5:
                while (indexSettings.size() < 5) {
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(4).setForId(forId);
                indexSettings.get(4).setType(String.valueOf(selectedIndex[1]));
                if (!StringUtil.isEmpty(url)) {
                    Glide.with(this).load(url).into(carouselImage5_imageview);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The progress indicator is shown before the check. Every failure path, including the check
     * itself, hides it again. An empty list passes the check and is posted as an empty JSON array.
     */
    private void saveDataToServer() {
        showProgress(true, "保存中...");
        for (IndexSetting indexSetting : indexSettings) {
            // An entry that was added only as padding, or never picked, has a null forId and
            // blocks the whole save.
            if (indexSetting.getForId() == null) {
                showProgress(false, null);
                ToastUtils.showToast(SettingCarouselActivity.this, "有空白图片");
                return;
            }
        }

        String url = UrlConstance.URL_INDEXSETTING_UPDATEINDEXSETTING;
        // The whole list is sent, including any entries beyond the fifth that came from the load
        // and have no slot on screen.
        String json = GsonManager.getInstance().toJson(indexSettings);
        Type type = new TypeToken<ServerResponse<String>>() {
        }.getType();
        postJsonRequest(url, json, type, null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingCarouselActivity.this, "网络访问异常");
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(SettingCarouselActivity.this, "网络访问失败");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                showProgress(false, null);
                if (response.getStatus()!=0) {
                    ToastUtils.showToast(getApplicationContext(), response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin(); //登录失效
                    }
                } else {
                    ToastUtils.showToast(SettingCarouselActivity.this, "配置更新成功");
                    SettingCarouselActivity.this.finish();
                }
            }
        });
    }

    /**
     * Fetches the stored settings with the query parameter type set to "0". On success it replaces
     * indexSettings and loads each entry's image into the slot that matches its position.
     */
    private void getDataFromServer() {
        showProgress(true, "网络加载中...");
        String url = UrlConstance.URL_INDEXSETTING_GETINDEXBYTYPE;
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");

        Type type = new TypeToken<ServerResponse<ArrayList<IndexSetting>>>() {
        }.getType();
        getRequest(url, params, type, null, new NetResponse<ServerResponse<ArrayList<IndexSetting>>>() {
            @Override
            public void onCancel() {
                // Unlike the save request, a cancelled load also hides the progress indicator.
                showProgress(false, null);
            }

            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(mContext, "网络访问异常");
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(mContext, "网络访问失败");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<IndexSetting>> response) {
                showProgress(false, null);
                // Uses the same status handling as the save response: non-zero shows the message,
                // and 10 returns to login.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin(); //登录失效
                    }
                } else {
                    // The list reference is replaced. Any pick applied through onNewIntent before
                    // this response arrived is lost.
                    indexSettings = response.getData();
                    // A null data field becomes an empty list, so padding in onNewIntent and the
                    // loop in saveDataToServer always have a list to use.
                    if (indexSettings == null) {
                        indexSettings = new ArrayList<>();
                    }
                    // The counter i maps list order to slots 1 to 5. For example, 3 entries fill
                    // slots 1 to 3, and slots 4 and 5 keep their layout image. Entries past the
                    // fifth stay in the list but are not shown.
                    int i = 0;
                    for (IndexSetting indexSetting : indexSettings) {
                        if (i == 0) {
                            Glide.with(SettingCarouselActivity.this).load(indexSetting.getCommodityurl()).into(carouselImage1_imageview);
                        } else if (i == 1) {
                            Glide.with(SettingCarouselActivity.this).load(indexSetting.getCommodityurl()).into(carouselImage2_imageview);
                        } else if (i == 2) {
                            Glide.with(SettingCarouselActivity.this).load(indexSetting.getCommodityurl()).into(carouselImage3_imageview);
                        } else if (i==3){
                            Glide.with(SettingCarouselActivity.this).load(indexSetting.getCommodityurl()).into(carouselImage4_imageview);
                        } else if (i==4){
                            Glide.with(SettingCarouselActivity.this).load(indexSetting.getCommodityurl()).into(carouselImage5_imageview);
                        }
                        i++;
                    }
                }
            }
        });
    }
}
