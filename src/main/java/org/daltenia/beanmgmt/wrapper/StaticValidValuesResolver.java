/*
 * Serves one fixed valid values binding for any bean and property, built from a flat list set at
 * configuration time.
 */
package org.daltenia.beanmgmt.wrapper;

import java.util.List;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

/**
 * Valid values resolver returning a fixed list of id/text pairs
 *
 */
public class StaticValidValuesResolver implements IValidValuesResolver
{
	
	ValidValuesBinding m_vvb = new ValidValuesBinding();

	public void setValidValues(List<String> values)
	{
		m_vvb.clear();
		// Entries alternate id and text: ["A","Alpha","B","Beta"] yields A→Alpha and B→Beta,
		// replacing all earlier entries.
		for ( int i = 0 ; i < values.size() ; i = i + 2 )
		{
			String id = values.get(i);
			String value = values.get(i+1);
			m_vvb.addValidValue(id, value);
		}
	}

	@Override
	public ValidValuesBinding getValidValuesBinding(Object bean, String property)
	{
		return m_vvb;
	}

}
