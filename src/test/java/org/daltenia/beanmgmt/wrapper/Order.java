package org.daltenia.beanmgmt.wrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Beans of the wrapper tests: Order has a wrapper with resolvers of its own, Address takes its
 * mandatories and valid values from resource bundles, Item falls back to GenericWrapper.
 */
public class Order {
    /**
     * note and created are filled by default setters when the bean is wrapped. name is mandatory.
     */
    String m_name, m_status, m_color, m_note;
    int m_amount;
    Date m_created;
    Address m_address;
    List<Item> m_items = new ArrayList<Item>();
    /**
     * Starts empty rather than null, so onAdd grows it. The tests set it to null to check that it
     * gets created.
     */
    Item[] m_extras = new Item[0];

    public String getName() { return m_name; }
    public void setName(String value) { m_name = value; }
    public String getStatus() { return m_status; }
    public void setStatus(String value) { m_status = value; }
    public String getColor() { return m_color; }
    public void setColor(String value) { m_color = value; }
    public String getNote() { return m_note; }
    public void setNote(String value) { m_note = value; }
    public int getAmount() { return m_amount; }
    public void setAmount(int value) { m_amount = value; }
    public Date getCreated() { return m_created; }
    public void setCreated(Date value) { m_created = value; }
    public Address getAddress() { return m_address; }
    public void setAddress(Address value) { m_address = value; }
    public List<Item> getItems() { return m_items; }
    public void setItems(List<Item> value) { m_items = value; }
    public Item[] getExtras() { return m_extras; }
    public void setExtras(Item[] value) { m_extras = value; }
    /**
     * True exactly while name is null.
     */
    public boolean isEmpty() { return m_name == null; }

}
