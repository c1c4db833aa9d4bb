package org.daltenia.beanmgmt.example;

import java.io.File;
import java.util.Locale;

import org.daltenia.beanmgmt.editor.UICreateScreenForBean;
import org.daltenia.editor.Tools;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;

/**
 * Plays the editor's part for the screen generator tool: opens the tool for the project folder
 * given as first argument (src/ with the Java sources, webcontent/WEB-INF/classes/ with their
 * classes, .classpath in the folder), then runs each further argument as one user gesture:
 * <ul>
 * <li>row=NAME: row execute on the tree item of a class name ("shop.Person") or folder ("shop")</li>
 * <li>method=NAME: selects the method of the selected bean</li>
 * <li>bean, operation: create screen for bean, create screen for operation</li>
 * <li>inject, refresh, reload: inject project, refresh, reload server</li>
 * </ul>
 */
public class ScreenGeneratorExample {

    public static void main(String[] args) {
        // The Faces request must exist before the tool is built; src/main/webapp resolves against
        // the working directory.
        FacesRequest.start(new File("src/main/webapp"), Locale.ENGLISH);
        // Absolute, so the src and webcontent paths below do not depend on how args[0] was
        // written.
        File projectDir = new File(args[0]).getAbsoluteFile();
        ProjectInfo projectInfo = new ProjectInfo(new File(projectDir, "src").getPath(), new File(projectDir, "webcontent").getPath(), false);
        UICreateScreenForBean tool = new UICreateScreenForBean(new Tools(projectInfo));
        tool.prepare(projectInfo);
        // The tree is printed once, before any gesture.
        printTree(tool.getBeanItems().getRootNode(), "");

        // Starts at 1 because args[0] is the project folder. Without arguments, args[0] throws
        // before this.
        for (int i = 1; i < args.length; i++) {
            String gesture = args[i];
            System.out.println("> " + gesture);
            if (gesture.startsWith("row=")) {
                // 4 is the length of "row="; likewise 7 for "method=" below.
                UICreateScreenForBean.BeanItem item = findItem(tool.getBeanItems().getRootNode(), "", gesture.substring(4));
                if (item == null)
                    System.out.println("No tree item " + gesture.substring(4));
                else
                    item.onRowExecute();
                // Printed after every row gesture, also when no item matched, showing whatever
                // method list the tool holds.
                for (Object methodItem : tool.getMethodItems().getItems())
                    System.out.println("  method " + ((UICreateScreenForBean.MethodItem) methodItem).getMethod().getName());
            } else if (gesture.startsWith("method=")) {
                selectMethod(tool, gesture.substring(7));
            } else if (gesture.equals("bean")) {
                // The tool's actions take an event, and null is passed for it, as the tests also
                // do.
                tool.onCreateScreenForBean(null);
            } else if (gesture.equals("operation")) {
                tool.onCreateScreenForOperation(null);
            } else if (gesture.equals("inject")) {
                tool.onInjectProject(null);
            } else if (gesture.equals("refresh")) {
                tool.onRefresh(null);
            } else if (gesture.equals("reload")) {
                tool.onReloadServer(null);
            } else {
                System.out.println("Unknown gesture " + gesture);
            }
        }
    }

    /**
     * selects the method of the selected bean as the user's click on its row does
     */
    public static void selectMethod(UICreateScreenForBean tool, String name) {
        // Every method with that name goes to selectItem in list order. When none matches, the
        // selection stays as it was.
        for (Object item : tool.getMethodItems().getItems())
            if (((UICreateScreenForBean.MethodItem) item).getMethod().getName().equals(name))
                tool.getMethodItems().selectItem((UICreateScreenForBean.MethodItem) item);
    }

    /**
     * Depth first, indented two spaces per level.
     */
    static void printTree(FIXGRIDTreeItem parent, String indent) {
        for (FIXGRIDTreeItem item : parent.getChildNodes()) {
            System.out.println(indent + item.getText());
            printTree(item, indent + "  ");
        }
    }

    /**
     * the item of the class or folder name, the folder names of a path joined by dots
     */
    static UICreateScreenForBean.BeanItem findItem(FIXGRIDTreeItem parent, String prefix, String name) {
        // Every child is cast to BeanItem; returns the first match depth first, or null.
        for (FIXGRIDTreeItem child : parent.getChildNodes()) {
            UICreateScreenForBean.BeanItem item = (UICreateScreenForBean.BeanItem) child;
            // Class items match their full class name, folders the dotted path: "shop" at the
            // root, then "shop.model" inside it.
            String itemName = item.getBeanClassName() != null ? item.getBeanClassName() : prefix + item.getText();
            if (itemName.equals(name))
                return item;
            UICreateScreenForBean.BeanItem found = findItem(item, itemName + ".", name);
            if (found != null)
                return found;
        }
        return null;
    }
}
