package com.quadavio.airline;

import java.util.HashMap;
import java.util.Map;

/**
 * Prefix tree of codes: each inserted code keeps its content at the node of its last character.
 */
public class TreeNode<T> {

    private final Map<Character, TreeNode<T>> children = new HashMap<>();
    /**
     * Null means no code ends at this node, so inserting a null value leaves that code unmarked
     * for hasContent.
     */
    private T content;

    /**
     * An empty code stores the value at the root. Inserting the same code again replaces its
     * value.
     */
    public void insert(String code, T value) {
        TreeNode<T> node = this;
        for (char c : code.toCharArray()) {
            TreeNode<T> child = node.children.get(c);
            if (child == null) {
                child = new TreeNode<>();
                node.children.put(c, child);
            }
            node = child;
        }
        node.content = value;
    }

    /** True when exactly this code was inserted. */
    public boolean hasContent(String code) {
        TreeNode<T> node = find(code);
        return node != null && node.content != null;
    }

    /** True when this code was inserted or some inserted code starts with it. */
    public boolean hasContentOrChildren(String code) {
        TreeNode<T> node = find(code);
        // Example: with 0621 inserted, 062 has children, so this is true; 06211 has no node, so it
        // is false.
        return node != null && (node.content != null || !node.children.isEmpty());
    }

    private TreeNode<T> find(String code) {
        TreeNode<T> node = this;
        // Stops at the first missing character. An empty code yields the root itself.
        for (int i = 0; node != null && i < code.length(); i++) {
            node = node.children.get(code.charAt(i));
        }
        return node;
    }
}
