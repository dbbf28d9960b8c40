/*
 * Lets the user view and change one server-stored constant configuration value, edited in
 * jifenbili_edittext. onCreate binds the views, wires the toolbar and both buttons, then fetches
 * the configuration list and shows the first entry's value. Save first asks for confirmation in a
 * dialog. attemptSave then checks the input, and saveDataToServer posts the text as a form field;
 * on success it returns to SettingActivity. Both requests report problems with toasts and send the
 * user back to login when the server status is 10.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.ConstantConfiguration;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingJifenActivity extends BaseActivity {
    private Integer id;

    @BindView(R.id.toolbar_commoditytype)Toolbar toolbar_commoditytype;
    @BindView(R.id.toolbar_title) TextView toolbar_title;

    /**
     * Replaced wholesale by the response in getDataFromServer; only element 0 is ever read.
     */
    private List<ConstantConfiguration> constantConfigurationList = new ArrayList<>();

    private static final String TAG = "SettingJifenActivity";

    @BindView(R.id.jifenbili_edittext)
    EditText jifenbili_edittext;

    @BindView(R.id.save_btn)
    Button save_btn;


    @BindView(R.id.cancel_btn)
    Button cancel_btn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_jifen);
        // bind must run before initToolbar and initView, because both attach listeners to the
        // bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initView();
        // The fetch starts after the views are wired, so even a quick response finds the edit text
        // bound.
        getDataFromServer();
    }
    public void initToolbar(){

        toolbar_commoditytype.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    private void initView(){
        toolbar_title = findViewById(R.id.toolbar_title);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so only one of its two buttons can close it.
                AlertDialog.Builder builder =new AlertDialog.Builder(SettingJifenActivity.this,R.style.progress_dialog);
                View dialogView = LayoutInflater.from(SettingJifenActivity.this).inflate(R.layout.custom_dialog, null);
                TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
                dialogTitle.setText("确认保存吗?");
                final Button btnSure = dialogView.findViewById(R.id.dialog_btn_sure);
                btnSure.setText("确认");
                final Button btnCancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                btnCancel.setText("取消");
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                // The window content is replaced after show(), because AlertDialog installs its
                // own layout when it is first shown.
                dialog.getWindow().setContentView(dialogView);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Validation runs only after the user confirms, so invalid input still
                        // goes through the dialog before its toast appears.
                        attemptSave();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    private void attemptSave(){
        View focusView = null;
        // Both checks run independently, with no early return. Either one sets cancel, and both
        // point focus at the same edit text.
        boolean cancel = false;
        String jifenbili = jifenbili_edittext.getText().toString();
        if (StringUtil.isEmpty(jifenbili)){
            ToastUtils.showToast(this,"请输入积分比例");
            focusView = jifenbili_edittext;
            cancel = true;
        }
        if (!StringUtil.isNumeric(jifenbili)){
            ToastUtils.showToast(this,"请输入数字");
            focusView = jifenbili_edittext;
            cancel = true;
        }
        // When cancelled, focus moves to the edit text and no request is sent.
        if (cancel){
            if (focusView!=null){
                focusView.requestFocus();
            }
        }else{
            saveDataToServer();
        }
    }

    private void saveDataToServer(){

        // The progress indicator is hidden again in the failure and error callbacks and when the
        // status is nonzero.
        showProgress(true,"网络访问中...");
        HashMap<String,Object> params = new HashMap<>();
        // The text is read again at send time and turned into a String by concatenation, then sent
        // under the key value.
        params.put("value", jifenbili_edittext.getText() + "");

        String url = UrlConstance.URL_CONSTANTCONFIGURATION_UPDATECONSTANTCONFIGURATION;
        // The anonymous TypeToken subclass keeps the generic type ServerResponse<String> at
        // runtime, so Gson can parse the reply into it.
        Type type = new TypeToken<ServerResponse<String>>(){}.getType();
        postFormRequest(url,params,type, null,new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false,null);
                ToastUtils.showToast(SettingJifenActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> response) {
                // 无论是否成功都进入此
                if (response.getStatus() != 0) {
                    // Any nonzero status counts as failure and the server's message is shown.
                    // Status 10 also goes back to login.
                    showProgress(false,null);
                    ToastUtils.showToast(SettingJifenActivity.this,response.getMsg());
                    // 10 表示认证不通过，回退到登录页面
                    if (response.getStatus() == 10){
                        backToLogin();
                    }

                }else {
                    // Status 0 is the only success case.
                    ToastUtils.showToast(SettingJifenActivity.this,"保存完成！");
                    Intent intent = new Intent(SettingJifenActivity.this, SettingActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP removes every activity above an existing
                    // SettingActivity in the task, this one included. That instance then receives
                    // the intent instead of a new one being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false,null);
                ToastUtils.showToast(SettingJifenActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }
    private void getDataFromServer() {

        // The request carries no parameters; the reply is the list of constant configurations.
        HashMap<String, Object> params = new HashMap<>();

        String url = UrlConstance.URL_CONSTANTCONFIGURATION_GETCONSTANTCONFIGURATION;
        // The TypeToken keeps ArrayList<ConstantConfiguration> inside ServerResponse at runtime,
        // so the data field is parsed into a typed list.
        Type type = new TypeToken<ServerResponse<ArrayList<ConstantConfiguration>>>() {

        }.getType();

        getRequest(url, params, type, null, new NetResponse<ServerResponse<ArrayList<ConstantConfiguration>>>() {
            @Override
            public void onFailure(IOException e) {
                showProgress(false,null);
                ToastUtils.showToast(SettingJifenActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<ConstantConfiguration>> response) {
                // 无论是否成功都进入此
                if (response.getStatus() != 0) {
                    showProgress(false,null);
                    ToastUtils.showToast(SettingJifenActivity.this,response.getMsg());
                    // 10 表示认证不通过，回退到登录页面
                    if (response.getStatus() == 10){
                        backToLogin();
                    }

                }else {
                    // The field takes the response list as is. With an empty list the edit text
                    // keeps whatever text it already had.
                    constantConfigurationList = response.getData();
                    if (constantConfigurationList.size() > 0){
                        // Only the first configuration is shown: with a two-entry list, element 0
                        // fills the field and the other entry is ignored.
                        jifenbili_edittext.setText(constantConfigurationList.get(0).getValue());
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false,null);
                ToastUtils.showToast(SettingJifenActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });

    }

}
