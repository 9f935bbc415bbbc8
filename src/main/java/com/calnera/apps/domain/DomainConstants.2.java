package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

/**
 * Every field here is implicitly public, static and final. Each one is filled in by a call to
 * PropertyUtil.getSchemaProperty when the interface is first initialized, not at compile time.
 * These are therefore not constant expressions. javac does not inline them into other classes, and
 * they cannot be used as switch case labels. Code that reads them always sees the value returned
 * at initialization. If any call throws during initialization, the first access fails with
 * ExceptionInInitializerError and later accesses fail with NoClassDefFoundError. Initializers run
 * in textual order, but no field reads another, so reordering or inserting lines does not change
 * any value.
 */
public interface DomainConstants
{
    /**
     * Each policy constant passes a symbolic key of the form "policy_" plus a name to
     * getSchemaProperty. The constant holds whatever string that call returns for the key.
     * Renaming a constant is source-compatible only for callers recompiled against it, and
     * changing a key changes the resolved value for every user.
     */
    public static final String POLICY_RPN   = PropertyUtil.getSchemaProperty("policy_RPN");
    public static final String POLICY_URL   = PropertyUtil.getSchemaProperty("policy_URL");

    public static final String POLICY_VERSION_DOCUMENT = PropertyUtil.getSchemaProperty("policy_VersionDocument");
    /**
     * The constant name and the key differ here. This field resolves "policy_ProjectVault", not a
     * key containing "WorkspaceVault". Callers get whatever that key maps to.
     */
    public static final String POLICY_WORKSPACE_VAULT = PropertyUtil.getSchemaProperty("policy_ProjectVault");
    public static final String POLICY_ROUTE_TASK_USER   = PropertyUtil.getSchemaProperty("policy_RouteTaskUser");
    public static final String POLICY_SOURCING_ECR = PropertyUtil.getSchemaProperty("policy_SourcingECR");
    public static final String POLICY_WORKSPACE_TEMPLATE = PropertyUtil.getSchemaProperty("policy_WorkspaceTemplate");
    public static final String POLICY_MEETING = PropertyUtil.getSchemaProperty("policy_Meeting");
    public static final String POLICY_TEMPLATE_WORKSPACE_VAULT = PropertyUtil.getSchemaProperty("policy_TemplateWorkspaceVault");
    public static final String POLICY_HOLDER   = PropertyUtil.getSchemaProperty("policy_Holder");
    public static final String POLICY_REGION = PropertyUtil.getSchemaProperty("policy_Region");
    public static final String POLICY_ROUTE_TEMPLATE   = PropertyUtil.getSchemaProperty("policy_RouteTemplate");

    /**
     * This block resolves one key per constant, with no shared keys. Adding an entry means
     * choosing a "policy_" key that getSchemaProperty can resolve.
     */
    public static final String POLICY_CLASSIFICATION = PropertyUtil.getSchemaProperty("policy_Classification");
    public static final String POLICY_IC_DOCUMENT = PropertyUtil.getSchemaProperty("policy_ICDocument");
    public static final String POLICY_IC_NETLIST = PropertyUtil.getSchemaProperty("policy_ICNetlist");
    public static final String POLICY_IC_DRC_REPORT = PropertyUtil.getSchemaProperty("policy_ICDRCReport");
    public static final String POLICY_IC_SIMULATION_RESULTS = PropertyUtil.getSchemaProperty("policy_ICSimulationResults");
    public static final String POLICY_IC_FORMAL_VERIFICATION_RESULTS = PropertyUtil.getSchemaProperty("policy_ICFormalVerificationResults");
    public static final String POLICY_IC_STATIC_TIMING_RESULTS = PropertyUtil.getSchemaProperty("policy_ICStaticTimingResults");
    public static final String POLICY_SDC_FILE = PropertyUtil.getSchemaProperty("policy_SDCFile");
    public static final String POLICY_SDF_FILE = PropertyUtil.getSchemaProperty("policy_SDFFile");
    public static final String POLICY_ERC_REPORT = PropertyUtil.getSchemaProperty("policy_ERCReport");
    public static final String POLICY_LVS_REPORT = PropertyUtil.getSchemaProperty("policy_LVSReport");
    public static final String POLICY_IC_DESIGN_SPECIFICATION = PropertyUtil.getSchemaProperty("policy_ICDesignSpecification");
    public static final String POLICY_IC_TEST_PLAN = PropertyUtil.getSchemaProperty("policy_ICTestPlan");
    public static final String POLICY_SPICE_MODEL = PropertyUtil.getSchemaProperty("policy_SPICEModel");
    public static final String POLICY_GDSII = PropertyUtil.getSchemaProperty("policy_GDSII");
    public static final String POLICY_IC_FOLDER = PropertyUtil.getSchemaProperty("policy_ICFolder");
    public static final String POLICY_RTL_CODE = PropertyUtil.getSchemaProperty("policy_RTLCode");
    public static final String POLICY_TEST_VECTORS = PropertyUtil.getSchemaProperty("policy_TestVectors");
    public static final String POLICY_ASTRO_DATABASE = PropertyUtil.getSchemaProperty("policy_AstroDatabase");
    public static final String POLICY_BEHAVIORAL_MODELS = PropertyUtil.getSchemaProperty("policy_BehavioralModels");
    public static final String POLICY_IC_CCPP_CODE = PropertyUtil.getSchemaProperty("policy_ICCCPPCode");
    public static final String POLICY_DFII_LIBRARY = PropertyUtil.getSchemaProperty("policy_DFIILibrary");
    public static final String POLICY_IC_TEST_BENCH = PropertyUtil.getSchemaProperty("policy_ICTestBench");
    public static final String POLICY_CHARACTERISTIC = PropertyUtil.getSchemaProperty("policy_Characteristic");

    public static final String POLICY_LOTYIELD = PropertyUtil.getSchemaProperty("policy_LotYield");

    public static final String POLICY_MANUFACTURER_EQUIVALENT = PropertyUtil.getSchemaProperty("policy_ManufacturerEquivalent");

    public static final String POLICY_IMAGE = PropertyUtil.getSchemaProperty("policy_Image");
    public static final String POLICY_DECISION   = PropertyUtil.getSchemaProperty("policy_Decision");

	public static final String POLICY_BUSINESS_GROUP   = PropertyUtil.getSchemaProperty("policy_BusinessGroup");
    public static final String POLICY_ECR = PropertyUtil.getSchemaProperty("policy_ECR");
    public static final String POLICY_ECO = PropertyUtil.getSchemaProperty("policy_ECO");

    // Relationships
    public static final String RELATIONSHIP_ALTERNATE  = PropertyUtil.getSchemaProperty( "relationship_Alternate");
    public static final String RELATIONSHIP_ARCHIVE    = PropertyUtil.getSchemaProperty( "relationship_Archive");
    public static final String RELATIONSHIP_ASSIGNED_BUYER    = PropertyUtil.getSchemaProperty( "relationship_AssignedBuyer");
    public static final String RELATIONSHIP_ASSIGNED_EC    = PropertyUtil.getSchemaProperty( "relationship_AssignedEC");
    public static final String RELATIONSHIP_ASSIGNED_TASKS    = PropertyUtil.getSchemaProperty( "relationship_AssignedTasks");
    public static final String RELATIONSHIP_ASSIGNED_TO_BUYERS_DESK    = PropertyUtil.getSchemaProperty( "relationship_AssignedToBuyersDesk");
    public static final String RELATIONSHIP_ATTRIBUTE_GROUP    = PropertyUtil.getSchemaProperty( "relationship_AttributeGroup");
    public static final String RELATIONSHIP_ATTRIBUTE_GROUP_SUPPLIER    = PropertyUtil.getSchemaProperty( "relationship_AttributeGroupSupplier");
    public static final String RELATIONSHIP_ATTRIBUTE_GROUP_TEMPLATE    = PropertyUtil.getSchemaProperty( "relationship_AttributeGroupTemplate");
    public static final String RELATIONSHIP_AWARDED_LINE_ITEM    = PropertyUtil.getSchemaProperty( "relationship_AwardedLineItem");
    public static final String RELATIONSHIP_BASELINE_LOG  = PropertyUtil.getSchemaProperty( "relationship_BaselineLog");
    /**
     * Despite the constant's name, the key resolved here is "relationship_SubGoal". Any code that
     * uses RELATIONSHIP_BUSINESS_GOAL gets that key's value.
     */
    public static final String RELATIONSHIP_BUSINESS_GOAL = PropertyUtil.getSchemaProperty( "relationship_SubGoal");
    public static final String RELATIONSHIP_BUSINESS_GOAL_PROJECT_SPACE = PropertyUtil.getSchemaProperty( "relationship_BusinessGoalProjectSpace");
    public static final String RELATIONSHIP_ORGANIZATION_GOAL  = PropertyUtil.getSchemaProperty( "relationship_OrganizationGoal");
    public static final String RELATIONSHIP_ORGANIZATION_SKILL  = PropertyUtil.getSchemaProperty( "relationship_OrganizationSkill");
    public static final String RELATIONSHIP_BUSINESS_UNIT_EMPLOYEE    = PropertyUtil.getSchemaProperty( "relationship_BusinessUnitEmployee");
    public static final String RELATIONSHIP_BUSINESS_UNIT_PROJECT      = PropertyUtil.getSchemaProperty("relationship_BusinessUnitProject");
    public static final String RELATIONSHIP_BUYER_DESK_BID_LIST = PropertyUtil.getSchemaProperty( "relationship_BuyerDeskBidList");
    public static final String RELATIONSHIP_BUYS_FOR = PropertyUtil.getSchemaProperty( "relationship_BuysFor");

    public static final String RELATIONSHIP_CERTIFICATION = PropertyUtil.getSchemaProperty( "relationship_Certification");
    public static final String RELATIONSHIP_COLLABORATION_PARTNER = PropertyUtil.getSchemaProperty( "relationship_CollaborationPartner");
    public static final String RELATIONSHIP_COMPANY_PROJECT    = PropertyUtil.getSchemaProperty("relationship_CompanyProject");
    public static final String RELATIONSHIP_COMPANY_PROJECT_TEMPLATES    = PropertyUtil.getSchemaProperty("relationship_CompanyProjectTemplates");
    public static final String RELATIONSHIP_COMPANY_PROGRAM  = PropertyUtil.getSchemaProperty("relationship_CompanyProgram");
    public static final String RELATIONSHIP_COMPANY_REPRESENTATIVE     = PropertyUtil.getSchemaProperty("relationship_CompanyRepresentative");
    public static final String RELATIONSHIP_COMPONENT_SUBSTITUTION = PropertyUtil.getSchemaProperty( "relationship_ComponentSubstitution");
    public static final String RELATIONSHIP_DEFAULT_LINE_ITEM_ATTRIBUTE_GROUP    = PropertyUtil.getSchemaProperty( "relationship_DefaultLineItemAttributeGroup");
    public static final String RELATIONSHIP_DEPENDENCY = PropertyUtil.getSchemaProperty( "relationship_Dependency");
    public static final String RELATIONSHIP_DEVELOPMENT_MANAGER = PropertyUtil.getSchemaProperty("relationship_DevelopmentManager");
    public static final String RELATIONSHIP_DIRECTED_BY = PropertyUtil.getSchemaProperty( "relationship_DirectedBy");
    public static final String RELATIONSHIP_DIRECTED_TO = PropertyUtil.getSchemaProperty( "relationship_DirectedTo");
    public static final String RELATIONSHIP_DIVISION = PropertyUtil.getSchemaProperty("relationship_Division");

    /**
     * The EBOM constants each use a distinct key. Code that tests relationship names with equals
     * must use the resolved constant, not the literal key text.
     */
    public static final String RELATIONSHIP_EBOM     = PropertyUtil.getSchemaProperty( "relationship_EBOM");
    public static final String RELATIONSHIP_EBOM_HISTORY      = PropertyUtil.getSchemaProperty( "relationship_EBOMHistory");
    public static final String RELATIONSHIP_EBOM_MARKUP        = PropertyUtil.getSchemaProperty( "relationship_EBOMMarkup");
    public static final String RELATIONSHIP_EC_AFFECTED_ITEM  = PropertyUtil.getSchemaProperty( "relationship_ECAffectedItem");
    public static final String RELATIONSHIP_EC_DISTRIBUTION_LIST    = PropertyUtil.getSchemaProperty("relationship_ECDistributionList");
    public static final String RELATIONSHIP_EC_IMPLEMENTED_ITEM    = PropertyUtil.getSchemaProperty("relationship_ECImplementedItem");
    public static final String RELATIONSHIP_ECO_CHANGEREQUESTINPUT    = PropertyUtil.getSchemaProperty("relationship_ECOChangeRequestInput");
    public static final String RELATIONSHIP_ECR_MAIN_PRODUCT_AFFECTED  = PropertyUtil.getSchemaProperty( "relationship_ECRMainProductAffected");
    public static final String RELATIONSHIP_ECR_REFERENCE  = PropertyUtil.getSchemaProperty( "relationship_ECRReference");
    public static final String RELATIONSHIP_ECR_SUPPORTING_DOCUMENT  = PropertyUtil.getSchemaProperty( "relationship_ECRSupportingDocument");
    public static final String RELATIONSHIP_EC_TEST_CASE = PropertyUtil.getSchemaProperty("relationship_ECTestCase");
    public static final String RELATIONSHIP_EC_TEST_EXECUTION = PropertyUtil.getSchemaProperty("relationship_ECTestExecution");
    public static final String RELATIONSHIP_TEST_EXECUTION_TEST_CASE = PropertyUtil.getSchemaProperty("relationship_TestExecutionTestCase");
    public static final String RELATIONSHIP_EC_IMPACT_ANALYSIS  = PropertyUtil.getSchemaProperty( "relationship_ECImpactAnalysis");
    public static final String RELATIONSHIP_RESOLVED_TO     = PropertyUtil.getSchemaProperty( "relationship_ResolvedTo");
    public static final String RELATIONSHIP_SUB_TEST_CASE  = PropertyUtil.getSchemaProperty("relationship_SubTestCase");
    public static final String RELATIONSHIP_EMPLOYEE    = PropertyUtil.getSchemaProperty("relationship_Employee");
    public static final String RELATIONSHIP_EMPLOYEE_REPRESENTATIVE    = PropertyUtil.getSchemaProperty("relationship_EmployeeRepresentative");

    public static final String RELATIONSHIP_FOLDER_DOCUMENTS  = PropertyUtil.getSchemaProperty( "relationship_FolderDocuments");

    public static final String RELATIONSHIP_HISTORICAL_VERSION = PropertyUtil.getSchemaProperty("relationship_HistoricalVersion");

    public static final String RELATIONSHIP_INCLUDES_SUPPLIER_PART    = PropertyUtil.getSchemaProperty("relationship_IncludesSupplierPart");
    public static final String RELATIONSHIP_INITIATED_TEMPLATE_PROJECT    = PropertyUtil.getSchemaProperty("relationship_InitiatedTemplateProject");

    /**
     * These three constants resolve exactly the same keys as the DEFAULT_LINE_ITEM_UDA_* constants
     * further down. Each pair therefore holds equal strings. Changing a key in one spelling leaves
     * its partner untouched, so both must be edited together to keep them equal.
     */
    public static final String RELATIONSHIP_DEFAULT_LINEITEM_UDA_MISCELLANEOUS = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDAMiscellaneous");
    public static final String RELATIONSHIP_DEFAULT_LINEITEM_UDA_NON_RECURRING_COST = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDANonRecurringCost");
    public static final String RELATIONSHIP_DEFAULT_LINEITEM_UDA_RECURRING_COST = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDARecurringCost");
    
    public static final String RELATIONSHIP_LINE_ITEM               = PropertyUtil.getSchemaProperty("relationship_LineItem");
    /**
     * The key resolved here is "relationship_RTSPart", which does not match the constant's name.
     * The value comes from that key.
     */
    public static final String RELATIONSHIP_LINE_ITEM_OBJECT               = PropertyUtil.getSchemaProperty("relationship_RTSPart");

    public static final String RELATIONSHIP_LINE_ITEM_SPLIT         = PropertyUtil.getSchemaProperty("relationship_LineItemSplit");

    public static final String RELATIONSHIP_LINE_ITEM_SUPPLIER_EXCEPTION = PropertyUtil.getSchemaProperty("relationship_LineItemSupplierException");

    public static final String RELATIONSHIP_LINK_URL       = PropertyUtil.getSchemaProperty("relationship_LinkURL");
    public static final String RELATIONSHIP_LIST_MEMBER       = PropertyUtil.getSchemaProperty("relationship_ListMember");
    /**
     * These are the same three keys already resolved under the DEFAULT_LINEITEM_UDA_* names. Code
     * may reference either spelling and will compare equal by value, though not necessarily by
     * reference unless getSchemaProperty returns the same instance.
     */
    public static final String RELATIONSHIP_DEFAULT_LINE_ITEM_UDA_MISCELLANEOUS = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDAMiscellaneous");
    public static final String RELATIONSHIP_DEFAULT_LINE_ITEM_UDA_NON_RECURRING_COST = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDANonRecurringCost");
    public static final String RELATIONSHIP_DEFAULT_LINE_ITEM_UDA_RECURRING_COST = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDARecurringCost");


    public static final String RELATIONSHIP_DELETED_SUBTASK = PropertyUtil.getSchemaProperty("relationship_DeletedSubtask");
    public static final String RELATIONSHIP_MANUAL_SECTION = PropertyUtil.getSchemaProperty("relationship_ManualSection");
    public static final String RELATIONSHIP_MARKUP     = PropertyUtil.getSchemaProperty( "relationship_Markup");
    public static final String RELATIONSHIP_MEMBER     = PropertyUtil.getSchemaProperty( "relationship_Member");
    public static final String RELATIONSHIP_MEMBER_VAULT_ACCESS     = PropertyUtil.getSchemaProperty( "relationship_MemberVaultAccess");
    public static final String RELATIONSHIP_MESSAGE     = PropertyUtil.getSchemaProperty( "relationship_Message");
	public static final String RELATIONSHIP_ORGANIZATION_LOCATION = PropertyUtil.getSchemaProperty( "relationship_OrganizationLocation");
    public static final String RELATIONSHIP_OBJECT_ROUTE    = PropertyUtil.getSchemaProperty("relationship_ObjectRoute");
    public static final String RELATIONSHIP_ROUTE_TEMPLATES   = PropertyUtil.getSchemaProperty("relationship_RouteTemplates");
    public static final String RELATIONSHIP_INITIATING_ROUTE_TEMPLATE    = PropertyUtil.getSchemaProperty("relationship_InitiatingRouteTemplate");
    public static final String RELATIONSHIP_PROJECT_ROUTE    = PropertyUtil.getSchemaProperty("relationship_ProjectRoute");
    public static final String RELATIONSHIP_MEMBER_ROUTE    = PropertyUtil.getSchemaProperty("relationship_MemberRoute");
    public static final String RELATIONSHIP_ROUTE_NODE   = PropertyUtil.getSchemaProperty("relationship_RouteNode");

    public static final String RELATIONSHIP_MEETING_CONTEXT    = PropertyUtil.getSchemaProperty("relationship_MeetingContext");

    public static final String RELATIONSHIP_ORGANIZATION_LIST_ITEM  = PropertyUtil.getSchemaProperty( "relationship_OrganizationListItem");
    public static final String RELATIONSHIP_ORGANIZATION_PROJECT    = PropertyUtil.getSchemaProperty("relationship_OrganizationProject");
    public static final String RELATIONSHIP_ORGANIZATION_RTS_TEMPLATE    = PropertyUtil.getSchemaProperty( "relationship_OrganizationRTSTemplate");
    /**
     * This resolves "relationship_OrganizationRTSTemplate", the same key as
     * RELATIONSHIP_ORGANIZATION_RTS_TEMPLATE on the line above. The two constants always hold
     * equal values. Editing one key without the other makes them diverge.
     */
    public static final String RELATIONSHIP_ORGANIZATION_TEMPLATE    = PropertyUtil.getSchemaProperty( "relationship_OrganizationRTSTemplate");

    public static final String RELATIONSHIP_PACKAGE_RTS   = PropertyUtil.getSchemaProperty("relationship_PackageRTS");
    public static final String RELATIONSHIP_PART_SPECIFICATION  = PropertyUtil.getSchemaProperty("relationship_PartSpecification");
    public static final String RELATIONSHIP_DESIGN_RESPONSIBILITY  = PropertyUtil.getSchemaProperty("relationship_DesignResponsibility");
    public static final String RELATIONSHIP_PENDING_LINE_ITEM_ATTRIBUTE_GROUP    = PropertyUtil.getSchemaProperty( "relationship_PendingLineItemAttributeGroup");
    public static final String RELATIONSHIP_PENDING_VERSION       = PropertyUtil.getSchemaProperty( "relationship_PendingVersion");
    public static final String RELATIONSHIP_PLAN_DELIVERABLE = PropertyUtil.getSchemaProperty( "relationship_PlanDeliverable");
    public static final String RELATIONSHIP_PLAN_FOCUS  = PropertyUtil.getSchemaProperty("relationship_PlanFocus");
    public static final String RELATIONSHIP_PLAN_LOCATION = PropertyUtil.getSchemaProperty("relationship_PlanLocation");
    public static final String RELATIONSHIP_PLAN_MANAGER     = PropertyUtil.getSchemaProperty("relationship_PlanManager");
    public static final String RELATIONSHIP_PROGRAM_PROJECT  = PropertyUtil.getSchemaProperty("relationship_ProgramProject");
    public static final String RELATIONSHIP_PROJECT_ACCESS_KEY   = PropertyUtil.getSchemaProperty( "relationship_ProjectAccessKey");
    public static final String RELATIONSHIP_PROJECT_ACCESS_LIST = PropertyUtil.getSchemaProperty("relationship_ProjectAccessList");
    public static final String RELATIONSHIP_PROJECT_FOLDERS    = PropertyUtil.getSchemaProperty("relationship_ProjectFolders");
    public static final String RELATIONSHIP_PROJECT_MEMBERS = PropertyUtil.getSchemaProperty("relationship_ProjectMembers");
    /**
     * Workspace member and project membership each resolve their own key. Unlike the aliased pairs
     * above, they are not tied to each other.
     */
    public static final String RELATIONSHIP_WORKSPACE_MEMBER = PropertyUtil.getSchemaProperty ( "relationship_WorkspaceMember");
    public static final String RELATIONSHIP_PROJECT_MEMBERSHIP = PropertyUtil.getSchemaProperty ( "relationship_ProjectMembership");
    public static final String RELATIONSHIP_PROJECT_QUESTION = PropertyUtil.getSchemaProperty("relationship_ProjectQuestion");
    public static final String RELATIONSHIP_PROJECT_TASK    = PropertyUtil.getSchemaProperty("relationship_ProjectTask");
    public static final String RELATIONSHIP_PROJECT_VAULTS = PropertyUtil.getSchemaProperty( "relationship_ProjectVaults");
    public static final String RELATIONSHIP_PUBLISH    = PropertyUtil.getSchemaProperty("relationship_Publish");
    public static final String RELATIONSHIP_PUBLISH_SUBSCRIBE    = PropertyUtil.getSchemaProperty("relationship_PublishSubscribe");
    public static final String RELATIONSHIP_PURCHASE_CLASS    = PropertyUtil.getSchemaProperty("relationship_PurchaseClass");
    public static final String RELATIONSHIP_PURCHASE_CLASS_MANAGER    = PropertyUtil.getSchemaProperty("relationship_PurchaseClassManager");
    public static final String RELATIONSHIP_PURCHASE_CLASS_MEMBER    = PropertyUtil.getSchemaProperty("relationship_PurchaseClassMember");
    public static final String RELATIONSHIP_PURCHASE_SUBCLASS    = PropertyUtil.getSchemaProperty("relationship_PurchaseSubclass");


}
