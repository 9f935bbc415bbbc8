package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

/*
 * Schema-name constants for relationships, attributes and types, plus the
 * select-expression strings built from them.
 */
public interface DomainConstants {

	/**
	 * Each value is looked up once, when the interface is first initialized, and stays fixed
	 * afterwards. The call is not a compile-time constant, so users read the field at run time
	 * instead of inlining it. An exception thrown by any lookup here fails initialization of the
	 * whole interface, which leaves every constant below unreachable.
	 */
	String RELATIONSHIP_COMPONENT_SUBSTITUTION = PropertyUtil.getSchemaProperty("relationship_ComponentSubstitution");
	String RELATIONSHIP_DESIGN_RESPONSIBILITY = PropertyUtil.getSchemaProperty("relationship_DesignResponsibility");
	String RELATIONSHIP_STANDARD_COMPONENT = PropertyUtil.getSchemaProperty("relationship_StandardComponent");
	String RELATIONSHIP_SUBSTITUTED_COMPONENT = PropertyUtil.getSchemaProperty("relationship_SubstitutedComponent");
	String RELATIONSHIP_AFFECTED_ITEM = PropertyUtil.getSchemaProperty("relationship_AffectedItem");

	String ATTRIBUTE_EFFECTIVITY_DATE = PropertyUtil.getSchemaProperty("attribute_EffectivityDate");
	String ATTRIBUTE_FIND_NUMBER = PropertyUtil.getSchemaProperty("attribute_FindNumber");
	String ATTRIBUTE_PRIMARY_KEY = PropertyUtil.getSchemaProperty("attribute_PrimaryKey");
	String ATTRIBUTE_QUANTITY = PropertyUtil.getSchemaProperty("attribute_Quantity");
	String ATTRIBUTE_SECONDARY_VAULTS = PropertyUtil.getSchemaProperty("attribute_SecondaryVaults");
	String ATTRIBUTE_SECONDARY_KEYS = PropertyUtil.getSchemaProperty("attribute_SecondaryKeys");
	String ATTRIBUTE_SEQUENCE_ORDER = PropertyUtil.getSchemaProperty("attribute_SequenceOrder");
	String ATTRIBUTE_USAGE = PropertyUtil.getSchemaProperty("attribute_Usage");
	String ATTRIBUTE_EBOMID = PropertyUtil.getSchemaProperty("attribute_EBOMID");
	String ATTRIBUTE_REFERENCE_DESIGNATOR = PropertyUtil.getSchemaProperty("attribute_ReferenceDesignator");
	String ATTRIBUTE_COMPONENT_LOCATION = PropertyUtil.getSchemaProperty("attribute_ComponentLocation");

	/**
	 * Each select string concatenates a name resolved above, so it must stay declared after that
	 * name, because the compiler rejects a forward reference. If ATTRIBUTE_EFFECTIVITY_DATE
	 * resolved to "X", this would be "attribute[X]". A null lookup would give "attribute[null]".
	 */
	String SELECT_EFFECTIVITY_DATE = "attribute[" + ATTRIBUTE_EFFECTIVITY_DATE + "]";
	String SELECT_ATTRIBUTE_COMPONENT_LOCATION = "attribute[" + ATTRIBUTE_COMPONENT_LOCATION + "]";
	String SELECT_ATTRIBUTE_FIND_NUMBER        = "attribute[" + ATTRIBUTE_FIND_NUMBER + "]";
	String SELECT_SECONDARY_VAULTS             = "attribute[" + ATTRIBUTE_SECONDARY_VAULTS + "]";
	String SELECT_ATTRIBUTE_QUANTITY           = "attribute[" + ATTRIBUTE_QUANTITY + "]";
	String SELECT_SECONDARY_KEYS               = "attribute[" + ATTRIBUTE_SECONDARY_KEYS + "]";
	String SELECT_PRIMARY_KEY                  = "attribute[" + ATTRIBUTE_PRIMARY_KEY + "]";
	String SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR = "attribute[" + ATTRIBUTE_REFERENCE_DESIGNATOR + "]";
	String SELECT_ATTRIBUTE_USAGE = "attribute[" + ATTRIBUTE_USAGE + "]";
	String SELECT_ATTRIBUTE_SEQUENCE_ORDER = "attribute[" + ATTRIBUTE_SEQUENCE_ORDER + "]";

	/**
	 * to[R].from.* reads the object on the from side of R connections that arrive at the current
	 * object. The from[R].to.* forms further down read the to side of outgoing connections.
	 */
	String SELECT_COMPONENT_SUBSTITUTION_DESCRIPTION =
											"to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.description";
	String SELECT_COMPONENT_SUBSTITUTION_ID = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.id";
	String SELECT_COMPONENT_SUBSTITUTION_NAME = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.name";
	String SELECT_COMPONENT_SUBSTITUTION_REVISION = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.revision";
	/**
	 * Starts from relationship[...] instead of to[...], so it names the connection itself, not the
	 * object at its other end.
	 */
	String SELECT_COMPONENT_SUBSTITUTION_REL_ID = "relationship[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].id";
	String SELECT_COMPONENT_SUBSTITUTION_TYPE = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.type";

	String SELECT_SUBSTITUTED_COMPONENT_DESCRIPTION =
											"from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.description";
	String SELECT_SUBSTITUTED_COMPONENT_ID = "from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.id";
	String SELECT_SUBSTITUTED_COMPONENT_NAME = "from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.name";
	String SELECT_SUBSTITUTED_COMPONENT_REVISION =
											"from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.revision";
	String SELECT_SUBSTITUTED_COMPONENT_REL_ID = "relationship[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].id";
	String SELECT_SUBSTITUTED_COMPONENT_TYPE = "from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.type";

	/**
	 * Same text as SELECT_ATTRIBUTE_FIND_NUMBER, so the two strings are equal and interchangeable
	 * as keys. The next two lines pair with SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR and
	 * SELECT_ATTRIBUTE_QUANTITY in the same way.
	 */
	String SELECT_SUBSTITUTE_ATTRIBUTE_FIND_NUMBER = "attribute[" + ATTRIBUTE_FIND_NUMBER + "]";
	String SELECT_SUBSTITUTE_ATTRIBUTE_REFERENCE_DESIGNATOR =
											"attribute[" + ATTRIBUTE_REFERENCE_DESIGNATOR + "]";
	String SELECT_SUBSTITUTE_ATTRIBUTE_QUANTITY = "attribute[" + ATTRIBUTE_QUANTITY + "]";


	String SELECT_STANDARD_COMPONENT_DESCRIPTION =
											"from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.description";
	String SELECT_STANDARD_COMPONENT_ID = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.id";
	String SELECT_STANDARD_COMPONENT_NAME = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.name";
	String SELECT_STANDARD_COMPONENT_REVISION = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.revision";
	String SELECT_STANDARD_COMPONENT_REL_ID = "relationship[" + RELATIONSHIP_STANDARD_COMPONENT + "].id";
	String SELECT_STANDARD_COMPONENT_TYPE = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.type";
	/**
	 * Unlike its neighbours, this path starts from relationship[...] rather than from[...].
	 */
	String SELECT_STANDARD_COMPONENT_STATE ="relationship["+RELATIONSHIP_STANDARD_COMPONENT+"].to.current";

	String SELECT_RELATIONSHIP_DESIGN_RESPONSIBILITY_FROM_NAME =
		"to[" + RELATIONSHIP_DESIGN_RESPONSIBILITY + "].from.name";
    /**
     * Same path as the line above but ends in .id, so it gives the from-side object id rather than
     * its name.
     */
    String SELECT_COMPANY_ID =
		"to[" + RELATIONSHIP_DESIGN_RESPONSIBILITY + "].from.id";
	String SELECT_RELATIONSHIP_DESIGN_REPSONSIBILITY_STATUS =
		"to[" + RELATIONSHIP_DESIGN_RESPONSIBILITY + "].attribute[Status]";

	String SELECT_ATTRIBUTE_EBOMID = "attribute[" + ATTRIBUTE_EBOMID + "]";
	/**
	 * Same text as SELECT_STANDARD_COMPONENT_ID. The next line likewise equals
	 * SELECT_SUBSTITUTED_COMPONENT_ID.
	 */
	String SELECT_STANDARD_COMPONENT_EBOM_ID = "from["+RELATIONSHIP_STANDARD_COMPONENT+"].to.id";
	String SELECT_SUBSTITUTED_COMPONENT_SUB_ID = "from["+RELATIONSHIP_SUBSTITUTED_COMPONENT+"].to.id";

	/**
	 * A fixed key, built from no schema name and not in the attribute[...] form.
	 */
	String SELECT_EBOM_QUANTITY = "ebomQuantity";

	String SELECT_AFFECTED_ITEM_STATE = "to["+RELATIONSHIP_AFFECTED_ITEM+"].from.current";

	String ATTRIBUTE_PART_FAMILY_BASE_NUMBER       = PropertyUtil.getSchemaProperty("attribute_PartFamilyBaseNumber");
	String ATTRIBUTE_PART_FAMILY_PREFIX_PATTERN    = PropertyUtil.getSchemaProperty("attribute_PartFamilyPrefixPattern");
	String ATTRIBUTE_PART_FAMILY_SUFFIX_PATTERN    = PropertyUtil.getSchemaProperty("attribute_PartFamilySuffixPattern");
	String ATTRIBUTE_PART_FAMILY_LAST_USED_SEQUENCE= PropertyUtil.getSchemaProperty("attribute_PartFamilyLastUsedSequence");
	String ATTRIBUTE_PART_FAMILY_PATTERN_SEPARATOR = PropertyUtil.getSchemaProperty("attribute_PartFamilyPatternSeparator");
	String ATTRIBUTE_PART_FAMILY_SEQUENCE_PATTERN  = PropertyUtil.getSchemaProperty("attribute_PartFamilySequencePattern");
	String RELATIONSHIP_PART_FAMILY_REFERENCE_DOCUMENT =PropertyUtil.getSchemaProperty("relationship_PartFamilyReferenceDocument");

	String ATTRIBUTE_WHERE_USED_COMPONENT_REFERENCE = PropertyUtil.getSchemaProperty("attribute_WhereUsedComponentReference");
	String SELECT_ATTRIBUTE_WHERE_USED_COMPONENT_REFERENCE = "attribute[" + ATTRIBUTE_WHERE_USED_COMPONENT_REFERENCE + "]";

	// Manufacturer Equivalent
	String RELATIONSHIP_MANUFACTURING_RESPONSIBILITY = PropertyUtil.getSchemaProperty("relationship_ManufacturingResponsibility");
	String RELATIONSHIP_MANUFACTURER_EQUIVALENT = PropertyUtil.getSchemaProperty("relationship_ManufacturerEquivalent");
	/**
	 * These stop at to[R] without stepping on to .from. The FROM_* forms further down go one step
	 * further, to the object on the far side.
	 */
	String SELECT_MANUFACTURER_EQUIVALENT_TO_ID = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].id";
	String SELECT_MANUFACTURER_EQUIVALENT_TYPE = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].type";
	String SELECT_MANUFACTURER_EQUIVALENT_NAME = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].name";
	String SELECT_MANUFACTURER_EQUIVALENT_REVISION = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].revision";

	/**
	 * Mirror of the block above, using the outgoing from[R] side.
	 */
	String SELECT_ENTERPRISE_ID = "from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].id";
	String SELECT_ENTERPRISE_TYPE = "from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].type";
	String SELECT_ENTERPRISE_NAME = "from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].name";
	String SELECT_ENTERPRISE_REVISION = "from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].revision";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_FROM_ID =
			"to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].from.id";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_FROM_TYPE =
			"to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].from.type";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_FROM_NAME =
			"to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].from.name";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_FROM_REV =
			"to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].from.revision";

	String SELECT_MANUFACTURING_RESPONSIBILITY_ID = "to["+RELATIONSHIP_MANUFACTURING_RESPONSIBILITY+"].id";

	String ATTRIBUTE_SHARE_TYPES = PropertyUtil.getSchemaProperty("attribute_ShareTypes");

	String SELECT_SHARE_TYPES = "attribute[" + ATTRIBUTE_SHARE_TYPES + "]";

	// Location Equivalent Implementation
	String ATTRIBUTE_LOCATION_PREFERENCE    = PropertyUtil.getSchemaProperty("attribute_LocationPreference");
	String ATTRIBUTE_LOCATION_STATUS        = PropertyUtil.getSchemaProperty("attribute_LocationStatus");
	String ATTRIBUTE_CITY                   = PropertyUtil.getSchemaProperty("attribute_City");
	String ATTRIBUTE_STATE_REGION           = PropertyUtil.getSchemaProperty("attribute_StateRegion");
	String ATTRIBUTE_POSTAL_CODE            = PropertyUtil.getSchemaProperty("attribute_PostalCode");
	String ATTRIBUTE_COUNTRY                = PropertyUtil.getSchemaProperty("attribute_Country");
    String RELATIONSHIP_LOCATION_EQUIVALENT = PropertyUtil.getSchemaProperty("relationship_LocationEquivalent");
    String RELATIONSHIP_ALLOCATION_RESPONSIBILITY = PropertyUtil.getSchemaProperty("relationship_AllocationResponsibility");
    /**
     * Same text as SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_TO_ID further down.
     */
    String SELECT_LOCATION_EQUIVALENT_TO_ID = "from["+RELATIONSHIP_LOCATION_EQUIVALENT+"].to.id";
    /**
     * Same text as SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_ID below.
     */
    String SELECT_ALLOCATION_RESPONSIBILITY_FROM_ID = "to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.id";
    String SELECT_ALLOCATION_RESPONSIBILITY_REL_ID = "relationship["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].id";
    /**
     * Like SELECT_MANUFACTURING_RESPONSIBILITY_ID, but steps on to the from-side object, so it
     * yields that object's id and not the connection's.
     */
    String SELECT_MANUFACTURING_RESPONSIBILITY_FROM_ID = "to["+RELATIONSHIP_MANUFACTURING_RESPONSIBILITY+"].from.id";

    String TYPE_LOCATION_EQUIVALENT_OBJECT = PropertyUtil.getSchemaProperty("type_LocationEquivalentObject");
    String TYPE_APPLICATION_PART           = PropertyUtil.getSchemaProperty("type_ApplicationPart");
    String POLICY_LOCATION_EQUIVALENT      = PropertyUtil.getSchemaProperty("policy_LocationEquivalent");
    String POLICY_APPLICATION_PART         = PropertyUtil.getSchemaProperty("policy_ApplicationPart");

	String RELATIONSHIP_CONTEXT_ASSEMBLY = PropertyUtil.getSchemaProperty("relationship_ContextAssembly");
    String RELATIONSHIP_CONTEXT_ORGANIZATION = PropertyUtil.getSchemaProperty("relationship_ContextOrganization");
    String RELATIONSHIP_APPLICATION_PART     = PropertyUtil.getSchemaProperty("relationship_ApplicationPart");
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_NAME =
    	    "to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.name";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_ID =
    		"to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.id";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_TYPE =
    		"to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.type";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_REVISION =
    		"to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.revision";

    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_NAME =
	"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.name";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_ID =
		"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.id";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_TYPE =
		"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.type";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_REVISION =
		"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.revision";
    /**
     * These name no relationship. They read an end of whatever connection they are applied to.
     */
    String SELECT_TO_REVISION = "to.revision";

    String SELECT_FROM_TYPE = "from.type";
    String SELECT_FROM_REVISION = "from.revision";
    String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_ID =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.id";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_TYPE =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.type";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_NAME =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.name";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_REVISION =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.revision";

	String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_TO_ID =
			"from["+RELATIONSHIP_LOCATION_EQUIVALENT+"].to.id";

	String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_TO_TYPE =
			"from["+RELATIONSHIP_LOCATION_EQUIVALENT+"].to.type";

	String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_TO_NAME =
			"from["+RELATIONSHIP_LOCATION_EQUIVALENT+"].to.name";

	String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_TO_REVISION =
			"from["+RELATIONSHIP_LOCATION_EQUIVALENT+"].to.revision";

	String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_FROM_ID =
			"to["+RELATIONSHIP_LOCATION_EQUIVALENT+"].from.id";


}
