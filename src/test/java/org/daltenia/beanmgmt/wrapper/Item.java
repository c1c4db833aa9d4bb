/*
 * Test bean for list rows: a text, an int count targeted by string conversion, and a nested
 * Address origin.
 */
package org.daltenia.beanmgmt.wrapper;

public class Item {
    String m_text;
    int m_count;
    Address m_origin;

    public String getText() { return m_text; }
    public void setText(String value) { m_text = value; }
    public int getCount() { return m_count; }
    public void setCount(int value) { m_count = value; }
    public Address getOrigin() { return m_origin; }
    public void setOrigin(Address value) { m_origin = value; }
}
