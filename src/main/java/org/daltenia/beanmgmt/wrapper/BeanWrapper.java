/*
 * Presents a JavaBean as a string-keyed map for form binding: get returns a PropertyWrapper per
 * simple-typed property and lazily builds, then caches, a child BeanWrapper or BeanListWrapper for
 * other properties, while put writes simple values through the bean's setters. init must run after
 * the mandatory resolver and default setters are set: it introspects the class into shared static
 * caches, builds property wrappers, applies mandatory flags and defaults, then sets the mode.
 * validate walks cached children, property wrappers and bean-level validators, marking errors that
 * isValid later reads. The static introspection methods describe the same property split from a
 * class alone.
 */
package org.daltenia.beanmgmt.wrapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.event.ActionEvent;

import org.daltenia.beanmgmt.FormConstants;
import org.daltenia.beanmgmt.IFormCommon;
import org.daltenia.beanmgmt.IFormObject;
import org.daltenia.beanmgmt.IFormProperty;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.jsfserver.util.BeanIntrospector.PropertyIntrospectionInfo;
import org.daltenia.util.dynaccess.IDynamicIntrospectionSupported;
import org.daltenia.util.log.CLog;
import org.daltenia.util.map.MapSkeleton;
import org.springframework.context.ApplicationContext;

/**
 * Keys are property names of the wrapped bean, plus the reserved key als for the addon map.
 */
public class BeanWrapper<T>
        extends FIXGRIDItem
        implements Map<String, Object>, IFormObject, IDynamicIntrospectionSupported, FormConstants {

    /**
     * Map view published under the key als: each lookup reads the owner's current addon map and
     * wraps the addon it finds with the owner, so addons set later through setActionListenerAddons
     * are seen, and every call returns a new wrapper object.
     */
    public static class ActionListenerAddonWrapperMap extends MapSkeleton<String, ActionListenerAddonWrapper> {

        BeanWrapper i_beanWrapper;

        public ActionListenerAddonWrapperMap(BeanWrapper beanWrapper) {
            i_beanWrapper = beanWrapper;
        }

        @Override
        public ActionListenerAddonWrapper get(Object key) {
            // An unknown key yields null instead of a wrapper around null.
            IActionListenerAddon actionListenerAddon = (IActionListenerAddon) i_beanWrapper.m_actionListenerAddons.get(key);
            if (actionListenerAddon == null) {
                return null;
            }
            return new ActionListenerAddonWrapper(i_beanWrapper, actionListenerAddon);
        }

    }

    // **********************************************************************
    /**
     * ******************** "DYNAMIC" INTROSPECTION ***********************
     * **********************************************************************
     */
    public static IDynamicIntrospectionSupported.DynamicIntrospectionInfo introspectDynamically(List references, List<String> pathList) {
        return introspectDynamicallyExecute(references);
    }

    /**
     * Describes the properties a wrapper of the referenced class would expose, mirroring the split
     * get makes: simple types keep their own class, arrays and Lists become BeanListWrapper, and
     * anything else becomes BeanWrapper. Any failure is logged at info level and the properties
     * gathered so far are still returned.
     */
    public static IDynamicIntrospectionSupported.DynamicIntrospectionInfo introspectDynamicallyExecute(List references) {
        DynamicIntrospectionInfo result = new IDynamicIntrospectionSupported.DynamicIntrospectionInfo();

        // The als entry is added before anything can fail, so even an empty reference list yields
        // this one property.
        DynamicPropertyInfo dpi = new IDynamicIntrospectionSupported.DynamicPropertyInfo();
        dpi.setName("als");
        dpi.setPropClass(ActionListenerAddonWrapperMap.class);
        result.getProperties().add(dpi);

        try {
            // The first reference is the class to describe; if it is BeanWrapper itself, the
            // second one is used. This is the shape the nested entries below carry: a property of
            // type Address[] gets references [BeanWrapper, Address], and passing that list back
            // describes Address.
            Class refClass = (Class) references.get(0);
            if (refClass == BeanWrapper.class && references.size() > 1) {
                refClass = (Class) references.get(1);
            }

            Map<String, PropertyIntrospectionInfo> properties = BeanIntrospector.readProperties(refClass);
            for (String property : properties.keySet()) {
                // The names class and empty are skipped here; introspectBean does not consult this
                // set.
                if (s_blacklistedPropertyNames.contains(property)) {
                    continue;
                }
                DynamicPropertyInfo propInfo = new DynamicPropertyInfo();
                PropertyIntrospectionInfo pii = properties.get(property);
                Class propertyClass = pii.getGetter().getReturnType();
                if (BeanIntrospector.checkIfSimpleDataType(propertyClass)) {
                    propInfo.setName(property);
                    propInfo.setPropClass(propertyClass);
                    result.getProperties().add(propInfo);
                } else {
                    // Arrays and Lists both become BeanListWrapper, with BeanWrapper as the first
                    // reference and the element type after it.
                    if (propertyClass.isArray()) {
                        propInfo.setName(property);
                        propInfo.setPropClass(BeanListWrapper.class);
                        propInfo.addReference(BeanWrapper.class);
                        propInfo.addReference(propertyClass.getComponentType());
                        result.getProperties().add(propInfo);
                    } else {
                        if (List.class.isAssignableFrom(propertyClass)) {
                            propInfo.setName(property);
                            propInfo.setPropClass(BeanListWrapper.class);
                            propInfo.addReference(BeanWrapper.class);
                            // For a List the element types come from the getter's generic return
                            // type, so List<Order> gives [BeanWrapper, Order]; a raw List leaves
                            // only BeanWrapper, and a failure reading the arguments is ignored.
                            Type t = pii.getGetter().getGenericReturnType();
                            if (t != null && t instanceof ParameterizedType) {
                                try {
                                    Type[] types = ((ParameterizedType) t).getActualTypeArguments();
                                    for (Type type : types) {
                                        propInfo.addReference(type);
                                    }
                                } catch (Throwable e) {
                                }
                            }
                            result.getProperties().add(propInfo);
                        } else {
                            // Any other type becomes a nested BeanWrapper whose only reference is
                            // the property class itself.
                            propInfo.setName(property);
                            propInfo.setPropClass(BeanWrapper.class);
                            propInfo.addReference(propertyClass);
                            result.getProperties().add(propInfo);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "", t);
        }
        return result;
    }

    /**
     * Value-help listener bound to one property of the enclosing wrapper. For a
     * BaseActionEventValueHelp event it lists the property's valid values in an IdTextSelection,
     * value as id and text as label, and registers a callback that writes the chosen id back
     * through put, so it passes the bean setter and change tracking; other events are ignored.
     */
    public class ActionListener {

        String i_propertyName;

        public ActionListener(String propertyName) {
            i_propertyName = propertyName;
        }

        public void onAction(ActionEvent event) {
            if (event instanceof BaseActionEventValueHelp) {
                IdTextSelection idts = IdTextSelection.createInstance();
                ValidValuesBinding vvb = findValidValuesBinding(i_propertyName);
                for (Iterator<ValidValuesBinding.ValidValue> iter = vvb.getValidValues(); iter.hasNext();) {
                    ValidValuesBinding.ValidValue vv = iter.next();
                    idts.addLine(vv.getValue(), vv.getText());
                }
                idts.setCallBack(new ISetId() {

                    @Override
                    public void setId(String id) {
                        m_this.put(i_propertyName, id);
                    }

                });
            }
        }

    }

    /**
     * Pairs an addon with a wrapper so the addon receives that wrapper on each invoke; isEnabled
     * delegates unchanged.
     */
    public static class ActionListenerAddonWrapper {

        IActionListenerAddon i_addon;

        BeanWrapper i_beanWrapper;

        public ActionListenerAddonWrapper(BeanWrapper beanWrapper, IActionListenerAddon addon) {
            i_beanWrapper = beanWrapper;
            i_addon = addon;
        }

        public void onInvoke(ActionEvent event) {
            i_addon.onInvoke(i_beanWrapper, event);
        }

        public boolean isEnabled() {
            return i_addon.isEnabled();
        }

    }

    static Set<String> s_blacklistedPropertyNames = new HashSet<String>();

    static {
        s_blacklistedPropertyNames.add("class");
        s_blacklistedPropertyNames.add("empty");
    }

    /**
     * Per-class caches shared by every instance, so each bean class is introspected only once.
     * Wrappers of the same class share these map objects, so they must not be mutated per
     * instance. Concurrent maps, as wrappers are initialized by several request threads at once.
     */
    protected static Map<Class, Map<String, PropertyIntrospectionInfo>> s_bufferedSimpleProperties = new ConcurrentHashMap<Class, Map<String, PropertyIntrospectionInfo>>();

    /**
     * Per class, the non-simple properties that get turns into child wrappers; filled together
     * with the simple cache by introspectBean.
     */
    protected static Map<Class, Map<String, PropertyIntrospectionInfo>> s_bufferedWrappedProperties = new ConcurrentHashMap<Class, Map<String, PropertyIntrospectionInfo>>();

    /**
     * Reference to this wrapper, used by the value-help callback in ActionListener to write the
     * chosen id.
     */
    protected BeanWrapper m_this = this;

    /**
     * May be null; then introspection is skipped, put and processDefaultSetters do nothing and get
     * answers only the als key.
     */
    protected T m_bean;

    /**
     * For child wrappers created by get this is the parent wrapper.
     */
    Object m_owner;

    ApplicationContext m_springContext;

    /**
     * Null until introspectBean runs with a bean; then it points to the shared per-class map,
     * never to a private copy.
     */
    protected Map<String, PropertyIntrospectionInfo> m_simpleProperties;

    protected Map<String, PropertyIntrospectionInfo> m_wrappedProperties;

    /**
     * When true, get creates a missing non-array child value through its no-argument constructor
     * and the setter, so nested forms exist even for an empty bean.
     */
    protected boolean m_createNotAvailableBeans = false;

    /**
     * Child wrappers by property name, filled only when get first resolves a key. Caching keeps
     * one child per key, so its state stays between lookups; validate, isValid and setMode reach
     * only children already in here.
     */
    protected Map<String, IFormCommon> m_buffer = new HashMap<String, IFormCommon>();

    protected Collection<IFormCommon> getContainedBeanWrappers() {
        return m_buffer.values();
    }

    protected Map<String, String> m_errorTexts = new HashMap<String, String>();

    /**
     * Names for which findEnabled answers false.
     */
    protected Set<String> m_disabledProperties = new HashSet<String>();

    /**
     * Applied once, in init, so they must be set before init.
     */
    protected List<IDefaultSetter> m_defaultSetters = new ArrayList<IDefaultSetter>();

    /**
     * Read only in init via buildMandatories, so it must be set before init.
     */
    protected IMandatoryResolver m_mandatoryResolver;

    protected Map<String, IValidValuesResolver> m_validValuesResolvers = new HashMap<String, IValidValuesResolver>();

    /**
     * Run in list order by validate, after the property-level checks.
     */
    protected List<IValidator> m_validators = new ArrayList<IValidator>();

    /**
     * Addons by key; the als map reads this field on each lookup, so replacing it takes effect
     * immediately.
     */
    protected Map<String, IActionListenerAddon> m_actionListenerAddons = new HashMap<String, IActionListenerAddon>();

    protected ActionListenerAddonWrapperMap m_als = new ActionListenerAddonWrapperMap(this);

    /**
     * Runnable adapter so validation can be handed to code that takes a Runnable.
     */
    class ValidationRunner implements Runnable {

        public void run() {
            validate();
        }
    }

    protected BeanWrapper<T>.ValidationRunner m_validationRunner = new ValidationRunner();

    /**
     * Initializes the wrapper for the given bean.
     *
     * @param bean
     * @param createNotAvailableBeans
     */
    public BeanWrapper<T> init(ApplicationContext springContext, Object owner, T bean, boolean createNotAvailableBeans) {
        // Order matters: introspection fills the maps the property wrappers are built from,
        // mandatory flags need those wrappers, and default setters run on the finished wrapper
        // before the mode is set. Returns this for chaining.
        m_owner = owner;
        m_bean = bean;
        m_springContext = springContext;
        m_createNotAvailableBeans = createNotAvailableBeans;

        introspectBean();

        buildWrappedPropertyInstances();

        buildMandatories();

        processDefaultSetters();

        // MODE_NEW is applied here to this wrapper and its contained forms, overriding the initial
        // MODE_EDIT.
        setMode(MODE_NEW);

        return this;
    }

    public Object getOwner() {
        return m_owner;
    }

    public void setMandatoryResolver(IMandatoryResolver mandatoryResolver) {
        // Each of these setters stores the given object itself; the wrapper keeps no copy.
        m_mandatoryResolver = mandatoryResolver;
    }

    public void setValidValuesResolvers(Map<String, IValidValuesResolver> validValuesResolvers) {
        m_validValuesResolvers = validValuesResolvers;
    }

    public void setValidators(List<IValidator> validators) {
        m_validators = validators;
    }

    public void setDefaultSetters(List<IDefaultSetter> defaultSetters) {
        m_defaultSetters = defaultSetters;
    }

    public void setActionListenerAddons(Map<String, IActionListenerAddon> actionListenerAddons) {
        m_actionListenerAddons = actionListenerAddons;
    }

    public ActionListenerAddonWrapperMap getAls() {
        return m_als;
    }

    /**
     * ************************************************************************
     * Interfaces to be overloaded or that can be accessed
     * ************************************************************************
     */
    public Object get(Object key) {
        // Lookup order: a cached child, then a simple property's wrapper, then the als map, then
        // the bean's non-simple properties, so a simple bean property named als shadows the addon
        // map. Keys must be Strings, or this cast fails.
        String keyString = (String) key;

        // if a object is in the map - simply give it
        Object result = m_buffer.get(key);
        if (result != null) {
            return result;
        }
        IFormProperty wp;
        // if it is a simple field then give it
        wp = m_propertyInstances.get(key);
        // The PropertyWrapper is returned, not the raw property value.
        if (wp != null) {
            return wp;
        }

        // if it is the action listener addons map
        if (keyString.equals("als")) {
            return getAls();
        }

        // if no bean is existing anymore...
        if (m_bean == null) {
            return null;
        }

        // if it is a wrapped property, return a list wrapper or a bean wrapper
        if (m_wrappedProperties.containsKey(key)) {
            try {
                PropertyIntrospectionInfo pii = m_wrappedProperties.get(key);
                // Runs only while no child is cached for the key; a null answer caches nothing, so
                // the getter is called again next time.
                Object bean = pii.getGetter().invoke(m_bean);
                if (bean == null) {
                    // Example: a null address property of class Address with a setter, when
                    // m_createNotAvailableBeans is true, gets new Address() stored through the
                    // setter and is then wrapped; without that flag or without a setter null is
                    // returned.
                    if (!m_createNotAvailableBeans) {
                        return null;
                    }
                    if (pii.getSetter() == null) {
                        return null;
                    }
                    if (BeanIntrospector.checkIfSimpleDataType(pii.getGetter().getReturnType())) {
                        return null;
                    }
                    // Arrays are not created; a null array goes on to the list wrapper as null.
                    if (!pii.getGetter().getReturnType().isArray()) {
                        bean = pii.getGetter().getReturnType().newInstance();
                        pii.getSetter().invoke(m_bean, bean);
                    }
                }
                if (pii.getGetter().getReturnType().isArray()) {
                    // The setter is passed on, so the list wrapper can store a replaced array back
                    // into the bean.
                    BeanListWrapper grid = new BeanListWrapper(m_springContext, this, (Object[]) bean, m_createNotAvailableBeans, pii.getSetter());
                    // Array items take the declared component type.
                    grid.setItemClass(pii.getGetter().getReturnType().getComponentType());
                    m_buffer.put(keyString, grid);
                    return grid;
                }
                // Decided by the runtime value, so any List value is wrapped this way.
                if (bean instanceof List) {
                    BeanListWrapper grid = new BeanListWrapper(m_springContext, this, (List) bean, m_createNotAvailableBeans);
                    Type t = pii.getGetter().getGenericReturnType();
                    if (t != null && t instanceof ParameterizedType) {
                        try {
                            Type[] types = ((ParameterizedType) t).getActualTypeArguments();
                            // The first type argument is the item class: List<Order> sets Order,
                            // while a raw List or a wildcard argument, which is not a Class,
                            // leaves it unset.
                            Class itemClazz = (Class) types[0];
                            grid.setItemClass(itemClazz);
                        } catch (Throwable e) {
                        }
                    }
                    m_buffer.put(keyString, grid);
                    return grid;
                }
                // Any other value gets its own wrapper, chosen through Spring by the value's
                // runtime class.
                BeanWrapper bw = BeanWrapperUtil.createBeanWrapper(m_springContext, this, bean, m_createNotAvailableBeans);

                m_buffer.put(keyString, bw);
                return bw;
            } catch (Throwable t) {
                // Nothing is cached on failure, so a later get tries again; this call then answers
                // null.
                CLog.L.log(CLog.LL_ERR, "Error occurred when resolving get " + key, t);
            }
        }

        // all else : null
        return null;
    }

    /**
     * Writes only simple properties: the value goes straight to the setter, so it must already
     * have the setter's parameter type, and a mismatch is logged and marked as a property error.
     * Other keys are ignored and answer null; otherwise the setter's own result is returned, null
     * for a void setter.
     */
    public Object put(String key, Object value) {
        System.out.println("PUT : " + key + "/" + value);
        if (m_bean == null) {
            return null;
        }
        if (m_simpleProperties.containsKey(key)) {
            try {
                // The change is signalled before the setter runs, so it is flagged even when the
                // setter then throws. That exception is logged and marks the property as error.
                getChangeIndex().indicateChange();
                PropertyIntrospectionInfo pii = m_simpleProperties.get(key);
                return pii.getSetter().invoke(m_bean, value);
            } catch (Throwable t) {
                CLog.L.log(CLog.LL_ERR, "Error when setting property " + key, t);
                markPropertyError(key, "Invalid data input: " + key);
            }
        }
        return null;
    }

    public T getBean() {
        return m_bean;
    }

    /**
     * Set only through setHasChanged and resetHasChanged; put signals changes through
     * getChangeIndex instead.
     */
    private boolean m_hasChanged = false;

    public boolean getHasChanged() {
        return m_hasChanged;
    }

    protected void setHasChanged(boolean value) {
        m_hasChanged = value;
    }

    public void resetHasChanged() {
        m_hasChanged = false;
    }

    int m_mode = MODE_EDIT;

    /**
     * Reaches the property wrappers and the children cached at this moment; a BeanWrapper child
     * created later by get runs its own init and so starts in MODE_NEW.
     */
    public void setMode(int value) {
        m_mode = value;
        for (IFormCommon f : getContainedForms()) {
            f.setMode(value);
        }
    }

    public int getMode() {
        return m_mode;
    }

    /**
     * One wrapper per simple property, created in init; target of mandatory flags, validation and
     * markPropertyError.
     */
    Map<String, PropertyWrapper> m_propertyInstances = new HashMap<String, PropertyWrapper>();

    /**
     * ************************************************************************
     * Internal methods
     * ************************************************************************
     */
    protected void buildWrappedPropertyInstances() {
        // Without a bean nothing was introspected, so there are no properties to wrap.
        if (m_simpleProperties == null) {
            return;
        }
        // Only simple properties get a PropertyWrapper here; non-simple ones are wrapped lazily by
        // get.
        for (PropertyIntrospectionInfo pii : m_simpleProperties.values()) {
            PropertyWrapper wp = new PropertyWrapper(this, pii);
            m_propertyInstances.put(pii.getPropertyName(), wp);
        }
    }

    /**
     * Each default setter receives the whole wrapper and runs in list order; values written
     * through put count as changes.
     */
    protected void processDefaultSetters() {
        // Without a bean there is nothing to fill.
        if (m_bean == null) {
            return;
        }
        for (IDefaultSetter defaultSetter : m_defaultSetters) {
            defaultSetter.setDefaults(this);
        }
    }

    /**
     * No resolver or a null set leaves every property optional; flags are only ever set here,
     * never cleared.
     */
    protected void buildMandatories() {
        if (m_mandatoryResolver == null) {
            return;
        }
        Set<String> mandatories = m_mandatoryResolver.getMandatories(getBean());
        if (mandatories == null) {
            return;
        }

        for (String mandatory : mandatories) {
            PropertyWrapper pw = m_propertyInstances.get(mandatory);
            // Names that are not simple properties of the bean are skipped.
            if (pw == null) {
                continue;
            }
            pw.setMandatory(true);
        }
    }

    /**
     * Null when no resolver map is set; otherwise the resolver registered for the property, if
     * any, is asked with the current bean.
     */
    protected ValidValuesBinding findValidValuesBinding(String property) {
        if (m_validValuesResolvers == null) {
            return null;
        }
        IValidValuesResolver vvr = m_validValuesResolvers.get(property);
        // No resolver registered for this property: no valid set of values.
        if (vvr == null) {
            return null;
        }
        return vvr.getValidValuesBinding(getBean(), property);
    }

    protected String findTextForId(IFormProperty wrappedProperty) {
        ValidValuesBinding vvb = wrappedProperty.getValidValues();
        if (vvb == null) {
            return null;
        }
        for (Iterator<ValidValuesBinding.ValidValue> iter = vvb.getValidValues(); iter.hasNext();) {
            ValidValuesBinding.ValidValue vv = iter.next();
            if (!vv.getValue().equals(wrappedProperty.getValue())) {
                continue;
            }
            return vv.getText();
        }
        return null;
    }

    /**
     * Resolves the property through get, so only simple properties can be marked; for any other
     * key the cast or call fails and just a warning is logged. For put's error on property age of
     * a class Person in no package, the status bar shows Invalid data input: age (Person,age).
     */
    protected void markPropertyError(String property, String errorText) {
        try {
            PropertyWrapper pw = (PropertyWrapper) get(property);
            pw.markError(errorText);
            Statusbar.outputError(errorText + " (" + getBean().getClass().getName() + "," + property + ")");
            getChangeIndex().indicateChange();
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_WAR, "Error when marking property error: " + property);
        }
    }

    /**
     * Removes every disabled mark, so findEnabled answers true for all properties.
     */
    protected void enableAllProperties(String property) {
        m_disabledProperties.clear();
    }

    protected void enableProperty(String property) {
        m_disabledProperties.remove(property);
    }

    protected void disableProperty(String property) {
        m_disabledProperties.add(property);
    }

    protected boolean findEnabled(String property) {
        if (m_disabledProperties.contains(property)) {
            return false;
        }
        return true;
    }

    protected String findText(String property) {
        return "Text for: " + property;
    }

    protected void validatePropertyChange(String property) {
    }

    /**
     * Order: signal a change, validate the cached children, then each property wrapper, then the
     * bean-level validators. A validator that answers null or success is skipped; a failure marks
     * each property it lists with the result message through markPropertyError.
     */
    public void validate() {
        getChangeIndex().indicateChange();

        for (Object wrappedBean : getContainedBeanWrappers()) {
            if (wrappedBean instanceof BeanWrapper) {
                ((BeanWrapper) wrappedBean).validate();
            }
            if (wrappedBean instanceof BeanListWrapper) {
                ((BeanListWrapper) wrappedBean).validate();
            }
        }
        for (PropertyWrapper pw : m_propertyInstances.values()) {
            pw.validate();
        }

        for (IValidator validator : m_validators) {
            IValidator.ValidationResult result = validator.validate(m_bean);
            if (result == null) {
                continue;
            }
            if (result.getSuccess()) {
                continue;
            }
            List<String> properties = validator.getProperties();
            for (String property : properties) {
                markPropertyError(property, result.getMessage());
            }
        }
    }

    /**
     * Reads the error marks only and runs no checks, so call validate first. Property wrappers are
     * checked before children, and the first error found ends the scan.
     */
    public boolean isValid() {
        for (PropertyWrapper pw : m_propertyInstances.values()) {
            if (pw.isMarkedAsError()) {
                return false;
            }
        }

        for (Object wrappedBean : getContainedBeanWrappers()) {
            boolean result = true;
            if (wrappedBean instanceof BeanWrapper) {
                result = ((BeanWrapper) wrappedBean).isValid();
            } else if (wrappedBean instanceof BeanListWrapper) {
                result = ((BeanListWrapper) wrappedBean).isValid();
            }
            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Introspection helper
     */
    private void introspectBean() {
        // A null bean leaves both property maps null, which later steps use to skip their work.
        if (m_bean == null) {
            CLog.L.log(CLog.LL_WAR, "bean that was passed is null");
            return;
        }
        // Already introspected by this instance.
        if (m_simpleProperties != null) {
            return;
        }

        // Reuses the per-class maps when another wrapper already built them.
        m_simpleProperties = s_bufferedSimpleProperties.get(m_bean.getClass());
        m_wrappedProperties = s_bufferedWrappedProperties.get(m_bean.getClass());
        if (m_simpleProperties != null) {
            return;
        }

        // Cache miss: two threads may both build maps for a class here, and whichever write comes
        // last stays cached.
        m_simpleProperties = new HashMap<String, PropertyIntrospectionInfo>();
        m_wrappedProperties = new HashMap<String, PropertyIntrospectionInfo>();

        Map<String, PropertyIntrospectionInfo> properties = BeanIntrospector.readProperties(m_bean.getClass());
        for (String property : properties.keySet()) {
            PropertyIntrospectionInfo pii = properties.get(property);
            Class pType = pii.getGetter().getReturnType();
            // Properties with a simple getter type become PropertyWrappers and are writable
            // through put; all others become child wrappers in get. Unlike
            // introspectDynamicallyExecute, no names are left out here.
            if (BeanIntrospector.checkIfSimpleDataType(pType)) {
                m_simpleProperties.put(property, pii);
            } else {
                m_wrappedProperties.put(property, pii);
            }
        }

        // The caches are written once both maps are complete, the wrapped map first, so another
        // thread that finds the simple map finds the wrapped map too and sees no partial map.
        s_bufferedWrappedProperties.put(m_bean.getClass(), m_wrappedProperties);
        s_bufferedSimpleProperties.put(m_bean.getClass(), m_simpleProperties);
    }

    public void clear() {
    }

    @Override
    public boolean containsKey(Object key) {
        return false;
    }

    @Override
    public boolean containsValue(Object value) {
        return false;
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Set<String> keySet() {
        return null;
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> m) {
    }

    @Override
    public Object remove(Object key) {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Collection<Object> values() {
        return null;
    }

    /**
     * Builds a new list each call: property wrappers first, then cached children.
     */
    private List<IFormCommon> getContainedForms() {
        List<IFormCommon> result = new ArrayList<IFormCommon>();
        for (PropertyWrapper pw : m_propertyInstances.values()) {
            result.add(pw);
        }
        for (IFormCommon bw : getContainedBeanWrappers()) {
            result.add(bw);
        }
        return result;
    }
}
