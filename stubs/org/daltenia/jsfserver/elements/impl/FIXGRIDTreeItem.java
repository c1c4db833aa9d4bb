// Stand-in for the UI server's tree row, not the real one.
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.List;

public class FIXGRIDTreeItem extends FIXGRIDItem {

    public static final int STATUS_OPENED = 0;

    public static final int STATUS_CLOSED = 1;

    public static final int STATUS_ENDNODE = 2;

    List<FIXGRIDTreeItem> m_childNodes = new ArrayList<FIXGRIDTreeItem>();

    String m_text;

    String m_image;

    int m_status = STATUS_ENDNODE;

    /**
     * @param parent the item the new one is added under; null for a root
     */
    public FIXGRIDTreeItem(FIXGRIDTreeItem parent) {
        if (parent != null)
            parent.m_childNodes.add(this);
    }

    public List<FIXGRIDTreeItem> getChildNodes() {
        return m_childNodes;
    }

    public void removeAllChildNodes() {
        m_childNodes.clear();
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public void setImage(String image) {
        m_image = image;
    }

    public int getStatusInt() {
        return m_status;
    }

    public void setStatus(int status) {
        m_status = status;
    }

    /**
     * called by the grid when the user double clicks the row
     */
    public void onRowExecute() {
    }
}
