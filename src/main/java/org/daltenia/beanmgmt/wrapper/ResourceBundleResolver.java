package org.daltenia.beanmgmt.wrapper;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.context.FacesContext;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

/**
 * Helper for resolving components (valid values bindings, mandatories) via resource bundles
 * 
 */
public class ResourceBundleResolver implements IValidValuesResolver, IMandatoryResolver
{
	
	/**
	 * Keyed by "class name/property". Only successful lookups are stored, so a missing bundle is
	 * looked up again on every call. A stored binding keeps the locale of its first lookup.
	 * A concurrent map, as several requests resolve valid values at once.
	 */
	static Map<String,ValidValuesBinding> s_bufferedValidValuesBinding = new ConcurrentHashMap<String,ValidValuesBinding>();

	/**
	 * calculates a {@link ValidValuesBinding} for a bean class and a property.<br/>
	 * Takes the bean resource name, adds property name with underscore, searches for such 
	 * a bundle. If found, its entry keys together with their translations become the valid values.
	 * 
	 * @param bean	bean instance
	 * @param property property name
	 * @return the binding, or null if no bundle could be read
	 */
	public ValidValuesBinding getValidValuesBinding(Object bean, String property)
	{
		String bufferKey  = bean.getClass().getName() + "/" + property;
		ValidValuesBinding result = s_bufferedValidValuesBinding.get(bufferKey);
		if ( result != null )
			return result;
		
		try
		{
			// Example: bean com.x.Order, property status gives bundle com/x/Order_status.
			String resourceName = bean.getClass().getName();
			resourceName = resourceName.replace('.', '/');
			resourceName = resourceName + "_" + property;
			ResourceBundle bundle = ResourceBundle.getBundle(resourceName, FacesContext.getCurrentInstance().getViewRoot().getLocale());
			Enumeration<String> keys = bundle.getKeys();
			
			result = new ValidValuesBinding();
			while(keys.hasMoreElements())
			{
				String key = keys.nextElement();
				String value = bundle.getString(key);
				result.addValidValue(key, value);
			}
			// Stored once sorted, so another request never reads a binding that is being sorted.
			result.sortByValue();
			s_bufferedValidValuesBinding.put(bufferKey, result);
			return result;
		}
		catch ( Throwable t )
		{
			// A missing bundle or no current FacesContext gives null.
			return null;
		}
	}
	
	@Override
	public Set<String> getMandatories(Object bean)
	{
		try
		{
			// Uses the bean's own bundle, for example com/x/Order. An entry mandatory_name=true
			// marks "name"; any value other than exactly "true" is ignored. The result is not
			// cached.
			String resourceName = bean.getClass().getName();
			resourceName = resourceName.replace('.', '/');			
			ResourceBundle bundle = ResourceBundle.getBundle(resourceName, FacesContext.getCurrentInstance().getViewRoot().getLocale());
			Enumeration<String> keys = bundle.getKeys();
			
			Set<String> result = new HashSet<String>();
			while(keys.hasMoreElements())
			{
				String key = keys.nextElement();
				if ( key.startsWith("mandatory_") )
				{
					String value = bundle.getString(key);
					if ( "true".equals(value) )
					{
						// strip the "mandatory_" prefix to get the property name
						result.add(key.substring(10));
					}
				}
			}
			return result;
		}
		catch ( Throwable t )
		{
			// Returns null, not an empty set, on failure.
			return null;
		}
	}

}
