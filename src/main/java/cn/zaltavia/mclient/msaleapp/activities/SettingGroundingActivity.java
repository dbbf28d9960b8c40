/*
 * A menu screen for the goods-on-shelf setting with two entries. One text view opens
 * CommodityPurchaseListActivity and the other opens CommodityTypeListActivity; each passes the
 * string extra "to" set to "SettingGrounding". The toolbar's navigation button closes the screen.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;

/**
 * 设置商品上架
 */

public class SettingGroundingActivity extends BaseActivity {
  @BindView(R.id.toolbar_grounding_setting)
  Toolbar mtoolbar;

  @BindView(R.id.settingPurchaseGrounding_textview)
  TextView settingPurchaseGrounding_textview;

  @BindView(R.id.settingTypeGrounding_textview)
  TextView settingTypeGrounding_textview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_grounding);
    ButterKnife.bind(this);
    //初始化导航栏
    initToolbar();

    settingPurchaseGrounding_textview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SettingGroundingActivity.this, CommodityPurchaseListActivity.class);
        Bundle bundle = new Bundle();
        // Same key and value as the type-list launch below, so both targets receive identical
        // extras.
        bundle.putString("to", "SettingGrounding");
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });

    settingTypeGrounding_textview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SettingGroundingActivity.this, CommodityTypeListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("to", "SettingGrounding");
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });
  }

  /**
   * 初始化导航栏
   */
  protected void initToolbar() {
    // The navigation icon only finishes the activity; this screen holds no state to save.
    mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SettingGroundingActivity.this.finish();
      }
    });
  }
}
