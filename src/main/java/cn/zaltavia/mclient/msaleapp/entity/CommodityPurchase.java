/*
 * Holds one goods item as plain fields behind getters, most of them read-only here; six can be
 * set: the goods id, the product class id, wechatFlag, the postage template id, the unit weight
 * and the image list. Prices, safety quantity, stock and unit weight are BigDecimal, so quantities
 * may be fractional and money keeps exact decimal values. Ids are boxed Integer, so any of them
 * can be null, and unboxing a null one into an int throws.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * A goods item in stock.
 */
public class CommodityPurchase {
    private Integer goodsId;
    private String commodityname;
    private String barCode;
    /**
     * Retail and cost prices are exact decimals; compare them with compareTo, because equals also
     * checks scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal retailPrice;
    private BigDecimal costPrice;
    private BigDecimal safetyQuantity;
    /**
     * Stock and safetyQuantity are both BigDecimal, so a value such as 2.5 units can be stored.
     */
    private BigDecimal stock;
    private String loadability;
    private String texture;
    private String unit;
    private String position;
    private String type;
    private String remarks;
    private String commodityurl;
    private String deliveryMark;
    private Integer productclassid;
    private String customerName;
    private String wechatFlag;
    /**
     * postageTId and postageTName describe the same template, but only the id has a setter, so
     * changing the id leaves the old name in place.
     */
    private Integer postageTId;
    private String postageTName;
    private BigDecimal weightPUnit;
    /**
     * The setter keeps the caller's list itself, so later changes made through that list show
     * through the getter; the field is null until a list is set.
     */
    private List<CommodityPurchaseImage> commodityPurchaseImageList;

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getCommodityname() {
        return commodityname;
    }

    public String getBarCode() {
        return barCode;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public BigDecimal getSafetyQuantity() {
        return safetyQuantity;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public String getLoadability() {
        return loadability;
    }

    public String getTexture() {
        return texture;
    }

    public String getUnit() {
        return unit;
    }

    public String getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCommodityurl() {
        return commodityurl;
    }

    public String getDeliveryMark() {
        return deliveryMark;
    }

    public Integer getProductclassid() {
        return productclassid;
    }

    public void setProductclassid(Integer productclassid) {
        this.productclassid = productclassid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getWechatFlag() {
        return wechatFlag;
    }

    public void setWechatFlag(String wechatFlag) {
        this.wechatFlag = wechatFlag;
    }

    public Integer getPostageTId() {
        return postageTId;
    }

    public void setPostageTId(Integer postageTId) {
        this.postageTId = postageTId;
    }

    public String getPostageTName() {
        return postageTName;
    }

    public BigDecimal getWeightPUnit() {
        return weightPUnit;
    }

    public void setWeightPUnit(BigDecimal weightPUnit) {
        this.weightPUnit = weightPUnit;
    }

    public List<CommodityPurchaseImage> getCommodityPurchaseImageList() {
        return commodityPurchaseImageList;
    }

    public void setCommodityPurchaseImageList(List<CommodityPurchaseImage> commodityPurchaseImageList) {
        this.commodityPurchaseImageList = commodityPurchaseImageList;
    }
}
