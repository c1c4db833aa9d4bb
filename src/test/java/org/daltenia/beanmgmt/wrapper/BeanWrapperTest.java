/*
 * Checks the bean wrapper layer against Order, Item and Address beans, using one Spring context
 * read from the project-injection template and the test wrappers.xml. Each test wraps a fresh bean
 * through wrap, then works through the returned maps: properties are IFormProperty or
 * PropertyWrapper objects, nested beans are BeanWrapper objects, and lists and arrays are
 * BeanListWrapper objects. Tests cover string conversion, creation of missing nested beans, list
 * changes, validation, valid values and mandatories by locale, value help, default setters, action
 * listener addons, mode propagation and introspection. Tests that depend on the view locale first
 * start a mock Faces request.
 */
package org.daltenia.beanmgmt.wrapper;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

import org.daltenia.beanmgmt.FormConstants;
import org.daltenia.beanmgmt.IFormProperty;
import org.daltenia.beanmgmt.example.FacesRequest;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.util.dynaccess.IDynamicIntrospectionSupported.DynamicPropertyInfo;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

class BeanWrapperTest {

    /**
     * Order is valid only when amount is above zero. The message is what validate puts into the
     * amount property's comment.
     */
    public static class AmountValidator extends ValidatorBase<Order> {
        public ValidationResult validate(Order order) {
            return new ValidationResult(order.getAmount() > 0, "Amount must be positive");
        }
    }

    /**
     * Writes "invoked" into the note, so the addon test can see that it received the wrapper of
     * its own Order.
     */
    public static class PrintAddon implements IActionListenerAddon<Order> {
        public void onInvoke(BeanWrapper<Order> beanWrapper, ActionEvent event) {
            beanWrapper.getBean().setNote("invoked");
        }

        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * Shared by every test. The second file is looked up on the class path, unlike the template,
     * which is resolved against the working directory.
     */
    static ApplicationContext s_context = new FileSystemXmlApplicationContext(
            "src/main/webapp/tools/ccbean/projectinjection/src/applicationContext.xml_template",
            "classpath:org/daltenia/beanmgmt/wrapper/wrappers.xml");

    static BeanWrapper wrap(Object bean, boolean createNotAvailableBeans) {
        return BeanWrapperUtil.createBeanWrapper(s_context, null, bean, createNotAvailableBeans);
    }

    static IFormProperty property(BeanWrapper wrapper, String name) {
        return (IFormProperty) wrapper.get(name);
    }

    /**
     * Flattens the valid values to "value=text" strings in the order the binding returns them, so
     * tests can compare whole lists.
     */
    static List<String> values(ValidValuesBinding vvb) {
        List<String> result = new ArrayList<String>();
        for (Iterator<ValidValuesBinding.ValidValue> iter = vvb.getValidValues(); iter.hasNext();) {
            ValidValuesBinding.ValidValue vv = iter.next();
            result.add(vv.getValue() + "=" + vv.getText());
        }
        return result;
    }

    @Test
    void genericWrapperGetsPutsAndConvertsStrings() {
        Item item = new Item();
        BeanWrapper wrapper = wrap(item, false);
        // Item has no wrapper of its own, so the plain BeanWrapper class is used.
        assertEquals(BeanWrapper.class, wrapper.getClass());
        wrapper.put("text", "pen");
        assertEquals("pen", property(wrapper, "text").getValue());
        // put stores the value without setting the changed flag, whereas setValue does set it.
        assertFalse(wrapper.getHasChanged());
        property(wrapper, "count").setValue("many");
        assertFalse(wrapper.getHasChanged());
        // "many" cannot become an int, so the property is marked as an error and the bean keeps
        // its value.
        assertTrue(property(wrapper, "count").isMarkedAsError());
        property(wrapper, "count").setValue("42");
        assertEquals(42, item.getCount());
        assertTrue(wrapper.getHasChanged());
        property(wrapper, "count").setValue("many");
        // The failed conversion leaves the earlier 42 in place.
        assertEquals(42, item.getCount());
    }

    @Test
    void missingNestedBeansAreCreatedOnlyWhenAsked() {
        Order order = new Order();
        order.getItems().add(new Item());
        BeanWrapper lazy = wrap(order, false);
        // With false, a null nested bean stays null, both on the Order itself and inside list
        // rows.
        assertNull(lazy.get("address"));
        assertNull(((BeanWrapper) ((BeanListWrapper) lazy.get("items")).getItems().get(0)).get("origin"));
        BeanWrapper eager = wrap(order, true);
        BeanWrapper address = (BeanWrapper) eager.get("address");
        assertSame(order.getAddress(), address.getBean());
        // A second get returns the same cached child wrapper instead of wrapping again.
        assertSame(address, eager.get("address"));
        assertNotNull(((BeanWrapper) ((BeanListWrapper) eager.get("items")).getItems().get(0)).get("origin"));
        assertNotNull(order.getItems().get(0).getOrigin());
        // init with a null bean gives a wrapper whose properties all read null.
        BeanWrapper none = ((BeanWrapper) s_context.getBean("OrderWrapper")).init(s_context, null, null, true);
        assertNull(none.get("name"));
    }

    @Test
    void listsAndArraysAddAndRemoveItems() throws Exception {
        Order order = new Order();
        Item first = new Item();
        order.getItems().add(first);
        BeanWrapper wrapper = wrap(order, false);
        BeanListWrapper items = (BeanListWrapper) wrapper.get("items");
        items.onAdd(null);
        assertEquals(2, order.getItems().size());
        items.selectItem(items.getItems().get(0));
        items.onRemove(null);
        assertEquals(1, order.getItems().size());
        // After removing the selected first row, the remaining item is the one onAdd created, not
        // the original.
        assertNotSame(first, order.getItems().get(0));

        BeanListWrapper extras = (BeanListWrapper) wrapper.get("extras");
        extras.onAdd(null);
        extras.onAdd(null);
        // An array cannot grow in place, so each add must go through the setter. Two adds on the
        // empty array give length 2.
        assertEquals(2, order.getExtras().length);
        Item second = order.getExtras()[1];
        extras.selectItem(extras.getItems().get(0));
        extras.onRemove(null);
        assertArrayEquals(new Item[] { second }, order.getExtras());

        // Built directly with only the setter, and no item class, removal still writes the
        // shortened array back.
        BeanListWrapper withoutItemClass = new BeanListWrapper(s_context, wrapper, order.getExtras(), false, Order.class.getMethod("setExtras", Item[].class));
        withoutItemClass.selectItem(withoutItemClass.getItems().get(0));
        withoutItemClass.onRemove(null);
        assertEquals(0, order.getExtras().length);
        order.setExtras(null);
        BeanListWrapper created = (BeanListWrapper) wrap(order, true).get("extras");
        created.onAdd(null);
        // A null array is created when missing beans are created, so the first add gives length 1.
        assertEquals(1, order.getExtras().length);
    }

    @Test
    void validateMarksMandatoriesAndFailedValidators() {
        Order order = new Order();
        BeanWrapper wrapper = wrap(order, false);
        PropertyWrapper name = (PropertyWrapper) wrapper.get("name");
        PropertyWrapper amount = (PropertyWrapper) wrapper.get("amount");
        // Mandatory fields are painted before any validation; amount has no paint.
        assertEquals("mandatory()", name.getBgpaint());
        assertNull(amount.getBgpaint());
        wrapper.validate();
        assertFalse(wrapper.isValid());
        assertTrue(name.isMarkedAsError());
        assertEquals("Missing data input: name", name.getComment());
        // A failed check switches the paint from mandatory() to error() and writes the message as
        // the comment.
        assertEquals("error()", name.getBgpaint());
        assertEquals("Amount must be positive", amount.getComment());
        assertFalse(property(wrapper, "note").isMarkedAsError());

        name.setValue("Smith");
        amount.setValue("3");
        wrapper.validate();
        assertTrue(wrapper.isValid());
        assertNull(name.getComment());
        // Passing validation clears the comment and restores the mandatory paint.
        assertEquals("mandatory()", name.getBgpaint());
    }

    @Test
    void invalidChildMakesOwnerInvalid() {
        // Gives the view a locale, which the Address mandatories read from resource bundles depend
        // on.
        FacesRequest.start(new File("src/main/webapp"), Locale.ENGLISH);
        Order order = new Order();
        order.setName("Smith");
        order.setAmount(1);
        order.getItems().add(new Item());
        BeanWrapper wrapper = wrap(order, true);
        // Fetching the children creates their wrappers, and with true the missing Address too, so
        // validate has them to check.
        wrapper.get("items");
        wrapper.get("address");
        wrapper.validate();
        // The Order fields pass, but the new Address has no city, which is mandatory, so the owner
        // is invalid.
        assertFalse(wrapper.isValid());
        order.getAddress().setCity("Paris");
        wrapper.validate();
        assertTrue(wrapper.isValid());
    }

    @Test
    void validValuesComeFromTheResolversInTheViewsLocale() {
        FacesRequest.start(new File("src/main/webapp"), Locale.GERMAN);
        Order order = new Order();
        BeanWrapper wrapper = wrap(order, true);
        // Order's own resolver gives N and D in this order, with texts that do not change with the
        // German locale.
        assertEquals(Arrays.asList("N=New", "D=Done"), values(property(wrapper, "status").getValidValues()));
        order.setStatus("D");
        assertEquals("Done", property(wrapper, "status").getText());
        // Color texts come out in German, the locale of the view.
        assertEquals(Arrays.asList("b=blau", "r=rot"), values(property(wrapper, "color").getValidValues()));
        assertNull(property(wrapper, "note").getValidValues());
        assertNull(property(wrapper, "note").getText());

        BeanWrapper address = (BeanWrapper) wrapper.get("address");
        assertEquals(Arrays.asList("DE=Germany", "FR=France"), values(property(address, "country").getValidValues()));
        // Under the German view both city and zip are mandatory; under English, zip is not.
        assertTrue(property(address, "city").isMandatory());
        assertTrue(property(address, "zip").isMandatory());
        FacesRequest.start(new File("src/main/webapp"), Locale.ENGLISH);
        assertFalse(property(wrap(new Address(), false), "zip").isMandatory());
    }

    @Test
    void valueHelpOffersTheValidValuesAndSetsThePickedOne() {
        Order order = new Order();
        PropertyWrapper status = (PropertyWrapper) wrap(order, false).get("status");
        status.onAction(new BaseActionEventValueHelp(new UICommand()));
        IdTextSelection popup = IdTextSelection.getOpenInstance();
        assertEquals("Done", popup.getLines().get(1)[1]);
        popup.pickLine(1);
        assertEquals("D", order.getStatus());
    }

    @Test
    void defaultSettersFillANewWrapper() {
        Order order = new Order();
        wrap(order, false);
        // Creating the wrapper alone runs the default setters, which fill the note and the created
        // date.
        assertEquals("new", order.getNote());
        assertNotNull(order.getCreated());
    }

    @Test
    void actionListenerAddonsAreReachedWithTheirWrapper() {
        Order order = new Order();
        Map als = (Map) wrap(order, false).get("als");
        BeanWrapper.ActionListenerAddonWrapper print = (BeanWrapper.ActionListenerAddonWrapper) als.get("print");
        assertTrue(print.isEnabled());
        print.onInvoke(null);
        assertEquals("invoked", order.getNote());
        // Asking for an addon name that is not configured gives null.
        assertNull(als.get("unknown"));
    }

    @Test
    void modeReachesPropertiesChildrenAndListItems() {
        Order order = new Order();
        order.getItems().add(new Item());
        BeanWrapper wrapper = wrap(order, true);
        BeanWrapper address = (BeanWrapper) wrapper.get("address");
        BeanListWrapper items = (BeanListWrapper) wrapper.get("items");
        assertTrue(property(wrapper, "name").isEnabled());
        // Display mode disables the top-level properties and also reaches the nested Address, the
        // list wrapper and each list row.
        wrapper.setMode(FormConstants.MODE_DISPLAY);
        assertFalse(property(wrapper, "name").isEnabled());
        assertFalse(property(address, "city").isEnabled());
        assertEquals(FormConstants.MODE_DISPLAY, items.getMode());
        assertFalse(property((BeanWrapper) items.getItems().get(0), "text").isEnabled());
    }

    @Test
    void introspectionDescribesTheBindableProperties() {
        // Introspects a wrapper over Order, with als first. Each entry gives a name, a type and
        // the classes it refers to, for example items as a BeanListWrapper of Item wrappers.
        List<DynamicPropertyInfo> properties = BeanWrapper.introspectDynamically(Arrays.asList(BeanWrapper.class, Order.class), null).getProperties();
        assertEquals("als", properties.get(0).getName());
        List<String> described = new ArrayList<String>();
        for (DynamicPropertyInfo dpi : properties)
            described.add(dpi.getName() + ":" + dpi.getPropClass().getSimpleName() + dpi.getReferences());
        assertTrue(described.containsAll(Arrays.asList("name:String[]", "amount:int[]", "created:Date[]",
                "address:BeanWrapper[class org.daltenia.beanmgmt.wrapper.Address]",
                "items:BeanListWrapper[class org.daltenia.beanmgmt.wrapper.BeanWrapper, class org.daltenia.beanmgmt.wrapper.Item]",
                "extras:BeanListWrapper[class org.daltenia.beanmgmt.wrapper.BeanWrapper, class org.daltenia.beanmgmt.wrapper.Item]")));
        // Ten properties in total, counting als.
        assertEquals(10, properties.size());
    }
}
