// Stand-in for the kernel client API's matrix.db.Group (the kernel server can't be had here).
package matrix.db;

/** A group of the kernel store. */
public class Group extends User {

    public Group(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "group";
    }
}
