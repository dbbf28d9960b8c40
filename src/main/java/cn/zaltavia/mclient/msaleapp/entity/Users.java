package cn.zaltavia.mclient.msaleapp.entity;

/**
 * The logged-in user; remarks is the session token, setting a Setting as JSON.
 */
public class Users {
    private String name;
    private String remarks;
    private Integer status;
    private String spare;
    private String setting;

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSpare() {
        return spare;
    }

    public String getSetting() {
        return setting;
    }
}
