/*
 * Shows the supplier records the server returns as a list sorted by their getPingYin letters, with
 * a letter side bar for jumping and a search box for filtering, and hands the tapped one back to
 * the caller. onCreate wires the toolbar and views, then getDataFromServer loads the records;
 * filledData turns each Customer into a ContactsSortEntity and collects the side bar letters, and
 * setAdapter sorts and shows them. sourceDataList holds the full loaded list that filterData
 * narrows for display. Both it and adapter stay null until the first non-empty load, so the side
 * bar and search do nothing before then. Adding a supplier from the toolbar menu reloads the list
 * on return.
 */
package cn.zaltavia.mclient.msaleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.SortAdapter;
import cn.zaltavia.mclient.msaleapp.base.BaseActivity;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.ContactsSortEntity;
import cn.zaltavia.mclient.msaleapp.cusView.PinyinComparator;
import cn.zaltavia.mclient.msaleapp.cusView.SearchBar;
import cn.zaltavia.mclient.msaleapp.cusView.SideBar;
import cn.zaltavia.mclient.msaleapp.entity.Customer;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.PinyinUtil;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选择供应商：供入库单使用，返回 supname、supid
 */
public class CustomerSelectSupplierActivity extends BaseActivity {
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private SearchBar mEtSearchName;
	private Toolbar mtoolbar;
	private Context mContext;
	/**
	 * Full loaded list, kept sorted; filterData builds narrower lists from it but never removes
	 * anything from it.
	 */
	private List<ContactsSortEntity> sourceDataList;
	/**
	 * Records of the last status-0 response, possibly null or empty; filledData reads them only
	 * when there are entries.
	 */
	private List<Customer> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_select_supplier);
		mContext = this;
		initToolbar();
		initViews();
	}

	protected void initToolbar() {
		mtoolbar = findViewById(R.id.toolbar_customer_sel);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mtoolbar.inflateMenu(R.menu.user_toolbar_menu);
		// The handler does not check which item was tapped, so every item in the menu opens the
		// add screen.
		mtoolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				//添加供应商
				Intent intent = new Intent(mContext, CustomerOperatorActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("fa", 200);
				bd.putInt("ntype", 0);
				intent.putExtras(bd);
				// 3012 is the request code onActivityResult checks before reloading the list.
				startActivityForResult(intent, 3012);
				return true;
			}
		});
	}

	private void initViews() {
		mEtSearchName = findViewById(R.id.et_search);

		sideBar = findViewById(R.id.sidrbar);
		dialog = findViewById(R.id.dialog);
		sortListView = findViewById(R.id.lv_contact);
		// The listeners are attached before any data arrives; each one returns early or finds
		// nothing to act on until setAdapter has run.
		initSideBar();
		getDataFromServer();
	}

	/**
	 * 初始化sidebar
	 */
	private void initSideBar() {
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				if (adapter == null) {
					return;
				}
				// Only the first character of the touched letter is used; -1 means no entry has
				// that section, and the list then stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ContactsSortEntity item = (ContactsSortEntity) adapter.getItem(position);
				Intent intent = new Intent();
				//供应商名称及id
				intent.putExtra("supname", item.getName());
				// The id goes back as a string built from getUid(), together with the name.
				intent.putExtra("supid", item.getUid().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mEtSearchName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, deletions included, so clearing the box shows the full
				// list again.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void getDataFromServer() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userType", "0");
		params.put("from", "0");
		getRequest(UrlConstance.URL_CUSTOMER_GET_BY_TYPE_AND_SHOPID,
				params, new TypeToken<ServerResponse<ArrayList<Customer>>>(){}.getType(),
				null, new NetResponse<ServerResponse<ArrayList<Customer>>>() {

			@Override
			public void onFailure(IOException e) {
				showProgress(false, null);
				ToastUtils.showToast(mContext, "网络访问异常");
			}

			@Override
			public void onResponse(ServerResponse<ArrayList<Customer>> response) {
				// Only status 0 counts as success; any other status shows the server's message,
				// and 10 also sends the user back to login.
				if (response.getStatus() != 0) {
					ToastUtils.showToast(mContext, response.getMsg());
					if (response.getStatus() == 10) {
						backToLogin();
					}
				} else {
					mDatas = response.getData();
					// A null or empty result leaves the current list and adapter untouched.
					if (mDatas != null && !mDatas.isEmpty()) {
						setAdapter(filledData());
					}
				}
			}

			@Override
			public void onError(Exception e) {
				showProgress(false, null);
				ToastUtils.showToast(mContext, "网络访问失败");
			}

			@Override
			public void onCancel() {

			}

		});
	}

	// Keeps entries whose name contains the text or whose pinyin starts with it
	private void filterData(String filterStr) {
		// Nothing is loaded yet, and adapter is still null at this point.
		if (sourceDataList == null) {
			return;
		}
		List<ContactsSortEntity> filterDataList = new ArrayList<>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows the full list itself, not a copy.
			filterDataList = sourceDataList;
		} else {
			for (ContactsSortEntity sortModel : sourceDataList) {
				String name = sortModel.getName();
				// The name match ignores case and may fall anywhere in the name; otherwise the
				// getPingYin text must start with the filter. For example, "zh" keeps an entry
				// whose getPingYin is "zhangsan" but not one whose getPingYin is "lizhen", unless
				// the name itself contains "zh".
				if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1) {
					filterDataList.add(sortModel);
				} else if (PinyinUtil.getPingYin(name)
						.toUpperCase()
						.startsWith(filterStr.toUpperCase())) {
					filterDataList.add(sortModel);
				}
			}
		}

		// Results are sorted again so the filtered entries keep the same relative order as in the
		// full list.
		Collections.sort(filterDataList, new PinyinComparator());
		adapter.updateListView(filterDataList);
	}

	private List<ContactsSortEntity> filledData() {
		List<ContactsSortEntity> mSortList = new ArrayList<>();
		List<String> mIndexText = new ArrayList<>();
		for (int i = 0; i < mDatas.size(); i++) {
			ContactsSortEntity sortModel = new ContactsSortEntity();
			sortModel.setName(mDatas.get(i).getCustomername());
			sortModel.setUid(mDatas.get(i).getCustomerid());
			sortModel.setAccount(mDatas.get(i).getAccount());
			// The section is the first character of the getPingYin text, upper-cased. "wangwu"
			// gives "W", while text that starts with a digit or another non-letter falls under
			// "_".
			String letter = PinyinUtil.getPingYin(sortModel.getName()).
					substring(0, 1).toUpperCase();
			if (letter.matches("[A-Z]")) {
				sortModel.setSortLetters(letter);
				// mIndexText holds each section once, in first-seen order until it is sorted
				// below.
				if (!mIndexText.contains(letter))
					mIndexText.add(letter);
			} else {
				sortModel.setSortLetters("_");
				if (!mIndexText.contains("_"))
					mIndexText.add("_");
			}

			mSortList.add(sortModel);
		}
		// In string order "_" comes after "Z", so the catch-all section ends the side bar.
		Collections.sort(mIndexText);
		sideBar.setIndexText(mIndexText);
		return mSortList;
	}

	private void setAdapter(List<ContactsSortEntity> sortList) {
		sourceDataList = sortList;
		// The sort is in place, so the list passed in is reordered as well.
		Collections.sort(sourceDataList, new PinyinComparator());
		// Each load builds a new adapter, so a reload after adding a supplier replaces the old
		// list entirely.
		adapter = new SortAdapter(mContext, sourceDataList);
		sortListView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only result 2001 from the add screen, started with request 3012, triggers a reload; any
		// other result leaves the list as it is.
		if (resultCode == 2001 && requestCode == 3012) {
			getDataFromServer();
		}
	}
}
