/*
 * Holds a customer id, a BigDecimal amount and a Date, with no logic beyond get and set.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;
import java.util.Date;

public class CustomerAccount {
    private Integer customerid;
    private BigDecimal account;
    private Date infoTime;

    public Integer getCustomerid() {
        return customerid;
    }

    public void setCustomerid(Integer customerid) {
        this.customerid = customerid;
    }

    public BigDecimal getAccount() {
        return account;
    }

    public void setAccount(BigDecimal account) {
        this.account = account;
    }

    public Date getInfoTime() {
        return infoTime;
    }

    /**
     * The caller's Date object is stored as is, so later changes to that object show through
     * getInfoTime.
     */
    public void setInfoTime(Date infoTime) {
        this.infoTime = infoTime;
    }
}
