/*
 * Holds one sales order header and its detail lines. Payment can be recorded in two parts,
 * paymentone with oneAmount and paymenttwo with twoAmount, beside an overall paymentAmount and the
 * order's amount and amountPayable. None of these figures is computed from another here, so the
 * caller fills each one. orderItems holds one SalesDetails per line.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * A sales order with its lines (orderItems). address holds a CustomerAddress as JSON.
 */
public class Sale {
    private Integer ordercode;
    private Date createdate;
    /**
     * createTime has only a getter, so setCreatedate leaves it unchanged.
     */
    private Date createTime;
    private Integer customerid;
    private String customerName;
    private String operateName;
    private String orderType;
    private String orderStatus;
    private String from;
    private String paymentone;
    /**
     * oneAmount and twoAmount are exact decimals for the two payment parts; nothing here checks
     * that they add up to paymentAmount or amount.
     */
    private BigDecimal oneAmount;
    private String paymenttwo;
    private BigDecimal twoAmount;
    private String paymentMode;
    private BigDecimal paymentAmount;
    /**
     * paymentDate and returnDate have no setters and stay null on an object built with new.
     */
    private Date paymentDate;
    private Date returnDate;
    /**
     * amount and amountPayable have separate setters; this class derives neither from the other or
     * from the order lines.
     */
    private BigDecimal amount;
    private BigDecimal amountPayable;
    /**
     * carriage has only a getter, so on an object built with new it stays null.
     */
    private BigDecimal carriage;
    private String remarks;
    private String address;
    /**
     * Tracking company and number are read-only here and null on a new object.
     */
    private String trackingCompany;
    private String trackingNumber;
    /**
     * The setter keeps the caller's list itself, and the getter returns null until a list has been
     * set.
     */
    private List<SalesDetails> orderItems;

    public Integer getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(Integer ordercode) {
        this.ordercode = ordercode;
    }

    public Date getCreatedate() {
        return createdate;
    }

    public void setCreatedate(Date createdate) {
        this.createdate = createdate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getCustomerid() {
        return customerid;
    }

    public void setCustomerid(Integer customerid) {
        this.customerid = customerid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getFrom() {
        return from;
    }

    public String getPaymentone() {
        return paymentone;
    }

    public void setPaymentone(String paymentone) {
        this.paymentone = paymentone;
    }

    public BigDecimal getOneAmount() {
        return oneAmount;
    }

    public void setOneAmount(BigDecimal oneAmount) {
        this.oneAmount = oneAmount;
    }

    public String getPaymenttwo() {
        return paymenttwo;
    }

    public void setPaymenttwo(String paymenttwo) {
        this.paymenttwo = paymenttwo;
    }

    public BigDecimal getTwoAmount() {
        return twoAmount;
    }

    public void setTwoAmount(BigDecimal twoAmount) {
        this.twoAmount = twoAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(BigDecimal amountPayable) {
        this.amountPayable = amountPayable;
    }

    public BigDecimal getCarriage() {
        return carriage;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAddress() {
        return address;
    }

    public String getTrackingCompany() {
        return trackingCompany;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public List<SalesDetails> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<SalesDetails> orderItems) {
        this.orderItems = orderItems;
    }
}
