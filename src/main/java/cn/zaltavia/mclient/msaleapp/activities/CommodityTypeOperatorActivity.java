/*
 * Form screen for adding a new commodity type name or editing an existing one. onCreate binds
 * views and installs the toolbar back action, then reads the intent extras, then sets up the
 * buttons. That order matters because initView reads isEdit, and only getBundle sets it. Save
 * opens a confirmation dialog; confirming runs attemptSave, which checks the name and then posts
 * it to the add or update URL. In edit mode the current name is first fetched by id and put into
 * the text field. For both requests, status 0 is success, and status 10 sends the user back to
 * login after the message is shown.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.CommodityType;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

public class CommodityTypeOperatorActivity extends BaseActivity {
	private static final String TAG = "CommodityTypeOperatorActivity";
	
	@BindView(R.id.toolbar_commoditytype)
	Toolbar toolbar_commoditytype;
	@BindView(R.id.toolbar_title)
	TextView toolbar_title;
	
	@BindView(R.id.type_edittext)
	EditText type_edittext;
	
	@BindView(R.id.save_btn)
	Button save_btn;
	@BindView(R.id.cancel_btn)
	Button cancel_btn;
	
	/**
	 * Becomes true whenever the launching intent carries any extras. It selects the title, the
	 * update URL and the initial fetch.
	 */
	private boolean isEdit = false;
	
	/**
	 * Set only in edit mode; both network methods call id.toString() only on that path.
	 */
	private Integer id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_productclassid_add);
		
		// Must run before initToolbar and initView, because the bound fields stay null until then.
		ButterKnife.bind(this);
		
		// 初始化toolbar控件
		initToolbar();
		// 获取传递过来的参数(Id)
		getBundle();
		// 初始化布局
		initView();
		
	} 
	
	
	/**
	 * If the extras exist but lack "id", Bundle.getInt returns 0, and edit mode still turns on
	 * with id 0.
	 */
	protected void getBundle(){
		Bundle data = this.getIntent().getExtras();
		if(data != null){
			isEdit = true;
			id = data.getInt("id");
		}
	}

	/**
	 * 初始化toolbar控件
	 */
	public void initToolbar(){
		toolbar_commoditytype.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommodityTypeOperatorActivity.this.finish();
			}
		});
	}
	
	/**
	 * 初始化布局，主要用于区分添加和编辑
	 */
	private void initView(){
		// In add mode, the title keeps whatever text the layout defines.
		if(isEdit){
			toolbar_title.setText("编辑种类");
		}
		cancel_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom layout is placed on the dialog's window after show(), because the
				// dialog builds its own content when first shown and would otherwise replace it.
				AlertDialog.Builder builder = new AlertDialog.Builder(CommodityTypeOperatorActivity.this,R.style.progress_dialog);
				View dialogView = LayoutInflater.from(CommodityTypeOperatorActivity.this).inflate(R.layout.custom_dialog,null);
				TextView title_tv = dialogView.findViewById(R.id.dialog_title);
				title_tv.setText("确认保存吗?");
				Button sure_btn = dialogView.findViewById(R.id.dialog_btn_sure);
				sure_btn.setText("确认");
				Button cancel_btn = dialogView.findViewById(R.id.dialog_btn_cancel);
				cancel_btn.setText("取消");
				// Not cancelable, so only the two dialog buttons close it.
				final Dialog dialog = builder.setCancelable(false).create();
				dialog.show();
				dialog.getWindow().setContentView(dialogView);
				
				sure_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						attemptSave();
					}
				});
				cancel_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		
		// The fetch starts after the listeners are set, so the field is filled asynchronously and
		// the user could edit it before data arrives.
		if(isEdit){
			getDataFromServer();
		}
	}
	
	/**
	 * 检查输入
	 */
	private void attemptSave() {
		// 输入必填检验
		View focusView = null;
        boolean cancel = false;
		// The only check is that the name is not empty; the text is otherwise sent as typed.
		if(StringUtil.isEmpty(type_edittext.getText().toString())){
			ToastUtils.showToast(this,"请输入种类名称");
			focusView = type_edittext;
			cancel = true;
		}
		// With one checked field, focusView is always type_edittext when cancel is true.
		if(cancel){
			// There was an error; don't attempt saving and focus the first
            // form field with an error.
            if(focusView != null){
            	focusView.requestFocus();
            }
		}else{
			saveDataToServer();
		}
	}
	
	/**
	 * 保存数据到服务器
	 */
	private void saveDataToServer(){
		// 显示进度条
		showProgress(true,"网络访问中...");
		// 编辑网络服务参数
		String url = "";
		// "type" is always sent. "Id" is added as a string only when editing, which also switches
		// the URL from add to update.
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("type",type_edittext.getText().toString());
		if(isEdit){
			params.put("Id",id.toString());
			url = UrlConstance.URL_COMMODITYTYPE_UPDATE;
		}else{
			url = UrlConstance.URL_COMMODITYTYPE_ADD;
		}
		// The TypeToken keeps the generic type ServerResponse<String> so the base class can parse
		// the JSON body into it.
		Type type = new TypeToken<ServerResponse<String>>(){}.getType();
		super.postFormRequest(url, params, type, null, new NetResponse<ServerResponse<String>>() {
			@Override
			public void onFailure(IOException e) {
				showProgress(false,null);
				ToastUtils.showToast(CommodityTypeOperatorActivity.this,"网络访问异常");
			}
			@Override
			public void onResponse(ServerResponse<String> response) {
				// On success the progress indicator is not hidden here, because the screen is left
				// at once.
				if(response.getStatus() == 0){
					ToastUtils.showToast(CommodityTypeOperatorActivity.this, "保存完成！");
					// 保存完成后，跳转到列表页面，并finish掉此页面
					Intent intent = new Intent(CommodityTypeOperatorActivity.this, CommodityTypeListActivity.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing list activity in the task back
					// to the front and removes activities above it, this one included, rather than
					// creating a new list screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}else{
					showProgress(false,null);
					ToastUtils.showToast(CommodityTypeOperatorActivity.this, response.getMsg());
					// Status 10 shows the server message first and then goes to login.
					if(response.getStatus() == 10){
						// 返回到登录界面
						backToLogin();
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
				showProgress(false,null);
				ToastUtils.showToast(CommodityTypeOperatorActivity.this,"网络访问失败");
			}
			
			@Override
			public void onCancel() {
			}
		});
		
	}
	
	/**
	 * 从服务器获取要编辑的种类数据
	 */
	private void getDataFromServer(){
		// Called only from initView in edit mode, so id is non-null here.
		String url = UrlConstance.URL_COMMODITYTYPE_GETBYID;
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("Id",id.toString());
		Type type = new TypeToken<ServerResponse<CommodityType>>(){}.getType();
		super.getRequest(url, params, type, null, new NetResponse<ServerResponse<CommodityType>>() {
			@Override
			public void onFailure(IOException e) {
				showProgress(false,null);
				ToastUtils.showToast(CommodityTypeOperatorActivity.this,"网络访问异常");
			}
			@Override
			public void onResponse(ServerResponse<CommodityType> response) {
				if(response.getStatus() == 0){
					// Assumes getData() is non-null whenever the status is 0.
					type_edittext.setText(response.getData().getType());
				}else{
					showProgress(false,null);
					ToastUtils.showToast(CommodityTypeOperatorActivity.this, response.getMsg());
					if(response.getStatus() == 10){
						// 返回到登录界面
						backToLogin();
					}
				}
			}
			
			@Override
			public void onError(Exception e) {
				showProgress(false,null);
				ToastUtils.showToast(CommodityTypeOperatorActivity.this,"网络访问失败");
			}
			
			@Override
			public void onCancel() {
			}
		});
	}

}
