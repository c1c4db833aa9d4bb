package org.daltenia.beanmgmt;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

/**
 * A single form field holding a value of VALUECLASS together with its display state.
 */
public interface IFormProperty<VALUECLASS> extends IFormCommon {

    /**
     * the name of the property
     */
    abstract public String getName();

    /**
     * Typed by VALUECLASS, so callers get the value without a cast.
     */
    abstract public VALUECLASS getValue();

    abstract public void setValue(VALUECLASS value);

    /**
     * when true, the user can change the value of the field
     */
    abstract public boolean isEnabled();

    /**
     * when true, the value of this field must not be empty
     */
    abstract public boolean isMandatory();

    /**
     * marks the field as "error"
     */
    abstract public boolean isMarkedAsError();

    /**
     * may be null, when no valid set of values is possible
     */
    abstract public ValidValuesBinding getValidValues();

    /**
     * the text to be displayed (potentially translated)
     */
    abstract public String getText();

    /**
     * a comment that may be displayed to the user, e.g. as additional
     * information that gives a hint to the use of the property
     */
    abstract public String getComment();

    /**
     * the addon that forces the property to be treated as "frontend", may be null
     */
    abstract public IFrontendPropertyAddon getAddon();

}
