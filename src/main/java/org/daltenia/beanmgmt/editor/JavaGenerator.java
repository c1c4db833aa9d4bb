/*
 * Fills Java source templates read from the class path by plain placeholder replacement.
 * generateJavaForBean substitutes only package, class and bean names. generateJavaForOperation
 * also builds, for each method parameter in order from 0, a wrapper field, a getter that creates
 * the wrapper lazily, an argument-list entry and validation code. Failures are logged and rethrown
 * as an Error.
 */
package org.daltenia.beanmgmt.editor;

import java.lang.reflect.Method;

import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;

public class JavaGenerator {

    public static String generateJavaForBean(String packageName, String className, String beanClassName) {
        try {
            String java = new ClassloaderReader().readUTF8File("org/daltenia/beanmgmt/editor/beanJavaTemplate.txt", true);
            java = java.replace("@@packageName@@", packageName);
            java = java.replace("@@beanClassName@@", beanClassName);
            java = java.replace("@@beanClassNameWithoutPackage@@", getClassNameWithoutPackage(beanClassName));
            java = java.replace("@@className@@", className);
            return java;
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_WAR, "Error during generation of Java code for operation", t);
            throw new Error(t);
        }
    }
    
    public static String generateJavaForOperation(String packageName, String className, String beanClassName, Method operation) {
        try {
            String java = new ClassloaderReader().readUTF8File("org/daltenia/beanmgmt/editor/operationJavaTemplate.txt", true);
            java = java.replace("@@packageName@@", packageName);
            java = java.replace("@@beanClassName@@", beanClassName);
            java = java.replace("@@beanClassNameWithoutPackage@@", getClassNameWithoutPackage(beanClassName));
            java = java.replace("@@className@@", className);
            java = java.replace("@@operation@@", operation.getName());
            Class retType = operation.getReturnType();
            // The result type goes through rightSizeClassName, so a nested "a.Outer$Inner" becomes
            // "Inner", while "int" or "void" pass unchanged.
            java = java.replace("@@resultClassName@@", rightSizeClassName(retType.getName()));
            StringBuffer memberDecl = new StringBuffer();
            StringBuffer memberList = new StringBuffer();
            StringBuffer memberGetters = new StringBuffer();
            StringBuffer validateCalls = new StringBuffer();
            StringBuffer validityChecks = new StringBuffer();
            int counter = 0;
            // For two parameters, memberList becomes a newline and indent plus "m_p0 == null ?
            // null : m_p0.getBean()", then ",", a newline and indent plus the same for m_p1; with
            // no parameters every generated block is empty.
            for (Class paramType : operation.getParameterTypes()) {
                String mName = "m_p" + counter;
                String clName = rightSizeClassName(paramType.getName());
                memberDecl.append("    BeanWrapper<" + clName + "> " + mName + ";\n");
                if (counter != 0) memberList.append(",\n                ");
                else memberList.append("\n                ");
                memberList.append(mName + " == null ? null : " + mName + ".getBean()");
                // The getters getP0, getP1 match the p0, p1 prefixes that JSPGenerator uses, and
                // each creates its wrapper on first call around a new instance made with a
                // no-argument constructor.
                memberGetters.append("    public BeanWrapper<" + clName + "> getP" + counter + "()\n"
					+ "    {\n"
					+ "        if (m_p" + counter +  " == null) m_p" + counter + " = (BeanWrapper)BeanWrapperUtil.createBeanWrapper(m_applicationContext,this,new " + clName + "(),true);\n"
					+ "        return " + mName + ";\n"
					+ "    }\n");
				validateCalls.append("            if (m_p" + counter  + " != null) m_p" + counter + ".validate();\n");
				validityChecks.append("            if (m_p" + counter  + " != null && m_p" + counter + ".isValid() == false) return;\n");
                counter = counter + 1;
            }
            java = java.replace("@@memberDeclaration@@", memberDecl.toString());
            java = java.replace("@@memberList@@", memberList.toString());
            java = java.replace("@@memberGetters@@", memberGetters.toString());
            // All validate() calls come before any isValid check, so every parameter is validated
            // before the first invalid one triggers the early return.
            java = java.replace("@@validation@@", validateCalls.toString() + validityChecks.toString());
            return java;
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_WAR, "Error during generation of Java code for operation", t);
            throw new Error(t);
        }
    }

    // ===============================================================================================
    // private methods
    // ===============================================================================================
    private static String rightSizeClassName(String className) {
        // Keeps only the text after the first '$', dropping package and outer class, e.g.
        // "com.x.Outer$Inner" becomes "Inner"; with no '$' the fully qualified name such as
        // "java.lang.String" is kept.
        int index = className.indexOf('$');
        if (index >= 0) {
            return className.substring(index + 1);
        }
        return className;
    }
    private static String getClassNameWithoutPackage(String className) {
        // For "com.x.Bean" this returns "Bean"; a name without a dot is returned unchanged.
        int index = className.lastIndexOf('.');
        if (index < 0) {
            return className;
        }
        return className.substring(index+1);
    }
}
