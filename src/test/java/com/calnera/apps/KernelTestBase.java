package com.calnera.apps;

import matrix.db.Context;
import matrix.db.Kernel;

/** Loads a test's own MQL script (a class path resource) into an empty kernel stand-in and connects. */
public abstract class KernelTestBase {

    protected static Context connect(String script, String user, String password) throws Exception {
        // The reset drops whatever earlier tests loaded, so each test starts from its own script
        // alone.
        Kernel.get().reset();
        Context loader = new Context("");
        // Paths.get on the resource URI needs the script to lie in a directory, not inside a jar.
        Kernel.get().load(loader, new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(KernelTestBase.class.getResource("/" + script).toURI())), "UTF-8"));
        // After the load, a second Context signs in as the given user.
        Context context = new Context("");
        context.setUser(user);
        context.setPassword(password);
        context.connect();
        return context;
    }
}
