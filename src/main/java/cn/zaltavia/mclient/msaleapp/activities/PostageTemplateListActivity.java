/*
 * Shows the postage templates loaded from the server and lets the user create, open, edit or
 * delete one. When launched with the "to" extra set to "SettingGroundingPurchaseActivity", a tap
 * picks a template and hands it back to that screen. onCreate binds the views, reads that mode,
 * sets up the toolbar, and then initViews attaches the adapter and calls refreshTask.
 * postageTemplateList is the adapter's only data; refreshTask empties and refills it, and runs
 * again after a successful delete or a new intent. A reply status of 0 means success, and 10 sends
 * the user back to login.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.PostageTemplate;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostageTemplateListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.postageTemplate_listview)
    ListView postageTemplate_listview;
    /**
     * The adapter and the row listeners read this list by position, so every change to it must be
     * followed by notifyDataSetChanged to keep the ListView in step.
     */
    public List<PostageTemplate> postageTemplateList = new ArrayList<PostageTemplate>();
    /**
     * Created in initViews and used by refreshTask, so refreshTask must not run before initViews.
     */
    private BaseAdapter mAdapter;
    @BindView(R.id.notice_textview)
    TextView notice_textview;

    protected Context mContext;
    /**
     * Holds the "to" extra, which is null when the screen is opened without extras; null selects
     * the normal browse behaviour on item taps.
     */
    protected String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the layout's views exist, and bind
        // must come before initToolbar and initViews because both use the bound fields.
        setContentView(R.layout.activity_postage_template_list);

        mContext = this;

        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getString("to");
        }

        initToolbar();

        initViews();

    }

    protected void initToolbar() {
        // Only the item with id menu_ac_new_expense acts, by opening the create screen. Every
        // click returns true, so the toolbar treats any item as handled.
        toolbar.inflateMenu(R.menu.add_prodcutclass_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_ac_new_expense) {
                    createPostageTemplate();
                }
                return true;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Opens the operate screen with no "id" extra; jumpToEdit opens the same screen with one.
     */
    private void createPostageTemplate() {
        Intent intent = new Intent(PostageTemplateListActivity.this, PostageTemplateOperateActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        postageTemplate_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // putInt below unboxes this Integer, so each template must carry a non-null id.
                final Integer postageTId = postageTemplateList.get(position).getId();

                final String name = postageTemplateList.get(position).getName();

                // Picker mode sends the chosen template's name and id back under "name" and
                // "postageTId".
                if ("SettingGroundingPurchaseActivity".equals(action)) {
                    Intent intent = new Intent(PostageTemplateListActivity.this, SettingGroundingPurchaseActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("name",name);
                    bundle.putInt("postageTId", postageTId);

                    intent.putExtras(bundle);

                    // CLEAR_TOP with SINGLE_TOP brings an existing
                    // SettingGroundingPurchaseActivity instance to the front and delivers this
                    // intent to it, dropping the screens above it, instead of starting a new copy.
                    // finish then closes this list as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                    finish();
                    return;
                }
                // Browse mode opens the detail screen with the template id under "id".
                Intent intent = new Intent(PostageTemplateListActivity.this, PostageTemplateDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", postageTId);

                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return postageTemplateList.size();
            }

            @Override
            public Object getItem(int position) {
                return postageTemplateList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is just the position; rows have no stable ids.
                return position;
            }

            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {
                return getListView(position, convertView, parent);
            }
        };

        postageTemplate_listview.setAdapter(mAdapter);

        refreshTask();
    }


    /**
     * 构造邮费模板列表条目View
     *
     * @param position    条目位置
     * @param convertView 可复用的条目视图
     * @param parent      父容器
     * @return View 条目视图
     */
    protected View getListView(final int position, View convertView,
                               ViewGroup parent) {
        // Reuses the recycled row when one is given. Inflating with parent but attachToRoot false
        // lets the ListView attach the row itself while keeping the layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_postage_template_layout, parent, false);
        }

        TextView name_textview = convertView.findViewById(R.id.name_textview);
        Button edit_btn = convertView.findViewById(R.id.edit_btn);

        Button del_btn = convertView.findViewById(R.id.del_btn);

        name_textview.setText(postageTemplateList.get(position).getName());


        // Listeners are set again on every call because a recycled row still holds listeners that
        // captured the position it showed before.
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEdit(position);

            }
        });

        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 删除前弹出确认对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                        R.style.progress_dialog);

                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.custom_dialog, null);

                TextView dialog_title = view.findViewById(R.id.dialog_title);

                final Button dialog_btn_sure = view.findViewById(R.id.dialog_btn_sure);
                dialog_btn_sure.setText("确认");

                final Button dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
                dialog_btn_cancel.setText("取消");

                dialog_title.setText("确认删除该模板?");

                // Not cancelable, so the back key and taps outside the dialog do nothing; only the
                // two buttons dismiss it.
                final Dialog dialog = builder.setCancelable(false).create();
                dialog.show();
                // The custom view goes in after show(), replacing the AlertDialog's own content,
                // which is installed when the dialog is first shown.
                dialog.getWindow().setContentView(view);

                dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request starts, so only the progress
                        // indicator stays on screen.
                        dialog.dismiss();

                        delPostageTemplate(position, "1");
                    }
                });

                dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


        return convertView;
    }

    /**
     * Puts the template's id under "id", the key that separates editing from createPostageTemplate
     * on the operate screen.
     */
    private void jumpToEdit(int position) {
        Integer postageTId = postageTemplateList.get(position).getId();
        Intent intent = new Intent(PostageTemplateListActivity.this, PostageTemplateOperateActivity.class);
        intent.putExtra("id", postageTId);
        startActivity(intent);
    }

    private void delPostageTemplate(int position, String deleted) {
        // The progress indicator shown here is hidden again in onFailure, onResponse and onError.
        showProgress(true, "访问中...");
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as a string form field, for example id 42 becomes "42".
        params.put("id", String.valueOf(postageTemplateList.get(position).getId()));

        String serviceUrl = UrlConstance.URL_POSTTEMPLATE_DELETEPOSTTEMPLATE;

        postFormRequest(serviceUrl, params, new TypeToken<ServerResponse<String>>() {
                }.getType(), null,
                new NetResponse<ServerResponse<String>>() {

                    @Override
                    public void onFailure(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showToast(PostageTemplateListActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<String> response) {
                        showProgress(false, null);

                        // On any non-zero status the server message is toasted and the list is
                        // left as it is; status 10 also leaves for the login screen.
                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(mContext, response.getMsg());

                            if (response.getStatus() == 10) {
                                backToLogin();
                            }

                            return;
                        }

                        ToastUtils.showToast(PostageTemplateListActivity.this, "删除成功");
                        // The list is reloaded from the server instead of removing the row
                        // locally, so what is shown matches the server after the delete.
                        refreshTask();
                    }

                    @Override
                    public void onError(Exception e) {
                        showProgress(false, null);
                        ToastUtils.showToast(PostageTemplateListActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an intent reaches this existing instance instead of a new one being created;
        // the list is fetched again.
        super.onNewIntent(intent);

        refreshTask();
    }

    public void refreshTask() {
        // Clearing and notifying before the request empties the screen at once. If the request
        // fails, the list stays empty, because the failure callbacks only show a toast.
        postageTemplateList.clear();
        mAdapter.notifyDataSetChanged();

        HashMap<String, Object> params = new HashMap<>();

        String serviceUrl = UrlConstance.URL_POSTTEMPLATE_GETALLPOSTTEMPLATE;

        // This is a GET with no parameters; all templates come back in one reply.
        getRequest(serviceUrl, params, new TypeToken<ServerResponse<ArrayList<PostageTemplate>>>() {
                }.getType(), null,
                new NetResponse<ServerResponse<ArrayList<PostageTemplate>>>() {

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.showToast(PostageTemplateListActivity.this, "网络访问异常");
                    }

                    @Override
                    public void onResponse(ServerResponse<ArrayList<PostageTemplate>> response) {

                        if (response.getStatus() != 0) {
                            ToastUtils.showToast(mContext, response.getMsg());

                            if (response.getStatus() == 10) {
                                backToLogin();
                            }

                            return;
                        }

                        // The notice is shown for null or empty data. For example, data [] makes
                        // it VISIBLE and leaves the list empty, while 3 templates hide it and fill
                        // 3 rows.
                        if (response.getData() == null || response.getData().size() == 0) {
                            //没有数据
                            notice_textview.setVisibility(View.VISIBLE);
                        } else {
                            notice_textview.setVisibility(View.GONE);
                        }

                        // This check is separate because addAll(null) would throw.
                        if (response.getData() != null) {
                            postageTemplateList.addAll(response.getData());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showToast(PostageTemplateListActivity.this, "网络访问失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

}
