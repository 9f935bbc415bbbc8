package com.calnera.apps.domain.util;

import com.calnera.apps.framework.ui.UIUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Role;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>RoleUtil</code> class contains implementation of methods useful for dealing with roles.
 *
 */
public final class RoleUtil
{
  private static String newline = System.getProperty("line.separator");

  /**
   * Removes project and organization roles from the role search results and
   * sorts the results by role name.
   * @param context the eMatrix <code>Context</code> object
   * @param roleSearchResults the role search results
   * @param roleKey the map key holding the role name
   * @return the filtered results, or the given results if there is nothing to filter
   * @throws Exception if the operation fails
   */
  public static MapList filterRoleSearchResults(Context context, MapList roleSearchResults,
                                                final String roleKey)
    throws Exception
  {
    // Null or empty input is returned as is, so the caller may get back the same null or list
    // instead of a new list.
    if (roleSearchResults == null || roleSearchResults.isEmpty()) {
      return roleSearchResults;
    }

    MapList filteredResults = new MapList();
    StringList excludeList = new StringList();

    StringList labelList = getProjectAndOrganizationClassificationRoles(context);
    if (labelList != null) {
      excludeList.addAll(labelList);
    }
    
    // When no project or organization roles exist, the input is returned unsorted; the sort below
    // happens only when something can be filtered.
    if (excludeList.isEmpty()) {
      return roleSearchResults;
    }

    Collections.sort(excludeList);

    // Sorts the caller's list in place, ignoring case; every map must hold a non-null String under
    // roleKey, or compare throws.
    Collections.sort(roleSearchResults, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        Map m1 = (Map) o1;
        Map m2 = (Map) o2;

        String s1 = (String) m1.get(roleKey);
        String s2 = (String) m2.get(roleKey);

        return s1.compareToIgnoreCase(s2);
      }
    });

    boolean filter;
    String   role;

    for (Iterator itr=roleSearchResults.iterator(); itr.hasNext();) {
      Map m  = (Map) itr.next();

      role = (String) m.get(roleKey);
      // The lookup is exact and case-sensitive, so a role differing from an excluded name only in
      // case is kept.
      filter = (excludeList.contains(role));

      if (!filter) {
        filteredResults.add(m);
      }
    }

    return filteredResults;
  }

  /**
   * Returns the names of all roles that are projects or organizations.
   * @param context the eMatrix <code>Context</code> object
   * @return the project and organization role names
   * @throws Exception if the operation fails
   */
  private static StringList getProjectAndOrganizationClassificationRoles(Context context)
    throws Exception
  {
    // Lists every role flagged as a project or an organization, one name per line, split on the
    // platform line separator.
    return FrameworkUtil.split(MqlUtil.mqlCommand(context, "list role $1 where $2", true, new String[] {"*", "isaproject || isanorg"}), newline);
  }

  /**
   * Checks whether the given name is a plain role, that is neither a security
   * context nor a project or organization role.
   *
   * @param context the ENOVIA <code>Context</code> object
   * @param roleName the role name
   * @return boolean true if the role is a non-project, non-organization role; false otherwise.
   * @throws FrameworkException if the operation fails
   */
  public static boolean isOnlyRole(Context context, String roleName) throws FrameworkException {
    boolean isOnlyRole = false;
    try {
      // Names starting with "ctx::" are treated as security contexts and give false without
      // querying the database.
      if (!roleName.startsWith("ctx::")) {
        final String ONLY_ROLE_SELECT_RESULT = MqlUtil.mqlCommand(context,
                                                                  "print role $1 select  $2 $3 $4 $5 dump $6",
                                                                  true,
                                                                  new String[] { roleName,
                                                                                 "isaproject",
                                                                                 "isanorg",
                                                                                 "parent.isaproject",
                                                                                 "parent.isanorg",
                                                                                 "|" }).toLowerCase();
        // The four flags are dumped together, so any single "true" (on the role or its parent)
        // makes it not a plain role.
        isOnlyRole = (!(ONLY_ROLE_SELECT_RESULT.contains(("true"))));
      }
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
    return isOnlyRole;
  }

  /**
   * Checks whether role is security Context or not
   * @param context the ENOVIA <code>Context</code> object
   * @param roleName the role name
   * @return true if the role is a security context; false otherwise
   * @throws FrameworkException if the operation fails
   */
  public static boolean isSecurityContext(Context context, String roleName) throws FrameworkException {
    try {
      String selectValue = "";
      selectValue = MqlUtil.mqlCommand(context,
                                       "print role $1 select  $2 $3 dump $4",
                                       true,
                                       new String[] { roleName,
                                                      "parent.isaproject",
                                                      "parent.isanorg",
                                                      "|" });
      // A missing or empty select result counts as not a security context.
      if (null == selectValue || "".equals(selectValue)) {
        return false;
      } else {
        StringList results = StringUtil.split(selectValue.toLowerCase(),
                                              "|");
        // Only a result of exactly six fields is judged; the two remove calls require "true" to
        // appear at least twice, and the contains check forbids a third.
        if (results.size() == 6) {
          // Full select result
          return (results.remove("true") && results.remove("true") && !results.contains("true"));
        }
        return false;
      }
    } catch (Exception e) {
      throw new FrameworkException(e);
    }
  }

  /**
   * Get roleslist with children roles
   *
   * @param context the ENOVIA <code>Context</code> object
   * @param rolelist the role names
   * @return comma separated role names, each preceded by its children
   * @throws MatrixException if a role cannot be opened
   */
  public static String getVPLMChildrenRoleList(Context context, StringList rolelist)
    throws MatrixException
  {
    StringBuffer listNameWithChildren = new StringBuffer();
    for (int i = 0; i < rolelist.size(); i++) {
      String roleName = (String) rolelist.get(i);
      Role role = new Role(roleName);
      role.open(context);
      // Turns the list's bracketed form into a comma list, e.g. "[A, B]" becomes "A,B", so
      // children come before their parent.
      String children = role.getChildren().toString().replace("[", "").replace("]", "").replace(", ", ",");
      if (UIUtil.isNotNullAndNotEmpty(children)) {
        listNameWithChildren.append(children.concat(","));
        listNameWithChildren.append(roleName);
      } else {
        listNameWithChildren.append(roleName);
      }
      // No comma follows the last role, e.g. roles R1 (children C1, C2) and R2 give "C1,C2,R1,R2".
      if (i != (rolelist.size() - 1)) {
        listNameWithChildren.append(",");
      }
      role.close(context);
    }
    return listNameWithChildren.toString();
  }
  /**
   * Get parent roles for group or role
   * @param context the ENOVIA <code>Context</code> object
   * @param name the group or role name
   * @return the ancestors of the group or role
   * @throws FrameworkException if the operation fails
   */
  public static StringList getParentRoles (Context context, String name) throws FrameworkException {
    String isGrpOrRole = MqlUtil.mqlCommand(context,
                                            "print user $1 select $2 $3 dump $4",
                                            new String[] { name,
                                                           "isagroup",
                                                           "isarole",
                                                           "|" });
    // Only the exact dump "TRUE|FALSE" (a group, not a role), case ignored, selects the group
    // query; anything else is queried as a role.
    String type = (("TRUE|FALSE").equalsIgnoreCase(isGrpOrRole)) ? "group" : "role";
    return  StringUtil.split(MqlUtil.mqlCommand(context,
                                                "print $1 $2 select $3 dump $4",
                                                new String[] { type,
                                                               name,
                                                               "ancestor",
                                                               "|" }), "|");
  }
}
