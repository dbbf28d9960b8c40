/*
 * Plain bean for one customer row of the letter-indexed list. Every field starts as null and is
 * filled through its setter.
 */
package cn.zaltavia.mclient.msaleapp.cusView;

import java.math.BigDecimal;

/**
 * A row of the A-Z customer list.
 */
public class ContactsSortEntity {
    private Integer uid;
    private String name;
    private BigDecimal account;
    /**
     * Ordering key of the list, compared as a plain string, so "#" (code 0x23) sorts before "A"
     * (0x41); it must be non-null before sorting.
     */
    private String sortLetters;
    private String from;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getAccount() {
        return account;
    }

    public void setAccount(BigDecimal account) {
        this.account = account;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
