// Stand-in for the platform utility com.calnera.jsystem.util.MxTimer.
package com.calnera.jsystem.util;

import java.util.Timer;

/** A named timer whose thread is a daemon, so it never keeps the JVM alive. */
public class MxTimer extends Timer {

    public MxTimer(String name) {
        super(name, true);
    }
}
