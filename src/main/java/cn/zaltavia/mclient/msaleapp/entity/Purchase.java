/*
 * Holds one line of a stock-in order: the goods description fields that a goods item also carries,
 * plus the quantity bought and a line total, each with a setter. Quantities and prices are
 * BigDecimal, so fractional quantities and exact money values are kept, while productclassid is a
 * boxed Integer that may be null.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;

/**
 * One line of a stock-in order.
 */
public class Purchase {
    private String commodityname;
    private String barCode;
    /**
     * Quantity on this line, kept as a decimal so part units such as 0.5 can be recorded.
     */
    private BigDecimal quantity;
    private BigDecimal safetyQuantity;
    /**
     * Cost and retail prices are exact decimals; compare them with compareTo, because equals
     * treats 2.0 and 2.00 as different.
     */
    private BigDecimal costPrice;
    private BigDecimal retailPrice;
    /**
     * Line total, stored exactly as given; nothing in this class derives it from the quantity and
     * the prices.
     */
    private BigDecimal sumpurchaseprice;
    private String remarks;
    /**
     * Stored as given, with no check on its form.
     */
    private String commodityurl;
    private String deliveryMark;
    private String loadability;
    private String texture;
    private String unit;
    private String position;
    /**
     * productclassid and type have separate setters, so setting one does not update the other.
     */
    private Integer productclassid;
    private String type;

    public String getCommodityname() {
        return commodityname;
    }

    public void setCommodityname(String commodityname) {
        this.commodityname = commodityname;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSafetyQuantity() {
        return safetyQuantity;
    }

    public void setSafetyQuantity(BigDecimal safetyQuantity) {
        this.safetyQuantity = safetyQuantity;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(BigDecimal retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setSumpurchaseprice(BigDecimal sumpurchaseprice) {
        this.sumpurchaseprice = sumpurchaseprice;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCommodityurl() {
        return commodityurl;
    }

    public void setCommodityurl(String commodityurl) {
        this.commodityurl = commodityurl;
    }

    public String getDeliveryMark() {
        return deliveryMark;
    }

    public void setDeliveryMark(String deliveryMark) {
        this.deliveryMark = deliveryMark;
    }

    public String getLoadability() {
        return loadability;
    }

    public void setLoadability(String loadability) {
        this.loadability = loadability;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Integer getProductclassid() {
        return productclassid;
    }

    public void setProductclassid(Integer productclassid) {
        this.productclassid = productclassid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
