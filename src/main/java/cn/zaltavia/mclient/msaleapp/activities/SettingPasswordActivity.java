/*
 * Lets the user change a password by typing the old password, the new one and its confirmation
 * into three fields. Save opens a non-cancelable confirmation dialog, and confirming calls
 * saveDataToServer. That method first runs getInfo to check the fields and, only if they pass,
 * posts the old and new passwords after running each through MD5Util.encrypt16. Status 0 closes
 * the screen, any other status shows the server message, and the cancel button or toolbar icon
 * simply finish.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.MD5Util;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

public class SettingPasswordActivity extends BaseActivity {


    @BindView(R.id.toolbar_password)
    Toolbar toolbar_password;

    @BindView(R.id.oldpassword_moneyedittext)
    MoneyEditText oldpassword_moneyedittext;

    @BindView(R.id.password_moneyedittext)
    MoneyEditText password_moneyedittext;

    @BindView(R.id.password_confirm_moneyedittext)
    MoneyEditText password_confirm_moneyedittext;

    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.btn_cancel)
    Button btn_cancel;

    /**
     * Holds this activity, set in onCreate, so the anonymous listeners can build the dialog with
     * it.
     */
    protected Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // bind must come before the listener setup below, which uses the bound fields.
        ButterKnife.bind(this);
        mContext =this;


        toolbar_password.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same confirmation pattern as the other settings screens: the dialog is not
                // cancelable and its layout is set on the window after show().
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.progress_dialog);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog, null);
                TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
                dialogTitle.setText("确认保存吗?");
                final Button btnSure = dialogView.findViewById(R.id.dialog_btn_sure);
                btnSure.setText("确认");
                final Button btnCancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                btnCancel.setText("取消");
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                dialog.getWindow().setContentView(dialogView);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirming does not guarantee a request, because saveDataToServer sends
                        // nothing if getInfo rejects the input.
                        saveDataToServer();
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

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void saveDataToServer() {
        // getInfo shows its own toast and moves focus when it fails, so the false case needs no
        // further handling here.
        if (getInfo()){
            showProgress(true,"保存中...");
            HashMap<String,Object> params = new HashMap<>();
            // Only the encrypt16 results of the old and new passwords are sent. The confirmation
            // field is used only for the comparison in getInfo.
            params.put("oldPassword", MD5Util.encrypt16(oldpassword_moneyedittext.getText()+""));
            params.put("newPassword", MD5Util.encrypt16(password_moneyedittext.getText()+""));

            String url = UrlConstance.URL_USERS_UPDATE_PASSWORD;
            Type type = new TypeToken<ServerResponse<String>>(){}.getType();
            postFormRequest(url, params, type, null,new NetResponse<ServerResponse<String>>() {
                @Override
                public void onFailure(IOException e) {
                    showProgress(false,null);
                    ToastUtils.showToast(SettingPasswordActivity.this,"网络访问异常");
                }

                @Override
                public void onResponse(ServerResponse<String> response) {
                    // Progress is hidden before the status check, so both the success and failure
                    // paths end with it hidden.
                    showProgress(false,null);
                    if (response.getStatus() != 0) {
                        ToastUtils.showToast(getApplicationContext(),response.getMsg());
                        // 10 表示认证不通过，回退到登录页面
                        if (response.getStatus() == 10){
                            backToLogin();
                        }
                    }else {

                        ToastUtils.showToast(SettingPasswordActivity.this,"修改密码成功");

                        // On success this screen closes and the previous one shows again.
                        finish();
                    }
                }

                @Override
                public void onError(Exception e) {
                    showProgress(false,null);
                    ToastUtils.showToast(SettingPasswordActivity.this,"网络访问失败");
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    protected boolean getInfo() {
        // The else-if chain stops at the first problem, so only one toast appears. For example, an
        // empty old password with mismatched new passwords reports only the old password.
        boolean cancel = false;

        View focusView = null;
        if (TextUtils.isEmpty(oldpassword_moneyedittext.getText())) {
            ToastUtils.showToast(this,"请输入原密码");
            focusView = oldpassword_moneyedittext;
            cancel = true;
        } else if (TextUtils.isEmpty(password_moneyedittext.getText())) {
            ToastUtils.showToast(this,"请输入新密码");
            focusView = password_moneyedittext;
            cancel = true;
        } else if (TextUtils.isEmpty(password_confirm_moneyedittext.getText())) {
            ToastUtils.showToast(this,"请确认新密码");
            focusView = password_confirm_moneyedittext;
            cancel = true;
        } else if (!password_moneyedittext.getText().toString().equals(password_confirm_moneyedittext.getText().toString())) {
            ToastUtils.showToast(this,"两次密码输入不一致");
            focusView = password_moneyedittext;
            cancel = true;
        }

        // Returns false after moving focus to the field that needs attention. True means all four
        // checks passed.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
            return false;
        }
        return true;
    }


}
