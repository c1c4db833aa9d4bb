package org.daltenia.beanmgmt;

import java.util.List;

/**
 * A form item that groups other form objects, e.g. a list of beans.
 */
public interface IFormCollection extends IFormCommon {
    
    /**
     * returns the items of the collection
     */
    public List<IFormObject> getFormItems();
    
}
