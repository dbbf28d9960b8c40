package cn.zaltavia.mclient.msaleapp.entity;

/**
 * A configuration value (points ratio).
 */
public class ConstantConfiguration {
    private String value;

    public String getValue() {
        return value;
    }
}
