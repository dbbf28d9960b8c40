/*
 * Shows a checkable list of zones fetched from the server and sends the user's choice back to the
 * postage template screen as JSON. Zones already chosen arrive as JSON in the launch extras and
 * seed selectedZoneList. Each list row reads that list to restore its check mark and edits it as
 * its box is toggled. The request fills zoneList asynchronously and notifies the adapter, so rows
 * appear only once the response arrives. Selection is matched by admin code rather than object
 * identity, because incoming and fetched zones are separate objects.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.entity.Zone;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ZoneListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.zone_listview)
    ListView zone_listview;

    /**
     * Holds the zones the user has chosen. It is replaced wholesale when the launch extras carry a
     * JSON list, and it is what the menu action serializes back.
     */
    public List<Zone> selectedZoneList = new ArrayList<Zone>();
    /**
     * Filled only from the server response; the adapter indexes rows into it by position.
     */
    public List<Zone> zoneList = new ArrayList<Zone>();

    private BaseAdapter mAdapter;
    protected Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_list);

        mContext = this;

        // Binding must follow setContentView so the toolbar and list view exist when their fields
        // are filled.
        ButterKnife.bind(this);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String zoneListStr = bundle.getString("zoneListStr");
            // The TypeToken keeps the generic element type, so Gson builds Zone objects rather
            // than generic maps.
            selectedZoneList = GsonManager.getInstance().fromJson(zoneListStr, new TypeToken<ArrayList<Zone>>() {}.getType());
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.add_prodcut_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With nothing chosen, a toast asks for a zone, and the menu click is still
                // reported as handled.
                if (selectedZoneList.size() == 0){
                    ToastUtils.showToast(ZoneListActivity.this, "请选择地区");
                    return true;
                }else {
                    String zoneListJson = GsonManager.getInstance().toJson(selectedZoneList);

                    Intent intent = new Intent(ZoneListActivity.this, PostageTemplateOperateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("zoneListStr", zoneListJson);
                    intent.putExtras(bundle);
                    // If the postage template screen is already in the task, these flags clear the
                    // activities above it and deliver this intent to that existing instance
                    // instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                return true;
            }
        });


        // The adapter reads zoneList live, so after the list changes it needs only a notify call.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return zoneList.size();
            }

            @Override
            public Object getItem(int position) {
                return zoneList.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getListView(position, convertView, parent);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };

        zone_listview.setAdapter(mAdapter);

        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("code",AppConstance.CountryCode);

        this.getRequest(UrlConstance.URL_ZONE_GETZONE, requestParams,new TypeToken<ServerResponse<ArrayList<Zone>>>(){}.getType(), null, new NetResponse<ServerResponse<ArrayList<Zone>>>() {
            @Override
            public void onFailure(IOException e) {
                ToastUtils.showToast(ZoneListActivity.this, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Zone>> response) {
                // A nonzero status shows the server's message, and status 10 also sends the user
                // back to login. Only status 0 adds data.
                if (response.getStatus() != 0){
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10){
                        backToLogin();
                    }
                }else {

                    // Data is appended, not replaced, so the list only grows for the life of the
                    // activity.
                    zoneList.addAll(response.getData());


                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(ZoneListActivity.this, "网络访问失败");
            }
        });


    }

    /**
     * Reuses a recycled row when one is given. It then resets the checkbox to match
     * selectedZoneList before attaching a listener bound to this position.
     */
    protected View getListView(final int position, View convertView, ViewGroup parent) {
        View v = null;

        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            v = mInflater.inflate(R.layout.item_zone_layout, parent, false);
        } else {

            v = convertView;
        }


        TextView name_textview = v.findViewById(R.id.name_textview);

        CheckBox select_checkbox = v.findViewById(R.id.select_checkbox);

        // Detach the recycled row's listener so restoring the checked state below does not alter the selection
        select_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

            }
        });

        // Cleared first because a recycled row may still show the previous item's check.
        select_checkbox.setChecked(false);

        Zone zoneInfo = zoneList.get(position);

        // Example: if the selection holds a zone with admin code A and this row's zone also has
        // code A, the box is checked even though the two are distinct objects.
        for (Zone zone : selectedZoneList) {
            if (zone.getAdminCode().equals(zoneInfo.getAdminCode())) {
                select_checkbox.setChecked(true);
                break;
            }
        }


        name_textview.setText(zoneInfo.getName());

        // Attached last so the setChecked calls above cannot add or remove entries.
        select_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttoncompound, boolean isChecked) {
                if (!isChecked) {
                    // Unchecking removes the first selected zone with the same admin code. The
                    // loop breaks right after the removal, so the iterator is never advanced over
                    // the modified list.
                    Iterator<Zone> iterator = selectedZoneList.iterator();
                    while (iterator.hasNext()) {
                        Zone zone = iterator.next();
                        if (zone.getAdminCode().equals(zoneList.get(position).getAdminCode())) {
                            selectedZoneList.remove(zone);
                            break;
                        }
                    }
                } else {
                    selectedZoneList.add(zoneList.get(position));
                }
            }
        });

        return v;
    }


}
