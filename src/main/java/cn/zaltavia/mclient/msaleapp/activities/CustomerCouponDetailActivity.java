/*
 * Shows one customer's coupons and lets the user go on to add another. onCreate reads the customer
 * id, name and account from the launching intent's extras, attaches an adapter backed by dataList,
 * and asks the server for that customer's coupons. Each row is drawn by getListView, which parses
 * the coupon's JSON payload into one of two shapes based on its type string and shows only the
 * matching section. The add button opens CustomerCouponOperatorActivity with the same id. When
 * that screen brings this one back to the top, onNewIntent fetches the list again. dataList is
 * shared by the adapter and the network callback, and each successful response replaces its
 * contents.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.entity.CustomerCoupon;
import cn.zaltavia.mclient.msaleapp.entity.CustomerCoupon0;
import cn.zaltavia.mclient.msaleapp.entity.CustomerCoupon1;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomerCouponDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.customername_textview)
    TextView customername_textview;
    @BindView(R.id.account_textview)
    TextView account_textview;

    @BindView(R.id.listview)
    ListViewInScrollView listview;

    @BindView(R.id.add_btn)
    Button add_btn;
    @BindView(R.id.back_btn)
    Button back_btn;


    private BaseAdapter mAdapter;

    private Context mContext;


    /**
     * The adapter reads this list directly, so every change to it must be followed by
     * notifyDataSetChanged, as in the success callback.
     */
    ArrayList<CustomerCoupon> dataList = new ArrayList<>();
    /**
     * Customer id taken from the "cusid" extra; Bundle.getInt gives 0 when the key is absent. The
     * same value is sent in the coupon query and passed on to the add screen.
     */
    Integer id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_coupon_detail);
        ButterKnife.bind(this);
        mContext = CustomerCouponDetailActivity.this;
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the screen shows a toast and finishes. finish() only schedules the close,
        // so the rest of onCreate, including the server request, still runs.
        if (bundle != null) {
            id = bundle.getInt("cusid");
            customername_textview.setText(bundle.getString("cusname"));
            account_textview.setText(bundle.getString("account"));
        } else {
            ToastUtils.showToast(mContext,"获取数据失败");
            this.finish();
        }
        initToolbar();

        // getItemId returns the position because rows are identified only by their place in
        // dataList. Row building is delegated to getListView.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getListView(position, convertView, parent);
            }
        };

        // The adapter is attached before the request is made, so the callback's
        // notifyDataSetChanged has a list to refresh.
        listview.setAdapter(mAdapter);

        getInfoFromServer();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerCouponDetailActivity.this.finish();
            }
        });
        // The id is passed under the key "id", which the operator screen reads; this screen itself
        // reads "cusid".
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerCouponDetailActivity.this, CustomerCouponOperatorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerCouponDetailActivity.this.finish();
            }
        });
    }


    /**
     * Reuses convertView when the list supplies one. A recycled row may last have shown a coupon
     * of another type, which is why every branch below sets the visibility of all three areas.
     */
    protected View getListView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_customer_coupon_layout, parent, false);
        }


        LinearLayout area_0 = view.findViewById(R.id.area_0);
        TextView total_textview = view.findViewById(R.id.total_textview);
        TextView minus_textview = view.findViewById(R.id.minus_textview);
        TextView num_textview = view.findViewById(R.id.num_textview);

        LinearLayout area_1 = view.findViewById(R.id.area_1);
        TextView discount_textview = view.findViewById(R.id.discount_textview);
        TextView num2_textview = view.findViewById(R.id.num2_textview);

        LinearLayout area_2 = view.findViewById(R.id.area_2);


        TextView unique_textview = view.findViewById(R.id.unique_textview);
        TextView count_textview = view.findViewById(R.id.count_textview);


        CustomerCoupon customerCoupon = dataList.get(position);


        // Type "0" holds a spend threshold and a reduction. A null amount is shown as 0, so a
        // total of 100 and a missing minus display as "100.00" and "0.00".
        if ("0".equals(customerCoupon.getType())) {
            CustomerCoupon0 data = GsonManager.getInstance().fromJson(customerCoupon.getCoupon(), CustomerCoupon0.class);

            area_0.setVisibility(View.VISIBLE);
            area_1.setVisibility(View.GONE);
            area_2.setVisibility(View.VISIBLE);


            BigDecimal total = data.getTotal();
            total_textview.setText(String.format("%.2f", total == null ? new BigDecimal(0) : total));
            BigDecimal minus = data.getMinus();
            minus_textview.setText(String.format("%.2f", minus == null ? new BigDecimal(0) : minus));
            num_textview.setText(customerCoupon.getNum() + "张");

            if (data.getUnique()) {
                unique_textview.setText("不可与其余券一起用");
            } else {
                unique_textview.setText("可以与其余券一起用");
            }


            // A null or non-positive count shows the unlimited-use text. A count of 3 yields the
            // per-order limit text with 3 in it.
            if (data.getCount() == null || data.getCount() <= 0) {
                count_textview.setText("每个订单可无限制使用");
            } else {
                count_textview.setText("每个订单最多用" + data.getCount() + "张");
            }
        } else if ("1".equals(customerCoupon.getType())) {
            CustomerCoupon1 data = GsonManager.getInstance().fromJson(customerCoupon.getCoupon(), CustomerCoupon1.class);

            area_0.setVisibility(View.GONE);
            area_1.setVisibility(View.VISIBLE);
            area_2.setVisibility(View.VISIBLE);


            BigDecimal discount = data.getDiscount();
            discount_textview.setText(String.format("%.2f", discount == null ? new BigDecimal(0) : discount));
            num2_textview.setText(customerCoupon.getNum() + "张");

            if (data.getUnique()) {
                unique_textview.setText("不可与其余券一起用");
            } else {
                unique_textview.setText("可以与其余券一起用");
            }
            if (data.getCount() == null || data.getCount() <= 0) {
                count_textview.setText("每个订单可无限制使用");
            } else {
                count_textview.setText("每个订单最多用" + data.getCount() + "张");
            }

        } else {
            // Any other type string hides all three areas, so the row stays in the list but shows
            // none of these sections.
            area_0.setVisibility(View.GONE);
            area_1.setVisibility(View.GONE);
            area_2.setVisibility(View.GONE);
        }


        return view;
    }


    protected void getInfoFromServer() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // nested list of CustomerCoupon objects.
        Type type = new TypeToken<ServerResponse<ArrayList<CustomerCoupon>>>() {
        }.getType();

        HashMap<String, String> param = new HashMap<>();
        param.put("customerId", String.valueOf(id));

        getRequest(UrlConstance.URL_CUSTOMER_COUPON_GET_COUPON, param, type, null,
                new NetResponse<ServerResponse<ArrayList<CustomerCoupon>>>() {
                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.showToast(CustomerCouponDetailActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<ArrayList<CustomerCoupon>> response) {
                        // Status 0 means success. Any other status shows the server's message, and
                        // status 10 also sends the user back to login.
                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(mContext, response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            // Clearing before adding replaces the list rather than appending, so
                            // repeated fetches from onNewIntent do not duplicate rows.
                            dataList.clear();
                            dataList.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showToast(CustomerCouponDetailActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }


    /**
     * The new intent is neither stored nor read, so the reload uses the id kept from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        getInfoFromServer();
    }


}
