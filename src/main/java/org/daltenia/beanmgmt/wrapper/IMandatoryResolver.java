/*
 * Returns the names of the bean properties to flag as mandatory.
 */
package org.daltenia.beanmgmt.wrapper;

import java.util.Set;

public interface IMandatoryResolver {

    public Set<String> getMandatories(Object bean);

}
