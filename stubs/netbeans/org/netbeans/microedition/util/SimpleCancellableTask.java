/*
 * Stand-in for NetBeans MIDP Components (not served by any registry here): only what HelloMidlet uses.
 */
package org.netbeans.microedition.util;

/**
 * A task that holds the Executable it runs.
 */
public class SimpleCancellableTask {

    private Executable executable;

    public void setExecutable(Executable executable) {
        this.executable = executable;
    }
}
