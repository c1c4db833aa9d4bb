// Stand-in for the editor's tool contract, not the real one.
package org.daltenia.editor.tools;

public interface IToolUI {

    /**
     * called by the editor when the tool is opened for a project
     */
    public void prepare(ProjectInfo projectInfo);
}
