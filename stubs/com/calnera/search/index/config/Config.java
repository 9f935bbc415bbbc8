// Stand-in for the platform's search index settings, com.calnera.search.index.config.Config (not available here).
package com.calnera.search.index.config;

import matrix.db.Context;

/** Settings of the search index that depend on the session. */
public final class Config {

    private Config() {
    }

    /** The tenant of the session, "" when it has none; the search settings are kept per tenant. */
    public static String getTenant(Context context) {
        String tenant = context.getTenant();
        return tenant == null ? "" : tenant.trim();
    }
}
