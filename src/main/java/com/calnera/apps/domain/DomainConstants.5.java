package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

// Schema-name constants for policies, attributes and states, all resolved through PropertyUtil.
public interface DomainConstants
{

    // Policy
    public static final String POLICY_BUSINESS_GOAL = PropertyUtil.getSchemaProperty("policy_BusinessGoal");

    /**
     * Interface fields are implicitly public static final. Each value comes from a method call, so
     * none is a compile-time constant and none is inlined into callers. Every lookup in this file
     * runs once, in textual order, when one of these fields is first read.
     */
    public static final String POLICY_CADDRAWING = PropertyUtil.getSchemaProperty("policy_CADDrawing");

    // CAD Policies

    public static final String POLICY_CADMODEL = PropertyUtil.getSchemaProperty("policy_CADModel");

    /**
     * If any lookup in this file throws during that first read, the JVM raises
     * ExceptionInInitializerError. Every later access to any field here then fails with
     * NoClassDefFoundError, so one bad key makes all of these constants unusable.
     */
    public static final String POLICY_DRAWINGPRINT = PropertyUtil.getSchemaProperty("policy_DrawingPrint");

    public static final String POLICY_INBOX_TASK = PropertyUtil.getSchemaProperty("policy_InboxTask");

    public static final String POLICY_MESSAGE = PropertyUtil.getSchemaProperty("policy_Message");

    public static final String POLICY_PACKAGE = PropertyUtil.getSchemaProperty("policy_Package");

    /**
     * The constant is named POLICY_PART, but it resolves the symbolic key policy_ECPart. Callers
     * use the constant name and the lookup uses the key, so renaming one does not change the
     * other.
     */
    public static final String POLICY_PART = PropertyUtil.getSchemaProperty("policy_ECPart");

    public static final String POLICY_PART_QUALITY_PLAN = PropertyUtil.getSchemaProperty("policy_PartQualityPlan");

    public static final String POLICY_PART_QUALITY_PLAN_TEMPLATE = PropertyUtil
            .getSchemaProperty("policy_PartQualityPlanTemplate");

    public static final String POLICY_DEVELOPMENT_PART = PropertyUtil.getSchemaProperty("policy_DevelopmentPart");

    public static final String POLICY_PERSON = PropertyUtil.getSchemaProperty("policy_Person");

    public static final String POLICY_PROJECT = PropertyUtil.getSchemaProperty("policy_Project");

    public static final String POLICY_PROJECT_SPACE = PropertyUtil.getSchemaProperty("policy_ProjectSpace");

    public static final String POLICY_REQUEST_TO_SUPPLIER = PropertyUtil.getSchemaProperty("policy_RequestToSupplier");

    public static final String POLICY_RTS_CANCELLED = PropertyUtil.getSchemaProperty("policy_RTSCancelled");

    public static final String POLICY_RTS_QUOTATION = PropertyUtil.getSchemaProperty("policy_RTSQuotation");

    public static final String POLICY_RTS_TEMPLATE = PropertyUtil.getSchemaProperty("policy_RTSTemplate");

    public static final String POLICY_SUSPENDED = PropertyUtil.getSchemaProperty("policy_Suspended");

    public static final String POLICY_LINE_ITEM_TEMPLATE = PropertyUtil.getSchemaProperty("policy_LineItemTemplate");

    public static final String POLICY_ROUTE = PropertyUtil.getSchemaProperty("policy_Route");

    public static final String POLICY_SOURCING_ECR = PropertyUtil.getSchemaProperty("policy_SourcingECR");

    public static final String POLICY_ROUTE_TEMPLATE = PropertyUtil.getSchemaProperty("policy_RouteTemplate");

    public static final String POLICY_MANUFACTURER_EQUIVALENT = PropertyUtil
            .getSchemaProperty("policy_ManufacturerEquivalent");

    // Attributes
    public static final String ATTRIBUTE_ROUTE_BASE_PURPOSE = PropertyUtil
            .getSchemaProperty("attribute_RouteBasePurpose");

    public static final String ATTRIBUTE_VALIDATION_STATUS = PropertyUtil
            .getSchemaProperty("attribute_ValidationStatus");

    /**
     * The key is matched character for character, including the lowercase "of". Changing its case
     * makes the lookup target a different key.
     */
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

    /**
     * The key attribute_mxsysInterface keeps its lowercase prefix as written. The constant name
     * drops the casing, which does not affect the lookup.
     */
    public static final String ATTRIBUTE_MXSYSINTERFACE = PropertyUtil.getSchemaProperty("attribute_mxsysInterface");
    public static final String ATTRIBUTE_IC_URL = PropertyUtil.getSchemaProperty("attribute_ICURL");
    public static final String ATTRIBUTE_IC_PROJECT_URL = PropertyUtil.getSchemaProperty("attribute_ICProjectURL");
    public static final String ATTRIBUTE_SYNC_IDENTIFIER = PropertyUtil.getSchemaProperty("attribute_SyncIdentifier");
    public static final String ATTRIBUTE_COMPLETION_STATE = PropertyUtil.getSchemaProperty("attribute_CompletionState");

    public static final String ATTRIBUTE_REACHED_COMPLETION = PropertyUtil.getSchemaProperty("attribute_ReachedCompletion");
    
    /**
     * The constant name is singular, but the key is attribute_Wafers.
     */
    public static final String ATTRIBUTE_WAFER = PropertyUtil.getSchemaProperty("attribute_Wafers");
    
    public static final String ATTRIBUTE_LOTDATE = PropertyUtil.getSchemaProperty("attribute_LotDate");
    
    public static final String ATTRIBUTE_TARGETYIELD = PropertyUtil.getSchemaProperty("attribute_TargetYield");
    
    public static final String ATTRIBUTE_ACTUALYIELD = PropertyUtil.getSchemaProperty("attribute_ActualYield");
    
    public static final String ATTRIBUTE_LOTNAME = PropertyUtil.getSchemaProperty("attribute_LotName");
    
    /**
     * The constant is named for unit of measure, but the key is
     * attribute_PerformanceUnitOfMeasure.
     */
    public static final String ATTRIBUTE_UNITOFMEASURE = PropertyUtil.getSchemaProperty("attribute_PerformanceUnitOfMeasure");
    
    public static final String ATTRIBUTE_UNITQUALIFIER = PropertyUtil.getSchemaProperty("attribute_UnitQualifier");
    
    public static final String ATTRIBUTE_MIN = PropertyUtil.getSchemaProperty("attribute_Min");
    
    public static final String ATTRIBUTE_MAX = PropertyUtil.getSchemaProperty("attribute_Max");

   // Attributes storing the purpose, Default Part Type and Default Part Policy of 
 // a Product Configuration.
    public static final String ATTRIBUTE_PURPOSE = PropertyUtil.getSchemaProperty("attribute_ProductConfigurationPurpose");

    /**
     * These two attributes are read together with ATTRIBUTE_PURPOSE above. All three are looked up
     * independently, so each key must be present on its own.
     */
    public static final String ATTRIBUTE_DEFAULT_PART_TYPE = PropertyUtil.getSchemaProperty("attribute_DefaultPartType");

    public static final String ATTRIBUTE_DEFAULT_PART_POLICY = PropertyUtil.getSchemaProperty("attribute_DefaultPartPolicy");

    public static final String ATTRIBUTE_LEAD_ROLE = PropertyUtil.getSchemaProperty("attribute_LeadRole");


    public static final String ATTRIBUTE_ISRECURSIVE = PropertyUtil.getSchemaProperty("attribute_IsRecursive");

    public static final String ATTRIBUTE_KEYWORDS = PropertyUtil.getSchemaProperty("attribute_Keywords");

    public static final String ATTRIBUTE_SKILL = PropertyUtil.getSchemaProperty("attribute_Skill");

    // States - Business Goal Policy
    public static final String STATE_BUSINESS_GOAL_CREATE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_BUSINESS_GOAL, "state_Created");

    /**
     * State lookups read the policy fields declared above them. They are qualified with
     * DomainConstants, so the compiler accepts a forward reference. A policy field moved below its
     * states would still be null when they initialize, and those states would be looked up without
     * a policy name. State keys are passed exactly as written: this policy uses state_Created
     * while Project Space uses state_Create.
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
     * Unlike its neighbours, this call and the next two use the four-argument overload with a
     * leading null. Changing them to the three-argument form calls a different method.
     */
    public static final String STATE_INBOX_TASK_COMPLETE = PropertyUtil.getSchemaProperty(null, "policy",
            DomainConstants.POLICY_INBOX_TASK, "state_Complete");

    public static final String STATE_INBOX_TASK_REVIEW = PropertyUtil.getSchemaProperty(null, "policy",
            DomainConstants.POLICY_INBOX_TASK, "state_Review");

    public static final String STATE_INBOX_TASK_ASSIGNED = PropertyUtil.getSchemaProperty(null, "policy",
            DomainConstants.POLICY_INBOX_TASK, "state_Assigned");

    /**
     * Line Item Template states are declared after POLICY_LINE_ITEM_TEMPLATE, which is near the
     * top of the file, so the initialization order holds.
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
      * Despite the WORKSPACE name, this looks up Archive under POLICY_PROJECT. The Project Space
      * Archive state is the separate constant below.
      */
     public static final String STATE_WORKSPACE_ARCHIVE = PropertyUtil.getSchemaProperty("policy",
          DomainConstants.POLICY_PROJECT, "state_Archive");

  	  /**
  	   * The same state key as the workspace constant above, but under POLICY_PROJECT_SPACE. The
  	   * two can resolve to different names.
  	   */
  	  public static final String STATE_PROJECT_SPACE_ARCHIVE = PropertyUtil.getSchemaProperty("policy",
        	DomainConstants.POLICY_PROJECT_SPACE, "state_Archive");

    // State - Request To Supplier Policy
    public static final String STATE_RESPONSE_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_ResponseComplete");

    public static final String STATE_REQUEST_TO_SUPPLIER_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_Complete");

    public static final String STATE_REQUEST_TO_SUPPLIER_FINAL_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_FinalPackageReview");

    public static final String STATE_REQUEST_TO_SUPPLIER_INITIAL_REVIEW = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_InitialPackageReview");

    /**
     * Same arguments as STATE_RESPONSE_COMPLETE, so both names resolve to the same state.
     */
    public static final String STATE_REQUEST_TO_SUPPLIER_RESPONSE_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_ResponseComplete");

    /**
     * This policy has its own Cancelled state. It is not a state of POLICY_REQUEST_TO_SUPPLIER,
     * despite sitting among those states.
     */
    public static final String STATE_RTS_CANCELLED_CANCELLED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_RTS_CANCELLED, "state_Cancelled");

    public static final String STATE_REQUEST_TO_SUPPLIER_SENT = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_PackageSent");

    public static final String STATE_REQUEST_TO_SUPPLIER_STARTED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_REQUEST_TO_SUPPLIER, "state_Started");

    /**
     * Route states are spread across the file. Complete appears near the Route Template block, but
     * all of them read POLICY_ROUTE.
     */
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

    /**
     * The policy and state constants share the Suspended name, but the policy key is
     * policy_Suspended and the state key is state_Suspended.
     */
    public static final String STATE_SUSPENDED_SUSPENDED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_SUSPENDED, "state_Suspended");

    /**
     * This resolves the same policy and key as STATE_REQUEST_TO_SUPPLIER_STARTED, so the two names
     * are interchangeable. It is not the Package policy's Started state; that one is
     * STATE_PACKAGE_STARTED.
     */
    public static final String STATE_STARTED = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_REQUEST_TO_SUPPLIER,
            "state_Started");

    public static final String STATE_PACKAGE_STARTED = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_PACKAGE,
            "state_Started");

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

    /**
     * This reads POLICY_ROUTE, not POLICY_ROUTE_TEMPLATE, even though it sits in the Route
     * Template block.
     */
    public static final String STATE_ROUTE_COMPLETE = PropertyUtil.getSchemaProperty("policy", DomainConstants.POLICY_ROUTE,
            "state_Complete");

    // State - Part Quality Plan Policy
    public static final String STATE_PART_QUALITY_PLAN_DRAFT = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN, "state_Draft");

    public static final String STATE_PART_QUALITY_PLAN_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN, "state_Active");

    public static final String STATE_PART_QUALITY_PLAN_COMPLETE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN, "state_Complete");

    /**
     * Inactive and Active for the Part Quality Plan Template read
     * POLICY_PART_QUALITY_PLAN_TEMPLATE, not the plan policy used by the three states above.
     */
    public static final String STATE_PART_QUALITY_PLAN_TEMPLATE_INACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN_TEMPLATE, "state_Inactive");

    public static final String STATE_PART_QUALITY_PLAN_TEMPLATE_ACTIVE = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_PART_QUALITY_PLAN_TEMPLATE, "state_Active");

    /**
     * This policy field must stay above the three EBOM Markup states below. By textual-order
     * initialization, those states read it while the interface is being set up.
     */
    public static final String POLICY_EBOM_MARKUP = PropertyUtil.getSchemaProperty("policy_EBOMMarkup");

    public static final String STATE_EBOM_MARKUP_PROPOSED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_EBOM_MARKUP, "state_Proposed");

    public static final String STATE_EBOM_MARKUP_APPROVED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_EBOM_MARKUP, "state_Approved");

    public static final String STATE_EBOM_MARKUP_APPLIED = PropertyUtil.getSchemaProperty("policy",
            DomainConstants.POLICY_EBOM_MARKUP, "state_Applied");

    /**
     * These states belong to POLICY_PART, like Preliminary, Review and Release earlier in the
     * file. States for one policy are not kept in one block, so search by the policy constant when
     * adding or renaming a state.
     */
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
}
