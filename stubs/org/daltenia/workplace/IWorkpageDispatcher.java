// Stand-in for the UI server's workpage dispatcher, not the real one.
package org.daltenia.workplace;

public interface IWorkpageDispatcher {
}
