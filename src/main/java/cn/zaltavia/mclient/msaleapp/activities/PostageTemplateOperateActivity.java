/*
 * Creates or edits a postage template: a name, a billing type and a list of detail rows, each with
 * zones, a starting threshold and fee, and a step threshold and fee. The code keeps one detail
 * list per billing type ("0", "1", "2"), and the `type` field picks which list the adapter shows,
 * which list text watchers write to, and which list saveData sends. Rows are bound in getListView,
 * and their EditTexts push edits back into the model through reusable MyTextWatcher instances.
 * Zone picking goes out to ZoneListActivity, and the result comes back through onNewIntent. Saving
 * posts the chosen list as JSON and returns to PostageTemplateListActivity on status 0.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.ListViewInScrollView;
import cn.zaltavia.mclient.msaleapp.cusView.MoneyEditText;
import cn.zaltavia.mclient.msaleapp.entity.PostageTemplate;
import cn.zaltavia.mclient.msaleapp.entity.PostageTemplateDetail;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.entity.Zone;
import cn.zaltavia.mclient.msaleapp.gsonConfig.GsonManager;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostageTemplateOperateActivity extends BaseActivity {
	@BindView(R.id.toolbar_title)
	TextView toolbar_title;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.name_edittext)
	MoneyEditText name_edittext;
	@BindView(R.id.type_textview)
	TextView type_textview;
	@BindView(R.id.postageTemplateDetail_listview)
	ListViewInScrollView postageTemplateDetail_listview;
	@BindView(R.id.add_postageTemplateDetail_btn)
	ImageButton add_postageTemplateDetail_btn;
	@BindView(R.id.cancel_btn)
	Button cancel_btn;
	@BindView(R.id.save_btn)
	Button save_btn;
	/**
	 * Set only when the launching intent carries extras. It switches the title, triggers the
	 * server load in initView, and makes saveData send the id to the update URL instead of the add
	 * URL.
	 */
	private boolean isEdit = false;
	private Integer id;
	/**
	 * Billing type as a string index "0", "1" or "2", matching the dialog item index. Any other
	 * value makes the adapter report 0 rows and the watchers and onNewIntent do nothing.
	 */
	private String type = "0";
	private BaseAdapter mAdapter;
	/**
	 * Index 0 holds the checked item of the billing-type dialog, and index 1 holds the row whose
	 * zones were last opened in ZoneListActivity. onNewIntent reads index 1 to know which row
	 * receives the returned zones.
	 */
	private final int[] selectedPostageTemplateParam = new int[]{0, 0};
	/**
	 * One list per billing type, so switching types in the dialog keeps each type's rows.
	 * getDataFromServer replaces the matching list object, so always read these fields fresh
	 * rather than caching the list reference.
	 */
	private List<PostageTemplateDetail> postageTemplateDetailList0 = new ArrayList<PostageTemplateDetail>();
	private List<PostageTemplateDetail> postageTemplateDetailList1 = new ArrayList<PostageTemplateDetail>();
	private List<PostageTemplateDetail> postageTemplateDetailList2 = new ArrayList<PostageTemplateDetail>();
	/**
	 * Holds one watcher per EditText that has ever been bound, so a recycled row view can find its
	 * watcher and retarget it instead of stacking a second listener on the same field.
	 */
	private List<MyTextWatcher> myTextWatcherList = new ArrayList<MyTextWatcher>();
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postage_template_operate);
		mContext = this;
		ButterKnife.bind(this);
		initToolbar();
		// Any extras at all mean edit mode; the id is read with getInt, which gives 0 if the key
		// is absent.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			isEdit = true;
			id = extras.getInt("id");
		} else {
			// 添加
			Zone defaultZone = new Zone();
			// This single Zone instance goes into all three default rows. Any row whose zone
			// carries the country code is shown as the undeletable default row by getListView.
			defaultZone.setAdminCode(AppConstance.CountryCode);

			// 创建默认的type=0的PostageTemplateDetail
			PostageTemplateDetail type0postageTemplateDetail = new PostageTemplateDetail();
			type0postageTemplateDetail.setFreightStart(new BigDecimal(0));
			type0postageTemplateDetail.setFreightStep(new BigDecimal(0));
			type0postageTemplateDetail.setThresholdStart(new BigDecimal(0));
			type0postageTemplateDetail.setThresholdStep(new BigDecimal(0));
			List<Zone> type0ZoneList = new ArrayList<>();
			type0ZoneList.add(defaultZone);
			type0postageTemplateDetail.setZoneList(type0ZoneList);
			postageTemplateDetailList0.add(type0postageTemplateDetail);

			// 创建默认的type=1的PostageTemplateDetail
			PostageTemplateDetail type1postageTemplateDetail = new PostageTemplateDetail();
			type1postageTemplateDetail.setFreightStart(new BigDecimal(0));
			type1postageTemplateDetail.setFreightStep(new BigDecimal(0));
			type1postageTemplateDetail.setThresholdStart(new BigDecimal(0));
			type1postageTemplateDetail.setThresholdStep(new BigDecimal(0));
			List<Zone> type1ZoneList = new ArrayList<>();
			type1ZoneList.add(defaultZone);
			type1postageTemplateDetail.setZoneList(type1ZoneList);
			postageTemplateDetailList1.add(type1postageTemplateDetail);

			// 创建默认的type=2的PostageTemplateDetail
			PostageTemplateDetail type2postageTemplateDetail = new PostageTemplateDetail();
			type2postageTemplateDetail.setFreightStart(new BigDecimal(0));
			type2postageTemplateDetail.setFreightStep(new BigDecimal(0));
			type2postageTemplateDetail.setThresholdStart(new BigDecimal(0));
			type2postageTemplateDetail.setThresholdStep(new BigDecimal(0));
			List<Zone> type2ZoneList = new ArrayList<>();
			type2ZoneList.add(defaultZone);
			type2postageTemplateDetail.setZoneList(type2ZoneList);
			postageTemplateDetailList2.add(type2postageTemplateDetail);
		}
		// Must run after the lists are seeded, because initView binds the adapter that reads them.
		// In edit mode it also starts the server load that fills them.
		initView();
	}

	public void initToolbar() {

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PostageTemplateOperateActivity.this.finish();
			}
		});
	}

	private void initView() {
		if (isEdit) {
			// The title is only overridden in edit mode; otherwise the layout's own title stays.
			toolbar_title.setText("编辑模板");
		}
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostageTemplateOperateActivity.this.finish();
			}
		});
		type_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext).setTitle("请选择计费方式")
						.setSingleChoiceItems(AppConstance.postageTemplateType, selectedPostageTemplateParam[0], new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog item index becomes the type string, so item 1 selects
								// "1" and postageTemplateDetailList1. Notifying the adapter
								// re-renders the rows from that list and rebinds their units and
								// watchers.
								selectedPostageTemplateParam[0] = which;
								type = String.valueOf(which);
								type_textview.setText(AppConstance.postageTemplateTypeC.get(type));
								mAdapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		add_postageTemplateDetail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new row starts with zero values and an empty zone list, so it shows the zone
				// prompt and saveData rejects it until zones are picked.
				PostageTemplateDetail postageTemplateDetail = new PostageTemplateDetail();
				postageTemplateDetail.setFreightStart(new BigDecimal(0));
				postageTemplateDetail.setFreightStep(new BigDecimal(0));
				postageTemplateDetail.setThresholdStart(new BigDecimal(0));
				postageTemplateDetail.setThresholdStep(new BigDecimal(0));
				postageTemplateDetail.setZoneList(new ArrayList<Zone>());
				if ("0".equals(type)) {
					postageTemplateDetailList0.add(postageTemplateDetail);
				} else if ("1".equals(type)) {
					postageTemplateDetailList1.add(postageTemplateDetail);
				} else if ("2".equals(type)) {
					postageTemplateDetailList2.add(postageTemplateDetail);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Each adapter method switches on the current type, so count, item and view always
				// come from the same list.
				if ("0".equals(type)) {
					return postageTemplateDetailList0.size();
				} else if ("1".equals(type)) {
					return postageTemplateDetailList1.size();
				} else if ("2".equals(type)) {
					return postageTemplateDetailList2.size();
				}
				return 0;
			}

			@Override
			public Object getItem(int position) {
				if ("0".equals(type)) {
					return postageTemplateDetailList0.get(position);
				} else if ("1".equals(type)) {
					return postageTemplateDetailList1.get(position);
				} else if ("2".equals(type)) {
					return postageTemplateDetailList2.get(position);
				}
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				return getListView(position, convertView, parent);
			}
		};
		// The adapter is attached here, before any server load, so the load's notifyDataSetChanged
		// call always has an adapter to refresh.
		postageTemplateDetail_listview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
		if (isEdit) {
			getDataFromServer();
		}
	}

	protected View getListView(final int position, View convertView, ViewGroup parent) {
		// Inflating with the parent but attachToRoot false keeps the list's layout params without
		// adding the row twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_postage_template_detail_1_layout, parent, false);
		}
		final TextView zone_textview = convertView.findViewById(R.id.zone_textview);
		TextView unit0_textview = convertView.findViewById(R.id.unit0_textview);
		final MoneyEditText thresholdStart_edittext = convertView.findViewById(R.id.thresholdStart_edittext);
		TextView unit1_textview = convertView.findViewById(R.id.unit1_textview);
		final MoneyEditText freightStart_edittext = convertView.findViewById(R.id.freightStart_edittext);
		final MoneyEditText thresholdStep_edittext = convertView.findViewById(R.id.thresholdStep_edittext);
		TextView unit2_textview = convertView.findViewById(R.id.unit2_textview);
		final MoneyEditText freightStep_edittext = convertView.findViewById(R.id.freightStep_edittext);
		TextView unit3_textview = convertView.findViewById(R.id.unit3_textview);
		final ImageButton del_btn = convertView.findViewById(R.id.del_btn);
		// 复用的输入框先摘掉已有的监听，避免 setText 时写回旧位置的数据
		boolean is0Watcher = true;
		boolean is1Watcher = true;
		boolean is2Watcher = true;
		boolean is3Watcher = true;
		// A field that already has a watcher in the list is a recycled view. Its watcher is
		// detached here, so the setText calls below cannot write this row's values into the row
		// the view showed before. The flag set to false means it is re-attached later rather than
		// recreated.
		for (MyTextWatcher myTextWatcher : myTextWatcherList) {
			if (myTextWatcher.getEditText().equals(thresholdStart_edittext)) {
				thresholdStart_edittext.removeTextChangedListener(myTextWatcher);
				is0Watcher = false;
			}
			if (myTextWatcher.getEditText().equals(freightStart_edittext)) {
				freightStart_edittext.removeTextChangedListener(myTextWatcher);
				is1Watcher = false;
			}
			if (myTextWatcher.getEditText().equals(thresholdStep_edittext)) {
				thresholdStep_edittext.removeTextChangedListener(myTextWatcher);
				is2Watcher = false;
			}
			if (myTextWatcher.getEditText().equals(freightStep_edittext)) {
				freightStep_edittext.removeTextChangedListener(myTextWatcher);
				is3Watcher = false;
			}
		}
		PostageTemplateDetail postageTemplateDetail = null;
		// The row is looked up again from the current type's list, so the bound data follows type
		// changes made in the dialog.
		if ("0".equals(type)) {
			postageTemplateDetail = postageTemplateDetailList0.get(position);
		} else if ("1".equals(type)) {
			postageTemplateDetail = postageTemplateDetailList1.get(position);
		} else if ("2".equals(type)) {
			postageTemplateDetail = postageTemplateDetailList2.get(position);
		}
		if (null == postageTemplateDetail) {
			return convertView;
		}

		List<Zone> zoneList = postageTemplateDetail.getZoneList();
		StringBuffer sb = new StringBuffer();
		boolean isDefault = false;
		// Zone names are joined with commas, and the country-code zone is shown as "默认". Seeing
		// that zone also marks the row as the default row.
		for (Zone zone : zoneList) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			if (AppConstance.CountryCode.equals(zone.getAdminCode())) {
				sb.append("默认");
				isDefault = true;
			} else {
				sb.append(zone.getName());
			}
		}
		String shortContent = sb.toString();
		// Long texts keep 8 characters plus "...". For example, a 12-character list becomes 11
		// characters; texts of 9 or 10 characters are shown whole.
		if (shortContent.length() > 10) {
			shortContent = shortContent.substring(0, 8) + "...";
		}
		// An empty zone list gives an empty string, so the prompt to pick zones is shown instead.
		zone_textview.setText(shortContent.length() == 0 ? "点击选区省份城市" : shortContent);
		// A field the user emptied holds null and shows empty, so saveData finds it.
		thresholdStart_edittext.setText(postageTemplateDetail.getThresholdStart() == null ? "" : String.valueOf(postageTemplateDetail.getThresholdStart().intValue()));
		// Thresholds above are shown through intValue, so 2.5 appears as 2. Fees are formatted
		// with two decimals, so 3 appears as 3.00.
		freightStart_edittext.setText(postageTemplateDetail.getFreightStart() == null ? "" : String.format("%.2f", postageTemplateDetail.getFreightStart()));
		thresholdStep_edittext.setText(postageTemplateDetail.getThresholdStep() == null ? "" : String.valueOf(postageTemplateDetail.getThresholdStep().intValue()));
		freightStep_edittext.setText(postageTemplateDetail.getFreightStep() == null ? "" : String.format("%.2f", postageTemplateDetail.getFreightStep()));
		// Only the unit labels change with type: weight in Kg for "0", volume in cm³ for "1", item
		// count for "2".
		if ("0".equals(type)) {
			unit0_textview.setText("首重");
			unit3_textview.setText("续重");
			unit1_textview.setText("Kg内");
			unit2_textview.setText("Kg,加");
		} else if ("1".equals(type)) {
			unit0_textview.setText("首");
			unit3_textview.setText("续");
			unit1_textview.setText("cm³内");
			unit2_textview.setText("cm³,加");
		} else if ("2".equals(type)) {
			unit0_textview.setText("首");
			unit3_textview.setText("续");
			unit1_textview.setText("件内");
			unit2_textview.setText("件,加");
		}
		// The default row's zone click gets a no-op listener rather than none, because a recycled
		// view may still hold the opening listener from a non-default row. Its delete button is
		// hidden, so it cannot be removed.
		if (isDefault) {
			zone_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			del_btn.setVisibility(View.GONE);
		} else {
			zone_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row position is remembered before leaving, because the zones come back
					// in onNewIntent, which has no other way to know the target row.
					selectedPostageTemplateParam[1] = position;
					PostageTemplateDetail selectedPostageTemplateDetail = null;
					if ("0".equals(type)) {
						selectedPostageTemplateDetail = postageTemplateDetailList0.get(position);
					} else if ("1".equals(type)) {
						selectedPostageTemplateDetail = postageTemplateDetailList1.get(position);
					} else if ("2".equals(type)) {
						selectedPostageTemplateDetail = postageTemplateDetailList2.get(position);
					}
					// The row's current zones are sent as JSON, so the picker starts from the
					// existing selection.
					String zoneListStr = GsonManager.getInstance().toJson(selectedPostageTemplateDetail.getZoneList());
					Intent intent = new Intent(PostageTemplateOperateActivity.this, ZoneListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("zoneListStr", zoneListStr);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			del_btn.setVisibility(View.VISIBLE);
			del_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position captured at bind time is removed from the current list. The
					// refresh then rebinds every row, so watchers and listeners pick up the
					// shifted positions.
					if ("0".equals(type)) {
						postageTemplateDetailList0.remove(position);
					} else if ("1".equals(type)) {
						postageTemplateDetailList1.remove(position);
					} else if ("2".equals(type)) {
						postageTemplateDetailList2.remove(position);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
		// A field with no watcher yet gets a new one recorded in myTextWatcherList. The sequence
		// string tells the watcher which of the four values it writes: "0" starting threshold, "1"
		// starting fee, "2" step threshold, "3" step fee.
		if (is0Watcher) {
			MyTextWatcher myTextWatcher = new MyTextWatcher(thresholdStart_edittext, type, position, "0");
			myTextWatcherList.add(myTextWatcher);
			thresholdStart_edittext.addTextChangedListener(myTextWatcher);
		} else {
			// A recycled field's existing watcher is retargeted to this row, type and sequence,
			// then re-attached. Because this happens after the setText calls, the watcher only
			// sees the user's later edits.
			for (MyTextWatcher myTextWatcher : myTextWatcherList) {
				if (myTextWatcher.getEditText().equals(thresholdStart_edittext)) {
					myTextWatcher.setPosition(position);
					myTextWatcher.setType(type);
					myTextWatcher.setSequence("0");
					thresholdStart_edittext.addTextChangedListener(myTextWatcher);
					break;
				}
			}
		}
		if (is1Watcher) {
			MyTextWatcher myTextWatcher = new MyTextWatcher(freightStart_edittext, type, position, "1");
			myTextWatcherList.add(myTextWatcher);
			freightStart_edittext.addTextChangedListener(myTextWatcher);
		} else {
			for (MyTextWatcher myTextWatcher : myTextWatcherList) {
				if (myTextWatcher.getEditText().equals(freightStart_edittext)) {
					myTextWatcher.setPosition(position);
					myTextWatcher.setType(type);
					myTextWatcher.setSequence("1");
					freightStart_edittext.addTextChangedListener(myTextWatcher);
					break;
				}
			}
		}
		if (is2Watcher) {
			MyTextWatcher myTextWatcher = new MyTextWatcher(thresholdStep_edittext, type, position, "2");
			myTextWatcherList.add(myTextWatcher);
			thresholdStep_edittext.addTextChangedListener(myTextWatcher);
		} else {
			for (MyTextWatcher myTextWatcher : myTextWatcherList) {
				if (myTextWatcher.getEditText().equals(thresholdStep_edittext)) {
					myTextWatcher.setPosition(position);
					myTextWatcher.setType(type);
					myTextWatcher.setSequence("2");
					thresholdStep_edittext.addTextChangedListener(myTextWatcher);
					break;
				}
			}
		}
		if (is3Watcher) {
			MyTextWatcher myTextWatcher = new MyTextWatcher(freightStep_edittext, type, position, "3");
			myTextWatcherList.add(myTextWatcher);
			freightStep_edittext.addTextChangedListener(myTextWatcher);
		} else {
			for (MyTextWatcher myTextWatcher : myTextWatcherList) {
				if (myTextWatcher.getEditText().equals(freightStep_edittext)) {
					myTextWatcher.setPosition(position);
					myTextWatcher.setType(type);
					myTextWatcher.setSequence("3");
					freightStep_edittext.addTextChangedListener(myTextWatcher);
					break;
				}
			}
		}
		return convertView;
	}

	/**
	 * Checks run in a fixed order: the name first, then each row's zones, then its four fields in
	 * display order. The first failure shows a toast, focuses the field where there is one, and
	 * stops without sending.
	 */
	protected void saveData() {
		String name = name_edittext.getText().toString();
		if (StringUtil.isEmpty(name)) {
			ToastUtils.showToast(PostageTemplateOperateActivity.this, "请输入模版名称");
			name_edittext.requestFocus();
			return;
		}
		List<PostageTemplateDetail> postageTemplateDetailList = null;
		if ("0".equals(type)) {
			postageTemplateDetailList = postageTemplateDetailList0;
		} else if ("1".equals(type)) {
			postageTemplateDetailList = postageTemplateDetailList1;
		} else if ("2".equals(type)) {
			postageTemplateDetailList = postageTemplateDetailList2;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each row is rebuilt by calling the adapter with no convertView, so the texts checked
			// come straight from the model values of the current list. The cast relies on the row
			// layout's root being a RelativeLayout.
			RelativeLayout itemview = (RelativeLayout) postageTemplateDetail_listview.getAdapter().getView(i, null, null);
			MoneyEditText thresholdStart_edittext = itemview.findViewById(R.id.thresholdStart_edittext);
			MoneyEditText freightStart_edittext = itemview.findViewById(R.id.freightStart_edittext);
			MoneyEditText thresholdStep_edittext = itemview.findViewById(R.id.thresholdStep_edittext);
			MoneyEditText freightStep_edittext = itemview.findViewById(R.id.freightStep_edittext);

			String thresholdStart = thresholdStart_edittext.getText().toString();
			String freightStart = freightStart_edittext.getText().toString();
			String thresholdStep = thresholdStep_edittext.getText().toString();
			String freightStep = freightStep_edittext.getText().toString();
			// The first row is exempt from the zone check; every later row needs at least one
			// zone.
			if (i != 0 && postageTemplateDetailList.get(i).getZoneList().size() == 0) {
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "请选择省份");
				return;
			}
			// An empty field means the model value is null, because the watcher stores null for
			// emptied input.
			if (StringUtil.isEmpty(thresholdStart)) {
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "请完善模板信息");
				thresholdStart_edittext.requestFocus();
				return;
			}
			if (StringUtil.isEmpty(freightStart)) {
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "请完善模板信息");
				freightStart_edittext.requestFocus();
				return;
			}
			if (StringUtil.isEmpty(thresholdStep)) {
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "请完善模板信息");
				thresholdStep_edittext.requestFocus();
				return;
			}
			if (StringUtil.isEmpty(freightStep)) {
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "请完善模板信息");
				freightStep_edittext.requestFocus();
				return;
			}
		}

		// Only the list for the current type is sent; rows kept in the other two lists are not
		// saved.
		PostageTemplate postageTemplate = new PostageTemplate();
		postageTemplate.setName(name);
		postageTemplate.setType(type);
		postageTemplate.setPostageTemplateDetailList(postageTemplateDetailList);

		String url = null;
		// In edit mode the id loaded from the extras is included, so the server updates that
		// template.
		if (isEdit) {
			postageTemplate.setId(id);
			url = UrlConstance.URL_POSTTEMPLATE_UPDATEPOSTTEMPLATE;
		} else {
			url = UrlConstance.URL_POSTTEMPLATE_ADDPOSTTEMPLATE;
		}
		// Every callback path except onCancel hides this progress indicator again.
		PostageTemplateOperateActivity.this.showProgress(true, "保存中...");
		postJsonRequest(url, GsonManager.getInstance().toJson(postageTemplate), new TypeToken<ServerResponse<String>>() {
		}.getType(), null, new NetResponse<ServerResponse<String>>() {
			@Override
			public void onFailure(IOException e) {
				PostageTemplateOperateActivity.this.showProgress(false, null);
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "网络访问异常");
			}

			@Override
			public void onResponse(ServerResponse<String> response) {
				PostageTemplateOperateActivity.this.showProgress(false, null);
				// Status 0 means success. On success the activity does not call finish itself; it
				// starts the list screen with these flags instead.
				if (response.getStatus() == 0) {
					ToastUtils.showToast(PostageTemplateOperateActivity.this, "操作成功");
					Intent intent = new Intent(PostageTemplateOperateActivity.this, PostageTemplateListActivity.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing list screen to the front,
					// removes the activities above it (this one included) and delivers the intent
					// to it instead of making a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					ToastUtils.showToast(mContext, response.getMsg());
					// Status 10 leads to backToLogin after the server's message is shown.
					if (response.getStatus() == 10) {
						backToLogin();
					}
				}
			}

			@Override
			public void onError(Exception e) {
				PostageTemplateOperateActivity.this.showProgress(false, null);
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "网络访问失败");
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Writes one EditText's text into one field of one detail row. Which row and which field are
	 * decided by type, position and sequence, and getListView changes these when the view is
	 * reused.
	 */
	private class MyTextWatcher implements TextWatcher {
		private EditText editText;
		/**
		 * Type is copied in at bind time, not read from the activity. A type change only reaches a
		 * watcher when its row is bound again.
		 */
		private String type;
		private int position;
		private String sequence;

		private MyTextWatcher(EditText editText, String type, int position, String sequence) {
			this.editText = editText;
			this.type = type;
			this.position = position;
			this.sequence = sequence;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			Log.i("PostageTemplateOperate", editable.toString());
			// Empty text is stored as null, so the row displays empty and saveData rejects it. Any
			// other text is parsed as a BigDecimal, so "12.50" is stored as 12.50.
			BigDecimal value = StringUtil.isEmpty(editable.toString()) ? null : new BigDecimal(editable.toString());
			PostageTemplateDetail postageTemplateDetail;
			// The row is fetched at edit time from the list field, so a list replaced by
			// getDataFromServer is still found. An unknown type writes nothing.
			if ("0".equals(type)) {
				postageTemplateDetail = postageTemplateDetailList0.get(position);
			} else if ("1".equals(type)) {
				postageTemplateDetail = postageTemplateDetailList1.get(position);
			} else if ("2".equals(type)) {
				postageTemplateDetail = postageTemplateDetailList2.get(position);
			} else {
				return;
			}
			// Sequence "0" to "3" picks the target setter in the same order the fields appear on
			// the row; an unknown sequence writes nothing.
			if ("0".equals(sequence)) {
				postageTemplateDetail.setThresholdStart(value);
			} else if ("1".equals(sequence)) {
				postageTemplateDetail.setFreightStart(value);
			} else if ("2".equals(sequence)) {
				postageTemplateDetail.setThresholdStep(value);
			} else if ("3".equals(sequence)) {
				postageTemplateDetail.setFreightStep(value);
			} else {
				return;
			}
		}

		public EditText getEditText() {
			return editText;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setSequence(String sequence) {
			this.sequence = sequence;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Receives the zones chosen in ZoneListActivity as a JSON string and stores them on the
		// row recorded in selectedPostageTemplateParam[1] of the current type's list, then
		// refreshes so the zone text is rebuilt.
		String zoneListStr = intent.getStringExtra("zoneListStr");
		PostageTemplateDetail selectedPostageTemplateDetail = null;
		if ("0".equals(type)) {
			selectedPostageTemplateDetail = postageTemplateDetailList0.get(selectedPostageTemplateParam[1]);
		} else if ("1".equals(type)) {
			selectedPostageTemplateDetail = postageTemplateDetailList1.get(selectedPostageTemplateParam[1]);
		} else if ("2".equals(type)) {
			selectedPostageTemplateDetail = postageTemplateDetailList2.get(selectedPostageTemplateParam[1]);
		} else {
			return;
		}
		// The parsed list replaces the row's zone list object rather than being merged into it.
		selectedPostageTemplateDetail.setZoneList(GsonManager.getInstance().fromJson(zoneListStr, new TypeToken<ArrayList<Zone>>() {
		}.getType()));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Loads the template named by id, fills the name and type, and puts the server's rows into the
	 * list for that type. It then appends one zeroed default-zone row to each of the other two
	 * lists, so switching type in the dialog shows a starting row. In edit mode onCreate seeds
	 * nothing, so those two lists are empty before this.
	 */
	public void getDataFromServer() {
		PostageTemplateOperateActivity.this.showProgress(true, "信息加载中...");
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("id", String.valueOf(id));
		getRequest(UrlConstance.URL_POSTTEMPLATE_GETPOSTTEMPLATEBYID, paramsMap, new TypeToken<ServerResponse<PostageTemplate>>() {
		}.getType(), null, new NetResponse<ServerResponse<PostageTemplate>>() {
			@Override
			public void onFailure(IOException e) {
				PostageTemplateOperateActivity.this.showProgress(false, null);
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "网络访问异常");
			}

			@Override
			public void onResponse(ServerResponse<PostageTemplate> response) {
				PostageTemplateOperateActivity.this.showProgress(false, null);
				if (response.getStatus() == 0) {
					// The server's type string drives everything that follows; Integer.valueOf
					// below needs it to be a decimal string, for example "1" checks dialog item 1.
					type = response.getData().getType();
					name_edittext.setText(response.getData().getName());
					selectedPostageTemplateParam[0] = Integer.valueOf(type);
					type_textview.setText(AppConstance.postageTemplateTypeC.get(response.getData().getType()));
					if ("0".equals(type)) {
						// The list object is replaced with the server's, so rows fetched by
						// watchers and onNewIntent come from it from now on.
						postageTemplateDetailList0 = response.getData().getPostageTemplateDetailList();

						Zone defaultZone = new Zone();
						defaultZone.setAdminCode(AppConstance.CountryCode);

						// 创建默认的type=1的PostageTemplateDetail
						PostageTemplateDetail type1postageTemplateDetail = new PostageTemplateDetail();
						type1postageTemplateDetail.setFreightStart(new BigDecimal(0));
						type1postageTemplateDetail.setFreightStep(new BigDecimal(0));
						type1postageTemplateDetail.setThresholdStart(new BigDecimal(0));
						type1postageTemplateDetail.setThresholdStep(new BigDecimal(0));
						List<Zone> type1ZoneList = new ArrayList<>();
						type1ZoneList.add(defaultZone);
						type1postageTemplateDetail.setZoneList(type1ZoneList);
						postageTemplateDetailList1.add(type1postageTemplateDetail);

						// 创建默认的type=2的PostageTemplateDetail
						PostageTemplateDetail type2postageTemplateDetail = new PostageTemplateDetail();
						type2postageTemplateDetail.setFreightStart(new BigDecimal(0));
						type2postageTemplateDetail.setFreightStep(new BigDecimal(0));
						type2postageTemplateDetail.setThresholdStart(new BigDecimal(0));
						type2postageTemplateDetail.setThresholdStep(new BigDecimal(0));
						List<Zone> type2ZoneList = new ArrayList<>();
						type2ZoneList.add(defaultZone);
						type2postageTemplateDetail.setZoneList(type2ZoneList);
						postageTemplateDetailList2.add(type2postageTemplateDetail);
					} else if ("1".equals(type)) {
						postageTemplateDetailList1 = response.getData().getPostageTemplateDetailList();

						Zone defaultZone = new Zone();
						defaultZone.setAdminCode(AppConstance.CountryCode);

						// 创建默认的type=0的PostageTemplateDetail
						PostageTemplateDetail type0postageTemplateDetail = new PostageTemplateDetail();
						type0postageTemplateDetail.setFreightStart(new BigDecimal(0));
						type0postageTemplateDetail.setFreightStep(new BigDecimal(0));
						type0postageTemplateDetail.setThresholdStart(new BigDecimal(0));
						type0postageTemplateDetail.setThresholdStep(new BigDecimal(0));
						List<Zone> type0ZoneList = new ArrayList<>();
						type0ZoneList.add(defaultZone);
						type0postageTemplateDetail.setZoneList(type0ZoneList);
						postageTemplateDetailList0.add(type0postageTemplateDetail);

						// 创建默认的type=2的PostageTemplateDetail
						PostageTemplateDetail type2postageTemplateDetail = new PostageTemplateDetail();
						type2postageTemplateDetail.setFreightStart(new BigDecimal(0));
						type2postageTemplateDetail.setFreightStep(new BigDecimal(0));
						type2postageTemplateDetail.setThresholdStart(new BigDecimal(0));
						type2postageTemplateDetail.setThresholdStep(new BigDecimal(0));
						List<Zone> type2ZoneList = new ArrayList<>();
						type2ZoneList.add(defaultZone);
						type2postageTemplateDetail.setZoneList(type2ZoneList);
						postageTemplateDetailList2.add(type2postageTemplateDetail);
					} else if ("2".equals(type)) {
						postageTemplateDetailList2 = response.getData().getPostageTemplateDetailList();

						Zone defaultZone = new Zone();
						defaultZone.setAdminCode(AppConstance.CountryCode);

						// 创建默认的type=0的PostageTemplateDetail
						PostageTemplateDetail type0postageTemplateDetail = new PostageTemplateDetail();
						type0postageTemplateDetail.setFreightStart(new BigDecimal(0));
						type0postageTemplateDetail.setFreightStep(new BigDecimal(0));
						type0postageTemplateDetail.setThresholdStart(new BigDecimal(0));
						type0postageTemplateDetail.setThresholdStep(new BigDecimal(0));
						List<Zone> type0ZoneList = new ArrayList<>();
						type0ZoneList.add(defaultZone);
						type0postageTemplateDetail.setZoneList(type0ZoneList);
						postageTemplateDetailList0.add(type0postageTemplateDetail);

						// 创建默认的type=1的PostageTemplateDetail
						PostageTemplateDetail type1postageTemplateDetail = new PostageTemplateDetail();
						type1postageTemplateDetail.setFreightStart(new BigDecimal(0));
						type1postageTemplateDetail.setFreightStep(new BigDecimal(0));
						type1postageTemplateDetail.setThresholdStart(new BigDecimal(0));
						type1postageTemplateDetail.setThresholdStep(new BigDecimal(0));
						List<Zone> type1ZoneList = new ArrayList<>();
						type1ZoneList.add(defaultZone);
						type1postageTemplateDetail.setZoneList(type1ZoneList);
						postageTemplateDetailList1.add(type1postageTemplateDetail);
					}
					// A single refresh after all three lists are set redraws the rows for the
					// loaded type.
					mAdapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(mContext, response.getMsg());
					// As in saveData, status 10 sends the user back to login after the message is
					// shown.
					if (response.getStatus() == 10) {
						backToLogin();
					}
				}
			}

			@Override
			public void onError(Exception e) {
				PostageTemplateOperateActivity.this.showProgress(false, null);
				ToastUtils.showToast(PostageTemplateOperateActivity.this, "网络访问失败");
			}

			@Override
			public void onCancel() {

			}
		});
	}
}
