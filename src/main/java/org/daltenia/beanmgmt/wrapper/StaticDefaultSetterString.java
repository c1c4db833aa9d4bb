/*
 * Holds a property name and a fixed string; setDefaults writes that string through the form
 * property's setValue, which converts it to the property's type.
 */
package org.daltenia.beanmgmt.wrapper;

import org.daltenia.beanmgmt.IFormProperty;

public class StaticDefaultSetterString implements IDefaultSetter
{
	
	String m_property;
	
    String m_propertyValue;

	public void setProperty(String value)
	{
		m_property = value;
	}

	public String getProperty()
	{
		return m_property;
	}

	public void setPropertyValue(String value)
	{
		m_propertyValue = value;
	}

	public String getPropertyValue()
	{
		return m_propertyValue;
	}
	
	public void setDefaults(BeanWrapper beanWrapper)
	{
		((IFormProperty)beanWrapper.get(m_property)).setValue(m_propertyValue);
	}


}
