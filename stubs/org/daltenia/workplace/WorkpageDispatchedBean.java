// Stand-in for the UI server's dispatched page bean, not the real one.
package org.daltenia.workplace;

public class WorkpageDispatchedBean {

    IWorkpageDispatcher m_owningDispatcher;

    public WorkpageDispatchedBean(IWorkpageDispatcher dispatcher) {
        m_owningDispatcher = dispatcher;
    }

    public IWorkpageDispatcher getOwningDispatcher() {
        return m_owningDispatcher;
    }
}
