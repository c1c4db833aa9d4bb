package org.daltenia.beanmgmt.wrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Beans of the wrapper tests: Order has a wrapper with resolvers of its own, Address takes its
 * mandatories and valid values from resource bundles, Item falls back to GenericWrapper.
 */
public class Order {
    String name, status, color, note;
    int amount;
    Date created;
    Address address;
    List<Item> items = new ArrayList<Item>();
    Item[] extras = new Item[0];

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public String getStatus() { return status; }
    public void setStatus(String value) { status = value; }
    public String getColor() { return color; }
    public void setColor(String value) { color = value; }
    public String getNote() { return note; }
    public void setNote(String value) { note = value; }
    public int getAmount() { return amount; }
    public void setAmount(int value) { amount = value; }
    public Date getCreated() { return created; }
    public void setCreated(Date value) { created = value; }
    public Address getAddress() { return address; }
    public void setAddress(Address value) { address = value; }
    public List<Item> getItems() { return items; }
    public void setItems(List<Item> value) { items = value; }
    public Item[] getExtras() { return extras; }
    public void setExtras(Item[] value) { extras = value; }
    public boolean isEmpty() { return name == null; }

}
