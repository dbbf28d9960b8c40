/*
 * Shows one customer or supplier record, or a form to add or edit one, in a single screen holding
 * two scroll views of which only one is visible at a time. onCreate binds the views, puts today's
 * date in the form and wires the listeners. switchView then reads the launch extras to pick
 * display mode, which fetches the record by id, or an add form. In display mode the edit button
 * copies the shown values into the form. Saving validates name and type, asks for confirmation and
 * posts the fields, then returns a result to the launching screen or reopens the customer list;
 * isEdit decides whether back asks before leaving.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.Customer;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CustomerOperatorActivity extends BaseActivity{
    private Context mContext;
    /**
     * Type code sent on save: "1" for customer, "0" for supplier. It is set in saveDataToServer
     * and read again in the response callback to choose the vflg extra.
     */
    private String cusType = "";
    /**
     * Launch source from the "fa" extra; 200 or 300 means the screen was opened to add a record
     * for another screen, which changes both the starting mode and what follows a successful save.
     */
    private int mFromCode = 0;
    /**
     * Type from the "ntype" extra, locked into the radio group for adds started from another
     * screen.
     */
    private int mCusType = 0;
    private int flg;//flg为1，客户；其他为供应商
    /**
     * True while the form is showing; onBackPressed uses it to send back presses through the
     * cancel confirmation.
     */
    private boolean isEdit = false;

    /**显示信息界面控件元素*/
    @BindView(R.id.displayInfo_scrollview)ScrollView displayInfo_scrollview;
    @BindView(R.id.customername_label_textview)TextView customername_label_textview;
    @BindView(R.id.customername_textview)TextView customername_textview;
    @BindView(R.id.usertype_textview)TextView usertype_textview;
    @BindView(R.id.customerphone_textview)TextView customerphone_textview;
    @BindView(R.id.customeraddress_textview)TextView customeraddress_textview;
    @BindView(R.id.customerdate_textview)TextView customerdate_textview;
    @BindView(R.id.customerremarks_textview)TextView customerremarks_textview;
    @BindView(R.id.customerid_textview)TextView customerid_textview;
    @BindView(R.id.businessScope_textview)TextView businessScope_textview;
    @BindView(R.id.edit_btn)Button edit_btn;

    /**编辑界面控件元素*/
    @BindView(R.id.editInfo_scrollview)ScrollView editInfo_scrollview;
    @BindView(R.id.save_btn)Button save_btn;
    @BindView(R.id.cancel_btn)Button cancel_btn;
    @BindView(R.id.customerdate_textview_2)TextView customerdate_textview_2;
    @BindView(R.id.customerphone_til)TextInputLayout customerphone_til;
    @BindView(R.id.customeraddress_til)TextInputLayout customeraddress_til;
    @BindView(R.id.usertype_radiogroup)RadioGroup usertype_radiogroup;
    @BindView(R.id.usertype_radiobutton0)RadioButton usertype_radiobutton0;//供应商
    @BindView(R.id.usertype_radiobutton1)RadioButton usertype_radiobutton1;//客户
    @BindView(R.id.customername_til)TextInputLayout customername_til;

    @BindView(R.id.customername_edittext)EditText customername_edittext;
    @BindView(R.id.customeraddress_edittext)EditText customeraddress_edittext;
    @BindView(R.id.customerphone_edittext)EditText customerphone_edittext;
    @BindView(R.id.businessScope_edittext)EditText businessScope_edittext;
    @BindView(R.id.customerremarks_edittext)EditText customerremarks_edittext;

    /**共用控件元素*/
    @BindView(R.id.toolbar)Toolbar toolbar;
    @BindView(R.id.customerdate_label_textview)TextView customerdate_label_textview;

    @BindView(R.id.usertype_ll)LinearLayout usertype_ll;
    @BindView(R.id.customername_ll)LinearLayout customername_ll;
    @BindView(R.id.customerphone_ll)LinearLayout customerphone_ll;
    @BindView(R.id.customeraddress_ll)LinearLayout customeraddress_ll;
    @BindView(R.id.businessScope_ll)LinearLayout businessScope_ll;
    @BindView(R.id.customerremarks_ll)LinearLayout customerremarks_ll;

    @BindView(R.id.toolbar_title)TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, and the later calls use bound fields.
        // initView runs before switchView so that today's default date is in place before an edit
        // copies the displayed date over it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_user);
        ButterKnife.bind(this);

        mContext = this;

        initToolbar();
        initView();
        switchView();
    }

    /**切换界面展示*/
    private void switchView(){
        Intent it = getIntent();
        Bundle bd = it.getExtras();
        if (bd != null) {
            // Bundle.getInt returns 0 for an absent key, so extras without "fa" fall into display
            // mode, using 0 as the id when "uid" is missing too.
            int userId = bd.getInt("uid");
            flg = bd.getInt("flg");//1：客户
            mFromCode = bd.getInt("fa");//200或300：从其他界面添加
            mCusType = bd.getInt("ntype");//0：供应商，1：客户
            if (mFromCode == 200 || mFromCode == 300) {
                initEditViewFromOther(mCusType);
            } else {
                customerid_textview.setText(userId+"");
                initDispView(flg,userId);
            }
        }else{//此种情况下前面未传入用户类型
            // With no extras at all this is a plain add: the title stays "添加" and both type
            // buttons stay enabled for the user to choose.
            initEditView(1);
        }
    }

    /**展示用户数据*/
    private void initDispView(int flg,int userId){
        //根据前面传过来的用户类型设置标题
        if (flg == 1) {
            toolbar_title.setText("客户信息");
            customername_label_textview.setText("客户名");
        } else {
            toolbar_title.setText("供应商信息");
            customername_label_textview.setText("供应商名");
        }

        // The record loads asynchronously, so the display text views keep their layout values
        // until the response arrives.
        displayInfo_scrollview.setVisibility(View.VISIBLE);
        editInfo_scrollview.setVisibility(View.GONE);
        isEdit = false;
        getDataFromServer(flg,userId);
    }

    /**
     * 通过点击编辑进入编辑用户数据界面
     * @param fm  来自哪里，0：展示界面的编辑，1：默认添加用户
     * */
    private void initEditView(int fm){
        isEdit = true;
        toolbar_title.setText("添加");
        displayInfo_scrollview.setVisibility(View.GONE);
        editInfo_scrollview.setVisibility(View.VISIBLE);
        // fm 1 keeps the "添加" title set above; any other value picks the edit title from flg,
        // which switchView sets only when extras were present.
        if (fm != 1) {
            if (flg == 1) {
                toolbar_title.setText("编辑客户信息");
            } else {
                toolbar_title.setText("编辑供应商信息");
            }
        }
        // Only fm 0, the edit button, copies the displayed values, so the record should have
        // loaded first or empty text is copied.
        if (fm == 0) getDataFromDispView();
    }

    /**
     * 从其他界面进入添加
     * @param ntype  用户类型：0供应商，1客户
     * */
    private void initEditViewFromOther(int ntype){
        isEdit = true;
        toolbar_title.setText("添加");
        displayInfo_scrollview.setVisibility(View.GONE);
        editInfo_scrollview.setVisibility(View.VISIBLE);
        // The type is locked by disabling the other button. ntype values other than 0 and 1 leave
        // both buttons enabled and unchecked, so attemptSave will demand a choice.
        if (ntype == 0) {//必定是供应商添加，不可改用户类型
            usertype_radiobutton1.setEnabled(false);
            usertype_radiobutton0.setChecked(true);
        } else if (ntype == 1) {
            usertype_radiobutton1.setChecked(true);
            usertype_radiobutton0.setEnabled(false);
        }
    }

    /**从展示界面获取数据赋值给编辑界面控件*/
    private void getDataFromDispView(){
        customername_edittext.setText(customername_textview.getText());
        // Maps the label written by initDetailData back to a radio button; any other text, such as
        // before the record loads, checks neither button.
        if ("供应商".equals(usertype_textview.getText().toString())) {
            usertype_radiobutton0.setChecked(true);
        } else if ("客户".equals(usertype_textview.getText().toString())) {
            usertype_radiobutton1.setChecked(true);
        }
        customerphone_edittext.setText(customerphone_textview.getText());
        customeraddress_edittext.setText(customeraddress_textview.getText());
        // Copying the shown date replaces the today's-date default that initView put in the form.
        customerdate_textview_2.setText(customerdate_textview.getText());
        businessScope_edittext.setText(businessScope_textview.getText());
        customerremarks_edittext.setText(customerremarks_textview.getText());
    }

    /**初始化控件元素*/
    private void initView(){
        //获取系统当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The default uses the same yyyy-MM-dd pattern that initDetailData uses for display, so an
        // unchanged form sends a zero-padded date.
        Date curDate = new Date(System.currentTimeMillis());
        String str = sdf.format(curDate);
        customerdate_textview_2.setText(str);
        //事件初始化
        initEvent();
    }

    /**控件事件处理*/
    private void initEvent(){
        //日期选择事件
        customerdate_textview_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickDlg();
            }
        });
        //保存事件
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save confirmation: the dialog is not cancelable, so it closes only through its
                // two buttons, and attemptSave runs only after the confirm button.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.custom_dialog, null);
                TextView textview = v.findViewById(R.id.dialog_title);
                textview.setText("确认保存吗?");
                Button btnSure = v.findViewById(R.id.dialog_btn_sure);
                btnSure.setText("确认");
                Button btnCancel = v.findViewById(R.id.dialog_btn_cancel);
                btnCancel.setText("取消");
                AlertDialog dlg = alertDialog.setCancelable(false).create();
                dlg.show();
                // The custom layout goes into the dialog window after show(), once the window
                // exists, replacing the default AlertDialog content.
                dlg.getWindow().setContentView(v);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                        attemptSave();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.progress_dialog);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.custom_dialog, null);
                TextView textview = v.findViewById(R.id.dialog_title);
                textview.setText("取消保存吗?");
                Button btnSure = v.findViewById(R.id.dialog_btn_sure);
                btnSure.setText("确认");
                Button btnCancel = v.findViewById(R.id.dialog_btn_cancel);
                btnCancel.setText("取消");
                AlertDialog dlg = alertDialog.setCancelable(false).create();
                dlg.show();
                dlg.getWindow().setContentView(v);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                        // Confirming cancel finishes the whole activity, discarding form input in
                        // both add and edit modes rather than returning to the display view.
                        finish();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
            }
        });
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches this same activity into the form; nothing here switches back to display
                // mode, so leaving the form means finishing.
                initEditView(0);
            }
        });
    }

    @Override
    public void onBackPressed(){
        if (isEdit) {
            // In form mode a back press simulates the cancel click so the same confirmation dialog
            // appears.
            cancel_btn.callOnClick();
        } else {
            finish();
        }
    }

    private void initToolbar(){
        // Toolbar navigation finishes directly, skipping the confirmation that a back press gets
        // in form mode.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void attemptSave(){
        boolean cancel = false;
        View focusView = null;

        // Checks run in order and only the first failure is reported; both failures move focus to
        // the name field.
        if (TextUtils.isEmpty(customername_edittext.getText().toString())) {
            cancel = true;
            ToastUtils.showToast(this,getString(R.string.err_client_add_invalid_name));
            focusView = customername_edittext;
        } else if (!usertype_radiobutton1.isChecked() && !usertype_radiobutton0.isChecked()) {
            cancel = true;
            ToastUtils.showToast(this,getString(R.string.err_client_add_invalid_type));
            focusView = customername_edittext;
        }

        if (cancel) {
            // focusView is non-null here because each branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {
            ToastUtils.showToast(mContext,"正在保存...");
            saveDataToServer();
        }
    }

    protected void showDatePickDlg() {
        // The picker opens on today's date, not on the date currently shown in the form.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1. Parts are not
                        // zero-padded, so month index 2 and day 5 give text ending in -3-5, while
                        // the default text ends in -03-05.
                        customerdate_textview_2.setText(year + "-" + (month + 1) + "-" + day);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void saveDataToServer(){
        String customerName = customername_edittext.getText().toString();
        String customerPhone = "";
        if(!TextUtils.isEmpty(customerphone_edittext.getText())) {
            customerPhone = customerphone_edittext.getText().toString();
        }
        String customerAddress = "";
        if (!TextUtils.isEmpty(customeraddress_edittext.getText())) {
            customerAddress = customeraddress_edittext.getText().toString();
        }
        String customerDate = customerdate_textview_2.getText().toString();
        // The id is read from the display view, which switchView fills from "uid" only in display
        // mode; the add paths do not write to that view.
        String customerId = customerid_textview.getText().toString();
        String businessScope = businessScope_edittext.getText().toString();
        // If neither button is checked, cusType keeps its earlier value, but attemptSave has
        // already rejected that case.
        if (usertype_radiobutton1.isChecked()) {
            cusType = "1";//客户
        } else if(usertype_radiobutton0.isChecked()){
            cusType = "0";//供应商
        }

        String customerRemarks = customerremarks_edittext.getText().toString();

        HashMap<String, Object> params = new HashMap<>();
        params.put("customerid", customerId);
        params.put("customername", customerName);
        params.put("customerphone", customerPhone);
        params.put("customeraddress", customerAddress);
        params.put("customerdate", customerDate);
        params.put("usertype", cusType);
        params.put("customerremarks", customerRemarks);
        params.put("businessScope", businessScope);

        // Adds and edits post to the same address with the same set of parameters.
        postFormRequest(UrlConstance.URL_CUSTOMER_ADD, params, new TypeToken<ServerResponse<String>>(){}.getType(), null, new NetResponse<ServerResponse<String>>() {
            @Override
            public void onFailure(IOException e) {
                ToastUtils.showToast(CustomerOperatorActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<String> responseResult) {
                // Any nonzero status shows the server message, and status 10 also goes back to
                // login; the form stays open, so the input is kept.
                if ( responseResult.getStatus() != 0 ) {
                    ToastUtils.showToast(mContext, responseResult.getMsg());
                    if (responseResult.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    // An add started from another screen hands back result code 2001 to the caller
                    // instead of opening the list.
                    if (mFromCode == 200 || mFromCode == 300) {
                        //回传数据到上层
                        Intent intent = new Intent();
                        setResult(2001, intent);
                    } else {
                        Bundle bd = new Bundle();
                        if ("1".equals(cusType)) {
                            bd.putInt("vflg",1);
                        } else {
                            bd.putInt("vflg",0);
                        }
                        Intent intent = new Intent(mContext,CustomerActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing CustomerActivity forward,
                        // closing screens above it, and hands it vflg: 1 after saving a customer,
                        // 0 after saving a supplier.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtras(bd);
                        startActivity(intent);
                    }
                    // Finishing happens only on status 0, so a failed save keeps the user's input.
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(CustomerOperatorActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void getDataFromServer(Integer userType,Integer userId){
        HashMap<String, String> params = new HashMap<>();
        // The record is requested by the id alone.
        params.put("customerId", userId.toString());
        getRequest(UrlConstance.URL_CUSTOMER_BY_ID, params, new TypeToken<ServerResponse<Customer>>(){}.getType(), null, new NetResponse<ServerResponse<Customer>>() {
            @Override
            public void onFailure(IOException e) {
                // Every outcome hides the progress indicator before reporting.
                showProgress(false, null);
                ToastUtils.showToast(CustomerOperatorActivity.this,"网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<Customer> responseResult) {
                showProgress(false, null);
                // Same status handling as saving: the message is shown, status 10 returns to
                // login, and the display text views stay unfilled.
                if( responseResult.getStatus() != 0 ) {
                    ToastUtils.showToast(mContext,  responseResult.getMsg());
                    if (responseResult.getStatus() == 10) {
                        backToLogin();
                    }
                } else {
                    initDetailData(responseResult.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                showProgress(false, null);
                ToastUtils.showToast(CustomerOperatorActivity.this,"网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initDetailData(Customer customer){
        customername_textview.setText(customer.getCustomername());
        // A usertype of "1" shows as customer and any other value, null included, as supplier;
        // getDataFromDispView depends on these two exact labels.
        usertype_textview.setText("1".equals(customer.getUsertype())?"客户":"供应商");
        customerphone_textview.setText(customer.getCustomerphone());
        customeraddress_textview.setText(customer.getCustomeraddress());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted with the same pattern as the form's default so that editing copies the date
        // into the form in a consistent format.
        customerdate_textview.setText(sdf.format(customer.getCustomerdate()));
        customerremarks_textview.setText(customer.getCustomerremarks());
        businessScope_textview.setText(customer.getBusinessScope());
    }
}
