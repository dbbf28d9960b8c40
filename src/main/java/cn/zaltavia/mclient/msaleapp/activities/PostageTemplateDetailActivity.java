/*
 * Loads one postage template from the server by the id passed in the launching intent and shows
 * its name, its type label and its detail rows. onCreate binds views, sets up the toolbar, reads
 * the id and calls initView. initView attaches an anonymous BaseAdapter whose rows come from
 * getListView and then starts the request. When the request succeeds, the response fills the type
 * field and replaces postageTemplateDetailList, and notifyDataSetChanged redraws the rows.
 * getListView uses type to choose the unit labels.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.entity.PostageTemplate;
import cn.zaltavia.mclient.msaleapp.entity.PostageTemplateDetail;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.entity.Zone;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostageTemplateDetailActivity extends BaseActivity {

    protected Context mContext;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.name_textview)
    TextView name_textview;
    @BindView(R.id.type_textview)
    TextView type_textview;
    @BindView(R.id.postageTemplateDetail_listview)
    ListViewInScrollView postageTemplateDetail_listview;

    /**
     * Starts empty, so the list shows no rows until the server answers. The adapter reads this
     * field on every call, so replacing the reference in onResponse is enough for it to pick up
     * new data.
     */
    private List<PostageTemplateDetail> postageTemplateDetailList = new ArrayList<PostageTemplateDetail>();
    private BaseAdapter mAdapter;
    private Integer id;
    /**
     * Template type code copied from the response; getListView maps "0", "1" and "2" to unit
     * labels.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postage_template_detail);
        mContext = this;
        ButterKnife.bind(this);

        initToolbar();
        // The intent must carry extras; a missing "id" key makes getInt return 0.
        id = getIntent().getExtras().getInt("id");

        initView();
    }

    /**
     * 初始化ToolBar
     */
    public void initToolbar(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return postageTemplateDetailList.size();
            }

            @Override
            public Object getItem(int position) {
                return postageTemplateDetailList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getListView(position,convertView,parent);
            }
        };
        postageTemplateDetail_listview.setAdapter(mAdapter);
        // Called after setAdapter so that notifyDataSetChanged in the response callback has an
        // attached adapter to refresh.
        getDataFromServer();
    }

    protected View getListView(final int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is offered. Every field is rewritten below,
        // except unit labels for a type outside "0" to "2", which keep whatever the row already
        // held.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_postage_template_detail_0_layout,parent,false);
        }
        TextView zone_textview = convertView.findViewById(R.id.zone_textview);
        TextView unit0_textview = convertView.findViewById(R.id.unit0_textview);
        TextView thresholdStart_textview = convertView.findViewById(R.id.thresholdStart_textview);
        TextView unit1_textview = convertView.findViewById(R.id.unit1_textview);
        TextView freightStart_textview = convertView.findViewById(R.id.freightStart_textview);
        TextView thresholdStep_textview = convertView.findViewById(R.id.thresholdStep_textview);
        TextView unit2_textview = convertView.findViewById(R.id.unit2_textview);
        TextView freightStep_textview = convertView.findViewById(R.id.freightStep_textview);
        TextView unit3_textview = convertView.findViewById(R.id.unit3_textview);
        PostageTemplateDetail postageTemplateDetail = postageTemplateDetailList.get(position);
        if(postageTemplateDetail == null){
            return convertView;
        }
        List<Zone> zoneList = postageTemplateDetail.getZoneList();
        StringBuffer sb = new StringBuffer();
        // Joins zone names with commas and shows the country-wide code as the default label; two
        // zones give, for example, "A,B".
        for(Zone zone :zoneList){
            if(sb.length() != 0){
                sb.append(",");
            }
            if(AppConstance.CountryCode.equals(zone.getAdminCode())){
                sb.append("默认");
            }else{
                sb.append(zone.getName());
            }
        }
        String zoneName = sb.toString();
        // Strings over ten characters are cut to their first eight plus "...". For example, a
        // 12-character join becomes 8 characters plus the dots, 11 in all.
        if(zoneName.length() > 10){
            zoneName = zoneName.substring(0,8)+"...";
        }
        // An empty zone list yields an empty string, so the row shows a prompt to pick provinces
        // and cities instead.
        if(zoneName.length() == 0){
            zone_textview.setText("点击选区省份城市");
        }else{
            zone_textview.setText(zoneName);
        }

        // Thresholds are shown as whole numbers and freights to two decimals; for example, a
        // freight of 5.5 prints as "5.50".
        thresholdStart_textview.setText(String.valueOf(postageTemplateDetail.getThresholdStart().intValue()));
        freightStart_textview.setText(String.format("%.2f",postageTemplateDetail.getFreightStart()));

        thresholdStep_textview.setText(String.valueOf(postageTemplateDetail.getThresholdStep().intValue()));
        freightStep_textview.setText(String.format("%.2f",postageTemplateDetail.getFreightStep()));

        if("0".equals(type)){
            unit0_textview.setText("首重");
            unit3_textview.setText("续重");
            unit1_textview.setText("Kg内");
            unit2_textview.setText("Kg,加");
        }else if("1".equals(type)){
            unit0_textview.setText("首");
            unit3_textview.setText("续");
            unit1_textview.setText("cm³内");
            unit2_textview.setText("cm³,加");
        }else if("2".equals(type)){
            unit0_textview.setText("首");
            unit3_textview.setText("续");
            unit1_textview.setText("件内");
            unit2_textview.setText("件,加");
        }


        return convertView;
    }

    public void getDataFromServer(){
        // The progress dialog opened here is closed in onFailure, onResponse and onError alike.
        showProgress(true,"信息加载中...");
        HashMap<String,String> params = new HashMap<>();
        params.put("id",String.valueOf(id));
        getRequest(UrlConstance.URL_POSTTEMPLATE_GETPOSTTEMPLATEBYID,params,new TypeToken<ServerResponse<PostageTemplate>>(){}.getType(),null,
                new NetResponse<ServerResponse<PostageTemplate>>(){
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailure(IOException ex) {
                        showProgress(false,null);
                        ToastUtils.showToast(PostageTemplateDetailActivity.this,"网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<PostageTemplate> response) {
                        showProgress(false,null);
                        // Status 0 means success. Any other status shows the server's message, and
                        // status 10 also returns the user to login.
                        if(response.getStatus() == 0){
                            // type is set before notifyDataSetChanged so the redrawn rows use the
                            // matching unit labels.
                            type = response.getData().getType();
                            name_textview.setText(response.getData().getName());
                            type_textview.setText(AppConstance.postageTemplateTypeC.get(response.getData().getType()));
                            postageTemplateDetailList = response.getData().getPostageTemplateDetailList();
                            mAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToast(mContext,response.getMsg());
                            if(response.getStatus() == 10){
                                backToLogin();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        showProgress(false,null);
                        ToastUtils.showToast(PostageTemplateDetailActivity.this,"网络访问失败");
                    }
                }
                );
    }
}
