// Stand-in for the editor's project settings, not the real one.
package org.daltenia.editor.tools;

import java.util.ArrayList;
import java.util.List;

public class ProjectInfo {

    public interface IProjectReloadListener {

        public void reactOnReload(ProjectInfo projectInfo, Object trigger);
    }

    String m_javasourcedirectory;

    String m_webcontentdirectory;

    boolean m_supportsHotDeploy;

    List<IProjectReloadListener> m_projectReloadListeners = new ArrayList<IProjectReloadListener>();

    public ProjectInfo(String javasourcedirectory, String webcontentdirectory, boolean supportsHotDeploy) {
        m_javasourcedirectory = javasourcedirectory;
        m_webcontentdirectory = webcontentdirectory;
        m_supportsHotDeploy = supportsHotDeploy;
    }

    public String getJavasourcedirectory() {
        return m_javasourcedirectory;
    }

    public String getWebcontentdirectory() {
        return m_webcontentdirectory;
    }

    public boolean getSupportsHotDeploy() {
        return m_supportsHotDeploy;
    }

    public void addProjectReloadListener(IProjectReloadListener listener) {
        m_projectReloadListeners.add(listener);
    }

    public void removeProjectReloadListener(IProjectReloadListener listener) {
        m_projectReloadListeners.remove(listener);
    }

    /**
     * Tells every listener of a reload; a listener may register again while it is told.
     */
    public void notifyProjectReload(Object trigger) {
        for (IProjectReloadListener listener : new ArrayList<IProjectReloadListener>(m_projectReloadListeners))
            listener.reactOnReload(this, trigger);
    }

    /**
     * Eclipse is not here: names the source folder to refresh.
     */
    public void triggerSrcUpdateInEclipse() {
        System.out.println("Refresh the source folder " + m_javasourcedirectory);
    }
}
