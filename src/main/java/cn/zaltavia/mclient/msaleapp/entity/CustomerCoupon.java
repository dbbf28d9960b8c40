package cn.zaltavia.mclient.msaleapp.entity;

/**
 * Coupons of a customer: coupon holds a CustomerCoupon0 (type "0") or CustomerCoupon1 (type "1") as JSON.
 */
public class CustomerCoupon {
    private String type;
    private String coupon;
    private Integer num;

    public String getType() {
        return type;
    }

    public String getCoupon() {
        return coupon;
    }

    public Integer getNum() {
        return num;
    }
}
