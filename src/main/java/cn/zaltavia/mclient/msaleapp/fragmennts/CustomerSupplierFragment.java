/*
 * Reuses the customer list screen for suppliers, changing only the inherited userType value and
 * the page title returned by toString().
 */
package cn.zaltavia.mclient.msaleapp.fragmennts;

import android.net.Uri;

/**
 * 供应商列表：与客户列表相同，用户类型为 0
 */
public class CustomerSupplierFragment extends CustomerCustomerFragment {

    public CustomerSupplierFragment() {
        userType = 0;
    }

    @Override
    public String toString() {
        //页面标题
        return "供应商";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
