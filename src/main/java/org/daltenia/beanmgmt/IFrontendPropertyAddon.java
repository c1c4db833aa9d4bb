package org.daltenia.beanmgmt;

/**
 * This interface is used to "force" the framework to treat a Java Bean property as "frontend".
 * @see IFormProperty
 */
public interface IFrontendPropertyAddon {
    
}
