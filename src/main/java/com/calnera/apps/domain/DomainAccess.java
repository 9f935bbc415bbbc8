/*
 * Manages multiple ownership on business objects through MQL commands. It creates security-context
 * objects and their roles, adds and removes ownerships, and builds an access-summary list for
 * display. The shared state is a cached map parsed from the XML content of the "DomainAccess"
 * page. That map is keyed by policy name, with a "Default" fallback, and holds logical access
 * names, physical access lists, bitmask keys and inheritance limits. The logical/physical
 * translation methods all read this map. getAccessSummaryList walks ownership source objects
 * recursively, then sorts the rows and folds them into one row per owner name. Two static
 * initializers fill the business role list and the table that maps access names to bit positions.
 */
package com.calnera.apps.domain;

import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Access;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.IntList;
import matrix.util.StringList;

/**
 *  DomainAccess provides the functions to manage access to the objects and organizations.
 */
public class DomainAccess {
    // String constants
	public static final String KEY_ACCESS_ID              = "id";
	/**
	 * Keys of the row maps built by getAccessSummaryList; callers such as updateOwnershipOnClone
	 * read the rows back through these same keys.
	 */
	public static final String KEY_ACCESS_NAME            = "name";
	public static final String KEY_ACCESS_ORG             = "org";
	public static final String KEY_ACCESS_PROJECT         = "project";
	public static final String KEY_ACCESS_GRANTED         = "access";
	/**
	 * Holds the decimal string of the Long access flag that getLogicalName computes from the
	 * access list.
	 */
	protected static final String KEY_ACCESS_GRANTED_ID    = "accessId";
	/**
	 * Sort key for summary rows: "1000" when the access is All, "0" for none, otherwise the length
	 * of the access string. Rows are sorted on it descending, so the broadest access of a name
	 * comes first.
	 */
	protected static final String KEY_ACCESS_GRANTED_LENGTH    = "accessLen";
	public  static final String KEY_ACCESS_COMMENT        = "comment";
	public  static final String KEY_ACCESS_INHERITED_ID   = "inheritedId";
	public  static final String KEY_ACCESS_INHERITED_NAME = "inheritedName";
	public  static final String KEY_ACCESS_LEVEL          = "level";

    public static final String COMMENT_OWNER_ACCESS = "Owner Access";
    public static final String COMMENT_MULTIPLE_OWNERSHIP = "Multiple Ownership For Object";
    public static final String COMMENT_GRANTING_ACCESS = "Granting Access For Object";
    /**
     * getAccessSummaryList tests the ownership comment for this exact text to pick a second
     * logical-name lookup.
     */
    public static final String COMMENT_MULTIPLE_OWNERSHIP_GRANTED = "Access Granted Through";
    public static final String RPE_MEMBER_ADDED_REMOVED ="RPE_MEMBER_ADDED_REMOVED";

	// Field separator used for fields with multiple values
    protected static final String cFieldSep = "|";

    /**
     * Role names filled by the static block below; 96 is only the starting capacity, and the list
     * grows to hold every added name.
     */
    public static final StringList BusinessRoles = new StringList(96);

    static{
        BusinessRoles.addElement("Accounting Clerk");
        BusinessRoles.addElement("Administration Manager");
        BusinessRoles.addElement("Advanced Quality Engineer");
        BusinessRoles.addElement("Analyst");
        BusinessRoles.addElement("Business Manager");
        BusinessRoles.addElement("Buyer");
        BusinessRoles.addElement("Buyer Administrator");
        BusinessRoles.addElement("Company Representative");
        BusinessRoles.addElement("Compliance Administrator");
        BusinessRoles.addElement("Compliance Engineer");
        BusinessRoles.addElement("Compliance Reviewer");
        BusinessRoles.addElement("Component Author");
        BusinessRoles.addElement("Component Engineer");
        BusinessRoles.addElement("Component Qualification Engineer");
        BusinessRoles.addElement("Component User");
        BusinessRoles.addElement("Customer");
        BusinessRoles.addElement("Customer Representative");
        BusinessRoles.addElement("Defect Engineer");
        BusinessRoles.addElement("Defect Manager");
        BusinessRoles.addElement("Designer");
        BusinessRoles.addElement("Design Engineer");
        BusinessRoles.addElement("Design Manager");
        BusinessRoles.addElement("Design Reviewer");
        BusinessRoles.addElement("ECR Chairman");
        BusinessRoles.addElement("ECR Coordinator");
        BusinessRoles.addElement("ECR Evaluator");
        BusinessRoles.addElement("Exchange User");
        BusinessRoles.addElement("Field Technician");
        BusinessRoles.addElement("Financial Reviewer");
        BusinessRoles.addElement("Basic User");
        BusinessRoles.addElement("Global Template Administrator");
        BusinessRoles.addElement("Issue Manager");
        BusinessRoles.addElement("Librarian");
        BusinessRoles.addElement("Library User");
        BusinessRoles.addElement("Limited Author");
        BusinessRoles.addElement("Local Administrator");
        BusinessRoles.addElement("MCO Coordinator");
        BusinessRoles.addElement("Manufacturing Engineer");
        BusinessRoles.addElement("Manufacturing Planner");
        BusinessRoles.addElement("Marketing Manager");
        BusinessRoles.addElement("Order Entry Clerk");
        BusinessRoles.addElement("Organization Manager");
        BusinessRoles.addElement("Part Family Coordinator");
        BusinessRoles.addElement("Plant Representative");
        BusinessRoles.addElement("Private Discussion");
        BusinessRoles.addElement("Process Administrator");
        BusinessRoles.addElement("Product Manager");
        BusinessRoles.addElement("Product Obsolescence Manager");
        BusinessRoles.addElement("Product Planner");
        BusinessRoles.addElement("Production Manager");
        BusinessRoles.addElement("Production Support Clerk");
        BusinessRoles.addElement("Program Lead");
        BusinessRoles.addElement("Project Lead");
        BusinessRoles.addElement("Project User");
        BusinessRoles.addElement("Quality Administrator");
        BusinessRoles.addElement("Quality Manager");
        BusinessRoles.addElement("RGNDesigner");
        BusinessRoles.addElement("Record Retention Manager");
        BusinessRoles.addElement("Release Manager");
        BusinessRoles.addElement("Request Reviewer");
        BusinessRoles.addElement("Requirement Manager");
        BusinessRoles.addElement("Resource Manager");
        BusinessRoles.addElement("Reviewer");
        BusinessRoles.addElement("Sales Engineer");
        BusinessRoles.addElement("Senior Compliance Engineer");
        BusinessRoles.addElement("Senior Design Engineer");
        BusinessRoles.addElement("Senior Manufacturing Engineer");
        BusinessRoles.addElement("Service Administrator");
        BusinessRoles.addElement("Shipping Clerk");
        BusinessRoles.addElement("Software Engineer");
        BusinessRoles.addElement("Software Engineer Manager");
        BusinessRoles.addElement("Software Engineering");
        BusinessRoles.addElement("Software Project Manager");
        BusinessRoles.addElement("Software Quality Engineering");
        BusinessRoles.addElement("Specification Manager");
        BusinessRoles.addElement("Specification Office Manager");
        BusinessRoles.addElement("Specification Restricted User");
        BusinessRoles.addElement("Specification User");
        BusinessRoles.addElement("Supplier");
        BusinessRoles.addElement("Supplier Development Manager");
        BusinessRoles.addElement("Supplier Engineer");
        BusinessRoles.addElement("Supplier Modify");
        BusinessRoles.addElement("Supplier Quality Engineer");
        BusinessRoles.addElement("Supplier Representative");
        BusinessRoles.addElement("System Engineer");
        BusinessRoles.addElement("Team Design Engineer");
        BusinessRoles.addElement("Template Administrator");
        BusinessRoles.addElement("Template Header Administrator");
        BusinessRoles.addElement("MXCCAdministrator");
        BusinessRoles.addElement("Document Center Administrator");
        BusinessRoles.addElement("Subject Matter Expert");
        BusinessRoles.addElement("Document Collaborator");
        BusinessRoles.addElement("Change Coordinator");
        BusinessRoles.addElement("Change Administrator");
        BusinessRoles.addElement("Complaint Investigator");
        BusinessRoles.addElement("Complaint User");
        BusinessRoles.addElement("Complaint Administrator");
        BusinessRoles.addElement("Quality Control Manager");
        BusinessRoles.addElement("Regulatory User");
        BusinessRoles.addElement("Regulatory Requestor");
        BusinessRoles.addElement("Regulatory Request Responder");
        BusinessRoles.addElement("Regulatory Request Administrator");
        BusinessRoles.addElement("Regulatory Lead");
        BusinessRoles.addElement("Regulatory Administrator");
        BusinessRoles.addElement("Audit Admin");
        BusinessRoles.addElement("Audit Approver");
        BusinessRoles.addElement("Audit Approvers");
        BusinessRoles.addElement("Audit General Approvers");
        BusinessRoles.addElement("Audit Lead");
        BusinessRoles.addElement("Audit Schedule Approvers");
        BusinessRoles.addElement("Audit Schedule Reviewers");
        BusinessRoles.addElement("Audit Template Manager");
        BusinessRoles.addElement("Audit User");
        BusinessRoles.addElement("NCR User");
        BusinessRoles.addElement("Material Sourcing Manager");
        BusinessRoles.addElement("Product Testing Manager");
        BusinessRoles.addElement("Sourcing Agent");
        BusinessRoles.addElement("Material Sourcing Agent");
        BusinessRoles.addElement("Material Testing Agent");
        BusinessRoles.addElement("Production Testing Agent");
        BusinessRoles.addElement("Material Testing Manager");
        BusinessRoles.addElement("Assortment Allocation Manager");
        BusinessRoles.addElement("Production Agent");
        BusinessRoles.addElement("Sourcing Allocation Manager");
        BusinessRoles.addElement("Senior Production Agent");
        BusinessRoles.addElement("Senior Production Manager");
        BusinessRoles.addElement("Senior Assortment Allocation Manager");
        BusinessRoles.addElement("Vendor Allocation Manager");
        BusinessRoles.addElement("Senior Vendor Allocation Manager");
        BusinessRoles.addElement("Sourcing Strategy Manager");
        BusinessRoles.addElement("Sourcing Administrator");
        BusinessRoles.addElement("Senior Material Sourcing Manager");
        BusinessRoles.addElement("Vendor Audit Agent");
        BusinessRoles.addElement("Vendor Audit Manager");
        BusinessRoles.addElement("TnA Administrator"); 
        BusinessRoles.addElement("Sourcing Manager");
        BusinessRoles.addElement("Product Data Administrator");
        BusinessRoles.addElement("Product Data Originator");
        BusinessRoles.addElement("Product Data User");
        BusinessRoles.addElement("Restricted Product Data Originator");
        BusinessRoles.addElement("Restricted Product Data User");
        BusinessRoles.addElement("Restricted Materials Manager");  
        BusinessRoles.addElement("IPM Maintenance User");
        BusinessRoles.addElement("IPM Material Administrator"); 
        BusinessRoles.addElement("Template Approver"); 
        BusinessRoles.addElement("Product and Specification Administrator");
        BusinessRoles.addElement("Part and Specification Admin");
        BusinessRoles.addElement("Material Engineer"); 
        BusinessRoles.addElement("Regulatory");
        BusinessRoles.addElement("Artwork Project Manager");
        BusinessRoles.addElement("Master Copy Author");
        BusinessRoles.addElement("Master Copy Approver");
        BusinessRoles.addElement("Local Copy Author");
        BusinessRoles.addElement("Local Copy Approver");
        BusinessRoles.addElement("Graphic Designer");
        BusinessRoles.addElement("Artwork Approver");
        BusinessRoles.addElement("Artwork User");
        BusinessRoles.addElement("VBM Brand Manager");
        BusinessRoles.addElement("Approver");

        BusinessRoles.addElement("Cost Program Manager");
        BusinessRoles.addElement("Cost Finance Manager");
        BusinessRoles.addElement("Cost Schedule Manager");
        BusinessRoles.addElement("Cost Manager");
        BusinessRoles.addElement("Cost Account Manager");
        BusinessRoles.addElement("Cost Analyst");
        
        BusinessRoles.addElement("Contracts Manager");
        BusinessRoles.addElement("Contracts Template Administrator");
        BusinessRoles.addElement("Data Manager");
        BusinessRoles.addElement("Subcontract Administrator");
        BusinessRoles.addElement("Subcontractor");
        BusinessRoles.addElement("Proposal Manager");
        BusinessRoles.addElement("Department Manager");
        BusinessRoles.addElement("Opportunity Manager");
        BusinessRoles.addElement("Program Controls Specialist");
        
        BusinessRoles.addElement("Export Control Report Administrator");  
        BusinessRoles.addElement("Question Tree Administrator"); 
        BusinessRoles.addElement("Export Control");
        BusinessRoles.addElement("Enginuity User"); 
        BusinessRoles.addElement("Formulator"); 
        BusinessRoles.addElement("Material Administrator"); 
        BusinessRoles.addElement("Formula Administrator"); 
        BusinessRoles.addElement("Enginuity Administrator"); 
        BusinessRoles.addElement("Toxicologist"); 
        BusinessRoles.addElement("Formula Viewer"); 
        BusinessRoles.addElement("Formula Support");
        BusinessRoles.addElement("Formula Approver"); 
        BusinessRoles.addElement("Formula Process Engineer"); 
        
        //Start CGR Roles
		BusinessRoles.addElement("CGR Designer");BusinessRoles.addElement("Technical Designer");BusinessRoles.addElement("CGR Product Developer");BusinessRoles.addElement("Wash Developer");BusinessRoles.addElement("Color Specialist");BusinessRoles.addElement("Fabric Developer");BusinessRoles.addElement("Trim Developer");BusinessRoles.addElement("Leathers Developer");BusinessRoles.addElement("Watches Developer");BusinessRoles.addElement("Jewelry Developer");BusinessRoles.addElement("Eyewear Developer");BusinessRoles.addElement("Hard Goods Developer");
		BusinessRoles.addElement("CGR Librarian");
		BusinessRoles.addElement("CGR Size Manager");
		BusinessRoles.addElement("Merchandiser");
		BusinessRoles.addElement("CGR Admin");
		//End CGR
		
		BusinessRoles.addElement("Adobe Illustrator Integration User");
		BusinessRoles.addElement("Adobe Photoshop Integration User");
		
		BusinessRoles.addElement("NPD Administrator");
		        
        
    }


	/**
	 * Set only on rows that come from ownership source objects, together with the inherited id and
	 * name.
	 */
	public static final String KEY_ACCESS_INHERITED_ACCESS = "inheritedAccess";

	/**
	 * An organization or project equal to this value is treated like null or empty and replaced by
	 * "-" in every ownership command.
	 */
	public static final String MULTIPLWOWNERSHIP_ADMINISTRATION = "ADMINISTRATION";

	/**
	 * Cache key of the parsed DomainAccess page map shared by all logical/physical lookups.
	 */
	private static final String KEY_CACHE_POLICY_LOGICAL_MAPPINGS = "policy_logical_mappings";
	
	// Default security context of the VPLM administrator; the company name is filled in by init.
	public static String VPLMADMIN_COMPANYNAME_DEFAULT_SC = "ctx::VPLMAdmin.Company Name.Default";
	/**
	 * Select expression and flag names exposed for callers; SELECT_ACCESS_CHANGEOWNER asks whether
	 * the current user has changeowner access.
	 */
	public static String SELECT_PROJECT = "project";
	public static String IS_PRG_FOLDER_CREATION = "IS_PRG_FOLDER_CREATION";
	public static String IS_TEAM_OBJECT_CREATION = "IS_TEAM_OBJECT_CREATION";
	public static String SELECT_ACCESS_CHANGEOWNER = "current.access[changeowner]";
	/**
	 * This method is used to get the Default Global Project.
	 *
	 * @param context
	 * @return project.
	 */
	public static String getDefaultProject(Context context) {
		// The schema property name is resolved through PropertyUtil, so the returned value is the
		// configured name of the global role rather than the symbolic key.
		String schemaPerson = PropertyUtil.getSchemaProperty(context, "role_GLOBAL");
		return schemaPerson;
	}

	/**
	 * Becomes true only after the role and application checks both pass; a false return leaves it
	 * false, so the next call runs every check again.
	 */
	private static boolean initated = false;

	/**
	 * This method is used to Initialize the Environment.
	 *
	 * @param context
	 * @return True/False.
	 * @throws Exception
	 */
	public static synchronized boolean init(Context context) throws Exception {
		try{
			if(! initated){
				// VPLMADMIN_COMPANYNAME_DEFAULT_SC is rebuilt from the configured company role on
				// each call until init succeeds. For example, a company role "OrgA" gives
				// "ctx::VPLMAdmin.OrgA.Default".
				String COMPANY_NAME = PropertyUtil.getSchemaProperty(context, "role_CompanyName"); 
				VPLMADMIN_COMPANYNAME_DEFAULT_SC = "ctx::VPLMAdmin." + COMPANY_NAME + ".Default";
				String companyNameDefaultSc = VPLMADMIN_COMPANYNAME_DEFAULT_SC;
				String mqlCommand = "list role $1;";
				String[] strArray1 = new String[] {
					companyNameDefaultSc };
				// "list role" prints the role name when the role exists; an empty result means the
				// security context role is not defined, so init stops and returns false.
				String companyNameRole = MqlUtil.mqlCommand(context, mqlCommand, strArray1);
				if (DomainConstants.EMPTY_STRING.equals(companyNameRole) || companyNameRole == null){
					return false;
				}
				// The assignment check is a substring test on the dumped assignment list, so the
				// role is only assigned when its name does not already appear there.
				String personAssignment = MqlUtil.mqlCommand(context, "print person $1 select  assignment dump;", new String[] {context.getUser() }); 
				if (! personAssignment.contains(companyNameRole)){
					MqlUtil.mqlCommand(context, "mod person $1 assign role $2;", new String[] {context.getUser(), companyNameDefaultSc}); 
				} 
				mqlCommand = "list application $1;";
				strArray1 = new String[] {
					"VPLM"};
				// The VPLM application must exist before the person can be given it; an empty
				// result ends init with false.
				String vplmApplication = MqlUtil.mqlCommand(context, mqlCommand, strArray1);
				if (DomainConstants.EMPTY_STRING.equals(vplmApplication) || vplmApplication == null){
					return false;
				}
				String personApplication = MqlUtil.mqlCommand(context, "print person $1 select  application dump;", new String[] {context.getUser() });
				if (! personApplication.contains(vplmApplication)){
					MqlUtil.mqlCommand(context, "mod person $1 application $2;", new String[] {context.getUser(), "VPLM"});
				}
				initated = true;
			}
			// Reached with true after the first full pass, and on later calls without touching the
			// database.
			return initated;
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
	}


	/**
	 * This method will create a SecurityContext object.
	 *
	 * @param context
	 * @param project
	 * @param role
	 * @param org
	 * @param orgType
	 * @param orgVault
	 * @return SecurityContext ID.
	 * @throws Exception
	 */
	public static String createSecurityContext(Context context, String project, String role, String org, String orgType, String orgVault) throws Exception{
		// contextName and objectId stay empty until the security context is created or found.
		String contextName = "";
		String projectType = "";
		String objectId = "";
		try{

			// Create SecurityContext Object
			DomainObject object = DomainObject.newInstance(context, PropertyUtil.getSchemaProperty(context,"type_SecurityContext"));

			// Create Project Object
			projectType = PropertyUtil.getSchemaProperty(context,"type_PnOProject");
			// Project, role and organization objects are looked up or created first, because the
			// new security context is connected to all three.
			String projectId = createSecurityContextObjects(context, "Project", projectType, project, "-");

			// Create Role Object
			projectType = PropertyUtil.getSchemaProperty(context,"type_BusinessRole");
			// The role argument is a schema property key; from here on it holds the resolved role
			// name, and that name is used in contextName and in the parent role list.
			role = PropertyUtil.getSchemaProperty(context, role);
			String roleId = createSecurityContextObjects(context, "Role", projectType, role, "-");

			// Create Organizations Object
			String organizationId = createSecurityContextObjects(context, "Organization", orgType, org, orgVault);

			//Context name
			contextName = role + "." + org + "." + project;
			String vault     = PropertyUtil.getSchemaProperty(context, "vault_eServiceProduction");
			String type      = PropertyUtil.getSchemaProperty(context, "type_SecurityContext");
			String policy    = PropertyUtil.getSchemaProperty(context, "policy_SecurityContext");
			BusinessObject bo = new BusinessObject(type, contextName, "-", vault);
			// An existing security context object is reused as is: no role is added, no
			// relationship is connected and no hidden flag is set on that path.
			if(bo.exists(context)) {
				object = new DomainObject(bo);
			}
			else {
				object.createObject(context, type, contextName, "-", policy, vault);


				// Add role.
				String mqlCommand = "list role $1;";
				boolean suppressError = true;
				String[] strArray1 = new String[] {"ctx::" + contextName};
				// Errors from the lookup are suppressed, so a missing role gives an empty result
				// instead of an exception.
				String contextRole = MqlUtil.mqlCommand(context, mqlCommand, suppressError, strArray1);
				if (DomainConstants.EMPTY_STRING.equals(contextRole) || contextRole == null) {
					// The context role is created with the organization, project and role as its
					// three parents.
					MqlUtil.mqlCommand(context, "add role $1 parent $2,$3,$4", true, new String[] {"ctx::" + contextName, org, project, role});
				}

				// The id of the new object is needed as the from side of the three connections
				// below.
				objectId = object.getObjectId(context);
				// Access the RelationshipTypes
				String securityContextOrgrelationshipType  = PropertyUtil.getSchemaProperty(context,"relationship_SecurityContextOrganization");
				String securityContextProjectrelationshipType    = PropertyUtil.getSchemaProperty(context,"relationship_SecurityContextProject");
				String securityContextRolerelationshipType    = PropertyUtil.getSchemaProperty(context,"relationship_SecurityContextRole");

				// Each connection starts at the security context and goes to the organization, the
				// project or the role object.
				DomainRelationship.connect(context, objectId, securityContextOrgrelationshipType, organizationId, true);
				DomainRelationship.connect(context, objectId, securityContextProjectrelationshipType, projectId, true);
				DomainRelationship.connect(context, objectId, securityContextRolerelationshipType, roleId, true);

				//Hide the context
				String hiddenSelect = "print role $1 select $2 dump";
				// The context role is hidden when any one of its project, role or organization
				// roles is hidden; the checks stop at the first one that reports "true".
				if("true".equalsIgnoreCase(MqlUtil.mqlCommand(context, hiddenSelect, new String[] {project, "hidden"})) ||
						"true".equalsIgnoreCase(MqlUtil.mqlCommand(context, hiddenSelect, new String[] {role, "hidden"})) ||
						"true".equalsIgnoreCase(MqlUtil.mqlCommand(context, hiddenSelect, new String[] {org, "hidden"}))){
					MqlUtil.mqlCommand(context, "mod role $1 $2", new String[] {"ctx::" + contextName, "hidden"});			  
				}

			}

			// Returns the id of the existing or newly created object.
			return object.getObjectId(context);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * This will check whether the object is already existing in DB, else creates the same.
	 *
	 * @param context
	 * @param type
	 * @param objectType
	 * @param objectName
	 * @param vault
	 * @return
	 * @throws Exception
	 */
	private static String createSecurityContextObjects(Context context, String type, String objectType, String objectName, String vault) throws Exception {
		// The type argument ("Project", "Organization" or "Role") selects the branch. objectType
		// is used only by the Organization branch; the other branches read their type from schema
		// properties.
		try{
			DomainObject object = DomainObject.newInstance(context);
			String id = "";

			// Every newly created object is placed in the production vault, while the vault
			// argument goes with the name into findObjects and createObject.
			String vaultClosedProduction = PropertyUtil.getSchemaProperty(context, "vault_eServiceProduction");

			boolean suppressError= true;
			String selectable = "id";

			StringList objectSelects = new StringList(1);
			objectSelects.addElement(selectable);
			if("Project".equals(type)) {
				// create project business object
				String projectType = PropertyUtil.getSchemaProperty(context,"type_PnOProject");
				String projectPolicy = PropertyUtil.getSchemaProperty(context, "policy_PnOProject");
				// The search returns at most 2 objects, and only the first is used, so a duplicate
				// name reuses whichever object comes first.
				MapList projectObjList = DomainObject.findObjects(context,projectType,objectName,vault,null,null,null,null,false,objectSelects,(short)2);
				if (projectObjList.size() > 0)
				{
					Map projectObj = (Map)projectObjList.get(0);
					object = new DomainObject((String) projectObj.get(selectable));
				}
				else {
					// A project business object is only created when none is found, and its MQL
					// role is added afterwards if it does not exist yet.
					object.createObject(context, projectType, objectName, vault, projectPolicy, vaultClosedProduction);

					// add role.
					String mqlCommand = "list role $1";
					suppressError = true;
					String[] strArray1 = new String[] {objectName };
					String projectRole = MqlUtil.mqlCommand(context, mqlCommand, suppressError, strArray1);
					if (DomainConstants.EMPTY_STRING.equals(projectRole) || projectRole == null){
						// The project role is created as a project role with public maturity.
						MqlUtil.mqlCommand(context, "add role $1 asaproject maturity public", suppressError, new String []{objectName} );
					}
				}
			}
			else if("Organization".equals(type)) {
				// create Organization business object
				object = DomainObject.newInstance(context, objectType);
				// Organizations use the type passed by the caller, so any organization kind can be
				// found or created here.
				MapList orgnObjList =  DomainObject.findObjects(context,objectType,objectName,vault,null,null,null,null,false,objectSelects,(short)2);
				if (orgnObjList.size() > 0)
				{
					Map orgnObj = (Map)orgnObjList.get(0);
					object = new DomainObject((String) orgnObj.get(selectable));
				}
				else {
					// Organizations are created with a null policy.
					object.createObject(context, objectType, objectName, vault, null, vaultClosedProduction);

					// add role.
					String mqlCommand = "list role $1";
					suppressError = true;
					String[] strArray1 = new String[] {objectName };
					String nOrgRole = MqlUtil.mqlCommand(context, mqlCommand, suppressError, strArray1);
					if (DomainConstants.EMPTY_STRING.equals(nOrgRole) || nOrgRole == null){
						// The organization role is created as an organization role.
						MqlUtil.mqlCommand(context, "add role $1 asanorg", true, new String []{objectName} );
					}
				}
			}
			else if("Role".equals(type)) {
				// create role business object
				String objectRole = PropertyUtil.getSchemaProperty(context, "type_BusinessRole");
				String rolePolicy = PropertyUtil.getSchemaProperty(context, "policy_BusinessRole");
				MapList roleObjList =  DomainObject.findObjects(context,objectRole,objectName,vault,null,null,null,null,false,objectSelects,(short)2);
				if (roleObjList.size() > 0)
				{
					Map roleObj = (Map)roleObjList.get(0);
					object = new DomainObject((String) roleObj.get(selectable));
				}
				else {
					// Business role objects use the BusinessRole type and policy.
					object.createObject(context, objectRole, objectName, vault, rolePolicy, vaultClosedProduction);

					//add role
					String mqlCommand = "list role $1";
					suppressError = true;
					String[] strArray1 = new String[] {objectName };
					String role = MqlUtil.mqlCommand(context, mqlCommand, suppressError, strArray1);
					if (DomainConstants.EMPTY_STRING.equals(role) || role == null){
						// A plain role is added for business roles.
						MqlUtil.mqlCommand(context, "add role $1", true, new String []{objectName} );
					}
				}
			}

			// Returns the id of the found or created object.
			id = object.getObjectId(context);
			return id;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Checks whether an operational organization is needed, which is not the case when the person's
	 * organization is the requested organization or one of its divisions, subsidiaries or departments.
	 *
	 * @param context
	 * @param personOrganizationId
	 * @param programOrganizationId
	 * @return whether an operational organization is needed.
	 * @throws Exception
	 */
	public static boolean needOperationalOrg(Context context, String personOrganizationId, String programOrganizationId) throws Exception{
		// Defaults to true; it becomes false only when the person's organization is the program
		// organization or one of the organizations reached from it.
		boolean needOperationalOrg = true;
		try{
			String organizationType = PropertyUtil.getSchemaProperty(context,"type_Organization");
			String relationship_Employee = PropertyUtil.getSchemaProperty(context,"relationship_Employee");
			String strTypeSelect = "to["+relationship_Employee+"].from.id";
			// The passed id is read as the object at the to end of the Employee relationship; its
			// from-side organization id then replaces the parameter.
			DomainObject personDom = DomainObject.newInstance(context,personOrganizationId);
			StringList strlBusSelects = new StringList(4);
			strlBusSelects.addElement(strTypeSelect);
			strlBusSelects.addElement("name");
			Map personData = personDom.getInfo(context, strlBusSelects);
			// This is the organization to which the person is connected to.
			personOrganizationId = (String)personData.get(strTypeSelect);

			// Operational Organization is same as Engineering Organization.
			if(programOrganizationId.equals(personOrganizationId)) return false;
			String relationship_Division  = PropertyUtil.getSchemaProperty(context,"relationship_Division");
			String relationship_Subsidiary  = PropertyUtil.getSchemaProperty(context,"relationship_Subsidiary");
			String relationship_CompanyDepartment  = PropertyUtil.getSchemaProperty(context,"relationship_CompanyDepartment");

			// The relationship pattern is a comma-separated list of the subsidiary, company
			// department and division relationships.
			StringBuffer typePattern1 = new StringBuffer(256);
			typePattern1.append(relationship_Subsidiary).append(",");
			typePattern1.append(relationship_CompanyDepartment).append(",");
			typePattern1.append(relationship_Division);

			DomainObject programDom = DomainObject.newInstance(context,programOrganizationId);
			// Expands from the program organization, outward only, along those relationships to
			// Organization objects, selecting only their ids.
			MapList operationalOrgList  = programDom.getRelatedObjects(context,typePattern1.toString(),organizationType,new StringList("id"),null,false,true,(short)0,null,null,0);

			// Stops at the first related organization whose id equals the person's organization.
			for(Object org: operationalOrgList)

			{   if(((String)((Map) org).get("id")).equals(personOrganizationId))
			{
				needOperationalOrg = false;
				break; 
			}
			}

		}catch(Exception e){
			throw e;
		}
		return needOperationalOrg;
	}
	/**
	 * This method is used to get a map list of owners, access and comments.
	 *
	 * @param context
	 * @param objectId
	 * @return MapList.
	 * @throws Exception
	 */
	public static MapList getAccessSummaryList(Context context, String objectId) throws Exception {
		// Same as calling the three-argument form with getInfo false.
		return getAccessSummaryList(context, objectId, false);
	}
	/**
	 * This method is used to get a map list of owner, access and comments
	 *
	 * @param context
	 * @param objectId
	 * @param getInfo.
	 * @return MapList.
	 * @throws Exception
	 */
	public static MapList getAccessSummaryList(Context context, String objectId, boolean getInfo) throws Exception {
		try {
			System.currentTimeMillis();
			// Loads the policy map into the cache before the recursive walk, which reads it again
			// for each row.
			readXMLPolicyDomainAccessSettings(context);

			// Starts the recursion with an empty policy chain and an empty set of objects on the
			// current path.
			MapList relatedObjects = getAccessSummaryList(context, objectId, new ArrayList(5), false, new ArrayList(5));

			MapList uniqueObjects = new MapList(relatedObjects.size());

			// The sort groups rows by owner name and places the row with the widest access first
			// within each name. All sorts as 1000, so the primary ownership leads its name.
			relatedObjects.addSortKey(KEY_ACCESS_NAME, "ascending", "string");
			relatedObjects.addSortKey(KEY_ACCESS_GRANTED_LENGTH, "descending", "integer");
			relatedObjects.sort();

			String lastName = null;

			int size = relatedObjects.size();
			int j = 0;

			// j counts the rows kept in uniqueObjects, so j-1 is the last kept row that later rows
			// of the same name merge into.
			for (int i=0; i<size; i++) {
				Map m = (Map)relatedObjects.get(i);
				String currentName = (String)m.get(KEY_ACCESS_NAME);
				String currentId = (String) m.get(KEY_ACCESS_ID);
				if (!currentName.equals(lastName)) {
					// Row ids have the form "objectId:org:project:comment". A row whose comment is
					// Primary is skipped unless it belongs to the requested object. Because
					// lastName is not updated on a skip, the next row with the same name is still
					// handled as a new name.
					if (currentId.endsWith("Primary") && !(currentId.endsWith("Primary") && currentId.startsWith(objectId))) {
					}else {
						lastName = currentName;
						uniqueObjects.add(m);
						j++;
					}
				}
				else {
					// A later row of an already kept name that carries inherited fields (all three
					// present) is merged instead of kept.
					String inhName = (String)m.get(KEY_ACCESS_INHERITED_NAME);
					String inhAccess = (String)m.get(KEY_ACCESS_GRANTED);
					String inhId = (String)m.get(KEY_ACCESS_INHERITED_ID);
					if (inhName != null && inhAccess != null && inhId != null) {
						boolean isDuplicate = false;
						// When a kept row has the same name and the same logical access, that
						// row's inherited fields are replaced by this row's. The scan does not
						// stop, so every such row is updated.
						for (int k=0; k<uniqueObjects.size(); k++) {
							Map mm = (Map)uniqueObjects.get(k);
							if (mm.get(KEY_ACCESS_NAME).equals(m.get(KEY_ACCESS_NAME)) && mm.get(KEY_ACCESS_GRANTED).equals(m.get(KEY_ACCESS_GRANTED))) {
								isDuplicate = true;
								mm.put(KEY_ACCESS_INHERITED_NAME, (String) m.get(KEY_ACCESS_INHERITED_NAME));
								mm.put(KEY_ACCESS_INHERITED_ACCESS, (String) m.get(KEY_ACCESS_INHERITED_ACCESS));
								mm.put(KEY_ACCESS_INHERITED_ID, (String) m.get(KEY_ACCESS_INHERITED_ID));
							}
						}
						// Otherwise the inherited data is appended to the last kept row. For
						// example, an inherited name "Part P1 rev A" followed by "Doc D1 rev B"
						// becomes "Part P1 rev A | Doc D1 rev B". Ids are joined with "|" and
						// accesses with " | ".
						if (!isDuplicate) {
							Map lastMap = (Map)uniqueObjects.get(j-1);
							String termName = (String)lastMap.get(KEY_ACCESS_INHERITED_NAME);
							String termAccess = (String)lastMap.get(KEY_ACCESS_INHERITED_ACCESS);
							String termId = (String)lastMap.get(KEY_ACCESS_INHERITED_ID);
							String inheritedNames = inhName;
							if (termName != null && !("".equals(termName))) {
								inheritedNames = termName + " | " + inhName;
							}
							String term2Id = inhId;
							if (termId != null && !("".equals(termId))) {
								term2Id = termId + "|" + inhId;
							}
							String accessName = inhAccess;
							if (termAccess != null && !("".equals(termAccess))) {
								accessName = termAccess + " | " + inhAccess;
							}
							lastMap.put(KEY_ACCESS_INHERITED_ACCESS, accessName);
							lastMap.put(KEY_ACCESS_INHERITED_NAME, inheritedNames);
							lastMap.put(KEY_ACCESS_INHERITED_ID, term2Id);
						}
					}
					else if (getInfo && objectId.equalsIgnoreCase((String)FrameworkUtil.splitString((String) m.get(KEY_ACCESS_ID), ":").remove(0))) {
						int k = j-1;
						Map lastMap = (Map)uniqueObjects.get(k);
						String termAccess = (String)lastMap.get(KEY_ACCESS_INHERITED_ACCESS);
						String termName = (String)lastMap.get(KEY_ACCESS_INHERITED_NAME);
						String termId = (String)lastMap.get(KEY_ACCESS_INHERITED_ID);
						if (termName != null && termAccess != null && termId != null) {
							m.put(KEY_ACCESS_INHERITED_ACCESS, termAccess);
							m.put(KEY_ACCESS_INHERITED_NAME, termName);
							m.put(KEY_ACCESS_INHERITED_ID, termId);
						}
						uniqueObjects.set(k, m);
					}
				}
			}
			return uniqueObjects;
		}catch (Exception ex) {
			ex.printStackTrace();
			// Any failure is printed and rethrown wrapped in a new Exception.
			throw new Exception (ex);
		}
	}

	/**
	 * This method is used to get a list of all owners objects connected to busObject.
	 *
	 * @param context
	 * @param objectId
	 * @param seenOwners
	 * @param inheritedAccess
	 * @param closedOwnerships
	 * @return MapList.
	 * @throws Exception
	 */
	private static MapList getAccessSummaryList(Context context, String objectId, List<String> seenOwners, boolean inheritedAccess, List<String> closedOwnerships) throws Exception {

		// Resolves the argument to the object's id; the result is used both as the recursion
		// marker and as the sentinel in the dump below.
		String hex = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectId, "id" });
		// An object that does not exist contributes no rows.
		if ("true".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print bus $1 select exists dump", new String[] { hex }))) {

			// One print returns seven scalar fields, then the ids of the ownership source objects,
			// then the object's own id. After those come four equal-length lists: ownership
			// organizations, projects, accesses and comments. All values are joined with "|".
			String ownershipData = MqlUtil.mqlCommand(context,"print bus $1 select type  name revision policy owner organization project $2 $3 $4 $5 $6 $7 dump $8", new String[] { hex, "ownership.businessobject", "id", "ownership.organization", "ownership.project", "ownership.access", "ownership.comment", "|"});

			StringList allInfo = FrameworkUtil.splitString(ownershipData, String.valueOf("|"));

			String bustype = (String) allInfo.remove(0);
			String busname = (String) allInfo.remove(0);
			String busrev = (String) allInfo.remove(0);
			// A revision longer than five characters is left out of the display name; a shorter
			// one is shown as " rev X".
			if (busrev.length() > 5) {
				busrev = "";
			} else {
				busrev = " rev " + busrev;
			}
			String buspolicy = (String) allInfo.remove(0);
			String busowner = (String) allInfo.remove(0);
			String busorg = (String) allInfo.remove(0);
			String busproject = (String) allInfo.remove(0);

			ArrayList child_ownershipSourceObjects = new ArrayList(5);

			// the ids of the ownership source objects come before the object's own id
			while(true) {
				String objId = (String) allInfo.remove(0);
				if (hex.equals(objId)) {
					break;
				}
				if (objId != null && ! "".equals(objId)) {
					child_ownershipSourceObjects.add(objId);
				} else {
					continue;
				}

			}

			// Each ownership contributes one value to each of the four lists. For example, 12
			// remaining values give 3 ownerships: values 0-2 are organizations, 3-5 projects, 6-8
			// accesses and 9-11 comments.
			int numElements = allInfo.size()/4;

			StringList owner_orgNames = new StringList(numElements + 1);
			StringList owner_projectNames = new StringList(numElements + 1);
			StringList owner_projectRoleNames = new StringList(numElements + 1);
			StringList owner_accessStrings = new StringList(numElements + 1);
			// Despite the names, owner_projectRoleNames receives the access lists and
			// owner_accessStrings receives the comments.
			owner_orgNames.addAll(allInfo.subList(0, numElements));
			owner_projectNames.addAll(allInfo.subList(numElements, numElements * 2));
			owner_projectRoleNames.addAll(allInfo.subList(numElements * 2, numElements * 3));
			owner_accessStrings.addAll(allInfo.subList(numElements * 3, numElements * 4));
			// When the object has its own organization or project, a primary entry with access
			// "All" and comment "Primary" is put at index 0.
			if (!("".equals(busorg) && "".equals(busproject))) {
				owner_orgNames.add(0, busorg);
				owner_projectNames.add(0, busproject);
				owner_projectRoleNames.add(0, "All");
				owner_accessStrings.add(0, "Primary");
			}

			MapList ownerVec = new MapList(owner_orgNames.size());

			// Marks this object as being on the current recursion path, so a cycle of ownership
			// sources is not entered twice. The mark is removed on the way out, so the object can
			// still be reached through another branch.
			closedOwnerships.add(hex);

			// Create an entry for each organization-project pair in the list.
			String schemaGroup = PropertyUtil.getSchemaProperty(context, "type_Group");

			String orgTitle = "";
			for(int index = 0; index < owner_orgNames.size(); index++) {
				String owner_orgName = (String)owner_orgNames.get(index);
				String owner_projectName = (String)owner_projectNames.get(index);

				String name = "";
				// The display name is "org.project" when both parts are set, for example
				// "OrgA.ProjB". It is the single non-empty part when only one is set, and the
				// entry is skipped when both are empty.
				if (!("".equals(owner_orgName)) && !("".equals(owner_projectName))) {
					name = owner_orgName + "." + owner_projectName;
				}
				else if (("".equals(owner_orgName)) && ("".equals(owner_projectName))) {
					continue;
				}
				else {
					name = owner_orgName + owner_projectName;
				}

				String owner_projectRole = (String)owner_projectRoleNames.get(index);

				if ("All".equalsIgnoreCase(owner_projectRole)) {
					owner_projectRole = "All";
				}

				String owner_accessString = (String)owner_accessStrings.get(index);
				// The row id combines object id, organization, project and comment. For example,
				// the primary entry of an object with org OrgA and project ProjB gets the id
				// "<id>:OrgA:ProjB:Primary".
				String key = hex + ":" + owner_orgName + ":" + owner_projectName + ":" + owner_accessString;

				String owner_hasSpecialAccess = "false";
				// The ownership matching the object's own organization and project is flagged so
				// that it cannot be selected.
				if (busproject.equals(owner_projectName) && busorg.equals(owner_orgName)) {
					owner_hasSpecialAccess = "true";
				}

				Map ownerVecMap = new HashMap(10);
				// A project ending in "_PRJ" with no organization is looked up as a role whose
				// person is shown by full name. The row is also flagged when that person is the
				// object's owner.
				if (owner_projectName.endsWith("_PRJ")) {
					if (owner_projectName.equals(name)) {
						String userName = MqlUtil.mqlCommand(context, "print role $1 select person dump", new String[] { owner_projectName });
						if (busowner.equalsIgnoreCase(userName)) {
							owner_hasSpecialAccess = "true";
						}
						ownerVecMap.put("username", userName);
						owner_projectName = PersonUtil.getFullName(context, userName);
					}
				} else if (UIUtil.isNotNullAndNotEmpty(owner_projectName) && !owner_projectName.endsWith("_PRJ") && UIUtil.isNullOrEmpty(owner_orgName)) {
					if (owner_projectName.equals(name)) {
						try {   
							// A failed title lookup is ignored and leaves orgTitle as it was
							// before.
							orgTitle = MqlUtil.mqlCommand(context,"print bus $1 $2 $3 select $4 dump", new String[] { schemaGroup, owner_projectName, "-",DomainConstants.SELECT_ATTRIBUTE_TITLE});
						} catch (Exception e) {
							// the title lookup is optional
						}
						owner_projectName = (UIUtil.isNotNullAndNotEmpty(orgTitle) ? orgTitle : "");
					}
				}

				// An ownership with an empty comment is labeled "Multi-Ownership".
				if ("".equalsIgnoreCase(owner_accessString)) {
					owner_accessString = "Multi-Ownership";
				}

				// Translates the access list through the object's policy. The chain of policies of
				// the objects walked so far can then rename it through their
				// inheritedLogicalNames.
				Map logicalNames = getLogicalName(context, buspolicy, owner_projectRole, seenOwners);

				// A comma in the logical name, as in the raw ", " fallback list, on an ownership
				// granted through another object leads to a second lookup under the Route type's
				// entry.
				if(logicalNames != null && logicalNames.size()>0 && ((String)logicalNames.get(KEY_ACCESS_GRANTED)).contains(",") &&
						owner_accessString.contains("Access Granted Through")) {
					logicalNames = getLogicalName(context, DomainObject.TYPE_ROUTE, owner_projectRole, seenOwners);
				}

				ownerVecMap.put(KEY_ACCESS_LEVEL, "1");
				ownerVecMap.put("hasChildren", "false");
				ownerVecMap.put(KEY_ACCESS_ID, key);
				ownerVecMap.put(KEY_ACCESS_NAME, name);
				ownerVecMap.put(KEY_ACCESS_ORG, owner_orgName);
				ownerVecMap.put(KEY_ACCESS_PROJECT, owner_projectName);
				ownerVecMap.put("disableSelection", owner_hasSpecialAccess);
				ownerVecMap.putAll(logicalNames);
				// See KEY_ACCESS_GRANTED_LENGTH: "All" gives 1000, "none" gives 0, otherwise the
				// string length. For example, "read,show" gives 9.
				if("All".equalsIgnoreCase(owner_projectRole)) {
					ownerVecMap.put(KEY_ACCESS_GRANTED_LENGTH, "1000");
				} else if("none".equalsIgnoreCase(owner_projectRole)) {
					ownerVecMap.put(KEY_ACCESS_GRANTED_LENGTH, "0");
				} else {
					ownerVecMap.put(KEY_ACCESS_GRANTED_LENGTH, String.valueOf(owner_projectRole.length()));
				}
				ownerVecMap.put(KEY_ACCESS_COMMENT, owner_accessString);
				// Rows reached through a source object record that object's id, its localized
				// type, name and revision, and the logical access granted.
				if (inheritedAccess) {
					ownerVecMap.put(KEY_ACCESS_INHERITED_ID, hex);
					ownerVecMap.put(KEY_ACCESS_INHERITED_NAME, EnoviaResourceBundle.getTypeI18NString(context, bustype, context.getSession().getLanguage()) + " " + busname + " " + busrev);
					ownerVecMap.put(KEY_ACCESS_INHERITED_ACCESS, logicalNames.get(KEY_ACCESS_GRANTED));
				}
				ownerVec.add(ownerVecMap);
			}
			// The object's policy is pushed at the front of the chain while its sources are walked
			// and popped afterwards, so inner policies come first in the list given to
			// getLogicalName.
			seenOwners.add(0, buspolicy);
			for (int index = 0; index < child_ownershipSourceObjects.size(); index++) {
				String prevCheck = (String) child_ownershipSourceObjects.get(index);
				if (!closedOwnerships.contains(prevCheck)) {
					// Sources already on the current path are skipped; all the others are walked
					// with inheritedAccess set.
					ownerVec.addAll(getAccessSummaryList(context, prevCheck, seenOwners, true, closedOwnerships));
				}
			}
			seenOwners.remove(0);
			closedOwnerships.remove(hex);
			return ownerVec;
		} else {
			return new MapList();
		}
	}


	/**
	 * @param accessNames
	 * @return access
	 * @throws Exception
	 */
	protected static Long getAccessFlag(String accessNames) throws Exception {
		// Each comma-separated name is trimmed and lowercased, then mapped to its bit index. Names
		// missing from the table are dropped. For example, "Read, Show" gives indices 0 and 31.
		StringList list = FrameworkUtil.split(accessNames, ",");
		IntList accessMaskList = new IntList(list.size());
		Access access = new Access();
		for (int i = 0; i < list.size(); i++) {
			String logicalName = ((String)list.get(i)).trim().toLowerCase();
			Object mapAccessMask = _accessMasksConstMapping.get(logicalName);
			if(mapAccessMask != null){
				accessMaskList.addElement(((Integer) mapAccessMask).intValue());
			}
		}
		// Because the result is built from bit indices, the order of the names does not change the
		// flag, so "show,read" and "read,show" produce the same key.
		access.processIntList(accessMaskList);
		return access.getLongAccessFlag();
	}

	/**
	 * This method is used to get the objects inheritance limit defined in the domain access settings file.
	 *
	 * @param context
	 * @param objectId
	 * @return String.
	 * @throws Exception
	 */
	protected static String getAccessMasksInheritanceLimit(Context context, String objectId) throws Exception {
		// Errors are suppressed when reading the policy. The limit is the
		// accessMasksInheritanceLimit text of the policy's entry, or of the Default entry when the
		// policy has none.
		String policyName = MqlUtil.mqlCommand(context, "print bus $1 select policy dump", true, new String[] { objectId });
		Map localMap1 = readXMLPolicyDomainAccessSettings(context);
		Map localMap2 = (Map)localMap1.get(policyName);
		if(localMap2 == null) {
			localMap2 = (Map)localMap1.get("Default");
		}

		String inheritedLimit = null;
		if(localMap2 != null) {
			inheritedLimit = (String)localMap2.get("accessMasksInheritanceLimit");
		}
		// Null when neither entry exists or when the element is absent.
		return inheritedLimit;
	}

	/**
	 * @param context
	 * @param objectId
	 * @param accessNames
	 * @return
	 * @throws Exception
	 */
	public static String getPhysicalAccessMasks(Context context, String objectId, String accessNames) throws Exception {
		// Reads the object's current policy and delegates the translation to
		// getPhysicalAccessMasksForPolicy.
		String policyName = MqlUtil.mqlCommand(context, "print bus $1 select policy dump", new String[] { objectId });
		return getPhysicalAccessMasksForPolicy(context, policyName, accessNames);
	}

	/**
	 * This method is used to get the physical access mask according to the policy
	 *
	 * @param context
	 * @param policy
	 * @param accessNames
	 * @return String.
	 * @throws Exception
	 */
	public static String getPhysicalAccessMasksForPolicy(Context context, String policy, String accessNames) throws Exception {
		// The policies grouped with "Workspace" in the DomainAccess page have their access name
		// translated through updateLogicalMappingforDefaultTypes first.
		StringList defaultPolicyList = getPolicyDomainAccessSettings(context, "Workspace");
		Map localMap1 = readXMLPolicyDomainAccessSettings(context);
		Map localMap2 = (Map)localMap1.get(policy);
		if(localMap2 == null) {
			localMap2 = (Map)localMap1.get("Default");
		}
		if(defaultPolicyList.contains(policy)) {
			accessNames = updateLogicalMappingforDefaultTypes(accessNames);
		}

		String physical = null;
		if(localMap2 != null) {
			// The policy map holds each logical name as a key mapped to its physical list with
			// spaces removed.
			physical = (String)localMap2.get(accessNames);
		}
		if(physical == null) {
			// An unmapped name is passed through as a physical list, with ", " turned into ",".
			// For example, "read, show" becomes "read,show".
			physical = accessNames.replaceAll(", ", ",");
		}
		return physical;
	}

	/**
	 * @param objName
	 * @param accessNames
	 * @return logicalAccessMaskMatrix
	 * @throws Exception
	 */
	public static Map<String, String> getLogicalName(Context context, String objName, String accessNames, List<String> namesBetweenMM)
	throws Exception {
		// The access list becomes a Long bitmask, and that bitmask is the key under which the
		// parsed page stores each logical name.
		Long access = getAccessFlag(accessNames);
		Map localMap1 = readXMLPolicyDomainAccessSettings(context);
		Map localMap2 = (Map)localMap1.get(objName);
		if(localMap2 == null) {
			localMap2 = (Map)localMap1.get("Default");
		}

		String logical = null;
		if(localMap2 != null) {
			logical = (String)localMap2.get(access);
		}
		if(logical == null) {
			// Without a mapping, the raw list is returned with ", " separators. For example,
			// "read,show" becomes "read, show".
			logical = accessNames.replaceAll(",", ", ");
		}else {
			String nativeAccess = logical;
			// Each policy in the chain can rename the current logical name through its
			// inheritedLogicalNames map, and each rename feeds the next policy in the chain.
			for(int i=0; i<namesBetweenMM.size(); i++) {
				String name = (String)namesBetweenMM.get(i);
				Map m = (Map)localMap1.get(name);
				if(m != null) {
					Map m2 = (Map)m.get("inheritedLogicalNames");
					if(m2 != null) {
						if(m2.containsKey(logical)) {
							logical = (String)m2.get(logical);
						}
					}
				}
			}
			// When a rename happened, the native name is kept in parentheses. For example,
			// "Reader" renamed to "Viewer" gives "Viewer (Reader)".
			if(!nativeAccess.equals(logical)) {
				logical = logical + " (" + nativeAccess + ")";
			}
		}

		// The returned map carries the logical name and the decimal bitmask, and is merged into a
		// summary row.
		Map<String, String> logicalAccessMaskMatrix = new HashMap<String, String>(2);
		logicalAccessMaskMatrix.put(KEY_ACCESS_GRANTED, logical);
		logicalAccessMaskMatrix.put(KEY_ACCESS_GRANTED_ID, String.valueOf(access));

		return logicalAccessMaskMatrix;
	}

	/**
	 * This method is used to get the logical name of the access.
	 *
	 * @param context
	 * @param objectId
	 * @param accessNames
	 * @return Logical mask name
	 * @throws Exception
	 */
	public static String getLogicalName(Context context, String objectId, String accessNames) throws Exception {
		// Reads the object's current policy and delegates to getLogicalNameForPolicy.
		String policyName = MqlUtil.mqlCommand(context, "print bus $1 select policy dump", new String[] { objectId });
		return getLogicalNameForPolicy(context, policyName, accessNames);
	}

	/**
	 * This method is used to get the logical name of the access.
	 *
	 * @param context
	 * @param policyName
	 * @param accessNames
	 * @return Logical mask name
	 * @throws Exception
	 */
	public static String getLogicalNameForPolicy(Context context, String policyName, String accessNames) throws Exception {
		// Same bitmask lookup as the four-argument getLogicalName, without the chain of inherited
		// renames.
		Long access = getAccessFlag(accessNames);
		Map localMap1 = readXMLPolicyDomainAccessSettings(context);
		Map localMap2 = (Map)localMap1.get(policyName);
		if(localMap2 == null) {
			localMap2 = (Map)localMap1.get("Default");
		}
		String logical = null;
		if(localMap2 != null) {
			logical = (String)localMap2.get(access);
		}
		if(logical == null) {
			logical = accessNames.replaceAll(",", ", ");
		}
		return logical;
	}

	/**
	 * This method is used to get the list of logical access for the policy.
	 *
	 * @param context
	 * @param objectId
	 * @return StringList.
	 * @throws Exception
	 */
	public static StringList getLogicalNames(Context context, String objectId) throws Exception {
		// Reads the object's policy, whose logical names are then returned in the order of the
		// page's <logical> elements.
		DomainObject object = DomainObject.newInstance(context, objectId);
		String policyName = (String)object.getInfo(context, "policy");
		return getLogicalNamesForPolicy(context, policyName);
	}

	/**
	 * This method is used to get the list of logical access for the policy.
	 *
	 * @param property
	 * @return StringList.
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static StringList getLogicalNamesForPolicy(Context context, String property) throws Exception {
		// Expects the policy or a Default entry to exist, and returns null when that entry has no
		// logicalMappings element.
		Map localMap1 = readXMLPolicyDomainAccessSettings(context);
		Map localMap2 = (Map)localMap1.get(property);
		if(localMap2 == null) {
			localMap2 = (Map)localMap1.get("Default");
		}
		return (StringList)localMap2.get("logicalNamesList");
	}

	/**
	 * Parses the DomainAccess page once and caches the result. The second cache read inside the
	 * class lock keeps concurrent first callers from parsing twice. DOCTYPE declarations and
	 * external entities are turned off in the parser.
	 */
	@SuppressWarnings("rawtypes")
	private static Map readXMLPolicyDomainAccessSettings(Context context) throws Exception {
		Map localMap = (Map)CacheUtil.getCacheObject(context, KEY_CACHE_POLICY_LOGICAL_MAPPINGS);
		if(localMap == null) {
			synchronized(DomainAccess.class) {
				localMap = (Map)CacheUtil.getCacheObject(context, KEY_CACHE_POLICY_LOGICAL_MAPPINGS);
				if(localMap == null) {
					String xmlData = MqlUtil.mqlCommand(context, "print page $1 select content dump", new String[] { "DomainAccess" });
					SAXBuilder builder = new SAXBuilder();
					builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Element element = builder.build(new StringReader(xmlData)).getRootElement();
					@SuppressWarnings("unchecked")
					List<Element> policies = element.getChildren("policy");
					localMap = new HashMap(policies.size());
					for (int i = 0; i < policies.size(); i++) {
						Element policyElement = (Element)policies.get(i);
						// The text of a <policy> element is a comma list of policy names. All of
						// them share one map, so a later element naming the same policy replaces
						// the earlier mapping.
						StringList policyNames = FrameworkUtil.splitString(policyElement.getTextTrim(), ",");
						Map logicalMap = new HashMap(8);
						for (int j = 0; j < policyNames.size(); j++) {
							localMap.put((String)policyNames.get(j), logicalMap);
						}
						// Null when the policy element has no accessMasksInheritanceLimit child.
						logicalMap.put("accessMasksInheritanceLimit", policyElement.getChildTextTrim("accessMasksInheritanceLimit"));
						Element logicalMappingsElement = policyElement.getChild("logicalMappings");
						if (logicalMappingsElement != null) {
							@SuppressWarnings({ "unchecked" })
							List<Element> logicals = logicalMappingsElement.getChildren("logical");
							StringList logicalList = new StringList(logicals.size());
							for (int k = 0; k < logicals.size(); k++) {
								Element logicalElement = (Element)logicals.get(k);
								String physicalElement = logicalElement.getAttributeValue("physical");
								String physical = "";
								if (physicalElement == null) {
									physical = "";
								} else {
									// Spaces are removed from the physical list. For example,
									// "read, show" becomes "read,show", the form later used in
									// ownership commands.
									physical = physicalElement.replaceAll(" ", "");
								}
								// The same map holds two directions: the Long bitmask leads to the
								// logical name, and the logical name leads to the physical list.
								// Two logicals with the same bitmask leave only the later one
								// under that key.
								Long access = getAccessFlag(physical);
								String logicalValue = logicalElement.getTextTrim();
								logicalMap.put(access, logicalValue);
								logicalMap.put(logicalValue, physical);
								// The list keeps document order, which getReaderAccessName and
								// getOwnerAccessName depend on.
								logicalList.add(logicalValue);
								// Each listed sub-name is mapped to this logical name. One
								// "inheritedLogicalNames" map per policy holds the sub-names of
								// all its <logical> elements.
								String subLogicals = logicalElement.getAttributeValue("inheritedLogicalNames");
								if (subLogicals != null && ! "".equals(subLogicals)) {
									StringList subList = FrameworkUtil.split(subLogicals, ",");
									// One shared map is reused when the policy already has it, so
									// sub-names from several <logical> elements are kept together.
									Map subLogicalMap = logicalMap.containsKey("inheritedLogicalNames") ? (Map)logicalMap.get("inheritedLogicalNames") : new HashMap(subList.size());
									logicalMap.put("inheritedLogicalNames", subLogicalMap);
									for (int l = 0; l < subList.size(); l++) {
										subLogicalMap.put(((String)subList.get(l)).trim(), logicalElement.getTextTrim());
									}
								}
							}
							logicalMap.put("logicalNamesList", logicalList);
						}
					}
					// The map stays cached under this key; changes to the page are not read again
					// while the cache entry exists.
					CacheUtil.setCacheObject(context, KEY_CACHE_POLICY_LOGICAL_MAPPINGS, localMap);
				}
			}
		}
		return localMap;
	}

	/**
	 * Adds ownership of the given object to the given organization's personal project.
	 *
	 * @param context
	 *            the ematrix Context object.
	 * @param args
	 *            the object's id, the organization id, the access and the Policy Name.
	 * @exception Exception
	 *                if the operation fails.
	 */
	public static void createObjectOwnership(Context context, String[] args)
	throws Exception {
		// unpack arguments.
		if (args.length == 4) {
			// Any other argument count does nothing. The organization argument is an object id;
			// its name plus "_PRJ" becomes the project, with no organization.
			String objectId = args[0];
			String organization = args[1];
			String argString = args[2];
			String policyName = args[3];

			// unpack organization
			createObjectOwnership(context, objectId, null, (DomainObject.newInstance(context, organization).getInfo(context, "name") + "_PRJ"), argString, policyName);
		}
	}

	/**
	 * This method will create ownership to an object.
	 *
	 * @param context
	 * @param objectId
	 * @param organization
	 * @param argString
	 * @param policyName
	 * @throws Exception
	 */
	public static void createObjectOwnership(Context context, String objectId, String organization, String argString, String policyName) throws Exception {
		// The organization object's name plus "_PRJ" is used as the project. For example, an
		// organization named "OrgA" gives project "OrgA_PRJ", with a null organization, which
		// becomes "-".
		createObjectOwnership(context, objectId, null, (DomainObject.newInstance(context, organization).getInfo(context, "name") + "_PRJ"), argString, policyName, false);
	}

	/**
	 * This method will create ownership to an object for UserGroups.
	 *
	 * @param context
	 * @param objectId
	 * @param userGroup
	 * @param argString
	 * @param policyName
	 * @throws Exception
	 */
	public static void createObjectOwnershipForUserGroups(Context context, String objectId, String userGroup, String argString, String policyName) throws Exception {
		// The user group name is used directly as the project of the ownership.
		createObjectOwnership(context, objectId, null, userGroup, argString, policyName, false);
	}

	/**
	 * This method will create ownership to an object.
	 *
	 * @param context
	 * @param objectId
	 * @param organization
	 * @param argString
	 * @param policyName
	 * @param replace
	 * @throws Exception
	 */
	public static void createObjectOwnership(Context context, String objectId, String organization, String argString, String policyName, boolean replace) throws Exception {
		// Same as the five-argument form, but replaces an existing ownership with the same key
		// when replace is true.
		createObjectOwnership(context, objectId, null, (DomainObject.newInstance(context, organization).getInfo(context, "name") + "_PRJ"), argString, policyName, replace);
	}

	/**
	 * Runs the replace-aware call, optionally with a pushed context. The pop runs in finally and
	 * only when the push succeeded, so the context stack stays balanced on failure.
	 */
	public static void createObjectOwnership(Context context, String objectId, String organization, String argString, String policyName, boolean pushAndPopContext, boolean replaceOwnership) throws Exception {
		boolean contextPushed = false;
		try {
			if (pushAndPopContext) {
				ContextUtil.pushContext(context);
				contextPushed = true;
			}
			createObjectOwnership(context, objectId, organization, argString, policyName, replaceOwnership);
		} catch (Exception exception) {
			throw exception;
		} finally {
			if (contextPushed) {
				ContextUtil.popContext(context);
			}
		}
	}

	/**
	 * This method will create ownership to an object.
	 *
	 * @param context
	 * @param objectId
	 * @param organization
	 * @param projectName
	 * @param argString
	 * @param policyName
	 * @throws Exception
	 */
	public static void createObjectOwnership(Context context, String objectId, String organization, String projectName, String argString, String policyName) throws Exception {
		// Adds without replacing an existing ownership.
		createObjectOwnership(context, objectId, organization, projectName, argString, policyName, false);
	}

	/**
	 * This method will create ownership to an object.
	 *
	 * @param context
	 * @param objectId
	 * @param organization
	 * @param projectName
	 * @param argString
	 * @param policyName
	 * @param replaceOwnership
	 * @throws Exception
	 */
	public static void createObjectOwnership(Context context, String objectId, String organization, String projectName,
			String argString, String policyName, boolean replaceOwnership) throws Exception {
		// check for global arguments
		String org = (organization == null || "".equals(organization) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(organization)) ? "-" : (String)organization;
		String project = (projectName == null || "".equals(projectName) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(projectName)) ? "-" : (String)projectName;
		policyName = policyName == null ? "" : policyName;
		// The access names are translated to a physical list through the object's current policy.
		String physicalAccess = getPhysicalAccessMasks(context, objectId, argString);

		Map selectOwnshipInfo = getObjectOwnership(context, objectId, org, project, policyName);

		// Both values are read in one getInfo call through the same
		// "ownership[org|project|policy]" selects built by getObjectOwnership.
		String expOwnership = (String)selectOwnshipInfo.get("ownership[" +org+ "|" + project + "|" + policyName + "]");
		String ownershipAccess = (String)selectOwnshipInfo.get("ownership[" +org+ "|" + project + "|" + policyName + "].access");

		// The delete-and-create path is taken only when replacing and the ownership already
		// exists; in all other cases a plain add is issued.
		if(replaceOwnership && "true".equalsIgnoreCase(expOwnership)) {
			deleteAndCreateObjectOwnership(context, objectId, org, project, policyName, ownershipAccess, physicalAccess);
		} else {
			// execute the adding of ownership
			StringList argList = new StringList();
			argList.add(objectId);
			argList.add(org);
			argList.add(project);
			argList.add(policyName);
			// Each access becomes its own parameter from $5 on. For example, "read,show" gives
			// "modify bus $1 add ownership $2 $3 for $4 as $5,$6".
			StringBuilder mql = new StringBuilder("modify bus $1 add ownership $2 $3 for $4 as ");
			String[] accessList = physicalAccess.split(",");
			for (int i = 0; i < accessList.length; i++) {
				if (i > 0) {
					mql.append(",");
				}
				mql.append("$" + (i + 5));
				argList.add(accessList[i].trim());
			}
			MqlUtil.mqlCommand(context, mql.toString(), argList);
		}
	}

	/**
	 * Selects the existence flag and the access list of the ownership keyed by organization,
	 * project and policy (comment).
	 */
	private static Map getObjectOwnership(Context context, String objectId, String org, String project, String policyName) throws Exception {
		StringList busSelect = new StringList();
		busSelect.add("ownership[" +org+ "|" + project + "|" + policyName + "]");
		busSelect.add("ownership[" +org+ "|" + project + "|" + policyName + "].access");
		return (new DomainObject(objectId)).getInfo(context, busSelect);
	}

	/**
	 * Builds a single modify command. It removes the old access and adds the new, each without
	 * read and show, with a parameter index that runs on across both parts. For example, an old
	 * access "show,read,modify" and a new "show,read,delete" give "... remove ownership $2 $3 for
	 * $4 as $5 add ownership $6 $7 for $8 as $9".
	 */
	private static void deleteAndCreateObjectOwnership(Context context, String objectId, String org, String project, String policyName, String ownershipAccess, String physicalAccess) throws Exception {
		StringBuilder stringBuilder = new StringBuilder();
		StringList argList = new StringList();
		int index = 2;

		stringBuilder.append("modify bus $1");
		argList.add(objectId);

		String tempExpectedAccess = removeReadShowAccess(ownershipAccess);
		// The remove part is left out when nothing remains after stripping read and show; the add
		// part follows the same rule.
		if (UIUtil.isNotNullAndNotEmpty(tempExpectedAccess)) {
			String[] accessList = tempExpectedAccess.split(",");
			stringBuilder.append(" remove ownership");
			stringBuilder.append(" $" + index);
			argList.add(org);
			index++;

			stringBuilder.append(" $" + index);
			argList.add(project);
			index++;

			stringBuilder.append(" for $" + index);
			argList.add(policyName);
			index++;

			stringBuilder.append(" as ");
			for (int i = 0; i < accessList.length; i++) {
				stringBuilder.append("$" + index);
				argList.add(accessList[i]);
				if (i != (accessList.length - 1)) {
					stringBuilder.append(",");
				}
				index++;
			}
		}

		String tempPhysicalAccess = removeReadShowAccess(physicalAccess);
		if (UIUtil.isNotNullAndNotEmpty(tempPhysicalAccess)) {
			String[] accessList = tempPhysicalAccess.split(",");
			stringBuilder.append(" add ownership");
			stringBuilder.append(" $" + index);
			argList.add(org);
			index++;

			stringBuilder.append(" $" + index);
			argList.add(project);
			index++;

			stringBuilder.append(" for $" + index);
			argList.add(policyName);
			index++;

			stringBuilder.append(" as ");
			for (int i = 0; i < accessList.length; i++) {
				stringBuilder.append("$" + index);
				argList.add(accessList[i]);
				if (i != (accessList.length - 1)) {
					stringBuilder.append(",");
				}
				index++;
			}
		}

		// When both parts are empty, the command is only "modify bus $1".
		MqlUtil.mqlCommand(context,stringBuilder.toString(), argList);
	}

	/**
	 * First removes "read," and "show," wherever they occur, then any remaining "read" or "show"
	 * text. For example, "show,read,modify" becomes "modify".
	 */
	private static String removeReadShowAccess(String accessMask) {
		if (accessMask.contains("read,")) {
			accessMask = accessMask.replace("read,", "");
		}
		if (accessMask.contains("show,")) {
			accessMask = accessMask.replace("show,", "");
		}

		if (accessMask.contains("read")) {
			accessMask = accessMask.replace("read", "");
		}
		if (accessMask.contains("show")) {
			accessMask = accessMask.replace("show", "");
		}
		return accessMask;

	}

	/**
	 * Adds ownership of the given object inherited from another business object.
	 *
	 * @param context
	 * @param objectId
	 * @param NameOfOwner
	 * @param argString
	 * @throws Exception
	 */
	public static void createObjectOwnership(Context context, String objectId, String NameOfOwner, String argString) throws Exception {
		// Same as the five-argument form, passing false as the transaction flag to the MQL call.
		createObjectOwnership(context, objectId, NameOfOwner, argString, false);
	}

	/**
	 * Adds ownership of the given object inherited from another business object.
	 *
	 * @param context
	 * @param objectId
	 * @param NameOfOwner
	 * @param argString
	 * @param expectsTransaction
	 * @throws Exception
	 */
	public static void createObjectOwnership(Context context, String objectId, String NameOfOwner, String argString, boolean expectsTransaction) throws Exception {
		// The owner argument is the id of the source object, and argString is written after "for"
		// as the comment.
		argString = argString == null ? "" : argString;
		String accessMaskInheritanceLimit = getAccessMasksInheritanceLimit(context, objectId);

		String mql = "modify bus $1 add ownership bus $2 for $3";
		// When the object's policy sets an inheritance limit, that limit is added as the access of
		// the inherited ownership.
		if (accessMaskInheritanceLimit != null && ! "".equals(accessMaskInheritanceLimit)) {
			MqlUtil.mqlCommand(context, mql + " as $4", expectsTransaction, new String[]{ objectId, NameOfOwner, argString, accessMaskInheritanceLimit });
		} else {
			MqlUtil.mqlCommand(context, mql, expectsTransaction, new String[]{ objectId, NameOfOwner, argString });
		}
	}

	/**
	 * This method will create ownership to an object.
	 *
	 * @param context
	 * @param objectId
	 * @param NameOfOwner
	 * @param policyName
	 * @param argString
	 * @throws Exception
	 */
	public static void inheritObjectOwnership(Context context, String objectId, String NameOfOwner, String policyName, String argString) throws Exception {
		// policyName, when given, is placed after "as" as the access of the inherited ownership.
		argString = argString == null ? "" : argString;

		String mql = "modify bus $1 add ownership bus $2 for $3";
		if (policyName != null && ! "".equals(policyName)) {
			mql += " as $4";
			MqlUtil.mqlCommand(context, mql, new String[]{ objectId, NameOfOwner, argString, policyName });
		}else {
			MqlUtil.mqlCommand(context, mql, new String[]{ objectId, NameOfOwner, argString });
		}
	}

	/**
	 * Removes the ownership to the given person of the given object.
	 *
	 * @param context
	 *            the eMatrix Context object.
	 * @param objectId
	 *            the object's id.
	 * @param orgOwner
	 *            the name of the owning organization.
	 * @param projectOwner
	 *            the name of the owning project.
	 * @param policyName
	 *            the Policy Name.
	 * @exception Exception
	 *                if the operation fails.
	 */
	public static void deleteObjectOwnership(Context context, String objectId, String orgOwner, String projectOwner, String policyName)
	throws Exception {
		// Same as the six-argument form with the transaction flag false.
		deleteObjectOwnership(context, objectId, orgOwner, projectOwner, policyName, false);
	}

	/**
	 * Removes the ownership to the given person of the given object.
	 *
	 * @param context
	 *            the eMatrix Context object.
	 * @param objectId
	 *            the object's id.
	 * @param orgOwner
	 *            the name of the owning organization.
	 * @param projectOwner
	 *            the name of the owning project.
	 * @param policyName
	 *            the Policy Name.
	 * @param expectsTransaction
	 *            whether to commit the mql.
	 * @exception Exception
	 *                if the operation fails.
	 */
	public static void deleteObjectOwnership(Context context, String objectId, String orgOwner, String projectOwner,
			String policyName, boolean expectsTransaction) throws Exception {

		// The same normalization as createObjectOwnership, so the key matches the ownership
		// created there.
		String org = (orgOwner == null || "".equals(orgOwner) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(orgOwner)) ? "-" : orgOwner;
		String project = (projectOwner == null || "".equals(projectOwner) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(projectOwner)) ? "-" : projectOwner;
		policyName = policyName == null ? "" : policyName;
		// The remove command is only sent when the ownership exists, so removing an absent one
		// does nothing.
		if(hasObjectOwnership(context, objectId, org, project, policyName)) {
			MqlUtil.mqlCommand(context, "modify bus $1 remove ownership $2 $3 for $4", expectsTransaction, new String[] { objectId, org, project, policyName });
		}
	}

	/**
	 * Removes the ownership inherited from the given business object.
	 *
	 * @param context
	 *            the eMatrix Context object.
	 * @param objectId
	 *            the object's id.
	 * @param ownerType
	 *            the owning business object.
	 * @param NameOfOwner
	 *            the ownership comment.
	 * @exception FrameworkException
	 *                if the operation fails.
	 */
	public static void deleteObjectOwnership(Context context, String objectId, String ownerType, String NameOfOwner) throws FrameworkException	{
		// Same as the five-argument form with the reload flag false.
		deleteObjectOwnership(context, objectId, ownerType, NameOfOwner, false);
	}

	/**
	 * Removes an ownership inherited from another object, keyed by that object's id and the
	 * comment. The flag is passed to the MQL call and the command output is printed.
	 */
	public static void deleteObjectOwnership(Context context, String objectId, String ownerType, String NameOfOwner, boolean bReload) throws FrameworkException	{
		// check for global arguments
		String policyName = NameOfOwner == null ? "" : NameOfOwner;

		if(hasObjectOwnership(context, objectId, ownerType, policyName)) {
			String mqlCommand = "modify bus $1 remove ownership bus $2 for $3" ;
			String result = MqlUtil.mqlCommand(context, mqlCommand,  bReload ,new String []{
					objectId, ownerType, policyName});
			System.out.println(result);
		}
	}

	/**
	 * This method is used to get the list of logical names of those modes
	 * this policy permits.
	 *
	 * @param context
	 * @param objectId
	 * @return List of logical access range
	 * @throws Exception
	 */
	public static List<?> getObjectLogicalAccessRange(Context context, String objectId) throws Exception {
		Map logicalDefinition = null;
		List logicalNamesList = null;
		// Returns the logical names of the object's policy entry, or of the Default entry. When
		// neither has any, an empty list is returned instead of null.
		String policyName = MqlUtil.mqlCommand(context, "print bus $1 select policy dump", new String[] { objectId });
		Map localMap1 = readXMLPolicyDomainAccessSettings(context);
		logicalDefinition = (Map)localMap1.get(policyName);

		if(logicalDefinition == null) {
			logicalDefinition = (Map)localMap1.get("Default");
		}

		if(logicalDefinition != null) {
			logicalNamesList = (List)logicalDefinition.get("logicalNamesList");
		}

		if(logicalNamesList == null) {
			logicalNamesList = new ArrayList(0);
		}

		return logicalNamesList;
	}

	/**
	 * This method is used to get the list of logical names of those modes
	 * this policy permits (NLS Aware).
	 *
	 * @param context
	 * @param objectId
	 * @return List of logical access
	 * @throws Exception
	 */
	public static Map getObjectLogicalAccessRangeNLS(Context context, String objectId) throws Exception {
		// Each logical name is looked up with its spaces removed. For example, "Read Write" uses
		// the key "emxFramework.Access.ReadWrite", and the result maps the original name to the
		// localized text.
		List logAccessNames = getObjectLogicalAccessRange(context, objectId);
		Map accessNames = new HashMap();
		String accessName = "";
		String resString = "";
		for(int i=0; i < logAccessNames.size(); i++){
			String logAccessName = (String)logAccessNames.get(i);
			if(logAccessName.contains(" ")){
				logAccessName = FrameworkUtil.findAndReplace(logAccessName," ","");
			}
			resString = "emxFramework.Access." + logAccessName;
			accessName = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", context.getLocale(), resString);
			accessNames.put(logAccessNames.get(i), accessName);
		}
		return accessNames;
	}

	/**
	 * This method will return the ownership access mask of an object
	 *
	 * @param context
	 * @param objectId
	 * @param organization
	 * @param projectName
	 * @param policyName
	 * @throws Exception
	 */
	public static String getObjectOwnershipAccess(Context context, String objectId, String organization, String projectName, String policyName) throws Exception {
		// Returns the dumped access list of the ownership keyed by the normalized organization,
		// project and policy.
		String org = (organization == null || "".equals(organization) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(organization)) ? "-" : (String)organization;
		String project = (projectName == null || "".equals(projectName) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(projectName)) ? "-" : (String)projectName;
		policyName = policyName == null ? "" : policyName;

		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectId, new StringBuffer("ownership[")
		.append(org).append("|").append(project)
		.append("|").append(policyName).append("].access").toString() });
	}

	/**
	 * This method will check whether the ownership already exists for an object.
	 *
	 * @param context
	 * @param objectId
	 * @param organization
	 * @param projectName
	 * @param policyName
	 * @throws Exception
	 */
	public static boolean hasObjectOwnership(Context context, String objectId, String organization, 
			String projectName, String policyName) throws Exception {
		// A case-insensitive "true" from the ownership select means the ownership exists.
		String org = (organization == null || "".equals(organization) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(organization)) ? "-" : (String)organization;
		String project = (projectName == null || "".equals(projectName) || MULTIPLWOWNERSHIP_ADMINISTRATION.equals(projectName)) ? "-" : (String)projectName;
		policyName = policyName == null ? "" : policyName;

		String expOwnership = MqlUtil.mqlCommand(context,
				"print bus $1 select $2 dump", new String[] { objectId, "ownership[" +
						org+ "|" + project + "|" +
						policyName + "]" });
		if("true".equalsIgnoreCase(expOwnership)) {
			return true;
		}
		return false;
	}
	/**
	 * Removes multiple ownership from the object.
	 *
	 * @param context
	 *            the eMatrix Context object.
	 * @param objectId
	 *            the object's id.
	 * @exception Exception
	 *                if the operation fails.
	 */
	public static void clearMultipleOwnership(Context context, String objectId) throws FrameworkException {
		try {
			// All removals run in one transaction, which is aborted and wrapped in a
			// FrameworkException if any removal fails.
			ContextUtil.startTransaction(context, true);
			String ownershipString = MqlUtil.mqlCommand(context,"print bus $1 select ownership dump $2", new String[]{objectId, ","});
			// Ownerships are dumped joined by ",", and each entry is split on "|". Entries with
			// three or more fields are removed as organization/project/comment ownerships, and
			// two-field entries as ownerships inherited from another object.
			StringList ownerships = StringUtil.split(ownershipString, ",");
			for (Iterator iterator = ownerships.iterator(); iterator.hasNext();) {
				String ownership = (String) iterator.next();
				StringList ownershipInfo = StringUtil.split(ownership, "|");
				if (ownershipInfo.size() >= 3) {
					deleteObjectOwnership(context, objectId, (String)ownershipInfo.get(0), (String)ownershipInfo.get(1), (String)ownershipInfo.get(2));
				} else if (ownershipInfo.size() >= 2) {
					deleteObjectOwnership(context, objectId, (String) ownershipInfo.get(0), (String) ownershipInfo.get(1));
				}
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
	}
	/**
	 * Removes Inherited Ownerships from the object.
	 *
	 * @param context
	 *            the eMatrix Context object.
	 * @param objectId
	 *            the object's id.
	 * @exception Exception
	 *                if the operation fails.
	 */
	public static void clearInheritedOwnership(Context context, String objectId) throws FrameworkException {
		try {
			// Same transaction handling as clearMultipleOwnership, but only two-field entries
			// (inherited ownerships) are removed.
			ContextUtil.startTransaction(context, true);
			String ownershipString = MqlUtil.mqlCommand(context,"print bus $1 select ownership dump $2", new String[]{objectId, ","});
			StringList ownerships = StringUtil.split(ownershipString, ",");
			for (Iterator iterator = ownerships.iterator(); iterator.hasNext();) {
				String ownership = (String) iterator.next();
				StringList ownershipInfo = StringUtil.split(ownership, "|");
				if (ownershipInfo.size() == 2) {
					deleteObjectOwnership(context, objectId, (String) ownershipInfo.get(0), (String) ownershipInfo.get(1));
				}
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
	}
	/**
	 * This method will check whether the ownership already exists for an object.
	 *
	 * @param context
	 * @param objectId
	 * @param organization
	 * @param policyName
	 * @throws FrameworkException
	 */
	public static boolean hasObjectOwnership(Context context, String objectId, String organization, 
			String policyName) throws FrameworkException {
		policyName = policyName == null ? "" : policyName;

		// Checks the ownership keyed by the source object and comment, without normalizing the
		// organization.
		String expOwnership = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectId, "ownership[" + organization + "|" + policyName + "]" });
		if("true".equalsIgnoreCase(expOwnership)) {
			return true;
		}
		return false;
	}
	/**
	 * This method will get the Owner Access Name.
	 *
	 * @param context
	 * @param policyName
	 * @throws Exception
	 */
	public static String getOwnerAccessName(Context context, String policyName) throws Exception {
		// Takes the last logical name listed for the policy, so it depends on the order of the
		// <logical> elements in the page.
		StringList logicalNames = getLogicalNamesForPolicy(context, policyName);
		return (String) logicalNames.get(logicalNames.size() -1);
	}
	/**
	 * This method will get the Reader Access Name.
	 *
	 * @param context
	 * @param policyName
	 * @throws Exception
	 */
	public static String getReaderAccessName(Context context, String policyName) throws Exception {
		// Takes the first logical name listed for the policy.
		StringList logicalNames = getLogicalNamesForPolicy(context, policyName);
		return (String) logicalNames.get(0);
	}

	/**
	 * Disconnects and deletes the global Security Context objects connected to an
	 * organization which are not connected from to[Assigned Security Context].
	 * @param context
	 * @param objectId
	 * @throws Exception
	 */
	public static void deleteSecurityContextObjectifConnectedToOrg(Context context, String[] objectId) throws Exception {
		String type_seccontext               = PropertyUtil.getSchemaProperty(context, "type_SecurityContext");
		String rel_secContextORG =  PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextOrganization");
		String rel_secContextRole = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextRole");
		String rel_secContextProject = PropertyUtil.getSchemaProperty(context, "relationship_SecurityContextProject");
		String rel_assignedSecContext =PropertyUtil.getSchemaProperty(context, "relationship_AssignedSecurityContext");
		try {
			// Each id is expanded one level in both directions to SecurityContext objects.
			for (int i =0; i< objectId.length; i++) {
				DomainObject secContextObject = DomainObject.newInstance(context, objectId[i]);
				StringList toDisconnectAndDelete = new StringList();
				StringList objSelect = new StringList();
				objSelect.add("id");
				objSelect.add("name");
				objSelect.add("from["+rel_secContextORG+"].to.type.kindof");
				objSelect.add("from["+rel_secContextORG+"].id");
				objSelect.add("from["+rel_secContextProject+"].id");
				objSelect.add("from["+rel_secContextRole+"].id");
				objSelect.add("to["+rel_assignedSecContext+"].from.id");
				// The assigned-context select is registered as multi-valued only around the
				// expansion call and removed right after it.
				DomainObject.MULTI_VALUE_LIST.add("to["+rel_assignedSecContext+"].from.id");

				MapList secContextList = secContextObject.getRelatedObjects(context,
						"",
						type_seccontext,
						objSelect,
						DomainConstants.EMPTY_STRINGLIST,
						true,
						true,
						(short)1,
						"", 
						"", 0);
				DomainObject.MULTI_VALUE_LIST.remove("to["+rel_assignedSecContext+"].from.id");
				for(int count = 0 , size=secContextList.size();count<size; count++) {
					Map mapObj = (Map) secContextList.get(count);
					String fromORGtype = (String) mapObj.get("from["+rel_secContextORG+"].to.type.kindof");
					// Only contexts whose organization is of the Organization kind and whose name
					// contains ".GLOBAL" are candidates.
					if(DomainConstants.TYPE_ORGANIZATION.equals(fromORGtype)) {
						String secContextId = (String) mapObj.get("id");
						String secContextName = (String) mapObj.get("name");
						if(secContextName.contains(".GLOBAL")){
							String secOrgContectRel = (String) mapObj.get("from["+rel_secContextORG+"].id");
							String secProjContectRel = (String) mapObj.get("from["+rel_secContextProject+"].id");
							String secContectRoleRel = (String) mapObj.get("from["+rel_secContextRole+"].id");
							// A context that has no assignment has its three relationships
							// disconnected first; it is then deleted together with the others
							// after the loop.
							if(!mapObj.containsKey("to["+rel_assignedSecContext+"].from.id")){
								DomainRelationship.disconnect(context, secOrgContectRel);
								DomainRelationship.disconnect(context, secProjContectRel);
								DomainRelationship.disconnect(context, secContectRoleRel);
								toDisconnectAndDelete.add(secContextId);
							}
						}
					}
				}
				String[] toDisconAndDeleteArray = (String[])toDisconnectAndDelete.toArray(new String[toDisconnectAndDelete.size()]);
				// Deletion happens once per input id, and only when at least one context
				// qualified.
				if(toDisconAndDeleteArray.length>0)
					DomainObject.deleteObjects(context, toDisconAndDeleteArray);
			}
		}catch(Exception e) {
			throw e;
		}
	}

	/**
	 * Maps FULL to OWNER, READ_WRITE, ADD, REMOVE and ADD_REMOVE to AUTHOR, READ to READER, and
	 * BASIC to VIEWER. Any other value is returned unchanged.
	 */
	public static String updateLogicalMappingforDefaultTypes(String accessNames){
		if(DomainConstants.DOMAIN_ACCESS_MASK.FULL.toString().equals(accessNames)) {
			accessNames = DomainConstants.DOMAIN_ACCESS_MASK.OWNER.toString(); 
		}else if(DomainConstants.DOMAIN_ACCESS_MASK.READ_WRITE.toString().equals(accessNames)|| DomainConstants.DOMAIN_ACCESS_MASK.ADD.toString().equals(accessNames)|| DomainConstants.DOMAIN_ACCESS_MASK.REMOVE.toString().equals(accessNames)||DomainConstants.DOMAIN_ACCESS_MASK.ADD_REMOVE.toString().equals(accessNames)) {
			accessNames = DomainConstants.DOMAIN_ACCESS_MASK.AUTHOR.toString();
		}else if(DomainConstants.DOMAIN_ACCESS_MASK.READ.toString().equals(accessNames)) {
			accessNames = DomainConstants.DOMAIN_ACCESS_MASK.READER.toString();
		}else if(DomainConstants.DOMAIN_ACCESS_MASK.BASIC.toString().equals(accessNames)) {
			accessNames = DomainConstants.DOMAIN_ACCESS_MASK.VIEWER.toString();
		}
		return accessNames;
	}


	/**
	 * Cache key of the policy names grouped with the type passed to getPolicyDomainAccessSettings.
	 */
	private static final String KEY_CACHE_DEFAULT_POLICY_LIST = "default_policy_list";
	/**
	 * Maps lowercase access names to the bit positions passed to Access.processIntList. "all" and
	 * "none" use 39 and 40, and names not in the table are ignored by getAccessFlag.
	 */
	private static Map<String, Integer> _accessMasksConstMapping;
	static {
		_accessMasksConstMapping = new HashMap<String, Integer>(35);
		_accessMasksConstMapping.put("read", 	0);	_accessMasksConstMapping.put("modify", 	1);
		_accessMasksConstMapping.put("delete", 	2);	_accessMasksConstMapping.put("checkout", 	 3);
		_accessMasksConstMapping.put("checkin", 4);	_accessMasksConstMapping.put("lock", 	5);
		_accessMasksConstMapping.put("unlock",  6);	_accessMasksConstMapping.put("grant",   7);
		_accessMasksConstMapping.put("revoke",  8);	_accessMasksConstMapping.put("changeowner",  9);
		_accessMasksConstMapping.put("create", 10);	_accessMasksConstMapping.put("promote",      11);
		_accessMasksConstMapping.put("demote", 12);	_accessMasksConstMapping.put("enable",       13);
		_accessMasksConstMapping.put("disable", 14);	_accessMasksConstMapping.put("override",     15);
		_accessMasksConstMapping.put("schedule", 16);	_accessMasksConstMapping.put("revise",       17);
		_accessMasksConstMapping.put("changevault", 18);	_accessMasksConstMapping.put("changename",   19);
		_accessMasksConstMapping.put("changepolicy", 20);	_accessMasksConstMapping.put("changetype",   21);
		_accessMasksConstMapping.put("fromconnect", 22);	_accessMasksConstMapping.put("toconnect",    23);
		_accessMasksConstMapping.put("fromdisconnect", 24);	_accessMasksConstMapping.put("todisconnect", 25);
		_accessMasksConstMapping.put("freeze", 26);	_accessMasksConstMapping.put("thaw",         27);
		_accessMasksConstMapping.put("execute", 28);	_accessMasksConstMapping.put("modifyform",   29);
		_accessMasksConstMapping.put("viewform", 30);	_accessMasksConstMapping.put("show",         31);
		_accessMasksConstMapping.put("majorrevise", 32); 
		_accessMasksConstMapping.put("all", 39);			_accessMasksConstMapping.put("none", 40);

	}

	/**
	 * Returns a list of all Business policy type list for which Default logical 
	 * mapping will apply on the existing used agreement
	 *
	 * 
	 * @param context
	 *            the ematrix Context object.
	 * @param type Used by which Type for Default Logical Mapping
	 * @return String - List containing the Business policies for Default Logical Mapping
	 * @throws Exception
	 */ 
	@SuppressWarnings("rawtypes")
	private static StringList getPolicyDomainAccessSettings(Context context, String type) throws Exception {
		// The cache key does not include the type, so the first list built is returned for every
		// later call. The only caller in this class passes "Workspace".
		StringList defaultPolicyList = (StringList)CacheUtil.getCacheObject(context, KEY_CACHE_DEFAULT_POLICY_LIST);
		if(defaultPolicyList == null){
			synchronized (DomainAccess.class) {
				defaultPolicyList = (StringList)CacheUtil.getCacheObject(context, KEY_CACHE_DEFAULT_POLICY_LIST);
				if(defaultPolicyList == null){

					String xmlData = MqlUtil.mqlCommand(context, "print page $1 select content dump", new String[] { "DomainAccess" });

					SAXBuilder builder = new SAXBuilder();
					builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Element element = builder.build(new StringReader(xmlData)).getRootElement();

					List<Element> policies = element.getChildren("policy");
					defaultPolicyList = new StringList();

					for (int i = 0; i < policies.size(); i++) {
						Element policyElement = (Element)policies.get(i);
						StringList policyNames = FrameworkUtil.splitString(policyElement.getTextTrim(), ",");

						// Uses the first <policy> element whose name list contains the type and
						// adds all of its names. When no element matches, an empty list is cached.
						if(!policyNames.contains(type)){
							continue;
						}
						for (int j = 0; j < policyNames.size(); j++) {
							defaultPolicyList.add((String)policyNames.get(j));
						}
						break;
					}
					CacheUtil.setCacheObject(context, KEY_CACHE_DEFAULT_POLICY_LIST, defaultPolicyList);
				}
			}
		}
		return defaultPolicyList;
	}

	/**
	 * Copies the ownerships of the original object, except the primary one, to the clone.
	 * 
	 * @param context
	 *            the eMatrix Context object.
	 * @param originalId
	 *              Original Object Id
	 * @param cloneId
	 *              Clone Object Id
	 * @throws Exception
	 */

	public static void updateOwnershipOnClone(Context context, String originalId, String cloneId) throws Exception {
	    // Copies each summary row of the original object onto the clone as an organization/project
	    // ownership.
	    MapList ownerships = getAccessSummaryList(context, originalId);
	    Iterator iterator = ownerships.iterator();
	    PersonUtil.getDefaultProject(context,context.getUser());
	    PersonUtil.getDefaultOrganization(context,context.getUser());
	    while(iterator.hasNext())
	    {
	    Map ownership = (Map) iterator.next();
	    String ownershipName = (String)ownership.get(KEY_ACCESS_NAME);
	    String ownershipProject = (String)ownership.get(KEY_ACCESS_PROJECT);
	// The summary shows personal and group projects by display name, so for such rows, or when the
	// name does not contain the project, the row name is used as the project instead.
	if(!ownershipName.contains(ownershipProject) || ownershipName.contains("_PRJ")){
	    	ownershipProject = ownershipName;
	    }
	    	// Rows with comment "Primary" are skipped. The others pass the logical access, which
	    	// getPhysicalAccessMasks maps back through the clone's policy, and the comment as the
	    	// policy name.
	    	if(!"Primary".equals((String)ownership.get(KEY_ACCESS_COMMENT)))
	    	createObjectOwnership(context, cloneId, (String)ownership.get(KEY_ACCESS_ORG), ownershipProject,
	    	    	                    (String)ownership.get(KEY_ACCESS_GRANTED), (String)ownership.get(KEY_ACCESS_COMMENT));
	    }
	}
}
