package com.briradex.base.jar.core.tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreeNode implements Serializable {
    private String key;
    private String parentKey;
    private List children;
    private int level;

    /**
     * level stays 0 with this constructor.
     */
    public TreeNode(String k, String p) {
        key = k;
        parentKey = p;
    }

    public TreeNode(String k, String p, int lv) {
        key = k;
        parentKey = p;
        level = lv;
    }

    /**
     * Depth-first, parent before children; the first match wins when keys repeat.
     */
    private TreeNode findNode(TreeNode root, String key) {
        TreeNode target = null;

        if (root.getKey().equals(key)) {
            target = root;
        } else {
            if (root.hasChildren()) {
                int c = root.childCount();
                for (int i = 0; i < c; i++) {
                    TreeNode node = root.getChild(i);
                    target = findNode(node, key);
                    if (target != null) {
                        break;
                    }
                }
            }
        }

        return target;
    }

    public TreeNode getChild(int index) {
        // Null when no child was ever added; otherwise an out-of-range index throws from List.get.
        return (children == null) ? null : (TreeNode) children.get(index);
    }

    /**
     * The list is created on first add, so childless nodes hold no list.
     */
    private List getOrCreateChildren() {
        if (children == null) {
            children = new ArrayList();
        }

        return children;
    }

    public TreeNode findByKey(String key) {
        return findNode(this, key);
    }

    public String getKey() {
        return key;
    }

    public void addChild(TreeNode node) {
        getOrCreateChildren().add(node);
    }

    public String getParentKey() {
        return parentKey;
    }

    public void setLevel(int lv) {
        level = lv;
    }

    public int childCount() {
        return (children == null) ? 0 : children.size();
    }

    public boolean hasChildren() {
        return childCount() > 0;
    }

    public boolean isLeaf() {
        return !hasChildren();
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof TreeNode) && String.valueOf(key).equals(String.valueOf(((TreeNode) o).key))
                && String.valueOf(parentKey).equals(String.valueOf(((TreeNode) o).parentKey));
    }

    @Override
    public int hashCode() {
        String key = this.key;
        String parentKey = this.parentKey;

        // key and parentKey are concatenated, with null as "null", so ("ab","c") and ("a","bc")
        // share a hash.
        return new StringBuilder(String.valueOf(key)).append(parentKey).toString().hashCode();
    }
}
