/*
 * Stand-in for NetBeans MIDP Components (not served by any registry here): only what HelloMidlet uses.
 */
package org.netbeans.microedition.util;

/**
 * Work that a task carries out.
 */
public interface Executable {

    void execute() throws Exception;
}
