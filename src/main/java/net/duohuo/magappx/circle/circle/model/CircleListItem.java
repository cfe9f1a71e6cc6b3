package net.duohuo.magappx.circle.circle.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A tab of the circle home: a category of circles.
 */
public class CircleListItem {

    @JSONField(name = "cat_id")
    private String catId;

    private String name;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
