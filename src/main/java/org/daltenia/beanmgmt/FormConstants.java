/*
 * Integer codes for the display, edit and new form modes.
 */
package org.daltenia.beanmgmt;

public interface FormConstants {
    
    public final static int MODE_DISPLAY = 0;
    
    public final static int MODE_EDIT = 1;
    
    public final static int MODE_NEW = 2;

}
