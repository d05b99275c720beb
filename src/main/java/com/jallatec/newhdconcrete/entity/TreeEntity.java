/*
 * Holds one node of an organisation tree parsed by fastjson: an id, a parent id, display text,
 * depth and a child list that nests further nodes. Check and disabled travel with the JSON.
 * Expanded and visibility are excluded from both serialisation and parsing, so they always start
 * true on a parsed node and are never sent back. Children default to an empty list, so a leaf can
 * be walked without a null check unless setChildren is given null.
 */
package com.jallatec.newhdconcrete.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织树节点 (data of groupinfo/loadAllChildGroupTree). expanded and visibility are
 * the tree view's state: every node starts expanded and shown.
 */
public class TreeEntity {
    private String id;
    private String pid;  // 父节点id
    private String text;  // 名称
    private int level;  // 层级
    /**
     * Starts empty rather than null; setChildren swaps the list object itself, so code still
     * holding the old list no longer sees this node's children.
     */
    private List<TreeEntity> children = new ArrayList<>();
    private boolean check;
    private boolean disabled;
    /**
     * Excluded from JSON both ways, so any value in the input is ignored and the field keeps its
     * initializer.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean expanded = true;  // true-展开
    @JSONField(serialize = false, deserialize = false)
    private boolean visibility = true;  // 是否显示

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<TreeEntity> getChildren() {
        return children;
    }

    public void setChildren(List<TreeEntity> children) {
        this.children = children;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }
}
