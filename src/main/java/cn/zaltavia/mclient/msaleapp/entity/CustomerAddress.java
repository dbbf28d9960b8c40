/*
 * Holds one customer address: three levels of zone names, each with a matching code, a separate
 * zoneName, contact fields, and id and customerid. Every member is a plain accessor, so nothing
 * keeps the names, the codes and zoneName consistent with one another. Whoever changes one of them
 * must update the related ones as well.
 */
package cn.zaltavia.mclient.msaleapp.entity;

public class CustomerAddress {
    /**
     * id and customerid are independent values that this class never compares or links.
     */
    private Integer id;
    private Integer customerid;
    /**
     * Names for levels 0 to 2, paired by number with zone0Code to zone2Code below; a name and its
     * code can be set separately and may disagree.
     */
    private String zone0Name;
    private String zone1Name;
    private String zone2Name;
    /**
     * Stored on its own and never built from the three level names, so changing zone1Name leaves
     * zoneName untouched.
     */
    private String zoneName;

    private String zone0Code;
    private String zone1Code;
    private String zone2Code;

    private String contractName;
    private String phone;
    private String postalcode;
    /**
     * Kept as an uninterpreted String; no allowed values are defined or checked here.
     */
    private String weflag;

    public Integer getCustomerid() {
        return customerid;
    }

    public void setCustomerid(Integer customerid) {
        this.customerid = customerid;
    }

    public String getZone0Name() {
        return zone0Name;
    }

    public void setZone0Name(String zone0Name) {
        this.zone0Name = zone0Name;
    }

    public String getZone1Name() {
        return zone1Name;
    }

    public void setZone1Name(String zone1Name) {
        this.zone1Name = zone1Name;
    }

    public String getZone2Name() {
        return zone2Name;
    }

    public void setZone2Name(String zone2Name) {
        this.zone2Name = zone2Name;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZone0Code() {
        return zone0Code;
    }

    public String getZone1Code() {
        return zone1Code;
    }

    public void setZone1Code(String zone1Code) {
        this.zone1Code = zone1Code;
    }

    public String getZone2Code() {
        return zone2Code;
    }

    public void setZone2Code(String zone2Code) {
        this.zone2Code = zone2Code;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getWeflag() {
        return weflag;
    }

    public void setWeflag(String weflag) {
        this.weflag = weflag;
    }

    /**
     * This setter sits apart from getZone0Code, which has no effect on behaviour; it is the only
     * way zone0Code gets set.
     */
    public void setZone0Code(String zone0Code) {
        this.zone0Code = zone0Code;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
