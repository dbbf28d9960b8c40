/*
 * Holds one expense record behind getters only, with no setters. The amount is a BigDecimal for
 * exact money values, the user is referred to only by id, and the Date getter hands out the
 * mutable object itself, so changing it changes the record.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An expense.
 */
public class Expenses {
    private Integer expensesid;
    private String expensesMode;
    private Date expensesdate;
    private BigDecimal expensesAmount;
    private String paymentMethod;
    private Integer userid;
    private String images;
    private String remarks;

    public Integer getExpensesid() {
        return expensesid;
    }

    public String getExpensesMode() {
        return expensesMode;
    }

    public Date getExpensesdate() {
        return expensesdate;
    }

    public BigDecimal getExpensesAmount() {
        return expensesAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Integer getUserid() {
        return userid;
    }

    public String getImages() {
        return images;
    }

    public String getRemarks() {
        return remarks;
    }
}
