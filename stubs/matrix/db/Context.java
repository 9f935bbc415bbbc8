// Stand-in for the kernel client API's matrix.db.Context (the kernel server can't be had here).
package matrix.db;

/** A session with the in-process kernel stand-in; the host name is ignored. */
public class Context {
    private final String host;
    private String user = "";
    private String tenant = "";

    public Context(String host) {
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    /** A context of its own for the same user and tenant. */
    public Context getFrameContext(String name) {
        Context frame = new Context(host);
        frame.user = user;
        frame.tenant = tenant;
        return frame;
    }
}
