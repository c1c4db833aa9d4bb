// Stand-in for the UI server's valid values binding, not the real one.
package org.daltenia.jsfserver.elements.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ValidValuesBinding {

    public static class ValidValue {

        String m_value;

        String m_text;

        ValidValue(String value, String text) {
            m_value = value;
            m_text = text;
        }

        public String getValue() {
            return m_value;
        }

        public String getText() {
            return m_text;
        }
    }

    List<ValidValue> m_validValues = new ArrayList<ValidValue>();

    public void addValidValue(String value, String text) {
        m_validValues.add(new ValidValue(value, text));
    }

    public void clear() {
        m_validValues.clear();
    }

    public void sortByValue() {
        Collections.sort(m_validValues, new Comparator<ValidValue>() {
            public int compare(ValidValue a, ValidValue b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
    }

    public Iterator<ValidValue> getValidValues() {
        return m_validValues.iterator();
    }
}
