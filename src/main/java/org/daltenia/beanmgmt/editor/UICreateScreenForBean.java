/*
 * Lets a user browse the Java sources of the chosen project as a tree, pick a bean class, list its
 * public methods and generate a managed bean class plus a JSP page, either for the whole bean or
 * for one method. prepare(ProjectInfo) sets the project, registers this object for project reloads
 * and builds the tree from the Java source directory. Until then, the actions that check for a
 * project stop with a status bar error. Executing a file row calls selectBeanItem, which loads the
 * class through the project class loader and fills the method list. The generate actions then read
 * the selected bean and method from that shared state. onInjectProject copies template files into
 * the project and adds jar entries to its .classpath.
 */
package org.daltenia.beanmgmt.editor;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.editor.Logic;
import org.daltenia.editor.Tools;
import org.daltenia.editor.tools.IToolUI;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.log.CLog;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedBean;

/**
 * Tool UI
 */
public class UICreateScreenForBean extends WorkpageDispatchedBean implements IToolUI, ProjectInfo.IProjectReloadListener {

    /**
     * Stays null until prepare runs, including in layout editor preview, so each action that needs
     * a project checks it first.
     */
    ProjectInfo m_projectInfo;

    /**
     * Root of the bean tree; paths below it become package prefixes for class names.
     */
    String m_sourceDirectory;

    /**
     * Tree row for a directory or a .java file under the source directory; the class name is null
     * for directories and the fully qualified dotted name for files.
     */
    public class BeanItem extends FIXGRIDTreeItem {

        File i_file;

        String i_beanClassName;

        public BeanItem(FIXGRIDTreeItem parent, File file, String beanClassName) {
            super(parent);
            i_beanClassName = beanClassName;
            i_file = file;
            setText(i_file.getName());
            if (i_file.isDirectory())
                setImage("/editor/images/icons/folder.png");
            else
                setImage("/editor/images/icons/cup.png");
        }

        /**
         * Files select the bean; directories flip between opened and closed, and any other status
         * is left as it is.
         */
        public void onRowExecute() {
            if (i_file.isFile())
                selectBeanItem(this);
            else {
                if (getStatusInt() == STATUS_CLOSED)
                    setStatus(STATUS_OPENED);
                else if (getStatusInt() == STATUS_OPENED)
                    setStatus(STATUS_CLOSED);
            }
        }

        public String getBeanClassName() {
            return i_beanClassName;
        }
    }

    /**
     * List row wrapping one reflected method that selectBeanItem accepted.
     */
    public class MethodItem extends FIXGRIDItem {
        Method i_method;

        public MethodItem(Method method) {
            i_method = method;
        }

        public Method getMethod() {
            return i_method;
        }

    }

    FIXGRIDTreeBinding<BeanItem> m_beanItems = new FIXGRIDTreeBinding<BeanItem>();

    FIXGRIDListBinding<MethodItem> m_methodItems = new FIXGRIDListBinding<MethodItem>();

    /**
     * Last bean chosen in the tree; the generate actions, the visibility check and onReloadServer
     * all read it.
     */
    BeanItem m_selBeanItem;

    public UICreateScreenForBean(IWorkpageDispatcher dispatcher) {
        super(dispatcher);
        // In layout editor preview no project exists, so the tree is filled from a fixed directory
        // instead.
        if (HttpSessionAccess.checkIfInLayoutEditorPreview())
            preparePreview();
    }

    public FIXGRIDTreeBinding<BeanItem> getBeanItems() {
        return m_beanItems;
    }

    public FIXGRIDListBinding<MethodItem> getMethodItems() {
        return m_methodItems;
    }

    public BeanItem getSelBeanItem() {
        return m_selBeanItem;
    }

    public void prepare(ProjectInfo projectInfo) {
        // Detaches from the previous project so its reloads no longer rebuild this tree.
        if (m_projectInfo != null)
            m_projectInfo.removeProjectReloadListener(this);
        m_projectInfo = projectInfo;
        m_sourceDirectory = m_projectInfo.getJavasourcedirectory();
        // loadBeanTree only appends rows, so the old tree must be cleared first or rows would be
        // duplicated.
        m_beanItems.getRootNode().removeAllChildNodes();
        m_projectInfo.addProjectReloadListener(this);
        // An empty prefix makes top-level directories the first package segment.
        loadBeanTree(m_sourceDirectory, m_beanItems.getRootNode(), "");
    }

    public void preparePreview() {
        m_sourceDirectory = "C:/user_dev/eclipse/workspace/daltenia_editor/src";
        m_beanItems.getRootNode().removeAllChildNodes();
        loadBeanTree(m_sourceDirectory, m_beanItems.getRootNode(), "");
    }

    public boolean getSupportsHotDeploy() {
        return m_projectInfo.getSupportsHotDeploy();
    }

    // ...............................................................
    // ACTIONS
    // ...............................................................

    /**
     * Reload server
     */
    public void onReloadServer(ActionEvent ae) {
        if (m_projectInfo == null) {
            Statusbar.outputError("Please select project first.");
            return;
        }
        ((Tools) getOwningDispatcher()).reloadWebApp();
        ((Tools) getOwningDispatcher()).refreshProject();
        // Selects the same bean again so its method list is read after the reload.
        if (m_selBeanItem != null)
            selectBeanItem(m_selBeanItem);
    }

    /**
     * Create ui for selected operation
     */
    public void onCreateScreenForOperation(ActionEvent ae) {
        if (m_projectInfo == null) {
            Statusbar.outputError("Please select project first.");
            return;
        }
        try {
            // Method rows are only added by selectBeanItem after it has set m_selBeanItem, so a
            // selected method means a bean field is present.
            MethodItem mi = m_methodItems.getSelectedItem();
            if (mi == null) {
                Statusbar.outputError("Please select operation before starting this function.");
                return;
            }

            // take namings from source bean class (NOT LOADED BY CLASS LOADER)
            String uiClassName = getClassNameWithoutPackage(m_selBeanItem.getBeanClassName());
            // Example: bean "a.b.Foo" and method "save" give "UIOP_Foo_save", written as
            // managedbeans/UIOP_Foo_save.java and UIOP_Foo_save.jsp, with JSP expressions prefixed
            // "d.UIOP_Foo_save.".
            uiClassName = "UIOP_" + uiClassName + "_" + mi.getMethod().getName();
            String javaSource = JavaGenerator.generateJavaForOperation("managedbeans", uiClassName, m_selBeanItem.getBeanClassName(),
                    mi.getMethod());
            String jsp = JSPGenerator.generateJSPForOperation("d." + uiClassName + ".", mi.getMethod());

            FileManager.writeUTF8File(m_projectInfo.getJavasourcedirectory() + "/managedbeans/" + uiClassName + ".java", javaSource, true);
            FileManager.writeUTF8File(m_projectInfo.getWebcontentdirectory() + "/" + uiClassName + ".jsp", jsp, true);

            // let eclipse refresh
            m_projectInfo.triggerSrcUpdateInEclipse();

            // signalize that all is done
            Statusbar.outputSuccess("Generation was executed.");

        } catch (Throwable t) {
            // Any failure only reaches the status bar; a Java file written before the failure
            // remains on disk.
            Statusbar.outputError(t.toString());
        }
    }

    /**
     * Create ui generation files
     */
    public void onCreateScreenForBean(ActionEvent ae) {
        if (m_projectInfo == null) {
            Statusbar.outputError("Please select project first.");
            return;
        }
        try {
            if (m_selBeanItem == null) {
                Statusbar.outputError("Please select bean before starting this function");
                return;
            }

            // take namings from source bean class (NOT LOADED BY CLASS LOADER)
            String uiClassName = getClassNameWithoutPackage(m_selBeanItem.getBeanClassName());
            // Example: bean "a.b.Foo" becomes "UIBEAN_Foo".
            uiClassName = "UIBEAN_" + uiClassName;
            String javaSource = JavaGenerator.generateJavaForBean("managedbeans", uiClassName, m_selBeanItem.getBeanClassName());

            ClassLoader projectClassLoader = ((Tools) getOwningDispatcher()).getCurrentProjectClassLoader();
            // The bean belongs to the project rather than the editor, so it is loaded through the
            // project class loader; passing false loads it without running its static
            // initializers.
            Class beanClass = Class.forName(m_selBeanItem.getBeanClassName(), false, projectClassLoader);

            // Only the JSP generator needs the loaded class; the Java generator works from the
            // class name alone.
            String jsp = JSPGenerator.generateJSPForBean("d." + uiClassName + ".", beanClass);

            FileManager.writeUTF8File(m_projectInfo.getJavasourcedirectory() + "/managedbeans/" + uiClassName + ".java", javaSource, true);
            FileManager.writeUTF8File(m_projectInfo.getWebcontentdirectory() + "/" + uiClassName + ".jsp", jsp, true);

            // let eclipse refresh
            Logic.triggerSrcUpdateInEclipse(m_projectInfo);

            // signalize that all is done
            Statusbar.outputSuccess("Generation was executed!");

        } catch (Throwable t) {
            Statusbar.outputError(t.toString());
        }
    }

    /**
     * Inject project
     */
    public void onInjectProject(ActionEvent event) {
        if (m_projectInfo == null) {
            Statusbar.outputError("Please select project first.");
            return;
        }

        try {
            String sourceDir = HttpSessionAccess.getCurrentHttpSession().getServletContext().getRealPath("/tools/ccbean/projectinjection/");
            // Target is the directory above the web content directory.
            String toDir = m_projectInfo.getWebcontentdirectory() + "/../";
            FileManager.copyDirectory(sourceDir, toDir, new String[] {}, true);

            // copy applicationcontext template if it is not there yet
            if (FileManager.checkIfFileExists(toDir + "src/applicationContext.xml") == false) {
                byte[] bs = FileManager.readFile(toDir + "src/applicationContext.xml_template", true);
                FileManager.writeFile(toDir + "src/applicationContext.xml", bs, true);
            }

            // Classpath errors are handled separately: they log a warning, show an alert and
            // return, skipping the success message and the Eclipse refresh, while the copied files
            // stay in place.
            try {
                // update the project classpath
                List<String> jarList = new ArrayList<String>();
                jarList.add("<classpathentry kind=\"lib\" path=\"webcontent/WEB-INF/lib/spring.jar\"/>");
                jarList.add("<classpathentry kind=\"lib\" path=\"webcontent/WEB-INF/lib/eclnttoolccbean.jar\"/>");
                String projectFileName = m_projectInfo.getJavasourcedirectory() + "/../.classpath";
                String projectFileContent = FileManager.readUTF8File(projectFileName, true);
                for (String jarPath : jarList) {
                    // Entries already present are skipped, so running the injection again adds no
                    // duplicates.
                    if (projectFileContent.contains(jarPath) == false) {
                        int index = projectFileContent.indexOf("<classpath>");
                        // Inserts the entry right after the opening "<classpath>" tag, e.g.
                        // "<classpath><a/>" becomes "<classpath>\n  <entry/><a/>"; since each
                        // insert goes to the same spot, the second jar ends up above the first.
                        projectFileContent = projectFileContent.substring(0, index + "<classpath>".length()) + "\n  " + jarPath
                                + projectFileContent.substring(index + "<classpath>".length());
                    }
                }
                FileManager.writeUTF8File(projectFileName, projectFileContent, true);
            } catch (Throwable t) {
                CLog.L.log(CLog.LL_WAR, "Problem occurred when updating the eclipse project classpath", t);
                Statusbar.outputAlert("Problem occurred when updating the eclipse project classpath: " + t.toString());
                return;
            }

            Statusbar.outputSuccess("Project was successfully injected.");
            m_projectInfo.triggerSrcUpdateInEclipse();

        } catch (Throwable t) {
            // Failures in copying or in the template step land here and are reported as an alert.
            CLog.L.log(CLog.LL_ERR, "Problem during project injection", t);
            Statusbar.outputAlert("Problem: " + t.toString());
        }

    }

    /**
     * Reload project classloader
     */
    public void onRefresh(ActionEvent event) {
        ((Tools) getOwningDispatcher()).reloadProjectClassLoader(this);
    }

    // ...............................................................
    // PRIVATE SUPPORT FUNCTIONS
    // ...............................................................

    public void setScreenForBeanVisible(boolean visible) {
    }

    /**
     * Example: no bean, a directory row (null name) or a name such as "a.FooStub" gives false;
     * "a.Foo" gives true.
     */
    public boolean getScreenForBeanVisible() {
        if (m_selBeanItem == null)
            return false;
        if (m_selBeanItem.getBeanClassName() == null)
            return false;
        if (m_selBeanItem.getBeanClassName().contains("Stub"))
            return false;

        return true;
    }

    private void selectBeanItem(BeanItem beanItem) {
        // Cleared before loading, so a failed load leaves an empty list rather than the previous
        // bean's methods.
        m_methodItems.getItems().clear();

        try {
            // initialize selected bean
            m_selBeanItem = beanItem;

            // get known methods from class file
            ClassLoader projectClassLoader = ((Tools) getOwningDispatcher()).getCurrentProjectClassLoader();
            Class beanClass = Class.forName(m_selBeanItem.getBeanClassName(), false, projectClassLoader);

            // Only methods declared by the class itself are listed, not inherited ones.
            Method[] methods = beanClass.getDeclaredMethods();
            // Names in s_excludedMethodNames are dropped so generated helper methods are not
            // offered as operations; so are non-public and synthetic methods, which a generated
            // screen cannot call.
            for (Method method : methods)
                if (s_excludedMethodNames.contains(method.getName()) == false && Modifier.isPublic(method.getModifiers()) && method.isSynthetic() == false)
                    m_methodItems.getItems().add(new MethodItem(method));

        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Error when laoding selected bean", t);
            Statusbar.outputError("Error when loading selected bean: " + t.toString());
        }

    }

    /**
     * Recursively adds directories first, then .java files, to root; each directory level appends
     * its name and a dot to beanPrefix.
     */
    private void loadBeanTree(String directoryName, FIXGRIDTreeItem root, String beanPrefix) {
        // load folders
        List<File> dirs = FileManager.getDirectoriesOfDirectory(directoryName);
        for (File file : dirs) {
            // Directories whose names start with a dot are skipped together with everything below
            // them.
            if (file.getName().startsWith("."))
                continue;
            BeanItem beanItem = new BeanItem(root, file, null);
            // Directories start closed; onRowExecute opens them.
            beanItem.setStatus(FIXGRIDTreeItem.STATUS_CLOSED);
            loadBeanTree(file.getAbsolutePath(), beanItem, beanPrefix + file.getName() + ".");
        }

        // load files
        List<File> files = FileManager.getFilesOfDirectory(directoryName);
        for (File file : files) {
            // Only Java sources are beans; other files, such as properties, are left out.
            if (file.getName().endsWith(".java") == false)
                continue;
            String beanClassName = beanPrefix + file.getName();
            // Strips the last five characters, the length of ".java". Example: prefix "a.b." plus
            // "Foo.java" gives "a.b.Foo".
            beanClassName = beanClassName.substring(0, beanClassName.length() - 5);
            BeanItem beanItem = new BeanItem(root, file, beanClassName);
            // File rows are leaves, so onRowExecute selects them instead of toggling.
            beanItem.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
        }
    }

    private String getClassNameWithoutPackage(String className) {
        String result = className;
        // Example: "a.b.Foo" gives "Foo"; a name without a dot is returned unchanged.
        int index = result.lastIndexOf('.');
        if (index >= 0)
            result = result.substring(index + 1);
        return result;
    }

    // filter for methods
    static Set<String> s_excludedMethodNames = new HashSet<String>();
    static {
        // Matching is by exact name only, so a public method with one of these names is hidden in
        // every bean, whatever class declares it.
        s_excludedMethodNames.add("fromOM");
        s_excludedMethodNames.add("toOM");
        s_excludedMethodNames.add("getUniqueSuffix");
        s_excludedMethodNames.add("populateAxisService");
        s_excludedMethodNames.add("optimizeContent");
        s_excludedMethodNames.add("toEnvelope");
        s_excludedMethodNames.add("getEnvelopeNamespaces");
        s_excludedMethodNames.add("populateFaults");
    }

    @Override
    public void reactOnReload(ProjectInfo projectInfo, Object trigger) {
        // Reloads whose trigger is this object are ignored; onRefresh passes this object to
        // reloadProjectClassLoader. Any other reload rebuilds the tree through prepare with the
        // same project, which removes and re-adds this listener.
        if (trigger != this)
            prepare(m_projectInfo);
    }

}
