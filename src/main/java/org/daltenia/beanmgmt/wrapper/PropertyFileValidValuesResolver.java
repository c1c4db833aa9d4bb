/*
 * Resolves valid values from a resource bundle, each key becoming a value and its string the text,
 * and keeps the built binding in the instance for every later call, whatever bean or property is
 * asked.
 */
package org.daltenia.beanmgmt.wrapper;

import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.util.log.CLog;

/**
 * Very basic valid values resolver that works on a simple property file
 */
public class PropertyFileValidValuesResolver implements IValidValuesResolver {

    String m_resourceName;

    public PropertyFileValidValuesResolver() {

    }

    public void setResourceName(String resourceName) {
        m_resourceName = resourceName;
    }

    ValidValuesBinding m_vvb;

    /**
     * Loaded on the first call with the current JSF view's locale, so a FacesContext must be
     * active then; later calls reuse that locale's binding.
     */
    public ValidValuesBinding getValidValuesBinding(Object bean, String property) {
        if (m_vvb == null) {
            m_vvb = new ValidValuesBinding();
            try {
                ResourceBundle bundle = ResourceBundle.getBundle(m_resourceName, FacesContext.getCurrentInstance().getViewRoot().getLocale());
                for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
                    String key = keys.nextElement();
                    String value = bundle.getString(key);
                    m_vvb.addValidValue(key, value);
                }
                m_vvb.sortByValue();
            } catch (Throwable t) {
                // The binding stays cached even when loading fails, so a failed bundle is not
                // retried.
                CLog.L.log(CLog.LL_ERR, "Problems when accessing the property file " + m_resourceName, t);
            }
        }
        return m_vvb;
    }
}
