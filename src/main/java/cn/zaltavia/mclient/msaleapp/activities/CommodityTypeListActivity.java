/*
 * Shows a paged, searchable list of commodity types fetched from the server, and lets the user
 * pick, edit, delete or toggle the listing of a type. The "to" extra read in onCreate and held in
 * action decides three things: the request URL, the row layout, and which screen a tapped row
 * opens. Pull-down and the search button go through refreshTask, and pull-up goes through
 * loadMoreTask. Both call getDataFromServer, whose callbacks append to commodityTypeList, move the
 * lastId cursor forward and clear the isRefresh or isLoadMore flag. Deleting or toggling a row
 * posts the change and then reloads from the first page.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;
import cn.zaltavia.mclient.msaleapp.entity.CommodityType;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both pull-view listener interfaces so that the pull view can call onHeaderRefresh and
 * onFooterLoad; initViews registers this activity for both.
 */
public class CommodityTypeListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.commoditytype_listview)
    ListView commoditytype_listview;
    @BindView(R.id.toolbar_commoditytype)
    Toolbar toolbar_commoditytype;
    @BindView(R.id.searchbar)
    SearchBar searchbar;
    @BindView(R.id.searchbar_ll)
    LinearLayout searchbar_ll;

    /**
     * Built in initViews and reads commodityTypeList directly, so every change to that list must
     * be followed by notifyDataSetChanged before the ListView draws again.
     */
    private BaseAdapter mAdapter;
    /**
     * Stays null when the intent has no extras. Then none of the string comparisons match, so rows
     * use the plain layout, the plain list URL is used, and tapping a row does nothing.
     */
    private String action;

    /**
     * Sent to the server as the page size and compared with the size of each returned page to tell
     * when the last page has arrived.
     */
    private int pageSize = 15;
    /**
     * Paging cursor: the id of the last loaded type, sent as "lastId". The empty string asks for
     * the first page.
     */
    private String lastId = "";
    /**
     * True from refreshTask until that request's callback runs. The callbacks read it to decide
     * whether to close the header or the footer spinner.
     */
    private boolean isRefresh = false;
    /**
     * True while a load-more request is pending. It stops a second pull-up from sending a
     * duplicate request for the same cursor.
     */
    private boolean isLoadMore = false;
    public List<CommodityType> commodityTypeList = new ArrayList<>();
    /**
     * Text taken from the search bar when the search button is pressed, and sent as the "type"
     * filter.
     */
    private String inventorySearchName;
    /**
     * Nothing in this class resets it to false, so after the first search the last search text is
     * sent with every later refresh and load-more.
     */
    public boolean isSearch = false;

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before refreshTask, because refreshTask calls
        // mAdapter.notifyDataSetChanged and mAdapter is assigned only inside initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_productclassid);
        ButterKnife.bind(this);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            action = bundle.getString("to");
        }
        initToolbar();
        initViews();
        refreshTask();
    }

    protected void initToolbar() {

        // Every menu item click returns true. Only the add item does anything: it opens the
        // operator screen without an id.
        toolbar_commoditytype.inflateMenu(R.menu.add_prodcutclass_menu);
        toolbar_commoditytype.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_ac_new_expense) {
                    createNewSelectProductclass();
                }
                return true;
            }
        });
        toolbar_commoditytype.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A search restarts paging: refreshTask clears the list and the cursor, so results always
        // come from the first page. The progress dialog shown here is hidden by whichever request
        // callback runs.
        searchbar.setCanSearch(true);
        searchbar.setSearchButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inventorySearchName = searchbar.getEditText();
                isSearch = true;
                showProgress(true,"加载中...");
                refreshTask();
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    public void refreshTask() {
        // Resets the cursor and empties the list first, so the request below asks for the first
        // page and the response replaces the old rows instead of being appended to them.
        lastId = "";
        commodityTypeList.clear();
        // A pending load-more gets its footer closed here. With isRefresh now true, that request's
        // callback takes the refresh branch and closes the header instead.
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        // A refresh in flight is replaced: this request carries the same tag and cancels it.
        isRefresh = true;
        // Redraws the now-empty list at once, so rows are never bound to positions that no longer
        // exist in the list.
        mAdapter.notifyDataSetChanged();

        // Turns load-more back on, because an earlier short page may have disabled it.
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    public void loadMoreTask() {
        // While a refresh is pending, a pull-up only closes the footer, since the refresh is about
        // to replace the list from the first page anyway.
        if (isRefresh) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if (isLoadMore) return;
        isLoadMore = true;
        getDataFromServer();
    }

    private void getDataFromServer() {
        String url = UrlConstance.URL_COMMODITYTYPE_GET_ALL;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("lastId",String.valueOf(lastId));
        parameters.put("pageSize",String.valueOf(pageSize));
        // The filter goes out only after a search. A null search text sends no "type" key, so the
        // list is not filtered.
        if(isSearch){
            if(inventorySearchName!=null){
                parameters.put("type",inventorySearchName);
            }
        }
        // These two actions request the variant that carries images, and send wechatFlag=1, so
        // that getListView can show each type's picture.
        if("SettingCarousel".equals(action) || "SettingType".equals(action)){
            parameters.put("wechatFlag","1");
            url = UrlConstance.URL_COMMODITYTYPE_GET_ALL_WITH_IMAGE;
        }
        // The TypeToken keeps the generic type ServerResponse<ArrayList<CommodityType>> available
        // at runtime, so the response body can be parsed into a typed list.
        getRequest(url,parameters,new TypeToken<ServerResponse<ArrayList<CommodityType>>>(){}.getType(),null,new NetResponse<ServerResponse<ArrayList<CommodityType>>>(){
            @Override
            public void onFailure(IOException error) {
                showProgress(false,null);
                // Exactly one spinner is closed, chosen by isRefresh. A load-more request always
                // sees isRefresh false, because loadMoreTask never sends while it is true.
                if(isRefresh){
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(CommodityTypeListActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<CommodityType>> response) {
                showProgress(false,null);
                if(isRefresh){
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                // A non-zero status is a server-side rejection: its message is shown and nothing
                // is appended, so the list and the cursor stay as they were.
                if(response.getStatus() != 0){
                    ToastUtils.showToast(mContext,response.getMsg());
                    // 10: not logged in
                    if(response.getStatus() == 10){
                        backToLogin();
                    }
                }else{
                    // New rows are appended and the cursor moves to the last id. For example, if a
                    // page ends with a type whose id is 87, the next load-more sends lastId=87. An
                    // empty first page leaves lastId as "".
                    commodityTypeList.addAll(response.getData());
                    if(!commodityTypeList.isEmpty()){
                        lastId = String.valueOf(commodityTypeList.get(commodityTypeList.size()-1).getId());
                    }
                    mAdapter.notifyDataSetChanged();
                    // A short page means there is nothing left to load. For example, with pageSize
                    // 15 a page of 9 turns off pull-up, while a full page of 15 keeps it on.
                    if(response.getData().size() < pageSize){
                        abPullToRefreshView.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                showProgress(false,null);
                if(isRefresh){
                    isRefresh = false;
                    abPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    isLoadMore = false;
                    abPullToRefreshView.onFooterLoadFinish();
                }
                ToastUtils.showToast(CommodityTypeListActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void createNewSelectProductclass() {
        Intent intent = new Intent(this, CommodityTypeOperatorActivity.class);
        startActivity(intent);
    }

    private void initViews() {

        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        commoditytype_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes commodityTypeList directly, which matches the adapter
                // because the adapter shows every list item in order.
                String type = commodityTypeList.get(position).getType();
                Integer typeId = commodityTypeList.get(position).getId();
                String commodityurl = commodityTypeList.get(position).getCommodityurl();
                // Each known action opens its caller screen with the chosen type's name and id.
                // The two settings screens also get the image URL.
                if ("PurchaseOperator".equals(action)) {
                    Intent intent = new Intent(CommodityTypeListActivity.this, PurchaseOperatorActivity.class);
                    intent.putExtra("productclass",type);
                    intent.putExtra("productclassid",typeId);
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the
                    // front and removes the screens above it. finish() then closes this picker.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("CommodityPurchaseOperator".equals(action)) {
                    Intent intent = new Intent(CommodityTypeListActivity.this, CommodityPurchaseOperatorActivity.class);
                    intent.putExtra("productclass",type);
                    intent.putExtra("productclassid",typeId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("SettingCarousel".equals(action)) {
                    Intent intent = new Intent(CommodityTypeListActivity.this, SettingCarouselActivity.class);
                    intent.putExtra("productclass",type);
                    intent.putExtra("productclassid",typeId);
                    intent.putExtra("commodityurl",commodityurl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("SettingType".equals(action)) {
                    Intent intent = new Intent(CommodityTypeListActivity.this, SettingTypeActivity.class);
                    intent.putExtra("productclass",type);
                    intent.putExtra("productclassid",typeId);
                    intent.putExtra("commodityurl",commodityurl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("SettingGroundingPurchaseActivity".equals(action)) {
                    Intent intent = new Intent(CommodityTypeListActivity.this, SettingGroundingPurchaseActivity.class);
                    intent.putExtra("productclass",type);
                    intent.putExtra("productclassid",typeId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return commodityTypeList.size();
            }

            @Override
            public Object getItem(int position) {
                return commodityTypeList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Returns the row index, so the id that onItemClick receives is a position, not
                // the type's server id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getListView(position, convertView, parent);
            }
        };
        commoditytype_listview.setAdapter(mAdapter);
    }

    /**
     * Binds one row. Whether it shows an image, listing buttons, or delete and edit buttons
     * depends on action, and the handlers act on the type at this position.
     */
    protected View getListView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The layout is chosen only when a view is first inflated. Because action never changes
        // during the activity's life, recycled views already have the right layout.
        if (view == null) {
            if ("SettingCarousel".equals(action) || "SettingType".equals(action)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_productclass_layout_with_image, parent, false);
            }else if("SettingGrounding".equals(action)){
                view = LayoutInflater.from(mContext).inflate(R.layout.item_productclass_layout_with_grounding, parent, false);
            }else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_productclass_layout, parent, false);
            }
        }

        TextView typeTextView = view.findViewById(R.id.tv_lbl_productclass_pname);
        CommodityType commodityType = commodityTypeList.get(position);
        typeTextView.setText(commodityType.getType());

        if ("SettingCarousel".equals(action) || "SettingType".equals(action)) {
            ImageView commodityTypeImage = view.findViewById(R.id.CommodityType_imageview);
            // Clears the image first, so a recycled row does not keep the previous type's picture
            // while the new one loads, or when there is no URL.
            commodityTypeImage.setImageDrawable(null);
            if(!StringUtil.isEmpty(commodityType.getCommodityurl())){
                Glide.with(this).load(commodityType.getCommodityurl()).into(commodityTypeImage);
            }

        }else if("SettingGrounding".equals(action)){
            Button groundingBtn = view.findViewById(R.id.btn_type_grounding);
            Button ungroundingBtn = view.findViewById(R.id.btn_type_ungrounding);
            // A wechatFlag of "1" means the type is currently listed, so only the unlist button is
            // shown. Any other value, including null, shows only the list button.
            if("1".equals(commodityType.getWechatFlag())){
                ungroundingBtn.setVisibility(View.VISIBLE);
                groundingBtn.setVisibility(View.GONE);
            }else{
                ungroundingBtn.setVisibility(View.GONE);
                groundingBtn.setVisibility(View.VISIBLE);
            }
            // Handlers are set again on every bind, so a recycled row always acts on its current
            // position instead of the one it was first built for.
            groundingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                    View outerView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);

                    TextView tv = outerView.findViewById(R.id.dialog_title);
                    tv.setText("确认上架种类?");
                    Button sure = outerView.findViewById(R.id.dialog_btn_sure);
                    sure.setText("确认");
                    Button cancel = outerView.findViewById(R.id.dialog_btn_cancel);
                    cancel.setText("取消");
                    // Because the dialog is not cancelable, only the two buttons close it. The
                    // custom layout is set as the window content after show().
                    final Dialog commonDialog = builder.setCancelable(false).create();
                    commonDialog.show();
                    commonDialog.getWindow().setContentView(outerView);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            // Sends flag "1" to list the type. The reload that follows shows the
                            // new button state.
                            doGrounding(position,"1");
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                }
            });

            ungroundingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                    View outerView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);

                    TextView tv = outerView.findViewById(R.id.dialog_title);
                    tv.setText("确认下架种类?");
                    Button sure = outerView.findViewById(R.id.dialog_btn_sure);
                    sure.setText("确认");
                    Button cancel = outerView.findViewById(R.id.dialog_btn_cancel);
                    cancel.setText("取消");
                    final Dialog commonDialog = builder.setCancelable(false).create();
                    commonDialog.show();
                    commonDialog.getWindow().setContentView(outerView);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            // Sends flag "0" to unlist the type.
                            doGrounding(position,"0");
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                }
            });
        }else{
            // The default layout has a delete button, which asks for confirmation and then calls
            // undercarriage, and an edit button.
            Button btn = view.findViewById(R.id.tv_lbl_order_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                    View outerView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);

                    TextView tv = outerView.findViewById(R.id.dialog_title);
                    tv.setText("确认删除种类?");
                    Button sure = outerView.findViewById(R.id.dialog_btn_sure);
                    sure.setText("确认");
                    Button cancel = outerView.findViewById(R.id.dialog_btn_cancel);
                    cancel.setText("取消");
                    final Dialog commonDialog = builder.setCancelable(false).create();
                    commonDialog.show();
                    commonDialog.getWindow().setContentView(outerView);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            undercarriage(position);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                }
            });

            Button modify_btn = view.findViewById(R.id.tv_lbl_order_btn2);
            modify_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The id is read when the button is clicked and passed under "id". The add
                    // menu opens the same screen with no id.
                    Integer typeid = commodityTypeList.get(position).getId();
                    Intent intent = new Intent(mContext, CommodityTypeOperatorActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("id", typeid);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Posts status "0" for the type's id. On success it shows a deleted message and reloads from
     * the first page.
     */
    private void undercarriage(int position) {
        showProgress(true,"访问中...");
        String url = UrlConstance.URL_COMMODITYTYPE_CHANGESTATUS;
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("Id",String.valueOf(commodityTypeList.get(position).getId()));
        parameters.put("status","0");
        postFormRequest(url,parameters,new TypeToken<ServerResponse<String>>(){}.getType(),null,new NetResponse<ServerResponse<String>>(){

            @Override
            public void onFailure(IOException error) {
                showProgress(false,null);
                ToastUtils.showToast(CommodityTypeListActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                showProgress(false,null);
                if(response.getStatus() != 0){
                    ToastUtils.showToast(mContext,response.getMsg());
                    // Status 10 sends the user back to login, as it does in the list request.
                    if(response.getStatus() == 10){
                        backToLogin();
                    }
                }else{
                    ToastUtils.showToast(CommodityTypeListActivity.this,"删除成功");
                    // Reloading clears the list and the cursor, so the changed type is shown or
                    // hidden as the server now reports it.
                    refreshTask();
                }
            }

            @Override
            public void onError(Exception error) {
                showProgress(false,null);
                ToastUtils.showToast(CommodityTypeListActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * 种类上下架
     * @param position 列表位置
     * @param flag "1" 上架, "0" 下架
     */
    private void doGrounding(int position,final String flag) {
        // Reads the id at call time from the current list, then posts the given flag as
        // wechatFlag. The success message depends on the flag.
        showProgress(true,"访问中...");
        String url = UrlConstance.URL_COMMODITYTYPE_CHANGEWECHATFLAG;
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("Id",String.valueOf(commodityTypeList.get(position).getId()));
        parameters.put("wechatFlag",flag);
        postFormRequest(url,parameters,new TypeToken<ServerResponse<String>>(){}.getType(),null,new NetResponse<ServerResponse<String>>(){

            @Override
            public void onFailure(IOException error) {
                showProgress(false,null);
                ToastUtils.showToast(CommodityTypeListActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                showProgress(false,null);
                if(response.getStatus() != 0){
                    ToastUtils.showToast(mContext,response.getMsg());
                    if(response.getStatus() == 10){
                        backToLogin();
                    }
                }else{
                    if("1".equals(flag)){
                        ToastUtils.showToast(CommodityTypeListActivity.this,"上架成功");
                    }else{
                        ToastUtils.showToast(CommodityTypeListActivity.this,"下架成功");
                    }
                    // Reloads from the first page so that each row's wechatFlag, and with it which
                    // button is shown, matches the server.
                    refreshTask();
                }
            }

            @Override
            public void onError(Exception error) {
                showProgress(false,null);
                ToastUtils.showToast(CommodityTypeListActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshTask();
    }
}
