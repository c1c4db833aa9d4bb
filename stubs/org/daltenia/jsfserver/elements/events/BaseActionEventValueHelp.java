// Stand-in for the UI server's value help event, not the real one: raised when the user asks a
// field for value help.
package org.daltenia.jsfserver.elements.events;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class BaseActionEventValueHelp extends ActionEvent {

    public BaseActionEventValueHelp(UIComponent component) {
        super(component);
    }
}
