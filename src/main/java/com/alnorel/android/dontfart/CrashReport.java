/*
 * Plain data holder that CrashHandler fills and Jackson serializes, public field by public field,
 * into the JSON part of a crash report.
 */
package com.alnorel.android.dontfart;

import java.util.ArrayList;

public final class CrashReport {

    public String exceptionName;
    public ArrayList traceback = new ArrayList();
    public ArrayList logLines = new ArrayList();
    public long maxMemory;
    public long totalMemory;
    public long freeMemory;

}
