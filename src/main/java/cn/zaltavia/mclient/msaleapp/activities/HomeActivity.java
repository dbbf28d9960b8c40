/*
 * Main menu screen shown after login. onCreate binds the views, puts the user name in the toolbar
 * and wires every button to start its screen. For a uStatus of 2 or less it also swaps which
 * purchase buttons are visible. Each onResume asks the server for a count through getCommission
 * and shows it on tips_textview only when it is non-zero. Both the popup's logout entry and the
 * back key lead to onBackPressed, which asks for confirmation before returning to LoginActivity.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.cusView.TipNumberView;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

public class HomeActivity extends BaseActivity {

    /**
     * Set to this in onCreate before initToolbar and initView, so every listener and dialog built
     * later uses it as the Intent and inflater context.
     */
    protected Context mContext;


    @BindView(R.id.toolbar_title_textview)
    TextView toolbar_title_textview;
    @BindView(R.id.toolbar_home)
    Toolbar toolbar_home;
    @BindView(R.id.tempSpace)
    LinearLayout tempSpace;
    @BindView(R.id.img_temp)
    Button img_temp;
    @BindView(R.id.saleOperator_btn)
    Button saleOperator_btn;
    @BindView(R.id.commodityPurchaseList_btn2)
    Button commodityPurchaseList_btn2;
    @BindView(R.id.layout_im)
    LinearLayout layout_im;
    @BindView(R.id.mainPurchaseOperator_btn)
    Button mainPurchaseOperator_btn;
    @BindView(R.id.mainPurchaseList_btn)
    Button mainPurchaseList_btn;
    @BindView(R.id.commodityPurchaseList_btn)
    Button commodityPurchaseList_btn;
    @BindView(R.id.sale_rl)
    RelativeLayout sale_rl;
    @BindView(R.id.saleList_btn)
    Button saleList_btn;
    /**
     * Badge for the count from getCommission; its visibility is switched each time a successful
     * response arrives.
     */
    @BindView(R.id.tips_textview)
    TipNumberView tips_textview;
    @BindView(R.id.customerList_btn)
    Button customerList_btn;
    @BindView(R.id.expensesList_btn)
    Button expensesList_btn;
    /**
     * Popup opened by showMenu, kept in a field so its own touch listener can dismiss it and clear
     * the reference.
     */
    PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run after setContentView, because the bindings look the ids up in the inflated
        // layout; every view field is null until this call.
        ButterKnife.bind(this);

        mContext = this;

        initToolbar();
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();

        //检查待支付数量
        getCommission();
    }

    /**
     * 获取待支付数量
     */
    private void getCommission() {
        // No query parameters are sent; the anonymous TypeToken keeps the generic
        // ServerResponse<Integer> type so the reply can be parsed into it.
        HashMap<String, Object> para = new HashMap<>();
        Type type = new TypeToken<ServerResponse<Integer>>() {
        }.getType();

        // The failure, error and cancel callbacks do nothing, so after a failed call the badge
        // keeps whatever state the last successful response left.
        getRequest(UrlConstance.URL_SALE_GETCOMMISSION, para, type, null, new NetResponse<ServerResponse<Integer>>() {

            @Override
            public void onFailure(IOException e) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServerResponse<Integer> rsp) {

                Integer amount = rsp.getData();
                // A null or zero count hides the badge. For example, data 3 sets the text "3" and
                // shows it, while data 0 sets it GONE.
                if (amount != null && 0 != amount) {
                    tips_textview.setText(String.valueOf(amount));
                    tips_textview.setVisibility(View.VISIBLE);
                } else {
                    tips_textview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }




    private void initToolbar(){

        // The name comes from the application object, which LoginActivity fills on a successful
        // login.
        toolbar_title_textview.setText(getBaseApplication().getUserName());
        toolbar_home.inflateMenu(R.menu.home_toolbar_menu);
        toolbar_home.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item){

                // Every toolbar menu item opens the same popup; the clicked item is not checked.
                showMenu();

                return true;  //返回true表示处理了事件
            }

        });

    }



    public void showMenu() {

        // A fresh layout and fresh listeners are built on each call, and the pop field is then
        // overwritten with a new window.
        View view = this.getLayoutInflater().inflate(R.layout.activity_home_menu, null, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the popup content dismisses the window and clears pop. Returning false
                // leaves the event unconsumed, so the buttons inside still get their clicks.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }

                return false;
            }
        });

        Button settingButton = view.findViewById(R.id.menu_setting);
        Button logoutButton = view.findViewById(R.id.menu_logout);

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, SettingActivity.class);
                startActivity(it);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout reuses the back-key flow, so it shows the same exit confirmation dialog.
                onBackPressed();
            }
        });


        // The last argument makes the popup focusable. It is anchored below the view with id
        // menu_home_exit, with no offset.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.showAsDropDown(findViewById(R.id.menu_home_exit), 0, 0);

    }


    protected void initView() {

        mainPurchaseOperator_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, MainPurchaseOperatorActivity.class);
                startActivity(it);
            }
        });
        // commodityPurchaseList_btn and commodityPurchaseList_btn2 open the same screen; the
        // second one is made visible in the reduced layout set up at the end of this method.
        commodityPurchaseList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CommodityPurchaseListActivity.class);
                startActivity(it);
            }
        });

        commodityPurchaseList_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CommodityPurchaseListActivity.class);
                startActivity(it);
            }
        });


        customerList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CustomerActivity.class);
                startActivity(it);
            }
        });

        saleOperator_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, SaleOperatorActivity.class);
                startActivity(it);

            }
        });
        // Both the whole sale_rl area and saleList_btn open SaleListActivity.
        sale_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, SaleListActivity.class);
                startActivity(it);

            }
        });

        saleList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, SaleListActivity.class);
                startActivity(it);

            }
        });

        expensesList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ExpensesListActivity.class);
                startActivity(it);
            }
        });

        mainPurchaseList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, MainPurchaseListActivity.class);
                startActivity(it);

            }
        });

        // Example: a uStatus of 2 hides img_temp, both main purchase buttons and layout_im, and
        // shows tempSpace and commodityPurchaseList_btn2. A value of 3 or more keeps the
        // visibilities from the layout file.
        if (getBaseApplication().getuStatus() <= 2) {

            tempSpace.setVisibility(View.VISIBLE);
            img_temp.setVisibility(View.GONE);


            mainPurchaseList_btn.setVisibility(View.GONE);
            mainPurchaseOperator_btn.setVisibility(View.GONE);

            layout_im.setVisibility(View.GONE);
            commodityPurchaseList_btn2.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.progress_dialog);
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
        TextView title = layout.findViewById(R.id.dialog_title);
        title.setText("确认退出?");
        Button btnSure = layout.findViewById(R.id.dialog_btn_sure);
        btnSure.setText("确认");
        Button btnCancel = layout.findViewById(R.id.dialog_btn_cancel);
        btnCancel.setText("取消");

        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only the two buttons dismiss it.
        final Dialog dialog = builder.setCancelable(false).create();

        dialog.show();
        // The content is replaced after show(), because the dialog builds its own content when
        // first shown and would overwrite a view set before that.
        dialog.getWindow().setContentView(layout);


        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent it = new Intent(mContext, LoginActivity.class);
                // If a LoginActivity already sits in this task, CLEAR_TOP closes the activities
                // above it, this one included, instead of stacking another login screen on top.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }



}
