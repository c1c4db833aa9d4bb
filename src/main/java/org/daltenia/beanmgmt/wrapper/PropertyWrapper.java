/*
 * Exposes one bean property, described by its introspection info, as a form property carrying
 * mode, mandatory and error state. Reads and writes call the property's getter and setter by
 * reflection on the owner's bean, and text and valid values are looked up through the owner.
 * validate resets the error state and then applies the mandatory check, and getBgpaint turns that
 * state into a paint name. For a value-help action, onAction lists the valid values as id/text
 * lines and routes the chosen id back through setValue.
 */
package org.daltenia.beanmgmt.wrapper;

import java.util.Iterator;

import javax.faces.event.ActionEvent;

import org.daltenia.beanmgmt.FormConstants;
import org.daltenia.beanmgmt.IFormProperty;
import org.daltenia.beanmgmt.IFrontendPropertyAddon;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

public class PropertyWrapper implements IFormProperty, FormConstants
{
 
	/**
	 * Supplies the property name plus the getter and setter used for every reflective read and
	 * write.
	 */
	BeanIntrospector.PropertyIntrospectionInfo m_pii;
	
	IFrontendPropertyAddon m_addon;
	
	BeanWrapper m_owner;
	
	boolean m_mandatory = false;
	
	boolean m_markedAsError = false;
	
	String m_errorText = null;
	
	/**
	 * Starts at 0 and is only compared against MODE_DISPLAY, in isEnabled.
	 */
	int m_mode;
	
	public PropertyWrapper(BeanWrapper owner, BeanIntrospector.PropertyIntrospectionInfo pii)
	{
		m_owner = owner;
		m_pii = pii;
	}
  
    public Object getOwner()
    {
    	return m_owner;
    }
    
    public String getName()
    {
    	return m_pii.getPropertyName();
    }
    
    public String getComment()
    {
    	// The error text set by markError.
    	return m_errorText;
    }
    
    public String getText()
    {
    	return m_owner.findTextForId(this);
    }
    
    public ValidValuesBinding getValidValues()
    {
    	return m_owner.findValidValuesBinding(m_pii.getPropertyName());
    }
    
	@Override
	public void setMode(int value)
	{
		m_mode = value;	
	}

	@Override
	public int getMode()
	{
		return m_mode;
	}

	@Override
	public Object getValue()
	{
		try
		{
			// Any failure, including an exception thrown by the getter, yields null, so a failed
			// read looks the same as a null value.
			return m_pii.getGetter().invoke(m_owner.m_bean);
		}
		catch ( Throwable t )
		{
			return null;
		}
	}

	@Override
	public void setValue(Object value)
	{
		try
		{
			// The change index advances before conversion, so it moves even when conversion or the
			// setter then fails.
			m_owner.getChangeIndex().indicateChange();
			if ( value != null && value instanceof String )
			{
				// The conversion target is the getter's return type, not the setter's parameter
				// type.
				Class c = m_pii.getGetter().getReturnType();
				value = ValueManager.convertStringIntoObject((String)value, c);
			}
			m_pii.getSetter().invoke(m_owner.m_bean, value);
			// The owner is flagged as changed only once the value is stored.
			m_owner.setHasChanged(true);
		}
		catch ( Throwable t )
		{
			// The exception is not rethrown: it is logged and marks this property as error.
			CLog.L.log(CLog.LL_ERR, "Error when setting property " + getName(), t);
			m_owner.markPropertyError(getName(), "Invalid data input: " + getName());
		}
	}

	@Override
	public boolean isEnabled()
	{
		// MODE_DISPLAY disables the property; every other mode enables it.
		if ( m_mode == MODE_DISPLAY )
			return false;
		else
			return true;
	}

	@Override
	public boolean isMandatory()
	{
		return m_mandatory;
	}

	public void setMandatory(boolean value)
	{
		m_mandatory = value;
	}
	
	@Override
	public boolean isMarkedAsError()
	{
		return m_markedAsError;
	}

	public void unmarkError()
	{
		m_markedAsError = false;
		m_errorText = null;
	}
	
	public void markError(String errorText)
	{
		m_markedAsError = true;
		m_errorText = errorText;
	}
	
	@Override
	public IFrontendPropertyAddon getAddon()
	{
	    return m_addon;
	}
	
	public void validate()
	{
		// Any earlier error state is cleared first, so after this call only the mandatory check
		// decides whether the property is in error.
		unmarkError();
		if ( m_mandatory )
		{
			Object value = getValue();
			// A value whose toString is empty, such as "", counts as missing, just like null.
			if ( value == null || value.toString().length() == 0 )
			{
				markError("Missing data input: " + getName());
			}
		}
	}

	public String getBgpaint()
	{
		// An error outranks mandatory; null means neither paint applies.
		if ( isMarkedAsError() )
			return "error()";
		if ( isMandatory() )
			return "mandatory()";
		return null;
	}
	
	public void onAction(ActionEvent event)
	{
		if ( event instanceof BaseActionEventValueHelp )
		{
			IdTextSelection idts = IdTextSelection.createInstance();
			ValidValuesBinding vvb = getValidValues();
			Iterator<ValidValuesBinding.ValidValue> iter = vvb.getValidValues();
			while(iter.hasNext())
			{
				ValidValuesBinding.ValidValue vv = iter.next();
				// Each valid value becomes one line, with its value as the id and its text as the
				// display text.
				idts.addLine(vv.getValue(), vv.getText());
			}
			idts.setCallBack(new ISetId() {
				
				@Override
				public void setId(String id)
				{
					// The chosen id goes through setValue, so it is converted to the property type
					// and marks the owner as changed.
					PropertyWrapper.this.setValue(id);
				}
			});
			return;
		}
	}
}
