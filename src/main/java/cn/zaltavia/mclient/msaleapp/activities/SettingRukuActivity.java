/*
 * Shows four switches for optional stock-in fields, set from the settings kept on the application
 * object, and saves them to the server after a confirmation dialog. Pressing save opens a
 * non-cancelable dialog whose confirm button calls saveDataToServer(). That method builds a fresh
 * Setting from the switches and the current print flags, posts it as JSON, and only on a zero
 * status installs it as the application's setting and closes the screen. A switch that is off also
 * forces its matching print flag off, while the other print flags are carried over unchanged.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.entity.Setting;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SettingRukuActivity extends BaseActivity {

    @BindView(R.id.toolbar_ruku_setting)
    Toolbar toolbar_ruku_setting;

    @BindView(R.id.loadability)
    Switch loadability;

    @BindView(R.id.texture)
    Switch texture;

    @BindView(R.id.unit)
    Switch unit;

    @BindView(R.id.position)
    Switch position;

    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Settings object built by the latest save attempt; the response callback reads it, so it must
     * stay assigned until the request finishes, and it replaces the application's setting only
     * after a successful response.
     */
    private Setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruku_setting);
        ButterKnife.bind(this);

        initToolbar();

        // Each switch mirrors the matching flag of the application's current setting, so the
        // screen opens on those values rather than on layout defaults.
        if (getBaseApplication().getSetting().isLoadability()) {
            loadability.setChecked(true);
        } else {
            loadability.setChecked(false);
        }

        if (getBaseApplication().getSetting().isTexture()) {
            texture.setChecked(true);
        } else {
            texture.setChecked(false);
        }

        if (getBaseApplication().getSetting().isUnit()) {
            unit.setChecked(true);
        } else {
            unit.setChecked(false);
        }

        if (getBaseApplication().getSetting().isPosition()) {
            position.setChecked(true);
        } else {
            position.setChecked(false);
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingRukuActivity.this, R.style.progress_dialog);
                View dialogView = LayoutInflater.from(SettingRukuActivity.this).inflate(R.layout.custom_dialog, null);

                //标题
                TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
                dialog_title.setText("确认保存吗?");

                //确认
                final Button dialog_btn_sure = dialogView.findViewById(R.id.dialog_btn_sure);
                dialog_btn_sure.setText("确认");

                //取消
                Button dialog_btn_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
                dialog_btn_cancel.setText("取消");

                // Non-cancelable, so the back key and outside taps do not close it; only the two
                // buttons below dismiss it.
                final Dialog dialog = builder.setCancelable(false).create();

                dialog.show();
                // The custom layout is put into the dialog window after show(), once the dialog
                // has built its own content, so it replaces the default AlertDialog layout.
                dialog.getWindow().setContentView(dialogView);

                //点击事件
                dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveDataToServer();
                    }
                });

                //Cancel点击事件
                dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Makes the toolbar's navigation icon close the screen without saving.
     */
    protected void initToolbar() {
        toolbar_ruku_setting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void saveDataToServer() {
        // The progress indicator shown here is hidden again in onFailure, onResponse and onError.
        showProgress(true, "保存中...");

        // A new object is built rather than editing the application's setting, so that setting
        // stays as it was unless the server accepts the change.
        setting = new Setting();
        setting.setLoadability(loadability.isChecked());
        setting.setTexture(texture.isChecked());
        setting.setUnit(unit.isChecked());
        setting.setPosition(position.isChecked());

        // A print flag can be on only when its field switch is on. With loadability off,
        // printLoadability becomes false whatever was stored; with it on, a stored true stays true
        // and a stored false stays false. The next three blocks apply the same rule to texture,
        // unit and position.
        if (!loadability.isChecked()) {
            setting.setPrintLoadability(false);
        } else {
            setting.setPrintLoadability(getBaseApplication().getSetting().isPrintLoadability());
        }

        if (!texture.isChecked()) {
            setting.setPrintTexture(false);
        } else {
            setting.setPrintTexture(getBaseApplication().getSetting().isPrintTexture());
        }

        if (!unit.isChecked()) {
            setting.setPrintUnit(false);
        } else {
            setting.setPrintUnit(getBaseApplication().getSetting().isPrintUnit());
        }

        if (!position.isChecked()) {
            setting.setPrintPosition(false);
        } else {
            setting.setPrintPosition(getBaseApplication().getSetting().isPrintPosition());
        }

        // Print flags with no switch on this screen are copied from the current setting so the
        // upload does not reset them.
        setting.setPrintGoodsName(getBaseApplication().getSetting().isPrintGoodsName());
        setting.setPrintBarcode(getBaseApplication().getSetting().isPrintBarcode());
        setting.setPrintGoodsPrice(getBaseApplication().getSetting().isPrintGoodsPrice());
        setting.setPrintGoodsAmount(getBaseApplication().getSetting().isPrintGoodsAmount());
        setting.setPrintGoodsUnitPrice(getBaseApplication().getSetting().isPrintGoodsUnitPrice());
        setting.setPrintRemark(getBaseApplication().getSetting().isPrintRemark());
        setting.setPrintDeliveryMark(getBaseApplication().getSetting().isPrintDeliveryMark());
        setting.setPrintPage(getBaseApplication().getSetting().isPrintPage());

        // The whole setting travels as one JSON string in the form field named setting.
        String settingJson = GsonManager.getInstance().toJson(setting, Setting.class);

        Map<String, Object> params = new HashMap<>();
        params.put("setting", settingJson);

        Type responseType = new TypeToken<ServerResponse<String>>() {
        }.getType();

        postFormRequest(UrlConstance.URL_USERS_UPDATE_USER_SETTING, params, responseType,
                null, new NetResponse<ServerResponse<String>>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showToast(SettingRukuActivity.this, "网络访问异常");

                    }

                    @Override
                    public void onResponse(ServerResponse<String> response) {
                        showProgress(false, null);
                        // Any nonzero status is a failure whose server message is shown, and
                        // status 10 also sends the user back to login. Only status 0 stores the
                        // new setting in the application and finishes.
                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(getApplicationContext(), response.getMsg());
                            if (response.getStatus() == 10) {
                                backToLogin();
                            }
                        } else {
                            ToastUtils.showToast(SettingRukuActivity.this, "配置更新成功");
                            getBaseApplication().setSetting(setting);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        ToastUtils.showToast(SettingRukuActivity.this, "网络访问失败");
                    }
                });
    }

}
