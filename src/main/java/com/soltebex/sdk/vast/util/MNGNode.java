/*
 * Base class for VAST wrappers that hold a DOM node and need lookups on it that tolerate null.
 * Subclasses call these helpers with their own mNode, or with nodes found through them. A null
 * node or name yields null instead of an exception, so calls can be chained over optional
 * elements.
 */
package com.soltebex.sdk.vast.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class MNGNode {
    protected final Node mNode;

    public MNGNode(Node node) {
        mNode = node;
    }

    protected Node getFirstMatchingChildNode(Node node, String nodeName) {
        return getFirstMatchingChildNode(node, nodeName, null, null);
    }

    /**
     * Returns the first entry of getMatchingChildNodes, or null when the parent is null or nothing
     * matches.
     */
    protected Node getFirstMatchingChildNode(Node node, String nodeName, String attributeName, List<String> attributeValues) {
        Node firstNode = null;
        if (node != null && nodeName != null) {
            List<Node> nodes = getMatchingChildNodes(node, nodeName, attributeName, attributeValues);
            if (nodes != null && !nodes.isEmpty()) {
                firstNode = nodes.get(0);
            }
        }

        return firstNode;
    }

    protected List<Node> getMatchingChildNodes(Node node, String nodeName) {
        return getMatchingChildNodes(node, nodeName, null, null);
    }

    /**
     * Scans only direct children, compares node names exactly and case-sensitively, and keeps
     * document order. It returns null for a null parent or name, but an empty list when the parent
     * has no matching child.
     */
    protected List<Node> getMatchingChildNodes(Node node, String nodeName, String attributeName, List<String> attributeValues) {
        List<Node> nodes = null;
        if (node != null && nodeName != null) {
            nodes = new ArrayList<Node>();
            NodeList nodeList = node.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node childNode = nodeList.item(i);
                if (childNode.getNodeName().equals(nodeName) && nodeMatchesAttributeFilter(childNode, attributeName, attributeValues)) {
                    nodes.add(childNode);
                }
            }
        }
        return nodes;
    }

    /**
     * The filter is off, so every node matches, when either the attribute name or the value list
     * is null. Otherwise the attribute must exist and its value must be one of attributeValues. A
     * node without an attribute map, such as a text node, never matches.
     */
    protected boolean nodeMatchesAttributeFilter(Node node, String attributeName, List<String> attributeValues) {
        boolean matches = true;
        if (attributeName != null && attributeValues != null) {
            NamedNodeMap attrMap = node.getAttributes();
            if (attrMap != null) {
                Node attrNode = attrMap.getNamedItem(attributeName);
                matches = attrNode != null && attributeValues.contains(attrNode.getNodeValue());
            } else {
                matches = false;
            }
        }
        return matches;
    }

    /**
     * Uses only the first child's value, trimmed. Text split across several child nodes is not
     * joined, and a node with no children gives null.
     */
    protected String getNodeValue(Node node) {
        String nodeTextValue = null;
        if (node != null && node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
            nodeTextValue = node.getFirstChild().getNodeValue().trim();
        }
        return nodeTextValue;
    }

    protected Integer getAttributeValueAsInt(Node node, String attributeName) {
        Integer integer = null;
        if (node != null && attributeName != null) {
            try {
                // A missing attribute passes null to parseInt, which throws NumberFormatException,
                // so an absent value and a non-numeric value both end as null.
                integer = Integer.parseInt(getAttributeValue(node, attributeName));
            } catch (NumberFormatException e) {
                // return null
            }
        }
        return integer;
    }

    protected String getAttributeValue(Node node, String attributeName) {
        String value = null;
        if (node != null && attributeName != null) {
            NamedNodeMap attrMap = node.getAttributes();
            Node attrNode = attrMap.getNamedItem(attributeName);
            if (attrNode != null) {
                value = attrNode.getNodeValue();
            }
        }
        return value;
    }
}
