/*
 * Second sale-list page. It keeps all of SaleList0Fragment's view setup and load forwarding, and
 * replaces only the list fragments, through makeLists(), and the title.
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import cn.zaltavia.mclient.msaleapp.base.LazyBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售列表第2页，小程序订单：全部、待发货、待确认。
 * The lists inside load only while SaleListActivity shows page 1 (their getCurrentItem() check).
 */
public class SaleList1Fragment extends SaleList0Fragment {

    @Override
    protected List<LazyBaseFragment> makeLists() {
        List<LazyBaseFragment> lists = new ArrayList<>();
        lists.add(new SaleMiniWanchengFragment());
        lists.add(new SaleMiniFahuoFragment());
        lists.add(new SaleMiniTuikuanFragment());
        return lists;
    }

    @Override
    public String toString() {
        //页面标题
        return "小程序订单";
    }

    public interface OnFragmentInteractionListener {
        void showtoast(String message);
        String onFragmentInteraction(int type);
        void showLoading(boolean isShow, String msg);
        int getCurrentItem();
    }
}
