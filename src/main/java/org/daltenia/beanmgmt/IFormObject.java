/*
 * Marks a single form object; adds no methods to IFormCommon.
 */
package org.daltenia.beanmgmt;

public interface IFormObject extends IFormCommon {
  
}
