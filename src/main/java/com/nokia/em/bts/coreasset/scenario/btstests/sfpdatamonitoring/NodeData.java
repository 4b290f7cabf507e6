/*
 * Wraps one DOM Node of SFP data so listeners receive it as a typed value; the node is stored as
 * given and is not copied.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import org.w3c.dom.Node;

/**
 * SFP data received from the BTS, as an XML node.
 */
public class NodeData {

    private final Node node;

    public NodeData(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
