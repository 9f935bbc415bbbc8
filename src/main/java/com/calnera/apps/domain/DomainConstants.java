/*
 * Gathers the names that query and map code uses, in one interface. Some are literal strings:
 * selects, map keys, labels and range values. Type, policy, relationship, attribute, role, person,
 * format and interface names are resolved by PropertyUtil.getSchemaProperty from keys such as
 * "type_Part". State names take a second lookup that passes an already-resolved policy name, so
 * each policy field must be initialized before the states that read it. Later select strings are
 * built by joining resolved names into patterns such as "attribute[...]", "to[...].from.id" and
 * "from[...].to.name". A static set lists selects that return several values, and two enums give
 * display strings for sort direction and access levels.
 */
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Collection;
import java.util.HashSet;

import matrix.util.StringList;

/**
 * Every field in this interface is implicitly public, static and final, whatever modifiers it is
 * written with. Fields declared as "public static String" or as a bare "String" therefore cannot
 * be reassigned either. A field with a literal initializer is a compile-time constant that javac
 * copies into each caller, so changing one means recompiling those callers. Fields set by
 * PropertyUtil calls run in textual order the first time one of them is read. An exception from
 * any call fails that initialization with ExceptionInInitializerError, and later reads then give
 * NoClassDefFoundError.
 */
public interface DomainConstants {

    /**
     * A three-character literal separator. "|" is a regular-expression metacharacter, so code that
     * splits on it with String.split or another regex API must quote it first, for example with
     * Pattern.quote. Without quoting, each "|" acts as alternation and the split result changes. A
     * split built on indexOf can use the string as it stands.
     */
    String DOMAIN_DELIMITER = "|~|";
    /**
     * These labels are plain literals rather than PropertyUtil lookups, so their values never
     * depend on the schema lookup. They are inlined into callers as compile-time constants.
     * Reading them never triggers initialization of the interface's computed fields.
     */
    String DOCUMENT = "Document";
        String ENGINEERING = "Engineering";
        String PROGRAM = "Program";
        String SOURCING = "Sourcing";
        String SUPPLIER = "Supplier";
        String TEAM = "Team";

        /**
         * Literal select expressions of the form current.access[<right>], one per access right.
         * Because they are written out by hand rather than built from a helper, another right is
         * added by copying the same pattern with the new right name inside the brackets.
         */
        String SELECT_HAS_FROMCONNECT_ACCESS =  "current.access[fromconnect]";
        String SELECT_HAS_CHECKIN_ACCESS =  "current.access[checkin]";
        String SELECT_HAS_MODIFY_ACCESS =  "current.access[modify]";
        String SELECT_HAS_CHANGEOWNER_ACCESS =  "current.access[changeowner]";
        String SELECT_HAS_CHANGESOV_ACCESS =  "current.access[changesov]";
        /**
         * A literal token, separate from SELECT_LATEST_REVISION, which holds "last". The two
         * strings differ, so code must pick the one its query expects rather than treat them as
         * interchangeable.
         */
        String SELECT_IS_LAST = "islast";

        /**
         * Three-letter literal codes kept as plain strings. They are not resolved through
         * PropertyUtil, so they stay fixed whatever the schema lookup returns.
         */
        String TRIGRAM_ENOVIA_PROGRAM_CENTRAL = "PRG";
        String TRIGRAM_ENOVIA_PROGRAM_EXPERIENCE = "PGE";

    /**
     * Each TYPE_ field holds whatever PropertyUtil.getSchemaProperty returns for its "type_" key.
     * The key, not the field name, decides the value, so renaming a field changes nothing at run
     * time while editing a key does. The first read of any of these fields triggers initialization
     * of the whole interface and runs every lookup in it in order.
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
    /**
     * TYPE_DOCUMENT is a resolved type name, distinct from the literal DOCUMENT label declared
     * near the top of the interface. The two are filled differently and need not hold equal
     * strings.
     */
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
    /**
     * TYPE_PART resolves "type_Part". Its lifecycle states are read later through POLICY_PART,
     * which is resolved from the key "policy_ECPart" rather than "policy_Part".
     */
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
    /**
     * TYPE_RFQ is looked up with "type_RequestToSupplier". The next field is an alias assigned
     * straight from TYPE_RFQ, so both always hold the same reference.
     */
    public static final String TYPE_RFQ =  PropertyUtil.getSchemaProperty("type_RequestToSupplier");
    /**
     * Reads TYPE_RFQ by simple name, so TYPE_RFQ must stay declared above it. Moving it below
     * would make javac reject this line as an illegal forward reference.
     */
    public static final String TYPE_REQUEST_TO_SUPPLIER=TYPE_RFQ;
    public static final String TYPE_RISK = PropertyUtil.getSchemaProperty("type_Risk");
    public static final String TYPE_ROUTE = PropertyUtil.getSchemaProperty("type_Route");
    public static final String TYPE_ROUTE_TEMPLATE = PropertyUtil.getSchemaProperty("type_RouteTemplate");
    public static final String TYPE_RPN = PropertyUtil.getSchemaProperty("type_RPN");
    public static final String TYPE_RTS_QUOTATION = PropertyUtil.getSchemaProperty("type_RTSQuotation");
    public static final String TYPE_RTS_TEMPLATE = PropertyUtil.getSchemaProperty("type_RTSTemplate");
    /**
     * The key is passed exactly as written; the field name is only the Java-side label for
     * whatever the lookup returns.
     */
    public static final String TYPE_STANDARDS_MANUAL = PropertyUtil.getSchemaProperty("type_StandardsManul");
    public static final String TYPE_SKETCH = PropertyUtil.getSchemaProperty("type_Sketch");
    public static final String TYPE_SUPPLIER_DEVELOPMENT_PLAN = PropertyUtil.getSchemaProperty("type_SupplierDevelopmentPlan");
    /**
     * Looked up with "type_RTSSupplierPart", so a search for a SupplierLineItem key will not find
     * the source of this value. POLICY_SUPPLIER_LINE_ITEM is paired with it through the matching
     * "policy_RTSSupplierPart" key.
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
     * TYPE_WORKSPACE uses the same "type_Project" key as TYPE_PROJECT, and TYPE_WORKSPACE_VAULT
     * uses the same "type_ProjectVault" key as TYPE_PROJECT_VAULT. Each pair is two separate
     * lookups of one key. Changing the key on only one field of a pair would make code that mixes
     * the two names see different types.
     */
    public static final String TYPE_WORKSPACE = PropertyUtil.getSchemaProperty("type_Project");
    public static final String TYPE_WORKSPACE_VAULT = PropertyUtil.getSchemaProperty("type_ProjectVault");
    public static final String TYPE_ROUTE_TASK_USER = PropertyUtil.getSchemaProperty("type_RouteTaskUser");
    public static final String TYPE_WORKSPACE_TEMPLATE = PropertyUtil.getSchemaProperty("type_WorkspaceTemplate");

          /**
           * Further type lookups in the same "type_<Name>" pattern. The deeper indentation has no
           * effect: these are still implicit public static final interface fields, initialized in
           * textual order with the rest.
           */
          public static final String TYPE_HOLDER = PropertyUtil.getSchemaProperty("type_Holder");
          public static final String TYPE_PUBLISH_SUBSCRIBE = PropertyUtil.getSchemaProperty("type_PublishSubscribe");
          public static final String TYPE_EVENT = PropertyUtil.getSchemaProperty("type_Event");
          public static final String TYPE_REGION = PropertyUtil.getSchemaProperty("type_Region");

          /**
           * Departments, test executions, engineering changes and impact analyses are each
           * resolved from their own type key. Related relationship names, such as
           * RELATIONSHIP_EC_IMPACT_ANALYSIS and RELATIONSHIP_EC_TEST_EXECUTION, are resolved
           * separately in the relationship block.
           */
          public static final String TYPE_DEPARTMENT = PropertyUtil.getSchemaProperty("type_Department");
          public static final String TYPE_TEST_EXECUTION = PropertyUtil.getSchemaProperty("type_TestExecution");
          public static final String TYPE_ENGINEERING_CHANGE = PropertyUtil.getSchemaProperty("type_EngineeringChange");
          public static final String TYPE_IMPACT_ANALYSIS    = PropertyUtil.getSchemaProperty("type_ImpactAnalysis");

          public static final String TYPE_TEST_CASE = PropertyUtil.getSchemaProperty("type_TestCase");

          /**
           * The IC and file types below each have a policy lookup further down, though the field
           * suffix does not always match. TYPE_IC_TEST_VECTORS, for example, resolves
           * "type_ICTestVectors", while its nearest policy field is POLICY_TEST_VECTORS, resolved
           * from "policy_TestVectors".
           */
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

          /**
           * TYPE_PERFORMANCECHARACTERISTICS and TYPE_LOTYIELD have companion fields elsewhere:
           * POLICY_LOTYIELD, the RELATIONSHIP_LOTYIELD_* names and attributes such as
           * ATTRIBUTE_LOTNAME and ATTRIBUTE_ACTUALYIELD. Each of those is resolved from its own
           * key.
           */
          public static final String TYPE_PERFORMANCECHARACTERISTICS = PropertyUtil.getSchemaProperty("type_PerformanceCharacteristics");
          public static final String TYPE_LOTYIELD = PropertyUtil.getSchemaProperty("type_LotYield");

           public static final String TYPE_PARTISSUER = PropertyUtil.getSchemaProperty("type_PartIssuer");

          /**
           * Image, product group, bug, decision, project and security context types. Several have
           * relationship counterparts further down, such as RELATIONSHIP_IMAGES,
           * RELATIONSHIP_PRIMARY_IMAGE, RELATIONSHIP_DECISION and
           * RELATIONSHIP_SECURITYCONTEXT_ORGANIZATION.
           */
          public static final String TYPE_IMAGE = PropertyUtil.getSchemaProperty("type_Image");
          public static final String TYPE_PRODUCT_GROUP = PropertyUtil.getSchemaProperty("type_ProductGroup");
          public static final String TYPE_BUG = PropertyUtil.getSchemaProperty("type_Bug");
          public static final String TYPE_DECISION = PropertyUtil.getSchemaProperty("type_Decision");
          public static final String TYPE_PNOPROJECT = PropertyUtil.getSchemaProperty("type_PnOProject");
          public static final String TYPE_SECURITYCONTEXT = PropertyUtil.getSchemaProperty("type_SecurityContext");
          public static final String TYPE_ISSUECATEGORY = PropertyUtil.getSchemaProperty("type_IssueCategory");
          public static final String TYPE_ISSUECLASSIFICATION = PropertyUtil.getSchemaProperty("type_IssueClassification");


    /**
     * Each POLICY_ field resolves a "policy_" key. Many of these resolved names are then passed as
     * the middle argument of the state lookups further down. A policy field must therefore sit
     * above every STATE_ field that reads it, or that state lookup receives null.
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
     * POLICY_PART is resolved from "policy_ECPart", the same key that POLICY_EC_PART uses near the
     * end of the interface, so the two fields are separate lookups of one key. All STATE_PART_*
     * constants read POLICY_PART.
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
    /**
     * POLICY_PROJECT and POLICY_PROJECT_SPACE resolve different keys. The two archive states
     * further down read one each, so they are looked up against different policies.
     */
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
     * The key "policy_RTSSupplierPart" mirrors the key used for TYPE_SUPPLIER_LINE_ITEM. The Java
     * names and the schema keys diverge here in the same way for both fields.
     */
    public static final String POLICY_SUPPLIER_LINE_ITEM = PropertyUtil.getSchemaProperty("policy_RTSSupplierPart");
    public static final String POLICY_SUPPLIER = PropertyUtil.getSchemaProperty("policy_Supplier");
    public static final String POLICY_SUPPLIER_SCORECARD = PropertyUtil.getSchemaProperty("policy_SupplierScorecard");
    /**
     * POLICY_SUSPENDED is read by STATE_SUSPENDED_SUSPENDED, which resolves "state_Suspended"
     * against it.
     */
    public static final String POLICY_SUSPENDED = PropertyUtil.getSchemaProperty("policy_Suspended");
    public static final String POLICY_THREAD = PropertyUtil.getSchemaProperty("policy_Thread");
    public static final String POLICY_LINE_ITEM_TEMPLATE = PropertyUtil.getSchemaProperty("policy_LineItemTemplate");
    public static final String POLICY_SOURCING_TEMPLATE_OBSOLETE = PropertyUtil.getSchemaProperty("policy_SourcingTemplateObsolete");
    public static final String POLICY_ORGANIZATION_LIST = PropertyUtil.getSchemaProperty("policy_OrganizationList");
    public static final String POLICY_BUYER_DESK = PropertyUtil.getSchemaProperty("policy_BuyerDesk");
    public static final String POLICY_UDA = PropertyUtil.getSchemaProperty("policy_UDA");
    public static final String POLICY_ATTRIBUTE_GROUP = PropertyUtil.getSchemaProperty("policy_AttributeGroup");
    public static final String POLICY_ROUTE = PropertyUtil.getSchemaProperty("policy_Route");

    public static final String POLICY_RPN   = PropertyUtil.getSchemaProperty("policy_RPN");
    public static final String POLICY_URL   = PropertyUtil.getSchemaProperty("policy_URL");

    public static final String POLICY_VERSION_DOCUMENT = PropertyUtil.getSchemaProperty("policy_VersionDocument");
    /**
     * Uses the same "policy_ProjectVault" key as POLICY_PROJECT_VAULT, so the workspace and
     * project names for vault policies are two lookups of one key.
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
     * Classification and IC policies. Each resolves its own "policy_" key and none of them is read
     * by a state lookup in this interface.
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
    /**
     * Resolved from "policy_TestVectors" without the IC prefix that its type counterpart carries
     * in "type_ICTestVectors".
     */
    public static final String POLICY_TEST_VECTORS = PropertyUtil.getSchemaProperty("policy_TestVectors");
    public static final String POLICY_ASTRO_DATABASE = PropertyUtil.getSchemaProperty("policy_AstroDatabase");
    public static final String POLICY_BEHAVIORAL_MODELS = PropertyUtil.getSchemaProperty("policy_BehavioralModels");
    public static final String POLICY_IC_CCPP_CODE = PropertyUtil.getSchemaProperty("policy_ICCCPPCode");
    public static final String POLICY_DFII_LIBRARY = PropertyUtil.getSchemaProperty("policy_DFIILibrary");
    public static final String POLICY_IC_TEST_BENCH = PropertyUtil.getSchemaProperty("policy_ICTestBench");
    public static final String POLICY_CHARACTERISTIC = PropertyUtil.getSchemaProperty("policy_Characteristic");

    public static final String POLICY_LOTYIELD = PropertyUtil.getSchemaProperty("policy_LotYield");

    /**
     * POLICY_MANUFACTURER_EQUIVALENT must stay above the five STATE_MANUFACTURER_EQUIVALENT_*
     * lookups that read it. Four read it through the qualified DomainConstants form and one reads
     * it by simple name.
     */
    public static final String POLICY_MANUFACTURER_EQUIVALENT = PropertyUtil.getSchemaProperty("policy_ManufacturerEquivalent");

    public static final String POLICY_IMAGE = PropertyUtil.getSchemaProperty("policy_Image");
    public static final String POLICY_DECISION   = PropertyUtil.getSchemaProperty("policy_Decision");

	public static final String POLICY_BUSINESS_GROUP   = PropertyUtil.getSchemaProperty("policy_BusinessGroup");
    /**
     * POLICY_ECR and POLICY_ECO are read by the STATE_ECR_* and STATE_ECO_* fields by simple name.
     * Javac accepts those reads only because these declarations come first in the file.
     */
    public static final String POLICY_ECR = PropertyUtil.getSchemaProperty("policy_ECR");
    public static final String POLICY_ECO = PropertyUtil.getSchemaProperty("policy_ECO");

    // Relationships
    public static final String RELATIONSHIP_ALTERNATE  = PropertyUtil.getSchemaProperty( "relationship_Alternate");
    /**
     * Each RELATIONSHIP_ field resolves a "relationship_" key. Many of them are later spliced into
     * select strings such as "to[" + RELATIONSHIP_EBOM + "].from.id", so they must be declared
     * above every select that reads them.
     */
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
     * Resolved from the key "relationship_SubGoal", not from a key containing BusinessGoal.
     * RELATIONSHIP_BUSINESS_GOAL_PROJECT_SPACE on the next line is a separate lookup.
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
    /**
     * Feeds the SELECT_COMPONENT_SUBSTITUTION_* strings further down. Those traverse it as
     * "to[...].from.<field>", apart from the id select, which uses "relationship[...].id".
     */
    public static final String RELATIONSHIP_COMPONENT_SUBSTITUTION = PropertyUtil.getSchemaProperty( "relationship_ComponentSubstitution");
    public static final String RELATIONSHIP_DEFAULT_LINE_ITEM_ATTRIBUTE_GROUP    = PropertyUtil.getSchemaProperty( "relationship_DefaultLineItemAttributeGroup");
    public static final String RELATIONSHIP_DEPENDENCY = PropertyUtil.getSchemaProperty( "relationship_Dependency");
    public static final String RELATIONSHIP_DEVELOPMENT_MANAGER = PropertyUtil.getSchemaProperty("relationship_DevelopmentManager");
    public static final String RELATIONSHIP_DIRECTED_BY = PropertyUtil.getSchemaProperty( "relationship_DirectedBy");
    public static final String RELATIONSHIP_DIRECTED_TO = PropertyUtil.getSchemaProperty( "relationship_DirectedTo");
    public static final String RELATIONSHIP_DIVISION = PropertyUtil.getSchemaProperty("relationship_Division");

    /**
     * RELATIONSHIP_EBOM and RELATIONSHIP_EBOM_MARKUP feed the SELECT_REL_EBOM* strings near the
     * end. For example, SELECT_REL_EBOM_FROM_ID becomes "to[" + the resolved EBOM name +
     * "].from.id".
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
    /**
     * RELATIONSHIP_EMPLOYEE is read by SELECT_COMPANY_STORE and SELECT_ATTRIBUTE_COMPANY_ID. Both
     * walk "to[<employee relationship>].from" before reading an attribute.
     */
    public static final String RELATIONSHIP_EMPLOYEE    = PropertyUtil.getSchemaProperty("relationship_Employee");
    public static final String RELATIONSHIP_EMPLOYEE_REPRESENTATIVE    = PropertyUtil.getSchemaProperty("relationship_EmployeeRepresentative");

    public static final String RELATIONSHIP_FOLDER_DOCUMENTS  = PropertyUtil.getSchemaProperty( "relationship_FolderDocuments");

    public static final String RELATIONSHIP_HISTORICAL_VERSION = PropertyUtil.getSchemaProperty("relationship_HistoricalVersion");

    public static final String RELATIONSHIP_INCLUDES_SUPPLIER_PART    = PropertyUtil.getSchemaProperty("relationship_IncludesSupplierPart");
    public static final String RELATIONSHIP_INITIATED_TEMPLATE_PROJECT    = PropertyUtil.getSchemaProperty("relationship_InitiatedTemplateProject");

    /**
     * These three fields resolve the same keys as RELATIONSHIP_DEFAULT_LINE_ITEM_UDA_* further
     * down. Each key is looked up twice under two spellings of the Java name.
     */
    public static final String RELATIONSHIP_DEFAULT_LINEITEM_UDA_MISCELLANEOUS = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDAMiscellaneous");
    public static final String RELATIONSHIP_DEFAULT_LINEITEM_UDA_NON_RECURRING_COST = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDANonRecurringCost");
    public static final String RELATIONSHIP_DEFAULT_LINEITEM_UDA_RECURRING_COST = PropertyUtil.getSchemaProperty("relationship_DefaultLineItemUDARecurringCost");
    
    public static final String RELATIONSHIP_LINE_ITEM               = PropertyUtil.getSchemaProperty("relationship_LineItem");
    /**
     * Resolved from "relationship_RTSPart", the same key that RELATIONSHIP_RTS_PART uses, so
     * line-item-object code and RTS-part code share one relationship.
     */
    public static final String RELATIONSHIP_LINE_ITEM_OBJECT               = PropertyUtil.getSchemaProperty("relationship_RTSPart");

    public static final String RELATIONSHIP_LINE_ITEM_SPLIT         = PropertyUtil.getSchemaProperty("relationship_LineItemSplit");

    public static final String RELATIONSHIP_LINE_ITEM_SUPPLIER_EXCEPTION = PropertyUtil.getSchemaProperty("relationship_LineItemSupplierException");

    public static final String RELATIONSHIP_LINK_URL       = PropertyUtil.getSchemaProperty("relationship_LinkURL");
    public static final String RELATIONSHIP_LIST_MEMBER       = PropertyUtil.getSchemaProperty("relationship_ListMember");
    /**
     * Same three keys as RELATIONSHIP_DEFAULT_LINEITEM_UDA_* above. Changing one group's key
     * without the other would split code that uses the two spellings.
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
    /**
     * Route relationships, including object, template, project, member and node links. These are
     * plain lookups here and none is spliced into a select string within this interface.
     */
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
     * Uses the same "relationship_OrganizationRTSTemplate" key as
     * RELATIONSHIP_ORGANIZATION_RTS_TEMPLATE just above.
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
    /**
     * Project members, workspace members and project membership each resolve a different key. They
     * are three distinct relationships, not aliases.
     */
    public static final String RELATIONSHIP_PROJECT_MEMBERS = PropertyUtil.getSchemaProperty("relationship_ProjectMembers");
    public static final String RELATIONSHIP_WORKSPACE_MEMBER = PropertyUtil.getSchemaProperty ( "relationship_WorkspaceMember");
    public static final String RELATIONSHIP_PROJECT_MEMBERSHIP = PropertyUtil.getSchemaProperty ( "relationship_ProjectMembership");
    public static final String RELATIONSHIP_PROJECT_QUESTION = PropertyUtil.getSchemaProperty("relationship_ProjectQuestion");
    public static final String RELATIONSHIP_PROJECT_TASK    = PropertyUtil.getSchemaProperty("relationship_ProjectTask");
    /**
     * RELATIONSHIP_WORKSPACE_VAULTS further down resolves this same "relationship_ProjectVaults"
     * key.
     */
    public static final String RELATIONSHIP_PROJECT_VAULTS = PropertyUtil.getSchemaProperty( "relationship_ProjectVaults");
    public static final String RELATIONSHIP_PUBLISH    = PropertyUtil.getSchemaProperty("relationship_Publish");
    public static final String RELATIONSHIP_PUBLISH_SUBSCRIBE    = PropertyUtil.getSchemaProperty("relationship_PublishSubscribe");
    public static final String RELATIONSHIP_PURCHASE_CLASS    = PropertyUtil.getSchemaProperty("relationship_PurchaseClass");
    public static final String RELATIONSHIP_PURCHASE_CLASS_MANAGER    = PropertyUtil.getSchemaProperty("relationship_PurchaseClassManager");
    public static final String RELATIONSHIP_PURCHASE_CLASS_MEMBER    = PropertyUtil.getSchemaProperty("relationship_PurchaseClassMember");
    public static final String RELATIONSHIP_PURCHASE_SUBCLASS    = PropertyUtil.getSchemaProperty("relationship_PurchaseSubclass");

    // relationships

    public static final String RELATIONSHIP_PUSHED_SUBSCRIPTION = PropertyUtil.getSchemaProperty ( "relationship_PushedSubscription" );
    /**
     * Raised-against and reported-against relationships each resolve their own key. The exact key
     * spelling passed to the lookup is what determines the resolved name.
     */
    public static final String RELATIONSHIP_RAISED_AGAINST_ECR = PropertyUtil.getSchemaProperty ( "relationship_RaisedAgainstECR" );
    public static final String RELATIONSHIP_REPORTED_AGAINST_EC = PropertyUtil.getSchemaProperty ( "relationship_ReportedAgainstEC" );
    public static final String RELATIONSHIP_QUALITY = PropertyUtil.getSchemaProperty ( "relationship_Quality" );
    public static final String RELATIONSHIP_QUALITY_METRIC = PropertyUtil.getSchemaProperty ( "relationship_QualityMetric" );
    public static final String RELATIONSHIP_QUALITY_PLAN_PART = PropertyUtil.getSchemaProperty ( "relationship_QualityPlanPart" );
    public static final String RELATIONSHIP_QUESTION = PropertyUtil.getSchemaProperty ( "relationship_Question" );
    public static final String RELATIONSHIP_RATE_PERIOD = PropertyUtil.getSchemaProperty ( "relationship_RatePeriod" );
    public static final String RELATIONSHIP_REFERENCE_DOCUMENT = PropertyUtil.getSchemaProperty ( "relationship_ReferenceDocument" );
    public static final String RELATIONSHIP_REPLY = PropertyUtil.getSchemaProperty ( "relationship_Reply" );
    public static final String RELATIONSHIP_RISK = PropertyUtil.getSchemaProperty ( "relationship_Risk" );
    public static final String RELATIONSHIP_RISK_RPN = PropertyUtil.getSchemaProperty ( "relationship_RiskRPN" );
    public static final String RELATIONSHIP_ROUTE_SCOPE = PropertyUtil.getSchemaProperty ( "relationship_RouteScope" );
    public static final String RELATIONSHIP_ROUTE_TASK = PropertyUtil.getSchemaProperty ( "relationship_RouteTask" );
    public static final String RELATIONSHIP_RTS_PART = PropertyUtil.getSchemaProperty ( "relationship_RTSPart" );
    public static final String RELATIONSHIP_RTS_QUOTATION = PropertyUtil.getSchemaProperty ( "relationship_RTSQuotation" );
    public static final String RELATIONSHIP_RTS_REMOVED_SUPPLIER = PropertyUtil.getSchemaProperty ( "relationship_RTSRemovedSupplier" );
    public static final String RELATIONSHIP_RTS_SUPPLIER = PropertyUtil.getSchemaProperty ( "relationship_RTSSupplier" );
    public static final String RELATIONSHIP_RTS_TEMPLATE = PropertyUtil.getSchemaProperty ( "relationship_RTSTemplate" );
    public static final String RELATIONSHIP_SCORE_BY = PropertyUtil.getSchemaProperty ( "relationship_ScoreBy" );
    public static final String RELATIONSHIP_SCORE_FOR = PropertyUtil.getSchemaProperty ( "relationship_ScoreFor" );
    public static final String RELATIONSHIP_SHIPS_TO = PropertyUtil.getSchemaProperty ( "relationship_ShipsTo" );
    public static final String RELATIONSHIP_SPARE_PART = PropertyUtil.getSchemaProperty ( "relationship_SparePart" );
    public static final String RELATIONSHIP_STANDARD_COMPONENT = PropertyUtil.getSchemaProperty ( "relationship_StandardComponent" );
    /**
     * RELATIONSHIP_SUBSCRIBED_ITEM, RELATIONSHIP_SUBSCRIBED_PERSON and
     * RELATIONSHIP_PUSHED_SUBSCRIPTION are read later by the subscription selects. Those selects
     * take forms such as "from[<subscribed person>].to.name" and "from[<subscribed
     * person>].attribute[...]".
     */
    public static final String RELATIONSHIP_SUBSCRIBED_ITEM = PropertyUtil.getSchemaProperty ( "relationship_SubscribedItem" );
    public static final String RELATIONSHIP_SUBSCRIBED_PERSON = PropertyUtil.getSchemaProperty ( "relationship_SubscribedPerson" );
    public static final String RELATIONSHIP_SUBSIDIARY = PropertyUtil.getSchemaProperty ( "relationship_Subsidiary" );
    public static final String RELATIONSHIP_SUBSTITUTED_COMPONENT = PropertyUtil.getSchemaProperty ( "relationship_SubstitutedComponent" );
    public static final String RELATIONSHIP_SUBTASK = PropertyUtil.getSchemaProperty ( "relationship_Subtask" );
    /**
     * RELATIONSHIP_SUB_VAULTS and RELATIONSHIP_SUBVAULTS resolve the same "relationship_SubVaults"
     * key, once under each name.
     */
    public static final String RELATIONSHIP_SUB_VAULTS = PropertyUtil.getSchemaProperty ( "relationship_SubVaults" );
    public static final String RELATIONSHIP_SUBVAULTS = PropertyUtil.getSchemaProperty ( "relationship_SubVaults" );
    public static final String RELATIONSHIP_SUPPLIER = PropertyUtil.getSchemaProperty ( "relationship_Supplier" );
    public static final String RELATIONSHIP_SUPPLIER_BUYER_LINE_ITEM = PropertyUtil.getSchemaProperty ( "relationship_SupplierBuyerLineItem" );
    public static final String RELATIONSHIP_SUPPLIER_LINE_ITEM = PropertyUtil.getSchemaProperty ( "relationship_SupplierLineItem" );
    public static final String RELATIONSHIP_SUPPLIER_LINE_ITEM_PRICE_PERIOD = PropertyUtil.getSchemaProperty ( "relationship_SupplierLineItemPricePeriod" );
    public static final String RELATIONSHIP_SUPPLIER_PART_REQUEST = PropertyUtil.getSchemaProperty ( "relationship_SupplierPartRequest" );
    public static final String RELATIONSHIP_SUPPLIER_RESPONSE = PropertyUtil.getSchemaProperty ( "relationship_SupplierResponse" );
    public static final String RELATIONSHIP_SUPPLIES = PropertyUtil.getSchemaProperty ( "relationship_Supplies" );
    public static final String RELATIONSHIP_SUPPORTED_FILE_FORMAT = PropertyUtil.getSchemaProperty ( "relationship_SupportedFileFormat" );
    public static final String RELATIONSHIP_TASK_DELIVERABLE = PropertyUtil.getSchemaProperty ( "relationship_TaskDeliverable" );
    public static final String RELATIONSHIP_TASK_ESCALATION_MESSAGE = PropertyUtil.getSchemaProperty ( "relationship_TaskEscalationMessage" );
    public static final String RELATIONSHIP_THREAD = PropertyUtil.getSchemaProperty ( "relationship_Thread" );
    public static final String RELATIONSHIP_UDA_MISCELLANEOUS = PropertyUtil.getSchemaProperty ( "relationship_UDAMiscellaneous" );
    public static final String RELATIONSHIP_UDA_NON_RECURRING_COST = PropertyUtil.getSchemaProperty ( "relationship_UDANonRecurringCost" );
    public static final String RELATIONSHIP_UDA_RECURRING_COST = PropertyUtil.getSchemaProperty ( "relationship_UDARecurringCost" );
    /**
     * RELATIONSHIP_VAULTED_DOCUMENTS and RELATIONSHIP_VAULTED_OBJECTS share the
     * "relationship_VaultedDocuments" key. RELATIONSHIP_VAULTED_OBJECTS_REV2 resolves a separate
     * key.
     */
    public static final String RELATIONSHIP_VAULTED_DOCUMENTS = PropertyUtil.getSchemaProperty ( "relationship_VaultedDocuments" );
    public static final String RELATIONSHIP_VAULTED_OBJECTS= PropertyUtil.getSchemaProperty ( "relationship_VaultedDocuments" );
    public static final String RELATIONSHIP_VAULTED_OBJECTS_REV2 = PropertyUtil.getSchemaProperty ( "relationship_VaultedDocumentsRev2" );
    public static final String RELATIONSHIP_VERSION = PropertyUtil.getSchemaProperty ( "relationship_Version" );
    public static final String RELATIONSHIP_WORKPLACE = PropertyUtil.getSchemaProperty ( "relationship_WorkPlace" );
    public static final String RELATIONSHIP_WORKSPACE_BUYER_DESK = PropertyUtil.getSchemaProperty ( "relationship_WorkspaceBuyerDesk" );
    /**
     * Resolved from "relationship_ProjectVaults", the same key as RELATIONSHIP_PROJECT_VAULTS.
     */
    public static final String RELATIONSHIP_WORKSPACE_VAULTS = PropertyUtil.getSchemaProperty ( "relationship_ProjectVaults" );
    public static final String RELATIONSHIP_ECR_ORIGINATOR_COMPANY = PropertyUtil.getSchemaProperty ( "relationship_ECROriginatorCompany" );

    public static final String RELATIONSHIP_RFQ_LINE_ITEM_TEMPLATE = PropertyUtil.getSchemaProperty ( "relationship_RFQLineItemTemplate" );
    public static final String RELATIONSHIP_RFQ_TEMPLATE_BUYER_DESK_ASSOCIATION = PropertyUtil.getSchemaProperty ( "relationship_RFQTemplateBuyerDeskAssociation" );
    public static final String RELATIONSHIP_MESSAGE_ATTACHMENTS = PropertyUtil.getSchemaProperty ( "relationship_MessageAttachments" );
    public static final String RELATIONSHIP_MEETING_ATTACHMENTS = PropertyUtil.getSchemaProperty ( "relationship_MeetingAttachments" );
    public static final String RELATIONSHIP_WORKSPACE_TEMPLATE = PropertyUtil.getSchemaProperty ( "relationship_WorkspaceTemplate" );
    public static final String RELATIONSHIP_WORKSPACE_TEMPLATE_MEMBER = PropertyUtil.getSchemaProperty ( "relationship_WorkspaceTemplateMember" );

    public static final String RELATIONSHIP_ASSIGNED_MEETINGS = PropertyUtil.getSchemaProperty ( "relationship_AssignedMeetings" );
	public static final String RELATIONSHIP_TASK_SUBROUTE = PropertyUtil.getSchemaProperty("relationship_TaskSubRoute");
	
	/**
	 * Pass-through, holder and company relationships for RFQs, ECRs, packages and currency
	 * conversion. Each resolves its own key; the varied indentation has no effect.
	 */
	public static final String RELATIONSHIP_PASS_THROUGH_RFQ = PropertyUtil.getSchemaProperty ( "relationship_PassThroughRFQ" );
	public static final String RELATIONSHIP_PASS_THROUGH_LINE_ITEM = PropertyUtil.getSchemaProperty ( "relationship_PassThroughLineItem" );
	public static final String RELATIONSHIP_RFQ_HOLDER = PropertyUtil.getSchemaProperty ( "relationship_RFQHolder" );
	public static final String RELATIONSHIP_COMPANY_RFQ = PropertyUtil.getSchemaProperty ( "relationship_CompanyRFQ" );
	  public static final String RELATIONSHIP_ECR_HOLDER = PropertyUtil.getSchemaProperty("relationship_ECRHolder");
	    public static final String RELATIONSHIP_COMPANY_ECR = PropertyUtil.getSchemaProperty("relationship_CompanyECR");

	        public static final String RELATIONSHIP_PACKAGE_HOLDER = PropertyUtil.getSchemaProperty("relationship_PackageHolder");
	            public static final String RELATIONSHIP_COMPANY_PACKAGE = PropertyUtil.getSchemaProperty("relationship_CompanyPackage");

	            
	    	    public static final String RELATIONSHIP_CURRENCY_CONVERSION_HOLDER  = PropertyUtil.getSchemaProperty("relationship_CurrencyConversionHolder");
	    	  	  public static final String RELATIONSHIP_COMPANY_CURRENCY_CONVERSION = PropertyUtil.getSchemaProperty("relationship_CompanyCurrencyConversion");
 /**
  * Region, sub-region, owning organization and company department relationships, resolved one key
  * each like the rest of this block.
  */
 public static final String RELATIONSHIP_ORGANIZATION_REGION = PropertyUtil.getSchemaProperty("relationship_OrganizationRegion");
 public static final String RELATIONSHIP_SUB_REGION = PropertyUtil.getSchemaProperty("relationship_SubRegion");
 public static final String RELATIONSHIP_OWNING_ORGANIZATION = PropertyUtil.getSchemaProperty("relationship_OwningOrganization");
 public static final String RELATIONSHIP_COMPANY_DEPARTMENT = PropertyUtil.getSchemaProperty("relationship_CompanyDepartment");
 
 public static final String RELATIONSHIP_CLASSIFIED_ITEM = PropertyUtil.getSchemaProperty("relationship_ClassifiedItem");


 public static final String RELATIONSHIP_LOTYIELD_CHARACTERISTICS = PropertyUtil.getSchemaProperty("relationship_LotYieldCharacteristics");
 
 public static final String RELATIONSHIP_LOTYIELD_LOCATION = PropertyUtil.getSchemaProperty("relationship_LotYieldLocation");
 
 public static final String RELATIONSHIP_LOTYIELD = PropertyUtil.getSchemaProperty("relationship_LotYield");
 /**
  * The field name is plural but the key is "relationship_Image". RELATIONSHIP_PRIMARY_IMAGE below
  * resolves a separate key.
  */
 public static final String RELATIONSHIP_IMAGES = PropertyUtil.getSchemaProperty("relationship_Image");
 public static final String RELATIONSHIP_PRIMARY_IMAGE = PropertyUtil.getSchemaProperty("relationship_PrimaryImage");

 public static final String RELATIONSHIP_ORGANIZATION_PRODUCT_GROUP = PropertyUtil.getSchemaProperty("relationship_OrganizationProductGroup");
 	  public static final String RELATIONSHIP_LINKED_FOLDERS = PropertyUtil.getSchemaProperty ( "relationship_LinkedFolders" );

 	  public static final String RELATIONSHIP_DECISION = PropertyUtil.getSchemaProperty ( "relationship_Decision" );
		  
	  public static final String RELATIONSHIP_DECISION_APPLIES_TO = PropertyUtil.getSchemaProperty ( "relationship_DecisionAppliesTo" );
	  public static final String RELATIONSHIP_AFFECTED_ITEM = PropertyUtil.getSchemaProperty ( "relationship_AffectedItem" );
	    
	  public static final String RELATIONSHIP_PLBOM = PropertyUtil.getSchemaProperty ( "relationship_PLBOM" );
	  public static final String RELATIONSHIP_BOM_LINK = PropertyUtil.getSchemaProperty ( "relationship_BOMLink" );
	  /**
	   * The key is passed with its uppercase spelling exactly as written.
	   * RELATIONSHIP_MANUFACTURING_EQUIVALENT on the next line is a different key.
	   */
	  public static final String RELATIONSHIP_EQUIVALENT = PropertyUtil.getSchemaProperty ( "relationship_EQUIVALENT" );
	  public static final String RELATIONSHIP_MANUFACTURING_EQUIVALENT = PropertyUtil.getSchemaProperty ( "relationship_ManufacturingEquivalent" );
	  
	  /**
	   * These two relationship names are read by the
	   * SELECT_RELATIONSHIP_SECURITY_CONTEXT_*_TO_NAME selects further down, which follow
	   * "from[...].to.name".
	   */
	  public static final String RELATIONSHIP_SECURITYCONTEXT_ORGANIZATION = PropertyUtil.getSchemaProperty("relationship_SecurityContextOrganization");
	  public static final String RELATIONSHIP_SECURITYCONTEXT_PROJECT = PropertyUtil.getSchemaProperty("relationship_SecurityContextProject");

	  public static final String RELATIONSHIP_ISSUECATEGORYCLASSIFICATION = PropertyUtil.getSchemaProperty("relationship_IssueCategoryClassification");

	    // attributes

    public static final String ATTRIBUTE_DEFAULT_USER_ACCESS = PropertyUtil.getSchemaProperty ( "attribute_DefaultUserAccess" );
    /**
     * Each ATTRIBUTE_ field resolves an "attribute_" key. Many are later wrapped as "attribute[" +
     * name + "]" to form selects. For a resolved name N, that gives the select "attribute[N]".
     */
    public static final String ATTRIBUTE_ABATEMENT_PLAN = PropertyUtil.getSchemaProperty ( "attribute_AbatementPlan" );
    public static final String ATTRIBUTE_ACCESS_TYPE = PropertyUtil.getSchemaProperty ( "attribute_AccessType" );
    public static final String ATTRIBUTE_PUBLISH_ON_CONNECT        = PropertyUtil.getSchemaProperty ( "attribute_PublishOnConnect" );
    public static final String ATTRIBUTE_ACTUAL_END_DATE = PropertyUtil.getSchemaProperty ( "attribute_ActualEndDate" );
    public static final String ATTRIBUTE_ACTUAL_START_DATE = PropertyUtil.getSchemaProperty ( "attribute_ActualStartDate" );
    public static final String ATTRIBUTE_ALLOW_DELEGATION = PropertyUtil.getSchemaProperty ( "attribute_AllowDelegation" );
    public static final String ATTRIBUTE_ASSIGNEE_ROLE = PropertyUtil.getSchemaProperty ( "attribute_AssigneeRole" );
    public static final String ATTRIBUTE_ATTRIBUTE_GROUP_TYPE = PropertyUtil.getSchemaProperty ( "attribute_AttributeGroupType" );
    public static final String ATTRIBUTE_ALLOW_ROLE_EDIT = PropertyUtil.getSchemaProperty ( "attribute_AllowRoleEdit" );
    public static final String ATTRIBUTE_ALLOW_USER_EDIT = PropertyUtil.getSchemaProperty ( "attribute_AllowUserEdit" );
    /**
     * The key is "attribute_AnnualPartQuantity", which includes "Part" even though the field name
     * does not.
     */
    public static final String ATTRIBUTE_ANNUAL_QUANTITY = PropertyUtil.getSchemaProperty ( "attribute_AnnualPartQuantity" );
    public static final String ATTRIBUTE_APPROVAL_STATUS = PropertyUtil.getSchemaProperty ( "attribute_ApprovalStatus" );
    public static final String ATTRIBUTE_APPROVERS_RESPONSIBILITY = PropertyUtil.getSchemaProperty ( "attribute_ApproversResponsibility" );
    public static final String ATTRIBUTE_ATTRIBUTE_FILTER = PropertyUtil.getSchemaProperty ( "attribute_AttributeFilter" );
    public static final String ATTRIBUTE_AWARD_STATUS = PropertyUtil.getSchemaProperty ( "attribute_AwardStatus" );
    public static final String ATTRIBUTE_BUSINESS_BENEFIT = PropertyUtil.getSchemaProperty ( "attribute_BusinessBenefit" );
    public static final String ATTRIBUTE_CHECKIN_REASON = PropertyUtil.getSchemaProperty ( "attribute_CheckinReason" );
    public static final String ATTRIBUTE_CO_OWNER = PropertyUtil.getSchemaProperty ( "attribute_CoOwner" );
    public static final String ATTRIBUTE_COMMENTS = PropertyUtil.getSchemaProperty ( "attribute_Comments" );
    public static final String ATTRIBUTE_COMPANY_ATTRIBUTES = PropertyUtil.getSchemaProperty ( "attribute_CompanyAttributes" );
    public static final String ATTRIBUTE_COMPANY_BUYER_ATTRIBUTES = PropertyUtil.getSchemaProperty ( "attribute_CompanyBuyerAttributes" );
    public static final String ATTRIBUTE_COMPANY_SUPPLIER_ATTRIBUTES = PropertyUtil.getSchemaProperty ( "attribute_CompanySupplierAttributes" );
    public static final String ATTRIBUTE_CONSTRAINT_DATE = PropertyUtil.getSchemaProperty ( "attribute_ConstraintDate" );
    public static final String ATTRIBUTE_CONTAINER_COST = PropertyUtil.getSchemaProperty ( "attribute_ContainerCost" );
    public static final String ATTRIBUTE_CONSTRAINTS = PropertyUtil.getSchemaProperty ( "attribute_Constraints" );
    public static final String ATTRIBUTE_COUNT = PropertyUtil.getSchemaProperty ( "attribute_Count" );
    public static final String ATTRIBUTE_CURRENCY = PropertyUtil.getSchemaProperty ( "attribute_Currency" );
    public static final String ATTRIBUTE_DAY_DELTA = PropertyUtil.getSchemaProperty ( "attribute_DayDelta" );
    public static final String ATTRIBUTE_DEFAULT_SELECTION = PropertyUtil.getSchemaProperty ( "attribute_DefaultSelection" );
    public static final String ATTRIBUTE_DEFECT_DEFINITION = PropertyUtil.getSchemaProperty ( "attribute_DefectDefinition" );
    public static final String ATTRIBUTE_DEPENDENCY_TYPE = PropertyUtil.getSchemaProperty ( "attribute_DependencyType" );
    public static final String ATTRIBUTE_DESCRIPTION = PropertyUtil.getSchemaProperty ( "attribute_Description" );
    public static final String ATTRIBUTE_DESIGNATED_USER = PropertyUtil.getSchemaProperty ( "attribute_DesignatedUser" );
    public static final String ATTRIBUTE_DISPOSITION_FIELD_RETURN = PropertyUtil.getSchemaProperty ( "attribute_DispositionFieldReturn" );
    public static final String ATTRIBUTE_DISPOSITION_IN_FIELD = PropertyUtil.getSchemaProperty ( "attribute_DispositionInField" );
    public static final String ATTRIBUTE_DISPOSITION_IN_PROCESS = PropertyUtil.getSchemaProperty ( "attribute_DispositionInProcess" );
    public static final String ATTRIBUTE_DISPOSITION_IN_STOCK = PropertyUtil.getSchemaProperty ( "attribute_DispositionInStock" );
    public static final String ATTRIBUTE_DISPOSITION_ON_ORDER = PropertyUtil.getSchemaProperty ( "attribute_DispositionOnOrder" );
    /**
     * Resolved from "attribute_SpecificDescriptionofChange".
     * ATTRIBUTE_GENERAL_DESCRIPTION_OF_CHANGE further down resolves a separate key, and
     * SELECT_ATTRIBUTE_DESCRIPTION_OF_CHANGE wraps this field.
     */
    public static final String ATTRIBUTE_DESCRIPTION_OF_CHANGE = PropertyUtil.getSchemaProperty(
            "attribute_SpecificDescriptionofChange");
    /**
     * The short names DPMO and DPU are resolved from the spelled-out keys shown on these two
     * lines.
     */
    public static final String ATTRIBUTE_DPMO = PropertyUtil.getSchemaProperty ( "attribute_DefectsPerMillionOpportunities" );
    public static final String ATTRIBUTE_DPU = PropertyUtil.getSchemaProperty ( "attribute_DefectsPerUnit" );
    public static final String ATTRIBUTE_EFFECTIVE_DATE = PropertyUtil.getSchemaProperty ( "attribute_EffectiveDate" );
    public static final String ATTRIBUTE_EFFECTIVITY_DATE = PropertyUtil.getSchemaProperty ( "attribute_EffectivityDate" );
    public static final String ATTRIBUTE_ENTERED_NAME = PropertyUtil.getSchemaProperty ( "attribute_EnteredName" );
    public static final String ATTRIBUTE_ESCALATION_DATE = PropertyUtil.getSchemaProperty ( "attribute_EscalationDate" );
    public static final String ATTRIBUTE_ESCALATION_RECIPIENTS = PropertyUtil.getSchemaProperty ( "attribute_EscalationRecipients" );
    public static final String ATTRIBUTE_ESTIMATED_END_DATE = PropertyUtil.getSchemaProperty ( "attribute_EstimatedEndDate" );
    public static final String ATTRIBUTE_ESTIMATED_START_DATE = PropertyUtil.getSchemaProperty ( "attribute_EstimatedStartDate" );
    public static final String ATTRIBUTE_EXTEND_UNIT_PRICE_FORMULA = PropertyUtil.getSchemaProperty ( "attribute_ExtendUnitPriceFormula" );
    public static final String ATTRIBUTE_FIELD_RETURN = PropertyUtil.getSchemaProperty ( "attribute_DispositionFieldReturn" );
    public static final String ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME = PropertyUtil.getSchemaProperty ( "attribute_FileStoreSymbolicName" );
    public static final String ATTRIBUTE_FILE_VERSION = PropertyUtil.getSchemaProperty ( "attribute_FileVersion" );
    /**
     * Wrapped by SELECT_FIND_NUMBER, SELECT_ATTRIBUTE_FIND_NUMBER and
     * SELECT_SUBSTITUTE_ATTRIBUTE_FIND_NUMBER. All three concatenate the same pieces, so they
     * produce equal strings.
     */
    public static final String ATTRIBUTE_FIND_NUMBER = PropertyUtil.getSchemaProperty ( "attribute_FindNumber" );
    public static final String ATTRIBUTE_FIRST_NAME = PropertyUtil.getSchemaProperty ( "attribute_FirstName" );
    public static final String ATTRIBUTE_LICENSED_HOURS = PropertyUtil.getSchemaProperty ( "attribute_LicensedHours" );


    public static final String ATTRIBUTE_VALIDATION_REQUIRED = PropertyUtil.getSchemaProperty("attribute_ValidationRequired");
    public static final String ATTRIBUTE_GENERAL_DESCRIPTION_OF_CHANGE = PropertyUtil.getSchemaProperty("attribute_GeneralDescriptionofChange");
    public static final String ATTRIBUTE_GLOBAL_READ = PropertyUtil.getSchemaProperty("attribute_GlobalRead");
    public static final String ATTRIBUTE_GOAL = PropertyUtil.getSchemaProperty("attribute_Goal");
    public static final String ATTRIBUTE_HOURS_DELTA = PropertyUtil.getSchemaProperty("attribute_HoursDelta");
    /**
     * Short aliases built from the Disposition* keys declared above. The short name and the long
     * name pass the same key to the lookup.
     */
    public static final String ATTRIBUTE_IN_FIELD = PropertyUtil.getSchemaProperty("attribute_DispositionInField");
    public static final String ATTRIBUTE_IN_PROCESS = PropertyUtil.getSchemaProperty("attribute_DispositionInProcess");
    public static final String ATTRIBUTE_IN_STOCK = PropertyUtil.getSchemaProperty("attribute_DispositionInStock");
    public static final String ATTRIBUTE_IS_VERSION_OBJECT = PropertyUtil.getSchemaProperty("attribute_IsVersionObject");
    public static final String ATTRIBUTE_LAST_NAME = PropertyUtil.getSchemaProperty("attribute_LastName");
    public static final String ATTRIBUTE_LANGUAGE = PropertyUtil.getSchemaProperty("attribute_Language");
    public static final String ATTRIBUTE_LEAD_TIME_PRODUCTION = PropertyUtil.getSchemaProperty("attribute_LeadTimeProduction");
    public static final String ATTRIBUTE_LEAD_TIME_PROTOTYPE = PropertyUtil.getSchemaProperty("attribute_LeadTimePrototype");
    public static final String ATTRIBUTE_LEAD_TIME_TOOLING = PropertyUtil.getSchemaProperty("attribute_LeadTimeTooling");
    public static final String ATTRIBUTE_LINE_ITEM_TEMPLATE_SCOPE = PropertyUtil.getSchemaProperty("attribute_LineItemTemplateScope");
    public static final String ATTRIBUTE_LINK_URL = PropertyUtil.getSchemaProperty("attribute_LinkURL");
    public static final String ATTRIBUTE_LINE_ITEM_ROLLUP_CALCULATION_FORMULAS = PropertyUtil.getSchemaProperty("attribute_LineItemRollUpCalculationFormulas");
    public static final String ATTRIBUTE_LINE_ITEM_ROLLUP_FORMULAS = PropertyUtil.getSchemaProperty("attribute_LineItemRollUpFormulas");
    public static final String ATTRIBUTE_LOWER_SPEC_LIMIT = PropertyUtil.getSchemaProperty("attribute_LowerSpecificationLimit");
    public static final String ATTRIBUTE_MEAN = PropertyUtil.getSchemaProperty("attribute_Mean");
    public static final String ATTRIBUTE_MEASURE_OF_SUCCESS = PropertyUtil.getSchemaProperty("attribute_MeasureofSuccess");
    public static final String ATTRIBUTE_METRIC_SOURCE = PropertyUtil.getSchemaProperty("attribute_MetricSource");
    public static final String ATTRIBUTE_NO_BID_REASON = PropertyUtil.getSchemaProperty("attribute_NoBidReason");
    public static final String ATTRIBUTE_ON_ORDER = PropertyUtil.getSchemaProperty("attribute_DispositionOnOrder");
    public static final String ATTRIBUTE_NOTES = PropertyUtil.getSchemaProperty("attribute_Notes");
    public static final String ATTRIBUTE_OPERATIONAL_DEFINITION = PropertyUtil.getSchemaProperty("attribute_OperationalDefinition");
    public static final String ATTRIBUTE_OPPORTUNITY = PropertyUtil.getSchemaProperty("attribute_Opportunity");
    public static final String ATTRIBUTE_ORIGINATOR = PropertyUtil.getSchemaProperty("attribute_Originator");
    public static final String ATTRIBUTE_OUT_OF_BOUNDS = PropertyUtil.getSchemaProperty("attribute_OutOfBounds");
    public static final String ATTRIBUTE_PERCENT_COMPLETE = PropertyUtil.getSchemaProperty("attribute_PercentComplete");
    public static final String ATTRIBUTE_PERCENTAGE = PropertyUtil.getSchemaProperty("attribute_Percentage");
    public static final String ATTRIBUTE_PERCENTAGE_PASSED = PropertyUtil.getSchemaProperty("attribute_PercentagePassed");
    /**
     * ATTRIBUTE_PRIMARY_KEY and ATTRIBUTE_SECONDARY_KEYS are wrapped later as SELECT_PRIMARY_KEY
     * and SELECT_SECONDARY_KEYS.
     */
    public static final String ATTRIBUTE_PRIMARY_KEY = PropertyUtil.getSchemaProperty("attribute_PrimaryKey");
    public static final String ATTRIBUTE_PROBLEM_STATEMENT = PropertyUtil.getSchemaProperty("attribute_ProblemStatement");
    public static final String ATTRIBUTE_PRODUCTION_MAKE_BUY_CODE = PropertyUtil.getSchemaProperty("attribute_ProductionMakeBuyCode");
    public static final String ATTRIBUTE_PRODUCTION_PURPOSE = PropertyUtil.getSchemaProperty("attribute_ProductionPurpose");
    public static final String ATTRIBUTE_PROJECT_ACCESS = PropertyUtil.getSchemaProperty("attribute_ProjectAccess");
    public static final String ATTRIBUTE_PROJECT_FUNCTION = PropertyUtil.getSchemaProperty("attribute_ProjectFunction");
    public static final String ATTRIBUTE_PROJECT_NAME = PropertyUtil.getSchemaProperty("attribute_ProjectName");
    public static final String ATTRIBUTE_PROJECT_ROLE = PropertyUtil.getSchemaProperty("attribute_ProjectRole");
    public static final String ATTRIBUTE_PROJECT_TYPE = PropertyUtil.getSchemaProperty("attribute_ProjectType");
    public static final String ATTRIBUTE_PROJECT_VISIBILITY = PropertyUtil.getSchemaProperty("attribute_ProjectVisibility");
    public static final String ATTRIBUTE_REQUESTED_CHANGE = PropertyUtil.getSchemaProperty("attribute_RequestedChange");
    public static final String ATTRIBUTE_QUALITY_TYPE = PropertyUtil.getSchemaProperty("attribute_QualityType");
    public static final String ATTRIBUTE_QUANTITY = PropertyUtil.getSchemaProperty("attribute_Quantity");
    public static final String ATTRIBUTE_QUOTE_REQUESTED_BY_DATE = PropertyUtil.getSchemaProperty("attribute_QuoteRequestedByDate");
    public static final String ATTRIBUTE_QUOTATION_ATTRIBUTE_FILTER = PropertyUtil.getSchemaProperty("attribute_QuotationAttributeFilter");
    public static final String ATTRIBUTE_QUOTATION_RESPONSE_REVIEW = PropertyUtil.getSchemaProperty("attribute_QuotationResponseReview");
    public static final String ATTRIBUTE_QUOTATION_HEADER_ROLLUP_CALCULATION_FORMULAS = PropertyUtil.getSchemaProperty("attribute_QuotationHeaderRollUpCalculationFormulas");
    public static final String ATTRIBUTE_QUOTATION_HEADER_ROLLUP_FORMULAS = PropertyUtil.getSchemaProperty("attribute_QuotationHeaderRollUpFormulas");
    public static final String ATTRIBUTE_REASON_FOR_CHANGE = PropertyUtil.getSchemaProperty("attribute_ReasonforChange");
    public static final String ATTRIBUTE_RECEIVING_PLANT = PropertyUtil.getSchemaProperty("attribute_ReceivingPlant");
    public static final String ATTRIBUTE_RECIPIENT = PropertyUtil.getSchemaProperty("attribute_Recipient");
    public static final String ATTRIBUTE_RECURRENCE_INTERVAL = PropertyUtil.getSchemaProperty("attribute_RecurrenceInterval");
    public static final String ATTRIBUTE_REQUIRED_AVAILABILITY = PropertyUtil.getSchemaProperty("attribute_RequiredAvailability");
    public static final String ATTRIBUTE_RISK_CATEGORY = PropertyUtil.getSchemaProperty("attribute_RiskCategory");
    public static final String ATTRIBUTE_RISK_FACTOR = PropertyUtil.getSchemaProperty("attribute_RiskFactor");
    public static final String ATTRIBUTE_RISK_IMPACT = PropertyUtil.getSchemaProperty("attribute_RiskImpact");
    public static final String ATTRIBUTE_RISK_PROBABILITY = PropertyUtil.getSchemaProperty("attribute_RiskProbability");
    public static final String ATTRIBUTE_RISK_RPN_VALUE = PropertyUtil.getSchemaProperty("attribute_RiskRPNValue");
    public static final String ATTRIBUTE_RISK_TYPE = PropertyUtil.getSchemaProperty("attribute_RiskType");
    public static final String ATTRIBUTE_RISK_VISIBILITY = PropertyUtil.getSchemaProperty("attribute_RiskVisibility");
    /**
     * Route base policy and state. ATTRIBUTE_ROUTE_BASEPOLICY and ATTRIBUTE_ROUTE_BASESTATE
     * further down look up these same two keys again.
     */
    public static final String ATTRIBUTE_ROUTE_BASE_POLICY = PropertyUtil.getSchemaProperty("attribute_RouteBasePolicy");
    public static final String ATTRIBUTE_ROUTE_BASE_STATE = PropertyUtil.getSchemaProperty("attribute_RouteBaseState");
    public static final String ATTRIBUTE_ROUTE_NODE_ID = PropertyUtil.getSchemaProperty("attribute_RouteNodeID");
    public static final String ATTRIBUTE_ROUTE_ACTION = PropertyUtil.getSchemaProperty("attribute_RouteAction");
    public static final String ATTRIBUTE_ROUTE_INSTRUCTIONS = PropertyUtil.getSchemaProperty("attribute_RouteInstructions");
    /**
     * Resolved from "attribute_MeetingStartDateTime", the same key as
     * ATTRIBUTE_MEETING_START_DATETIME in the meeting block.
     */
    public static final String ATTRIBUTE_MEETING_STARTDATETIME = PropertyUtil.getSchemaProperty("attribute_MeetingStartDateTime");
    public static final String ATTRIBUTE_ACTUAL_COMPLETION_DATE = PropertyUtil.getSchemaProperty("attribute_ActualCompletionDate");
    public static final String ATTRIBUTE_ROUTE_SEQUENCE = PropertyUtil.getSchemaProperty("attribute_RouteSequence");
    public static final String ATTRIBUTE_ROUTE_STATUS = PropertyUtil.getSchemaProperty("attribute_RouteStatus");
    public static final String ATTRIBUTE_EMAIL_ADDRESS = PropertyUtil.getSchemaProperty("attribute_EmailAddress");
    /**
     * Second lookups of the route base policy and state keys, under names without the inner
     * underscore.
     */
    public static final String ATTRIBUTE_ROUTE_BASEPOLICY = PropertyUtil.getSchemaProperty("attribute_RouteBasePolicy");
    public static final String ATTRIBUTE_ROUTE_BASESTATE = PropertyUtil.getSchemaProperty("attribute_RouteBaseState");
    public static final String ATTRIBUTE_SCHEDULE_DURATION_UNITS = PropertyUtil.getSchemaProperty("attribute_ScheduleDurationUnits");
    public static final String ATTRIBUTE_SCHEDULED_COMPLETION_DATE = PropertyUtil.getSchemaProperty("attribute_ScheduledCompletionDate");
    public static final String ATTRIBUTE_SCOPE = PropertyUtil.getSchemaProperty("attribute_Scope");
    public static final String ATTRIBUTE_SECONDARY_VAULTS = PropertyUtil.getSchemaProperty("attribute_SecondaryVaults");
    public static final String ATTRIBUTE_SECONDARY_KEYS = PropertyUtil.getSchemaProperty("attribute_SecondaryKeys");
    public static final String ATTRIBUTE_SEND_REMINDER = PropertyUtil.getSchemaProperty("attribute_SendReminder");
    public static final String ATTRIBUTE_SEQUENCE_ORDER = PropertyUtil.getSchemaProperty("attribute_SequenceOrder");
    public static final String ATTRIBUTE_SERVICE_MAKE_BUY_CODE = PropertyUtil.getSchemaProperty("attribute_ServiceMakeBuyCode");
    public static final String ATTRIBUTE_SIGMA = PropertyUtil.getSchemaProperty("attribute_Sigma");
    public static final String ATTRIBUTE_SIGMA_CURRENT = PropertyUtil.getSchemaProperty("attribute_SigmaCurrent");
    public static final String ATTRIBUTE_SOURCING_PRODUCT = PropertyUtil.getSchemaProperty("attribute_SourcingProduct");
    public static final String ATTRIBUTE_SOURCING_SPARES = PropertyUtil.getSchemaProperty("attribute_SourcingSpares");
    public static final String ATTRIBUTE_STABILITY_FACTOR = PropertyUtil.getSchemaProperty("attribute_StabilityFactor");
    public static final String ATTRIBUTE_STANDARD_DEVIATION = PropertyUtil.getSchemaProperty("attribute_StandardDeviation");
    public static final String ATTRIBUTE_STATUS = PropertyUtil.getSchemaProperty("attribute_Status");
    public static final String ATTRIBUTE_SUBJECT = PropertyUtil.getSchemaProperty("attribute_Subject");
    public static final String ATTRIBUTE_SUPPLIER_RESPONSE = PropertyUtil.getSchemaProperty("attribute_SupplierResponse");
    public static final String ATTRIBUTE_SUSPEND_VERSIONING = PropertyUtil.getSchemaProperty("attribute_SuspendVersioning");
    /**
     * Task duration and date attributes. Only ATTRIBUTE_TASK_ESTIMATED_DURATION is wrapped into a
     * select here, as SELECT_TASKESTIMATEDDURATION.
     */
    public static final String ATTRIBUTE_TASK_ACTUAL_DURATION = PropertyUtil.getSchemaProperty("attribute_TaskActualDuration");
    public static final String ATTRIBUTE_TASK_ACTUAL_FINISH_DATE = PropertyUtil.getSchemaProperty("attribute_TaskActualFinishDate");
    public static final String ATTRIBUTE_TASK_ACTUAL_START_DATE = PropertyUtil.getSchemaProperty("attribute_TaskActualStartDate");
    public static final String ATTRIBUTE_TASK_ESTIMATED_DURATION = PropertyUtil.getSchemaProperty("attribute_TaskEstimatedDuration");
    public static final String ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = PropertyUtil.getSchemaProperty("attribute_TaskEstimatedFinishDate");
    public static final String ATTRIBUTE_TASK_ESTIMATED_START_DATE = PropertyUtil.getSchemaProperty("attribute_TaskEstimatedStartDate");
    public static final String ATTRIBUTE_TASK_WBS = PropertyUtil.getSchemaProperty("attribute_TaskWBS");

//  Baseline dates on tasks
    public static final String ATTRIBUTE_BASELINE_CURRENT_END_DATE = PropertyUtil.getSchemaProperty("attribute_BaselineCurrentEndDate");
    public static final String ATTRIBUTE_BASELINE_CURRENT_START_DATE = PropertyUtil.getSchemaProperty("attribute_BaselineCurrentStartDate");
    public static final String ATTRIBUTE_BASELINE_INITIAL_END_DATE = PropertyUtil.getSchemaProperty("attribute_BaselineInitialEndDate");
    public static final String ATTRIBUTE_BASELINE_INITIAL_START_DATE = PropertyUtil.getSchemaProperty("attribute_BaselineInitialStartDate");

    public static final String ATTRIBUTE_TASK_REQUIREMENT = PropertyUtil.getSchemaProperty("attribute_TaskRequirement");
    public static final String ATTRIBUTE_TASK_TRANSFER = PropertyUtil.getSchemaProperty("attribute_TaskTransfer");
    /**
     * Wrapped as SELECT_ATTRIBUTE_TITLE near the end of the interface.
     */
    public static final String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty("attribute_Title");
    public static final String ATTRIBUTE_TOOLING_COST = PropertyUtil.getSchemaProperty("attribute_ToolingCost");
    public static final String ATTRIBUTE_UDA_NAME = PropertyUtil.getSchemaProperty("attribute_UDAName");
    public static final String ATTRIBUTE_USAGE = PropertyUtil.getSchemaProperty("attribute_Usage");
    /**
     * SELECT_ATTRIBUTE_UNITOFMEASURE is built from this field. ATTRIBUTE_UNITOFMEASURE, further
     * down, resolves a different key.
     */
    public static final String ATTRIBUTE_UNIT_OF_MEASURE = PropertyUtil.getSchemaProperty("attribute_UnitofMeasure");
    public static final String ATTRIBUTE_UNIT_PRICE = PropertyUtil.getSchemaProperty("attribute_UnitPrice");
    public static final String ATTRIBUTE_UNIT_PRICE_CALCULATION_FORMULA = PropertyUtil.getSchemaProperty("attribute_UnitPriceCalculationFormula");
    public static final String ATTRIBUTE_UNIT_PRICE_FORMULA = PropertyUtil.getSchemaProperty("attribute_UnitPriceFormula");
    public static final String ATTRIBUTE_UPPER_SPEC_LIMIT = PropertyUtil.getSchemaProperty("attribute_UpperSpecificationLimit");
    public static final String ATTRIBUTE_USER_SYMBOLIC_NAME = PropertyUtil.getSchemaProperty("attribute_UserSymbolicName");
    public static final String ATTRIBUTE_VALUE_REAL = PropertyUtil.getSchemaProperty("attribute_ValueReal");
    public static final String ATTRIBUTE_VALUE_STRING = PropertyUtil.getSchemaProperty("attribute_ValueString");
    public static final String ATTRIBUTE_VAULT_ACCESS = PropertyUtil.getSchemaProperty("attribute_VaultAccess");
    public static final String ATTRIBUTE_VERSION = PropertyUtil.getSchemaProperty("attribute_Version");
    public static final String ATTRIBUTE_VERSION_DATE = PropertyUtil.getSchemaProperty("attribute_VersionDate");
    public static final String ATTRIBUTE_ROUTE_TASK_USER = PropertyUtil.getSchemaProperty("attribute_RouteTaskUser");
    public static final String ATTRIBUTE_ROUTE_TASK_USER_COMPANY = PropertyUtil.getSchemaProperty("attribute_RouteTaskUserCompany");

    /**
     * Resolved from "attribute_StartEffectivityDate" and "attribute_EndEffectivityDate".
     * ATTRIBUTE_START_EFFECTIVITY and ATTRIBUTE_END_EFFECTIVITY further down use the different
     * keys "attribute_StartEffectivity" and "attribute_EndEffectivity".
     */
    public static final String ATTRIBUTE_START_EFFECTIVITY_DATE = PropertyUtil.getSchemaProperty("attribute_StartEffectivityDate");
    public static final String ATTRIBUTE_END_EFFECTIVITY_DATE = PropertyUtil.getSchemaProperty("attribute_EndEffectivityDate");
    public static final String ATTRIBUTE_CREATE_ROUTE = PropertyUtil.getSchemaProperty("attribute_CreateRoute");

    public static final String ATTRIBUTE_PROJECT_LEAD = PropertyUtil.getSchemaProperty("attribute_ProjectLead");
    public static final String ATTRIBUTE_REVIEW_TASK = PropertyUtil.getSchemaProperty("attribute_ReviewTask");

    public static final String ATTRIBUTE_CREATE_FOLDER = PropertyUtil.getSchemaProperty("attribute_CreateFolder");

    //Attributes for meetings
    public static final String ATTRIBUTE_MEETING_LOCATION = PropertyUtil.getSchemaProperty("attribute_MeetingLocation");
    /**
     * The keys differ from the field names here: the access code uses "ConferenceCallAccessCode",
     * and the provider and instructions use keys prefixed "OnLine".
     */
    public static final String ATTRIBUTE_CONFERENCE_CALL_NUMBER = PropertyUtil.getSchemaProperty("attribute_ConferenceCallNumber");
    public static final String ATTRIBUTE_CONFERENCE_ACCESS_CODE = PropertyUtil.getSchemaProperty("attribute_ConferenceCallAccessCode");
    public static final String ATTRIBUTE_MEETING_PROVIDER = PropertyUtil.getSchemaProperty("attribute_OnLineMeetingProvider");
    public static final String ATTRIBUTE_MEETING_INSTRUCTIONS = PropertyUtil.getSchemaProperty("attribute_OnLineMeetingInstructions");

    public static final String ATTRIBUTE_MEETING_ATTENDEE = PropertyUtil.getSchemaProperty("attribute_MeetingAttendee");
    public static final String ATTRIBUTE_MEETING_START_DATETIME = PropertyUtil.getSchemaProperty("attribute_MeetingStartDateTime");
    public static final String ATTRIBUTE_MEETING_DURATION = PropertyUtil.getSchemaProperty("attribute_MeetingDuration");
    public static final String ATTRIBUTE_MEETING_KEY = PropertyUtil.getSchemaProperty("attribute_MeetingKey");

    public static final String ATTRIBUTE_MEETING_OWNER = PropertyUtil.getSchemaProperty("attribute_MeetingOwner");
    public static final String ATTRIBUTE_HOST_MEETINGS = PropertyUtil.getSchemaProperty("attribute_HostMeetings");
    public static final String ATTRIBUTE_ASSIGNEE_SET_DUEDATE = PropertyUtil.getSchemaProperty("attribute_AssigneeSetDueDate");
    public static final String ATTRIBUTE_DUEDATE_OFFSET = PropertyUtil.getSchemaProperty("attribute_DueDateOffset");
    public static final String ATTRIBUTE_DATE_OFFSET_FROM = PropertyUtil.getSchemaProperty("attribute_DateOffsetFrom");
    public static final String ATTRIBUTE_TEMPLATE_TASK = PropertyUtil.getSchemaProperty("attribute_TemplateTask");
    public static final String ATTRIBUTE_TASKEDIT_SETTING = PropertyUtil.getSchemaProperty("attribute_TaskEditSetting");
    public static final String ATTRIBUTE_FOLDER_ACCESS = PropertyUtil.getSchemaProperty("attribute_FolderAccess");
    public static final String ATTRIBUTE_SUBROUTE_VISIBILITY = PropertyUtil.getSchemaProperty("attribute_SubRouteVisibility");

    /**
     * Wrapped later as SELECT_ATTRIBUTE_EVENT_TYPE.
     */
    public static final String ATTRIBUTE_EVENT_TYPE = PropertyUtil.getSchemaProperty("attribute_EventType");

    public static final String ATTRIBUTE_RESTRICT_MEMBERS = PropertyUtil.getSchemaProperty("attribute_RestrictMembers");

    // Attributes
    public static final String ATTRIBUTE_ROUTE_BASE_PURPOSE = PropertyUtil
            .getSchemaProperty("attribute_RouteBasePurpose");

    public static final String ATTRIBUTE_VALIDATION_STATUS = PropertyUtil
            .getSchemaProperty("attribute_ValidationStatus");

    public static final String ATTRIBUTE_CATEGORY_OF_CHANGE = PropertyUtil
            .getSchemaProperty("attribute_CategoryofChange");

    public static final String ATTRIBUTE_REASON_FOR_CLOSURE = PropertyUtil
            .getSchemaProperty("attribute_ReasonForClosure");

    public static final String ATTRIBUTE_REASON_FOR_REJECTION = PropertyUtil
            .getSchemaProperty("attribute_ReasonForRejection");

    public static final String ATTRIBUTE_SEVERITY = PropertyUtil.getSchemaProperty("attribute_Severity");

    public static final String ATTRIBUTE_PRIORITIZATION_BENEFIT = PropertyUtil
            .getSchemaProperty("attribute_PrioritizationBenefit");

    public static final String ATTRIBUTE_ESTIMATED_SCHEDULE_IMPACT = PropertyUtil
            .getSchemaProperty("attribute_EstimatedScheduleImpact");

    public static final String ATTRIBUTE_IMPACT_ANALYSIS_EFFORT = PropertyUtil
            .getSchemaProperty("attribute_ImpactAnalysisEffort");

    public static final String ATTRIBUTE_IMPLEMENTATION_EFFORT = PropertyUtil
            .getSchemaProperty("attribute_ImplementationEffort");

    public static final String ATTRIBUTE_LIFE_CYCLE_COST_ISSUES = PropertyUtil
            .getSchemaProperty("attribute_LifeCycleCostIssues");

    public static final String ATTRIBUTE_QUALITY_IMPACT = PropertyUtil.getSchemaProperty("attribute_QualityImpact");

    public static final String ATTRIBUTE_RELATIVE_COST = PropertyUtil.getSchemaProperty("attribute_RelativeCost");

    public static final String ATTRIBUTE_RELATIVE_PENALTY = PropertyUtil.getSchemaProperty("attribute_RelativePenalty");

    public static final String ATTRIBUTE_RELATIVE_RISK = PropertyUtil.getSchemaProperty("attribute_RelativeRisk");

    public static final String ATTRIBUTE_VALIDATION_EFFORT = PropertyUtil.getSchemaProperty("attribute_ValidationEffort");

    public static final String ATTRIBUTE_MXSYSINTERFACE = PropertyUtil.getSchemaProperty("attribute_mxsysInterface");
    public static final String ATTRIBUTE_IC_URL = PropertyUtil.getSchemaProperty("attribute_ICURL");
    public static final String ATTRIBUTE_IC_PROJECT_URL = PropertyUtil.getSchemaProperty("attribute_ICProjectURL");
    public static final String ATTRIBUTE_SYNC_IDENTIFIER = PropertyUtil.getSchemaProperty("attribute_SyncIdentifier");
    public static final String ATTRIBUTE_COMPLETION_STATE = PropertyUtil.getSchemaProperty("attribute_CompletionState");

    public static final String ATTRIBUTE_REACHED_COMPLETION = PropertyUtil.getSchemaProperty("attribute_ReachedCompletion");
    
    /**
     * The field name is singular, but the key "attribute_Wafers" is plural.
     */
    public static final String ATTRIBUTE_WAFER = PropertyUtil.getSchemaProperty("attribute_Wafers");
    
    public static final String ATTRIBUTE_LOTDATE = PropertyUtil.getSchemaProperty("attribute_LotDate");
    
    public static final String ATTRIBUTE_TARGETYIELD = PropertyUtil.getSchemaProperty("attribute_TargetYield");
    
    public static final String ATTRIBUTE_ACTUALYIELD = PropertyUtil.getSchemaProperty("attribute_ActualYield");
    
    public static final String ATTRIBUTE_LOTNAME = PropertyUtil.getSchemaProperty("attribute_LotName");
    
    /**
     * Resolves "attribute_PerformanceUnitOfMeasure", which is a different key from
     * ATTRIBUTE_UNIT_OF_MEASURE ("attribute_UnitofMeasure"). Despite its name,
     * SELECT_ATTRIBUTE_UNITOFMEASURE is built from ATTRIBUTE_UNIT_OF_MEASURE, not from this field.
     */
    public static final String ATTRIBUTE_UNITOFMEASURE = PropertyUtil.getSchemaProperty("attribute_PerformanceUnitOfMeasure");
    
    public static final String ATTRIBUTE_UNITQUALIFIER = PropertyUtil.getSchemaProperty("attribute_UnitQualifier");
    
    public static final String ATTRIBUTE_MIN = PropertyUtil.getSchemaProperty("attribute_Min");
    
    public static final String ATTRIBUTE_MAX = PropertyUtil.getSchemaProperty("attribute_Max");

   // Attributes storing the purpose, Default Part Type and Default Part Policy of 
 // a Product Configuration.
    public static final String ATTRIBUTE_PURPOSE = PropertyUtil.getSchemaProperty("attribute_ProductConfigurationPurpose");

    public static final String ATTRIBUTE_DEFAULT_PART_TYPE = PropertyUtil.getSchemaProperty("attribute_DefaultPartType");

    public static final String ATTRIBUTE_DEFAULT_PART_POLICY = PropertyUtil.getSchemaProperty("attribute_DefaultPartPolicy");

    public static final String ATTRIBUTE_LEAD_ROLE = PropertyUtil.getSchemaProperty("attribute_LeadRole");


    /**
     * Wrapped as SELECT_ATTRIBUTE_ISRECURSIVE, which is then nested inside
     * SELECT_SUBSCRIBED_PERSON_ATTRIBUTE_ISRECURSIVE.
     */
    public static final String ATTRIBUTE_ISRECURSIVE = PropertyUtil.getSchemaProperty("attribute_IsRecursive");

    public static final String ATTRIBUTE_KEYWORDS = PropertyUtil.getSchemaProperty("attribute_Keywords");

    public static final String ATTRIBUTE_SKILL = PropertyUtil.getSchemaProperty("attribute_Skill");

    // States - Business Goal Policy
    public static final String STATE_BUSINESS_GOAL_CREATE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_BUSINESS_GOAL, "state_Created");

    /**
     * States use the three-argument lookup getSchemaProperty("policy", <resolved policy name>,
     * "state_<Name>"). The policy name is read at run time through the qualified
     * DomainConstants.POLICY_... form. Javac does not check qualified reads for forward
     * references. If the policy field moved below these lines, the code would still compile and
     * the lookup would receive null.
     */
    public static final String STATE_BUSINESS_GOAL_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_BUSINESS_GOAL, "state_Active");

    public static final String STATE_BUSINESS_GOAL_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_BUSINESS_GOAL, "state_Complete");
    

    // State - CAD Model Policy
    public static final String STATE_CADMODEL_REVIEW = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_CADMODEL,
            "state_Review");
	
    // State - CAD Drawing Policy
    public static final String STATE_CADDRAWING_REVIEW = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_CADDRAWING,
            "state_Review");

    // State - Drawing Print Policy
    public static final String STATE_DRAWINGPRINT_REVIEW = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_DRAWINGPRINT,
            "state_Review");

    // State - Message Policy
    public static final String STATE_MESSAGE_ACTIVE = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_MESSAGE,
            "state_Active");

    /**
     * Inbox-task states use the four-argument overload, with null as the first argument. The
     * remaining arguments follow the same "policy", policy name, state key order as the
     * three-argument form.
     */
    public static final String STATE_INBOX_TASK_COMPLETE = PropertyUtil.getSchemaProperty(null, "policy",
            DomainConstants.POLICY_INBOX_TASK, "state_Complete");

    public static final String STATE_INBOX_TASK_REVIEW = PropertyUtil.getSchemaProperty(null, "policy",
            DomainConstants.POLICY_INBOX_TASK, "state_Review");

    public static final String STATE_INBOX_TASK_ASSIGNED = PropertyUtil.getSchemaProperty(null, "policy",
            DomainConstants.POLICY_INBOX_TASK, "state_Assigned");

    /**
     * Reads POLICY_LINE_ITEM_TEMPLATE, which is declared in the policy block well above, so it is
     * already set when this runs.
     */
    public static final String STATE_LINE_ITEM_TEMPLATE_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_LINE_ITEM_TEMPLATE, "state_Active");

    public static final String STATE_LINE_ITEM_TEMPLATE_INACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_LINE_ITEM_TEMPLATE, "state_Inactive");

    public static final String STATE_PACKAGE_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PACKAGE, "state_Complete");

    // State - Project Space Policy
    public static final String STATE_PROJECT_SPACE_CREATE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PROJECT_SPACE, "state_Create");

    public static final String STATE_PROJECT_SPACE_ASSIGN = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PROJECT_SPACE, "state_Assign");

    public static final String STATE_PROJECT_SPACE_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PROJECT_SPACE, "state_Active");

    public static final String STATE_PROJECT_SPACE_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PROJECT_SPACE, "state_Review");

    public static final String STATE_PROJECT_SPACE_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PROJECT_SPACE, "state_Complete");
    
     /**
      * Reads POLICY_PROJECT, whereas STATE_PROJECT_SPACE_ARCHIVE on the next lines reads
      * POLICY_PROJECT_SPACE. The two archive states resolve the same state key against different
      * policies.
      */
     public static final String STATE_WORKSPACE_ARCHIVE = PropertyUtil.getSchemaProperty("policy",
          DomainConstants.POLICY_PROJECT, "state_Archive");

  	  public static final String STATE_PROJECT_SPACE_ARCHIVE = PropertyUtil.getSchemaProperty("policy",
        	DomainConstants.POLICY_PROJECT_SPACE, "state_Archive");

    // State - Request To Supplier Policy
    public static final String STATE_RESPONSE_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_ResponseComplete");

    /**
     * Request-to-supplier states. STATE_RESPONSE_COMPLETE and
     * STATE_REQUEST_TO_SUPPLIER_RESPONSE_COMPLETE pass identical arguments, as do STATE_STARTED
     * and STATE_REQUEST_TO_SUPPLIER_STARTED.
     */
    public static final String STATE_REQUEST_TO_SUPPLIER_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_Complete");

    public static final String STATE_REQUEST_TO_SUPPLIER_FINAL_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_FinalPackageReview");

    public static final String STATE_REQUEST_TO_SUPPLIER_INITIAL_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_InitialPackageReview");

    public static final String STATE_REQUEST_TO_SUPPLIER_RESPONSE_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_ResponseComplete");

    /**
     * Resolved against POLICY_RTS_CANCELLED, not the main request-to-supplier policy.
     */
    public static final String STATE_RTS_CANCELLED_CANCELLED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_CANCELLED, "state_Cancelled");

    public static final String STATE_REQUEST_TO_SUPPLIER_SENT = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_PackageSent");

    public static final String STATE_REQUEST_TO_SUPPLIER_STARTED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_Started");

    public static final String STATE_ROUTE_IN_PROCESS = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_ROUTE,
            "state_InProcess");

    public static final String STATE_ROUTE_DEFINE = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_ROUTE,
            "state_Define");

    // State - RTS Quotation Policy
    public static final String STATE_RTS_QUOTATION_CLOSED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_QUOTATION, "state_Closed");

    public static final String STATE_RTS_QUOTATION_OPEN = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_QUOTATION, "state_Open");

    public static final String STATE_RTS_QUOTATION_RETURNED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_QUOTATION, "state_Returned");

    public static final String STATE_RTS_QUOTATION_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_QUOTATION, "state_Review");

    // State - RTS Template Policy
    public static final String STATE_RTS_TEMPLATE_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_TEMPLATE, "state_Active");

    public static final String STATE_RTS_TEMPLATE_INACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_TEMPLATE, "state_Inactive");

    public static final String STATE_SUSPENDED_SUSPENDED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_SUSPENDED, "state_Suspended");

    /**
     * Same three arguments as STATE_REQUEST_TO_SUPPLIER_STARTED, so it is a second lookup under a
     * shorter name.
     */
    public static final String STATE_STARTED = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_REQUEST_TO_SUPPLIER,
            "state_Started");

    public static final String STATE_PACKAGE_STARTED = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_PACKAGE,
            "state_Started");

    /**
     * Part states read POLICY_PART, whose key is "policy_ECPart". STATE_PART_APPROVED and
     * STATE_PART_OBSOLETE further down read the same policy.
     */
    public static final String STATE_PART_PRELIMINARY = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_PART,
            "state_Preliminary");

    public static final String STATE_PART_REVIEW = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_PART,
            "state_Review");

    public static final String STATE_PART_RELEASE = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_PART,
            "state_Release");

    // State - Person Policy
    public static final String STATE_PERSON_ACTIVE = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_PERSON,
            "state_Active");

    // State - Sourcing ECR Policy
    public static final String STATE_SOURCING_ECR_CREATE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_SOURCING_ECR, "state_Create");

    public static final String STATE_SOURCING_ECR_BUYER_EVALUATION = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_SOURCING_ECR, "state_BuyerEvaluation");

    public static final String STATE_SOURCING_ECR_SUBMIT = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_SOURCING_ECR, "state_Submit");

    // State - Route Template Policy
    public static final String STATE_ROUTE_TEMPLATE_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_ROUTE_TEMPLATE, "state_Active");

    public static final String STATE_ROUTE_COMPLETE = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_ROUTE,
            "state_Complete");

    // State - Part Quality Plan Policy
    public static final String STATE_PART_QUALITY_PLAN_DRAFT = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN, "state_Draft");

    public static final String STATE_PART_QUALITY_PLAN_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN, "state_Active");

    public static final String STATE_PART_QUALITY_PLAN_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN, "state_Complete");

    public static final String STATE_PART_QUALITY_PLAN_TEMPLATE_INACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN_TEMPLATE, "state_Inactive");

    public static final String STATE_PART_QUALITY_PLAN_TEMPLATE_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN_TEMPLATE, "state_Active");

    /**
     * Declared directly above the three STATE_EBOM_MARKUP_* lookups that read it by qualified
     * name, and above STATE_EBOM_MARKUP_REJECTED, which reads it by simple name. Moved lower, the
     * simple-name read would fail to compile, and the qualified reads would pass null.
     */
    public static final String POLICY_EBOM_MARKUP = PropertyUtil.getSchemaProperty("policy_EBOMMarkup");

    public static final String STATE_EBOM_MARKUP_PROPOSED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_EBOM_MARKUP, "state_Proposed");

    public static final String STATE_EBOM_MARKUP_APPROVED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_EBOM_MARKUP, "state_Approved");

    public static final String STATE_EBOM_MARKUP_APPLIED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_EBOM_MARKUP, "state_Applied");

    public static final String STATE_PART_APPROVED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART, "state_Approved");

    public static final String STATE_PART_OBSOLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART, "state_Obsolete");

    // State - Development Part Policy
    public static final String STATE_DEVELOPMENT_PART_CREATE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_DEVELOPMENT_PART, "state_Create");

    public static final String STATE_DEVELOPMENT_PART_PEER_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_DEVELOPMENT_PART, "state_PeerReview");

    public static final String STATE_DEVELOPMENT_PART_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_DEVELOPMENT_PART, "state_Complete");

    // State - Manufacturer Equivalent Policy
    public static final String STATE_MANUFACTURER_EQUIVALENT_PRELIMINARY = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_MANUFACTURER_EQUIVALENT, "state_Preliminary");

    public static final String STATE_MANUFACTURER_EQUIVALENT_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_MANUFACTURER_EQUIVALENT, "state_Review");

    public static final String STATE_MANUFACTURER_EQUIVALENT_APPROVED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_MANUFACTURER_EQUIVALENT, "state_Approved");

    public static final String STATE_MANUFACTURER_EQUIVALENT_RELEASE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_MANUFACTURER_EQUIVALENT, "state_Release");

    /**
     * Reads POLICY_MANUFACTURER_EQUIVALENT by simple name, so javac requires that declaration to
     * come earlier in the file.
     */
    public static final String STATE_MANUFACTURER_EQUIVALENT_OBSOLETE          = PropertyUtil.getSchemaProperty("policy", POLICY_MANUFACTURER_EQUIVALENT,"state_Obsolete");
    // States
    public static String STATE_CADDRAWING_PRELIMINARY  = PropertyUtil.getSchemaProperty("policy", POLICY_CADDRAWING,"state_Preliminary");
    /**
     * Declared "public static String" without final, but as interface fields they are still final.
     * They are not compile-time constants, because they come from a method call at initialization.
     */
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
     * Reads POLICY_EBOM_MARKUP by simple name, like the other three EBOM markup states but without
     * the qualifier.
     */
    public static String STATE_EBOM_MARKUP_REJECTED    = PropertyUtil.getSchemaProperty("policy", POLICY_EBOM_MARKUP,"state_Rejected");

    /**
     * ECR states resolved against POLICY_ECR. The policy comes from the key "policy_ECR" declared
     * in the policy block.
     */
    public static String STATE_ECR_COMPLETE         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Complete");
    public static String STATE_ECR_REVIEW         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Review");
    public static String STATE_ECR_CREATE         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Create");
    public static String STATE_ECR_SUBMIT         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Submit");
    public static String STATE_ECR_EVALUATE         = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_Evaluate");
    public static String STATE_ECR_PLAN_ECO = PropertyUtil.getSchemaProperty("policy", POLICY_ECR, "state_PlanECO");

    /**
     * ECO states resolved against POLICY_ECO, the last field of the main policy block.
     */
    public static String STATE_ECO_CANCELLED = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Cancelled");
    public static String STATE_ECO_RELEASE = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Release");
    public static String STATE_ECO_IMPLEMENTED = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Implemented");
    public static String STATE_ECO_REVIEW = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Review");
    public static String STATE_ECO_CREATE = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_Create");
    public static String STATE_ECO_DEFINE_COMPONENTS = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_DefineComponents");
    public static String STATE_ECO_DESIGN_WORK = PropertyUtil.getSchemaProperty("policy", POLICY_ECO, "state_DesignWork");

    // Roles
    public static final String ROLE_BUYER                = PropertyUtil.getSchemaProperty("role_Buyer");
    /**
     * Role names resolved from "role_" keys. Each field holds the lookup result for its key.
     */
    public static final String ROLE_BUYER_ADMINISTRATOR  = PropertyUtil.getSchemaProperty("role_BuyerAdministrator");
    public static final String ROLE_SUPPLIER             = PropertyUtil.getSchemaProperty("role_Supplier");
    public static final String ROLE_SUPPLIER_REPRESENTATIVE = PropertyUtil.getSchemaProperty("role_SupplierRepresentative");
    public static final String ROLE_SALES_ENGINEER       = PropertyUtil.getSchemaProperty("role_SalesEngineer");
    public static final String ROLE_CUSTOMER             = PropertyUtil.getSchemaProperty("role_Customer");
    public static final String ROLE_ORGANIZATION_MANAGER = PropertyUtil.getSchemaProperty("role_OrganizationManager");
    public static final String ROLE_COMPANY_REPRESENTATIVE = PropertyUtil.getSchemaProperty("role_CompanyRepresentative");
    public static final String ROLE_RESOURCE_MANAGER       = PropertyUtil.getSchemaProperty("role_ResourceManager");
    public static final String ROLE_PROJECT_LEAD           = PropertyUtil.getSchemaProperty("role_ProjectLead");
    /**
     * Resolves a "format_" key even though it sits among the roles. It is a format name, not a
     * role.
     */
    public static final String FORMAT_GENERIC           = PropertyUtil.getSchemaProperty("format_generic");

    // Persons

    public static final String PERSON_WORKSPACE_ACCESS_GRANTOR = PropertyUtil.getSchemaProperty("person_WorkspaceAccessGrantor");
    /**
     * Person names resolved from "person_" keys, the same way as the roles above.
     */
    public static final String PERSON_ROUTE_DELEGATION_GRANTOR = PropertyUtil.getSchemaProperty("person_RouteDelegationGrantor");

    //
    // Query - Basic
    //

    public static String SELECT_CURRENT                      = "current";
    /**
     * The basic selects are literals, so javac inlines them into callers. Some are written without
     * final, but the interface makes them final anyway.
     */
    public static String SELECT_DESCRIPTION                  = "description";
    public static String SELECT_EXISTS                       = "exists";
    /**
     * The file-related selects, together with SELECT_STATES and the grantor, grantee and
     * granteeaccess literals, are the eight entries put into MULTI_VALUE_LIST further down.
     */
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
    /**
     * Three literal owner selects; each appends a different is-a suffix to "owner.".
     */
    public static String SELECT_OWNER_ISPERSON               = "owner.isaperson";
    public static String SELECT_OWNER_ISROLE                 = "owner.isarole";
    public static String SELECT_OWNER_ISGROUP                = "owner.isagroup";
    public static String SELECT_POLICY                       = "policy";
    /**
     * The "[connection]" qualifier sets these apart from the plain SELECT_ID, SELECT_NAME and
     * SELECT_TYPE literals, which hold "id", "name" and "type".
     */
    public static String SELECT_RELATIONSHIP_ID              = "id[connection]";
    public static String SELECT_RELATIONSHIP_NAME            = "name[connection]";
    public static String SELECT_RELATIONSHIP_TYPE            = "type[connection]";
    public static String SELECT_REVISION                     = "revision";
    /**
     * "last" differs from the SELECT_IS_LAST literal "islast" near the top. The two are distinct
     * tokens.
     */
    public static String SELECT_LATEST_REVISION              = "last";
    public static String SELECT_STATES                       = "state";
    public static final String SELECT_TYPE                   = "type";
    /**
     * The to-side selects continue at SELECT_TO_REVISION, and the from-side ones at
     * SELECT_FROM_ID, SELECT_FROM_NAME, SELECT_FROM_TYPE and SELECT_FROM_REVISION, which are
     * declared apart from each other.
     */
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
    /**
     * SELECT_ATTRIBUTE_STATUS holds "status", the same literal as SELECT_STATUS and KEY_STATUS. A
     * map keyed by these strings cannot tell the three apart.
     */
    public static String SELECT_ATTRIBUTE_NAME             = "attr-name";
    public static String SELECT_ATTRIBUTE_STATUS           = "status";
    public static String SELECT_ATTRIBUTE_SYMBOLIC_NAME    = "symbolic-name";
    // Attribute details keys
    public static String ATTRIBUTE_DETAILS_CHOICES         = "choices";
    /**
     * ATTRIBUTE_DETAILS_NAME and ATTRIBUTE_DETAILS_TYPE hold "name" and "type", the same literals
     * as SELECT_NAME and SELECT_TYPE. Keys of the two kinds collide if they are stored in one map.
     */
    public static String ATTRIBUTE_DETAILS_MULTILINE       = "multiline";
    public static String ATTRIBUTE_DETAILS_NAME            = "name";
    public static String ATTRIBUTE_DETAILS_VALUE           = "value";

    public static String ATTRIBUTE_DETAILS_TYPE            = "type";

    /**
     * The literal contains a space; callers must match it exactly, including case.
     */
    public static final String CHANNEL_GROUP_NAME = "Group Name";

    //
    // Miscellaneous
    //

    public static final String EMPTY_STRING                   = "";
    /**
     * A single instance created when the interface initializes. It comes from an empty StringList
     * via unmodifiableCopy and is shared by every caller that reads it.
     */
    public static final StringList EMPTY_STRINGLIST           = new StringList().unmodifiableCopy();

    /**
     * A one-character literal "*", inlined as a compile-time constant.
     */
    public static final String QUERY_WILDCARD                 = "*";
    public static final String FRAMEWORK_PROPERTIES_FILENAME  = "framework";

    //
    // List
    //

    public static final Collection MULTI_VALUE_LIST = new HashSet(250);
    /**
     * Interfaces cannot hold static initializer blocks, so each fAddedN field exists only to run
     * MULTI_VALUE_LIST.add during initialization. Its value is add's result: true on first
     * insertion, false if that select was already present. The set must be declared above, and it
     * has all eight entries only after the last of these lines runs. The reference is final but
     * the raw HashSet stays mutable.
     */
    static boolean fAdded1 = MULTI_VALUE_LIST.add(SELECT_STATES);
    static boolean fAdded2 = MULTI_VALUE_LIST.add(SELECT_FILE_NAME);
    static boolean fAdded3 = MULTI_VALUE_LIST.add(SELECT_FILE_SIZE);
    static boolean fAdded4 = MULTI_VALUE_LIST.add(SELECT_FILE_FORMAT);
    static boolean fAdded5 = MULTI_VALUE_LIST.add(SELECT_GRANTOR);
    static boolean fAdded6 = MULTI_VALUE_LIST.add(SELECT_GRANTEE);
    static boolean fAdded7 = MULTI_VALUE_LIST.add(SELECT_GRANTEEACCESS);
    /**
     * Eighth and last insertion. After it, the set holds the eight select literals listed above,
     * in a HashSet created with an initial capacity of 250.
     */
    static boolean fAdded8 = MULTI_VALUE_LIST.add(SELECT_FILE_MODIFIED);

    //
    // MAP Entries
    //

    public static final String CLASS_NAME_MAP_FILE    = "emxFrameworkMappingFile";
    /**
     * Map keys are plain literals. KEY_LEVEL equals SELECT_LEVEL ("level") and KEY_STATUS equals
     * SELECT_STATUS ("status"), so maps that mix keys and selects see them as one entry.
     */
    public static final String KEY_COMMENTS           = "comments";
    public static final String KEY_FORMAT             = "format";
    public static final String KEY_FILENAME           = "filename";
    public static final String KEY_LEVEL              = "level";
    public static final String KEY_RELATIONSHIP       = "relationship";

    public static final String KEY_ROUTES             = "routes";
    /**
     * A short literal key for a route count, kept separate from KEY_ROUTES ("routes").
     */
    public static final String KEY_ROUTE_CNT          = "rteCnt";
    public static final String KEY_SIGNATURE          = "signature";
    public static final String KEY_SIGNER             = "signers";
    public static final String KEY_STATUS             = "status";

    /**
     * These two keys, and KEY_WORKSPACE_LEADS below, carry an "emx" prefix that the other map keys
     * lack.
     */
    public static final String KEY_TASK_ASSIGNEE      = "emxTaskAssignee";
    public static final String KEY_ROUTE_OWNER        = "emxRouteOwner";

    // Workspace Leads.
    public static final String KEY_WORKSPACE_LEADS    = "emxWorkspaceLeads";

    // Directed Supplier Object Constants

    public static final String PREFIX_DIRECTED_SUPPLIER                       = "directedsupplier_";


    // Policies
    public static final String POLICY_EC_PART  = PropertyUtil.getSchemaProperty("policy_ECPart");
    /**
     * POLICY_EC_PART, just above, resolves the same "policy_ECPart" key as POLICY_PART in the main
     * policy block.
     */
    public static final String POLICY_PRODUCTION = PropertyUtil.getSchemaProperty("policy_Production");

    // Attributes
    public static final String ATTRIBUTE_START_EFFECTIVITY        = PropertyUtil.getSchemaProperty("attribute_StartEffectivity");
    /**
     * These resolve "attribute_StartEffectivity" and "attribute_EndEffectivity", which are
     * different keys from ATTRIBUTE_START_EFFECTIVITY_DATE and ATTRIBUTE_END_EFFECTIVITY_DATE.
     */
    public static final String ATTRIBUTE_END_EFFECTIVITY          = PropertyUtil.getSchemaProperty("attribute_EndEffectivity");
    public static final String ATTRIBUTE_EBOMID                   = PropertyUtil.getSchemaProperty("attribute_EBOMID");

	/**
	 * Wrapped later as SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR,
	 * SELECT_SUBSTITUTE_ATTRIBUTE_REFERENCE_DESIGNATOR and SELECT_ATTRIBUTE_COMPONENT_LOCATION.
	 */
	public static final String ATTRIBUTE_REFERENCE_DESIGNATOR         = PropertyUtil.getSchemaProperty("attribute_ReferenceDesignator"); 
	public static final String ATTRIBUTE_COMPONENT_LOCATION          = PropertyUtil.getSchemaProperty("attribute_ComponentLocation");
    
    // Relationships
    public static final String RELATIONSHIP_PART_FAMILY_MEMBER      = PropertyUtil.getSchemaProperty("relationship_PartFamilyMember");

    // Attributes
    public static final String ATTRIBUTE_PART_FAMILY_NAME_GENERATOR_ON      = PropertyUtil.getSchemaProperty("attribute_PartFamilyNameGeneratorOn");

    /**
     * From here on, most selects join literal syntax with resolved names. They are computed at
     * initialization and not inlined. For a resolved originator attribute N, this gives
     * "attribute[N]". Every such line reads its name field by simple name, so that field must be
     * declared above it.
     */
    public static final String SELECT_ORIGINATOR = "attribute[" + ATTRIBUTE_ORIGINATOR + "]";
    /**
     * Follows the employee relationship from the "to" side to the object at its "from" end, then
     * reads an attribute there. With relationship E and attribute F it yields
     * "to[E].from.attribute[F]".
     */
    public static final String SELECT_COMPANY_STORE              = "to[" + RELATIONSHIP_EMPLOYEE + "].from." + "attribute["+ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME+"]";
    /**
     * The attribute name "Company ID" is written as a literal here instead of going through a
     * resolved ATTRIBUTE_ field, so it does not change with the schema lookup.
     */
    public static final String SELECT_ATTRIBUTE_COMPANY_ID     = "to[" + RELATIONSHIP_EMPLOYEE + "].from.attribute[Company ID]";
    /**
     * Built from ATTRIBUTE_UNIT_OF_MEASURE, not from ATTRIBUTE_UNITOFMEASURE, which resolves a
     * different key.
     */
    public static final String SELECT_ATTRIBUTE_UNITOFMEASURE   = "attribute[" + ATTRIBUTE_UNIT_OF_MEASURE + "]";
    public static final String SELECT_ATTRIBUTE_DEFAULT_USER_ACCESS   = "attribute[" + ATTRIBUTE_DEFAULT_USER_ACCESS + "]";
    /**
     * Concatenates the same pieces as SELECT_ATTRIBUTE_FIND_NUMBER and
     * SELECT_SUBSTITUTE_ATTRIBUTE_FIND_NUMBER, so all three strings are equal.
     */
    public static final String SELECT_FIND_NUMBER              = "attribute[" + ATTRIBUTE_FIND_NUMBER  + "]";

    public static final String SELECT_ATTRIBUTE_FIRSTNAME      = "attribute[" + ATTRIBUTE_FIRST_NAME + "]";
    public static final String SELECT_ATTRIBUTE_LICENSED_HOURS   = "attribute[" + ATTRIBUTE_LICENSED_HOURS + "]";
    public static final String SELECT_ATTRIBUTE_LASTNAME   = "attribute[" + ATTRIBUTE_LAST_NAME + "]";

    /**
     * Reads the id right after from[...] with no ".to". The other EBOM selects below instead start
     * from "to[...].from".
     */
    public static final String SELECT_REL_ALTERNATE_ID         = "from[" + RELATIONSHIP_ALTERNATE + "].id";
    public static final String SELECT_REL_EBOMMARKUP_ID        = "to[" + RELATIONSHIP_EBOM_MARKUP + "].from.id";
    public static final String SELECT_REL_EBOMMARKUP_NAME      = "to[" + RELATIONSHIP_EBOM_MARKUP + "].from.name";
    public static final String SELECT_REL_EBOMMARKUP_REV       = "to[" + RELATIONSHIP_EBOM_MARKUP + "].from.revision";
    /**
     * Ends at ".from" with no trailing field, unlike its neighbours, which append id, name or
     * revision.
     */
    public static final String SELECT_REL_EBOM_FROM            = "to[" + RELATIONSHIP_EBOM + "].from";
    public static final String SELECT_REL_EBOM_FROM_ID         = "to[" + RELATIONSHIP_EBOM + "].from.id";

    /**
     * A literal key word, not a select expression. SUB_AVAILABLE is its counterpart further down.
     */
    public static final String ALT_AVAILABLE                   = "alternateAvailable";

    /**
     * SELECT_CURTYPE and the future/effectivity names are plain camel-case literals. They contain
     * no bracket or dot syntax, unlike the concatenated selects around them.
     */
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
     * Equal to SELECT_ATTRIBUTE_STATUS and KEY_STATUS.
     */
    public static String SELECT_STATUS                       = "status";
    public static final String SUB_AVAILABLE                 = "substituteAvailable";
    /**
     * Each of these wraps one of the Disposition aliases, for example SELECT_ATTRIBUTE_IN_STOCK
     * wraps ATTRIBUTE_IN_STOCK. They therefore depend on the alias fields declared in the
     * attribute block.
     */
    public static final String SELECT_ATTRIBUTE_DESCRIPTION_OF_CHANGE = "attribute["+ATTRIBUTE_DESCRIPTION_OF_CHANGE+"]";
    public static final String SELECT_ATTRIBUTE_FIELD_RETURN             = "attribute["+ATTRIBUTE_FIELD_RETURN+"]";
    public static final String SELECT_ATTRIBUTE_IN_FIELD             = "attribute["+ATTRIBUTE_IN_FIELD+"]";
    public static final String SELECT_ATTRIBUTE_IN_PROCESS             = "attribute["+ATTRIBUTE_IN_PROCESS+"]";
    public static final String SELECT_ATTRIBUTE_IN_STOCK               = "attribute["+ATTRIBUTE_IN_STOCK+"]";
    public static final String SELECT_ATTRIBUTE_ON_ORDER               = "attribute["+ATTRIBUTE_ON_ORDER+"]";

	/**
	 * Bare String fields are still public static final in an interface. This group is built the
	 * same way as the attribute selects above.
	 */
	String SELECT_EFFECTIVITY_DATE = "attribute[" + ATTRIBUTE_EFFECTIVITY_DATE + "]";
	String SELECT_ATTRIBUTE_COMPONENT_LOCATION = "attribute[" + ATTRIBUTE_COMPONENT_LOCATION + "]";
	String SELECT_ATTRIBUTE_FIND_NUMBER        = "attribute[" + ATTRIBUTE_FIND_NUMBER + "]";
	/**
	 * SELECT_SECONDARY_VAULTS and SELECT_SECONDARY_KEYS wrap different attributes, even though
	 * their names are close.
	 */
	String SELECT_SECONDARY_VAULTS             = "attribute[" + ATTRIBUTE_SECONDARY_VAULTS + "]";
	String SELECT_ATTRIBUTE_QUANTITY           = "attribute[" + ATTRIBUTE_QUANTITY + "]";
	String SELECT_SECONDARY_KEYS               = "attribute[" + ATTRIBUTE_SECONDARY_KEYS + "]";
	String SELECT_PRIMARY_KEY                  = "attribute[" + ATTRIBUTE_PRIMARY_KEY + "]";
	String SELECT_ATTRIBUTE_REFERENCE_DESIGNATOR = "attribute[" + ATTRIBUTE_REFERENCE_DESIGNATOR + "]";
	String SELECT_ATTRIBUTE_USAGE = "attribute[" + ATTRIBUTE_USAGE + "]";
	String SELECT_ATTRIBUTE_SEQUENCE_ORDER = "attribute[" + ATTRIBUTE_SEQUENCE_ORDER + "]";

	/**
	 * Component-substitution selects read fields of the object at the "from" end of the
	 * relationship: "to[R].from.description" for description. The relationship id select below
	 * switches to "relationship[R].id".
	 */
	String SELECT_COMPONENT_SUBSTITUTION_DESCRIPTION =
											"to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.description";
	String SELECT_COMPONENT_SUBSTITUTION_ID = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.id";
	String SELECT_COMPONENT_SUBSTITUTION_NAME = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.name";
	String SELECT_COMPONENT_SUBSTITUTION_REVISION = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.revision";
	/**
	 * Uses the "relationship[...]" prefix rather than "to[...]" or "from[...]".
	 */
	String SELECT_COMPONENT_SUBSTITUTION_REL_ID = "relationship[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].id";
	String SELECT_COMPONENT_SUBSTITUTION_TYPE = "to[" + RELATIONSHIP_COMPONENT_SUBSTITUTION + "].from.type";

	/**
	 * Substituted-component selects go the other way from the substitution ones:
	 * "from[R].to.<field>" instead of "to[R].from.<field>".
	 */
	String SELECT_SUBSTITUTED_COMPONENT_DESCRIPTION =
											"from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.description";
	String SELECT_SUBSTITUTED_COMPONENT_ID = "from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.id";
	String SELECT_SUBSTITUTED_COMPONENT_NAME = "from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.name";
	String SELECT_SUBSTITUTED_COMPONENT_REVISION =
											"from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.revision";
	String SELECT_SUBSTITUTED_COMPONENT_REL_ID = "relationship[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].id";
	String SELECT_SUBSTITUTED_COMPONENT_TYPE = "from[" + RELATIONSHIP_SUBSTITUTED_COMPONENT + "].to.type";

	/**
	 * Same string as SELECT_ATTRIBUTE_FIND_NUMBER; only the name differs.
	 */
	String SELECT_SUBSTITUTE_ATTRIBUTE_FIND_NUMBER = "attribute[" + ATTRIBUTE_FIND_NUMBER + "]";
	String SELECT_SUBSTITUTE_ATTRIBUTE_REFERENCE_DESIGNATOR =
											"attribute[" + ATTRIBUTE_REFERENCE_DESIGNATOR + "]";
	String SELECT_SUBSTITUTE_ATTRIBUTE_QUANTITY = "attribute[" + ATTRIBUTE_QUANTITY + "]";


	/**
	 * Standard-component selects follow "from[R].to.<field>", except the relationship id, which
	 * uses "relationship[R].id".
	 */
	String SELECT_STANDARD_COMPONENT_DESCRIPTION =
											"from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.description";
	String SELECT_STANDARD_COMPONENT_ID = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.id";
	String SELECT_STANDARD_COMPONENT_NAME = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.name";
	String SELECT_STANDARD_COMPONENT_REVISION = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.revision";
	String SELECT_STANDARD_COMPONENT_REL_ID = "relationship[" + RELATIONSHIP_STANDARD_COMPONENT + "].id";
	String SELECT_STANDARD_COMPONENT_TYPE = "from[" + RELATIONSHIP_STANDARD_COMPONENT + "].to.type";
	/**
	 * Reads the current state through "relationship[R].to.current" rather than the "from[R].to"
	 * path its sibling selects use.
	 */
	String SELECT_STANDARD_COMPONENT_STATE ="relationship["+RELATIONSHIP_STANDARD_COMPONENT+"].to.current";

	String SELECT_RELATIONSHIP_DESIGN_RESPONSIBILITY_FROM_NAME =
		"to[" + RELATIONSHIP_DESIGN_RESPONSIBILITY + "].from.name";
    /**
     * The name does not mention design responsibility, but the string is "to[<design
     * responsibility>].from.id".
     */
    String SELECT_COMPANY_ID =
		"to[" + RELATIONSHIP_DESIGN_RESPONSIBILITY + "].from.id";
	/**
	 * The attribute name "Status" is a literal here, not a resolved ATTRIBUTE_ field.
	 */
	String SELECT_RELATIONSHIP_DESIGN_REPSONSIBILITY_STATUS =
		"to[" + RELATIONSHIP_DESIGN_RESPONSIBILITY + "].attribute[Status]";

	String SELECT_ATTRIBUTE_EBOMID = "attribute[" + ATTRIBUTE_EBOMID + "]";
	/**
	 * SELECT_STANDARD_COMPONENT_EBOM_ID builds the same string as SELECT_STANDARD_COMPONENT_ID,
	 * and SELECT_SUBSTITUTED_COMPONENT_SUB_ID the same as SELECT_SUBSTITUTED_COMPONENT_ID.
	 */
	String SELECT_STANDARD_COMPONENT_EBOM_ID = "from["+RELATIONSHIP_STANDARD_COMPONENT+"].to.id";
	String SELECT_SUBSTITUTED_COMPONENT_SUB_ID = "from["+RELATIONSHIP_SUBSTITUTED_COMPONENT+"].to.id";

	/**
	 * A plain literal key, not built from the EBOM relationship or any attribute.
	 */
	String SELECT_EBOM_QUANTITY = "ebomQuantity";

	/**
	 * Reads RELATIONSHIP_AFFECTED_ITEM, which is resolved in the relationship block above. The
	 * result is "to[A].from.current" for resolved name A.
	 */
	String SELECT_AFFECTED_ITEM_STATE = "to["+RELATIONSHIP_AFFECTED_ITEM+"].from.current";

	/**
	 * Part family numbering attributes, resolved one key each. None of them is wrapped into a
	 * select here.
	 */
	String ATTRIBUTE_PART_FAMILY_BASE_NUMBER       = PropertyUtil.getSchemaProperty("attribute_PartFamilyBaseNumber");
	String ATTRIBUTE_PART_FAMILY_PREFIX_PATTERN    = PropertyUtil.getSchemaProperty("attribute_PartFamilyPrefixPattern");
	String ATTRIBUTE_PART_FAMILY_SUFFIX_PATTERN    = PropertyUtil.getSchemaProperty("attribute_PartFamilySuffixPattern");
	String ATTRIBUTE_PART_FAMILY_LAST_USED_SEQUENCE= PropertyUtil.getSchemaProperty("attribute_PartFamilyLastUsedSequence");
	String ATTRIBUTE_PART_FAMILY_PATTERN_SEPARATOR = PropertyUtil.getSchemaProperty("attribute_PartFamilyPatternSeparator");
	String ATTRIBUTE_PART_FAMILY_SEQUENCE_PATTERN  = PropertyUtil.getSchemaProperty("attribute_PartFamilySequencePattern");
	String RELATIONSHIP_PART_FAMILY_REFERENCE_DOCUMENT =PropertyUtil.getSchemaProperty("relationship_PartFamilyReferenceDocument");

	/**
	 * The select on the next line wraps this attribute, so the two lines must stay in this order.
	 */
	String ATTRIBUTE_WHERE_USED_COMPONENT_REFERENCE = PropertyUtil.getSchemaProperty("attribute_WhereUsedComponentReference");
	String SELECT_ATTRIBUTE_WHERE_USED_COMPONENT_REFERENCE = "attribute[" + ATTRIBUTE_WHERE_USED_COMPONENT_REFERENCE + "]";

	// Manufacturer Equivalent
	String RELATIONSHIP_MANUFACTURING_RESPONSIBILITY = PropertyUtil.getSchemaProperty("relationship_ManufacturingResponsibility");
	/**
	 * Read by several select groups below, so it must stay above all of them.
	 */
	String RELATIONSHIP_MANUFACTURER_EQUIVALENT = PropertyUtil.getSchemaProperty("relationship_ManufacturerEquivalent");
	/**
	 * These stop at "to[R]." followed by a field, with no ".from" in between. The
	 * SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_FROM_* strings below insert ".from" before the
	 * field.
	 */
	String SELECT_MANUFACTURER_EQUIVALENT_TO_ID = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].id";
	String SELECT_MANUFACTURER_EQUIVALENT_TYPE = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].type";
	String SELECT_MANUFACTURER_EQUIVALENT_NAME = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].name";
	String SELECT_MANUFACTURER_EQUIVALENT_REVISION = "to["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].revision";

	/**
	 * These read "from[R].<field>" directly, whereas the
	 * SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_* strings below insert ".to" before the
	 * field.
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

	/**
	 * A single "to[...].id" select for manufacturing responsibility.
	 * SELECT_MANUFACTURING_RESPONSIBILITY_FROM_ID, further down, adds ".from".
	 */
	String SELECT_MANUFACTURING_RESPONSIBILITY_ID = "to["+RELATIONSHIP_MANUFACTURING_RESPONSIBILITY+"].id";

	String ATTRIBUTE_SHARE_TYPES = PropertyUtil.getSchemaProperty("attribute_ShareTypes");

	/**
	 * Wraps ATTRIBUTE_SHARE_TYPES from the line above.
	 */
	String SELECT_SHARE_TYPES = "attribute[" + ATTRIBUTE_SHARE_TYPES + "]";

	// Location Equivalent Implementation
	String ATTRIBUTE_LOCATION_PREFERENCE    = PropertyUtil.getSchemaProperty("attribute_LocationPreference");
	String ATTRIBUTE_LOCATION_STATUS        = PropertyUtil.getSchemaProperty("attribute_LocationStatus");
	String ATTRIBUTE_CITY                   = PropertyUtil.getSchemaProperty("attribute_City");
	String ATTRIBUTE_STATE_REGION           = PropertyUtil.getSchemaProperty("attribute_StateRegion");
	String ATTRIBUTE_POSTAL_CODE            = PropertyUtil.getSchemaProperty("attribute_PostalCode");
	String ATTRIBUTE_COUNTRY                = PropertyUtil.getSchemaProperty("attribute_Country");
	/**
	 * Read by both SELECT_LOCATION_EQUIVALENT_TO_ID and the
	 * SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_* group, so it must stay above them.
	 */
	public static final String RELATIONSHIP_LOCATION_EQUIVALENT = PropertyUtil.getSchemaProperty("relationship_LocationEquivalent");
    String RELATIONSHIP_ALLOCATION_RESPONSIBILITY = PropertyUtil.getSchemaProperty("relationship_AllocationResponsibility");
    /**
     * Builds the same string as SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_TO_ID further down.
     */
    String SELECT_LOCATION_EQUIVALENT_TO_ID = "from["+RELATIONSHIP_LOCATION_EQUIVALENT+"].to.id";
    /**
     * Builds the same string as SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_ID further
     * down. The REL_ID select on the next line uses the "relationship[...]" prefix.
     */
    String SELECT_ALLOCATION_RESPONSIBILITY_FROM_ID = "to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.id";
    String SELECT_ALLOCATION_RESPONSIBILITY_REL_ID = "relationship["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].id";
    String SELECT_MANUFACTURING_RESPONSIBILITY_FROM_ID = "to["+RELATIONSHIP_MANUFACTURING_RESPONSIBILITY+"].from.id";

    /**
     * Types and policies declared late, beside the location and application-part relationships
     * that go with them.
     */
    String TYPE_LOCATION_EQUIVALENT_OBJECT = PropertyUtil.getSchemaProperty("type_LocationEquivalentObject");
    String TYPE_APPLICATION_PART           = PropertyUtil.getSchemaProperty("type_ApplicationPart");
    String POLICY_LOCATION_EQUIVALENT      = PropertyUtil.getSchemaProperty("policy_LocationEquivalent");
    String POLICY_APPLICATION_PART         = PropertyUtil.getSchemaProperty("policy_ApplicationPart");

	/**
	 * Feeds SELECT_RELATIONSHIP_CONTEXT_ASSEMBLY_FROM_ID near the end of the interface.
	 */
	public static final String RELATIONSHIP_CONTEXT_ASSEMBLY = PropertyUtil.getSchemaProperty("relationship_ContextAssembly");
    String RELATIONSHIP_CONTEXT_ORGANIZATION = PropertyUtil.getSchemaProperty("relationship_ContextOrganization");
	public static final String RELATIONSHIP_APPLICATION_PART = PropertyUtil.getSchemaProperty("relationship_ApplicationPart");
    /**
     * Allocation-responsibility selects in both directions: "to[R].from.<field>" here and
     * "from[R].to.<field>" in the group below.
     */
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_NAME =
    	    "to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.name";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_ID =
    		"to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.id";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_TYPE =
    		"to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.type";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_FROM_REVISION =
    		"to["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].from.revision";

    /**
     * The "from[R].to" direction, pairing the four "to[R].from" selects above it.
     */
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_NAME =
	"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.name";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_ID =
		"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.id";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_TYPE =
		"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.type";
    String SELECT_RELATIONSHIP_ALLOCATION_RESPONSIBILITY_TO_REVISION =
		"from["+RELATIONSHIP_ALLOCATION_RESPONSIBILITY+"].to.revision";
    /**
     * SELECT_TO_REVISION, SELECT_FROM_TYPE and SELECT_FROM_REVISION fill out the plain to/from
     * literals declared with the basic selects.
     */
    String SELECT_TO_REVISION = "to.revision";

    String SELECT_FROM_TYPE = "from.type";
    String SELECT_FROM_REVISION = "from.revision";
    /**
     * "from[R].to.id" reaches past the relationship to its far end. SELECT_ENTERPRISE_ID,
     * "from[R].id", stops at the relationship itself.
     */
    String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_ID =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.id";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_TYPE =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.type";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_NAME =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.name";

	String SELECT_RELATIONSHIP_MANUFACTURER_EQUIVALENT_TO_REVISION =
			"from["+RELATIONSHIP_MANUFACTURER_EQUIVALENT+"].to.revision";

	/**
	 * Location-equivalent selects in the to direction;
	 * SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_TO_ID equals SELECT_LOCATION_EQUIVALENT_TO_ID.
	 */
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

	/**
	 * The from direction of the location-equivalent selects, "to[R].from.<field>", written on one
	 * line each.
	 */
	public static final String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_FROM_TYPE = "to["+ RELATIONSHIP_LOCATION_EQUIVALENT +"].from.type";
	public static final String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_FROM_NAME = "to["+ RELATIONSHIP_LOCATION_EQUIVALENT +"].from.name";
	public static final String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_FROM_REVISION = "to["+ RELATIONSHIP_LOCATION_EQUIVALENT +"].from.revision";
	/**
	 * Application-part selects in both directions, built from RELATIONSHIP_APPLICATION_PART, which
	 * is declared above.
	 */
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_TO_ID = "from["+ RELATIONSHIP_APPLICATION_PART +"].to.id";
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_TO_TYPE = "from["+ RELATIONSHIP_APPLICATION_PART +"].to.type";
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_TO_NAME = "from["+ RELATIONSHIP_APPLICATION_PART +"].to.name";
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_TO_REVISION = "from["+ RELATIONSHIP_APPLICATION_PART +"].to.revision";
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_FROM_ID = "to["+ RELATIONSHIP_APPLICATION_PART +"].from.id";
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_FROM_TYPE = "to["+ RELATIONSHIP_APPLICATION_PART +"].from.type";
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_FROM_NAME = "to["+ RELATIONSHIP_APPLICATION_PART +"].from.name";
	public static final String SELECT_RELATIONSHIP_APPLICATION_PART_FROM_REVISION = "to["+ RELATIONSHIP_APPLICATION_PART +"].from.revision";
	public static final String SELECT_RELATIONSHIP_CONTEXT_ASSEMBLY_FROM_ID = "to["+ RELATIONSHIP_CONTEXT_ASSEMBLY +"].from.id";
   	/**
   	 * This select is later nested inside SELECT_SUBSCRIBED_PERSON_ATTRIBUTE_ISRECURSIVE, so it has
   	 * to stay above that line.
   	 */
   	public static final String SELECT_ATTRIBUTE_ISRECURSIVE = "attribute["+ ATTRIBUTE_ISRECURSIVE +"]";  
  	public static final String SELECT_ATTRIBUTE_EVENT_TYPE = "attribute["+ ATTRIBUTE_EVENT_TYPE +"]";
 	/**
 	 * Subscription selects that read the name at the "to" end of the subscribed-person and
 	 * pushed-subscription relationships. The next two lines read the relationship ids instead.
 	 */
 	public static final String SELECT_SUBSCRIBED_PERSON_NAME = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON +"].to.name";
	public static final String SELECT_PUSHED_SUBSCRIPTION_NAME = "from["+ RELATIONSHIP_PUSHED_SUBSCRIPTION +"].to.name";

	public static final String SELECT_SUBSCRIBED_PERSON_REL_ID = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON +"].id";
	public static final String SELECT_PUSHED_SUBSCRIPTION_REL_ID = "from["+ RELATIONSHIP_PUSHED_SUBSCRIPTION +"].id";

	/**
	 * Reads the id at the "to" end of the publish-subscribe relationship.
	 */
	public static final String SELECT_PUBLISH_SUBSCRIBE_ID = "from["+ RELATIONSHIP_PUBLISH_SUBSCRIBE  +"].to.id" ;

	/**
	 * Nests one select in another: "from[" + P + "]." + "attribute[A]" gives
	 * "from[P].attribute[A]". The line reads SELECT_ATTRIBUTE_ISRECURSIVE by simple name, so that
	 * field must come first.
	 */
	public static final String SELECT_SUBSCRIBED_PERSON_ATTRIBUTE_ISRECURSIVE = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON  +"]." + SELECT_ATTRIBUTE_ISRECURSIVE;

	public static final String SELECT_RELATIONSHIP_SECURITY_CONTEXT_ORGANIZATION_TO_NAME = "from["+ RELATIONSHIP_SECURITYCONTEXT_ORGANIZATION +"].to.name";
	public static final String SELECT_RELATIONSHIP_SECURITY_CONTEXT_PROJECT_TO_NAME = "from["+ RELATIONSHIP_SECURITYCONTEXT_PROJECT +"].to.name"; 

	/**
	 * Interface names resolved from "interface_" keys. They are not wrapped into selects here.
	 */
	public static final String INTERFACE_CLASSIFICATION_TAXONOMIES = PropertyUtil.getSchemaProperty("interface_ClassificationTaxonomies");
	public static final String INTERFACE_CLASSIFICATION_ATTRIBUTE_GROUPS = PropertyUtil.getSchemaProperty("interface_ClassificationAttributeGroups");
	public static final String INTERFACE_CLASSIFICATION_SEARCH_FILTER = PropertyUtil.getSchemaProperty("interface_ClassificationSearchFilter");
	public static final String INTERFACE_CLASSIFICATION_ORPHANS = PropertyUtil.getSchemaProperty("interface_ClassificationOrphans");

	public static final String ATTRIBUTE_NOTIFICATION_TYPE = PropertyUtil.getSchemaProperty("attribute_NotificationType");  
	public static final String SELECT_ATTRIBUTE_NOTIFICATION_TYPE = "attribute["+ ATTRIBUTE_NOTIFICATION_TYPE +"]";
	/**
	 * Nests SELECT_ATTRIBUTE_NOTIFICATION_TYPE inside the subscribed-person path the same way the
	 * IsRecursive select does, so it must follow that field.
	 */
	public static final String SELECT_SUBSCRIBED_PERSON_ATTRIBUTE_NOTIFICATION_TYPE = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON  +"]." + SELECT_ATTRIBUTE_NOTIFICATION_TYPE;

	public static final String TYPE_CONTROLLED_FOLDER = PropertyUtil.getSchemaProperty("type_ControlledFolder");
	public static final String POLICY_CONTROLLED_FOLDER = PropertyUtil.getSchemaProperty("policy_ControlledFolder");
	/**
	 * Controlled-folder states read POLICY_CONTROLLED_FOLDER by simple name; it is declared on the
	 * line just above them.
	 */
	public static final String STATE_CONTROLLED_FOLDER_CREATE = PropertyUtil.getSchemaProperty("policy",POLICY_CONTROLLED_FOLDER,"state_Create");
	public static final String STATE_CONTROLLED_FOLDER_RELEASE = PropertyUtil.getSchemaProperty("policy",POLICY_CONTROLLED_FOLDER,"state_Release");
	public static final String STATE_CONTROLLED_FOLDER_SUPERCEDED = PropertyUtil.getSchemaProperty("policy",POLICY_CONTROLLED_FOLDER,"state_Superceded");

	public static final String TYPE_CHANGE_PROJECT = PropertyUtil.getSchemaProperty("type_ChangeProject");
	public static final String TYPE_CHANGE_TASK = PropertyUtil.getSchemaProperty("type_ChangeTask");

	/**
	 * Resource relationships resolved one key each. The odd indentation does not change how they
	 * are declared.
	 */
	public static final String RELATIONSHIP_LEAD_RESPONSIBILITY = PropertyUtil.getSchemaProperty("relationship_LeadResponsibility");
	public static final String RELATIONSHIP_RESOURCE_MANAGER = PropertyUtil.getSchemaProperty("relationship_ResourceManagers");
        public static final String RELATIONSHIP_RESOURCE_POOL = PropertyUtil.getSchemaProperty("relationship_ResourcePool");
        public static final String RELATIONSHIP_ORGANIZATION_PLANT = PropertyUtil.getSchemaProperty("relationship_OrganizationPlant");
        public static final String RELATIONSHIP_RESOURCE_REQUEST_SKILL = PropertyUtil.getSchemaProperty("relationship_ResourceRequestSkill");
	public static final String RELATIONSHIP_RESOURCE_PLAN = PropertyUtil.getSchemaProperty("relationship_ResourcePlan");
	public static final String RELATIONSHIP_REQUESTED = PropertyUtil.getSchemaProperty("relationship_Requested");
	public static final String RELATIONSHIP_ALLOCATED = PropertyUtil.getSchemaProperty("relationship_Allocated");
        public static final String RELATIONSHIP_HAS_BUSINESS_SKILL = PropertyUtil.getSchemaProperty("relationship_hasBusinessSkill");
        public static final String TYPE_ALLOCATION = PropertyUtil.getSchemaProperty("type_Allocation");
        public static final String TYPE_RESOURCE_REQUEST = PropertyUtil.getSchemaProperty("type_ResourceRequest");
        public static final String POLICY_RESOURCE_REQUEST = PropertyUtil.getSchemaProperty("policy_ResourceRequest");
        public static final String ATTRIBUTE_COMPETENCY = PropertyUtil.getSchemaProperty("attribute_Competency");
        public static final String ATTRIBUTE_PROJECT_AVAILABILITY = PropertyUtil.getSchemaProperty("attribute_ProjectAvailability");
        public static final String ATTRIBUTE_FTE = PropertyUtil.getSchemaProperty("attribute_FTE");
        public static final String ATTRIBUTE_RESOURCE_STATE = PropertyUtil.getSchemaProperty("attribute_ResourceState");
        public static final String TYPE_BUSINESS_SKILL =PropertyUtil.getSchemaProperty("type_BusinessSkill");
        public static final String TYPE_BUSINESS_GROUP =PropertyUtil.getSchemaProperty("type_BusinessGroup");
        public static final String TYPE_BUSINESS_ROLE =PropertyUtil.getSchemaProperty("type_BusinessRole");
        public static final String SELECT_ORGANIZATION = "organization";
        public static final String SELECT_PROJECT = "project";
        /**
         * Resource request states read POLICY_RESOURCE_REQUEST, which is declared just above them
         * by simple name.
         */
        public static final String STATE_RESOURCE_REQUEST_CREATE = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Create");
        public static final String STATE_RESOURCE_REQUEST_REQUESTED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Requested");
        public static final String STATE_RESOURCE_REQUEST_PROPOSED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Proposed");
        public static final String STATE_RESOURCE_REQUEST_COMMITTED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Committed");
        public static final String STATE_RESOURCE_REQUEST_REJECTED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Rejected");

        /**
         * Literal range values for the resource state attribute. Comparisons against attribute
         * values must match these exact capitalized words.
         */
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_REQUESTED ="Requested";
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_PROPOSED ="Proposed";
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_COMMITTED ="Committed";
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_REJECTED ="Rejected";

        public static final String RELATIONSHIP_SUBSKILL =PropertyUtil.getSchemaProperty("relationship_SubSkill");

	public static final String ATTRIBUTE_START_DATE = PropertyUtil.getSchemaProperty("attribute_StartDate");
	public static final String ATTRIBUTE_END_DATE = PropertyUtil.getSchemaProperty("attribute_EndDate");

	/**
	 * The field says PROJECT_SCHEDULE_FROM, but the key is "attribute_ScheduleFrom".
	 */
	public static final String ATTRIBUTE_PROJECT_SCHEDULE_FROM = PropertyUtil.getSchemaProperty("attribute_ScheduleFrom");  

	public static final String ATTRIBUTE_DEFAULT_CONSTRAINT_TYPE = PropertyUtil.getSchemaProperty("attribute_DefaultConstraintType");
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE = PropertyUtil.getSchemaProperty("attribute_TaskConstraintType");
	public static final String ATTRIBUTE_TASK_CONSTRAINT_DATE = PropertyUtil.getSchemaProperty("attribute_TaskConstraintDate");
	/**
	 * Literal display values for the task constraint type range. For example, RANGE_ASAP holds "As
	 * Soon As Possible" and RANGE_SNLT holds "Start No Later Than". A value read back must equal
	 * one of these strings exactly to match.
	 */
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_ASAP = "As Soon As Possible";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_ALAP = "As Late As Possible";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_FNET = "Finish No Earlier Than";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_FNLT = "Finish No Later Than";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_MFON = "Must Finish On";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_MSON = "Must Start On";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_SNET = "Start No Earlier Than";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_SNLT = "Start No Later Than";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_EMPTY = "";
	/**
	 * Wraps ATTRIBUTE_DEFAULT_CONSTRAINT_TYPE, not ATTRIBUTE_TASK_CONSTRAINT_TYPE.
	 */
	public static final String SELECT_DEFAULT_CONSTRAINT_TYPE = "attribute["+ATTRIBUTE_DEFAULT_CONSTRAINT_TYPE+"]";

	public static final String ATTRIBUTE_ESTIMATED_DURATION_KEYWORD_VALUES = PropertyUtil.getSchemaProperty("attribute_EstimatedDurationKeywordValues");
	public static final String ATTRIBUTE_ESTIMATED_DURATION_KEYWORD = PropertyUtil.getSchemaProperty("attribute_EstimatedDurationKeyword");

	public static final String ATTRIBUTE_WEEK_ENDING_DATE = PropertyUtil.getSchemaProperty("attribute_WeekEndingDate");
	/**
	 * Built from ATTRIBUTE_WEEK_ENDING_DATE, not ATTRIBUTE_END_DATE, and it ends in ".value". For
	 * resolved name W it gives "attribute[W].value".
	 */
	public static final String SELECT_ATTRIBUTE_END_DATE = "attribute["+ATTRIBUTE_WEEK_ENDING_DATE+"].value";
	public static final String ATTRIBUTE_APPROVER_COMMENTS = PropertyUtil.getSchemaProperty("attribute_ApproverComments");
	public static final String ATTRIBUTE_APPROVED_EFFORT = PropertyUtil.getSchemaProperty("attribute_ApprovedEffort");
	public static final String ATTRIBUTE_USER_COMMENTS = PropertyUtil.getSchemaProperty("attribute_UserComments");

	/**
	 * Timesheet type, relationships and policy, resolved one key each.
	 */
	public static final String TYPE_WEEKLY_TIMESHEET = PropertyUtil.getSchemaProperty("type_WeeklyTimesheet");
	public static final String RELATIONSHIP_APPROVER_CONTEXT = PropertyUtil.getSchemaProperty("relationship_ApproverContext");
	public static final String RELATIONSHIP_WEEKLY_TIMESHEET = PropertyUtil.getSchemaProperty("relationship_WeeklyTimesheet");
	public static final String POLICY_WEEKLY_TIMESHEET = PropertyUtil.getSchemaProperty("policy_WeeklyTimesheet");

	/**
	 * Effort relationships and type. RELATIONSHIP_HAS_EFFORTS and RELATIONSHIP_EFFORTS resolve
	 * different keys.
	 */
	public static final String RELATIONSHIP_HAS_EFFORTS = PropertyUtil.getSchemaProperty("relationship_hasEfforts");
	public static final String RELATIONSHIP_EFFORTS = PropertyUtil.getSchemaProperty("relationship_Effort");

	public static final String TYPE_EFFORT = PropertyUtil.getSchemaProperty("type_Effort");
	public static final String POLICY_EFFORT = PropertyUtil.getSchemaProperty("policy_Effort");

	public static final String POLICY_ISSUES = PropertyUtil.getSchemaProperty("policy_Issue");
	/**
	 * Issue states use the four-argument overload with a leading null, like the inbox-task states,
	 * and read POLICY_ISSUES from the line above.
	 */
	public static final String STATE_ISSUE_CLOSE = PropertyUtil.getSchemaProperty(null, "policy", POLICY_ISSUES, "state_Closed");
	public static final String STATE_ISSUE_ACTIVE = PropertyUtil.getSchemaProperty(null, "policy", POLICY_ISSUES, "state_Active");
	public static final String STATE_ISSUE_ASSIGN = PropertyUtil.getSchemaProperty(null, "policy", POLICY_ISSUES, "state_Assign");

	/**
	 * Each wraps an attribute resolved much earlier in the attribute block.
	 */
	public static final String SELECT_ROUTEINSTRUCTIONS = "attribute[" + ATTRIBUTE_ROUTE_INSTRUCTIONS + "]";
	public static final String SELECT_TASKESTIMATEDDURATION = "attribute[" + ATTRIBUTE_TASK_ESTIMATED_DURATION + "]";
	public static final String SELECT_PERCENTCOMPLETE = "attribute[" + ATTRIBUTE_PERCENT_COMPLETE + "]" ;

	/**
	 * Derivation, node index and issue-owner attributes, resolved one key each.
	 */
	public static final String ATTRIBUTE_DERIVATION_LEVEL =  PropertyUtil.getSchemaProperty("attribute_DerivationLevel") ;
	public static final String ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX =  PropertyUtil.getSchemaProperty("attribute_ChildNodeAvailableIndex") ;
	public static final String ATTRIBUTE_NODE_INDEX =  PropertyUtil.getSchemaProperty("attribute_NodeIndex") ;
	public static final String ATTRIBUTE_ISSUEOWNEDBY = PropertyUtil.getSchemaProperty("attribute_IssueOwnedBy");

	/**
	 * These read the type names through DomainObject's TYPE_ fields rather than this interface's
	 * own fields. The result is "type.kindof[T]" for the type name T that DomainObject supplies.
	 */
	public static final String SELECT_KINDOF_PROJECT_SPACE = "type.kindof[" + DomainObject.TYPE_PROJECT_SPACE + "]";
	public static final String SELECT_KINDOF_PROJECT_CONCEPT = "type.kindof[" + DomainObject.TYPE_PROJECT_CONCEPT + "]";
	public static final String SELECT_KINDOF_WORKSPACE_VAULT = "type.kindof[" + DomainObject.TYPE_WORKSPACE_VAULT + "]";
	public static final String SELECT_ATTRIBUTE_TITLE = "attribute["+ATTRIBUTE_TITLE+"]";
	public static final String ATTRIBUTE_VNAME = PropertyUtil.getSchemaProperty("attribute_V_Name") ;
	/**
	 * Wraps ATTRIBUTE_VNAME from the line above.
	 */
	public static final String SELECT_ATTRIBUTE_VNAME = "attribute["+ATTRIBUTE_VNAME+"]";

	/**
	 * Each constant overrides toString with a lowercase word. String concatenation therefore
	 * yields "ascending" or "descending", while name() still returns "ASCENDING" or "DESCENDING".
	 * valueOf matches name() exactly, so SortDirection.valueOf("ascending") throws
	 * IllegalArgumentException.
	 */
	public enum SortDirection
	{
		/**
		 * A constant with its own body is an anonymous subclass, so ASCENDING.getClass() is not
		 * SortDirection.class. Code that needs the enum type should use getDeclaringClass().
		 */
		ASCENDING
		{
			@Override
			public String toString()
			{
				return "ascending"; 
			}
		},
		/**
		 * Same pattern as ASCENDING. Declaration order gives ASCENDING ordinal 0 and DESCENDING
		 * ordinal 1.
		 */
		DESCENDING
		{
			@Override
			public String toString()
			{
				return "descending"; 
			}
		};
	}


	/**
	 * Eleven constants, BASIC through OWNER, with ordinals 0 to 10 in declaration order. Each
	 * overrides toString with a capitalized display form. Code that relies on ordinal() or
	 * compareTo changes meaning if constants are reordered or inserted.
	 */
	public enum DOMAIN_ACCESS_MASK 
	{
		/**
		 * toString gives "Basic", while name() stays "BASIC". Code that stores the display form
		 * must map it back itself, because valueOf accepts only the name.
		 */
		BASIC 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Basic"; 
			} 
		}, 

		READ 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Read"; 
			} 
		}, 

		/**
		 * toString gives "Read Write", with a space. DOMAIN_ACCESS_MASK.valueOf("Read Write")
		 * throws IllegalArgumentException, whereas valueOf("READ_WRITE") succeeds.
		 */
		READ_WRITE 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Read Write"; 
			} 
		}, 

		ADD 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Add"; 
			} 
		}, 

		REMOVE 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Remove"; 
			} 
		}, 

		/**
		 * Like READ_WRITE, the display form "Add Remove" has a space where the constant name has
		 * an underscore.
		 */
		ADD_REMOVE 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Add Remove"; 
			} 
		}, 

		/**
		 * FULL is the last of the seven first-declared constants. VIEWER, READER, AUTHOR and OWNER
		 * follow with ordinals 7 to 10.
		 */
		FULL 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Full"; 
			} 
		},
		/**
		 * VIEWER, READER, AUTHOR and OWNER use single capitalized words, so each display form
		 * equals the constant name in title case.
		 */
		VIEWER
		{
			@Override
			public String toString()
			{
				return "Viewer";
			}
		}, READER
		{
			// As with every constant here, the body makes READER an anonymous subclass; use
			// getDeclaringClass() to get the enum type.
			@Override
			public String toString()
			{
				return "Reader";
			}
		}, AUTHOR
		{
			@Override
			public String toString()
			{
				return "Author";
			}
		}, OWNER
		{
			// OWNER is declared last, so it has the highest ordinal (10) and comes last in
			// values().
			@Override
			public String toString()
			{
				return "Owner";
			}
		};

	}

}
