// Stand-in for the UI server's grid row, not the real one.
package org.daltenia.jsfserver.elements.impl;

public class FIXGRIDItem {

    /**
     * Counts the changes of a row, so that the grid knows to send it again.
     */
    public static class ChangeIndex {

        int m_changes = 0;

        public void indicateChange() {
            m_changes++;
        }

        public int getChanges() {
            return m_changes;
        }
    }

    ChangeIndex m_changeIndex = new ChangeIndex();

    public ChangeIndex getChangeIndex() {
        return m_changeIndex;
    }
}
