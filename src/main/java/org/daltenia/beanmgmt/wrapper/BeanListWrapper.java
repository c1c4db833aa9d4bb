package org.daltenia.beanmgmt.wrapper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.beanmgmt.IFormCollection;
import org.daltenia.beanmgmt.IFormCommon;
import org.daltenia.beanmgmt.IFormObject;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.util.dynaccess.IDynamicIntrospectionSupported;
import org.daltenia.util.log.CLog;
import org.springframework.context.ApplicationContext;

/**
 * helper class - wraps a list (or array) of beans as grid items and is used to:<br>
 * 1) call validate on each bean in the list<br>
 * 2) implement generic delete functionality for selected items<br>
 * 3) implement generic add functionality<br>
 * 4) tell whether all contained beans are valid
 */
@SuppressWarnings("unchecked")
public class BeanListWrapper<BWC extends BeanWrapper> extends FIXGRIDListBinding<BWC> implements IFormCollection, IDynamicIntrospectionSupported {

    /**
     * Returns an empty info object, so no extra properties are reported for dynamic introspection.
     */
    public static DynamicIntrospectionInfo introspectDynamically(List references) {
        DynamicIntrospectionInfo result = new DynamicIntrospectionInfo();
        
        return result;
    }
    
    //
    // runtime variables
    //

    ApplicationContext m_springContext;

    /**
     * Kept in step with the grid items: add and remove change both lists.
     */
    List m_beanList = null;

    /**
     * Set by init and handed on to the wrappers of the beans.
     */
    boolean m_createNotAvailableBeans = false;

    Class m_itemClass = null;

    /**
     * Only set when the beans come from an array; when null, updateArray does nothing.
     */
    Method m_arraySetter;

    Object m_owner;

    int m_mode;
    
    //
    // construction
    //

    public BeanListWrapper(ApplicationContext springContext, Object owner, List beanList, boolean createNotAvailableBeans) {
        // The flag is passed to the grid list binding before the items are filled.
        super(true);
        init(springContext, owner, beanList, createNotAvailableBeans);
    }

    public BeanListWrapper(ApplicationContext springContext, Object owner, Object[] beanArray, boolean createNotAvailableBeans, Method arraySetter) {
        super(true);
        m_arraySetter = arraySetter;
        // The array is copied into a list so add and remove can change its length; the owner
        // receives a new array through the setter. A null array gives an empty list.
        List beanList = new ArrayList();
        for (Object bean : beanArray == null ? new Object[0] : beanArray) {
            beanList.add(bean);
        }
        init(springContext, owner, beanList, createNotAvailableBeans);
    }

    private void init(ApplicationContext springContext, Object owner, List beanList, boolean createNotAvailableBeans) {
        m_owner = owner;
        m_beanList = beanList;
        m_springContext = springContext;
        m_createNotAvailableBeans = createNotAvailableBeans;
        for (Object bean : m_beanList) {
            // One wrapper per bean, in list order, so grid item i wraps bean i.
            BeanWrapper w = BeanWrapperUtil.createBeanWrapper(m_springContext, this, bean, m_createNotAvailableBeans);
            getItems().add(w);
        }
    }

    public void setItemClass(Class itemClass) {
        m_itemClass = itemClass;
    }

    /**
     * adds a NEW bean to the collection
     */
    public void onAdd(ActionEvent ae) {
        // no itemclass set - no add
        if (m_itemClass == null)
            return;

        // create a new bean and add it
        try {
            // Needs a public no-argument constructor; a failure to create the bean is only logged
            // and the list stays unchanged.
            Object bean = m_itemClass.newInstance();
            BeanWrapper w = BeanWrapperUtil.createBeanWrapper(m_springContext, this, bean, true);
            getItems().add(w);
            // Added to both lists in the same order, so updateArray keeps the index match.
            m_beanList.add(bean);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_WAR, "Could not create bean " + m_itemClass, t);
            return;
        }
        // Outside the try, so a failure to write the owner's array reaches the caller.
        updateArray();
    }

    /**
     * deletes all selected beans from the collection
     */
    public void onRemove(ActionEvent ae) {
        // remove ALL selected items
        FIXGRIDItem[] selItems = new FIXGRIDItem[getSelectedItems().size()];
        // The selection is copied first so that removing items does not change what is being
        // iterated.
        getSelectedItems().toArray(selItems);
        for (FIXGRIDItem selItem : selItems) {
            Object bean = ((BeanWrapper) selItem).getBean();
            getItems().remove(selItem);
            // Removes the first bean equal to the selected one; with duplicate equal beans, which
            // copy is removed is decided by equals.
            m_beanList.remove(bean);
        }
        // Called only after every removal, so the owner gets one array with the final contents.
        updateArray();
    }

    /**
     * validates all wrapped beans within the list
     */
    public void validate() {
        for (Object item : getItems()) {
            if (item instanceof BeanWrapper) {
                ((BeanWrapper) item).validate();
            } else if (item instanceof BeanListWrapper) {
                ((BeanWrapper) item).validate();
            }
        }
    }

    /**
     * 
     * @return true, when all contained beans are valid
     */
    public boolean isValid() {
        // Stops at the first invalid item; an empty list counts as valid.
        for (Object item : getItems()) {
            boolean valid = true;
            if (item instanceof BeanWrapper) {
                valid = ((BeanWrapper) item).isValid();
            } else if (item instanceof BeanListWrapper) {
                valid = ((BeanWrapper) item).isValid();
            }
            if (valid == false)
                return false;
        }
        return true;
    }

    /**
     * see {@link IFormCollection}
     */
    public List<IFormObject> getFormItems() {
        // The items of the collection are the wrappers of the beans.
        return getItems();
    }

    /**
     * see {@link IFormCommon}
     */
    public Object getOwner() {
        return m_owner;
    }

    /**
     * see {@link IFormCommon}
     */
    public void setMode(int value) {
        m_mode = value;
        // Passes the mode to the wrapper of every bean in the list.
        for (IFormCommon f : getFormItems())
            f.setMode(value);
    }

    /**
     * see {@link IFormCommon}
     */
    public int getMode() {
        return m_mode;
    }

    /**
     * when bean collection is used as array in owner - then create a new array and write it
     * into owner bean 
     */
    public void updateArray() {
        if (m_arraySetter != null) {
            try {
                // Typed by the setter's parameter, so the owner's setter receives an array of the
                // right component type even when no item class was set.
                Object array = Array.newInstance(m_arraySetter.getParameterTypes()[0].getComponentType(), getItems().size());
                for(int i = 0; i < getItems().size(); i++) {
                    ((Object[])array)[i] = ((BeanWrapper)getItems().get(i)).getBean();
                }
                // The owner must be a BeanWrapper here; the setter is invoked on the bean it
                // wraps.
                m_arraySetter.invoke( ((BeanWrapper)m_owner).getBean(), array);
            } catch( Throwable t) {
                CLog.L.log(CLog.LL_ERR, "Problems when setting array", t);
                // Any failure is logged and then rethrown as an Error, so the caller of add or
                // remove sees it.
                throw new Error(t);
            }
        }
    }
}
