/*
 * Tree node identified by its key and its parent's key, with a lazily created child list and a
 * level that is only stored. Lookups search depth-first from a node, and equality uses the two
 * keys alone.
 */
package com.briradex.base.jar.core.tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreeNode implements Serializable {
    private String key;
    private String parentKey;
    /**
     * Stays null until the first addChild, so readers check it before use.
     */
    private List children;
    private int level;

    public TreeNode(String key, String parentKey) {
        this.key = key;
        this.parentKey = parentKey;
    }

    public TreeNode(String key, String parentKey, int level) {
        this.key = key;
        this.parentKey = parentKey;
        this.level = level;
    }

    /**
     * Pre-order depth-first search returning the first node whose key matches, checking a node
     * before its children in list order; visiting a node with a null key throws.
     */
    private TreeNode findNode(TreeNode root, String key) {
        TreeNode target = null;

        if (root.getKey().equals(key)) {
            target = root;
        } else {
            if (root.hasChildren()) {
                int childCount = root.childCount();
                for (int i = 0; i < childCount; i++) {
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
        // Returns null when no child was added; an index outside the list still throws.
        return (children == null) ? null : (TreeNode) children.get(index);
    }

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

    public void setLevel(int level) {
        this.level = level;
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
        // String.valueOf makes null keys compare as the text "null", so a null key equals a key
        // "null"; children and level are ignored.
        return (o instanceof TreeNode) && String.valueOf(key).equals(String.valueOf(((TreeNode) o).key))
                && String.valueOf(parentKey).equals(String.valueOf(((TreeNode) o).parentKey));
    }

    @Override
    public int hashCode() {
        // Appending a null parentKey also yields "null", so equal nodes share the same hash.
        return new StringBuilder(String.valueOf(this.key)).append(this.parentKey).toString().hashCode();
    }
}
