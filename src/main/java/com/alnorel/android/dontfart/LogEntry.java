/*
 * One DebugLog record: tag, message and an optional throwable, plus the time and thread captured
 * by the field initializers when the entry is built.
 */
package com.alnorel.android.dontfart;

import java.util.Date;

public final class LogEntry
{
    public final String tag;
    public final String message;
    public final Throwable error;
    public final Date timestamp = new Date();
    
    private final Thread thread = Thread.currentThread();
    
    LogEntry(String tag, String message, Throwable error)
    {
        super();
        this.tag = tag;
        this.message = message;
        this.error = error;
    }
    
    @Override
    public final String toString()
    {
        // Always labels the entry DEBUG, whichever DebugLog method added it, and leaves the
        // throwable out.
        return this.timestamp + ":[" + this.thread.getName() + "] DEBUG/" + this.tag + '(' + this.thread.getId() + "): " + this.message;
    }

}
