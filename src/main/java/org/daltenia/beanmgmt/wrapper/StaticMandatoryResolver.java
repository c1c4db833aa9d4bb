/*
 * Returns the same configured set of mandatory property names for every bean, whatever bean is
 * passed in.
 */
package org.daltenia.beanmgmt.wrapper;

import java.util.HashSet;
import java.util.Set;

public class StaticMandatoryResolver implements IMandatoryResolver
{
	
	Set<String> m_mandatories = new HashSet<String>();

	public void setMandatories(Set<String> mandatories)
	{
		m_mandatories = mandatories;
	}

	public Set<String> getMandatories(Object bean)
	{
		return m_mandatories;
	}

}
