/*
 * Lets the user fill fifteen picture slots with goods, each slot backed by an IndexSetting, and
 * then send the whole set back to the server. On creation it loads the current list with type "3"
 * and draws each entry's picture into the slot at the same position. Tapping a slot records its
 * number in selectedIndex and opens CommodityPurchaseListActivity. The chosen goods id and picture
 * address come back through onNewIntent, which writes them into that slot's list entry. The save
 * button asks for confirmation, refuses to send while any entry has a null id, then posts the list
 * as JSON and closes the screen on success.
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
 * Uses showProgress, getRequest, postJsonRequest and backToLogin from BaseActivity for the
 * progress display, the network calls and the return to login.
 */
public class SettingPurchaseActivity extends BaseActivity {

    @BindView(R.id.toolbar_purchase_setting)
    Toolbar mtoolbar;
    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * The fifteen image views are slots 1 to 15 in order. Slot n shows and edits entry n-1 of
     * indexSettings, both in the load loop and in onNewIntent.
     */
    @BindView(R.id.purchaseImage1_imageview)
    ImageView purchaseImage1_imageview;
    @BindView(R.id.purchaseImage2_imageview)
    ImageView purchaseImage2_imageview;
    @BindView(R.id.purchaseImage3_imageview)
    ImageView purchaseImage3_imageview;
    @BindView(R.id.purchaseImage4_imageview)
    ImageView purchaseImage4_imageview;
    @BindView(R.id.purchaseImage5_imageview)
    ImageView purchaseImage5_imageview;
    @BindView(R.id.purchaseImage6_imageview)
    ImageView purchaseImage6_imageview;
    @BindView(R.id.purchaseImage7_imageview)
    ImageView purchaseImage7_imageview;
    @BindView(R.id.purchaseImage8_imageview)
    ImageView purchaseImage8_imageview;
    @BindView(R.id.purchaseImage9_imageview)
    ImageView purchaseImage9_imageview;
    @BindView(R.id.purchaseImage10_imageview)
    ImageView purchaseImage10_imageview;
    @BindView(R.id.purchaseImage11_imageview)
    ImageView purchaseImage11_imageview;
    @BindView(R.id.purchaseImage12_imageview)
    ImageView purchaseImage12_imageview;
    @BindView(R.id.purchaseImage13_imageview)
    ImageView purchaseImage13_imageview;
    @BindView(R.id.purchaseImage14_imageview)
    ImageView purchaseImage14_imageview;
    @BindView(R.id.purchaseImage15_imageview)
    ImageView purchaseImage15_imageview;
    /**
     * The value sits in element 0 of a final one-element array, which the click listeners write
     * and onNewIntent reads. It is never reset after a pick, so an intent delivered later without
     * a new tap is applied to the last tapped slot.
     */
    final int[] selectedIndex={-1};//-1不为选中任何ImageView，1——15分别代表ImageView1……15 ,以便onNewIntent方法的处理

    /**
     * List position follows slot order. The list starts empty and is replaced whole by the
     * server's list when loading succeeds. onNewIntent pads it, and saveDataToServer serializes
     * all of it, including any entries past the fifteenth that no view shows.
     */
    private List<IndexSetting> indexSettings=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_list);
        // Binding must come after setContentView because it finds the views in the inflated
        // layout. It must also come before initToolbar and initImageViews, which use the bound
        // fields.
        ButterKnife.bind(this);
        initToolbar();
        initImageViews();
        // A new confirmation dialog is built on every tap of save, so no dialog state carries over
        // between taps.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(SettingPurchaseActivity.this,R.style.progress_dialog);

                // The layout is inflated with a null parent and is only attached once it is set as
                // the window content after show.
                View dialogView= LayoutInflater.from(SettingPurchaseActivity.this).inflate(R.layout.custom_dialog,null);
                TextView tv_title=dialogView.findViewById(R.id.dialog_title);
                tv_title.setText("确认保存吗?");
                Button btn_sure=dialogView.findViewById(R.id.dialog_btn_sure);
                btn_sure.setText("确认");
                Button btn_cancel=dialogView.findViewById(R.id.dialog_btn_cancel);
                btn_cancel.setText("取消");
                // setCancelable(false) stops the back key and outside touches from closing the
                // dialog, so only the two buttons can dismiss it.
                final Dialog dialog=builder.setCancelable(false).create();
                dialog.show();
                //在dialog.show()之后调用才有效
                dialog.getWindow().setContentView(dialogView);
                // The listeners are set on the buttons of the inflated view, which is the same
                // view placed in the window, so they receive the taps.
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before saving starts, so the progress indicator
                        // and any validation toast from saveDataToServer are not hidden behind it.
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

        // Loading starts only after the views and listeners exist, so the response callback can
        // draw straight into the bound image views.
        getDataFromServer();
    }

    /**
     * The fifteen listeners differ only in the slot number they store. Each opens the same list
     * screen with the same bundle, and the answer comes back later through onNewIntent.
     */
    private void initImageViews() {
        purchaseImage1_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                // The "to" extra with value "SettingPurchase" tells CommodityPurchaseListActivity
                // which screen called it.
                bundle.putString("to","SettingPurchase");
                // The slot number must be stored before startActivity, because the reply carries
                // no slot and onNewIntent uses this value to decide which entry and view to
                // update.
                selectedIndex[0]=1;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage2_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=2;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage3_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=3;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage4_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=4;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage5_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=5;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage6_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=6;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage7_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=7;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage8_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=8;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage9_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=9;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage10_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=10;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage11_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=11;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage12_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=12;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage13_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=13;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage14_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=14;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        purchaseImage15_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingPurchaseActivity.this, CommodityPurchaseListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("to","SettingPurchase");
                selectedIndex[0]=15;
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });





    }

    /**
     * The navigation icon closes the screen without saving, so any picks not yet posted are
     * dropped.
     */
    protected void initToolbar(){
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * 接收选中的商品id和图片地址，填入当前选中的位置
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing goodsId extra gives -1, which is stored as it is. The save check rejects only
        // null ids, so -1 passes through to the server.
        Integer goodsId = intent.getIntExtra("goodsId", -1);
        String commodityurl = intent.getStringExtra("commodityurl");
        // While selectedIndex is still -1 (no slot tapped yet), no case matches and the intent
        // changes nothing.
        switch (selectedIndex[0]){
            case 1:
                // The list is padded with new entries until it is long enough to hold the slot.
                // For example, if the list has 2 entries and slot 5 is chosen, three entries are
                // added to make size 5, and then index 4 is set. The padding entries get no
                // setForId call here, so they keep whatever id IndexSetting starts with.
                while (indexSettings.size()<1){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(0).setForId(goodsId);
                // The type "3" matches the type used when loading, so saved entries belong to the
                // same group that getDataFromServer reads.
                indexSettings.get(0).setType("3");
                // The id is stored even when no picture address arrives. In that case the view
                // keeps its previous picture while the entry now points at the new goods.
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage1_imageview);
                }
                break;
            case 2:
                while (indexSettings.size()<2){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(1).setForId(goodsId);
                indexSettings.get(1).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage2_imageview);
                }
                break;
            case 3:
                while (indexSettings.size()<3){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(2).setForId(goodsId);
                indexSettings.get(2).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage3_imageview);
                }
                break;
            case 4:
                while (indexSettings.size()<4){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(3).setForId(goodsId);
                indexSettings.get(3).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage4_imageview);
                }
                break;
            case 5:
                while (indexSettings.size()<5){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(4).setForId(goodsId);
                indexSettings.get(4).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage5_imageview);
                }
                break;
            case 6:
                while (indexSettings.size()<6){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(5).setForId(goodsId);
                indexSettings.get(5).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage6_imageview);
                }
                break;
            case 7:
                while (indexSettings.size()<7){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(6).setForId(goodsId);
                indexSettings.get(6).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage7_imageview);
                }
                break;
            case 8:
                while (indexSettings.size()<8){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(7).setForId(goodsId);
                indexSettings.get(7).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage8_imageview);
                }
                break;
            case 9:
                while (indexSettings.size()<9){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(8).setForId(goodsId);
                indexSettings.get(8).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage9_imageview);
                }
                break;
            case 10:
                while (indexSettings.size()<10){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(9).setForId(goodsId);
                indexSettings.get(9).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage10_imageview);
                }
                break;
            case 11:
                while (indexSettings.size()<11){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(10).setForId(goodsId);
                indexSettings.get(10).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage11_imageview);
                }
                break;
            case 12:
                while (indexSettings.size()<12){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(11).setForId(goodsId);
                indexSettings.get(11).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage12_imageview);
                }
                break;
            case 13:
                while (indexSettings.size()<13){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(12).setForId(goodsId);
                indexSettings.get(12).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage13_imageview);
                }
                break;
            case 14:
                while (indexSettings.size()<14){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(13).setForId(goodsId);
                indexSettings.get(13).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage14_imageview);
                }
                break;
            case 15:
                while (indexSettings.size()<15){
                    IndexSetting indexSetting = new IndexSetting();
                    indexSettings.add(indexSetting);
                }
                indexSettings.get(14).setForId(goodsId);
                indexSettings.get(14).setType("3");
                if (!StringUtil.isEmpty(commodityurl)) {
                    Glide.with(this).load(commodityurl).into(purchaseImage15_imageview);
                }
                break;
        }
    }
    /**
     * Validates, shows progress, posts the list as JSON and handles the reply. It runs only from
     * the confirm button of the save dialog.
     */
    private void saveDataToServer() {

        // The check stops at the first entry with a null id and returns before any network call,
        // leaving the progress indicator unshown. An empty list passes the check and is sent as an
        // empty JSON array.
        for(IndexSetting indexSetting:indexSettings){
            if(indexSetting.getForId()==null){
                ToastUtils.showToast(this, "有空白图片");
                return;
            }
        }

        showProgress(true, "保存中...");
        String url=UrlConstance.URL_INDEXSETTING_UPDATEINDEXSETTING;
        // The whole list is serialized as it stands, in slot order, including entries loaded from
        // the server and never touched, padding entries, and entries beyond slot fifteen.
        String indexSettingListJson= GsonManager.getInstance().toJson(indexSettings);
        // The TypeToken keeps the generic ServerResponse<String> type, so the network layer can
        // parse the reply into that shape before calling onResponse.
        Type type=new TypeToken<ServerResponse<String>>(){}.getType();
        postJsonRequest(url, indexSettingListJson,type,null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                // Each callback hides the progress indicator before showing its toast, so the
                // screen does not stay locked after a failure.
                showProgress(false,null);
                ToastUtils.showToast(SettingPurchaseActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                showProgress(false,null);
                // Status 0 means success: a toast is shown and the screen finishes. Any other
                // status shows the server's message. Status 10 also calls backToLogin after the
                // toast.
                if(response.getStatus()!=0){
                    ToastUtils.showToast(getApplicationContext(),response.getMsg());
                    if(response.getStatus()==10){
                        backToLogin();
                    }
                }else{
                    ToastUtils.showToast(SettingPurchaseActivity.this,"配置更新成功");
                    //保存成功后关闭当前页面
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false,null);
                ToastUtils.showToast(SettingPurchaseActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });


    }


   //获取数据
    private void getDataFromServer() {
        // Shows progress, requests the settings with type "3" and, on status 0, replaces
        // indexSettings with the reply and draws the pictures. Status 10 sends the user back to
        // login. Any other status only shows the message and leaves the list as it was.
        showProgress(true, "网络加载中...");
        String url=UrlConstance.URL_INDEXSETTING_GETINDEXBYTYPE;
        HashMap<String,String> params=new HashMap<>();
        params.put("type","3");
        // The TypeToken keeps the nested generic type, so the data is parsed into an ArrayList of
        // IndexSetting rather than generic maps.
        Type type=new TypeToken<ServerResponse<ArrayList<IndexSetting>>>(){}.getType();
        getRequest(url, params, type, null ,new NetResponse<ServerResponse<ArrayList<IndexSetting>>>() {
            @Override
            public void onCancel() {
                // Unlike the save request's cancel callback, this one hides the progress
                // indicator.
                showProgress(false,null);
            }

            @Override
            public void onFailure(IOException e) {
                showProgress(false,null);
                ToastUtils.showToast(SettingPurchaseActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<IndexSetting>> response) {
                showProgress(false,null);
                if(response.getStatus()==0){
                    // The reply replaces the whole list, so any slot picked through onNewIntent
                    // before this reply arrived is lost from the data. Its view keeps the picked
                    // picture only if the reply has no entry at that position.
                    indexSettings=response.getData();
                    // Null data becomes an empty list, so the later padding in onNewIntent and the
                    // iteration in saveDataToServer always have a list to work with.
                    if(indexSettings==null){
                        indexSettings=new ArrayList<>();
                    }
                    // i is the entry's position. Entries 0 to 14 are drawn into slots 1 to 15, and
                    // later entries stay in the list without a view. For example, a reply of 3
                    // entries fills slots 1 to 3, and slots 4 to 15 keep their layout content.
                    int i=0;
                    for(IndexSetting indexSetting:indexSettings){
                        if(i==0){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage1_imageview);
                        }else if(i==1){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage2_imageview);
                        }else if(i==2){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage3_imageview);
                        }else if(i==3){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage4_imageview);
                        }else if(i==4){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage5_imageview);
                        }else if(i==5){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage6_imageview);
                        }else if(i==6){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage7_imageview);
                        }else if(i==7){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage8_imageview);
                        }else if(i==8){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage9_imageview);
                        }else if(i==9){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage10_imageview);
                        }else if(i==10){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage11_imageview);
                        }else if(i==11){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage12_imageview);
                        }else if(i==12){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage13_imageview);
                        }else if(i==13){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage14_imageview);
                        }else if(i==14){
                            Glide.with(SettingPurchaseActivity.this).load(indexSetting.getCommodityurl()).into(purchaseImage15_imageview);
                        }
                        // The counter is advanced for every entry, so an entry with an empty
                        // picture address still uses up its slot instead of shifting the later
                        // ones.
                        i++;
                    }
                }else if(response.getStatus()==10){
                    // Status 10 shows the server's message and then calls backToLogin. The list is
                    // not replaced in this branch.
                    ToastUtils.showToast(SettingPurchaseActivity.this,response.getMsg());
                    backToLogin();
                }else{
                    // Any other non-zero status only shows the message. The list stays as it was,
                    // so saving would send what the screen held before.
                    ToastUtils.showToast(SettingPurchaseActivity.this,response.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false,null);
                // onError and onFailure show different toast texts but both clear the progress
                // indicator and leave the list unchanged.
                ToastUtils.showToast(SettingPurchaseActivity.this,"网络访问失败");
            }
        });





    }
}
