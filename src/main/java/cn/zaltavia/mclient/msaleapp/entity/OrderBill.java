/*
 * Bundles what a printed order needs, namely thirteen header strings, a GoodsInfo list and
 * thirteen int flags, and passes it as a Parcelable. writeToParcel writes the strings, then the
 * list through writeTypedList, then the flags. The Parcel constructor reads them in that exact
 * order and rebuilds the list with GoodsInfo.CREATOR. The no-arg constructor leaves printOrder at
 * 1 and every other flag at 0.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderBill implements Parcelable {
    public String userName;//制单人
    public String ordercode;//订单编号
    public String printdate;//打印时间
    public String createdate;//下单时间
    public String customNumber;//客户电话
    public String customer;//客户名称
    public String customAddr;//客户地址
    public String orderType;//订单类型
    /**
     * This list starts empty only for the no-arg constructor. The Parcel constructor replaces it
     * with the list read back, and a null list that was written comes back as null, not empty.
     */
    public ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();//列表
    public String remarks;//备注
    public String summary;//摘要
    public String account;//累计欠款
    public String formatedAmount;//数量大写
    public String address;//公司地址

    /**
     * Per its own comment only 0 and 1 are meant; any other int is stored and parcelled unchanged.
     */
    public int printOrder = 1;// 是否打印订单 0 不打印 1打印
    /**
     * These flags start at 0, and nothing in this class defines or checks their allowed values.
     */
    public int printGoodsName;
    public int printBarcode;
    public int printGoodsUnitPrice;
    public int printGoodsAmount;
    public int printGoodsPrice;
    public int printLoadability;
    public int printTexture;
    public int printUnit;
    public int printPosition;
    public int printRemark;
    public int printDeliveryMark;
    public int printPage;

    public OrderBill(Parcel in) {
        userName = in.readString();
        ordercode = in.readString();
        printdate = in.readString();
        createdate = in.readString();
        customNumber = in.readString();
        customer = in.readString();
        customAddr = in.readString();
        orderType = in.readString();
        // Must stay between orderType and remarks to match writeTypedList in writeToParcel; each
        // GoodsInfo then reads its own thirteen strings in turn.
        goodsInfos = in.createTypedArrayList(GoodsInfo.CREATOR);
        remarks = in.readString();
        summary = in.readString();
        account = in.readString();
        formatedAmount = in.readString();
        address = in.readString();
        // The flags follow the strings in declaration order. For example, moving printPage ahead
        // of printOrder in only one of the two methods would load printPage's value into
        // printOrder.
        printOrder = in.readInt();
        printGoodsName = in.readInt();
        printBarcode = in.readInt();
        printGoodsUnitPrice = in.readInt();
        printGoodsAmount = in.readInt();
        printGoodsPrice = in.readInt();
        printLoadability = in.readInt();
        printTexture = in.readInt();
        printUnit = in.readInt();
        printPosition = in.readInt();
        printRemark = in.readInt();
        printDeliveryMark = in.readInt();
        printPage = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild OrderBill objects and arrays from a parcel.
     */
    public static final Creator<OrderBill> CREATOR = new Creator<OrderBill>() {
        @Override
        public OrderBill createFromParcel(Parcel in) {
            return new OrderBill(in);
        }

        @Override
        public OrderBill[] newArray(int size) {
            return new OrderBill[size];
        }
    };

    public OrderBill() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(ordercode);
        dest.writeString(printdate);
        dest.writeString(createdate);
        dest.writeString(customNumber);
        dest.writeString(customer);
        dest.writeString(customAddr);
        dest.writeString(orderType);
        dest.writeTypedList(goodsInfos);
        dest.writeString(remarks);
        dest.writeString(summary);
        dest.writeString(account);
        dest.writeString(formatedAmount);
        dest.writeString(address);
        dest.writeInt(printOrder);
        dest.writeInt(printGoodsName);
        dest.writeInt(printBarcode);
        dest.writeInt(printGoodsUnitPrice);
        dest.writeInt(printGoodsAmount);
        dest.writeInt(printGoodsPrice);
        dest.writeInt(printLoadability);
        dest.writeInt(printTexture);
        dest.writeInt(printUnit);
        dest.writeInt(printPosition);
        dest.writeInt(printRemark);
        dest.writeInt(printDeliveryMark);
        dest.writeInt(printPage);
    }
}
