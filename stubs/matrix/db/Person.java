// Stand-in for the kernel client API's matrix.db.Person (the kernel server can't be had here).
package matrix.db;

/** A person of the kernel store. */
public class Person extends User {

    public Person(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "person";
    }

    /** True for a person of type "system" (a system administrator). */
    public boolean isSystemAdmin() {
        Kernel.Admin admin = found();
        return admin != null && admin.list("type").contains("system");
    }
}
