// Stand-in for the kernel client API's matrix.db.Role (the kernel server can't be had here).
package matrix.db;

import matrix.util.StringList;

/** A role of the kernel store, with its parents and children. */
public class Role extends User {

    public Role(String name) {
        super(name);
    }

    @Override
    String kind() {
        return "role";
    }

    /** The roles named as this one's children, and the roles that name this one as parent. */
    public RoleList getChildren() {
        RoleList children = new RoleList();
        Kernel.Admin admin = found();
        if (admin != null) {
            for (String child : admin.list("child")) {
                children.add(new Role(child));
            }
        }
        for (Kernel.Admin role : Kernel.get().admins("role").values()) {
            if (role.list("parent").contains(name) && !children.contains(new Role(role.name))) {
                children.add(new Role(role.name));
            }
        }
        return children;
    }

    public boolean hasChildren() {
        return !getChildren().isEmpty();
    }

    /** The roles named as this one's parents. */
    public StringList getParents() {
        Kernel.Admin admin = found();
        return admin == null ? new StringList() : new StringList(admin.list("parent"));
    }
}
