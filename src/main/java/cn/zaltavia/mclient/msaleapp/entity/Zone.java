/*
 * Holds a region's administrative code and name; only the code can be set, and the name is
 * read-only.
 */
package cn.zaltavia.mclient.msaleapp.entity;

/**
 * A region of the country.
 */
public class Zone {
    private String adminCode;
    private String name;

    public String getAdminCode() {
        return adminCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public String getName() {
        return name;
    }
}
