/*
 * Supplies an editable list with one row for each SalesDetails, each row carrying a delete button.
 * Clicking the button passes the row's position to the listener set through
 * setOnItemDeleteClickListener; the adapter itself removes nothing. That listener must be set
 * before any row can be clicked, because the click handler calls it without a check. Rows
 * otherwise show the same fields as the read-only list, plus the line's id, with optional fields
 * and rows hidden by the Setting flags and pictures loaded with Glide.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.entity.SalesDetails;
import cn.zaltavia.mclient.msaleapp.entity.Setting;
import cn.zaltavia.mclient.msaleapp.utils.StringUtil;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.List;

public class SalesDetailsOperatorAdapter extends BaseAdapter{

    /**
     * Used only to inflate new rows.
     */
    private LayoutInflater mInflater;
    /**
     * The caller's list, read directly by every count, item and row call.
     */
    private List<SalesDetails> mDatas;
    /**
     * Its four flags are read on each bind to show or hide the optional fields.
     */
    private Setting setting;
    /**
     * Callback receiving the position of the row whose delete button was pressed; removing the
     * item and refreshing the list is left to the implementer.
     */
    public interface onItemDeleteListener{
        void onDeleteClick(int position);
    }
    /**
     * Null until setOnItemDeleteClickListener is called.
     */
    private onItemDeleteListener mOnItemDeleteListener;

    public SalesDetailsOperatorAdapter(Context context, List<SalesDetails> lst, Setting setting){

        mInflater = LayoutInflater.from(context);
        mDatas = lst;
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
        // The id equals the position, so it shifts when items before it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // New rows get a holder stored in their tag; recycled rows reuse it.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_order_item_select_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A new listener is attached on every bind, replacing the one from the row's previous use,
        // so a recycled row reports its current position.
        viewHolder.del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemDeleteListener.onDeleteClick(position);
            }
        });
        SalesDetails salesDetails = mDatas.get(position);
        // Shown without a label, unlike the read-only list.
        viewHolder.commodityName_textview.setText(salesDetails.getCommodityName());
        // A null id (a line not saved yet) shows no id.
        if(salesDetails.getSaleDetailsid() != null) {
            Integer saleDetailsid = salesDetails.getSaleDetailsid();
            viewHolder.saleDetailsid_textview.setText(saleDetailsid.toString());
        } else {
            viewHolder.saleDetailsid_textview.setText("");
        }

        // The unit price is used both for its own text and for the total.
        BigDecimal unitPrice = salesDetails.getUnitPrice();
        // The price follows a currency sign and has three decimals, for example 2.5 becomes 2.500.
        viewHolder.unitPrice_textview.setText("单价：\u00A5 " + String.format("%.3f",unitPrice));
        viewHolder.quantity_textview.setText(salesDetails.getQuantity().toString());

        viewHolder.type_textview.setText("种类："+(salesDetails.getType() == null ? "" : salesDetails.getType()));

        BigDecimal quantity = salesDetails.getQuantity();
        // Total = unitPrice × quantity at three decimals, rounded half-up; for example 3.5 × 2 =
        // 7.0 shows as 7.000.
        String sum = String.format("%.3f",(unitPrice.multiply(quantity)));
        viewHolder.amount_textview.setText("金额合计：\u00A5 " + sum);

        // Hide fields disabled in the settings; a row is hidden when both of its fields are off.
        int are1Count = 2;
        // Loadability on: fill its text, with a null value shown as empty. Off: hide it and lower
        // the count.
        if(this.setting.isLoadability()) {
            viewHolder.loadability_textview.setText("装箱率： " + (salesDetails.getLoadability() == null ? "" : salesDetails.getLoadability()));
        }else {
            viewHolder.loadability_ll.setVisibility(View.GONE);
            --are1Count;
        }

        if(this.setting.isTexture()) {
            viewHolder.texture_textview.setText("材质： " + (salesDetails.getTexture() == null ? "" : salesDetails.getTexture()));
        }else {
            viewHolder.texture_ll.setVisibility(View.GONE);
            --are1Count;
        }
        if(are1Count == 0){
            viewHolder.salesDetails_are1_ll.setVisibility(View.GONE);
        }

        // Second row, same scheme. Unit on and position off leaves 1, so the row stays; both off
        // leave 0.
        int are2Count = 2;
        if(this.setting.isUnit()) {
            viewHolder.unit_textview.setText("单位： " + (salesDetails.getUnit() == null ? "" : salesDetails.getUnit()));
        }
        else {
            viewHolder.unit_ll.setVisibility(View.GONE);
            --are2Count;
        }
        if(this.setting.isPosition()) {
            viewHolder.position_textview.setText("位置： " + (salesDetails.getPosition() == null ? "" : salesDetails.getPosition()));
        }
        else {
            viewHolder.position_ll.setVisibility(View.GONE);
            --are2Count;
        }

        if(are2Count == 0){
            viewHolder.salesDetails_are2_ll.setVisibility(View.GONE);
        }

        // A null remark leaves just the label.
        viewHolder.commodityRemark_textview.setText("备注： " + (salesDetails.getCommodityRemark() == null ? "" : salesDetails.getCommodityRemark()));

        // Reset on every bind so a recycled row does not keep the previous row's picture.
        viewHolder.commodityurl_imageview.setImageResource(R.mipmap.ic_blank_img_btn_48);
        if(StringUtil.isEmpty(salesDetails.getCommodityurl())) {
            // A load the recycled view still waits for would put the previous row's image here.
            Glide.with(convertView).clear(viewHolder.commodityurl_imageview);
            viewHolder.commodityurl_imageview.setImageResource(R.mipmap.icon);
        }else {
            // Bound to the row view's lifecycle; into() replaces any request still pending on this
            // ImageView.
            Glide.with(convertView)
                    .load(salesDetails.getCommodityurl())
                    .into(viewHolder.commodityurl_imageview);
        }

        // Returns the new or recycled row.
        return convertView;
    }

    /**
     * Replaces any earlier listener. Rows bound before this call still invoke the current field on
     * click, because the handler reads it when clicked.
     */
    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener){
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    /**
     * Holds one row's views, including the delete button, filled by the binding class and read on
     * every bind.
     */
    static class ViewHolder {

        @BindView(R.id.commodityName_textview)  TextView commodityName_textview;
        @BindView(R.id.unitPrice_textview)  TextView unitPrice_textview;
        @BindView(R.id.saleDetailsid_textview)  TextView saleDetailsid_textview;

        @BindView(R.id.type_textview)  TextView type_textview;

        @BindView(R.id.salesDetails_are1_ll)  LinearLayout salesDetails_are1_ll;
        @BindView(R.id.loadability_ll)  LinearLayout loadability_ll;
        @BindView(R.id.loadability_textview)  TextView loadability_textview;

        @BindView(R.id.texture_ll)  LinearLayout texture_ll;
        @BindView(R.id.texture_textview)  TextView texture_textview;

        @BindView(R.id.salesDetails_are2_ll)  LinearLayout salesDetails_are2_ll;
        @BindView(R.id.unit_ll)  LinearLayout unit_ll;
        @BindView(R.id.unit_textview)  TextView unit_textview;
        @BindView(R.id.position_ll)  LinearLayout position_ll;
        @BindView(R.id.position_textview)  TextView position_textview;

        @BindView(R.id.commodityRemark_textview)  TextView commodityRemark_textview;

        @BindView(R.id.amount_textview)  TextView amount_textview;
        @BindView(R.id.del_btn)  ImageButton del_btn;
        @BindView(R.id.quantity_textview)  TextView quantity_textview;

        @BindView(R.id.commodityurl_imageview)  ImageView commodityurl_imageview;

        public ViewHolder(View view) {

            // Finds every @BindView id under view. The Unbinder it returns is not kept, so the
            // fields stay set while the holder lives.
            ButterKnife.bind(this, view);
        }
    }

}
