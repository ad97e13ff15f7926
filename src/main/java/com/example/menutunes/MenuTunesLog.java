/*
 * Sends the mod's error messages, with their stack traces, to one Log4j logger named MenuTunes.
 */
package com.example.menutunes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MenuTunesLog {
    private static final Logger LOGGER = LogManager.getLogger("MenuTunes");

    public static void error(String message, Throwable t) {
        LOGGER.error(message, t);
    }
}
