// Stand-in for the UI server's bean introspection utility, not the real one: hands on to
// java.beans.Introspector.
package org.daltenia.jsfserver.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BeanIntrospector {

    public static class PropertyIntrospectionInfo {

        String m_propertyName;

        Method m_getter;

        Method m_setter;

        PropertyIntrospectionInfo(String propertyName, Method getter, Method setter) {
            m_propertyName = propertyName;
            m_getter = getter;
            m_setter = setter;
        }

        public String getPropertyName() {
            return m_propertyName;
        }

        public Method getGetter() {
            return m_getter;
        }

        /**
         * null for a read-only property
         */
        public Method getSetter() {
            return m_setter;
        }
    }

    static Set<Class> s_simpleDataTypes = new HashSet<Class>(Arrays.<Class> asList(String.class, Integer.class, Long.class, Short.class,
            Byte.class, Float.class, Double.class, Boolean.class, Character.class, BigDecimal.class, BigInteger.class));

    /**
     * The readable properties of the class by name, "class" included; empty for primitives and
     * void.
     */
    public static Map<String, PropertyIntrospectionInfo> readProperties(Class c) {
        Map<String, PropertyIntrospectionInfo> result = new HashMap<String, PropertyIntrospectionInfo>();
        if (c.isPrimitive())
            return result;
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(c).getPropertyDescriptors())
                if (pd.getReadMethod() != null)
                    result.put(pd.getName(), new PropertyIntrospectionInfo(pd.getName(), pd.getReadMethod(), pd.getWriteMethod()));
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * true for the types that are held as one value: primitives and their wrappers, String,
     * BigDecimal, BigInteger and dates
     */
    public static boolean checkIfSimpleDataType(Class c) {
        return c.isPrimitive() || s_simpleDataTypes.contains(c) || java.util.Date.class.isAssignableFrom(c);
    }
}
