// Stand-in for the UI server's session access, not the real one.
package org.daltenia.jsfserver.util;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

public class HttpSessionAccess {

    /**
     * session attribute that the layout editor sets while it shows a preview
     */
    public static final String LAYOUT_EDITOR_PREVIEW = "layoutEditorPreview";

    public static HttpSession getCurrentHttpSession() {
        return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
    }

    public static boolean checkIfInLayoutEditorPreview() {
        if (FacesContext.getCurrentInstance() == null)
            return false;
        return getCurrentHttpSession().getAttribute(LAYOUT_EDITOR_PREVIEW) != null;
    }
}
