// Stand-in for the UI server's grid binding, not the real one.
package org.daltenia.jsfserver.elements.impl;

import java.util.ArrayList;
import java.util.List;

public class FIXGRIDListBinding<T> {

    boolean m_multiSelection;

    /**
     * Raw, as the grid holds whatever rows its users add.
     */
    List m_items = new ArrayList();

    List<T> m_selectedItems = new ArrayList<T>();

    public FIXGRIDListBinding() {
        this(false);
    }

    /**
     * @param multiSelection when true, more than one row may be selected
     */
    public FIXGRIDListBinding(boolean multiSelection) {
        m_multiSelection = multiSelection;
    }

    public List getItems() {
        return m_items;
    }

    /**
     * the selected items that are still among the items
     */
    public List<T> getSelectedItems() {
        List<T> result = new ArrayList<T>();
        for (T item : m_selectedItems)
            if (m_items.contains(item))
                result.add(item);
        return result;
    }

    public T getSelectedItem() {
        List<T> selected = getSelectedItems();
        return selected.isEmpty() ? null : selected.get(0);
    }

    /**
     * Selects the row as a user's click does: with single selection it replaces the selection.
     */
    public void selectItem(T item) {
        if (!m_multiSelection)
            m_selectedItems.clear();
        m_selectedItems.add(item);
    }
}
