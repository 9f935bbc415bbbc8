package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

/*
 * Schema attribute name constants, each resolved through the schema property lookup.
 */
public interface DomainConstants
{

    /**
     * None of these initializers is a compile-time constant, so callers never get the strings
     * copied in when they are compiled. Each value is read through the schema property lookup when
     * this interface is first initialized, so a changed schema property takes effect without
     * recompiling the classes that use these fields. If any single lookup throws, the whole
     * interface fails to initialize, and every later access to any field here fails as well, not
     * just the field with the bad key. Fields in an interface are implicitly public, static and
     * final. Their initializers run in textual order, but none reads another, so entries can be
     * reordered or regrouped freely.
     */
    public static final String ATTRIBUTE_VALIDATION_REQUIRED = PropertyUtil.getSchemaProperty("attribute_ValidationRequired");
    public static final String ATTRIBUTE_GENERAL_DESCRIPTION_OF_CHANGE = PropertyUtil.getSchemaProperty("attribute_GeneralDescriptionofChange");
    public static final String ATTRIBUTE_GLOBAL_READ = PropertyUtil.getSchemaProperty("attribute_GlobalRead");
    public static final String ATTRIBUTE_GOAL = PropertyUtil.getSchemaProperty("attribute_Goal");
    public static final String ATTRIBUTE_HOURS_DELTA = PropertyUtil.getSchemaProperty("attribute_HoursDelta");
    /**
     * The field name drops the "Disposition" prefix that the key carries, and so do the next two
     * entries. When tracing this attribute, search for the key text rather than the field name.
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
    /**
     * The field name abbreviates the word that the key spells out in full. Search by the key when
     * matching this field to schema properties.
     */
    public static final String ATTRIBUTE_LOWER_SPEC_LIMIT = PropertyUtil.getSchemaProperty("attribute_LowerSpecificationLimit");
    public static final String ATTRIBUTE_MEAN = PropertyUtil.getSchemaProperty("attribute_Mean");
    public static final String ATTRIBUTE_MEASURE_OF_SUCCESS = PropertyUtil.getSchemaProperty("attribute_MeasureofSuccess");
    public static final String ATTRIBUTE_METRIC_SOURCE = PropertyUtil.getSchemaProperty("attribute_MetricSource");
    public static final String ATTRIBUTE_NO_BID_REASON = PropertyUtil.getSchemaProperty("attribute_NoBidReason");
    /**
     * As with the other disposition entries, the key has a "Disposition" prefix that is missing
     * from the field name.
     */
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
     * This entry and ATTRIBUTE_SECONDARY_KEYS are separate keys that are resolved independently.
     * Renaming one leaves the other untouched.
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
     * ATTRIBUTE_ROUTE_BASEPOLICY below reads this same key. A new key here must be mirrored there.
     */
    public static final String ATTRIBUTE_ROUTE_BASE_POLICY = PropertyUtil.getSchemaProperty("attribute_RouteBasePolicy");
    /**
     * ATTRIBUTE_ROUTE_BASESTATE below reads this same key. A new key here must be mirrored there.
     */
    public static final String ATTRIBUTE_ROUTE_BASE_STATE = PropertyUtil.getSchemaProperty("attribute_RouteBaseState");
    public static final String ATTRIBUTE_ROUTE_NODE_ID = PropertyUtil.getSchemaProperty("attribute_RouteNodeID");
    public static final String ATTRIBUTE_ROUTE_ACTION = PropertyUtil.getSchemaProperty("attribute_RouteAction");
    public static final String ATTRIBUTE_ROUTE_INSTRUCTIONS = PropertyUtil.getSchemaProperty("attribute_RouteInstructions");
    /**
     * The same key is resolved again by ATTRIBUTE_MEETING_START_DATETIME in the meeting group.
     * Change both together.
     */
    public static final String ATTRIBUTE_MEETING_STARTDATETIME = PropertyUtil.getSchemaProperty("attribute_MeetingStartDateTime");
    public static final String ATTRIBUTE_ACTUAL_COMPLETION_DATE = PropertyUtil.getSchemaProperty("attribute_ActualCompletionDate");
    public static final String ATTRIBUTE_ROUTE_SEQUENCE = PropertyUtil.getSchemaProperty("attribute_RouteSequence");
    public static final String ATTRIBUTE_ROUTE_STATUS = PropertyUtil.getSchemaProperty("attribute_RouteStatus");
    public static final String ATTRIBUTE_EMAIL_ADDRESS = PropertyUtil.getSchemaProperty("attribute_EmailAddress");
    /**
     * This resolves the same key as ATTRIBUTE_ROUTE_BASE_POLICY above, so the two names hold equal
     * strings and callers may use either. Editing the key in only one of them would make the two
     * names resolve to different attributes.
     */
    public static final String ATTRIBUTE_ROUTE_BASEPOLICY = PropertyUtil.getSchemaProperty("attribute_RouteBasePolicy");
    /**
     * This resolves the same key as ATTRIBUTE_ROUTE_BASE_STATE above. Keep both keys identical so
     * the two names stay interchangeable.
     */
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
    public static final String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty("attribute_Title");
    public static final String ATTRIBUTE_TOOLING_COST = PropertyUtil.getSchemaProperty("attribute_ToolingCost");
    public static final String ATTRIBUTE_UDA_NAME = PropertyUtil.getSchemaProperty("attribute_UDAName");
    public static final String ATTRIBUTE_USAGE = PropertyUtil.getSchemaProperty("attribute_Usage");
    public static final String ATTRIBUTE_UNIT_OF_MEASURE = PropertyUtil.getSchemaProperty("attribute_UnitofMeasure");
    public static final String ATTRIBUTE_UNIT_PRICE = PropertyUtil.getSchemaProperty("attribute_UnitPrice");
    public static final String ATTRIBUTE_UNIT_PRICE_CALCULATION_FORMULA = PropertyUtil.getSchemaProperty("attribute_UnitPriceCalculationFormula");
    public static final String ATTRIBUTE_UNIT_PRICE_FORMULA = PropertyUtil.getSchemaProperty("attribute_UnitPriceFormula");
    /**
     * As with the lower limit, the field name shortens the word that the key spells out in full.
     */
    public static final String ATTRIBUTE_UPPER_SPEC_LIMIT = PropertyUtil.getSchemaProperty("attribute_UpperSpecificationLimit");
    public static final String ATTRIBUTE_USER_SYMBOLIC_NAME = PropertyUtil.getSchemaProperty("attribute_UserSymbolicName");
    public static final String ATTRIBUTE_VALUE_REAL = PropertyUtil.getSchemaProperty("attribute_ValueReal");
    public static final String ATTRIBUTE_VALUE_STRING = PropertyUtil.getSchemaProperty("attribute_ValueString");
    public static final String ATTRIBUTE_VAULT_ACCESS = PropertyUtil.getSchemaProperty("attribute_VaultAccess");
    public static final String ATTRIBUTE_VERSION = PropertyUtil.getSchemaProperty("attribute_Version");
    public static final String ATTRIBUTE_VERSION_DATE = PropertyUtil.getSchemaProperty("attribute_VersionDate");
    public static final String ATTRIBUTE_ROUTE_TASK_USER = PropertyUtil.getSchemaProperty("attribute_RouteTaskUser");
    public static final String ATTRIBUTE_ROUTE_TASK_USER_COMPANY = PropertyUtil.getSchemaProperty("attribute_RouteTaskUserCompany");

    public static final String ATTRIBUTE_START_EFFECTIVITY_DATE = PropertyUtil.getSchemaProperty("attribute_StartEffectivityDate");
    public static final String ATTRIBUTE_END_EFFECTIVITY_DATE = PropertyUtil.getSchemaProperty("attribute_EndEffectivityDate");
    public static final String ATTRIBUTE_CREATE_ROUTE = PropertyUtil.getSchemaProperty("attribute_CreateRoute");

    public static final String ATTRIBUTE_PROJECT_LEAD = PropertyUtil.getSchemaProperty("attribute_ProjectLead");
    public static final String ATTRIBUTE_REVIEW_TASK = PropertyUtil.getSchemaProperty("attribute_ReviewTask");

    public static final String ATTRIBUTE_CREATE_FOLDER = PropertyUtil.getSchemaProperty("attribute_CreateFolder");

    //Attributes for meetings
    public static final String ATTRIBUTE_MEETING_LOCATION = PropertyUtil.getSchemaProperty("attribute_MeetingLocation");
    public static final String ATTRIBUTE_CONFERENCE_CALL_NUMBER = PropertyUtil.getSchemaProperty("attribute_ConferenceCallNumber");
    /**
     * The key includes "Call" while the field name leaves it out. Look this entry up by the key
     * text.
     */
    public static final String ATTRIBUTE_CONFERENCE_ACCESS_CODE = PropertyUtil.getSchemaProperty("attribute_ConferenceCallAccessCode");
    /**
     * The key has an "OnLine" prefix that the field name omits, and the next entry follows the
     * same pattern.
     */
    public static final String ATTRIBUTE_MEETING_PROVIDER = PropertyUtil.getSchemaProperty("attribute_OnLineMeetingProvider");
    public static final String ATTRIBUTE_MEETING_INSTRUCTIONS = PropertyUtil.getSchemaProperty("attribute_OnLineMeetingInstructions");

    public static final String ATTRIBUTE_MEETING_ATTENDEE = PropertyUtil.getSchemaProperty("attribute_MeetingAttendee");
    /**
     * This resolves the same key as ATTRIBUTE_MEETING_STARTDATETIME above. Both names return the
     * same value only while their keys match.
     */
    public static final String ATTRIBUTE_MEETING_START_DATETIME = PropertyUtil.getSchemaProperty("attribute_MeetingStartDateTime");
    public static final String ATTRIBUTE_MEETING_DURATION = PropertyUtil.getSchemaProperty("attribute_MeetingDuration");
    public static final String ATTRIBUTE_MEETING_KEY = PropertyUtil.getSchemaProperty("attribute_MeetingKey");

    public static final String ATTRIBUTE_MEETING_OWNER = PropertyUtil.getSchemaProperty("attribute_MeetingOwner");
    public static final String ATTRIBUTE_HOST_MEETINGS = PropertyUtil.getSchemaProperty("attribute_HostMeetings");
    /**
     * Each key here keeps the word order of its field name even where the field joins words with
     * no underscore, as with DUEDATE. The field spelling is not a reliable guide to the key.
     */
    public static final String ATTRIBUTE_ASSIGNEE_SET_DUEDATE = PropertyUtil.getSchemaProperty("attribute_AssigneeSetDueDate");
    public static final String ATTRIBUTE_DUEDATE_OFFSET = PropertyUtil.getSchemaProperty("attribute_DueDateOffset");
    public static final String ATTRIBUTE_DATE_OFFSET_FROM = PropertyUtil.getSchemaProperty("attribute_DateOffsetFrom");
    public static final String ATTRIBUTE_TEMPLATE_TASK = PropertyUtil.getSchemaProperty("attribute_TemplateTask");
    /**
     * The field name runs the key's words together. Look it up by the key text.
     */
    public static final String ATTRIBUTE_TASKEDIT_SETTING = PropertyUtil.getSchemaProperty("attribute_TaskEditSetting");
    public static final String ATTRIBUTE_FOLDER_ACCESS = PropertyUtil.getSchemaProperty("attribute_FolderAccess");
    /**
     * The field name runs SubRoute together while the key capitalises both parts. Search by the
     * key text.
     */
    public static final String ATTRIBUTE_SUBROUTE_VISIBILITY = PropertyUtil.getSchemaProperty("attribute_SubRouteVisibility");

    public static final String ATTRIBUTE_EVENT_TYPE = PropertyUtil.getSchemaProperty("attribute_EventType");

    public static final String ATTRIBUTE_RESTRICT_MEMBERS = PropertyUtil.getSchemaProperty("attribute_RestrictMembers");

}
