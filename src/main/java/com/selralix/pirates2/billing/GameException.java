/*
 * Checked exception for game failures, carrying a message and optionally the cause that triggered
 * it.
 */
package com.selralix.pirates2.billing;

public final class GameException extends Exception {

    public GameException(String detailMessage) {
        super(detailMessage);
    }

    public GameException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
