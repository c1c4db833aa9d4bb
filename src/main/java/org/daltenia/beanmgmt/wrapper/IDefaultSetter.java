/*
 * Callback run during wrapper init to fill in a bean's defaults.
 */
package org.daltenia.beanmgmt.wrapper;

public interface IDefaultSetter<T> {

    public void setDefaults(BeanWrapper<T> beanWrapper);

}
