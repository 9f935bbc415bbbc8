package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Collection;
import java.util.HashSet;

import matrix.util.StringList;

/**
 * All fields of this interface are implicitly public, static and final, whatever their modifiers
 * say. The PropertyUtil lookups run once, when the interface is first initialized, and their
 * results are fixed for the rest of the run.
 */
public interface DomainConstants
{
    // Policies
    public static String POLICY_CADDRAWING             = PropertyUtil.getSchemaProperty("policy_CADDrawing");
    public static String POLICY_CADMODEL               = PropertyUtil.getSchemaProperty("policy_CADModel");
    public static String POLICY_DRAWINGPRINT           = PropertyUtil.getSchemaProperty("policy_DrawingPrint");
    public static String POLICY_MARKUP                 = PropertyUtil.getSchemaProperty("policy_Markup");
    public static String POLICY_PRODUCTLINE            = PropertyUtil.getSchemaProperty("policy_ProductLine");
    public static String POLICY_MANUFACTURER_EQUIVALENT= PropertyUtil.getSchemaProperty("policy_ManufacturerEquivalent");
    public static String POLICY_ECR = PropertyUtil.getSchemaProperty("policy_ECR");
    public static String POLICY_ECO = PropertyUtil.getSchemaProperty("policy_ECO");

    //Relationships
    public static String RELATIONSHIP_ALTERNATE        = PropertyUtil.getSchemaProperty("relationship_Alternate");
    public static String RELATIONSHIP_EBOM             = PropertyUtil.getSchemaProperty("relationship_EBOM");
    public static String RELATIONSHIP_EBOM_MARKUP      = PropertyUtil.getSchemaProperty("relationship_EBOMMarkup");
    public static String RELATIONSHIP_EMPLOYEE         = PropertyUtil.getSchemaProperty("relationship_Employee");

        // Attributes
        public static final String ATTRIBUTE_DEFAULT_USER_ACCESS      = PropertyUtil.getSchemaProperty("attribute_DefaultUserAccess");
        public static final String ATTRIBUTE_DESCRIPTION_OF_CHANGE    = PropertyUtil.getSchemaProperty("attribute_SpecificDescriptionofChange");
        public static final String ATTRIBUTE_FIELD_RETURN             = PropertyUtil.getSchemaProperty("attribute_DispositionFieldReturn");

        public static final String ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME = PropertyUtil.getSchemaProperty("attribute_FileStoreSymbolicName");
        public static final String ATTRIBUTE_FIND_NUMBER              = PropertyUtil.getSchemaProperty("attribute_FindNumber");
        public static final String ATTRIBUTE_FIRST_NAME               = PropertyUtil.getSchemaProperty("attribute_FirstName");
        public static final String ATTRIBUTE_LICENSED_HOURS           = PropertyUtil.getSchemaProperty("attribute_LicensedHours");
        public static final String ATTRIBUTE_IN_FIELD                 = PropertyUtil.getSchemaProperty("attribute_DispositionInField");
        public static final String ATTRIBUTE_IN_PROCESS               = PropertyUtil.getSchemaProperty("attribute_DispositionInProcess");
        public static final String ATTRIBUTE_IN_STOCK                 = PropertyUtil.getSchemaProperty("attribute_DispositionInStock");
        public static final String ATTRIBUTE_LAST_NAME                = PropertyUtil.getSchemaProperty("attribute_LastName");
        public static final String ATTRIBUTE_ON_ORDER                 = PropertyUtil.getSchemaProperty("attribute_DispositionOnOrder");
        public static final String ATTRIBUTE_ORIGINATOR               = PropertyUtil.getSchemaProperty("attribute_Originator");
        public static final String ATTRIBUTE_UNIT_OF_MEASURE          = PropertyUtil.getSchemaProperty("attribute_UnitofMeasure");

    // Extra
    public static final String POLICY_EBOM_MARKUP   = PropertyUtil.getSchemaProperty("policy_EBOMMarkup");
    /**
     * This state lookup passes the already resolved POLICY_MANUFACTURER_EQUIVALENT as the policy
     * name, so that policy field must stay declared above this line. Referring to a field declared
     * further down by its simple name does not compile.
     */
    public static final String STATE_MANUFACTURER_EQUIVALENT_OBSOLETE          = PropertyUtil.getSchemaProperty("policy", POLICY_MANUFACTURER_EQUIVALENT,"state_Obsolete");
    // States
    public static String STATE_CADDRAWING_PRELIMINARY  = PropertyUtil.getSchemaProperty("policy", POLICY_CADDRAWING,"state_Preliminary");
    public static String STATE_CADDRAWING_APPROVED     = PropertyUtil.getSchemaProperty("policy", POLICY_CADDRAWING,"state_Approved");
    public static String STATE_CADDRAWING_RELEASE      = PropertyUtil.getSchemaProperty("policy", POLICY_CADDRAWING,"state_Release");
    public static String STATE_DRAWINGPRINT_PRELIMINARY= PropertyUtil.getSchemaProperty("policy", POLICY_DRAWINGPRINT,"state_Preliminary");
    public static String STATE_DRAWINGPRINT_APPROVED   = PropertyUtil.getSchemaProperty("policy", POLICY_DRAWINGPRINT,"state_Approved");
    public static String STATE_DRAWINGPRINT_RELEASE    = PropertyUtil.getSchemaProperty("policy", POLICY_DRAWINGPRINT,"state_Release");
    public static String STATE_CADMODEL_PRELIMINARY    = PropertyUtil.getSchemaProperty("policy", POLICY_CADMODEL,"state_Preliminary");
    public static String STATE_CADMODEL_APPROVED       = PropertyUtil.getSchemaProperty("policy", POLICY_CADMODEL,"state_Approved");
    public static String STATE_CADMODEL_RELEASE        = PropertyUtil.getSchemaProperty("policy", POLICY_CADMODEL,"state_Release");
    public static String STATE_PRODUCTLINE_PLANNED     = PropertyUtil.getSchemaProperty("policy", POLICY_PRODUCTLINE,"state_Planned");
    public static String STATE_PRODUCTLINE_MARKETING   = PropertyUtil.getSchemaProperty("policy", POLICY_PRODUCTLINE,"state_Marketing");
    public static String STATE_PRODUCTLINE_DEFINE_CHANGE_BOARD = PropertyUtil.getSchemaProperty("policy", POLICY_PRODUCTLINE,"state_DefineChangeBoard");
    public static String STATE_PRODUCTLINE_REVIEW      = PropertyUtil.getSchemaProperty("policy", POLICY_PRODUCTLINE,"state_Review");
    public static String STATE_PRODUCTLINE_COMPLETE    = PropertyUtil.getSchemaProperty("policy", POLICY_PRODUCTLINE,"state_Complete");
    public static String STATE_PRODUCTLINE_INACTIVE    = PropertyUtil.getSchemaProperty("policy", POLICY_PRODUCTLINE,"state_Inactive");
    public static String STATE_MARKUP_EXISTS           = PropertyUtil.getSchemaProperty("policy", POLICY_MARKUP,"state_Exists");
    /**
     * This depends on POLICY_EBOM_MARKUP from the "Extra" block above, not on the policies grouped
     * at the top.
     */
    public static String STATE_EBOM_MARKUP_REJECTED    = PropertyUtil.getSchemaProperty("policy", POLICY_EBOM_MARKUP,"state_Rejected");

    public static String STATE_ECR_COMPLETE         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Complete");
    public static String STATE_ECR_REVIEW         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Review");
    public static String STATE_ECR_CREATE         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Create");
    public static String STATE_ECR_SUBMIT         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Submit");
    public static String STATE_ECR_EVALUATE         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Evaluate");
    public static String STATE_ECR_PLAN_ECO = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_PlanECO");

    public static String STATE_ECO_CANCELLED = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Cancelled");
    public static String STATE_ECO_RELEASE = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Release");
    public static String STATE_ECO_IMPLEMENTED = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Implemented");
    public static String STATE_ECO_REVIEW = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Review");
    public static String STATE_ECO_CREATE = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Create");
    public static String STATE_ECO_DEFINE_COMPONENTS = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_DefineComponents");
    public static String STATE_ECO_DESIGN_WORK = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_DesignWork");

    // Roles
    public static final String ROLE_BUYER                = PropertyUtil.getSchemaProperty("role_Buyer");
    public static final String ROLE_BUYER_ADMINISTRATOR  = PropertyUtil.getSchemaProperty("role_BuyerAdministrator");
    public static final String ROLE_SUPPLIER             = PropertyUtil.getSchemaProperty("role_Supplier");
    public static final String ROLE_SUPPLIER_REPRESENTATIVE = PropertyUtil.getSchemaProperty("role_SupplierRepresentative");
    public static final String ROLE_SALES_ENGINEER       = PropertyUtil.getSchemaProperty("role_SalesEngineer");
    public static final String ROLE_CUSTOMER             = PropertyUtil.getSchemaProperty("role_Customer");
    public static final String ROLE_ORGANIZATION_MANAGER = PropertyUtil.getSchemaProperty("role_OrganizationManager");
    public static final String ROLE_COMPANY_REPRESENTATIVE = PropertyUtil.getSchemaProperty("role_CompanyRepresentative");
    public static final String ROLE_RESOURCE_MANAGER       = PropertyUtil.getSchemaProperty("role_ResourceManager");
    public static final String ROLE_PROJECT_LEAD           = PropertyUtil.getSchemaProperty("role_ProjectLead");
    public static final String FORMAT_GENERIC           = PropertyUtil.getSchemaProperty("format_generic");

    // Persons

    public static final String PERSON_WORKSPACE_ACCESS_GRANTOR = PropertyUtil.getSchemaProperty("person_WorkspaceAccessGrantor");
    public static final String PERSON_ROUTE_DELEGATION_GRANTOR = PropertyUtil.getSchemaProperty("person_RouteDelegationGrantor");

    //
    // Query - Basic
    //

    public static String SELECT_CURRENT                      = "current";
    public static String SELECT_DESCRIPTION                  = "description";
    public static String SELECT_EXISTS                       = "exists";
    public static String SELECT_FILE_NAME                    = "format.file.name";
    public static String SELECT_FILE_FORMAT                  = "format.file.format";
    public static String SELECT_FILE_MODIFIED                = "format.file.modified";
    public static String SELECT_FILE_SIZE                    = "format.file.size";
    public static String SELECT_FORMAT_HASFILE               = "format.hasfile";
    public static String SELECT_ID                           = "id";
    public static String SELECT_LEVEL                        = "level";
    public static String SELECT_LOCKED                       = "locked";
    public static String SELECT_LOCKER                       = "locker";
    public static String SELECT_MODIFIED                     = "modified";
    public static String SELECT_NAME                         = "name";
    public static String SELECT_ORIGINATED                   = "originated";
    public static String SELECT_OWNER                        = "owner";
    public static String SELECT_OWNER_ISPERSON               = "owner.isaperson";
    public static String SELECT_OWNER_ISROLE                 = "owner.isarole";
    public static String SELECT_OWNER_ISGROUP                = "owner.isagroup";
    public static String SELECT_POLICY                       = "policy";
    public static String SELECT_RELATIONSHIP_ID              = "id[connection]";
    public static String SELECT_RELATIONSHIP_NAME            = "name[connection]";
    public static String SELECT_RELATIONSHIP_TYPE            = "type[connection]";
    public static String SELECT_REVISION                     = "revision";
    public static String SELECT_LATEST_REVISION              = "last";
    public static String SELECT_STATES                       = "state";
    public static final String SELECT_TYPE                   = "type";
    public static final String SELECT_TO_ID                  = "to.id";
    public static final String SELECT_TO_NAME                = "to.name";
    public static final String SELECT_TO_TYPE                = "to.type";
    public static String SELECT_VAULT                        = "vault";

    public static String SELECT_GRANTOR                      = "grantor";
    public static String SELECT_GRANTEE                      = "grantee";
    public static String SELECT_GRANTEEACCESS                = "granteeaccess";

    public static String SELECT_LAST_ID                      = "last.id";
    public static String SELECT_FROM_ID      = "from.id";
    public static String SELECT_FROM_NAME  = "from.name";
    public static String SELECT_ATTRIBUTE_NAME             = "attr-name";
    /**
     * "status" is also the value of SELECT_STATUS and KEY_STATUS. A map keyed by more than one of
     * these holds a single entry for all of them.
     */
    public static String SELECT_ATTRIBUTE_STATUS           = "status";
    public static String SELECT_ATTRIBUTE_SYMBOLIC_NAME    = "symbolic-name";
    // Attribute details keys
    public static String ATTRIBUTE_DETAILS_CHOICES         = "choices";
    public static String ATTRIBUTE_DETAILS_MULTILINE       = "multiline";
    /**
     * Equal to SELECT_NAME, and ATTRIBUTE_DETAILS_TYPE equals SELECT_TYPE. A map keyed by both
     * constants of a pair holds a single entry.
     */
    public static String ATTRIBUTE_DETAILS_NAME            = "name";
    public static String ATTRIBUTE_DETAILS_VALUE           = "value";

    public static String ATTRIBUTE_DETAILS_TYPE            = "type";

    public static final String CHANNEL_GROUP_NAME = "Group Name";

    //
    // Miscellaneous
    //

    public static final String EMPTY_STRING                   = "";
    /**
     * One instance is shared by every user of this interface, so callers must not add to it.
     */
    public static final StringList EMPTY_STRINGLIST           = new StringList().unmodifiableCopy();

    public static final String QUERY_WILDCARD                 = "*";
    public static final String FRAMEWORK_PROPERTIES_FILENAME  = "framework";

    //
    // List
    //

    public static final Collection MULTI_VALUE_LIST = new HashSet(250);
    /**
     * The SELECT_* values added here are declared above, which keeps these references legal. add
     * returns false for a value already in the set. A duplicate therefore leaves the flag false,
     * with no error and no second entry.
     */
    static boolean fAdded1 = MULTI_VALUE_LIST.add(SELECT_STATES);
    static boolean fAdded2 = MULTI_VALUE_LIST.add(SELECT_FILE_NAME);
    static boolean fAdded3 = MULTI_VALUE_LIST.add(SELECT_FILE_SIZE);
    static boolean fAdded4 = MULTI_VALUE_LIST.add(SELECT_FILE_FORMAT);
    static boolean fAdded5 = MULTI_VALUE_LIST.add(SELECT_GRANTOR);
    static boolean fAdded6 = MULTI_VALUE_LIST.add(SELECT_GRANTEE);
    static boolean fAdded7 = MULTI_VALUE_LIST.add(SELECT_GRANTEEACCESS);
    /**
     * To register another key, add another such field after this one. Its initializer must name a
     * constant declared above it.
     */
    static boolean fAdded8 = MULTI_VALUE_LIST.add(SELECT_FILE_MODIFIED);

    //
    // MAP Entries
    //

    public static final String CLASS_NAME_MAP_FILE    = "emxFrameworkMappingFile";
    public static final String KEY_COMMENTS           = "comments";
    public static final String KEY_FORMAT             = "format";
    public static final String KEY_FILENAME           = "filename";
    /**
     * Same string as SELECT_LEVEL, so this key and that select share a single entry in the same
     * map.
     */
    public static final String KEY_LEVEL              = "level";
    public static final String KEY_RELATIONSHIP       = "relationship";

    public static final String KEY_ROUTES             = "routes";
    public static final String KEY_ROUTE_CNT          = "rteCnt";
    public static final String KEY_SIGNATURE          = "signature";
    public static final String KEY_SIGNER             = "signers";
    public static final String KEY_STATUS             = "status";

    public static final String KEY_TASK_ASSIGNEE      = "emxTaskAssignee";
    public static final String KEY_ROUTE_OWNER        = "emxRouteOwner";

    // Workspace Leads.
    public static final String KEY_WORKSPACE_LEADS    = "emxWorkspaceLeads";

    // Directed Supplier Object Constants

    public static final String PREFIX_DIRECTED_SUPPLIER                       = "directedsupplier_";


    // Policies
    public static final String POLICY_EC_PART  = PropertyUtil.getSchemaProperty("policy_ECPart");
    public static final String POLICY_PRODUCTION = PropertyUtil.getSchemaProperty("policy_Production");

    // Attributes
    public static final String ATTRIBUTE_START_EFFECTIVITY        = PropertyUtil.getSchemaProperty("attribute_StartEffectivity");
    public static final String ATTRIBUTE_END_EFFECTIVITY          = PropertyUtil.getSchemaProperty("attribute_EndEffectivity");
    public static final String ATTRIBUTE_EBOMID                   = PropertyUtil.getSchemaProperty("attribute_EBOMID");

	public static final String ATTRIBUTE_REFERENCE_DESIGNATOR         = PropertyUtil.getSchemaProperty("attribute_ReferenceDesignator"); 
	public static final String ATTRIBUTE_COMPONENT_LOCATION          = PropertyUtil.getSchemaProperty("attribute_ComponentLocation");
    
    // Relationships
    public static final String RELATIONSHIP_PART_FAMILY_MEMBER      = PropertyUtil.getSchemaProperty("relationship_PartFamilyMember");

    // Attributes
    public static final String ATTRIBUTE_PART_FAMILY_NAME_GENERATOR_ON      = PropertyUtil.getSchemaProperty("attribute_PartFamilyNameGeneratorOn");

    /**
     * The attribute name is resolved at run time, so this concatenation is not a compile-time
     * constant, and ATTRIBUTE_ORIGINATOR must be declared above. If the lookup gave "Originator",
     * the value would be "attribute[Originator]".
     */
    public static final String SELECT_ORIGINATOR = "attribute[" + ATTRIBUTE_ORIGINATOR + "]";
    /**
     * Starting from this object, the path takes the RELATIONSHIP_EMPLOYEE relationship that points
     * to it and reads an attribute of the object at that relationship's from-end. With the names
     * resolved to "Employee" and "File Store Symbolic Name", the value would be
     * "to[Employee].from.attribute[File Store Symbolic Name]".
     */
    public static final String SELECT_COMPANY_STORE              = "to[" + RELATIONSHIP_EMPLOYEE + "].from." + "attribute["+ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME+"]";
    /**
     * Unlike its neighbours, this attribute name is written literally rather than looked up
     * through PropertyUtil. A mapped schema name therefore has no effect on it.
     */
    public static final String SELECT_ATTRIBUTE_COMPANY_ID     = "to[" + RELATIONSHIP_EMPLOYEE + "].from.attribute[Company ID]";
    public static final String SELECT_ATTRIBUTE_UNITOFMEASURE   = "attribute[" + ATTRIBUTE_UNIT_OF_MEASURE + "]";
    public static final String SELECT_ATTRIBUTE_DEFAULT_USER_ACCESS   = "attribute[" + ATTRIBUTE_DEFAULT_USER_ACCESS + "]";
    public static final String SELECT_FIND_NUMBER              = "attribute[" + ATTRIBUTE_FIND_NUMBER  + "]";

    public static final String SELECT_ATTRIBUTE_FIRSTNAME      = "attribute[" + ATTRIBUTE_FIRST_NAME + "]";
    public static final String SELECT_ATTRIBUTE_LICENSED_HOURS   = "attribute[" + ATTRIBUTE_LICENSED_HOURS + "]";
    public static final String SELECT_ATTRIBUTE_LASTNAME   = "attribute[" + ATTRIBUTE_LAST_NAME + "]";

    /**
     * "from[...]" starts from connections whose from-end is this object, while the EBOM markup
     * selects below use "to[...]" and start from connections ending at it. Swapping the prefix
     * would read the other direction.
     */
    public static final String SELECT_REL_ALTERNATE_ID         = "from[" + RELATIONSHIP_ALTERNATE + "].id";
    public static final String SELECT_REL_EBOMMARKUP_ID        = "to[" + RELATIONSHIP_EBOM_MARKUP + "].from.id";
    public static final String SELECT_REL_EBOMMARKUP_NAME      = "to[" + RELATIONSHIP_EBOM_MARKUP + "].from.name";
    public static final String SELECT_REL_EBOMMARKUP_REV       = "to[" + RELATIONSHIP_EBOM_MARKUP + "].from.revision";
    /**
     * This select stops at ".from" with no property after it, unlike SELECT_REL_EBOM_FROM_ID on
     * the next line.
     */
    public static final String SELECT_REL_EBOM_FROM            = "to[" + RELATIONSHIP_EBOM + "].from";
    public static final String SELECT_REL_EBOM_FROM_ID         = "to[" + RELATIONSHIP_EBOM + "].from.id";

    public static final String ALT_AVAILABLE                   = "alternateAvailable";

    public static String SELECT_CURTYPE                = "currentType";

    public static String SELECT_EFFECTIVITY_FROM_DATE = "effectivityFromDate";
    public static String SELECT_EFFECTIVITY_TO_DATE   = "effectivityToDate";
    //future effective Attributes
    public static String SELECT_FUTURE_NAME           = "futureName";
    public static String SELECT_FUTURE_TYPE           = "futureType";
    public static String SELECT_FUTURE_REVISION       = "futureRevision";
    public static String SELECT_FUTURE_ID             = "futureId";
    public static String SELECT_FUTURE_CURTYPE        = "futureCurType";
    public static String SELECT_FUTURE_EFFECTIVITY_FROM_DATE = "futureEffectivityFromDate";
    public static String SELECT_FUTURE_EFFECTIVITY_TO_DATE   = "futureEffectivityToDate";
    /**
     * Same string as SELECT_ATTRIBUTE_STATUS and KEY_STATUS.
     */
    public static String SELECT_STATUS                       = "status";
    public static final String SUB_AVAILABLE                 = "substituteAvailable";
    /**
     * These selects are built from the ATTRIBUTE_* disposition fields near the top, so those
     * fields must be declared before this line.
     */
    public static final String SELECT_ATTRIBUTE_DESCRIPTION_OF_CHANGE = "attribute["+ATTRIBUTE_DESCRIPTION_OF_CHANGE+"]";
    public static final String SELECT_ATTRIBUTE_FIELD_RETURN             = "attribute["+ATTRIBUTE_FIELD_RETURN+"]";
    public static final String SELECT_ATTRIBUTE_IN_FIELD             = "attribute["+ATTRIBUTE_IN_FIELD+"]";
    public static final String SELECT_ATTRIBUTE_IN_PROCESS             = "attribute["+ATTRIBUTE_IN_PROCESS+"]";
    public static final String SELECT_ATTRIBUTE_IN_STOCK               = "attribute["+ATTRIBUTE_IN_STOCK+"]";
    public static final String SELECT_ATTRIBUTE_ON_ORDER               = "attribute["+ATTRIBUTE_ON_ORDER+"]";
}
