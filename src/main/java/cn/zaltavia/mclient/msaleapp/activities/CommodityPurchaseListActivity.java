/*
 * Shows a paged list of commodity records fetched from the server, and lets the user reload it,
 * search it, open an item, or delist one. The "to" extra read in onCreate is kept in action and
 * sets which screen a tap opens, which row layout is used, what the delete button does and which
 * filters the request sends. Pulling the header calls refreshTask, which clears the list and the
 * lastId cursor. Pulling the footer calls loadMoreTask, which appends the next page. Both share
 * commodityPurchaseList and the isRefresh/isLoadMore flags with the network callbacks. The search
 * button, a PDA scanner broadcast and a Bluetooth scanner each put a barcode into the search bar
 * and start a refresh. A successful delete also starts a refresh, so the list is reloaded from its
 * first page.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import cn.zaltavia.mclient.msaleapp.entity.CommodityPurchase;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.example.bluetooth.prt.HPRTHelper;
import com.google.gson.reflect.TypeToken;
import com.nlscan.android.scan.ScanManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as both the header-refresh and the footer-load listener of the pull view, so
 * both gestures lead into refreshTask or loadMoreTask.
 */
public class CommodityPurchaseListActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView = null;
    @BindView(R.id.commoditypurchase_listview)
    ListView commoditypurchase_listview;
    @BindView(R.id.searchbar)
    SearchBar searchbar;
    @BindView(R.id.searchbar_ll)
    LinearLayout searchbar_ll;

    /**
     * Number of records asked for per request; a page that comes back shorter than this turns
     * load-more off.
     */
    private int pageSize = 15;
    /**
     * Paging cursor: the goodsId of the last record in the list. An empty string asks for the
     * first page, and refreshTask resets it to that.
     */
    private String lastId = "";
    /**
     * True from refreshTask until its request finishes. The callbacks test it first to decide
     * whether the header or the footer indicator should stop.
     */
    private boolean isRefresh = false;
    /**
     * True while a footer load is in flight; loadMoreTask uses it to drop repeated footer pulls.
     */
    private boolean isLoadMore = false;
    /**
     * Set by the search button and by both scanners and never cleared in this class, so later
     * refreshes keep the inventorySearchName filter.
     */
    public boolean isSearch = false;

    private String inventorySearchName;


    private BaseAdapter mAdapter;
    protected Context mContext;

    /**
     * Backing data for the adapter, the item-click handler and both delete calls. refreshTask
     * empties it and each successful response appends to it.
     */
    public List<CommodityPurchase> commodityPurchaseList = new ArrayList<CommodityPurchase>();
    /**
     * Copied from the "to" extra in onCreate and not changed after that. A null value selects the
     * default behaviour in every branch that reads it.
     */
    private String action;
    private String order_type;
    private String index;
    /**
     * Status of the logged-in user, or 0 when there is none; getListView hides the cost price when
     * it is 2.
     */
    private int userAcl;
    /**
     * Set only in onResume on devices that are not PDAs, so onPause checks it for null before use.
     */
    HPRTHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        ButterKnife.bind(this);
        mContext = this;

        // Without extras, action, order_type and index stay null and the screen falls back to its
        // default branches.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            action = bundle.getString("to");
            order_type = bundle.getString("order_type");
            index = bundle.getString("index");
        }
        userAcl = getBaseApplication().getLoggedUser() == null ? 0 : getBaseApplication().getLoggedUser().getStatus().intValue();
        // initViews has to run before refreshTask, because refreshTask calls
        // mAdapter.notifyDataSetChanged and mAdapter is created in initViews.
        initToolbar();
        initViews();
        refreshTask();
    }


    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search button takes the current text as the filter, shows a blocking progress dialog
        // and reloads from the first page. Every callback of getDataFromServer except onCancel
        // hides that dialog again.
        searchbar.setCanSearch(true);
        searchbar.setSearchButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inventorySearchName = searchbar.getEditText();
                isSearch = true;
                showProgress(true, "加载中...");
                refreshTask();
            }
        });
    }

    private void initViews() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(
                R.drawable.progress_circular));
        abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(
                R.drawable.progress_circular));

        // With no action set, taps give no visible highlight, but they still open the item through
        // the final else branch below.
        if (action == null) {
            commoditypurchase_listview.setSelector(R.color.transparent);
        }


        commoditypurchase_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position maps straight to an index in commodityPurchaseList, because the
                // adapter reads the list one-to-one.
                Integer goodsId = commodityPurchaseList.get(position).getGoodsId();
                String barCode = commodityPurchaseList.get(position).getBarCode();
                String commodityurl = commodityPurchaseList.get(position).getCommodityurl();
                // The literal is written first in each comparison, so a null action never throws
                // and simply falls through to the last branch.
                if ("PurchaseOperator".equals(action)) {
                    Intent intent = new Intent(CommodityPurchaseListActivity.this, PurchaseOperatorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", barCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("SaleOperator".equals(action)) {
                    Intent intent = new Intent(CommodityPurchaseListActivity.this, SalesDetailOperatorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", barCode);
                    // For the sale screen, "from" is fixed at 0 and order_type is passed on
                    // unchanged from this screen's own extras.
                    bundle.putInt("from", 0);
                    bundle.putString("order_type", order_type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("SettingCarousel".equals(action)) {
                    Intent intent = new Intent(CommodityPurchaseListActivity.this, SettingCarouselActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityurl", commodityurl);
                    bundle.putInt("goodsId", goodsId);
                    intent.putExtras(bundle);
                    // If an instance of the target settings screen already sits in the task, these
                    // flags bring it back to the top with the chosen goods, and finish() then
                    // closes this picker.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("SettingPurchase".equals(action)) {
                    Intent intent = new Intent(CommodityPurchaseListActivity.this, SettingPurchaseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityurl", commodityurl);
                    bundle.putInt("goodsId", goodsId);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("SettingGrounding".equals(action)) {
                    String type = commodityPurchaseList.get(position).getType();
                    // A missing product class becomes -1, because Bundle.putInt takes a primitive
                    // int and unboxing a null Integer would throw.
                    Integer productclassid = commodityPurchaseList.get(position).getProductclassid()==null ? new Integer(-1):commodityPurchaseList.get(position).getProductclassid();
                    Intent intent = new Intent(CommodityPurchaseListActivity.this, SettingGroundingPurchaseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("goodsId", goodsId);
                    bundle.putInt("productclassid", productclassid);
                    bundle.putString("commodityurl", commodityurl);
                    bundle.putString("type", type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CommodityPurchaseListActivity.this, CommodityPurchaseOperatorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", barCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        // The adapter has no copy of its own and reads commodityPurchaseList directly, so each
        // change to the list must be followed by notifyDataSetChanged.
        mAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                return getListView(position, convertView, parent);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return commodityPurchaseList.get(position);
            }

            @Override
            public int getCount() {

                return commodityPurchaseList.size();
            }
        };
        commoditypurchase_listview.setAdapter(mAdapter);
    }

    /**
     * Binds one row. Recycled rows are reused without a view holder, so each field, colour and
     * visibility that can change is set again on every call.
     */
    protected View getListView(final int position, View convertView,
                               ViewGroup parent) {
        // The layout is chosen only when a row is first inflated. Recycled rows stay consistent
        // because action does not change after onCreate.
        if (convertView == null) {
            if (null != action) {
               if ("SettingGrounding".equals(action)){
                   convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inventory_layout_beta, parent, false);
               }else{
                   convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inventory_layout, parent, false);
               }
                } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inventory_layout_beta, parent, false);
            }
        }

        TextView commodityTextView = convertView.findViewById(R.id.commodityname_textview);
        TextView barCode_textView = convertView.findViewById(R.id.barCode_textView);
        TextView typeTextView = convertView.findViewById(R.id.type_textview);
        TextView stockTextView = convertView.findViewById(R.id.stock_textview);
        TextView retailPriceTextView = convertView.findViewById(R.id.retailPrice_text);
        TextView safetyQuantityTextView = convertView.findViewById(R.id.safetyQuantity_textview);
        TextView costPriceTextView = convertView.findViewById(R.id.costPrice_textview);
        TextView provider_textview = convertView.findViewById(R.id.customerName_textview);
        // Recycled rows still hold the TextViews added during their last binding; without
        // removeAllViews the optional fields would pile up on each reuse.
        LinearLayout ll1 = convertView.findViewById(R.id.commodityPurchase_are1_ll1);
        ll1.removeAllViews();
        LinearLayout ll2 = convertView.findViewById(R.id.commodityPurchase_are1_ll2);
        ll2.removeAllViews();

        CommodityPurchase item = commodityPurchaseList.get(position);
        commodityTextView.setText(item.getCommodityname());
        barCode_textView.setText("条形码：" + item.getBarCode());
        safetyQuantityTextView.setText("安全库存：" + item.getSafetyQuantity());
        stockTextView.setText("库存：" + item.getStock());
        typeTextView.setText("种类：" + (item.getType() == null ? "" : item.getType()));
        provider_textview.setText("供货商:" + (item.getCustomerName() == null ? "" : item.getCustomerName()));
        // Stock below the safety quantity is shown in red, for example a safety quantity of 10
        // with stock 3. Equal values stay black. Both colours are set explicitly so that a
        // recycled row does not keep red from an earlier item.
        if (item.getSafetyQuantity().compareTo(item.getStock()) > 0) {
            safetyQuantityTextView.setTextColor(Color.RED);
            stockTextView.setTextColor(Color.RED);
        } else {
            safetyQuantityTextView.setTextColor(Color.BLACK);
            stockTextView.setTextColor(Color.BLACK);
        }
        // Prices are shown with three decimals, so 12.5 becomes "¥ 12.500".
        retailPriceTextView.setText("零售价：" + "¥ " + String.format("%.3f", item.getRetailPrice()));
        costPriceTextView.setText("成本价：" + "¥ " + String.format("%.3f", item.getCostPrice()));
        // No branch sets the view back to visible; that works because userAcl is fixed for the
        // life of the activity, so every row gets the same result.
        if (userAcl == 2) {
            costPriceTextView.setVisibility(View.GONE);
        }

        // Optional fields fill a two-column grid: ll1 is the first row, ll2 the second
        int loadability_flag = 0;
        if (this.getBaseApplication().getSetting().isLoadability()) {
            // Weight 50 on each view makes two fields in the same row share its width equally.
            LinearLayout.LayoutParams linearParamsWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 50);
            TextView txtview = new TextView(this);
            txtview.setText("装箱率： " + (item.getLoadability() == null ? "" : item.getLoadability()));
            txtview.setLayoutParams(linearParamsWC);
            txtview.setTextColor(Color.parseColor("#040404"));
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ll1.addView(txtview);
            loadability_flag = 1;
        }

        int texture_flag = 0;
        if (this.getBaseApplication().getSetting().isTexture()) {
            // Slot index = number of fields already placed; row = index / 2 and column = index %
            // 2. With loadability shown, texture gets index 1, which is row 0, column 1,
            // right-aligned.
            int row = (loadability_flag + texture_flag) / 2;
            int col = (loadability_flag + texture_flag) % 2;
            LinearLayout.LayoutParams linearParamsWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 50);
            TextView txtview = new TextView(this);
            txtview.setText("材质： " + (item.getTexture() == null ? "" : item.getTexture()));
            txtview.setLayoutParams(linearParamsWC);
            txtview.setTextColor(Color.parseColor("#040404"));
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            if (col == 1) {
                txtview.setGravity(Gravity.RIGHT);
            }
            if (row == 0) {
                ll1.addView(txtview);
            } else if (row == 1) {
                ll2.addView(txtview);
            }
            texture_flag = 1;
        }

        int unit_flag = 0;
        if (this.getBaseApplication().getSetting().isUnit()) {
            // With loadability and texture both shown, unit gets index 2, which is row 1, column
            // 0, so it starts ll2.
            int row = (loadability_flag + texture_flag + unit_flag) / 2;
            int col = (loadability_flag + texture_flag + unit_flag) % 2;
            LinearLayout.LayoutParams linearParamsWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 50);
            TextView txtview = new TextView(this);
            txtview.setText("单位： " + (item.getUnit() == null ? "" : item.getUnit()));
            txtview.setLayoutParams(linearParamsWC);
            txtview.setTextColor(Color.parseColor("#040404"));
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            if (col == 1) {
                txtview.setGravity(Gravity.RIGHT);
            }
            if (row == 0) {
                ll1.addView(txtview);
            } else if (row == 1) {
                ll2.addView(txtview);
            }
            unit_flag = 1;
        }

        // Position needs no flag because it is placed last. With all four fields on it gets index
        // 3, which is row 1, column 1, so the row index never exceeds 1.
        if (this.getBaseApplication().getSetting().isPosition()) {
            int row = (loadability_flag + texture_flag + unit_flag) / 2;
            int col = (loadability_flag + texture_flag + unit_flag) % 2;
            LinearLayout.LayoutParams linearParamsWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 50);
            TextView txtview = new TextView(this);
            txtview.setText("位置： " + (item.getPosition() == null ? "" : item.getPosition()));
            txtview.setLayoutParams(linearParamsWC);
            txtview.setTextColor(Color.parseColor("#040404"));
            txtview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            if (col == 1) {
                txtview.setGravity(Gravity.RIGHT);
            }
            if (row == 0) {
                ll1.addView(txtview);
            } else if (row == 1) {
                ll2.addView(txtview);
            }
        }

        // When the list is opened as a picker, only the SettingGrounding mode wires the delete
        // button, and there it changes the WeChat flag. Without an action, every row's button
        // calls undercarriage.
        if (action != null) {
            if ("SettingGrounding".equals(action)){
                final Button del_btn = convertView.findViewById(R.id.del_btn);

                // A wechatFlag of "0" hides the button. The visible branch sets VISIBLE explicitly
                // so that a recycled row that was hidden earlier shows it again.
                if ("0".equals(item.getWechatFlag())){
                    del_btn.setVisibility(View.GONE);
                }else{
                    del_btn.setVisibility(View.VISIBLE);
                    del_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The custom view is set on the window after show() so that it
                            // replaces the content the dialog puts in place when first shown.
                            // setCancelable(false) means only the two buttons close the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.progress_dialog);
                            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                            TextView title = dialogView.findViewById(R.id.dialog_title);
                            title.setText("确认从小程序下架该产品?");
                            Button dialog_btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
                            dialog_btn_sure.setText("确认");
                            Button dialog_btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                            dialog_btn_cancel.setText("取消");
                            final Dialog dialog = builder.setCancelable(false).create();
                            dialog.show();
                            dialog.getWindow().setContentView(dialogView);

                            //确定，执行下架操作
                            dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Uses the row position captured when the row was bound;
                                    // doGrounding looks the record up in commodityPurchaseList at
                                    // that index.
                                    doGrounding(position);
                                }
                            });
                            //取消，关闭对话框
                            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }

            }

        }else{
            // Default mode: confirming the dialog delists the record through undercarriage instead
            // of changing its WeChat flag.
            final Button del_btn = convertView.findViewById(R.id.del_btn);
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.progress_dialog);
                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                    TextView title = dialogView.findViewById(R.id.dialog_title);
                    title.setText("确认下架该产品?");
                    Button dialog_btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
                    dialog_btn_sure.setText("确认");
                    Button dialog_btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                    dialog_btn_cancel.setText("取消");
                    final Dialog dialog = builder.setCancelable(false).create();
                    dialog.show();
                    dialog.getWindow().setContentView(dialogView);

                    //确定，执行下架操作
                    dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            undercarriage(position);
                        }
                    });
                    //取消，关闭对话框
                    dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

        ImageView mImageView = convertView.findViewById(R.id.commodityPurchaseImage_imageview);
        // The placeholder is set first so a recycled row does not show the previous item's image
        // while the new one loads.
        mImageView.setImageResource(R.mipmap.ic_blank_img_btn_48);

        if (StringUtil.isEmpty(item.getCommodityurl())) {
            mImageView.setImageResource(R.mipmap.icon);
        } else {
            // Glide ties the load to the row view, and into() replaces any request still pending
            // on this recycled ImageView.
            Glide
                    .with(convertView)
                    .load(item.getCommodityurl())
                    .into(mImageView);
        }


        return convertView;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    /**
     * Restarts paging: clears the cursor and the list, and ends any footer load in progress so its
     * spinner stops. It sets isRefresh so the callbacks finish the header, blanks the list at
     * once, and turns load-more back on after a short last page may have disabled it. It is also
     * called directly by search, the scanners, onNewIntent and successful deletes.
     */
    public void refreshTask() {
        lastId = "";
        this.commodityPurchaseList.clear();
        if (isLoadMore) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
        }
        // A refresh in flight is replaced: this request carries the same tag and cancels it.
        isRefresh = true;
        mAdapter.notifyDataSetChanged();
        abPullToRefreshView.setLoadMoreEnable(true);
        getDataFromServer();
    }

    /**
     * Footer pulls are dropped while a refresh is running, because the refresh is rebuilding the
     * list and resetting lastId. They are also dropped while another load-more is still in flight.
     */
    public void loadMoreTask() {
        if (isRefresh) {
            isLoadMore = false;
            abPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if (isLoadMore) {
            return;
        }
        isLoadMore = true;
        getDataFromServer();
    }

    /**
     * Builds the query from the shared paging state: lastId is the cursor, and an empty value asks
     * for the first page.
     */
    private void getDataFromServer() {
        HashMap<String, String> param = new HashMap<>();
        param.put("lastId", String.valueOf(lastId));
        param.put("pageSize", String.valueOf(pageSize));
        // The filter is sent only after a search or a scan has set isSearch.
        if (isSearch && inventorySearchName != null) {
            param.put("inventorySearchName", inventorySearchName);
        }
        // Because of the equals check, an order_type that is null or anything other than "0" adds
        // nonNull for the sale screen.
        if ("SaleOperator".equals(action) && !"0".equals(order_type)) {
            param.put("nonNull", "1");
        }
        // Both the carousel and the purchase pickers ask only for records with wechatFlag "1".
        if ("SettingCarousel".equals(action) || "SettingPurchase".equals(action)) {
            param.put("wechatFlag","1");
        }
        getRequest(UrlConstance.URL_COMMODITYPURCHASE_LIST, param,
                new TypeToken<ServerResponse<ArrayList<CommodityPurchase>>>() {
                }.getType(),
                null,
                new NetResponse<ServerResponse<ArrayList<CommodityPurchase>>>() {
                    @Override
                    public void onFailure(IOException e) {
                        // Each finishing callback hides the progress dialog and stops the
                        // indicator of the request type that was running. isRefresh is checked
                        // first, so a refresh is always the one finished.
                        showProgress(false, null);
                        if (isRefresh) {
                            isRefresh = false;
                            abPullToRefreshView.onHeaderRefreshFinish();
                        } else {
                            isLoadMore = false;
                            abPullToRefreshView.onFooterLoadFinish();
                        }
                        ToastUtils.showToast(CommodityPurchaseListActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<ArrayList<CommodityPurchase>> response) {
                        showProgress(false, null);
                        if (isRefresh) {
                            isRefresh = false;
                            abPullToRefreshView.onHeaderRefreshFinish();
                        } else {
                            isLoadMore = false;
                            abPullToRefreshView.onFooterLoadFinish();
                        }

                        // Status 0 is success; any other status shows the server message, and
                        // status 10 also returns to login.
                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(mContext, response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            // New records are appended after the existing ones. The cursor then
                            // becomes the last record's goodsId: if the list ends with goodsId
                            // 842, the next request sends lastId "842".
                            CommodityPurchaseListActivity.this.commodityPurchaseList.addAll(response.getData());
                            if (!CommodityPurchaseListActivity.this.commodityPurchaseList.isEmpty()) {
                                lastId = String.valueOf(CommodityPurchaseListActivity.this.commodityPurchaseList.get(CommodityPurchaseListActivity.this.commodityPurchaseList.size() - 1).getGoodsId());
                            }
                            mAdapter.notifyDataSetChanged();
                            // A short page, for example 9 of 15, ends paging. An exactly full page
                            // leaves load-more on, and the next request then ends paging if it
                            // returns fewer records.
                            if (response.getData().size() < pageSize)
                                abPullToRefreshView.setLoadMoreEnable(false);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        if (isRefresh) {
                            isRefresh = false;
                            abPullToRefreshView.onHeaderRefreshFinish();
                        } else {
                            isLoadMore = false;
                            abPullToRefreshView.onFooterLoadFinish();
                        }
                        ToastUtils.showToast(CommodityPurchaseListActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });


    }

    /**
     * Delists the record at the given position by posting its goodsId as the form field
     * "Goods_id". On success the whole list is reloaded from the first page.
     */
    private void undercarriage(int position) {
        showProgress(true, "访问中...");
        HashMap<String, Object> param = new HashMap<>();
        param.put("Goods_id", String.valueOf(commodityPurchaseList.get(position).getGoodsId()));
        postFormRequest(UrlConstance.URL_COMMODITYPURCHASE_UNDERCARRIAGE, param,
                new TypeToken<ServerResponse<String>>() {
                }.getType(),
                null,
                new NetResponse<ServerResponse<String>>() {

                    @Override
                    public void onFailure(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showToast(CommodityPurchaseListActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        ToastUtils.showToast(CommodityPurchaseListActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResponse(ServerResponse<String> response) {
                        showProgress(false, null);
                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(mContext, response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            ToastUtils.showToast(CommodityPurchaseListActivity.this, "下架成功");
                            refreshTask();
                        }
                    }
                });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when the activity is brought back to the top rather than created again, so the
        // list is reloaded to show current data.
        refreshTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PDAs get scan results through a broadcast receiver. Other devices take them from the
        // Bluetooth helper's data callback, which is set up again on every resume.
        if (getBaseApplication().isRunningOnPDA()) {
            registerReceiver();
        } else {
            helper = HPRTHelper.getHPRTHelper(getBaseApplication());
            // A failed cleanup only shows a toast; the callback is still registered after it.
            if (!helper.cleanTemporarilySaveData()) {
                ToastUtils.showToast(this, "扫描枪连接失败");
            }
            try {
                helper.getGattData(new HPRTHelper.onGattdata() {
                    @Override
                    public void getdata(byte[] data) {
                        // Scanned bytes are turned into text; empty input is rejected, and text
                        // longer than 12 characters is cut to its first 12, so a 14-character scan
                        // keeps characters 0 to 11.
                        String barcode = StringUtil.byteASCIIstr(data);
                        if (StringUtil.isEmpty(barcode)) {
                            ToastUtils.showToast(CommodityPurchaseListActivity.this, "无法识别扫描信息");
                            return;
                        } else if (barcode.length() > 12) {
                            barcode = barcode.substring(0, 12);
                        }

                        // A scan acts like a search: it fills the search bar, turns on filtering
                        // and reloads from the first page.
                        searchbar.setEditText(barcode);
                        CommodityPurchaseListActivity.this.isSearch = true;
                        inventorySearchName = barcode;
                        refreshTask();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing undoes what onResume set up. On Bluetooth devices the data callback is replaced
        // with one that does nothing, so scans stop driving this screen while it is in the
        // background.
        if (getBaseApplication().isRunningOnPDA()) {
            unRegisterReceiver();
        } else {
            if (helper != null) {
                try {
                    helper.getGattData(new HPRTHelper.onGattdata() {
                        @Override
                        public void getdata(byte[] data) {
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Only the first scan result decides the search; the second is decoded and written to the log
     * only. Both are decoded as GBK, and a decoding exception is caught and printed.
     */
    private BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ScanManager.ACTION_SEND_SCAN_RESULT.equals(action)) {

                byte[] barcode1 = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_ONE_BYTES);
                byte[] barcode2 = intent.getByteArrayExtra(ScanManager.EXTRA_SCAN_RESULT_TWO_BYTES);

                try {
                    String slabel = barcode1 != null ? new String(barcode1, "GBK") : null;
                    String secondString = barcode2 != null ? new String(barcode2, "GBK") : null;
                    Log.i("EnterWareActivity scan:", (slabel == null ? "" : slabel) + "\n" + (secondString == null ? "" : secondString));

                    String barcode = slabel;
                    if (TextUtils.isEmpty(barcode)) {
                        ToastUtils.showToast(CommodityPurchaseListActivity.this, "无法识别扫描信息");
                        return;
                    }
                    searchbar.setEditText(barcode);
                    CommodityPurchaseListActivity.this.isSearch = true;
                    inventorySearchName = barcode;
                    refreshTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ScanManager.ACTION_SEND_SCAN_RESULT);
        registerReceiver(mResultReceiver, filter);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, so the exception is caught and
     * ignored.
     */
    private void unRegisterReceiver() {
        try {
            unregisterReceiver(mResultReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Takes a record off the WeChat listing by posting a JSON body with goodsId and wechatFlag
     * "0". It differs from undercarriage in its endpoint, in sending JSON rather than a form, and
     * in its key name. Success reloads the list from the first page.
     */
    private void doGrounding(int position) {
        showProgress(true, "访问中...");
        HashMap param = new HashMap();
        param.put("goodsId",String.valueOf(commodityPurchaseList.get(position).getGoodsId()));
        param.put("wechatFlag", "0");
        postJsonRequest(UrlConstance.URL_COMMODITYPURCHASE_CHANGEWECHATFLAG,
                GsonManager.getInstance()
                        .toJson(param),
                new TypeToken<ServerResponse<String>>() {
                }.getType(),
                null, new NetResponse<ServerResponse<String>>() {

                    @Override
                    public void onFailure(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showToast(CommodityPurchaseListActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<String> response) {
                        showProgress(false, null);
                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(mContext, response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            ToastUtils.showToast(CommodityPurchaseListActivity.this, "下架成功");
                            refreshTask();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        ToastUtils.showToast(CommodityPurchaseListActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

}
