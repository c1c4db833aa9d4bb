/*
 * Stamps the configured property of a wrapped bean with the current time when defaults are
 * applied, by passing a new Date to the form property's setValue.
 */
package org.daltenia.beanmgmt.wrapper;

import java.util.Date;

import org.daltenia.beanmgmt.IFormProperty;

/**
 * Helper for "stamping" a property with current timestamp
 *
 */
public class StaticDefaultSetterDateNow implements IDefaultSetter
{
	
	String m_property;

	public void setProperty(String value)
	{
		m_property = value;
	}

	public String getProperty()
	{
		return m_property;
	}

	public void setDefaults(BeanWrapper beanWrapper)
	{
		((IFormProperty)beanWrapper.get(m_property)).setValue(new Date());
	}

}
