/*
 * Holds a discount coupon's discount as an exact decimal, with a count and a unique flag, all
 * settable and nullable; unboxing a null count or unique throws.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;

/**
 * Discount coupon.
 */
public class CustomerCoupon1 {
    private BigDecimal discount;
    private Integer count;
    private Boolean unique;

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getUnique() {
        return unique;
    }

    public void setUnique(Boolean unique) {
        this.unique = unique;
    }
}
