/*
 * Builds JSP markup for editing a bean or calling a method by reading a template from the class
 * path and putting a generated block in place of the @@content@@ placeholder. Both public methods
 * hand classes to appendJSP, which walks each class's properties in sorted name order. Simple
 * types become labelled input rows, arrays and parameterized lists become grids through
 * appendGrid, and any other type is expanded recursively under a dotted expression prefix.
 * appendGrid calls back into appendJSP in grid mode, and a set of the classes currently being
 * expanded is passed through both methods to stop endless recursion. Every tag gets an id from one
 * static counter that is never reset.
 */
package org.daltenia.beanmgmt.editor;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;

public class JSPGenerator {

    // ===============================================================================================
    // static data
    // ===============================================================================================
    static int s_counter = 0;

	/**
	 * Property names that appendJSP skips before looking at their type.
	 */
	static Set<String> s_excludedPropertyNames = new HashSet<String>();
	static
	{
		s_excludedPropertyNames.add("class");
	}

	// ===============================================================================================
    // public facade
    // ===============================================================================================
    public static String generateJSPForBean(String expressionBase, Class beanClass) {
        // Properties are addressed under expressionBase + "bean.", so a base of "editor." binds a
        // property "name" to #{editor.bean.name}; any failure, including a missing template, is
        // logged and rethrown as an Error.
        try {
            String beanClassNameWithoutPackage = beanClass.getName();
            // For "a.b.Customer" the last dot is at index 3, leaving "Customer"; with no dot
            // lastIndexOf gives -1 and substring(0) keeps the whole name.
            int index = beanClassNameWithoutPackage.lastIndexOf('.');
            beanClassNameWithoutPackage = beanClassNameWithoutPackage.substring(index+1);
            
            String jsp = new ClassloaderReader().readUTF8File("org/daltenia/beanmgmt/editor/beanJSPTemplate.txt", true);
            StringBuffer content = new StringBuffer();
            // A fresh expansion set is used for each call; '#' makes references deferred
            // expressions such as #{...}, and false selects row layout rather than grid columns.
            appendJSP(beanClass, expressionBase+"bean.", content, '#', false, new HashSet<Class>());       
            jsp = jsp.replace("@@content@@", content.toString());
            jsp = jsp.replace("@@beanClassNameWithoutPackage@@", beanClassNameWithoutPackage);
            return jsp;
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_WAR, "Error during generation of JSP for operation", t);
            throw new Error(t);
        }
    }
    // ===============================================================================================
    // public facade
    // ===============================================================================================
    public static String generateJSPForOperation(String expressionBase, Method operation) {
        try {
            String jsp = new ClassloaderReader().readUTF8File("org/daltenia/beanmgmt/editor/operationJSPTemplate.txt", true);
            StringBuffer content = new StringBuffer();
            int counter = 0;
            // Each parameter gets its own prefix p0, p1 and so on, in declaration order, so the
            // second parameter's property "name" is bound to expressionBase + "p1.name".
            for (Class paramType : operation.getParameterTypes()) {
                String pName = "p" + counter;
                appendJSP(paramType, expressionBase+pName+".", content, '#',false, new HashSet<Class>());
                counter = counter + 1;
            }
            // Fixed block between the inputs and the result: spacing, a row with a 120-wide indent
            // and an Execute button wired to expressionBase + "onExecute", then spacing again.
            content.append("<t:rowdistance " + newId() + " height='10'/>\n");
            content.append("<t:row " + newId() + ">\n");
            content.append("<t:coldistance " + newId() + " width='120'/>\n");
            content.append("<t:button " + newId() + " text='Execute'" + " actionListener='#{" + expressionBase + "onExecute}'/>\n");
            content.append("</t:row>\n");
            content.append("<t:rowdistance " + newId() + " height='10'/>\n");
            // The return type's properties are rendered under the "result." prefix, after the
            // Execute button.
            appendJSP(operation.getReturnType(), expressionBase+"result.", content, '#', false, new HashSet<Class>());
            jsp = jsp.replace("@@content@@", content.toString());
            return jsp;

        } catch (Throwable t) {
            CLog.L.log(CLog.LL_WAR, "Error during generation of JSP for operation", t);
            throw new Error(t);
        }

    }

    // ===============================================================================================
    // private methods
    // ===============================================================================================
    private static void appendJSP(Class beanClass, String expressionBase, StringBuffer content, char expressionStart, boolean inGridMode, Set<Class> expandedClasses) {
        // A class that is already being expanded further up is left out, so a bean that refers
        // back to its own type does not recurse without end.
        if (expandedClasses.add(beanClass) == false)
            return;
        Map<String, BeanIntrospector.PropertyIntrospectionInfo> piis = BeanIntrospector.readProperties(beanClass);
        // loop through the properties (sorted)
        List<String> keys = new ArrayList<String>();
        keys.addAll(piis.keySet());
        Collections.sort(keys);
        // Sorting the keys fixes an alphabetical order of rows and grid columns, whatever order
        // the map iterates in.
        for (String key : keys) {
        	
        	if (s_excludedPropertyNames.contains(key))
        		continue;
        	
            BeanIntrospector.PropertyIntrospectionInfo pii = piis.get(key);
            String expression = expressionBase + key;          
            Class propClass = pii.getGetter().getReturnType();
            // The control is chosen top down and the first match wins: any name containing
            // "password", case-insensitive, becomes a password field even if numeric; then Date,
            // the int, long, float and double wrappers or primitives, and BigDecimal each pick
            // their own tag and format. Any other simple type stays a plain t:field with an empty
            // addon. isAssignableFrom also matches supertypes, so a java.util.Date property that
            // counts as simple also gets a calendar field.
            if (BeanIntrospector.checkIfSimpleDataType(propClass)) {
                String controlTag = "t:field";
                String controlAddon = "";
                if (key.toLowerCase().contains("password")) {
                    controlTag = "t:password";
                } else if (propClass.isAssignableFrom(Date.class)) {
                    controlTag = "t:calendarfield";
                } else if (propClass.isAssignableFrom(Integer.class)) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='int'";
                } else if (propClass == Integer.TYPE) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='int'";
                } else if (propClass.isAssignableFrom(Long.class)) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='long'";
                } else if (propClass == Long.TYPE) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='long'";
                } else if (propClass.isAssignableFrom(Float.class)) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='float'";
                } else if (propClass == Float.TYPE) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='float'";
                } else if (propClass.isAssignableFrom(Double.class)) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='double'";
                } else if (propClass == Double.TYPE) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='double'";
                } else if (propClass.isAssignableFrom(BigDecimal.class)) {
                    controlTag = "t:formattedfield";
                    controlAddon = "format='bigdecimal'";
                }
                // In grid mode each property becomes a column headed by its key and sorted by its
                // expression; otherwise it becomes a row with a 120-wide label and a 150-wide
                // control.
                if (inGridMode) {
                    content.append("<t:gridcol " + newId() + " text='" + key + "' width='100'" + " sortreference='" + expressionStart + "{" + expression + "}'" + ">\n");
                    // In grid mode the base is empty and expressionStart is '.', so a property
                    // "name" gives reference='expression:.{name}'.
                    content.append("<" + controlTag + " " + newId() + " reference='expression:" + expressionStart + "{" + expression + "}'"
                            + " attributemacro='BEANPROPERTY()' " + controlAddon + "/>\n");
                    content.append("</t:gridcol>\n");
                } else {
                    content.append("<t:row " + newId() + " comment='" + key + "'>\n");
                    content.append("<t:label " + newId() + " width='120' text='" + key + "'/>\n");
                    content.append("<" + controlTag + " " + newId() + " width='150' reference='expression:" + expressionStart + "{" + expression + "}'"
                            + " attributemacro='BEANPROPERTY()' " + controlAddon + "/>\n");
                    content.append("</t:row>\n");
                }
            } else if (propClass.isArray()) {
                // An array is rendered as a grid of its component type, bound to the array
                // property's own expression.
                appendGrid(content, propClass.getComponentType(), key, expression, expandedClasses);
            } else if (List.class.isAssignableFrom(propClass)) {
                // The item type of a list is taken from the getter's generic return type; a raw
                // List is not a ParameterizedType and produces no output, and a type argument that
                // is not a plain Class, such as a wildcard, raises ClassCastException, which the
                // empty catch turns into no output.
                Type genericType = pii.getGetter().getGenericReturnType();
                if (genericType instanceof ParameterizedType) {
                    try {
                        Type[] types = ((ParameterizedType) genericType).getActualTypeArguments();
                        Class itemClass = (Class) types[0];
                        appendGrid(content, itemClass, key, expression, expandedClasses);
                    } catch (ClassCastException e) {
                    }
                }
            } else // object or interface??
            {
                // A nested bean is flattened into the same layout with its property name added to
                // the prefix, e.g. "bean.address.", and keeps the current grid mode.
                appendJSP(propClass, expression + ".", content, expressionStart, inGridMode, expandedClasses);
            }
        }
        // Removing the class on the way out limits the guard to the current path, so two sibling
        // properties of the same type are both rendered.
        expandedClasses.remove(beanClass);
    }

    /**
     * Emits a labelled row holding a pane with a fixgrid bound through objectbinding to
     * gridExpression, whose columns come from appendJSP in grid mode, then a button row calling
     * onAdd, onRemove and onEditColumnDetails on that expression. Because the expansion set is
     * passed on, an item class that is already being expanded yields a grid with no columns.
     */
    private static void appendGrid(StringBuffer content, Class itemClass, String gridKey, String gridExpression, Set<Class> expandedClasses) {
        content.append("<t:row " + newId() + ">\n");
        content.append("<t:label " + newId() + " width='120' text='" + gridKey + "'/>\n");
        content.append("<t:pane " + newId() + " width='100%' background='#FFFFFF40' padding='5'>\n");
        content.append("<t:row " + newId() + ">\n");
        content.append("<t:fixgrid " + newId() + " width='100%' sbvisibleamount='6' bordercolor='#c0c0c0' borderheight='1' borderwidth='1' rowheight='16' background='#FFFFFFA0'"
                + " objectbinding='#{" + gridExpression + "}'>\n");
        appendJSP(itemClass, "", content, '.', true, expandedClasses);
        content.append("</t:fixgrid>\n");
        content.append("</t:row>\n");
        content.append("<t:row " + newId() + ">\n");
        content.append("<t:button " + newId() + " text='Add Item' actionListener='#{" + gridExpression + ".onAdd}'/>\n");
        content.append("<t:button " + newId() + " text='Remove selected Items' actionListener='#{" + gridExpression + ".onRemove}'/>\n");
        content.append("<t:coldistance " + newId() + " width='100%'/>\n");
        content.append("<t:button " + newId() + " text='Grid...' actionListener='#{" + gridExpression + ".onEditColumnDetails}'/>\n");
        content.append("</t:row>\n");
        content.append("</t:pane>\n");
        content.append("</t:row>\n");
    }

    /**
     * Returns an attribute such as id='g_42' and advances the shared counter.
     */
    private static String newId() {
        return "id='g_" + (s_counter++) + "'";
    }
}
