/*
 * Supplies a list with one read-only row for each SalesDetails in the given list. Each row shows
 * the name, unit price, quantity, line total, type, remark and a picture. It also shows up to four
 * optional fields, and the Setting passed in decides which of them appear. getView reuses a
 * recycled row together with the ViewHolder kept in its tag, fills it from the item at that
 * position, and hides fields and whole rows that the settings switch off. The picture is loaded
 * with Glide.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.HashMap;
import java.util.List;

public class SalesDetailsListAdapter extends BaseAdapter{

    /**
     * Taken from the construction context and used only when a row has to be created.
     */
    private LayoutInflater mInflater;
    /**
     * Held as passed, not copied, so getCount, getItem and getView always read the caller's
     * current list.
     */
    private List<SalesDetails> mDatas;
    /**
     * Read on every getView call. Its four flags decide whether loadability, texture, unit and
     * position are shown.
     */
    private Setting setting;

    public HashMap<Integer, String> contents = new HashMap<Integer, String>();

    public SalesDetailsListAdapter(Context context, List<SalesDetails> lst, Setting setting){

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
        // The id is just the position, so ids follow list order and do not stay with an item when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // No recycled row: inflate one and keep its holder in the tag, so later reuses skip the id
        // lookups.
        if (convertView == null) {

            // The parent is passed only for layout parameters; attachToRoot is false because the
            // list attaches the row itself.
            convertView = mInflater.inflate(R.layout.item_order_item_disp_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{

            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The position must lie in 0..size-1, or the list's get throws.
        SalesDetails salesDetails = mDatas.get(position);

        viewHolder.commodityName_textview.setText("商品:" + salesDetails.getCommodityName());
        BigDecimal unitPrice = salesDetails.getUnitPrice();
        // %.3f prints three decimals for a BigDecimal; for example 12.5 shows as 12.500.
        viewHolder.unitPrice_textview.setText("单价(元)：" + String.format("%.3f",unitPrice));
        viewHolder.quantity_textview.setText(""+salesDetails.getQuantity());
        // Tags the total's view with the row's current position, rewritten on every bind so a
        // recycled row carries its new position.
        viewHolder.amount_textview.setTag(position);
        // The total is unitPrice times quantity, rounded half-up to three places. For example,
        // 0.3335 × 3 = 1.0005 shows as 1.001.
        viewHolder.amount_textview.setText("金额合计(元)："+ String.format("%.3f",unitPrice.multiply(salesDetails.getQuantity())));
        viewHolder.type_textview.setText("种类： "+ (salesDetails.getType() == null ? "" : salesDetails.getType()));

        // Counts how many of the first row's two fields stay visible. Texture off alone leaves 1,
        // and the row stays; both off leave 0, and the row is hidden.
        int are1Count = 2;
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

        // Same counting for the unit and position row. For example, unit on and position off
        // leaves 1, so the row remains.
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

        // A null remark shows just the label.
        viewHolder.commodityRemark_textview.setText("备注： " + (salesDetails.getCommodityRemark() == null ? "" : salesDetails.getCommodityRemark()));

        // Every bind starts from the blank image, so the row never keeps whatever picture the
        // recycled view showed last.
        viewHolder.commodityurl_imageview.setImageResource(R.mipmap.ic_blank_img_btn_48);
        // With no URL, the bundled icon is shown; a load the recycled view still waits for is
        // cleared first, or it would later put the previous row's image over the icon.
        if(StringUtil.isEmpty(salesDetails.getCommodityurl())) {
            Glide.with(convertView).clear(viewHolder.commodityurl_imageview);
            viewHolder.commodityurl_imageview.setImageResource(R.mipmap.icon);
        }else {
            // The request is tied to the row view's lifecycle. into() replaces any earlier request
            // on the same ImageView, so a late load for a previous row does not land here.
            Glide.with(convertView)
                    .load(salesDetails.getCommodityurl())
                    .into(viewHolder.commodityurl_imageview);
        }
        // Returns the same row view, whether it is newly inflated or recycled.
        return convertView;
    }

    /**
     * Holds one row's child views. Its package-private fields are written directly by the binding
     * class and read by getView on every bind.
     */
    static class ViewHolder {

        @BindView(R.id.commodityName_textview)  TextView commodityName_textview;
        @BindView(R.id.unitPrice_textview)  TextView unitPrice_textview;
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
        @BindView(R.id.quantity_textview)  TextView quantity_textview;

        @BindView(R.id.commodityurl_imageview)  ImageView commodityurl_imageview;

        public ViewHolder(View view) {

            // Looks up every @BindView id under view. The returned Unbinder is discarded, so the
            // fields stay set for the holder's lifetime.
            ButterKnife.bind(this, view);
        }
    }

}
