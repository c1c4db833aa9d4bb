package org.daltenia.beanmgmt;

/**
 * Common contract of form objects, collections and properties: validation, owner and mode.
 */
public interface IFormCommon {
    
    /**
     * forces validation of all properties
     */
    public void validate();

    /**
     * returns the object that contains this form item as
     * member variable of property
     */
    public Object getOwner();

    /**
     * returns the current mode
     */
    public int getMode();

    /**
     * Sets the mode to new, edit or display
     */
    public void setMode(int mode);
}
