package com.calnera.apps.cache;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class provides the caching for the companies a user collaborates with: the companies
 * connected, in either direction, by the Collaboration Partner relationship to the company the
 * user is an employee of. Each entry holds the company's id, type and name.
 */
public class CollaborativeCompaniesCache implements EntityDescriptor<MapList> {

	/**
	 * keys[0] is the user name. A user who is no company's employee gets an empty list.
	 */
	@Override
	public void populateCache(Context context, Cache<MapList> cache, String... keys)
			throws FrameworkException {
		String userName = keys[0];
		MapList companies = new MapList();
		// An empty user name still stores an empty list, not null, so the lookup is not repeated.
		if (UIUtil.isNotNullAndNotEmpty(userName)) {
			CacheManager manager = CacheManager.getInstance();
			String employee = manager.getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, "relationship_Employee");
			String partner = manager.getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, "relationship_CollaborationPartner");
			// Both symbolic names must resolve. Without them the selects below would name no
			// relationship, so the load fails instead of caching an empty list.
			if (UIUtil.isNullOrEmpty(employee) || UIUtil.isNullOrEmpty(partner)) {
				throw new FrameworkException("The relationships relationship_Employee and relationship_CollaborationPartner are not registered");
			}
			DomainObject person = PersonUtil.getPersonObject(context, userName);
			// The company is the from-side of the Employee relationship that reaches the person.
			String companyId = person.getInfo(context, "to[" + employee + "].from.id");
			if (UIUtil.isNotNullAndNotEmpty(companyId)) {
				StringList selects = new StringList(3);
				selects.add(DomainObject.SELECT_ID);
				selects.add(DomainObject.SELECT_TYPE);
				selects.add(DomainObject.SELECT_NAME);
				DomainObject company = DomainObject.newInstance(context, companyId);
				// Both directions and one level, so a partner is found whichever company is on the
				// from-side.
				companies = company.getRelatedObjects(context, partner, "*", selects, null,
						true, true, (short) 1, "", "", 0);
			}
		}
		cache.put(companies, keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
