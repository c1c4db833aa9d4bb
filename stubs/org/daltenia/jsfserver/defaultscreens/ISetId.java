// Stand-in for the UI server's id selection callback, not the real one.
package org.daltenia.jsfserver.defaultscreens;

public interface ISetId {

    public void setId(String id);
}
