package org.daltenia.beanmgmt.wrapper;

import java.util.List;

/**
 * Base class for any kind of validators
 *
 */
public abstract class ValidatorBase<T> implements IValidator<T>
{
	
	/**
	 * Names of the properties this validator checks; null until setProperties is called.
	 */
	List<String> m_properties;

	public void setProperties(List<String> properties)
	{
		m_properties = properties;
	}

	public List<String> getProperties()
	{
		return m_properties;
	}
	

}
