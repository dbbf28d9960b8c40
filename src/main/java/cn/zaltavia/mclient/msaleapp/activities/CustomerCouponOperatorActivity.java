/*
 * Form for adding a coupon to one customer. onCreate reads the customer id from the "id" extra. It
 * wires the type radio group to switch which input sections are shown, and a choice dialog that
 * sets the unique flag. saveDataToServer checks the fields for the checked type, serializes a
 * CustomerCoupon0 or CustomerCoupon1 to JSON, and posts it with the type, customer id and
 * quantity. On success it starts CustomerCouponDetailActivity with flags that bring back the
 * existing instance. The unique and selectedUnique fields carry the dialog's choice into the save
 * step.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;
import cn.zaltavia.mclient.msaleapp.entity.CustomerCoupon0;
import cn.zaltavia.mclient.msaleapp.entity.CustomerCoupon1;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;

public class CustomerCouponOperatorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.back_btn)
    Button back_btn;
    @BindView(R.id.add_btn)
    Button add_btn;


    @BindView(R.id.type0_ll1)
    LinearLayout type0_ll1;
    @BindView(R.id.total_edittext)
    MoneyEditText total_edittext;
    @BindView(R.id.minus_edittext)
    MoneyEditText minus_edittext;

    @BindView(R.id.type0_ll2)
    LinearLayout type0_ll2;
    @BindView(R.id.type0_line)
    View type0_line;
    @BindView(R.id.type1_ll1)
    LinearLayout type1_ll1;
    @BindView(R.id.discount_edittext)
    MoneyEditText discount_edittext;
    @BindView(R.id.num_edittext)
    MoneyEditText num_edittext;



    @BindView(R.id.unique_textview)
    TextView unique_textview;


    @BindView(R.id.count_edittext)
    MoneyEditText count_edittext;

    @BindView(R.id.type_radiogroup)
    RadioGroup type_radiogroup;

    @BindView(R.id.type0_radiobutton)
    RadioButton type0_radiobutton;

    @BindView(R.id.type1_radiobutton)
    RadioButton type1_radiobutton;

    private Context mContext;


    /**
     * Customer id from the "id" extra; Bundle.getInt gives 0 when the key is absent. It is sent as
     * "customerid" on save.
     */
    Integer id;
    /**
     * Starts as true, which matches selectedUnique starting at index 1, the item that maps to true
     * in the dialog.
     */
    Boolean unique = true;
    /**
     * Index last picked in the unique dialog. It is used as the preselected item each time the
     * dialog reopens.
     */
    private final int[] selectedUnique = {1};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_coupon_operator);
        ButterKnife.bind(this);
        mContext = CustomerCouponOperatorActivity.this;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id");
        } else {
            ToastUtils.showToast(mContext,"获取数据失败");
            this.finish();
        }
        initToolbar();

        // Picking type 0 shows its two rows and divider and hides the type 1 row. Picking type 1
        // does the reverse. Other ids change nothing.
        type_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.type0_radiobutton:
                        type0_ll1.setVisibility(View.VISIBLE);
                        type0_line.setVisibility(View.VISIBLE);
                        type0_ll2.setVisibility(View.VISIBLE);
                        type1_ll1.setVisibility(View.GONE);
                        break;
                    case R.id.type1_radiobutton:
                        type0_ll1.setVisibility(View.GONE);
                        type0_line.setVisibility(View.GONE);
                        type0_ll2.setVisibility(View.GONE);
                        type1_ll1.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        final String[] uniqueList = new String[]{"是", "否"};
        unique_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext); //先得到构造器
                builder.setTitle("请选择订单种类"); //设置标题
                // Index 0 sets unique to false and index 1 sets it to true. The text view shows
                // the chosen label, and the dialog closes right after the pick.
                builder.setSingleChoiceItems(uniqueList, selectedUnique[0], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedUnique[0] = which;
                        if (which == 0) {
                            unique = false;
                        } else {
                            unique = true;
                        }
                        unique_textview.setText(uniqueList[which]);
                        dialog.dismiss();
                    }
                });
                // A null listener means "取消" only dismisses the dialog, leaving unique and
                // selectedUnique as they were.
                builder.setNegativeButton("取消", null);
                builder.show();//显示对话框

            }
        });




        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerCouponOperatorActivity.this.finish();
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDataToServer();
            }
        });

    }

    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerCouponOperatorActivity.this.finish();
            }
        });
    }



    /**
     * Checks run in order, and the first failure shows a toast and returns before any request or
     * progress indicator.
     */
    protected void saveDataToServer() {
        // The quantity is required for both coupon types, so it is checked before the type branch.
        if(StringUtil.isEmpty(num_edittext.getText().toString())){
            ToastUtils.showToast(CustomerCouponOperatorActivity.this, "请输入数量");
            return;
        }
        // Each branch that continues assigns coupon, and the only other branch returns, so the
        // posted coupon is always a JSON object.
        String coupon = "";
        HashMap<String, Object> param = new HashMap<>();
        if (type0_radiobutton.isChecked()) {
            param.put("type", "0");
            String totalStr = total_edittext.getText().toString();
            String minusStr = minus_edittext.getText().toString();
            String countStr = count_edittext.getText().toString();
            if (StringUtil.isEmpty(totalStr)) {
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "请输入满减线");
                return;
            }
            if (StringUtil.isEmpty(minusStr)) {
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "请输入满减额度");
                return;
            }
            if (StringUtil.isEmpty(countStr)) {
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "请输入每个订单可用张数");
                return;
            }
            // The threshold must be at least the reduction. A total of 50 with a minus of 60 is
            // rejected, while equal values pass.
            if(new BigDecimal(totalStr).compareTo(new BigDecimal(minusStr)) < 0){
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "满减额度不能大于满减线");
                return;
            }
            CustomerCoupon0 customerCoupon0 = new CustomerCoupon0();
            customerCoupon0.setCount(new Integer(countStr));
            customerCoupon0.setMinus(new BigDecimal(minusStr));
            customerCoupon0.setTotal(new BigDecimal(totalStr));
            customerCoupon0.setUnique(unique);

            coupon = GsonManager.getInstance().toJson(customerCoupon0);
        } else if (type1_radiobutton.isChecked()) {
            param.put("type", "1");
            String discountStr = discount_edittext.getText().toString();
            String countStr = count_edittext.getText().toString();
            if (StringUtil.isEmpty(discountStr)) {
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "请输入折扣");
                return;
            }
            // Discounts above 100 are rejected and 100 itself passes. This check runs before the
            // count is checked for emptiness.
            if(new BigDecimal(discountStr).compareTo(new BigDecimal(100)) > 0){
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "折扣不能大于100%");
                return;
            }
            if (StringUtil.isEmpty(countStr)) {
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "请输入每个订单可用张数");
                return;
            }
            CustomerCoupon1 customerCoupon1 = new CustomerCoupon1();
            customerCoupon1.setCount(new Integer(countStr));
            customerCoupon1.setDiscount(new BigDecimal(discountStr));
            customerCoupon1.setUnique(unique);

            coupon = GsonManager.getInstance().toJson(customerCoupon1);
        } else {
            ToastUtils.showToast(CustomerCouponOperatorActivity.this, "数据处理异常");
            return;
        }
        // The progress indicator appears only once validation has passed. The failure callbacks
        // below each hide it again.
        showProgress(true, "访问中...");
        // The type key was set in its branch. All values are sent as strings.
        param.put("customerid", String.valueOf(id));
        param.put("coupon", coupon);
        param.put("num", num_edittext.getText().toString());

        // TypeToken keeps the generic ServerResponse<String> type for Gson.
        Type type = new TypeToken<ServerResponse<String>>() {
        }.getType();

        postFormRequest(UrlConstance.URL_CUSTOMER_COUPON_ADD, param, type, null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false, null);
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                // Same status convention as the detail screen: non-zero shows the message, and 10
                // returns to login.
                if (response.getStatus() != 0) {
                    showProgress(false, null);

                    ToastUtils.showToast(CustomerCouponOperatorActivity.this, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    ToastUtils.showToast(CustomerCouponOperatorActivity.this, "保存完成！");
                    // return to the existing detail screen, which reloads in onNewIntent
                    Intent intent = new Intent(CustomerCouponOperatorActivity.this, CustomerCouponDetailActivity.class);
                    // CLEAR_TOP finishes the activities above an existing detail instance,
                    // including this one. SINGLE_TOP delivers the intent to that instance's
                    // onNewIntent instead of creating a new one. The intent carries no extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(CustomerCouponOperatorActivity.this, "网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });

    }


}
