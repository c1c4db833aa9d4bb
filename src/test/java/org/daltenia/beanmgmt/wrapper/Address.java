/*
 * Test bean with three String properties, nested under Order and Item, whose mandatories come from
 * resource bundles.
 */
package org.daltenia.beanmgmt.wrapper;

public class Address {
    String m_city, m_zip, m_country;

    public String getCity() { return m_city; }
    public void setCity(String value) { m_city = value; }
    public String getZip() { return m_zip; }
    public void setZip(String value) { m_zip = value; }
    public String getCountry() { return m_country; }
    public void setCountry(String value) { m_country = value; }
}
