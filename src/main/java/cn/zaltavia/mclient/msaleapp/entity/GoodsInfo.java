/*
 * Carries one goods line as public String fields and passes it between Android components as a
 * Parcelable. writeToParcel writes the thirteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsInfo implements Parcelable {
    public String no;
    public String commodityName;
    public String barcode;
    /**
     * Prices and quantity are text, so values such as "12.50" are kept exactly as given and never
     * parsed or rounded here.
     */
    public String unitPrice;
    public String quantity;
    public String price;
    public String type;
    public String loadability;//体积 长x宽x高
    public String texture;//材质
    public String unit;//单位
    public String position;//仓位
    public String commodity_remark;//商品备注
    public String deliveryMark;//交货标记

    public GoodsInfo() {
    }

    /**
     * Reads fields by position: a field added here but not in writeToParcel at the same spot
     * shifts every later value into the wrong field.
     */
    protected GoodsInfo(Parcel in) {
        no = in.readString();
        commodityName = in.readString();
        barcode = in.readString();
        unitPrice = in.readString();
        quantity = in.readString();
        price = in.readString();
        type = in.readString();
        loadability = in.readString();
        texture = in.readString();
        unit = in.readString();
        position = in.readString();
        commodity_remark = in.readString();
        deliveryMark = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild GoodsInfo objects, including the entries of
     * OrderBill's typed list.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(no);
        dest.writeString(commodityName);
        dest.writeString(barcode);
        dest.writeString(unitPrice);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(type);
        dest.writeString(loadability);
        dest.writeString(texture);
        dest.writeString(unit);
        dest.writeString(position);
        dest.writeString(commodity_remark);
        dest.writeString(deliveryMark);
    }
}
