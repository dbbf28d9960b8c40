/*
 * Shows one page of a host's tabs as a paged list of sale orders loaded from the server, with
 * pull-down refresh and pull-up load-more. onCreateView binds the views, initView wires the
 * adapter and listeners, and lazyLoad starts the first refresh only when the host is on tab 2 and
 * the view is ready and visible. refreshTask and loadMoreTask share the isRefresh and isLoadMore
 * flags and both call getDataFromServer, which sends the lastId cursor plus the host's filters.
 * Each response callback clears whichever flag is set, stops the matching animation, appends rows,
 * moves the cursor and may turn off load-more.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.activities.SaleDetailActivity;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.entity.Sale;
import cn.zaltavia.mclient.msaleapp.entity.ServerResponse;
import cn.zaltavia.mclient.msaleapp.netConfig.NetResponse;
import cn.zaltavia.mclient.msaleapp.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleMiniTuihuoFragment extends LazyBaseFragment
		implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	@BindView(R.id.abPullToRefreshView)
	AbPullToRefreshView abPullToRefreshView;
	@BindView(R.id.saleList)
	ListView saleList;

	private BaseAdapter mAdapter;
	// 每页加载内容数
	private int pageSize = 15;
	/**
	 * Paging cursor: empty asks for the first page, later set to the order code of the last row
	 * shown.
	 */
	private String lastId = "";

	/**
	 * Set while a refresh request is in flight; callbacks check it first to choose which pull
	 * animation to finish.
	 */
	private boolean isRefresh = false;// 是否刷新中
	private OnFragmentInteractionListener mListener;

	private Context mContext;
	private boolean isPrepared;
	/**
	 * Backing list the adapter reads directly; cleared on refresh and appended to on each
	 * successful reply.
	 */
	protected List<Sale> mDatas = new ArrayList<>();

	String req_url = UrlConstance.URL_SALE_GET_ORDERSBYSTATUS;
	/**
	 * 是否加载中
	 */
	private boolean isLoadMore = false;

	public SaleMiniTuihuoFragment() {
		// Required empty public constructor
	}

	public static SaleMiniTuihuoFragment newInstance(String param1, String param2) {
		return new SaleMiniTuihuoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_orders_all, container, false);
		ButterKnife.bind(this, view);
		// Must be set before the lazyLoad call below, or its ready check would return without
		// loading.
		isPrepared = true;
		initView(view);
		lazyLoad();
		return view;
	}

	private void initView(View mRoot) {
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		// Adapter holds no data of its own; count and items come from mDatas, so every change to
		// that list needs notifyDataSetChanged.
		mAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getListView(position, convertView, parent);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mDatas.get(position);
			}

			@Override
			public int getCount() {
				return mDatas.size();
			}
		};

		saleList.setAdapter(mAdapter);
		saleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, SaleDetailActivity.class);
				// The order code is unboxed to an int and passed to the detail screen under the
				// "oId" key.
				int oId = ((Sale) mAdapter.getItem(position)).getOrdercode();
				Bundle bundle = new Bundle();
				bundle.putInt("oId", oId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	protected View getListView(int position, View convertView, ViewGroup parent) {
		TextView createdatetextview, ordercodetextview, amountPayableTextView, operateNameTextView, customerNameTextView,
				orderTypeTextView, amountTextView, payModeTextView;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// A recycled row is reused as is; only a new one is inflated.
			convertView = inflater.inflate(R.layout.item_order_layout_all, parent, false);// 关联列表项布局文件
		}

		createdatetextview = convertView.findViewById(R.id.createdate_textview);
		ordercodetextview = convertView.findViewById(R.id.ordercode_textview);
		operateNameTextView = convertView.findViewById(R.id.operateName_textview);
		customerNameTextView = convertView.findViewById(R.id.customerName_textview);
		amountPayableTextView = convertView.findViewById(R.id.amountPayable_textview);
		orderTypeTextView = convertView.findViewById(R.id.orderType_textview);
		amountTextView = convertView.findViewById(R.id.amount_textview);
		payModeTextView = convertView.findViewById(R.id.paymentMode_textview);
		// The amount view stays in the layout but is hidden, so it still takes up space, while the
		// operator and pay-mode views use GONE.
		amountTextView.setVisibility(View.INVISIBLE);

		Sale sale = mDatas.get(position);
		createdatetextview.setText(new SimpleDateFormat("yyyy-MM-dd").format(sale.getCreatedate()));
		ordercodetextview.setText("订单号：" + sale.getOrdercode().toString());

		customerNameTextView.setText("客户：" + sale.getCustomerName());
		operateNameTextView.setVisibility(View.GONE);

		// Order type "0" gets the refund-time label and any other type the payment-received label;
		// with no payment date the text is cleared so a recycled row shows nothing stale.
		if (sale.getPaymentDate() != null) {
			if ("0".equals(sale.getOrderType())) {
				orderTypeTextView.setText(
						"退款时间:" + new SimpleDateFormat("yyyy-MM-dd").format(sale.getPaymentDate()));
			} else {
				orderTypeTextView.setText(
						"回款时间:" + new SimpleDateFormat("yyyy-MM-dd").format(sale.getPaymentDate()));
			}
		} else {
			orderTypeTextView.setText("");
		}
		// Always two decimals, e.g. 12.5 becomes "¥ 12.50".
		String amountPayableStr = String.format("%.2f", sale.getAmountPayable());
		if ("0".equals(sale.getOrderType())) {
			amountPayableTextView.setText("退款金额：" + "¥ " + amountPayableStr);
		} else {
			amountPayableTextView.setText("付款金额：" + "¥ " + amountPayableStr);
		}
		payModeTextView.setVisibility(View.GONE);
		return convertView;
	}


	@Override
	public void lazyLoad() {
		// Clearing both flags lets refreshTask pass its busy check even if an earlier request
		// never reported back.
		isRefresh = false;
		isLoadMore = false;
		if(mListener == null) {
			return;
		}
		// Loads only when the host's current item is 2 and the view is both prepared and visible;
		// otherwise nothing is requested.
		if (mListener.getCurrentItem() == 2) {
			if (!isPrepared || !isVisible)
				return;
			refreshTask();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Without this host interface mListener stays null and lazyLoad returns early.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			Log.e("SaleWanchengFragment", "No OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so callbacks that arrive after detach skip the loading-indicator call.
		mListener = null;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * 刷新
	 */
	public void refreshTask() {
		// Cursor and list are reset before the busy check, so a repeat refresh still empties the
		// list.
		lastId = "";
		mDatas.clear();
		// A pending load-more is dropped: its footer is stopped now, and when its reply arrives
		// isRefresh is true, so it finishes the header instead.
		if (isLoadMore) {
			isLoadMore = false;
			abPullToRefreshView.onFooterLoadFinish();
		}

		if (isRefresh) {
			return;
		} else {
			isRefresh = true;
		}

		mAdapter.notifyDataSetChanged();
		// Turns load-more back on, since an earlier short page or error reply may have turned it
		// off.
		abPullToRefreshView.setLoadMoreEnable(true);
		getDataFromServer();
	}

	/**
	 * 加载更多
	 */
	public void loadMoreTask() {
		// Load-more is refused during a refresh, and the footer is stopped at once so it does not
		// keep spinning.
		if (isRefresh) {
			isLoadMore = false;
			abPullToRefreshView.onFooterLoadFinish();
			return;
		}
		if (isLoadMore) {
			return;
		} else {
			isLoadMore = true;
		}

		getDataFromServer();
	}

	/**
	 * 跟服务器获取数据
	 */
	private void getDataFromServer() {
		// 发送网络请求

		Map<String, String> params = new HashMap<>();
		// For a first page this sends an empty lastId; after that the last loaded order code.
		params.put("lastId", String.valueOf(lastId));
		params.put("pageSize", String.valueOf(pageSize));
		// Fixed filter values sent with every page.
		params.put("order_status", "10");
		params.put("from_", "1");
		// Filters come from the host by index: 0 for customer name, 1 and 2 for the "df" and "dt"
		// values.
		params.put("customName", mListener.onFragmentInteraction(0));
		params.put("df", mListener.onFragmentInteraction(1));
		params.put("dt", mListener.onFragmentInteraction(2));

		// TypeToken keeps the full generic type so the reply parses into a list of Sale objects.
		Type type = new TypeToken<ServerResponse<ArrayList<Sale>>>() {
		}.getType();
		getRequest(req_url, params, type, "MiniTuihuo:" + req_url, new NetResponse<ServerResponse<ArrayList<Sale>>>() {


			@Override
			public void onCancel() {
				if (mListener != null) mListener.showLoading(false, null);
				// Each callback clears isRefresh if set, else isLoadMore, and stops the matching
				// animation, so a new pull can start.
				if (isRefresh) {
					isRefresh = false;
					abPullToRefreshView.onHeaderRefreshFinish();
				} else {
					isLoadMore = false;
					abPullToRefreshView.onFooterLoadFinish();
				}
			}

			@Override
			public void onFailure(IOException e) {
				if (mListener != null) mListener.showLoading(false, null);
				if (isRefresh) {
					isRefresh = false;
					abPullToRefreshView.onHeaderRefreshFinish();
				} else {
					isLoadMore = false;
					abPullToRefreshView.onFooterLoadFinish();
				}
				ToastUtils.showToast(mContext, "网络访问异常");
			}

			@Override
			public void onResponse(ServerResponse<ArrayList<Sale>> saleServerResponse) {
				if (mListener != null) mListener.showLoading(false, null);
				if (isRefresh) {
					isRefresh = false;
					abPullToRefreshView.onHeaderRefreshFinish();
				} else {
					isLoadMore = false;
					abPullToRefreshView.onFooterLoadFinish();
				}
				// A non-zero status shows the server message and stops paging; status 10 also
				// sends the user back to login.
				if (saleServerResponse.getStatus() != 0) {
					ToastUtils.showToast(mContext, saleServerResponse.getMsg());
					abPullToRefreshView.setLoadMoreEnable(false);

					if (saleServerResponse.getStatus() == 10) {
						backToLogin(mContext);
					}
				} else {
					mDatas.addAll(saleServerResponse.getData());
					// 最后一个ID
					if (!mDatas.isEmpty()) {
						// E.g. if the last row has order code 1024, the next load-more sends
						// lastId "1024".
						lastId = String.valueOf(mDatas.get(mDatas.size() - 1).getOrdercode());
					}

					mAdapter.notifyDataSetChanged();

					// E.g. with pageSize 15, a reply of 9 rows ends paging; a full 15 keeps it on,
					// and the next request may return none.
					if (saleServerResponse.getData().size() < pageSize) {
						abPullToRefreshView.setLoadMoreEnable(false);
					}
				}
			}

			@Override
			public void onError(Exception e) {
				if (mListener != null) mListener.showLoading(false, null);
				if (isRefresh) {
					isRefresh = false;
					abPullToRefreshView.onHeaderRefreshFinish();
				} else {
					isLoadMore = false;
					abPullToRefreshView.onFooterLoadFinish();
				}
				ToastUtils.showToast(mContext, "网络访问失败");
			}

		});
	}

	@Override
	public String toString() {
		return "待接收";
	}

	/**
	 * Host contract: supplies filter values by index, shows or hides loading, shows toasts and
	 * reports the current tab.
	 */
	public interface OnFragmentInteractionListener {
		String onFragmentInteraction(int i);
		void showLoading(boolean b, String msg);
		void showtoast(String msg);
		int getCurrentItem();
	}
}
