/*
 * Bean-level check that reports success or failure with a message and names the properties a
 * failure is marked on.
 */
package org.daltenia.beanmgmt.wrapper;

import java.util.List;

public interface IValidator<T> {

    /**
     * Outcome of one check; the one-argument constructor leaves the message null.
     */
    public static class ValidationResult {

        boolean i_success;

        String i_message;

        public ValidationResult(boolean success) {
            i_success = success;
        }

        public ValidationResult(boolean success, String message) {
            i_success = success;
            i_message = message;
        }

        public String getMessage() {
            return i_message;
        }

        public boolean getSuccess() {
            return i_success;
        }

    }

    public List<String> getProperties();

    public ValidationResult validate(T bean);

}
