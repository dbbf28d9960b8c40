/*
 * Lets the user choose which order fields get printed, using switches filled from the
 * application's current Setting and saved back to the server as one JSON document. onCreate sets
 * every switch from getBaseApplication().getSetting(). For the loadability, texture, unit and
 * position options, it hides the row and its divider and forces the switch off when the matching
 * feature flag is false. The save button opens a confirm dialog whose confirm button calls
 * saveDataToServer. That method validates the choices, builds a fresh Setting and posts it; on
 * success it installs that same object as the application's setting and closes the screen.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * 打印设置界面
 */

public class SettingDayinActivity extends BaseActivity {

  @BindView(R.id.toolbar_dayin_setting)
  Toolbar toolbar_dayin_setting;

  @BindView(R.id.printGoodsName)
  Switch printGoodsName;//订单打印商品名称

  @BindView(R.id.printBarcode)
  Switch printBarcode;//订单打印商品条形码

  @BindView(R.id.printDeliveryMark)
  Switch printDeliveryMark;//订单打印商品标记

  @BindView(R.id.printGoodsUnitPrice)
  Switch printGoodsUnitPrice;//订单打印商品单价

  @BindView(R.id.printGoodsAmount)
  Switch printGoodsAmount;//订单打印商品金额

  @BindView(R.id.printGoodsPrice)
  Switch printGoodsPrice;//订单打印商品售价

  @BindView(R.id.printLoadability)
  Switch printLoadability;//订单打印装载能力

  /**
   * Divider hidden together with ll_printLoadability when the loadability feature flag is false;
   * the texture, unit and position options follow the same row-plus-divider pattern.
   */
  @BindView(R.id.printLoadability_line)
  View printLoadability_line;

  @BindView(R.id.ll_printLoadability)
  LinearLayout ll_printLoadability;

  @BindView(R.id.printTexture)
  Switch printTexture;//订单打印材质

  @BindView(R.id.printTexture_line)
  View printTexture_line;

  @BindView(R.id.ll_printTexture)
  LinearLayout ll_printTexture;

  @BindView(R.id.printUnit)
  Switch printUnit;//订单打印计量单位

  @BindView(R.id.printUnit_line)
  View printUnit_line;

  @BindView(R.id.ll_printUnit)
  LinearLayout ll_printUnit;

  @BindView(R.id.printPosition)
  Switch printPosition;//订单打印位置

  @BindView(R.id.printPosition_line)
  View printPosition_line;

  @BindView(R.id.ll_printPosition)
  LinearLayout ll_printPosition;

  @BindView(R.id.printRemark)
  Switch printRemark;//订单打印商品备注说明

  /**
   * Unlike the other print switches, this one is not counted toward the five-item limit in
   * saveDataToServer.
   */
  @BindView(R.id.printPage)
  Switch printPage;//打印多页切换

  @BindView(R.id.btn_save)
  Button btn_save;

  /**
   * Object most recently built by saveDataToServer; kept in a field so the asynchronous success
   * callback can pass exactly what was posted to setSetting.
   */
  private Setting setting;//商户配置信息

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dayin_setting);
    // Must run after setContentView and before any switch is touched, because it fills the
    // @BindView fields from the inflated layout; before this call they are null.
    ButterKnife.bind(this);
    //初始化导航栏
    initToolbar();
    // Each switch starts in the state of its stored flag; every if/else pair here is equivalent to
    // setChecked(flag).
    if (getBaseApplication().getSetting().isPrintGoodsName()) {
      printGoodsName.setChecked(true);
    } else {
      printGoodsName.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPrintPage()) {
      printPage.setChecked(true);
    } else {
      printPage.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPrintBarcode()) {
      printBarcode.setChecked(true);
    } else {
      printBarcode.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPrintGoodsUnitPrice()) {
      printGoodsUnitPrice.setChecked(true);
    } else {
      printGoodsUnitPrice.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPrintRemark()) {
      printRemark.setChecked(true);
    } else {
      printRemark.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPrintGoodsPrice()) {
      printGoodsPrice.setChecked(true);
    } else {
      printGoodsPrice.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPrintGoodsAmount()) {
      printGoodsAmount.setChecked(true);
    } else {
      printGoodsAmount.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPrintDeliveryMark()) {
      printDeliveryMark.setChecked(true);
    } else {
      printDeliveryMark.setChecked(false);
    }
    // When a feature flag such as isLoadability is false, the row and its divider are removed from
    // layout with GONE and the switch is forced off. A hidden option therefore neither counts
    // toward the five-item limit nor is saved as true. When the flag is true, the switch just
    // mirrors its print flag.
    if (getBaseApplication().getSetting().isLoadability()) {
      if (getBaseApplication().getSetting().isPrintLoadability()) {
        printLoadability.setChecked(true);
      } else {
        printLoadability.setChecked(false);
      }
    } else {
      printLoadability_line.setVisibility(View.GONE);
      ll_printLoadability.setVisibility(View.GONE);
      printLoadability.setChecked(false);
    }
    if (getBaseApplication().getSetting().isTexture()) {
      if (getBaseApplication().getSetting().isPrintTexture()) {
        printTexture.setChecked(true);
      } else {
        printTexture.setChecked(false);
      }
    } else {
      printTexture_line.setVisibility(View.GONE);
      ll_printTexture.setVisibility(View.GONE);
      printTexture.setChecked(false);
    }
    if (getBaseApplication().getSetting().isUnit()) {
      if (getBaseApplication().getSetting().isPrintUnit()) {
        printUnit.setChecked(true);
      } else {
        printUnit.setChecked(false);
      }
    } else {
      printUnit_line.setVisibility(View.GONE);
      ll_printUnit.setVisibility(View.GONE);
      printUnit.setChecked(false);
    }
    if (getBaseApplication().getSetting().isPosition()) {
      if (getBaseApplication().getSetting().isPrintPosition()) {
        printPosition.setChecked(true);
      } else {
        printPosition.setChecked(false);
      }
    } else {
      printPosition_line.setVisibility(View.GONE);
      ll_printPosition.setVisibility(View.GONE);
      printPosition.setChecked(false);
    }
    //保存商户配置信息
    btn_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The title and button texts of the inflated custom_dialog layout are set on its own
        // views, not through the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingDayinActivity.this,
            R.style.progress_dialog);
        View dialogView = LayoutInflater.from(SettingDayinActivity.this).inflate(R.layout.custom_dialog, null);
        final TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText("确认保存吗?");
        final Button dialog_sure = dialogView.findViewById(R.id.dialog_btn_sure);
        dialog_sure.setText("确认");
        final Button dialog_cancel = dialogView.findViewById(R.id.dialog_btn_cancel);
        dialog_cancel.setText("取消");
        // Not cancelable, so the back key and outside touches do nothing; only the two buttons
        // close it.
        final Dialog dialog = builder.setCancelable(false).create();
        dialog.show();
        // The content is set on the window after show(), so the inflated custom layout is what
        // appears, and the listeners below belong to its buttons.
        dialog.getWindow().setContentView(dialogView);
        dialog_sure.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Dismissed first; saveDataToServer then either shows a toast and returns, or shows
            // progress and posts.
            dialog.dismiss();
            saveDataToServer();
          }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
      }
    });
  }

  /**
   * 初始化导航栏
   */
  protected void initToolbar() {
    // The navigation icon closes the screen without saving, so unsaved switch changes are
    // discarded.
    toolbar_dayin_setting.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SettingDayinActivity.this.finish();
      }
    });
  }

  /**
   * 保存数据到服务器
   */
  private void saveDataToServer() {
    String url;
    HashMap<String, Object> form = new HashMap<>();
    // The limit applies only when not running on a PDA. Eleven switches are counted, with
    // printPage excluded. For example, name, barcode, price, amount, unit price and remark checked
    // gives 6 > 5, so a toast is shown and nothing is sent.
    if (!getBaseApplication().isRunningOnPDA()) {
      int numberSelected = 0;
      if (printGoodsName.isChecked()) {
        numberSelected++;
      }
      if (printBarcode.isChecked()) {
        numberSelected++;
      }
      if (printGoodsPrice.isChecked()) {
        numberSelected++;
      }
      if (printGoodsAmount.isChecked()){
        numberSelected++;
      }
      if (printGoodsUnitPrice.isChecked()) {
        numberSelected++;
      }
      if (printLoadability.isChecked()) {
        numberSelected++;
      }
      if (printPosition.isChecked()) {
        numberSelected++;
      }
      if (printTexture.isChecked()) {
        numberSelected++;
      }
      if (printUnit.isChecked()) {
        numberSelected++;
      }
      if (printRemark.isChecked()) {
        numberSelected++;
      }
      if (printDeliveryMark.isChecked()) {
        numberSelected++;
      }
      if (numberSelected > 5) {
        ToastUtils.showToast(this, "最多选择5项");
        return;
      }
    }
    // Progress is shown only after validation passes; the onFailure, onResponse and onError
    // callbacks below each hide it.
    showProgress(true, "保存中...");
    // A new Setting is built per save. The four feature flags are copied from the current
    // application setting so they carry over, and the twelve print flags come from the switches.
    // Fields not set here keep whatever Setting's no-argument constructor leaves, and on success
    // the whole object replaces the application's setting.
    setting = new Setting();
    setting.setLoadability(getBaseApplication().getSetting().isLoadability());
    setting.setTexture(getBaseApplication().getSetting().isTexture());
    setting.setUnit(getBaseApplication().getSetting().isUnit());
    setting.setPosition(getBaseApplication().getSetting().isPosition());
    setting.setPrintGoodsName(printGoodsName.isChecked());
    setting.setPrintBarcode(printBarcode.isChecked());
    setting.setPrintGoodsPrice(printGoodsPrice.isChecked());
    setting.setPrintGoodsAmount(printGoodsAmount.isChecked());
    setting.setPrintGoodsUnitPrice(printGoodsUnitPrice.isChecked());
    setting.setPrintLoadability(printLoadability.isChecked());
    setting.setPrintPosition(printPosition.isChecked());
    setting.setPrintTexture(printTexture.isChecked());
    setting.setPrintUnit(printUnit.isChecked());
    setting.setPrintRemark(printRemark.isChecked());
    setting.setPrintDeliveryMark(printDeliveryMark.isChecked());
    setting.setPrintPage(printPage.isChecked());

    // Serialized with the shared Gson instance and sent as the single form field "setting"; the
    // TypeToken below captures ServerResponse<String> because generic types are erased at runtime.
    String settingJson = GsonManager.getInstance().toJson(setting, Setting.class);
    url = UrlConstance.URL_USERS_UPDATE_USER_SETTING;
    form.put("setting", settingJson);
    Type typeOfStringResponse = new TypeToken<ServerResponse<String>>() {
    }.getType();
    postFormRequest(url, form, typeOfStringResponse, null, new NetResponse<ServerResponse<String>>() {
      @Override
      public void onFailure(IOException e) {
        // Hides progress and shows a message but leaves the switches as they are, so the user can
        // try again; onError does the same with a different message.
        showProgress(false, null);
        ToastUtils.showToast(SettingDayinActivity.this, "网络访问异常");
      }

      @Override
      public void onResponse(ServerResponse<String> response) {
        showProgress(false, null);
        // Status 0 is treated as success. Any other status shows the server's message, and status
        // 10 additionally calls backToLogin; in those cases the application's setting is untouched
        // and the screen stays open.
        if (response.getStatus() != 0) {
          ToastUtils.showToast(getApplicationContext(), response.getMsg());
          if (response.getStatus() == 10) {
            backToLogin();
          }
        } else {
          ToastUtils.showToast(SettingDayinActivity.this, "配置更新成功");
          // Installed only after the server reports success, so local state changes only then.
          getBaseApplication().setSetting(setting);
          finish();
        }
      }

      @Override
      public void onError(Exception exception) {
        showProgress(false, null);
        ToastUtils.showToast(SettingDayinActivity.this, "网络访问失败");
      }

      @Override
      public void onCancel() {

      }
    });
  }
}
