/*
 * Holds one numbered row of a postage template: a start threshold and freight, a step threshold
 * and freight, and a list of Zone objects. It only stores these values, and no freight amount is
 * computed here.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.math.BigDecimal;
import java.util.List;

public class PostageTemplateDetail {
    private Integer postageTId;
    private Integer sequence;
    /**
     * All four amounts are BigDecimal and are kept at whatever scale and sign they are given; this
     * class neither checks nor combines them.
     */
    private BigDecimal thresholdStart;
    private BigDecimal freightStart;
    private BigDecimal thresholdStep;
    private BigDecimal freightStep;

    private List<Zone> zoneList;

    /**
     * Returns the stored list itself, which is null until setZoneList is called.
     */
    public List<Zone> getZoneList() {
        return zoneList;
    }

    public void setZoneList(List<Zone> zoneList) {
        this.zoneList = zoneList;
    }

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

    public BigDecimal getThresholdStart() {
        return thresholdStart;
    }

    public void setThresholdStart(BigDecimal thresholdStart) {
        this.thresholdStart = thresholdStart;
    }

    public BigDecimal getFreightStart() {
        return freightStart;
    }

    public void setFreightStart(BigDecimal freightStart) {
        this.freightStart = freightStart;
    }

    public BigDecimal getThresholdStep() {
        return thresholdStep;
    }

    public void setThresholdStep(BigDecimal thresholdStep) {
        this.thresholdStep = thresholdStep;
    }

    public BigDecimal getFreightStep() {
        return freightStep;
    }

    public void setFreightStep(BigDecimal freightStep) {
        this.freightStep = freightStep;
    }
}
