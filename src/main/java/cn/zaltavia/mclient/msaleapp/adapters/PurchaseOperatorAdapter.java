/*
 * Lists Purchase entries as editable rows, each with a delete button, and reports taps on that
 * button to a registered listener. getView reuses recycled rows through a ViewHolder kept in the
 * row tag. It then fills the labelled fields, computes cost price times quantity as the line
 * total, and shows or hides the optional fields according to the Setting. The caller must register
 * an onItemDeleteListener through setOnItemDeleteClickListener before rows can be tapped, and the
 * listener gets the tapped position back.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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
 * Only reads mDatas. Removing a purchase after a delete tap is left to the listener and to whoever
 * owns the list.
 */
public class PurchaseOperatorAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Not copied, so any change the owner makes to this list is visible to getCount and getView.
     */
    private List<Purchase> mDatas;
    /**
     * Its four switches are read on every getView call, so each newly bound row uses the current
     * settings.
     */
    private Setting setting;

    public PurchaseOperatorAdapter(Context context, List<Purchase> data, Setting setting) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        this.setting = setting;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Uses item_enter_ware_item_select_layout, which has to contain every id the
            // ViewHolder binds, del_btn included.
            convertView = mInflater.inflate(R.layout.item_enter_ware_item_select_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Purchase purchase = mDatas.get(position);
        holder.commodityname_textview.setText("商品名称：" + purchase.getCommodityname());
        // The cost price is formatted with three decimals, so 8 shows as 8.000.
        String costPrice = String.format("%.3f", purchase.getCostPrice());
        holder.costPrice_textview.setText("成本价：¥ " + costPrice);
        holder.quantity_textview.setText("数量：" + purchase.getQuantity().toString());
        // Line total as a BigDecimal product. For example, cost 1.25 × quantity 3 gives 3.75,
        // shown as 3.750.
        BigDecimal summary = purchase.getCostPrice().multiply(purchase.getQuantity());
        holder.summary_textview.setText("金额合计：¥ " + String.format("%.3f", summary));
        // A null type shows as an empty value after the label.
        holder.type_textview.setText("种类： " + (purchase.getType() == null ? "" : purchase.getType()));

        // visibleInRow1 counts the visible children of purchase_ll_1. When both loadability and
        // texture are off it reaches 0 and the whole row is hidden.
        int visibleInRow1 = 2;
        // When loadability is on, only the text is set. The visibility of loadability_ll is left
        // as it is.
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
            holder.purchase_ll_1.setVisibility(View.GONE);
        }

        // visibleInRow2 does the same counting for purchase_ll_2, with unit and position.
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

        // Remarks are set after the optional rows, and a null value shows as an empty value after
        // the label.
        holder.remarks_textview.setText("备注： " + (purchase.getRemarks() == null ? "" : purchase.getRemarks()));

        //给删除ImageButton添加事件
        holder.del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on every getView call, so a recycled row reports the
                // position it is showing now, not the one it was first inflated for. The field is
                // read when the tap happens, so a listener set later still applies.
                mOnItemDeleteListener.onDeleteClick(position);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's views, including the delete button, so ids are looked up once per inflated
     * row.
     */
    static class ViewHolder {
        @BindView(R.id.commodityname_textview)
        TextView commodityname_textview;
        @BindView(R.id.quantity_textview)
        TextView quantity_textview;
        @BindView(R.id.type_textview)
        TextView type_textview;
        @BindView(R.id.costPrice_textview)
        TextView costPrice_textview;
        @BindView(R.id.summary_textview)
        TextView summary_textview;
        @BindView(R.id.purchase_ll_1)
        LinearLayout purchase_ll_1;
        @BindView(R.id.loadability_textview)
        TextView loadability_textview;
        @BindView(R.id.loadability_ll)
        LinearLayout loadability_ll;
        @BindView(R.id.texture_textview)
        TextView texture_textview;
        @BindView(R.id.texture_ll)
        LinearLayout texture_ll;
        @BindView(R.id.purchase_ll_2)
        LinearLayout purchase_ll_2;
        @BindView(R.id.unit_textview)
        TextView unit_textview;
        @BindView(R.id.unit_ll)
        LinearLayout unit_ll;
        @BindView(R.id.position_textview)
        TextView position_textview;
        @BindView(R.id.position_ll)
        LinearLayout position_ll;
        @BindView(R.id.remarks_textview)
        TextView remarks_textview;
        @BindView(R.id.del_btn)
        ImageButton del_btn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives delete taps. Only the most recent value passed to the setter is used.
     */
    private onItemDeleteListener mOnItemDeleteListener;

    /**
     * Replaces any earlier listener. Rows that are already bound also use the new one, because
     * onClick reads this field when the tap happens.
     */
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    public interface onItemDeleteListener {
        /**
         * position is the adapter position of the row whose delete button was pressed.
         */
        void onDeleteClick(int position);
    }
}
