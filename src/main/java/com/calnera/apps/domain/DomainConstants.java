package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

/**
 * This holds shared names for the domain layer. Literal entries are fixed strings, while TYPE_ and
 * POLICY_ entries are resolved through PropertyUtil.getSchemaProperty when the interface is
 * initialized.
 */
public interface DomainConstants {

    /**
     * Fields in an interface are implicitly public, static and final, so these bare declarations
     * mean the same as the explicit ones further down. Because each is initialized from a literal,
     * it is a compile-time constant that is copied into the classes using it. Changing a value
     * therefore takes effect only once those classes are recompiled. The delimiter contains the
     * regex metacharacter "|", so it must be quoted before being used as a String.split pattern.
     */
    String DOMAIN_DELIMITER = "|~|";
    /**
     * These plain literals are fixed words, separate from the TYPE_ fields. For example, DOCUMENT
     * is always "Document", while TYPE_DOCUMENT holds whatever type_Document resolves to.
     */
    String DOCUMENT = "Document";
        String ENGINEERING = "Engineering";
        String PROGRAM = "Program";
        String SOURCING = "Sourcing";
        String SUPPLIER = "Supplier";
        String TEAM = "Team";

        /**
         * These are literal select expressions that ask for a value of the current object. They
         * are compile-time constants, so edits follow the recompilation rule above.
         */
        String SELECT_HAS_FROMCONNECT_ACCESS =  "current.access[fromconnect]";
        String SELECT_HAS_CHECKIN_ACCESS =  "current.access[checkin]";
        String SELECT_HAS_MODIFY_ACCESS =  "current.access[modify]";
        String SELECT_HAS_CHANGEOWNER_ACCESS =  "current.access[changeowner]";
        String SELECT_HAS_CHANGESOV_ACCESS =  "current.access[changesov]";
        String SELECT_IS_LAST = "islast";

        /**
         * These are fixed three-letter codes that are kept as literals. They do not go through the
         * schema lookup.
         */
        String TRIGRAM_ENOVIA_PROGRAM_CENTRAL = "PRG";
        String TRIGRAM_ENOVIA_PROGRAM_EXPERIENCE = "PGE";

    /**
     * Unlike the literals above, these fields are not compile-time constants. The first access to
     * any of them initializes the whole interface, which runs every getSchemaProperty call below
     * once, in textual order. If a lookup throws during that pass, the interface fails to
     * initialize, and later uses of it fail as well.
     */
    public static  final String TYPE_ATTRIBUTE_GROUP = PropertyUtil.getSchemaProperty("type_AttributeGroup");
    public static final String TYPE_BASELINE_LOG = PropertyUtil.getSchemaProperty("type_BaselineLog");
    public static final String TYPE_BENEFIT_ITEM = PropertyUtil.getSchemaProperty("type_BenefitItem");
    public static final String TYPE_BUSINESS_GOAL = PropertyUtil.getSchemaProperty("type_BusinessGoal");
    public static final String TYPE_BUSINESS_UNIT = PropertyUtil.getSchemaProperty("type_BusinessUnit");
    public static final String TYPE_BUYER_DESK = PropertyUtil.getSchemaProperty("type_BuyerDesk");
    public static final String TYPE_CAD_DRAWING = PropertyUtil.getSchemaProperty("type_CADDrawing");
    public static final String TYPE_COMPANY = PropertyUtil.getSchemaProperty("type_Company");
    public static final String TYPE_COST_ITEM = PropertyUtil.getSchemaProperty("type_CostItem");
    public static final String TYPE_CAD_MODEL = PropertyUtil.getSchemaProperty("type_CADModel");
    public static final String TYPE_CERTIFICATION = PropertyUtil.getSchemaProperty("type_Certification");
    public static final String TYPE_DRAWINGPRINT = PropertyUtil.getSchemaProperty("type_DrawingPrint");
    public static final String TYPE_DIRECTED_SUPPLIER = PropertyUtil.getSchemaProperty("type_DirectedSupplier");
    public static final String TYPE_DOCUMENT = PropertyUtil.getSchemaProperty("type_Document");
    public static final String TYPE_ECR = PropertyUtil.getSchemaProperty("type_ECR");
    public static final String TYPE_ECO = PropertyUtil.getSchemaProperty("type_ECO");
    public static final String TYPE_FILE_FORMAT = PropertyUtil.getSchemaProperty("type_FileFormat");
    public static final String TYPE_FINANCIAL_ITEM = PropertyUtil.getSchemaProperty("type_FinancialItem");
    public static final String TYPE_INBOX_TASK = PropertyUtil.getSchemaProperty("type_InboxTask");
    public static final String TYPE_LINE_ITEM = PropertyUtil.getSchemaProperty("type_LineItem");
    public static final String TYPE_LINE_ITEM_TEMPLATE = PropertyUtil.getSchemaProperty("type_LineItemTemplate");
    public static final String TYPE_LOCATION = PropertyUtil.getSchemaProperty("type_Location");
    public static final String TYPE_MARKUP = PropertyUtil.getSchemaProperty("type_Markup");
    public static final String TYPE_MEETING = PropertyUtil.getSchemaProperty("type_Meeting");
    public static final String TYPE_MESSAGE = PropertyUtil.getSchemaProperty("type_Message");
    public static final String TYPE_ORGANIZATION = PropertyUtil.getSchemaProperty("type_Organization");
    public static final String TYPE_ORGANIZATION_LIST = PropertyUtil.getSchemaProperty("type_OrganizationList");
    public static final String TYPE_PACKAGE = PropertyUtil.getSchemaProperty("type_Package");
    public static final String TYPE_PART = PropertyUtil.getSchemaProperty("type_Part");
    public static final String TYPE_PART_FAMILY = PropertyUtil.getSchemaProperty("type_PartFamily");
    public static final String TYPE_PART_QUALITY_PLAN = PropertyUtil.getSchemaProperty("type_PartQualityPlan");
    public static final String TYPE_PART_QUALITY_PLAN_TEMPLATE = PropertyUtil.getSchemaProperty("type_PartQualityPlanTemplate");
    public static final String TYPE_PERSON = PropertyUtil.getSchemaProperty("type_Person");
    public static final String TYPE_MEMBER_LIST = PropertyUtil.getSchemaProperty("type_MemberList");
    public static final String TYPE_PLAN = PropertyUtil.getSchemaProperty("type_Plan");
    public static final String TYPE_PLANT_SCORECARD = PropertyUtil.getSchemaProperty("type_PlantScorecard");
    public static final String TYPE_PRODUCTLINE = PropertyUtil.getSchemaProperty("type_ProductLine");
    public static final String TYPE_PROGRAM = PropertyUtil.getSchemaProperty("type_Program");
    public static final String TYPE_PROJECT = PropertyUtil.getSchemaProperty("type_Project");
    public static final String TYPE_PROJECT_ACCESS_LIST = PropertyUtil.getSchemaProperty("type_ProjectAccessList");
    public static final String TYPE_PROJECT_CONCEPT = PropertyUtil.getSchemaProperty("type_ProjectConcept");
    public static final String TYPE_PROJECT_FOLDER = PropertyUtil.getSchemaProperty("type_ProjectFolder");
    public static final String TYPE_PROJECT_MANAGEMENT = PropertyUtil.getSchemaProperty("type_ProjectManagement");
    public static final String TYPE_PROJECT_MEMBER = PropertyUtil.getSchemaProperty("type_ProjectMember");
    public static final String TYPE_PROJECT_SPACE = PropertyUtil.getSchemaProperty("type_ProjectSpace");
    public static final String TYPE_PROJECT_TEMPLATE = PropertyUtil.getSchemaProperty("type_ProjectTemplate");
    public static final String TYPE_PROJECT_VAULT = PropertyUtil.getSchemaProperty("type_ProjectVault");
    public static final String TYPE_PRUCHASE_CLASS_SCORECARD = PropertyUtil.getSchemaProperty("type_PurchaseClassScorecard");
    public static final String TYPE_PURCHASE_CLASS = PropertyUtil.getSchemaProperty("type_PurchaseClass");
    public static final String TYPE_QUALITY = PropertyUtil.getSchemaProperty("type_Quality");
    public static final String TYPE_QUALITY_METRIC = PropertyUtil.getSchemaProperty("type_QualityMetric");
    public static final String TYPE_QUESTION = PropertyUtil.getSchemaProperty("type_Question");
    public static final String TYPE_RFQ =  PropertyUtil.getSchemaProperty("type_RequestToSupplier");
    /**
     * This alias must stay below TYPE_RFQ, because an initializer may not refer by simple name to
     * a field declared later in the same type. It holds the same resolved value as TYPE_RFQ, so
     * either name can be used in comparisons.
     */
    public static final String TYPE_REQUEST_TO_SUPPLIER=TYPE_RFQ;
    public static final String TYPE_RISK = PropertyUtil.getSchemaProperty("type_Risk");
    public static final String TYPE_ROUTE = PropertyUtil.getSchemaProperty("type_Route");
    public static final String TYPE_ROUTE_TEMPLATE = PropertyUtil.getSchemaProperty("type_RouteTemplate");
    public static final String TYPE_RPN = PropertyUtil.getSchemaProperty("type_RPN");
    public static final String TYPE_RTS_QUOTATION = PropertyUtil.getSchemaProperty("type_RTSQuotation");
    public static final String TYPE_RTS_TEMPLATE = PropertyUtil.getSchemaProperty("type_RTSTemplate");
    public static final String TYPE_STANDARDS_MANUAL = PropertyUtil.getSchemaProperty("type_StandardsManul");
    public static final String TYPE_SKETCH = PropertyUtil.getSchemaProperty("type_Sketch");
    public static final String TYPE_SUPPLIER_DEVELOPMENT_PLAN = PropertyUtil.getSchemaProperty("type_SupplierDevelopmentPlan");
    /**
     * The lookup key does not match the field name. This field resolves type_RTSSupplierPart, the
     * same suffix that POLICY_SUPPLIER_LINE_ITEM uses for its policy.
     */
    public static final String TYPE_SUPPLIER_LINE_ITEM = PropertyUtil.getSchemaProperty("type_RTSSupplierPart");
    public static final String TYPE_SUPPLIER_LINE_ITEM_PRICE_PERIOD = PropertyUtil.getSchemaProperty("type_SupplierLineItemPricePeriod");
    public static final String TYPE_SUPPLIER_SCORECARD = PropertyUtil.getSchemaProperty("type_SupplierScorecard");
    public static final String TYPE_TASK = PropertyUtil.getSchemaProperty("type_Task");
    public static final String TYPE_TASK_MANAGEMENT = PropertyUtil.getSchemaProperty("type_TaskManagement");
    public static final String TYPE_THREAD = PropertyUtil.getSchemaProperty("type_Thread");
    public static final String TYPE_UDA = PropertyUtil.getSchemaProperty("type_UDA");
    public static final String TYPE_URL = PropertyUtil.getSchemaProperty("type_URL");
    public static final String TYPE_VERSION_DOCUMENT = PropertyUtil.getSchemaProperty("type_VersionDocument");
    /**
     * This resolves the same key as TYPE_PROJECT, so the two fields always hold equal values. A
     * check against one also matches the other.
     */
    public static final String TYPE_WORKSPACE = PropertyUtil.getSchemaProperty("type_Project");
    /**
     * This resolves the same key as TYPE_PROJECT_VAULT, so the two fields always hold equal
     * values.
     */
    public static final String TYPE_WORKSPACE_VAULT = PropertyUtil.getSchemaProperty("type_ProjectVault");
    public static final String TYPE_ROUTE_TASK_USER = PropertyUtil.getSchemaProperty("type_RouteTaskUser");
    public static final String TYPE_WORKSPACE_TEMPLATE = PropertyUtil.getSchemaProperty("type_WorkspaceTemplate");

          public static final String TYPE_HOLDER = PropertyUtil.getSchemaProperty("type_Holder");
          public static final String TYPE_PUBLISH_SUBSCRIBE = PropertyUtil.getSchemaProperty("type_PublishSubscribe");
          public static final String TYPE_EVENT = PropertyUtil.getSchemaProperty("type_Event");
          public static final String TYPE_REGION = PropertyUtil.getSchemaProperty("type_Region");

          public static final String TYPE_DEPARTMENT = PropertyUtil.getSchemaProperty("type_Department");
          public static final String TYPE_TEST_EXECUTION = PropertyUtil.getSchemaProperty("type_TestExecution");
          public static final String TYPE_ENGINEERING_CHANGE = PropertyUtil.getSchemaProperty("type_EngineeringChange");
          public static final String TYPE_IMPACT_ANALYSIS    = PropertyUtil.getSchemaProperty("type_ImpactAnalysis");

          public static final String TYPE_TEST_CASE = PropertyUtil.getSchemaProperty("type_TestCase");

          public static final String TYPE_MPN = PropertyUtil.getSchemaProperty("type_MPN");
          public static final String TYPE_PT_ARCHIVE = PropertyUtil.getSchemaProperty("type_PTArchive");
          public static final String TYPE_IC_DOCUMENT = PropertyUtil.getSchemaProperty("type_ICDocument");
          public static final String TYPE_IC_NETLIST = PropertyUtil.getSchemaProperty("type_ICNetlist");
          public static final String TYPE_IC_DRC_REPORT = PropertyUtil.getSchemaProperty("type_ICDRCReport");
          public static final String TYPE_IC_SIMULATION_RESULTS = PropertyUtil.getSchemaProperty("type_ICSimulationResults");
          public static final String TYPE_IC_FORMAL_VERIFICATION_RESULTS = PropertyUtil.getSchemaProperty("type_ICFormalVerificationResults");
          public static final String TYPE_IC_STATIC_TIMING_RESULTS = PropertyUtil.getSchemaProperty("type_ICStaticTimingResults");
          public static final String TYPE_SDC_FILE = PropertyUtil.getSchemaProperty("type_SDCFile");
          public static final String TYPE_SDF_FILE = PropertyUtil.getSchemaProperty("type_SDFFile");
          public static final String TYPE_ERC_REPORT = PropertyUtil.getSchemaProperty("type_ERCReport");
          public static final String TYPE_LVS_REPORT = PropertyUtil.getSchemaProperty("type_LVSReport");
          public static final String TYPE_IC_DESIGN_SPECIFICATION = PropertyUtil.getSchemaProperty("type_ICDesignSpecification");
          public static final String TYPE_IC_TEST_PLAN = PropertyUtil.getSchemaProperty("type_ICTestPlan");
          public static final String TYPE_SPICE_MODEL = PropertyUtil.getSchemaProperty("type_SPICEModel");
          public static final String TYPE_GDSII = PropertyUtil.getSchemaProperty("type_GDSII");
          public static final String TYPE_IC_FOLDER = PropertyUtil.getSchemaProperty("type_ICFolder");
          public static final String TYPE_RTL_CODE = PropertyUtil.getSchemaProperty("type_RTLCode");
          public static final String TYPE_IC_TEST_VECTORS = PropertyUtil.getSchemaProperty("type_ICTestVectors");
          public static final String TYPE_ASTRO_DATABASE = PropertyUtil.getSchemaProperty("type_AstroDatabase");
          public static final String TYPE_BEHAVIORAL_MODELS = PropertyUtil.getSchemaProperty("type_BehavioralModels");
          public static final String TYPE_DFII_LIBRARY = PropertyUtil.getSchemaProperty("type_DFIILibrary");
          public static final String TYPE_IC_CCPP_CODE = PropertyUtil.getSchemaProperty("type_ICCCPPCode");
          public static final String TYPE_IC_TEST_BENCH = PropertyUtil.getSchemaProperty("type_ICTestBench");

          public static final String TYPE_PERFORMANCECHARACTERISTICS = PropertyUtil.getSchemaProperty("type_PerformanceCharacteristics");
          public static final String TYPE_LOTYIELD = PropertyUtil.getSchemaProperty("type_LotYield");

           public static final String TYPE_PARTISSUER = PropertyUtil.getSchemaProperty("type_PartIssuer");

          public static final String TYPE_IMAGE = PropertyUtil.getSchemaProperty("type_Image");
          public static final String TYPE_PRODUCT_GROUP = PropertyUtil.getSchemaProperty("type_ProductGroup");
          public static final String TYPE_BUG = PropertyUtil.getSchemaProperty("type_Bug");
          public static final String TYPE_DECISION = PropertyUtil.getSchemaProperty("type_Decision");
          public static final String TYPE_PNOPROJECT = PropertyUtil.getSchemaProperty("type_PnOProject");
          public static final String TYPE_SECURITYCONTEXT = PropertyUtil.getSchemaProperty("type_SecurityContext");
          public static final String TYPE_ISSUECATEGORY = PropertyUtil.getSchemaProperty("type_IssueCategory");
          public static final String TYPE_ISSUECLASSIFICATION = PropertyUtil.getSchemaProperty("type_IssueClassification");


    /**
     * Policy names are resolved the same way as the types above and in the same initialization
     * pass. Each field holds the resolved value rather than its key, so compare against the field,
     * not against a literal policy name.
     */
    public static  final String POLICY_BASELINE_LOG = PropertyUtil.getSchemaProperty("policy_BaselineLog");
    public static final String POLICY_BUSINESS_GOAL = PropertyUtil.getSchemaProperty("policy_BusinessGoal");
    public static final String POLICY_SUPPLIER_LINE_ITEM_PRICE_PERIOD = PropertyUtil.getSchemaProperty("policy_SupplierLineItemPricePeriod");
    public static final String POLICY_DELIVERABLE = PropertyUtil.getSchemaProperty("policy_Deliverable");
    public static final String POLICY_DIRECTED_SUPPLIER = PropertyUtil.getSchemaProperty("policy_DirectedSupplier");
    public static final String POLICY_DOCUMENT = PropertyUtil.getSchemaProperty("policy_Document");
    public static final String POLICY_CADDRAWING = PropertyUtil.getSchemaProperty("policy_CADDrawing");
    public static final String POLICY_CADMODEL = PropertyUtil.getSchemaProperty("policy_CADModel");
    public static final String POLICY_DRAWINGPRINT = PropertyUtil.getSchemaProperty("policy_DrawingPrint");
    public static final String POLICY_ECR_SUPPORTING_DOCUMENT = PropertyUtil.getSchemaProperty("policy_ECRSupportingDocument");
    public static final String POLICY_INBOX_TASK = PropertyUtil.getSchemaProperty("policy_InboxTask");
    public static final String POLICY_LINE_ITEM = PropertyUtil.getSchemaProperty("policy_LineItem");
    public static final String POLICY_LOCATION = PropertyUtil.getSchemaProperty("policy_Location");
    public static final String POLICY_MARKUP = PropertyUtil.getSchemaProperty("policy_Markup");
    public static final String POLICY_MESSAGE = PropertyUtil.getSchemaProperty("policy_Message");
    public static final String POLICY_ORGANIZATION = PropertyUtil.getSchemaProperty("policy_Organization");
    public static final String POLICY_PACKAGE = PropertyUtil.getSchemaProperty("policy_Package");
    /**
     * POLICY_PART resolves policy_ECPart rather than a key named after the field.
     * POLICY_DEVELOPMENT_PART is a separate policy.
     */
    public static final String POLICY_PART = PropertyUtil.getSchemaProperty("policy_ECPart");
    public static final String POLICY_PART_QUALITY_PLAN = PropertyUtil.getSchemaProperty("policy_PartQualityPlan");
    public static final String POLICY_PART_QUALITY_PLAN_TEMPLATE = PropertyUtil.getSchemaProperty("policy_PartQualityPlanTemplate");
    public static final String POLICY_PURCHASE_CLASS_SCORECARD = PropertyUtil.getSchemaProperty("policy_PurchaseClassScorecard");
    public static final String POLICY_DEVELOPMENT_PART = PropertyUtil.getSchemaProperty("policy_DevelopmentPart");
    public static final String POLICY_PERSON = PropertyUtil.getSchemaProperty("policy_Person");
    public static final String POLICY_PLANT_SCORECARD = PropertyUtil.getSchemaProperty("policy_PlantScorecard");
    public static final String POLICY_PRODUCTLINE = PropertyUtil.getSchemaProperty("policy_ProductLine");
    public static final String POLICY_PROGRAM = PropertyUtil.getSchemaProperty("policy_Program");
    public static final String POLICY_PROJECT = PropertyUtil.getSchemaProperty("policy_Project");
    public static final String POLICY_PROJECT_ACCESS_LIST = PropertyUtil.getSchemaProperty("policy_ProjectAccessList");
    public static final String POLICY_PROJECT_CONCEPT = PropertyUtil.getSchemaProperty("policy_ProjectConcept");
    public static final String POLICY_PROJECT_MEMBER = PropertyUtil.getSchemaProperty("policy_ProjectMember");
    public static final String POLICY_PROJECT_SPACE = PropertyUtil.getSchemaProperty("policy_ProjectSpace");
    public static final String POLICY_PROJECT_TASK = PropertyUtil.getSchemaProperty("policy_ProjectTask");
    public static final String POLICY_PROJECT_TEMPLATE = PropertyUtil.getSchemaProperty("policy_ProjectTemplate");
    public static final String POLICY_PROJECT_VAULT = PropertyUtil.getSchemaProperty("policy_ProjectVault");
    public static final String POLICY_PURCHASE_CLASS = PropertyUtil.getSchemaProperty("policy_PurchaseClass");
    public static final String POLICY_QUALITY = PropertyUtil.getSchemaProperty("policy_Quality");
    public static final String POLICY_QUALITY_METRIC = PropertyUtil.getSchemaProperty("policy_QualityMetric");
    public static final String POLICY_QUESTION = PropertyUtil.getSchemaProperty("policy_Question");
    public static final String POLICY_REQUEST_TO_SUPPLIER = PropertyUtil.getSchemaProperty("policy_RequestToSupplier");
    public static final String POLICY_RISK = PropertyUtil.getSchemaProperty("policy_Risk");
    public static final String POLICY_RTS_CANCELLED = PropertyUtil.getSchemaProperty("policy_RTSCancelled");
    public static final String POLICY_RTS_PENDING_VERSION = PropertyUtil.getSchemaProperty("policy_RTSPendingVersion");
    public static final String POLICY_RTS_HISTORY_VERSION = PropertyUtil.getSchemaProperty("policy_RTSHistoryVersion");
    public static final String POLICY_RTS_QUOTATION = PropertyUtil.getSchemaProperty("policy_RTSQuotation");
    public static final String POLICY_RTS_TEMPLATE = PropertyUtil.getSchemaProperty("policy_RTSTemplate");
    /**
     * This is paired with TYPE_SUPPLIER_LINE_ITEM through the shared RTSSupplierPart suffix rather
     * than through the field name.
     */
    public static final String POLICY_SUPPLIER_LINE_ITEM = PropertyUtil.getSchemaProperty("policy_RTSSupplierPart");
    public static final String POLICY_SUPPLIER = PropertyUtil.getSchemaProperty("policy_Supplier");
    public static final String POLICY_SUPPLIER_SCORECARD = PropertyUtil.getSchemaProperty("policy_SupplierScorecard");
    public static final String POLICY_SUSPENDED = PropertyUtil.getSchemaProperty("policy_Suspended");
    public static final String POLICY_THREAD = PropertyUtil.getSchemaProperty("policy_Thread");
    public static final String POLICY_LINE_ITEM_TEMPLATE = PropertyUtil.getSchemaProperty("policy_LineItemTemplate");
    public static final String POLICY_SOURCING_TEMPLATE_OBSOLETE = PropertyUtil.getSchemaProperty("policy_SourcingTemplateObsolete");
    public static final String POLICY_ORGANIZATION_LIST = PropertyUtil.getSchemaProperty("policy_OrganizationList");
    public static final String POLICY_BUYER_DESK = PropertyUtil.getSchemaProperty("policy_BuyerDesk");
    public static final String POLICY_UDA = PropertyUtil.getSchemaProperty("policy_UDA");
    public static final String POLICY_ATTRIBUTE_GROUP = PropertyUtil.getSchemaProperty("policy_AttributeGroup");
    public static final String POLICY_ROUTE = PropertyUtil.getSchemaProperty("policy_Route");

}
