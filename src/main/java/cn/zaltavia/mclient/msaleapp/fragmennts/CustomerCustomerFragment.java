/*
 * Shows customers fetched from the server in a list sorted by pinyin initial, with a letter bar to
 * jump between sections, pull-down refresh, and a tap that opens the detail screen for the chosen
 * id. onCreateView binds the views, marks the fragment prepared, wires the listeners and calls
 * lazyLoad. Data loads only once the fragment is prepared and visible, or on a refresh. Every
 * request outcome except cancel ends the refresh spinner, and success goes through showList, which
 * builds the rows and letter index, sorts them and swaps them into the adapter. userType is
 * protected and goes into both the request and the detail intent, so a subclass can list another
 * kind of record with the same code.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.activities.CustomerOperatorActivity;
import cn.zaltavia.mclient.msaleapp.adapters.SortAdapter;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;
import cn.zaltavia.mclient.msaleapp.constance.UrlConstance;
import cn.zaltavia.mclient.msaleapp.cusView.AbPullToRefreshView;
import cn.zaltavia.mclient.msaleapp.cusView.ContactsSortEntity;
import cn.zaltavia.mclient.msaleapp.cusView.PinyinComparator;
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
 * 客户列表（按拼音首字母排序），下拉刷新，点击查看详情；供应商页沿用它
 */
public class CustomerCustomerFragment extends LazyBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener {

    @BindView(R.id.abPullToRefreshView)
    AbPullToRefreshView abPullToRefreshView;
    @BindView(R.id.customer_listview)
    ListView customer_listview;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.dialog)
    TextView dialog;

    private Context mContext;
    /**
     * Set only once the views are bound; lazyLoad and onHeaderRefresh check it so that no request
     * touches unbound views.
     */
    private boolean isPrepared;
    private SortAdapter adapter;
    /**
     * Request URL; together with userType it also forms the tag string passed to getRequest.
     */
    String req_url = UrlConstance.URL_CUSTOMER_GET_BY_TYPE_AND_SHOPID;
    //用户类型：1 客户，0 供应商
    protected int userType = 1;

    public CustomerCustomerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity captured here is later used as the context for the adapter, the toasts, the
        // detail intent and backToLogin.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_list, container, false);
        ButterKnife.bind(this, view);
        // Set before initView and lazyLoad so that the first lazyLoad call can pass its check when
        // the fragment is already visible.
        isPrepared = true;
        initView();
        lazyLoad();
        return view;
    }

    private void initView() {
        abPullToRefreshView.setOnHeaderRefreshListener(this);
        //列表一次取全，不分页
        abPullToRefreshView.setLoadMoreEnable(false);
        // Replaces the default header's spinner drawable with the app's circular progress
        // drawable.
        abPullToRefreshView.getDefaultHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        adapter = new SortAdapter(mContext, new ArrayList<ContactsSortEntity>());
        customer_listview.setAdapter(adapter);
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no row starts
                // with it, and then the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    customer_listview.setSelection(position);
                }
            }
        });
        customer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CustomerOperatorActivity.class);
                Bundle bundle = new Bundle();
                // The row at the tapped position is cast to ContactsSortEntity, and its uid is the
                // customer id copied in showList; flg passes userType on to the detail screen.
                bundle.putInt("uid", ((ContactsSortEntity) adapter.getItem(position)).getUid());
                bundle.putInt("flg", userType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void lazyLoad() {
        // isVisible comes from the base class; loading waits until the views exist and the
        // fragment is shown.
        if (isPrepared && isVisible) {
            getDataFromServer();
        }
    }

    /**
     * 下拉刷新；CustomerActivity 保存后以 null 调用
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The view argument is never read, so a null argument works; unlike lazyLoad, visibility
        // is not checked here.
        if (isPrepared) {
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userType", String.valueOf(userType));
        // from is always sent as 0 for this list.
        params.put("from", "0");
        // The anonymous TypeToken keeps ServerResponse<ArrayList<Customer>> available at runtime
        // so the reply can be parsed into it; the fourth argument joins userType and the URL, e.g.
        // 1:<url>.
        getRequest(req_url, params, new TypeToken<ServerResponse<ArrayList<Customer>>>() {}.getType(),
                userType + ":" + req_url, new NetResponse<ServerResponse<ArrayList<Customer>>>() {
            @Override
            public void onFailure(IOException e) {
                // Every callback except onCancel ends the header refresh first, so the spinner
                // stops whether the request succeeds or fails.
                abPullToRefreshView.onHeaderRefreshFinish();
                ToastUtils.showToast(mContext, "网络访问异常");
            }

            @Override
            public void onResponse(ServerResponse<ArrayList<Customer>> response) {
                abPullToRefreshView.onHeaderRefreshFinish();
                // A non-zero status shows the server message, and status 10 also returns to login;
                // in both cases the list is left unchanged.
                if (response.getStatus() != 0) {
                    ToastUtils.showToast(mContext, response.getMsg());
                    if (response.getStatus() == 10) {
                        backToLogin(mContext);
                    }
                } else {
                    showList(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                abPullToRefreshView.onHeaderRefreshFinish();
                ToastUtils.showToast(mContext, "网络访问失败");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 按拼音首字母分组排序后显示，侧边栏只列出已有的字母
     */
    private void showList(List<Customer> datas) {
        List<ContactsSortEntity> mSortList = new ArrayList<>();
        List<String> mIndexText = new ArrayList<>();
        // A null data list leaves both lists empty, so the adapter and the letter bar are cleared.
        if (datas != null) {
            for (Customer customer : datas) {
                ContactsSortEntity sortModel = new ContactsSortEntity();
                sortModel.setName(customer.getCustomername());
                sortModel.setUid(customer.getCustomerid());
                sortModel.setAccount(customer.getAccount());
                sortModel.setFrom(customer.getFrom());
                // Takes the first pinyin letter in upper case; a digit or symbol fails the A-Z
                // match and becomes _. The pinyin string must not be empty, because substring(0,
                // 1) throws on an empty string.
                String letter = PinyinUtil.getPingYin(sortModel.getName()).substring(0, 1).toUpperCase();
                if (!letter.matches("[A-Z]")) {
                    letter = "_";
                }
                sortModel.setSortLetters(letter);
                // Each letter is added only once, so the letter bar lists only letters that occur
                // among the customers.
                if (!mIndexText.contains(letter)) {
                    mIndexText.add(letter);
                }
                mSortList.add(sortModel);
            }
        }
        // Alphabetical String order puts _ (code 95) after A-Z (codes 65 to 90).
        Collections.sort(mIndexText);
        sidrbar.setIndexText(mIndexText);
        // Rows are ordered by PinyinComparator before the adapter receives the new list.
        Collections.sort(mSortList, new PinyinComparator());
        adapter.updateListView(mSortList);
    }

    @Override
    public String toString() {
        //页面标题
        return "客户";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
