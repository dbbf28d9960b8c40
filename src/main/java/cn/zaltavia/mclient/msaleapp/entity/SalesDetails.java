/*
 * Holds one line of a sales order: which goods it refers to with copies of their descriptive
 * fields, the unit price, the quantity and a line amount. Every field except the line's own id and
 * amount has a setter, so a caller builds a line by copying goods data in. On a line built with
 * new, those two stay null.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;

/**
 * One line of a sales order.
 */
public class SalesDetails {
    private Integer saleDetailsid;
    /**
     * commodityid points at the goods item; the name, bar code and other descriptive fields beside
     * it are copies that this class does not keep in step with it.
     */
    private Integer commodityid;
    private String commodityName;
    private String barCode;
    /**
     * Unit price and quantity are exact decimals, and their product carries the sum of their
     * scales, e.g. 2.5 × 4.00 = 10.000 with scale 3, so code that multiplies them should set the
     * scale it needs.
     */
    private BigDecimal unitPrice;
    private BigDecimal quantity;
    /**
     * The line amount has no setter and is not computed from unitPrice and quantity here.
     */
    private BigDecimal amount;
    private String loadability;
    private String texture;
    private String unit;
    private String position;
    private Integer productclassid;
    private String commodityurl;
    private String commodityRemark;
    private String type;
    private String deliveryMark;

    public Integer getSaleDetailsid() {
        return saleDetailsid;
    }

    public Integer getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(Integer commodityid) {
        this.commodityid = commodityid;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getAmount() {
        return amount;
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

    public String getCommodityurl() {
        return commodityurl;
    }

    public void setCommodityurl(String commodityurl) {
        this.commodityurl = commodityurl;
    }

    public String getCommodityRemark() {
        return commodityRemark;
    }

    public void setCommodityRemark(String commodityRemark) {
        this.commodityRemark = commodityRemark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeliveryMark() {
        return deliveryMark;
    }

    public void setDeliveryMark(String deliveryMark) {
        this.deliveryMark = deliveryMark;
    }
}
