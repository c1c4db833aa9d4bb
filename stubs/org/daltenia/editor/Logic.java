// Stand-in for the editor's logic, not the real one.
package org.daltenia.editor;

import org.daltenia.editor.tools.ProjectInfo;

public class Logic {

    public static void triggerSrcUpdateInEclipse(ProjectInfo projectInfo) {
        projectInfo.triggerSrcUpdateInEclipse();
    }
}
