/*
 * Installs itself as the process-wide default uncaught-exception handler as soon as it is created,
 * remembering the previous one. Each crash is turned into a stack-trace string, passed to
 * PluginCrashHandler.handleCrash, and then handed to the previous handler.
 */
package com.alralin.nounsdk.proguard.monitor;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler2 create() {
        return new CrashHandler2();
    }

    private CrashHandler2() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // If rendering the trace fails, crash stays null, and handleCrash ignores empty input.
        String crash = null;
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            crash = stringWriter.toString();
        } catch (Throwable ignore) {
        }

        PluginCrashHandler.handleCrash(crash, t);

        // The check against this keeps the handler from calling itself.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
