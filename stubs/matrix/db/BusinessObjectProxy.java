// Stand-in for the kernel client API's matrix.db.BusinessObjectProxy (the kernel server can't be had here).
package matrix.db;

/** Names one file of one business object, for a file transfer. */
public class BusinessObjectProxy {
    private final String objectId;
    private final String format;
    private final String fileName;
    private final boolean lock;
    private final boolean append;

    public BusinessObjectProxy(String objectId, String format, String fileName, boolean lock, boolean append) {
        this.objectId = objectId;
        this.format = format;
        this.fileName = fileName;
        this.lock = lock;
        this.append = append;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getOID() {
        return objectId;
    }

    public String getFormat() {
        return format;
    }

    public String getFileName() {
        return fileName;
    }
}
