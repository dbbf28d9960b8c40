/*
 * Holds one stock-in order header and its line items. Order-level values such as amount,
 * paymentmoney and returnMoney are exact BigDecimal figures, and purchaseItems carries one
 * Purchase per line. Nothing here keeps amount in step with the lines, so the code that fills the
 * order must set both. The supplier name, prepay and payment dates, return fields, operator and
 * payment type have getters only.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * A stock-in order with its lines (purchaseItems).
 */
public class MainPurchase {
    private Integer mainid;
    private Integer supplierid;
    /**
     * supplierName has no setter, so setSupplierid on its own leaves the old name in place.
     */
    private String supplierName;
    private BigDecimal amount;
    private Date purchasedate;
    /**
     * paymentStatus and paymentMethod are plain strings; this class does not check their values.
     */
    private String paymentStatus;
    private String paymentMethod;
    private BigDecimal paymentmoney;
    private Date prepaydate;
    private String returnMethod;
    private BigDecimal returnMoney;
    private Date paymentdate;
    private Integer operatorid;
    private String paymentType;
    private String remarks;
    /**
     * The setter keeps the caller's list itself, not a copy; the field is null until set, so
     * callers must check it before looping over it.
     */
    private List<Purchase> purchaseItems;

    public Integer getMainid() {
        return mainid;
    }

    public void setMainid(Integer mainid) {
        this.mainid = mainid;
    }

    public Integer getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(Integer supplierid) {
        this.supplierid = supplierid;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Date getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(Date purchasedate) {
        this.purchasedate = purchasedate;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public BigDecimal getPaymentmoney() {
        return paymentmoney;
    }

    public void setPaymentmoney(BigDecimal paymentmoney) {
        this.paymentmoney = paymentmoney;
    }

    public Date getPrepaydate() {
        return prepaydate;
    }

    public String getReturnMethod() {
        return returnMethod;
    }

    public BigDecimal getReturnMoney() {
        return returnMoney;
    }

    public Date getPaymentdate() {
        return paymentdate;
    }

    public Integer getOperatorid() {
        return operatorid;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<Purchase> getPurchaseItems() {
        return purchaseItems;
    }

    public void setPurchaseItems(List<Purchase> purchaseItems) {
        this.purchaseItems = purchaseItems;
    }
}
