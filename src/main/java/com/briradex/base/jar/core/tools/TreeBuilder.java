/*
 * Assembles a flat list of TreeNodes into one tree under an empty-keyed root, linking each node to
 * its parent by key.
 */
package com.briradex.base.jar.core.tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TreeBuilder {
    private TreeBuilder() {
    }

    public static TreeNode createRoot() {
        return new TreeNode("", "");
    }

    public static TreeNode buildTree(List list) {
        int count = list.size();
        Map map = new HashMap(count + 1);
        TreeNode root = TreeBuilder.createRoot();

        map.put(root.getKey(), root);

        // Parents must precede children in the list; a node whose parent key has not been placed
        // is skipped, with its later descendants.
        for (int i = 0; i < count; i++) {
            TreeNode node = (TreeNode) list.get(i);
            TreeNode parent = (TreeNode) map.get(node.getParentKey());

            if (parent != null) {
                parent.addChild(node);
                map.put(node.getKey(), node);
            }
        }

        map.clear();

        return root;
    }
}
