// Stand-in for the UI server's dynamic introspection contract, not the real one: the layout
// editor reads the described properties of classes that implement it.
package org.daltenia.util.dynaccess;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public interface IDynamicIntrospectionSupported {

    public static class DynamicIntrospectionInfo {

        List<DynamicPropertyInfo> m_properties = new ArrayList<DynamicPropertyInfo>();

        public List<DynamicPropertyInfo> getProperties() {
            return m_properties;
        }
    }

    public static class DynamicPropertyInfo {

        String m_name;

        Class m_propClass;

        List<Type> m_references = new ArrayList<Type>();

        public String getName() {
            return m_name;
        }

        public void setName(String name) {
            m_name = name;
        }

        public Class getPropClass() {
            return m_propClass;
        }

        public void setPropClass(Class propClass) {
            m_propClass = propClass;
        }

        public List<Type> getReferences() {
            return m_references;
        }

        public void addReference(Type reference) {
            m_references.add(reference);
        }
    }
}
