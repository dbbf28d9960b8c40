/*
 * Third sale-list page, built like SaleList1Fragment: the inherited onCreate, onCreateView and
 * lazyLoad run unchanged, and only makeLists() and the title differ.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售列表第3页，小程序收款：待付款、待退款、待接收。
 * The lists inside load only while SaleListActivity shows page 2 (their getCurrentItem() check).
 */
public class SaleList2Fragment extends SaleList0Fragment {

    @Override
    protected List<LazyBaseFragment> makeLists() {
        List<LazyBaseFragment> lists = new ArrayList<>();
        lists.add(new SaleMiniDaifukuanFragment());
        lists.add(new SaleMiniDaituikuanFragment());
        lists.add(new SaleMiniTuihuoFragment());
        return lists;
    }

    @Override
    public String toString() {
        //页面标题
        return "小程序收款";
    }

    public interface OnFragmentInteractionListener {
        void showtoast(String message);
        String onFragmentInteraction(int type);
        void showLoading(boolean isShow, String msg);
        int getCurrentItem();
    }
}
