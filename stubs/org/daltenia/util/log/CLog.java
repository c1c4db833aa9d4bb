// Stand-in for the UI server's logging utility, not the real one: hands on to java.util.logging.
package org.daltenia.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CLog {

    public static final int LL_ERR = 0;

    public static final int LL_WAR = 1;

    public static final int LL_INF = 2;

    public static CLog L = new CLog();

    static Level[] s_levels = new Level[] { Level.SEVERE, Level.WARNING, Level.INFO };

    Logger m_logger = Logger.getLogger("org.daltenia");

    public void log(int level, String text) {
        m_logger.log(s_levels[level], text);
    }

    public void log(int level, String text, Throwable t) {
        m_logger.log(s_levels[level], text, t);
    }
}
