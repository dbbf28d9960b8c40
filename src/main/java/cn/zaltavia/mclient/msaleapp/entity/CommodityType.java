/*
 * Carries a goods type's id, type text, commodityurl and wechatFlag, exposed only through getters
 * with no setters.
 */
package cn.zaltavia.mclient.msaleapp.entity;

/**
 * A goods type.
 */
public class CommodityType {
    private Integer id;
    private String type;
    private String commodityurl;
    private String wechatFlag;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCommodityurl() {
        return commodityurl;
    }

    public String getWechatFlag() {
        return wechatFlag;
    }
}
