/*
 * Holds a postage template's id, name and type together with its detail rows, every field
 * settable. The detail list setter keeps the caller's list itself rather than a copy, and the list
 * is null until set, so callers should check it before iterating.
 */
package cn.zaltavia.mclient.msaleapp.entity;

import java.util.List;

/**
 * A postage template with its rows.
 */
public class PostageTemplate {
    private Integer id;
    private String name;
    private String type;
    private List<PostageTemplateDetail> postageTemplateDetailList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PostageTemplateDetail> getPostageTemplateDetailList() {
        return postageTemplateDetailList;
    }

    public void setPostageTemplateDetailList(List<PostageTemplateDetail> postageTemplateDetailList) {
        this.postageTemplateDetailList = postageTemplateDetailList;
    }
}
