/*
 * Pairs a postageTId and a sequence with a single zoneCode string, using plain accessors.
 * PostageTemplateDetail has fields with the same two names, but nothing here links the two
 * classes.
 */
package cn.zaltavia.mclient.msaleapp.entity;

public class PostageTemplateDetailZone {
    private Integer postageTId;
    private Integer sequence;
    private String zoneCode;

    public Integer getPostageTId() {
        return postageTId;
    }

    public void setPostageTId(Integer postageTId) {
        this.postageTId = postageTId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }
}
