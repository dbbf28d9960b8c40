/*
 * Holds one image record for a commodity as six nullable values, with plain getters and setters
 * and no checks or derived values.
 */
package cn.zaltavia.mclient.msaleapp.entity;

public class CommodityPurchaseImage {
    private String indexType;
    /**
     * These are Integer wrappers rather than int, so forId, goodsId and sequence stay null until
     * set instead of defaulting to zero.
     */
    private Integer forId;
    private Integer goodsId;
    private String commodityurl;
    /**
     * Nothing in this class sorts or validates sequence; it is kept exactly as set.
     */
    private Integer sequence;
    private String type;

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public Integer getForId() {
        return forId;
    }

    public void setForId(Integer forId) {
        this.forId = forId;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getCommodityurl() {
        return commodityurl;
    }

    public void setCommodityurl(String commodityurl) {
        this.commodityurl = commodityurl;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
