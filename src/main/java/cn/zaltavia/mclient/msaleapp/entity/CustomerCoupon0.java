/*
 * Holds a money-off coupon's total and minus amounts as exact decimals, with a count and a unique
 * flag, all settable. The wrapper types let every field be null, and unboxing a null count or
 * unique throws NullPointerException.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;

/**
 * Money-off coupon.
 */
public class CustomerCoupon0 {
    private BigDecimal total;
    private BigDecimal minus;
    private Integer count;
    private Boolean unique;

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getMinus() {
        return minus;
    }

    public void setMinus(BigDecimal minus) {
        this.minus = minus;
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
