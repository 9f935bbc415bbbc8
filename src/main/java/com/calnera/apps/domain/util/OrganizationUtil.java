package com.calnera.apps.domain.util;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import com.calnera.apps.domain.DomainConstants;

import matrix.db.Context;

/**
 * The vaults of an organization: the vault its business object is in (its primary vault) and
 * the vaults listed in its Secondary Vaults attribute (separated by "," or "~"; symbolic names
 * are resolved).
 */
public class OrganizationUtil
{
    /**
     * Gives back the organization's vaults as a comma separated list, the primary vault first.
     *
     * @param includeSecondary true to add the secondary vaults to the primary one
     * @throws FrameworkException when the organization can't be read
     */
    public static String getAllVaults(Context context, String organizationId, boolean includeSecondary)
            throws FrameworkException
    {
        return join(vaults(context, organizationId, includeSecondary));
    }

    /**
     * Gives back those of the organization's vaults (primary and secondary) that are local to
     * this server (see VaultUtil.getLocalVaults), as a comma separated list.
     *
     * @throws FrameworkException when the organization or the local vaults can't be read
     */
    public static String getLocalVaults(Context context, String organizationId) throws FrameworkException
    {
        Set<String> vaults = vaults(context, organizationId, true);
        vaults.retainAll(VaultUtil.getLocalVaults(context));
        return join(vaults);
    }

    private static Set<String> vaults(Context context, String organizationId, boolean includeSecondary)
            throws FrameworkException
    {
        String values = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", organizationId, "vault",
                DomainConstants.SELECT_SECONDARY_VAULTS, "|");
        int separator = values.indexOf('|');
        Set<String> vaults = new LinkedHashSet<String>();
        vaults.add(separator < 0 ? values.trim() : values.substring(0, separator).trim());
        if (includeSecondary && separator >= 0)
        {
            StringTokenizer tokens = new StringTokenizer(values.substring(separator + 1), ",~|");
            while (tokens.hasMoreTokens())
            {
                String vault = tokens.nextToken().trim();
                String resolved = PropertyUtil.getSchemaProperty(context, vault);
                if (resolved != null && resolved.length() > 0)
                {
                    vault = resolved;
                }
                if (vault.length() > 0)
                {
                    vaults.add(vault);
                }
            }
        }
        vaults.remove("");
        return vaults;
    }

    private static String join(Set<String> vaults)
    {
        return String.join(",", vaults);
    }
}
