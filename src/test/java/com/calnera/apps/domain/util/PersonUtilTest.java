package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.DomainObject;

import javax.servlet.http.HttpSession;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** Persons' names, company, roles and preferences; role parents and children; search vaults; the tenant's properties. */
public class PersonUtilTest extends KernelTestBase {

    @Test
    public void peopleRolesVaultsTenant() throws Exception {
        Context context = connect("people.mql", "alice", "pw");
        // the full name format comes from the tenant's page
        assertEquals("Smith, Alice", PersonUtil.getFullName(context));
        assertEquals("Jones, Bob", PersonUtil.getFullName(context, "bob"));
        // a user without a person object is shown by the user name
        assertEquals("nobody", PersonUtil.getFullName(context, "nobody"));
        assertEquals("Acme", DomainObject.newInstance(context, PersonUtil.getUserCompanyId(context)).getInfo(context, "name"));
        // Compared as sets, since the order is not fixed. The assignments hold roles, security
        // contexts and the user's own name.
        assertEquals(new HashSet<String>(Arrays.asList("Design Engineer", "ctx::Engineer.Acme.Falcon", "alice")),
                new HashSet<Object>(PersonUtil.getAssignments(context)));
        assertEquals(new HashSet<String>(Arrays.asList("Senior Designer", "bob")), new HashSet<Object>(PersonUtil.getAssignments(context, "bob")));
        assertTrue(PersonUtil.hasAnyAssignment(context, "role_Engineer"));

        // preferences: the defaults of the tenant until the user sets one
        assertEquals("EUR English", PersonUtil.getCurrency(context) + " " + PersonUtil.getUnitOfMeasure(context));
        // A preference the user sets overrides the tenant's default for that user only.
        PersonUtil.setCurrency(context, "GBP");
        assertEquals("GBP", PersonUtil.getCurrency(context));

        assertEquals(new StringList(new String[] {"Design Engineer", "Engineer"}), RoleUtil.getParentRoles(context, "Senior Designer"));
        // Each role follows its children. A child found under two roles is listed twice.
        assertEquals("Design Engineer,ctx::Engineer.Acme.Falcon,Engineer,ctx::Engineer.Acme.Falcon,Acme",
                RoleUtil.getVPLMChildrenRoleList(context, new StringList(new String[] {"Engineer", "Acme"})));
        assertTrue(RoleUtil.isOnlyRole(context, "Engineer"));
        assertFalse(RoleUtil.isOnlyRole(context, "Acme"));
        assertTrue(RoleUtil.isSecurityContext(context, "ctx::Engineer.Acme.Falcon"));
        assertFalse(RoleUtil.isSecurityContext(context, "Senior Designer"));
        // a security context is valid only by its whole name, not by a part of it
        assertTrue(PersonUtil.isValidSecurityContext(context, "Engineer.Acme.Falcon"));
        assertFalse(PersonUtil.isValidSecurityContext(context, "Engineer.Acme"));

        // the search vault program (emxKweTypesBL): every vault but ADMINISTRATION, and the sample vault in a test configuration
        assertEquals(Arrays.asList("Production", "Archive"), VaultUtil.getSearchVaults(context));
        // Switches on the test configuration. It is cleared right after so that later tests in the
        // same JVM do not see it.
        System.setProperty("TestConfig", "yes");
        assertEquals("Production,Archive,eService Sample", VaultUtil.getSearchVaultPattern(context));
        System.clearProperty("TestConfig");

        // the tenant's pages: a page without a level suffix overrides one with it; a key on neither is missing
        assertEquals("English", EnoviaResourceBundle.getProperty(context, "emxFramework.Preferences.UnitOfMeasure.Default"));
        assertEquals("EUR", EnoviaResourceBundle.getProperty(context, "emxFramework.Preferences.Currency.Default"));
        try {
            EnoviaResourceBundle.getProperty(context, "emxFramework.No.Such.Key");
            fail("a missing property is given");
        } catch (FrameworkException e) {
            assertEquals("Missing resource for key 'emxFramework.No.Such.Key'", e.getMessage());
        }

        // a wrong password at sign-in is told in words
        HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
                new Class[] {HttpSession.class}, (proxy, method, args) -> null);
        try {
            PersonUtil.checkFDAAuthentication(context, "alice", "wrong", null, false, session, false);
            fail("a wrong password is taken");
        } catch (Exception e) {
            // The wrong password is reported as this message rather than as a kernel error.
            assertEquals("The user name or password is not valid", e.getMessage());
        }
    }
}
