package org.daltenia.beanmgmt.wrapper;

public class Address {
    String city, zip, country;

    public String getCity() { return city; }
    public void setCity(String value) { city = value; }
    public String getZip() { return zip; }
    public void setZip(String value) { zip = value; }
    public String getCountry() { return country; }
    public void setCountry(String value) { country = value; }
}
