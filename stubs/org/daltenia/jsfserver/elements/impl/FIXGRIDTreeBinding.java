// Stand-in for the UI server's tree binding, not the real one.
package org.daltenia.jsfserver.elements.impl;

public class FIXGRIDTreeBinding<T extends FIXGRIDTreeItem> {

    FIXGRIDTreeItem m_rootNode = new FIXGRIDTreeItem(null);

    /**
     * the invisible root item
     */
    public FIXGRIDTreeItem getRootNode() {
        return m_rootNode;
    }
}
