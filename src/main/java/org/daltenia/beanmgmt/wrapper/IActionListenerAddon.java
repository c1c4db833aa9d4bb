/*
 * Action hook that acts on a bean wrapper and reports whether it is enabled.
 */
package org.daltenia.beanmgmt.wrapper;

import javax.faces.event.ActionEvent;

public interface IActionListenerAddon<T> {
    
    public void onInvoke(BeanWrapper<T> beanWrapper,ActionEvent event);
    
    public boolean isEnabled();
    
}
