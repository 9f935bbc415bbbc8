package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

/**
 * Fields of an interface are implicitly public, static and final. Each value here comes from a
 * method call rather than a literal, so none of them is a compile-time constant and none is
 * inlined into callers. All of them are computed once, in textual order, when the interface is
 * first initialized. If any getSchemaProperty call throws, initialization fails with
 * ExceptionInInitializerError, and later uses of the interface fail with NoClassDefFoundError, so
 * one failing lookup takes down every constant here.
 */
public interface DomainConstants
{
    // relationships

    public static final String RELATIONSHIP_PUSHED_SUBSCRIPTION = PropertyUtil.getSchemaProperty ( "relationship_PushedSubscription" );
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
    public static final String RELATIONSHIP_SUBSCRIBED_ITEM = PropertyUtil.getSchemaProperty ( "relationship_SubscribedItem" );
    public static final String RELATIONSHIP_SUBSCRIBED_PERSON = PropertyUtil.getSchemaProperty ( "relationship_SubscribedPerson" );
    public static final String RELATIONSHIP_SUBSIDIARY = PropertyUtil.getSchemaProperty ( "relationship_Subsidiary" );
    public static final String RELATIONSHIP_SUBSTITUTED_COMPONENT = PropertyUtil.getSchemaProperty ( "relationship_SubstitutedComponent" );
    public static final String RELATIONSHIP_SUBTASK = PropertyUtil.getSchemaProperty ( "relationship_Subtask" );
    /**
     * RELATIONSHIP_SUBVAULTS on the next line repeats this key. Edit both together or neither.
     */
    public static final String RELATIONSHIP_SUB_VAULTS = PropertyUtil.getSchemaProperty ( "relationship_SubVaults" );
    /**
     * RELATIONSHIP_SUB_VAULTS and RELATIONSHIP_SUBVAULTS read the same key,
     * "relationship_SubVaults", so they are two spellings of one value. Keep both keys in step,
     * and keep both fields, because callers may refer to either spelling.
     */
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
     * RELATIONSHIP_VAULTED_OBJECTS below reads this same key, so the two fields hold equal values.
     */
    public static final String RELATIONSHIP_VAULTED_DOCUMENTS = PropertyUtil.getSchemaProperty ( "relationship_VaultedDocuments" );
    /**
     * This field passes the same key as RELATIONSHIP_VAULTED_DOCUMENTS rather than a key of its
     * own, so both fields always hold the same resolved name. Code that compares a relationship
     * name against either field gets the same result. Editing the key here would split the two
     * apart for every caller that uses this name.
     */
    public static final String RELATIONSHIP_VAULTED_OBJECTS= PropertyUtil.getSchemaProperty ( "relationship_VaultedDocuments" );
    /**
     * Unlike RELATIONSHIP_VAULTED_OBJECTS, this field looks up its own key,
     * "relationship_VaultedDocumentsRev2", so its value is free to differ from the other two
     * vaulted fields.
     */
    public static final String RELATIONSHIP_VAULTED_OBJECTS_REV2 = PropertyUtil.getSchemaProperty ( "relationship_VaultedDocumentsRev2" );
    public static final String RELATIONSHIP_VERSION = PropertyUtil.getSchemaProperty ( "relationship_Version" );
    public static final String RELATIONSHIP_WORKPLACE = PropertyUtil.getSchemaProperty ( "relationship_WorkPlace" );
    public static final String RELATIONSHIP_WORKSPACE_BUYER_DESK = PropertyUtil.getSchemaProperty ( "relationship_WorkspaceBuyerDesk" );
    /**
     * The field name says workspace but the key is "relationship_ProjectVaults". The lookup goes
     * only by the key, so renaming the field leaves the value alone, while editing the string
     * changes which relationship it names.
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
 public static final String RELATIONSHIP_ORGANIZATION_REGION = PropertyUtil.getSchemaProperty("relationship_OrganizationRegion");
 public static final String RELATIONSHIP_SUB_REGION = PropertyUtil.getSchemaProperty("relationship_SubRegion");
 public static final String RELATIONSHIP_OWNING_ORGANIZATION = PropertyUtil.getSchemaProperty("relationship_OwningOrganization");
 public static final String RELATIONSHIP_COMPANY_DEPARTMENT = PropertyUtil.getSchemaProperty("relationship_CompanyDepartment");
 
 public static final String RELATIONSHIP_CLASSIFIED_ITEM = PropertyUtil.getSchemaProperty("relationship_ClassifiedItem");


 public static final String RELATIONSHIP_LOTYIELD_CHARACTERISTICS = PropertyUtil.getSchemaProperty("relationship_LotYieldCharacteristics");
 
 public static final String RELATIONSHIP_LOTYIELD_LOCATION = PropertyUtil.getSchemaProperty("relationship_LotYieldLocation");
 
 public static final String RELATIONSHIP_LOTYIELD = PropertyUtil.getSchemaProperty("relationship_LotYield");
 /**
  * The field name is plural but the key is the singular "relationship_Image". Leave the string as
  * it is, since it is what the lookup matches against.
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
	   * This key's upper-case suffix differs from the mixed case used by its neighbours. It is
	   * passed exactly as written, so normalizing its case would change the lookup string.
	   */
	  public static final String RELATIONSHIP_EQUIVALENT = PropertyUtil.getSchemaProperty ( "relationship_EQUIVALENT" );
	  public static final String RELATIONSHIP_MANUFACTURING_EQUIVALENT = PropertyUtil.getSchemaProperty ( "relationship_ManufacturingEquivalent" );
	  
	  public static final String RELATIONSHIP_SECURITYCONTEXT_ORGANIZATION = PropertyUtil.getSchemaProperty("relationship_SecurityContextOrganization");
	  public static final String RELATIONSHIP_SECURITYCONTEXT_PROJECT = PropertyUtil.getSchemaProperty("relationship_SecurityContextProject");

	  public static final String RELATIONSHIP_ISSUECATEGORYCLASSIFICATION = PropertyUtil.getSchemaProperty("relationship_IssueCategoryClassification");

	    // attributes

    public static final String ATTRIBUTE_DEFAULT_USER_ACCESS = PropertyUtil.getSchemaProperty ( "attribute_DefaultUserAccess" );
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
     * This resolves "attribute_AnnualPartQuantity", and the field name leaves out "Part". Search
     * by the key, not the field name, when tracing where this attribute is defined.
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
    /**
     * ATTRIBUTE_FIELD_RETURN below reads this same key, so the two fields hold equal values.
     */
    public static final String ATTRIBUTE_DISPOSITION_FIELD_RETURN = PropertyUtil.getSchemaProperty ( "attribute_DispositionFieldReturn" );
    public static final String ATTRIBUTE_DISPOSITION_IN_FIELD = PropertyUtil.getSchemaProperty ( "attribute_DispositionInField" );
    public static final String ATTRIBUTE_DISPOSITION_IN_PROCESS = PropertyUtil.getSchemaProperty ( "attribute_DispositionInProcess" );
    public static final String ATTRIBUTE_DISPOSITION_IN_STOCK = PropertyUtil.getSchemaProperty ( "attribute_DispositionInStock" );
    public static final String ATTRIBUTE_DISPOSITION_ON_ORDER = PropertyUtil.getSchemaProperty ( "attribute_DispositionOnOrder" );
    /**
     * The key carries a "Specific" prefix and a lower-case "of" that the field name does not show.
     * The string is passed exactly as written, so any change to its spelling or case changes the
     * lookup.
     */
    public static final String ATTRIBUTE_DESCRIPTION_OF_CHANGE = PropertyUtil.getSchemaProperty(
            "attribute_SpecificDescriptionofChange");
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
    /**
     * This reads the same key as ATTRIBUTE_DISPOSITION_FIELD_RETURN above, so the two constants
     * always resolve to one attribute name. A change to one key has to be made to the other as
     * well, or they stop matching.
     */
    public static final String ATTRIBUTE_FIELD_RETURN = PropertyUtil.getSchemaProperty ( "attribute_DispositionFieldReturn" );
    public static final String ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME = PropertyUtil.getSchemaProperty ( "attribute_FileStoreSymbolicName" );
    public static final String ATTRIBUTE_FILE_VERSION = PropertyUtil.getSchemaProperty ( "attribute_FileVersion" );
    public static final String ATTRIBUTE_FIND_NUMBER = PropertyUtil.getSchemaProperty ( "attribute_FindNumber" );
    public static final String ATTRIBUTE_FIRST_NAME = PropertyUtil.getSchemaProperty ( "attribute_FirstName" );
    public static final String ATTRIBUTE_LICENSED_HOURS = PropertyUtil.getSchemaProperty ( "attribute_LicensedHours" );

    
}
