/*
 * Supplies the allowed values, with display texts, for one property of a bean.
 */
package org.daltenia.beanmgmt.wrapper;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

public interface IValidValuesResolver {

    public ValidValuesBinding getValidValuesBinding(Object bean, String property);
    
}
