package cn.zaltavia.mclient.msaleapp.entity;

/**
 * A slot of the mini-program home page (carousel, type grid or goods grid).
 */
public class IndexSetting {
    private Integer forId;
    private String type;
    private String commodityurl;

    public Integer getForId() {
        return forId;
    }

    public void setForId(Integer forId) {
        this.forId = forId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommodityurl() {
        return commodityurl;
    }
}
