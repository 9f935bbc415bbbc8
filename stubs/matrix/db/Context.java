// Stand-in for the kernel client API's matrix.db.Context (the kernel server can't be had here).
package matrix.db;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import matrix.util.MatrixException;

/**
 * A session with the in-process kernel stand-in; the host name is ignored. It carries the user,
 * vault, role, tenant and locale, the MQL environment, the messages left for the client, custom
 * data, and the transaction: start takes a copy of the store, abort puts it back.
 */
public class Context {
    private static final AtomicLong SESSIONS = new AtomicLong();
    private static final ThreadLocal<Context> EXISTING = new ThreadLocal<Context>();

    private final String host;
    private final String path;
    private String user = "";
    private String password = "";
    private String tenant = "";
    private String vault = "";
    private String role = "";
    private Locale locale = Locale.US;
    private boolean connected;
    private final Session session = new Session(this, "session-" + SESSIONS.incrementAndGet());
    private final Map<String, String> env = new LinkedHashMap<String, String>();
    private final Map<String, String> customData = new HashMap<String, String>();
    private final ClientTaskList clientTasks = new ClientTaskList();
    private final Deque<String[]> pushed = new ArrayDeque<String[]>();
    private byte[] transaction;
    private boolean updateTransaction;
    private final Map<String, byte[]> savepoints = new LinkedHashMap<String, byte[]>();
    private File workspace;

    public Context(String host) {
        this("", host);
    }

    /** A context for a server path (ignored) on a host (ignored). */
    public Context(String path, String host) {
        this.path = path == null ? "" : path;
        this.host = host == null ? "" : host;
    }

    /** The context of the JPO running on this thread, or null outside a JPO. */
    public static Context getExistingContext() {
        return EXISTING.get();
    }

    static Context setExistingContext(Context context) {
        Context before = EXISTING.get();
        if (context == null) {
            EXISTING.remove();
        } else {
            EXISTING.set(context);
        }
        return before;
    }

    String getHost() {
        return host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user == null ? "" : user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant == null ? "" : tenant;
    }

    public Vault getVault() {
        return new Vault(vault);
    }

    /** The security context (role) the user works under, "" for none. */
    public String getRole() {
        return role;
    }

    /** Works under another role, which must exist. */
    public void resetRole(String role) throws MatrixException {
        if (role != null && !role.isEmpty()) {
            Kernel.get().admin("role", role);
        }
        this.role = role == null ? "" : role;
    }

    public Locale getLocale() {
        return locale;
    }

    public Session getSession() {
        return session;
    }

    /** Takes user, password and tenant from MX_PAM_USERNAME, MX_PAM_PASSWORD and MX_PAM_TENANT. */
    public void setCredentials(HashMap credentials) {
        if (credentials.get("MX_PAM_USERNAME") != null) {
            setUser(String.valueOf(credentials.get("MX_PAM_USERNAME")));
        }
        if (credentials.get("MX_PAM_PASSWORD") != null) {
            setPassword(String.valueOf(credentials.get("MX_PAM_PASSWORD")));
        }
        if (credentials.get("MX_PAM_TENANT") != null) {
            setTenant(String.valueOf(credentials.get("MX_PAM_TENANT")));
        }
    }

    /**
     * Connects to the kernel. A named user must be a person of the store, with the person's
     * password if one is set; no user connects anonymously. The vault defaults to the person's.
     */
    public void connect() throws MatrixException {
        check(user, password);
        if (vault.isEmpty() && !user.isEmpty()) {
            vault = Kernel.get().admin("person", user).field("vault");
        }
        connected = true;
    }

    private static void check(String user, String password) throws MatrixException {
        if (user == null || user.isEmpty()) {
            return;
        }
        Kernel.Admin person = Kernel.get().find("person", user);
        if (person == null) {
            throw new MatrixException("user '" + user + "' does not exist");
        }
        if (person.flag("inactive")) {
            throw new MatrixException("user '" + user + "' is inactive");
        }
        String expected = person.field("password");
        if (password != null && !expected.equals(password)) {
            throw new MatrixException("password of user '" + user + "' is not correct");
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Disconnects; an open transaction is aborted. */
    public void shutdown() throws MatrixException {
        if (transaction != null) {
            abort();
        }
        connected = false;
    }

    /**
     * Works on as another user (checked like connect, but a null password, an agent's switch, is
     * not checked); a null or empty vault takes the person's vault, if the user is a person with one,
     * else keeps the vault.
     */
    public void resetContext(String user, String password, String vault) throws MatrixException {
        check(user, password);
        setUser(user);
        setPassword(password);
        if (vault != null && !vault.isEmpty()) {
            Kernel.get().admin("vault", vault);
            this.vault = vault;
        } else if (this.user.length() > 0 && Kernel.get().find("person", this.user) != null
                && !Kernel.get().find("person", this.user).field("vault").isEmpty()) {
            this.vault = Kernel.get().find("person", this.user).field("vault");
        }
    }

    /** MQL push context: saves user, password and vault, then works as the other user. */
    void push(String user, String password, String vault) throws MatrixException {
        String[] saved = {this.user, this.password, this.vault};
        resetContext(user, password, vault);
        pushed.push(saved);
    }

    /** MQL pop context: back to the user saved by the last push. */
    void pop() throws MatrixException {
        if (pushed.isEmpty()) {
            throw new MatrixException("no context to pop");
        }
        String[] saved = pushed.pop();
        this.user = saved[0];
        this.password = saved[1];
        this.vault = saved[2];
    }

    /** A context of its own for the same user, password, vault, tenant and locale. */
    public Context getFrameContext(String name) {
        Context frame = new Context(path, host);
        frame.user = user;
        frame.password = password;
        frame.tenant = tenant;
        frame.vault = vault;
        frame.role = role;
        frame.locale = locale;
        frame.connected = connected;
        return frame;
    }

    // ---------------------------------------------------------------- transactions

    /** Starts a transaction (update or read); the store is copied so that abort can restore it. */
    public void start(boolean update) throws MatrixException {
        if (transaction != null) {
            throw new MatrixException("transaction already active");
        }
        transaction = Kernel.get().snapshot();
        updateTransaction = update;
    }

    public void commit() throws MatrixException {
        if (transaction == null) {
            throw new MatrixException("no transaction active");
        }
        transaction = null;
        savepoints.clear();
    }

    /** Ends the transaction and puts the store back as it was at its start. */
    public void abort() throws MatrixException {
        if (transaction == null) {
            throw new MatrixException("no transaction active");
        }
        byte[] snapshot = transaction;
        transaction = null;
        savepoints.clear();
        Kernel.get().restore(snapshot);
    }

    public boolean isTransactionActive() {
        return transaction != null;
    }

    boolean isUpdateTransaction() {
        return transaction != null && updateTransaction;
    }

    void setSavepoint(String name) throws MatrixException {
        if (transaction == null) {
            throw new MatrixException("no transaction active");
        }
        savepoints.put(name, Kernel.get().snapshot());
    }

    /** Puts the store back as it was at the savepoint; the transaction goes on. */
    void abortToSavepoint(String name) throws MatrixException {
        byte[] snapshot = savepoints.get(name);
        if (snapshot == null) {
            throw new MatrixException("savepoint '" + name + "' does not exist");
        }
        Kernel.get().restore(snapshot);
    }

    // ---------------------------------------------------------------- environment, messages, data

    Map<String, String> env() {
        return env;
    }

    /** The messages (notice, warning, error) that MQL left for the client. */
    public ClientTaskList getClientTasks() {
        return clientTasks;
    }

    /** The messages are kept on the context as they come, so there is nothing to fetch. */
    public void updateClientTasks() {
    }

    public void clearClientTasks() {
        clientTasks.clear();
    }

    void addClientTask(int reason, String data) {
        clientTasks.add(new ClientTask(reason, data));
    }

    public String getCustomData(String key) {
        return customData.get(key);
    }

    public void setCustomData(String key, String value) {
        customData.put(key, value);
    }

    /** The licence warnings given at connect: the stand-in checks no licence at connect, so none. */
    public String[] getConnectLicWarning(boolean clear) {
        return new String[0];
    }

    /** The kind of server the context talks to: 0, a kernel in the same process. */
    public int getServerType() {
        return 0;
    }

    /** A folder of the context's own for files (made on first use). */
    public String createWorkspace() throws MatrixException {
        try {
            if (workspace == null || !workspace.isDirectory()) {
                workspace = Files.createTempDirectory("workspace-" + session.getSessionId() + "-").toFile();
            }
            return workspace.getPath();
        } catch (IOException e) {
            throw new MatrixException("workspace can not be made: " + e.getMessage());
        }
    }

    /** Writes a trace line of the given kind to standard error. */
    public void printTrace(String kind, String message) throws MatrixException {
        System.err.println("[" + kind + "] " + message);
    }
}
