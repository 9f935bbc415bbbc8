// Stand-in for the kernel client API's matrix.db.User (the kernel server can't be had here).
package matrix.db;

import matrix.util.MatrixException;

/** A user of the kernel store: a person, role, group or association. */
public class User extends AdminObject {

    public User(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "user";
    }

    /** The user of that name as the class of its kind (Person, Role, Group or User). */
    static User of(String name) throws MatrixException {
        String kind = Kernel.get().user(name).kind;
        return "person".equals(kind) ? new Person(name) : "role".equals(kind) ? new Role(name) : "group".equals(kind) ? new Group(name) : new User(name);
    }

    /**
     * The users this one is assigned to (for a person: its roles and groups) or that are assigned
     * to it (for a role or group: its persons).
     */
    public UserList getAssignments(Context context) throws MatrixException {
        Kernel.Admin admin = definition();
        UserList users = new UserList();
        if ("person".equals(admin.kind)) {
            for (String assignment : admin.list("assignment")) {
                users.add(of(assignment));
            }
        } else {
            for (Kernel.Admin person : Kernel.get().admins("person").values()) {
                if (person.list("assignment").contains(name)) {
                    users.add(new Person(person.name));
                }
            }
        }
        return users;
    }
}
