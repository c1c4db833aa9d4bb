// Stand-in for the UI server's status bar, not the real one: prints each message with its kind.
package org.daltenia.jsfserver.defaultscreens;

public class Statusbar {

    public static void outputError(String text) {
        System.out.println("Statusbar ERROR: " + text);
    }

    public static void outputSuccess(String text) {
        System.out.println("Statusbar SUCCESS: " + text);
    }

    public static void outputAlert(String text) {
        System.out.println("Statusbar ALERT: " + text);
    }
}
