/*
 * Shows a list of Purchase entries as purchase-detail rows in an Android list. getView inflates a
 * row only when no recycled row is passed in, and keeps a ViewHolder in the row's tag so later
 * calls skip the view lookups. It then fills the labelled text fields from the Purchase at that
 * position and works out the line total as cost price times quantity. The Setting given at
 * construction decides whether the loadability, texture, unit and position fields are shown, and a
 * row container is hidden when both of its fields are off.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.entity.Purchase;
import cn.zaltavia.mclient.msaleapp.entity.Setting;

import java.math.BigDecimal;
import java.util.List;

/**
 * Read-only adapter: nothing here changes mDatas, so any change comes from whoever owns the list
 * passed to the constructor.
 */
public class PurchaseDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The list is used directly, not copied, so getCount and getView always reflect its current
     * contents.
     */
    private List<Purchase> mDatas;
    /**
     * Holds the four switches read on every getView call. A change to this object shows on rows
     * bound after the change.
     */
    private Setting setting;

    public PurchaseDetailAdapter( Context context, List<Purchase> data, Setting setting) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        this.setting = setting;
    }

    @Override
    public int getCount() {
        // Row count equals list size. An empty list gives zero rows and getView is never called.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: it is inflated, bound, and its holder is stored as
        // the tag. Otherwise the tag from that earlier inflate is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_purchase_detail_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Purchase purchase = mDatas.get(position);
        // BigDecimal product of cost price and quantity. For example, 2.5 × 4 gives 10.0, which
        // the summary line shows as 10.000.
        BigDecimal summary = purchase.getCostPrice().multiply(purchase.getQuantity());

        holder.commodityname_textview.setText(purchase.getCommodityname());
        holder.barCode_textView.setText("条码：" + purchase.getBarCode());
        holder.deliveryMark_textview.setText("货号：" + purchase.getDeliveryMark());
        // %.3f formats the BigDecimal with exactly three decimals, so 12.5 shows as 12.500.
        holder.retailPrice_textview.setText("零售价：¥ " + String.format("%.3f", purchase.getRetailPrice()));
        holder.costPrice_textview.setText("成本价：¥ " + String.format("%.3f", purchase.getCostPrice()));
        // Safety quantity and quantity are printed with toString, without the three-decimal
        // formatting used for the prices.
        holder.safetyQuantity_textview.setText("安全库存：" + purchase.getSafetyQuantity().toString());
        holder.quantity_textview.setText("数量：" + purchase.getQuantity().toString());
        holder.summary_textview.setText("金额合计：¥ " + String.format("%.3f", summary));
        // Null type, remarks, loadability, texture, unit and position all show as an empty value
        // after their label instead of the text "null".
        holder.type_textview.setText("种类： " + (purchase.getType() == null ? "" : purchase.getType()));
        holder.remarks_textview.setText("备注： " + (purchase.getRemarks() == null ? "" : purchase.getRemarks()));

        // visibleInRow1 counts the visible children of purchase_ll_1, and each disabled field lowers
        // it. At 0 the whole row is hidden so no empty row remains. With loadability off and texture
        // on, visibleInRow1 = 1 and the row stays.
        int visibleInRow1 = 2;
        // When loadability is on, only the text is set. The container's visibility is not changed
        // in this branch.
        if (setting.isLoadability()) {
            holder.loadability_textview.setText("装箱率： " + (purchase.getLoadability() == null ? "" : purchase.getLoadability()));
        } else {
            holder.loadability_ll.setVisibility(View.GONE);
            visibleInRow1--;
        }
        if (setting.isTexture()) {
            holder.texture_textview.setText("材质： " + (purchase.getTexture() == null ? "" : purchase.getTexture()));
        } else {
            holder.texture_ll.setVisibility(View.GONE);
            visibleInRow1--;
        }
        if (visibleInRow1 == 0) {
            // Hides the whole first row container only after both of its fields have been checked.
            holder.purchase_ll_1.setVisibility(View.GONE);
        }

        // visibleInRow2 does the same counting for purchase_ll_2, with unit and position as its two
        // children.
        int visibleInRow2 = 2;
        if (setting.isUnit()) {
            holder.unit_textview.setText("单位： " + (purchase.getUnit() == null ? "" : purchase.getUnit()));
        } else {
            holder.unit_ll.setVisibility(View.GONE);
            visibleInRow2--;
        }
        if (setting.isPosition()) {
            holder.position_textview.setText("位置： " + (purchase.getPosition() == null ? "" : purchase.getPosition()));
        } else {
            holder.position_ll.setVisibility(View.GONE);
            visibleInRow2--;
        }
        if (visibleInRow2 == 0) {
            holder.purchase_ll_2.setVisibility(View.GONE);
        }
        // The returned row is the same object that carries the holder in its tag, which is what
        // the next recycled call reads back.
        return convertView;
    }

    /**
     * Caches the views of one row so they are looked up once per inflated row. The ButterKnife ids
     * must exist in item_purchase_detail_layout.
     */
    static class ViewHolder {
        @BindView(R.id.commodityname_textview)
        TextView commodityname_textview;
        @BindView(R.id.type_textview)
        TextView type_textview;
        @BindView(R.id.barCode_textView)
        TextView barCode_textView;
        @BindView(R.id.deliveryMark_textview)
        TextView deliveryMark_textview;
        @BindView(R.id.costPrice_textview)
        TextView costPrice_textview;
        @BindView(R.id.safetyQuantity_textview)
        TextView safetyQuantity_textview;
        @BindView(R.id.retailPrice_textview)
        TextView retailPrice_textview;
        @BindView(R.id.quantity_textview)
        TextView quantity_textview;
        @BindView(R.id.summary_textview)
        TextView summary_textview;
        @BindView(R.id.purchase_ll_1)
        LinearLayout purchase_ll_1;
        @BindView(R.id.loadability_ll)
        LinearLayout loadability_ll;
        @BindView(R.id.loadability_textview)
        TextView loadability_textview;
        @BindView(R.id.texture_ll)
        LinearLayout texture_ll;
        @BindView(R.id.texture_textview)
        TextView texture_textview;
        @BindView(R.id.purchase_ll_2)
        LinearLayout purchase_ll_2;
        @BindView(R.id.unit_ll)
        LinearLayout unit_ll;
        @BindView(R.id.unit_textview)
        TextView unit_textview;
        @BindView(R.id.position_ll)
        LinearLayout position_ll;
        @BindView(R.id.position_textview)
        TextView position_textview;
        @BindView(R.id.remarks_textview)
        TextView remarks_textview;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
