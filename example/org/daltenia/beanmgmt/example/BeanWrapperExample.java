/*
 * Pushes string input into a plain Customer through bean wrappers, the way a form page would, and
 * prints what reached the bean. A Spring context built from two XML files supplies the wrappers,
 * and BeanWrapperUtil wraps a new Customer. Values then go in through the property wrappers of the
 * top-level bean, of its nested address and of a newly added phone row. After validation, main
 * reads the same Customer object back, so the printout shows what each string was converted to,
 * such as "42" arriving as the int age 42.
 */
package org.daltenia.beanmgmt.example;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.beanmgmt.IFormProperty;
import org.daltenia.beanmgmt.wrapper.BeanListWrapper;
import org.daltenia.beanmgmt.wrapper.BeanWrapper;
import org.daltenia.beanmgmt.wrapper.BeanWrapperUtil;
import org.daltenia.beanmgmt.wrapper.PropertyWrapper;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Binds a customer bean as the pages of an application do: values are set as strings through the
 * properties of its wrapper, a row is added to a list, and the wrapper is validated.
 */
public class BeanWrapperExample {

    public static class Address {
        String m_city;

        public String getCity() { return m_city; }
        public void setCity(String value) { m_city = value; }
    }

    public static class Phone {
        String m_number;

        public String getNumber() { return m_number; }
        public void setNumber(String value) { m_number = value; }
    }

    public static class Customer {
        String m_name;
        int m_age;
        Address m_address;
        List<Phone> m_phones = new ArrayList<Phone>();

        public String getName() { return m_name; }
        public void setName(String value) { m_name = value; }
        public int getAge() { return m_age; }
        public void setAge(int value) { m_age = value; }
        public Address getAddress() { return m_address; }
        public void setAddress(Address value) { m_address = value; }
        public List<Phone> getPhones() { return m_phones; }
        public void setPhones(List<Phone> value) { m_phones = value; }
    }

    public static void main(String[] args) {
        // FileSystemXmlApplicationContext resolves both paths against the working directory, so
        // main must be started from the project root.
        ApplicationContext springContext = new FileSystemXmlApplicationContext(
                "src/main/webapp/tools/ccbean/projectinjection/src/applicationContext.xml_template",
                "example/org/daltenia/beanmgmt/example/wrappers.xml");
        Customer customer = new Customer();
        // The final true makes the wrapper create nested beans that are still null. Customer
        // starts with no Address, so without it get("address") would return null and both the cast
        // below and getAddress().getCity() would fail.
        BeanWrapper wrapper = BeanWrapperUtil.createBeanWrapper(springContext, null, customer, true);

        ((IFormProperty) wrapper.get("age")).setValue("42");
        BeanWrapper address = (BeanWrapper) wrapper.get("address");
        ((IFormProperty) address.get("city")).setValue("Lyon");
        BeanListWrapper phones = (BeanListWrapper) wrapper.get("phones");
        // m_phones starts as an empty list, and onAdd appends a new Phone to it, so index 0 below
        // is the wrapper of that new row.
        phones.onAdd(null);
        ((IFormProperty) ((BeanWrapper) phones.getItems().get(0)).get("number")).setValue("555-0100");

        // Name is never set, so the loop below shows whether the configured rules treat it as
        // mandatory and mark it after validation.
        wrapper.validate();
        System.out.println("name=" + customer.getName() + " age=" + customer.getAge() + " city=" + customer.getAddress().getCity()
                + " phones=" + customer.getPhones().size() + " first phone=" + customer.getPhones().get(0).getNumber());
        for (String property : new String[] { "name", "age" }) {
            PropertyWrapper pw = (PropertyWrapper) wrapper.get(property);
            System.out.println(property + ": mandatory=" + pw.isMandatory() + " error=" + pw.isMarkedAsError() + " comment=" + pw.getComment());
        }
        System.out.println("valid=" + wrapper.isValid());
    }
}
