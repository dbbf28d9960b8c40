/*
 * Holds one customer or supplier record behind getters only, with no setters. account is an exact
 * BigDecimal, and customerdate is a mutable java.util.Date that the getter hands out as the object
 * itself.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A customer (usertype "1") or supplier; account holds the points.
 */
public class Customer {
    private Integer customerid;
    private String customername;
    private String usertype;
    private String customerphone;
    private String customeraddress;
    private Date customerdate;
    private String customerremarks;
    private String businessScope;
    /**
     * Copied into each list row by the customer fragment's showList, together with the name, id
     * and from.
     */
    private BigDecimal account;
    private String from;

    public Integer getCustomerid() {
        return customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getCustomerphone() {
        return customerphone;
    }

    public String getCustomeraddress() {
        return customeraddress;
    }

    public Date getCustomerdate() {
        return customerdate;
    }

    public String getCustomerremarks() {
        return customerremarks;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public BigDecimal getAccount() {
        return account;
    }

    public String getFrom() {
        return from;
    }
}
