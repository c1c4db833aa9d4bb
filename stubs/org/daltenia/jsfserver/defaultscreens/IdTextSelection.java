// Stand-in for the UI server's id/text selection popup, not the real one: the popup that is open
// is kept, so that the host can read its lines and pick one.
package org.daltenia.jsfserver.defaultscreens;

import java.util.ArrayList;
import java.util.List;

public class IdTextSelection {

    static IdTextSelection s_openInstance;

    List<String[]> m_lines = new ArrayList<String[]>();

    ISetId m_callBack;

    /**
     * opens a new popup
     */
    public static IdTextSelection createInstance() {
        s_openInstance = new IdTextSelection();
        return s_openInstance;
    }

    public static IdTextSelection getOpenInstance() {
        return s_openInstance;
    }

    public void addLine(String id, String text) {
        m_lines.add(new String[] { id, text });
    }

    /**
     * the lines as {id, text}
     */
    public List<String[]> getLines() {
        return m_lines;
    }

    public void setCallBack(ISetId callBack) {
        m_callBack = callBack;
    }

    /**
     * picks the line as the user does, which closes the popup
     */
    public void pickLine(int index) {
        s_openInstance = null;
        m_callBack.setId(m_lines.get(index)[0]);
    }
}
