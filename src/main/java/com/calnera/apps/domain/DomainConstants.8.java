package com.calnera.apps.domain;

import com.calnera.apps.domain.util.PropertyUtil;

/**
 * These names are resolved through PropertyUtil once, when the interface is initialized. Fields
 * initialize in textual order, and the select strings below concatenate the resolved names. Each
 * derived constant must therefore stay below the fields it uses, or the compiler rejects the
 * forward reference. A class implementing this interface can use every name unqualified.
 */
public interface DomainConstants
{
	public static final String RELATIONSHIP_PUBLISH_SUBSCRIBE = PropertyUtil.getSchemaProperty("relationship_PublishSubscribe");
	public static final String RELATIONSHIP_PUSHED_SUBSCRIPTION	= PropertyUtil.getSchemaProperty("relationship_PushedSubscription");  
	public static final String RELATIONSHIP_SUBSCRIBED_PERSON = PropertyUtil.getSchemaProperty("relationship_SubscribedPerson");
	public static final String RELATIONSHIP_SECURITYCONTEXT_ORGANIZATION = PropertyUtil.getSchemaProperty("relationship_SecurityContextOrganization");
	public static final String RELATIONSHIP_SECURITYCONTEXT_PROJECT = PropertyUtil.getSchemaProperty("relationship_SecurityContextProject");

	public static final String ATTRIBUTE_PERCENT_COMPLETE = PropertyUtil.getSchemaProperty("attribute_PercentComplete");  
	public static final String ATTRIBUTE_ROUTE_INSTRUCTIONS = PropertyUtil.getSchemaProperty("attribute_RouteInstructions");  
 	public static final String ATTRIBUTE_TASK_ESTIMATED_DURATION = PropertyUtil.getSchemaProperty("attribute_TaskEstimatedDuration");  
	public static final String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty("attribute_Title") ;
	public static final String ATTRIBUTE_EVENT_TYPE = PropertyUtil.getSchemaProperty("attribute_EventType"); 
	public static final String ATTRIBUTE_ISRECURSIVE = PropertyUtil.getSchemaProperty("attribute_IsRecursive");   

	public static final String RELATIONSHIP_LOCATION_EQUIVALENT = PropertyUtil.getSchemaProperty("relationship_LocationEquivalent");
	public static final String RELATIONSHIP_CONTEXT_ASSEMBLY = PropertyUtil.getSchemaProperty("relationship_ContextAssembly");
	public static final String RELATIONSHIP_APPLICATION_PART = PropertyUtil.getSchemaProperty("relationship_ApplicationPart");

	/**
	 * "to[R].from.X" reads X from the objects that point to this one through relationship R.
	 * "from[R].to.X" (from line 28 on) follows R outward instead. With R as the location
	 * equivalent relationship, the type select is "to[" + R + "].from.type".
	 */
	public static final String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_FROM_TYPE = "to["+ RELATIONSHIP_LOCATION_EQUIVALENT +"].from.type";
	public static final String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_FROM_NAME = "to["+ RELATIONSHIP_LOCATION_EQUIVALENT +"].from.name";
	public static final String SELECT_RELATIONSHIP_LOCATION_EQUIVALENT_FROM_REVISION = "to["+ RELATIONSHIP_LOCATION_EQUIVALENT +"].from.revision";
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
   	 * The select form is "attribute[" + name + "]". The name inside the brackets is the resolved
   	 * schema name, not the symbolic key passed to PropertyUtil.
   	 */
   	public static final String SELECT_ATTRIBUTE_ISRECURSIVE = "attribute["+ ATTRIBUTE_ISRECURSIVE +"]";  
  	public static final String SELECT_ATTRIBUTE_EVENT_TYPE = "attribute["+ ATTRIBUTE_EVENT_TYPE +"]";
 	public static final String SELECT_SUBSCRIBED_PERSON_NAME = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON +"].to.name";
	public static final String SELECT_PUSHED_SUBSCRIPTION_NAME = "from["+ RELATIONSHIP_PUSHED_SUBSCRIPTION +"].to.name";

	/**
	 * This selects the id of the relationship, not of the connected object. Compare it with
	 * SELECT_SUBSCRIBED_PERSON_NAME, which goes on through ".to".
	 */
	public static final String SELECT_SUBSCRIBED_PERSON_REL_ID = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON +"].id";
	public static final String SELECT_PUSHED_SUBSCRIPTION_REL_ID = "from["+ RELATIONSHIP_PUSHED_SUBSCRIPTION +"].id";

	public static final String SELECT_PUBLISH_SUBSCRIBE_ID = "from["+ RELATIONSHIP_PUBLISH_SUBSCRIBE  +"].to.id" ;

	/**
	 * The prefix plus an attribute select yields "from[R].attribute[A]". This reads attribute A on
	 * the subscribed-person relationship itself, not on the object at its far end.
	 */
	public static final String SELECT_SUBSCRIBED_PERSON_ATTRIBUTE_ISRECURSIVE = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON  +"]." + SELECT_ATTRIBUTE_ISRECURSIVE;

	public static final String SELECT_RELATIONSHIP_SECURITY_CONTEXT_ORGANIZATION_TO_NAME = "from["+ RELATIONSHIP_SECURITYCONTEXT_ORGANIZATION +"].to.name";
	public static final String SELECT_RELATIONSHIP_SECURITY_CONTEXT_PROJECT_TO_NAME = "from["+ RELATIONSHIP_SECURITYCONTEXT_PROJECT +"].to.name"; 

	public static final String INTERFACE_CLASSIFICATION_TAXONOMIES = PropertyUtil.getSchemaProperty("interface_ClassificationTaxonomies");
	public static final String INTERFACE_CLASSIFICATION_ATTRIBUTE_GROUPS = PropertyUtil.getSchemaProperty("interface_ClassificationAttributeGroups");
	public static final String INTERFACE_CLASSIFICATION_SEARCH_FILTER = PropertyUtil.getSchemaProperty("interface_ClassificationSearchFilter");
	public static final String INTERFACE_CLASSIFICATION_ORPHANS = PropertyUtil.getSchemaProperty("interface_ClassificationOrphans");

	public static final String ATTRIBUTE_NOTIFICATION_TYPE = PropertyUtil.getSchemaProperty("attribute_NotificationType");  
	public static final String SELECT_ATTRIBUTE_NOTIFICATION_TYPE = "attribute["+ ATTRIBUTE_NOTIFICATION_TYPE +"]";
	/**
	 * This is the same form as the recursive-flag select: it reads the notification type stored on
	 * the subscribed-person relationship.
	 */
	public static final String SELECT_SUBSCRIBED_PERSON_ATTRIBUTE_NOTIFICATION_TYPE = "from["+ RELATIONSHIP_SUBSCRIBED_PERSON  +"]." + SELECT_ATTRIBUTE_NOTIFICATION_TYPE;

	public static final String TYPE_CONTROLLED_FOLDER = PropertyUtil.getSchemaProperty("type_ControlledFolder");
	public static final String POLICY_CONTROLLED_FOLDER = PropertyUtil.getSchemaProperty("policy_ControlledFolder");
	/**
	 * State names are looked up inside POLICY_CONTROLLED_FOLDER, so that policy constant must be
	 * declared above these lines.
	 */
	public static final String STATE_CONTROLLED_FOLDER_CREATE = PropertyUtil.getSchemaProperty("policy",POLICY_CONTROLLED_FOLDER,"state_Create");
	public static final String STATE_CONTROLLED_FOLDER_RELEASE = PropertyUtil.getSchemaProperty("policy",POLICY_CONTROLLED_FOLDER,"state_Release");
	public static final String STATE_CONTROLLED_FOLDER_SUPERCEDED = PropertyUtil.getSchemaProperty("policy",POLICY_CONTROLLED_FOLDER,"state_Superceded");

	public static final String TYPE_CHANGE_PROJECT = PropertyUtil.getSchemaProperty("type_ChangeProject");
	public static final String TYPE_CHANGE_TASK = PropertyUtil.getSchemaProperty("type_ChangeTask");

	public static final String RELATIONSHIP_LEAD_RESPONSIBILITY = PropertyUtil.getSchemaProperty("relationship_LeadResponsibility");
	/**
	 * The constant name is singular, but the symbolic key is "relationship_ResourceManagers".
	 */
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
        /**
         * These are plain select keywords, used as they stand without schema lookup.
         */
        public static final String SELECT_ORGANIZATION = "organization";
        public static final String SELECT_PROJECT = "project";
        /**
         * These depend on POLICY_RESOURCE_REQUEST, which is declared above. Keep them below it.
         */
        public static final String STATE_RESOURCE_REQUEST_CREATE = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Create");
        public static final String STATE_RESOURCE_REQUEST_REQUESTED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Requested");
        public static final String STATE_RESOURCE_REQUEST_PROPOSED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Proposed");
        public static final String STATE_RESOURCE_REQUEST_COMMITTED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Committed");
        public static final String STATE_RESOURCE_REQUEST_REJECTED = PropertyUtil.getSchemaProperty("policy",POLICY_RESOURCE_REQUEST,"state_Rejected");

        /**
         * These are literal range values of ATTRIBUTE_RESOURCE_STATE and are not resolved through
         * PropertyUtil. They have to match the stored attribute text exactly, including case. They
         * are separate from the STATE_RESOURCE_REQUEST_* policy states, which are resolved.
         */
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_REQUESTED ="Requested";
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_PROPOSED ="Proposed";
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_COMMITTED ="Committed";
        public static final String ATTRIBUTE_RESOURCE_STATE_RANGE_REJECTED ="Rejected";

        public static final String RELATIONSHIP_SUBSKILL =PropertyUtil.getSchemaProperty("relationship_SubSkill");

	public static final String ATTRIBUTE_START_DATE = PropertyUtil.getSchemaProperty("attribute_StartDate");
	public static final String ATTRIBUTE_END_DATE = PropertyUtil.getSchemaProperty("attribute_EndDate");

	/**
	 * The constant name mentions the project, but the key looked up is "attribute_ScheduleFrom".
	 */
	public static final String ATTRIBUTE_PROJECT_SCHEDULE_FROM = PropertyUtil.getSchemaProperty("attribute_ScheduleFrom");  

	public static final String ATTRIBUTE_DEFAULT_CONSTRAINT_TYPE = PropertyUtil.getSchemaProperty("attribute_DefaultConstraintType");
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE = PropertyUtil.getSchemaProperty("attribute_TaskConstraintType");
	public static final String ATTRIBUTE_TASK_CONSTRAINT_DATE = PropertyUtil.getSchemaProperty("attribute_TaskConstraintDate");
	/**
	 * The literal range values of the task constraint type attribute must match the stored text
	 * exactly, spaces included, e.g. "Start No Earlier Than".
	 */
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_ASAP = "As Soon As Possible";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_ALAP = "As Late As Possible";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_FNET = "Finish No Earlier Than";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_FNLT = "Finish No Later Than";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_MFON = "Must Finish On";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_MSON = "Must Start On";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_SNET = "Start No Earlier Than";
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_SNLT = "Start No Later Than";
	/**
	 * The empty entry lets a blank attribute value be compared the same way as the named ranges.
	 */
	public static final String ATTRIBUTE_TASK_CONSTRAINT_TYPE_RANGE_EMPTY = "";
	public static final String SELECT_DEFAULT_CONSTRAINT_TYPE = "attribute["+ATTRIBUTE_DEFAULT_CONSTRAINT_TYPE+"]";

	public static final String ATTRIBUTE_ESTIMATED_DURATION_KEYWORD_VALUES = PropertyUtil.getSchemaProperty("attribute_EstimatedDurationKeywordValues");
	public static final String ATTRIBUTE_ESTIMATED_DURATION_KEYWORD = PropertyUtil.getSchemaProperty("attribute_EstimatedDurationKeyword");

	public static final String ATTRIBUTE_WEEK_ENDING_DATE = PropertyUtil.getSchemaProperty("attribute_WeekEndingDate");
	/**
	 * The name says end date, but this select reads the value of ATTRIBUTE_WEEK_ENDING_DATE, not
	 * ATTRIBUTE_END_DATE, and it ends in ".value", unlike the other attribute selects here. Check
	 * which attribute a caller needs before reusing it.
	 */
	public static final String SELECT_ATTRIBUTE_END_DATE = "attribute["+ATTRIBUTE_WEEK_ENDING_DATE+"].value";
	public static final String ATTRIBUTE_APPROVER_COMMENTS = PropertyUtil.getSchemaProperty("attribute_ApproverComments");
	public static final String ATTRIBUTE_APPROVED_EFFORT = PropertyUtil.getSchemaProperty("attribute_ApprovedEffort");
	public static final String ATTRIBUTE_USER_COMMENTS = PropertyUtil.getSchemaProperty("attribute_UserComments");

	public static final String TYPE_WEEKLY_TIMESHEET = PropertyUtil.getSchemaProperty("type_WeeklyTimesheet");
	public static final String RELATIONSHIP_APPROVER_CONTEXT = PropertyUtil.getSchemaProperty("relationship_ApproverContext");
	public static final String RELATIONSHIP_WEEKLY_TIMESHEET = PropertyUtil.getSchemaProperty("relationship_WeeklyTimesheet");
	public static final String POLICY_WEEKLY_TIMESHEET = PropertyUtil.getSchemaProperty("policy_WeeklyTimesheet");

	public static final String RELATIONSHIP_HAS_EFFORTS = PropertyUtil.getSchemaProperty("relationship_hasEfforts");
	/**
	 * The constant name is plural, but it resolves the key "relationship_Effort".
	 */
	public static final String RELATIONSHIP_EFFORTS = PropertyUtil.getSchemaProperty("relationship_Effort");

	public static final String TYPE_EFFORT = PropertyUtil.getSchemaProperty("type_Effort");
	public static final String POLICY_EFFORT = PropertyUtil.getSchemaProperty("policy_Effort");

	public static final String POLICY_ISSUES = PropertyUtil.getSchemaProperty("policy_Issue");
	/**
	 * Unlike the other policy states, these use the four-argument overload with null as the first
	 * argument.
	 */
	public static final String STATE_ISSUE_CLOSE = PropertyUtil.getSchemaProperty(null, "policy", POLICY_ISSUES, "state_Closed");
	public static final String STATE_ISSUE_ACTIVE = PropertyUtil.getSchemaProperty(null, "policy", POLICY_ISSUES, "state_Active");
	public static final String STATE_ISSUE_ASSIGN = PropertyUtil.getSchemaProperty(null, "policy", POLICY_ISSUES, "state_Assign");

	public static final String SELECT_ROUTEINSTRUCTIONS = "attribute[" + ATTRIBUTE_ROUTE_INSTRUCTIONS + "]";
	public static final String SELECT_TASKESTIMATEDDURATION = "attribute[" + ATTRIBUTE_TASK_ESTIMATED_DURATION + "]";
	public static final String SELECT_PERCENTCOMPLETE = "attribute[" + ATTRIBUTE_PERCENT_COMPLETE + "]" ;

	public static final String ATTRIBUTE_DERIVATION_LEVEL =  PropertyUtil.getSchemaProperty("attribute_DerivationLevel") ;
	public static final String ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX =  PropertyUtil.getSchemaProperty("attribute_ChildNodeAvailableIndex") ;
	public static final String ATTRIBUTE_NODE_INDEX =  PropertyUtil.getSchemaProperty("attribute_NodeIndex") ;
	public static final String ATTRIBUTE_ISSUEOWNEDBY = PropertyUtil.getSchemaProperty("attribute_IssueOwnedBy");

	/**
	 * These "kindof" tests use type names declared on DomainObject, not in this interface.
	 */
	public static final String SELECT_KINDOF_PROJECT_SPACE = "type.kindof[" + DomainObject.TYPE_PROJECT_SPACE + "]";
	public static final String SELECT_KINDOF_PROJECT_CONCEPT = "type.kindof[" + DomainObject.TYPE_PROJECT_CONCEPT + "]";
	public static final String SELECT_KINDOF_WORKSPACE_VAULT = "type.kindof[" + DomainObject.TYPE_WORKSPACE_VAULT + "]";
	public static final String SELECT_ATTRIBUTE_TITLE = "attribute["+ATTRIBUTE_TITLE+"]";
	public static final String ATTRIBUTE_VNAME = PropertyUtil.getSchemaProperty("attribute_V_Name") ;
	public static final String SELECT_ATTRIBUTE_VNAME = "attribute["+ATTRIBUTE_VNAME+"]";

	/**
	 * toString is lower case ("ascending", "descending"), while name() stays "ASCENDING" and
	 * "DESCENDING". Pick the one that matches the text being compared.
	 */
	public enum SortDirection
	{
		ASCENDING
		{
			@Override
			public String toString()
			{
				return "ascending"; 
			}
		},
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
	 * toString gives display text, not the constant name. READ_WRITE.toString() is "Read Write",
	 * while valueOf needs "READ_WRITE", so text produced by toString cannot be turned back into a
	 * constant with valueOf. Inserting a constant in the middle shifts the ordinal() of every
	 * constant after it.
	 */
	public enum DOMAIN_ACCESS_MASK 
	{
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

		ADD_REMOVE 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Add Remove"; 
			} 
		}, 

		FULL 
		{ 
			@Override 
			public String toString() 
			{ 
				return "Full"; 
			} 
		},
		/**
		 * VIEWER through OWNER follow FULL in declaration order, so their ordinals come after the
		 * BASIC to FULL group.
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
			@Override
			public String toString()
			{
				return "Owner";
			}
		};

	}
}
