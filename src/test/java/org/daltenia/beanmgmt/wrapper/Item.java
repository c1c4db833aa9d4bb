package org.daltenia.beanmgmt.wrapper;

public class Item {
    String text;
    int count;
    Address origin;

    public String getText() { return text; }
    public void setText(String value) { text = value; }
    public int getCount() { return count; }
    public void setCount(int value) { count = value; }
    public Address getOrigin() { return origin; }
    public void setOrigin(Address value) { origin = value; }
}
