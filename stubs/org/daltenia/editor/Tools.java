// Stand-in for the editor's tools page of one project, not the real one.
package org.daltenia.editor;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.workplace.IWorkpageDispatcher;

public class Tools implements IWorkpageDispatcher {

    ProjectInfo m_projectInfo;

    ClassLoader m_projectClassLoader;

    public Tools(ProjectInfo projectInfo) {
        m_projectInfo = projectInfo;
    }

    /**
     * the class loader over the project's WEB-INF/classes, made once and kept
     */
    public ClassLoader getCurrentProjectClassLoader() {
        if (m_projectClassLoader == null) {
            try {
                URL classes = new File(m_projectInfo.getWebcontentdirectory(), "WEB-INF/classes").toURI().toURL();
                m_projectClassLoader = new URLClassLoader(new URL[] { classes }, Tools.class.getClassLoader());
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return m_projectClassLoader;
    }

    public void reloadProjectClassLoader(Object trigger) {
        m_projectClassLoader = null;
        getCurrentProjectClassLoader();
        m_projectInfo.notifyProjectReload(trigger);
    }

    public void refreshProject() {
        m_projectInfo.notifyProjectReload(this);
    }

    /**
     * The web server is not here: says what would be reloaded.
     */
    public void reloadWebApp() {
        System.out.println("Reload the web application of " + m_projectInfo.getWebcontentdirectory());
    }
}
