// Stand-in for the kernel client API's matrix.db.Signature (the kernel server can't be had here).
package matrix.db;

/** A signature required to leave a state, with what an object's signer did with it. */
public class Signature {
    private final String name;
    private final String signer;
    private final String comment;
    private final String status;

    Signature(String name, String signer, String comment, String status) {
        this.name = name;
        this.signer = signer == null ? "" : signer;
        this.comment = comment == null ? "" : comment;
        this.status = status == null ? "" : status;
    }

    public String getName() {
        return name;
    }

    public String getSigner() {
        return signer;
    }

    public String getComment() {
        return comment;
    }

    public boolean isApproved() {
        return "approve".equals(status);
    }

    public boolean isRejected() {
        return "reject".equals(status);
    }

    public boolean isIgnored() {
        return "ignore".equals(status);
    }

    public boolean isSigned() {
        return !status.isEmpty();
    }
}
