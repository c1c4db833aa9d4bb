/*
 * Drives the screen generator tool against a throwaway project built fresh for each test. Setup
 * writes and compiles one source file, shop.Person, adds a hidden .svn folder and an empty
 * .classpath, and then calls prepare. Tests act as the user would, through row executes and the
 * on... handlers, and check the tree, the method list, the printed status text, and the files the
 * tool writes. Status is read by capturing System.out, and each generated page bean is compiled
 * again to prove that it builds.
 */
package org.daltenia.beanmgmt.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.tools.ToolProvider;

import org.daltenia.beanmgmt.example.FacesRequest;
import org.daltenia.beanmgmt.example.ScreenGeneratorExample;
import org.daltenia.editor.Tools;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UICreateScreenForBeanTest {

    /**
     * Person is chosen to cover each generator path: scalar String and int properties, a list of
     * the nested Phone bean, a self-referencing partner, an operation find that takes a Query
     * bean, and toOM, which the method list must leave out.
     */
    static final String PERSON = "package shop;\n"
            + "public class Person {\n"
            + "    public static class Phone { String m_number; public String getNumber() { return m_number; } public void setNumber(String v) { m_number = v; } }\n"
            + "    public static class Query { String m_name; public String getName() { return m_name; } public void setName(String v) { m_name = v; } }\n"
            + "    String m_name; int m_age; java.util.List<Phone> m_phones;\n"
            + "    public String getName() { return m_name; } public void setName(String v) { m_name = v; }\n"
            + "    public int getAge() { return m_age; } public void setAge(int v) { m_age = v; }\n"
            + "    public java.util.List<Phone> getPhones() { return m_phones; } public void setPhones(java.util.List<Phone> v) { m_phones = v; }\n"
            + "    Person m_partner; public Person getPartner() { return m_partner; } public void setPartner(Person v) { m_partner = v; }\n"
            + "    public Person find(Query query) { return this; }\n"
            + "    public String toOM() { return null; }\n"
            + "}\n";

    /**
     * JUnit gives each test a new empty folder, so files written by one test never reach another.
     */
    @TempDir
    File m_project;

    ProjectInfo m_projectInfo;

    Tools m_tools;

    UICreateScreenForBean m_tool;

    @BeforeEach
    void openToolForProject() throws IOException {
        FacesRequest.start(new File("src/main/webapp"), Locale.ENGLISH);
        File source = new File(m_project, "src/shop/Person.java");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), PERSON.getBytes(StandardCharsets.UTF_8));
        // This folder sits beside shop, and the tree test expects the root to show only shop, so
        // it checks that hidden folders are skipped.
        new File(m_project, "src/.svn").mkdirs();
        // Compiling must come before prepare, because the tool builds its tree and method list
        // from the classes under webcontent/WEB-INF/classes.
        compile(source);
        // Starting from an empty classpath lets the inject test count exactly the jar entries that
        // the tool adds.
        Files.write(new File(m_project, ".classpath").toPath(), "<classpath>\n</classpath>\n".getBytes(StandardCharsets.UTF_8));
        m_projectInfo = new ProjectInfo(new File(m_project, "src").getPath(), new File(m_project, "webcontent").getPath(), false);
        m_tools = new Tools(m_projectInfo);
        m_tool = new UICreateScreenForBean(m_tools);
        m_tool.prepare(m_projectInfo);
    }

    /**
     * compiles into the project's classes, against them and the class path of the tests
     */
    void compile(File source) {
        File classes = new File(m_project, "webcontent/WEB-INF/classes");
        classes.mkdirs();
        // The system compiler returns 0 only on success. The test class path is included so that
        // generated page beans compile against the framework classes, and the classes folder is
        // included so they resolve shop.Person.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), "-cp",
                System.getProperty("java.class.path") + File.pathSeparator + classes.getPath(), source.getPath()));
    }

    FIXGRIDTreeItem child(FIXGRIDTreeItem parent, int index) {
        return parent.getChildNodes().get(index);
    }

    UICreateScreenForBean.BeanItem person() {
        // Follows root, then the shop folder, then its first child, which is the only class
        // written, shop.Person.
        return (UICreateScreenForBean.BeanItem) child(child(m_tool.getBeanItems().getRootNode(), 0), 0);
    }

    List<String> methodNames() {
        List<String> result = new ArrayList<String>();
        for (Object item : m_tool.getMethodItems().getItems())
            result.add(((UICreateScreenForBean.MethodItem) item).getMethod().getName());
        return result;
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(m_project, path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The tool reports status by printing to System.out, so the action runs with System.out
     * redirected to a buffer. The finally block puts the real stream back even when the action
     * throws, so later output is not swallowed.
     */
    static String statusOf(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void treeShowsTheSourceFolderWithoutHiddenFolders() {
        FIXGRIDTreeItem root = m_tool.getBeanItems().getRootNode();
        assertEquals(1, root.getChildNodes().size());
        UICreateScreenForBean.BeanItem shop = (UICreateScreenForBean.BeanItem) child(root, 0);
        assertEquals("shop", shop.getText());
        assertNull(shop.getBeanClassName());
        assertEquals("shop.Person", person().getBeanClassName());
        // Class items are end nodes, while folder items start closed and toggle between opened and
        // closed on each row execute.
        assertEquals(FIXGRIDTreeItem.STATUS_ENDNODE, person().getStatusInt());
        assertEquals(FIXGRIDTreeItem.STATUS_CLOSED, shop.getStatusInt());
        shop.onRowExecute();
        assertEquals(FIXGRIDTreeItem.STATUS_OPENED, shop.getStatusInt());
        shop.onRowExecute();
        assertEquals(FIXGRIDTreeItem.STATUS_CLOSED, shop.getStatusInt());
        // Opening a folder selects no bean, so the method list stays empty.
        assertTrue(m_tool.getMethodItems().getItems().isEmpty());
    }

    @Test
    void rowExecuteOnABeanListsItsDeclaredMethods() {
        person().onRowExecute();
        assertSame(person(), m_tool.getSelBeanItem());
        List<String> names = methodNames();
        // Only methods declared by Person are listed: inherited ones such as hashCode are absent,
        // and toOM is filtered out as well.
        assertTrue(names.containsAll(Arrays.asList("find", "getName", "setAge", "getPhones")));
        assertFalse(names.contains("toOM"));
        assertFalse(names.contains("hashCode"));
    }

    @Test
    void screenForBeanWritesACompilingPageBeanAndAPage() throws IOException {
        person().onRowExecute();
        // The two generators end their success message differently, "!" here and "." for
        // operations, so each check matches its own text exactly.
        assertTrue(statusOf(() -> m_tool.onCreateScreenForBean(null)).contains("Generation was executed!"));
        // Compiling the generated page bean into the project's classes fails the test through the
        // assertion inside compile if the generated Java does not build.
        compile(new File(m_project, "src/managedbeans/UIBEAN_Person.java"));
        String jsp = read("webcontent/UIBEAN_Person.jsp");
        assertTrue(jsp.contains("<t:label id='g_"));
        assertTrue(jsp.contains("reference='expression:#{d.UIBEAN_Person.bean.name}'"));
        assertTrue(jsp.contains("<t:formattedfield") && jsp.contains("#{d.UIBEAN_Person.bean.age}"));
        assertTrue(jsp.contains("objectbinding='#{d.UIBEAN_Person.bean.phones}'"));
        assertTrue(jsp.contains("reference='expression:.{number}'"));
        assertFalse(jsp.contains("@@"));
    }

    @Test
    void screenForOperationWritesACompilingPageBeanAndAPage() throws IOException {
        person().onRowExecute();
        // Selects find the way a click on its row would, which screen-for-operation needs, as the
        // last test shows.
        ScreenGeneratorExample.selectMethod(m_tool, "find");
        assertTrue(statusOf(() -> m_tool.onCreateScreenForOperation(null)).contains("Generation was executed."));
        compile(new File(m_project, "src/managedbeans/UIOP_Person_find.java"));
        String jsp = read("webcontent/UIOP_Person_find.jsp");
        // p0 is the single parameter of find, a Query, so its name property is bound. result is
        // the returned Person, so its phones list is bound.
        assertTrue(jsp.contains("#{d.UIOP_Person_find.p0.name}"));
        assertTrue(jsp.contains("actionListener='#{d.UIOP_Person_find.onExecute}'"));
        assertTrue(jsp.contains("objectbinding='#{d.UIOP_Person_find.result.phones}'"));
        assertFalse(jsp.contains("@@"));
    }

    @Test
    void injectProjectCreatesTheSpringContextAndAddsTheJarsOnce() throws IOException {
        assertTrue(statusOf(() -> m_tool.onInjectProject(null)).contains("Project was successfully injected."));
        // The second inject must not add the jars again. The counts below would be 2 if it did.
        m_tool.onInjectProject(null);
        assertTrue(read("src/applicationContext.xml").contains("id=\"GenericWrapper\""));
        String classpath = read(".classpath");
        // With limit -1, split keeps trailing empty pieces, so n occurrences always give n + 1
        // pieces. For example, one entry at the end of the text splits into two pieces, and 2 - 1
        // = 1.
        assertEquals(1, classpath.split("WEB-INF/lib/spring.jar", -1).length - 1);
        assertEquals(1, classpath.split("WEB-INF/lib/eclnttoolccbean.jar", -1).length - 1);
    }

    @Test
    void refreshKeepsTheTreeWhileReloadServerRebuildsItAndReselects() {
        person().onRowExecute();
        UICreateScreenForBean.BeanItem before = person();
        // Kept so the test can see that refresh replaces the project class loader.
        ClassLoader classLoader = m_tools.getCurrentProjectClassLoader();
        m_tool.onRefresh(null);
        assertSame(before, person());
        assertNotSame(classLoader, m_tools.getCurrentProjectClassLoader());
        // Clearing the list makes it visible that reload server repopulates the methods by
        // reselecting the bean.
        m_tool.getMethodItems().getItems().clear();
        m_tool.onReloadServer(null);
        // Reload rebuilds the tree, so the item is a new object. Only the selected class name
        // carries over.
        assertNotSame(before, person());
        assertEquals("shop.Person", m_tool.getSelBeanItem().getBeanClassName());
        assertTrue(methodNames().contains("find"));
    }

    @Test
    void actionsWithoutProjectBeanOrMethodOnlyReport() {
        // No prepare is called, so this tool has no project, and each of the four actions must
        // only print the message once.
        UICreateScreenForBean tool = new UICreateScreenForBean(m_tools);
        String status = statusOf(() -> {
            tool.onCreateScreenForBean(null);
            tool.onCreateScreenForOperation(null);
            tool.onInjectProject(null);
            tool.onReloadServer(null);
        });
        assertEquals(4, status.split("Please select project first.", -1).length - 1);
        assertTrue(statusOf(() -> m_tool.onCreateScreenForBean(null)).contains("Please select bean before starting this function"));
        person().onRowExecute();
        assertTrue(statusOf(() -> m_tool.onCreateScreenForOperation(null)).contains("Please select operation before starting this function."));
        // None of the refused actions may write files: no page bean folder and no Spring context.
        assertFalse(new File(m_project, "src/managedbeans").exists());
        assertFalse(new File(m_project, "src/applicationContext.xml").exists());
    }
}
