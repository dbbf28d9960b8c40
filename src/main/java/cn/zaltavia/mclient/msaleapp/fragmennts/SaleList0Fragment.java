/*
 * A pager page that shows a tab strip over a child ViewPager of order lists and passes load
 * requests to the list on screen. onCreate builds the list fragments once through makeLists(),
 * which the sibling pages override to give their own lists. onCreateView binds the views, wraps
 * those fragments in an adapter on the child fragment manager and links the tabs to the pager.
 * lazyLoad() then calls lazyLoad() on the fragment at the pager's current index.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.adapters.MyFragmentPagerAdapter;
import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售列表第1页，门店订单：已完成、挂起、欠款、退款。
 * The lists inside load only while SaleListActivity shows page 0 (their getCurrentItem() check).
 */
public class SaleList0Fragment extends LazyBaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.child_viewpager)
    ViewPager child_viewpager;

    /**
     * Filled in onCreate before any view exists, so onCreateView and lazyLoad can use it once the
     * view is built. The tab order follows the order of this list.
     */
    private List<LazyBaseFragment> fragments;

    public SaleList0Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once: the child fragment manager keeps these across the page's view being rebuilt.
        fragments = makeLists();
    }

    /**
     * 本页的订单列表；另两页各自给出
     */
    protected List<LazyBaseFragment> makeLists() {
        List<LazyBaseFragment> lists = new ArrayList<>();
        lists.add(new SaleWanchengFragment());
        lists.add(new SaleGuaqiFragment());
        lists.add(new SaleQiankuanFragment());
        lists.add(new SaleTuikuanFragment());
        return lists;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_list, container, false);
        ButterKnife.bind(this, view);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        child_viewpager.setAdapter(adapter);
        tab_layout.setupWithViewPager(child_viewpager);
        return view;
    }

    /**
     * 页面可见、搜索或刷新时，加载当前显示的列表
     */
    @Override
    public void lazyLoad() {
        // lazyLoad can arrive before onCreate runs or before onCreateView binds the pager; in that
        // case nothing loads.
        if (child_viewpager == null || fragments == null) {
            return;
        }
        // Only the visible list loads: with the pager on index 2, only the third fragment from
        // makeLists() gets the call.
        fragments.get(child_viewpager.getCurrentItem()).lazyLoad();
    }

    @Override
    public String toString() {
        //页面标题
        return "门店订单";
    }

    public interface OnFragmentInteractionListener {
        void showtoast(String message);
        String onFragmentInteraction(int type);
        void showLoading(boolean isShow, String msg);
        int getCurrentItem();
    }
}
