package com.calnera.apps.framework.ui;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.cache.ChannelCache;
import com.calnera.apps.cache.PortalCache;
import com.calnera.apps.cache.TableCache;
import com.calnera.apps.cache.UITypeUtil;
import com.calnera.apps.domain.UnitConversion;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>UICache</code> class contains utility methods for loading various types of
 * UI component from the database, such as menus, commands, etc.
 *
 * It also contains static values for commonly-used UI component keys.
 */
public final class UICache {

	private static final UIFrameset framesetObject = UIMenu.framesetObject;
	public static final String ALT = "alt";
	public static final String ARGUMENT = "argument";
	public static final String ARGUMENTS = "arguments";
	public static final String BUSINESSOBJECT = "businessobject";
	public static final String SET = "set";
	public static final String CHANNEL = "channel";
	public static final String CHANNEL_ROWS = "channel_rows";
	public static final String CHANNELS = "channels";
	public static final String CHILDREN = "children";
	public static final String CODE = "code";
	public static final String COLUMNS = "columns";
	public static final String COMMAND = "command";
	public static final String COMMANDS = "commands";
	public static final String DESCRIPTION = "description";
	public static final String EXPRESSION_BUSINESSOBJECT = "expression_businessobject";
	public static final String EXPRESSION_RELATIONSHIP = "expression_relationship";
	public static final String SELECT_EXPRESSION = "select_expression";
	public static final String SELECT = "select";
	public static final String FIELDS = "fields";
	public static final String FORMAT = "format";
	public static final String GROUP = "group";
	public static final String HREF = "href";
    public static final String HEIGHT = "height";
    public static final String HEIGHT_SETTING = "Height";
	public static final String ICON = "icon";
	public static final String INPUT = "input";
	public static final String INQUIRY_COMMAND = "Inquiry Command";
	public static final String LABEL = "label";
	public static final String ACTIONLABEL = "Action Label";
	public static final String MENU = "menu";
	public static final String NAME = "name";
	public static final String ORDER = "order";
	public static final String PATTERN = "pattern";
	public static final String PERSON = "person";
	public static final String PORTAL = "portal";
	public static final String PROGRAM = "program";
	public static final String PROPERTY = "property";
	public static final String PROPERTIES = "properties";
	public static final String RANGE = "range";
	public static final String RELATIONSHIP = "relationship";
	public static final String ROLE = "role";
	public static final String ROLES = "roles";
	public static final String SCALE = "scale";
	public static final String SETTING = "setting";
	public static final String SETTINGS = "settings";
	public static final String SORTTYPE = "sorttype";
    public static final String HIDDEN = "hidden";
	public static final String TYPE = "type";
	public static final String USER = "user";
	public static final String ALL = "all";
	public static final String TIMESTAMP = "timestamp";
	public static final String WEBREPORT = "webreport";
	public static final String REPORTRESULTSURL = "Report Results URL";
	public static final String NOTES = "notes";
    public static final String WEBREPORTS = "commands";

	public static final String REPORTTYPE = "reporttype";
    public static final String FINALURL = "href";
	public static final String WEBREPORTOWNER = "webreportowner";
	public static final String REPORTTITLE = "reporttitle";
    public static final String SIZE = "size";
    public static final String CUSTOMWIDTH = "customWidth";
    public static final String WIDTH = "Width";

	public static final String UOM_ASSOCIATEDWITHUOM = "AssociatedWithUOM";
	public static final String DB_UNIT = "DB Unit";
	public static final String UOM_UNIT_LIST = "DB UnitList";
	public static final String UOM_INPUT_UNIT = "Input Unit";

    private static final String PROPERTY_KEY_PREFIX = "emxFramework.smallIcon.";
	private static boolean _initialized = false;
    private static final Object _lock = new Object();
	private static final Object _treeTypeLock = new Object();
    private static HashMap _typeToTree = new HashMap();
    private static HashMap _types = new HashMap(1);
  	private static HashMap _typeToSuiteTree = null;
    private static boolean _treeMapLoaded = false;
    private static boolean _treeMapSuiteLoaded = false;
    private static HashMap _treeNodes = null;//typeName => TypeTreeNode
    private static boolean _treeTypeMenuLoaded = false;
	private static int _maximumComponentAge = 60;
	private static int _cleanCacheInterval = 60;

  	static final String ELC_PRODUCT = "ENO_AEF_TP";
  	static final String CPF_PRODUCT = "ENO_BPS_TP";

    private static final List _ELCBusTypes;
    
    private static List _ELCAllBusTypes;

    //per-tenant caches, keyed by tenant id
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, Properties>> _tenantContent = new ConcurrentHashMap<>(8,
            0.9F, 1);
    public static ConcurrentHashMap<String, HashMap<String, String[]>> _tenantPageNames = new ConcurrentHashMap<>(8,
            0.9F, 1);

    static {
        List businessTypes = new ArrayList(6);

    	businessTypes.add("type_Part");
    	businessTypes.add("type_DOCUMENTS");
    	businessTypes.add("type_ProductLine");
    	businessTypes.add("type_Model");
    	businessTypes.add("type_Products");
    	businessTypes.add("type_Requirement");

    	_ELCBusTypes = Collections.unmodifiableList(businessTypes);
    }

    private static boolean _symbolicCommandsProcessed = false;
    private static List _baseCommands = null;
    private static List _ELCCommands = null;

    static {
        List baseCommands = new ArrayList(1);
        baseCommands.add("command_AEFLogoutToolbar");
        _baseCommands = baseCommands;
    }

	static  {
		List ELCCommands = new ArrayList(120);

		ELCCommands.add("command_AEFLogoutToolbar");
		ELCCommands.add("command_AEFPreferenceToolbar");
		ELCCommands.add("command_APPEditContextUserProfile");
		ELCCommands.add("command_AEFChangePasswordToolbar");
		ELCCommands.add("command_AEFPageHistoryToolbar");
		ELCCommands.add("command_AEFHelpAboutToolbar");
		ELCCommands.add("command_AEFBackToolbarCommand");
		ELCCommands.add("command_AEFForwardToolbarCommand");
		ELCCommands.add("command_AEFWelcomeToolbar");
		ELCCommands.add("command_AEFHomeToolbar");
		ELCCommands.add("command_AEFFullTextSearch");
		ELCCommands.add("command_AEFSavedSearches");
		ELCCommands.add("command_AEFGlobalFullTextSearch");
		ELCCommands.add("command_AEFCompassHolder");
		ELCCommands.add("command_AEFCompanyLogo");
		ELCCommands.add("command_AEFBrandLogoHolder");
		ELCCommands.add("command_AEFAppLabelHolder");
		ELCCommands.add("command_AEFShareToolbar");
		ELCCommands.add("command_AEFHelpCommand");
		ELCCommands.add("command_AEFFullSearchViewTagsMode");
		ELCCommands.add("command_AEFFullSearchViewFormBasedMode");
		ELCCommands.add("command_AEFFullSearchViewNavigationMode");
		ELCCommands.add("command_AEF6WTagger");
		ELCCommands.add("command_AEFConversionPreference");
		ELCCommands.add("command_AEFLanguagePreference\t");
		ELCCommands.add("command_AEFExportTablePreference");
		ELCCommands.add("command_AEFHomePagePreference");
		ELCCommands.add("command_AEFPaginationPreference");
		ELCCommands.add("command_AEFTimeZonePreference\t");
		ELCCommands.add("command_AEFDefaultVaultPreference");
		ELCCommands.add("command_AEFToggleBrowserToolbarPreference");
		ELCCommands.add("command_AEFImagePreference");
		ELCCommands.add("command_AEFLanguagePreference");
		ELCCommands.add("command_AEFTimeZonePreference");
		ELCCommands.add("command_AEFCollections");
		ELCCommands.add("command_AEFCollectionsCreateNew");
		ELCCommands.add("command_AEFDuplicateCollection");
		ELCCommands.add("command_AEFCollectionDelete");
		ELCCommands.add("command_AEFCollectionItems");
		ELCCommands.add("command_AEFCollectionsAddExisting");
		ELCCommands.add("command_AEFCollectionItemMoveToAnotherCollection");
		ELCCommands.add("command_AEFCollectionItemCopyToAnotherCollection");
		ELCCommands.add("command_AEFCollectionItemsDelete");
		ELCCommands.add("command_AEFCollectionsEditDetails");
		ELCCommands.add("command_AEFAddToClipboardCollection");
		ELCCommands.add("command_AEFNewAddToCollections");
		ELCCommands.add("command_AEFAddToClipboardCollectionRMB");
		ELCCommands.add("command_AEFNewAddToCollectionsRMB");
		ELCCommands.add("command_ENCRevisions");
		ELCCommands.add("command_ENCSpecifications");
	    ELCCommands.add("command_ENCReferenceDocuments");
		ELCCommands.add("command_ENCEBOMPowerViewCommand");
		ELCCommands.add("command_ENCBOM");
		ELCCommands.add("command_APPImageManager");
		ELCCommands.add("command_ENCSpecRelatedParts");
		ELCCommands.add("command_APPDocumentFiles");
        ELCCommands.add("command_APPDocumentRevisions");
		ELCCommands.add("command_APPDocumentDownloadActionLink2");
		ELCCommands.add("command_APPCommonDocumentDownloadActionLink");
		ELCCommands.add("command_AEFFreezePaneExpandNLevel");
		ELCCommands.add("command_AEFFreezePaneExpandAllLevel");
		ELCCommands.add("command_APPLaunch3DLiveFormView");
		ELCCommands.add("command_APPLaunch3DLiveTableSelect");
		ELCCommands.add("command_PLCProductLineStructure");
		ELCCommands.add("command_PLCModelStructure");
		ELCCommands.add("command_PLCProductStructure");
		ELCCommands.add("command_FTRProductConfigurationStructure");
		ELCCommands.add("command_RMTRequirementStructure");
		ELCCommands.add("command_PLCProductLineModelTreeCategory");
		ELCCommands.add("command_PLCProductLineImageTreeCategory");
		ELCCommands.add("command_PLCSlideShowImageActionLink");
		ELCCommands.add("command_PLCProductLineReferenceDocumentTreeCategory");
		ELCCommands.add("command_PLCProductLineSubProductLineTreeCategory");
		ELCCommands.add("command_PLCModelProductTreeCategory");
		ELCCommands.add("command_PLCModelImageTreeCategory");
		ELCCommands.add("command_PLCModelReferenceDocumentTreeCategory");
		ELCCommands.add("command_RMTModelCandidateRequirementTreeCategory");
		ELCCommands.add("command_FTRModelCatalog");
		ELCCommands.add("command_FTRModelLogicalView");
		ELCCommands.add("command_FTRModelCandidateLogicalFeatures");
		ELCCommands.add("command_FTRModelCommittedLogicalFeatures");
		ELCCommands.add("command_FTRModelConfigurationView");
		ELCCommands.add("command_FTRModelCandidateConfigurationFeatures");
		ELCCommands.add("command_FTRModelMandatoryConfigurationFeatures");
		ELCCommands.add("command_FTRModelCommittedConfigurationFeatures");
		ELCCommands.add("command_PLCProductReferenceDocumentTreeCategory");
		ELCCommands.add("command_PLCProductImageTreeCategory");
		ELCCommands.add("command_PLCProductRevisionTreeCategory");
		ELCCommands.add("command_PLCProductSpecifications");
	    ELCCommands.add("command_RMTProductRequirementTreeCategory");
		ELCCommands.add("command_FTRSystemArchitectureTreeCategory");
		ELCCommands.add("command_FTRSystemArchitectureLogicalFeatures");
		ELCCommands.add("command_FTRContextLFLogicalFeatures");
		ELCCommands.add("command_FTRProductConfigurationFeatures");
		ELCCommands.add("command_FTRProductConfigurationTree");
		ELCCommands.add("command_FTRProductConfigurationSelectedOptionsTree");
		ELCCommands.add("command_FTRProductConfigSelectedOptionsAll");
		ELCCommands.add("command_FTRProductConfigConfigurationFeatureSelectedOptions");
		ELCCommands.add("command_FTRProductConfigComponentFeatureSelectedOptions");
		ELCCommands.add("command_APPAllFileDetails");
		ELCCommands.add("command_ENCRMBPartViewDetails");
		ELCCommands.add("command_AEFProperties");
		ELCCommands.add("command_APPQuickFileList");
		ELCCommands.add("command_APPRelatedFiles");
	    ELCCommands.add("command_RMTRequirementProperties");
	    ELCCommands.add("command_RMTRequirementStructureBrowser");
	    ELCCommands.add("command_AEFFullSearchToggle");
	    ELCCommands.add("command_AEFFullSearchSave");
	    ELCCommands.add("command_AEFFullSearchCollection");
	    ELCCommands.add("command_AEFSaveSearch");
	    ELCCommands.add("command_AEFSaveAsSearch");
	    ELCCommands.add("command_AEFFullTextSearch");
	    ELCCommands.add("command_AEFSavedSearches");
	    ELCCommands.add("command_AEFConsolidatedSearchCollections");
	    ELCCommands.add("command_AEFConsolidatedSearchClipboardCollections");
	    ELCCommands.add("command_RMTRequirementStructureBrowser");
	    ELCCommands.add("command_RMTRequirementStructureBrowserAllRels");
	    ELCCommands.add("command_RMTRequirementProperties");
	    ELCCommands.add("command_RMTRequirementReferenceDocumentTreeCategory");
	    ELCCommands.add("command_RMTRequirementSpecifications");
	    ELCCommands.add("command_RMTRevisionsTreeCategory");
	    ELCCommands.add("command_RMTRequirementStatusView");
	    ELCCommands.add("command_RMTRequirementContentView");
	    ELCCommands.add("command_RMTSpecStructureBrowser");
	    ELCCommands.add("command_RMTSpecTreeUnfilteredView");
	    ELCCommands.add("command_RMTSpecTreeDetailTable");
	    ELCCommands.add("command_RMTSpecificationProperties");
	    ELCCommands.add("command_DSCObjectSummaryForNonIntegECUser");
	    ELCCommands.add("command_DSCLifecycleForNonIntegUser");

        _ELCCommands = ELCCommands;
    }

	/**
	 * Returns whether a type may be shown to the current user. CPF users may see every type. Other
	 * users may see only the listed ELC base types and the types derived from them. Any exception
	 * is swallowed and leaves the answer true.
	 */
	public static boolean isTypeAllowed(Context context, String type) {
		boolean isTypeAllowed = true;

		try {

		if(!FrameworkLicenseUtil.isCPFUser(context)){

            // The derived-type list is built once, on first use, under this lock, and is then
            // shared by every later caller and context.
            synchronized (_ELCBusTypes) {
                if (_ELCAllBusTypes == null) {
                    String types = "";
                    StringList allChildBusTypes;
                    _ELCAllBusTypes = new ArrayList(30);

                    String temp = "list type \"";

                    for(int i = 0; i < _ELCBusTypes.size(); i++){
                        String symbolicBusType = PropertyUtil.getSchemaProperty(context, (String)_ELCBusTypes.get(i));
                        types = types + symbolicBusType +",";
                    }

                    // A single query lists the resolved base types, comma separated, together with
                    // all their derivatives. Because of "dump |", one line can hold several names.
                    String mqlResults = MqlUtil.mqlCommand(context, "list type $1 select $2 derivative dump $3", new String[]{ types,"name","|"});
                    // Splitting on both newline and "|" leaves one type name per entry, so indexOf
                    // below compares whole names.
                    allChildBusTypes = FrameworkUtil.split(mqlResults, "\n|");
                    _ELCAllBusTypes.addAll(allChildBusTypes);
                }
            }

			// This holds the names exactly as the query returned them, so the caller must pass the
			// actual type name, not the symbolic one.
			isTypeAllowed = !(_ELCAllBusTypes.indexOf(type) == -1);
		}
		}catch(Exception e){}

		return isTypeAllowed;
	}

	/**
	 * The list passed in is filtered in place and then returned. It is the same object, not a
	 * copy, so the caller's list loses the disallowed entries.
	 */
	public static List removeLicensedTypes(Context context, List typeList){
		List filteredTypeList = typeList;

		for(int i =0; i < filteredTypeList.size(); i++){

			if(!isTypeAllowed(context,(String)filteredTypeList.get(i))){
				// The index is stepped back after each removal so that the element shifted into
				// slot i is still checked.
				filteredTypeList.remove(i--);
			}
		}

		return filteredTypeList;
	}

	/**
	 * Returns the single node for a type name, creating and registering it on first request. It
	 * returns null only when the name is null. The caller must already have set _treeNodes.
	 */
	private static TypeTreeNode addNode(Context context, String name) {
        TypeTreeNode node = null;

        if(name != null) {
        	synchronized(_lock) {
				// A node can already exist at this point because an earlier line named it as a
				// parent.
				node = (TypeTreeNode)_treeNodes.get(name);
				if (node == null) {
					node = new TypeTreeNode(name);
					_treeNodes.put(name, node);
					//resolve symbolic type name
					String symName = getSymbolicName(context, name, "type");
					node.setSymbolicName(symName);
				}
			}
        }
        
		return node;
    }

	/**
	 * sets the icons
	 * @param context
	 */
	private static void setIcons(Context context) throws Exception{

		//get node key set
		Iterator nodeValueItr = null;
		TypeTreeNode node = null;

		synchronized(_lock) {
			String iconName = "";
			nodeValueItr = _treeNodes.values().iterator();
			while(nodeValueItr.hasNext()) {
				node = (TypeTreeNode)nodeValueItr.next();
				try {
					iconName=EnoviaResourceBundle.getProperty(context, PROPERTY_KEY_PREFIX
				            + node.getSymbolicName());
					node.setIcon(iconName);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * sets trees to types
	 * @param symNames, the symbolic type names that have a tree attached
	 * @param treeName, the default tree name
	 */
	private static void setTypeTrees(
	    Vector symNames, String treeName) throws Exception {

		if(treeName != null && treeName.length() > 0) {
			TypeTreeNode.setDefaultTreeName(treeName);
		}

		//get node key set
		Iterator nodeValueItr = null;
		TypeTreeNode node = null;

		synchronized(_lock) {
			nodeValueItr = _treeNodes.values().iterator();
			int size = symNames.size();
			while(nodeValueItr.hasNext()) {
				node = (TypeTreeNode)nodeValueItr.next();
				for(int i = 0; i < size; i++) {
					if(((String)symNames.get(i)).equals(node.getSymbolicName())) {
						node.setTreeAttached();
					}
				}
			}
		}
	}

	/**
	 * @param context
	 * @throws MatrixException
	 */
	private static void loadTreeNodes(Context context) throws MatrixException {

		String mqlResult = "";

		synchronized(_lock) {

			if(_treeNodes != null) {
				return;
			}

			_treeNodes = new HashMap();

			try {
				// Each output line reads name|abstract|hidden and, only for derived types, a
				// fourth parent field.
				mqlResult = MqlUtil.mqlCommand(context, "list $1 select $2 $3 $4 $5 dump $6",
						new String[] {"type", "name", "abstract", "hidden", "derived", "|"});
			} catch (Throwable t) {
				throw new MatrixException(t.getMessage());
			}

			BufferedReader reader = new BufferedReader(new StringReader(mqlResult));
			String line = "";
			String name = "";
			StringTokenizer tokenizer = null;
			boolean hasParent = false;
			TypeTreeNode node = null;
			TypeTreeNode parentNode = null;
			try {
				while((line = reader.readLine()) != null) {
					hasParent = false;
					tokenizer = new StringTokenizer(line, "|");
					// A fourth token is present only when the type has a parent. For example,
					// "Part|FALSE|FALSE|Base" has 4 tokens and sets hasParent, while
					// "Base|TRUE|FALSE" has 3.
					if(tokenizer.countTokens() > 3) {
						hasParent = true;
					}

					//make a node for this type
					name = tokenizer.nextToken().trim();
					node = addNode(context, name);

					if(node == null) {
						continue;
					}

					node.setName(name);

					// The abstract and hidden columns count as true only when the text equals
					// TRUE, ignoring case. Anything else counts as false.
					node.setAbstract(
						tokenizer.nextToken().trim().equalsIgnoreCase("TRUE"));
					node.setHidden(
						tokenizer.nextToken().trim().equalsIgnoreCase("TRUE"));
					node.setHasParent(hasParent);

					//make parent node, add to children
					if(hasParent) {
						// The parent may be met before its own line appears. addNode then creates
						// it early, and its own line fills in the flags later.
						parentNode =
							addNode(context, tokenizer.nextToken().trim());

						if(parentNode == null) {
							return;
						}

						parentNode.addChild(node);

					}
				}//end while
			} catch(Throwable t) {
				throw new MatrixException(t.getMessage());
			}
		}//end synch
	}//end loadTreeNodes

	/**
	 * loads the tree to type mapping
	 * @param context, the context object used to connect to the Matrix database.
	 * @param treeName, the default tree name.
	 * @param attachedSymNames, the symbolic type names that have a tree attached.
	 */
	public static void loadTreeToTypeMap(Context context, String treeName, Vector attachedSymNames)
	throws MatrixException {

		synchronized(_lock) {
			if(_treeMapLoaded) {
				return;
			}

			try {

				//clear the tree cache
				_typeToTree.clear();
				// The nodes must exist before icons and attached trees are set on them, so this
				// call comes first.
				loadTreeNodes(context);

				setIcons(context);
				setTypeTrees(attachedSymNames, treeName);

				// Fresh maps are assigned rather than filled in, so a map handed out earlier by
				// getTypeToTreeCacheMap or getEmxTypes still shows the old contents.
				_typeToTree = new HashMap(_treeNodes.size());
				_types = new HashMap(_treeNodes.size());

				String typeName = "";
				StringList childrenList = new StringList();
				Iterator nodeItr = _treeNodes.values().iterator();
				TypeTreeNode node = null;

				//iterate through nodes
				while(nodeItr.hasNext()) {
					//for each type put its tree name in the tree map cache
					HashMap hm = new HashMap();
					node = (TypeTreeNode)nodeItr.next();
					// The flags are stored as the strings "TRUE" and "FALSE", not as Booleans.
					// Readers of getEmxTypes compare them as text.
					hm.put("isAbstract", node.isAbstract() ? "TRUE" : "FALSE");
					hm.put("isHidden", node.isHidden() ? "TRUE" : "FALSE");
					hm.put("hasParent", node.hasParent() ? "TRUE" : "FALSE");
					hm.put("icon", node.getIcon(context));
					ArrayList childList =  node.getChildren();
          childrenList = new StringList(childList.size());
					for (Iterator itr = childList.iterator(); itr.hasNext(); ) {
						TypeTreeNode childNode = (TypeTreeNode)itr.next();
						childrenList.add(childNode.getName());
					}
					hm.put("children", childrenList);

					typeName = node.getName();
					_types.put(typeName, hm);
					_typeToTree.put(node.getSymbolicName(), node.getTreeName());
				}
				// The flag is set only after every node has been mapped. If a Throwable is thrown
				// part way, the flag stays false and the next call tries the whole load again.
				_treeMapLoaded = true;
			} catch (Throwable t) {
				t.printStackTrace();
				throw new MatrixException(t.getMessage());
			}
		}//end synchronize
	}//end method

    /**
	 * Loads the Suite Tree to Type map.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param application, the servlet context holding the suite directory map.
	 */
	public static void loadSuiteTreeToTypeMap(Context context, ServletContext application)
	throws MatrixException {
		loadSuiteTreeToTypeMap(
			context, (HashMap)application.getAttribute("emxDirectorySuiteMap"));
	}

    /**
	 * Loads the Suite Tree to Type map.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param suiteMap, the suite directory map.
	 */
	public static void loadSuiteTreeToTypeMap(Context context, HashMap suiteMap)
	throws MatrixException {

		synchronized(_lock) {
			if(_treeMapSuiteLoaded) {
				return;
			}

			loadTreeNodes(context);
			_typeToSuiteTree = new HashMap();

			if(suiteMap != null) {
				String menuName = "";
				String suiteKey = "";
				for(Iterator itr = suiteMap.keySet().iterator(); itr.hasNext(); ) {
					suiteKey = (String)itr.next();
					// The map's values, not its keys, serve as the property prefixes and as the
					// keys stored in each type's menu map.
					suiteKey = (String)suiteMap.get(suiteKey);
					Iterator entriesItr = null;
					TypeTreeNode node = null;
					String symName = "";

					for(entriesItr = _treeNodes.values().iterator(); entriesItr.hasNext(); ) {
						//for each entry in the suite tree load it into the mapping
						node = (TypeTreeNode)entriesItr.next();
						symName = node.getSymbolicName();

						//try to find menu name in type + appdir
						HashMap menuMap = (HashMap)_typeToSuiteTree.get(symName);
						// One menu map is kept per symbolic type name, holding one entry per
						// suite.
						if(menuMap == null) {
							menuMap = new HashMap();
						}
						try {
							menuName = EnoviaResourceBundle.getProperty(
							    context, suiteKey
								+ ".emxTreeAlternateMenuName." + symName);
						} catch (FrameworkException fe) {
							menuName = null;
						}

						// A property set directly on the type wins over anything inherited, so the
						// parent walk is skipped.
						if(menuName != null && menuName.length() > 0) {
							menuMap.put(suiteKey, menuName);
							_typeToSuiteTree.put(symName, menuMap);
							continue;
						}

						//try to find menu in type + parents + appdir
						TypeTreeNode parentNode = node.getParent();
						String parentMenuName = null;
						while(parentNode != null) {
							symName = parentNode.getSymbolicName();

							menuName = null;
							try {
								menuName = EnoviaResourceBundle.getProperty(
								    context, suiteKey
									+ ".emxTreeAlternateMenuName." + symName);
							} catch (FrameworkException fe) {
								menuName = null;
							}

							if(menuName != null && menuName.length() > 0) {
								parentMenuName = menuName;
								break;
							}

							// This reuse depends on the order of HashMap iteration. An ancestor
							// visited earlier gives its result for free, and one not yet visited
							// is looked up again through its own property.
							HashMap parentMenuMap = (HashMap)_typeToSuiteTree.get(symName);
							if(parentMenuMap != null) {
								parentMenuName = (String)parentMenuMap.get(suiteKey);
								if(parentMenuName != null) {
									break;
								}
							}
							parentNode = parentNode.getParent();
						}

						// symName was overwritten during the parent walk, so it is reset to this
						// node's own name before storing.
						symName = node.getSymbolicName();
						if(parentMenuName != null) {
							menuMap.put(suiteKey, parentMenuName);
							_typeToSuiteTree.put(symName, menuMap);
						}
						// With a null or empty suite map this line is never reached, so the flag
						// stays false and later calls build an empty map again.
						_treeMapSuiteLoaded = true;
					}
			   }
			}
		}
	}//end method

	/**
	 * Looks up the attribute type through the shared cache. It returns null when the lookup
	 * throws.
	 */
	public static String getAttributeType(Context context,String attributeName) throws FrameworkException {

		try{
			return (String)CacheManager.getInstance().getValue(context, CacheManager._entityNames.ATTRIBUTETYPE, new String[]{attributeName});
	    } catch(FrameworkException e){
		    e.printStackTrace();
		}
		return null;
	}

	/**
	 * get the parent name from a business type.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param typeName, the business type name.
	 * @param vault, a vault object for vault connectivity.
	 * @return String
	 */
	public static String getParentType (Context context,
	                                    String typeName,
	                                    Vault vault) throws MatrixException {
		// An empty string is returned, not null, when no type name is given.
		String parent = "";

		if(typeName != null && typeName.length() > 0) {
			BusinessType type = new BusinessType(typeName, vault);
			type.open(context);
			parent = type.getParent(context);
			type.close(context);
		}

		return parent;
	}

	/**
	 * gets the symbolic name for an admin object.
	 *
	 * @param context, matrix context object
	 * @param name, the non-symbolic name
	 * @param operationType, the admin type, e.g. "type"
	 */
	public static String getSymbolicName(Context context, String name, String operationType) {
			// This is a reverse lookup from an actual admin name to its symbolic name. When the
			// cache lookup fails the result is null, and nodes then carry a null symbolic name.
			try{
				return(String)CacheManager.getInstance().getValue(context, CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES, new String[]{operationType, name});
			} catch(FrameworkException fe){
				return null;
			}
    	}//end getSymbolicName

    /**
	  * stores the roles of the context user in the session.
	  *
	  * @param context, the context object used to connect to the Matrix database.
	  * @param session, the http session.
	  */
    public static void loadUserRoles(Context context, HttpSession session) throws MatrixException {
		session.setAttribute("emxRoleList",
			getUserRoles(context));
	}

    /**
	 * returns the user roles.
	 *
	 * @param context, the context object.
	 * @return Vector.
	 */
	public static Vector getUserRoles(Context context) throws MatrixException {
		return PersonUtil.getUserRoles(context);
	}

	/**
	 * given a vector of unqualified strings, it puts them into
	 * a StringList wrapping them with "attribute[]."
	 *
	 * @param vector, Strings to be wrapped.
	 * @return String
	 */
	public static StringList getSelectStrings(Vector vector) {
      StringList props = new StringList(vector.size());

      for(int i = 0; i < vector.size(); i++) {
	  props.addElement(assembleString(
	  "attribute[", (String)vector.elementAt(i), "]"));
	  }

		return props;
	}

	/**
	 * Joins the three parts. For example, "attribute[", "Weight", "]" gives "attribute[Weight]".
	 */
	public static String assembleString(String underMe, String item, String overMe) {
		StringBuffer sb = new StringBuffer(200);
		sb.append(underMe);
		sb.append(item);
		sb.append(overMe);
		return sb.toString();
	}

	public static void setInitialized(boolean isInitialized) {
		synchronized(_lock) {
			_initialized = isInitialized;
			// Clearing drops the nodes and all three loaded flags, so the next tree, suite or
			// object-generator call rebuilds everything from the database.
			if(!_initialized) {
				_typeToTree.clear();
				_types.clear();
				_treeNodes = null;
				TypeTreeNode.clearObjectGeneratorList();
				_treeMapSuiteLoaded = false;
				_treeMapLoaded = false;
				_treeTypeMenuLoaded = false;
			}
		}
	}
	
	public static void setInitialized(Context context, boolean isInitialized) {
	    // The shared cache for the tenant is cleared only while this class is currently marked as
	    // not initialized, and that check happens before the flag is changed.
	    if (!_initialized) {
		com.calnera.apps.cache.CacheManager.getInstance().clearTenant(context);
	    }
	    setInitialized(isInitialized);
	}

	/**
	 * returns whether the cache is relevant (or needs reloading).
	 *
	 * @return boolean
	 */
	public static boolean isInitialized() {
		return _initialized;
	}

    /**
	 * Sets a command in a properties map.
	 *
	 * @param map, the map.
	 * @param value, the command name.
	 */
	@Deprecated
	public static void setCommand(HashMap map, String value) {
		framesetObject.setCommand(map, value);
	}//end method

    /**
     * Collects the non-command children of a menu whose "Licensed Product" setting names the given
     * product or one of its derivatives. It also returns the top-level product name.
     */
    static Map<String, Object> getProductMenu(Context context, String menu, String licensedProduct) throws FrameworkException {
		List productDeriviates = FrameworkLicenseUtil.getProductDerivatives(context, licensedProduct);
		// The first derivative entry is the top-level product. It is removed so that the matching
		// loop below checks only true derivatives.
		String topLevelProduct = (String) productDeriviates.remove(0);
		MapList menuChildren = getMenu(context, menu, null, false, false);
		Map<String, Object> results = new HashMap(2);

		
		List<String> commands = new ArrayList<String>(5);
		for (int i = 0; i < menuChildren.size(); i++) {
			HashMap child = (HashMap) menuChildren.get(i);
			String childType = (String) child.get(TYPE);
			
			if (!COMMAND.equals(childType)) { // checking only for non-commands
				String univParentLicensedProduct = UIComponent.getSetting(child, "Licensed Product");
				StringList settingValues = FrameworkUtil.split(univParentLicensedProduct, ",");

				String checkDeriv = UIComponent.getSetting(child, "Check Derivative");
				// An exact product match on a child with "Check Derivative" set to false discards
				// every earlier match, and that child becomes the only result.
				if (settingValues.indexOf(licensedProduct) != -1 && "false".equalsIgnoreCase(checkDeriv)) {
					commands.clear();
					commands.add((String) child.get(NAME));
					break;
				} else {
					for (int j = 0; j < settingValues.size(); j++) {
						String setting = ((String) settingValues.get(j)).trim();
						
						if (productDeriviates.indexOf(setting) != -1) {
							commands.add((String) child.get(NAME));
							break;
						}
					}
				}
				
			}
		}
		results.put("product name", topLevelProduct);
		results.put("product menus", commands);
		return results;
	}

	/**
	 * returns a "formatted" menu (with nested menus and commands).
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param menu, the menu name.
	 * @param checkAccess, if true, check access for commands and child menus.
	 */
	public static MapList getMenu(
						Context context,
	                    String menu,
						boolean checkAccess) {
		Vector roleList = null;

        try {
            // The role lookup runs only when access is being checked. If it fails, roleList stays
            // null, and checkRoleBasedAccess treats a null list as granting access.
            if (checkAccess) {
    		    roleList = PersonUtil.getAssignments(context);
            }
		} catch (Exception e) {
    	}
		return getMenu(context, menu, roleList, checkAccess, checkAccess);
	}

    /**
	 * returns a "formatted" menu (with nested menus and commands).
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param menu, the menu name.
	 * @param roleList, roles assigned to user, used for access checking.
	 */
	public static MapList getMenu(
        Context context, String menu, Vector roleList) {
        return getMenu(context, menu, roleList, true, true);
    }

    /**
	 * returns a list of menus/commands associated with
	 * a "root" menu.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param menu, the menu name.
     * @param roleList, roles assigned to user, used for access checking.
     * @param checkCmdAcl, if true, check access for commands.
     * @param checkMenuAcl, if true check access for child menus.
	 */
	public static MapList getMenu(
						Context context,
	                    String menu,
					    Vector roleList,
                        boolean checkCmdAcl,
                        boolean checkMenuAcl) {

        MapList outerList = null;
		HashMap root = null;

		try {
			root = (HashMap)CacheManager.getInstance().getValue(context, CacheManager._entityNames.MENUS, new String[]{menu});
		} catch(FrameworkException fe) {
			fe.printStackTrace();
		}

		if(root != null && root.size() > 0) {

			MapList children = (MapList)root.get(CHILDREN);

			if(children != null) {

				outerList = new MapList(children.size());

				HashMap rt;
				Iterator itr = children.iterator();
				String name;

				while(itr.hasNext()) {

					rt = (HashMap)itr.next();

					name = (String)rt.get(NAME);

					//a command
                    if(COMMAND.equals((String)rt.get(TYPE))) {
						// The child entry is replaced by the full cached command. A command
						// missing from the cache is dropped.
						rt = getCommand(context, rt);
                        if (rt != null) {
                            if (checkCmdAcl) {
                                DebugUtil.debug("UICache.getMenu: checking access for command : " + name);
                                if (checkAccess(context, rt, roleList)) {
                                    outerList.add(rt);
                                }
                            } else {
                                DebugUtil.debug("UICache.getMenu: adding command withot acccess check : " + name);
                                outerList.add(rt);
                            }
						}
					}//a sub-menu
					else {
						try {
							// root is reused for the sub-menu. A sub-menu missing from the cache
							// leaves root holding the value from before, so any null check on it
							// depends on what that earlier value was.
							root = (HashMap)CacheManager.getInstance().getValue(context, CacheManager._entityNames.MENUS, new String[]{name});
						} catch(FrameworkException fe) {
							fe.printStackTrace();
						}

						if (root != null) {
							//check user privs
                            if(checkMenuAcl) {
                                if (checkAccess(context, root, roleList)) {
                                    // A sub-menu is added as a map only, and its own children are
                                    // not expanded or access-checked here.
                                    outerList.add(clone(root));
                                }
                            } else {
                                outerList.add(clone(root));
                            }
						}
					}
				}//while
			}//if children
		}//if root

		return outerList;
	}//end method

	/**
	 * returns a list of assignee user names for this object.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param user, assignee name.
	 * @return StringList.
	 */
	@Deprecated
	public static StringList getChildrenUser (Context context, String user) {
		return PersonUtil.getChildrenUser(context, user);
	}

	/**
	 * given a menu name, it returns the menu with that
	 * name as a HashMap.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the menu name.
	 * @return HashMap
	 */
	public static HashMap getMenu(Context context, String name) {
		Map rootMenu = null;
		try{
			rootMenu = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.MENUS, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
		}
		if(rootMenu != null) {
			rootMenu = clone((HashMap)rootMenu);
		}

		return (HashMap)rootMenu;
	}

    /**
	 * given a command name, it looks up the map of
     * command names/user owned command maps.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the command name.
	 * @return HashMap
	 */
	public static HashMap getCommand(Context context, String name) {
		Map command = null;
		try{
			command = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.COMMANDS, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
		}
		if(command != null) {
			// Cached entries are copied before they are returned, so callers can change the
			// settings, properties, roles and arguments without affecting the shared cache.
			command = clone((HashMap)command);
		}
		return (HashMap)command;
    }//end getCommand

    /**
	 * given a command map, it looks up the map of
     * command names/user owned command maps.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param cmd, the command map.
	 * @return HashMap
	 */
	private static HashMap getCommand(Context context, HashMap cmd) {

		Map command = null;

		String name = (String)cmd.get(NAME);

		try{
			command = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.COMMANDS, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
		}
		if(command != null) {
			command = clone((HashMap)command);
		}
		return (HashMap)command;
    }

    /**
 	 * given an inquiry name, it looks up the map of
     * inquiry names/user owned inquiry maps.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the inquiry name.
	 * @return HashMap
	 */
	public static HashMap getInquiry(Context context, String name) {
		Map inquiry = null;
		try{
			inquiry = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.INQUIRIES, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
		}
		if(inquiry != null) {
			inquiry = clone((HashMap)inquiry);
		}

		return (HashMap)inquiry;
    }//end getInquiry

	/**
	 * returns a form.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the form name.
	 * @return HashMap
	 */
	public static HashMap getForm(Context context, String name) {
		Map form = null;
		try{
			form = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.FORMS, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
		}
		if(form != null) {
			form = clone((HashMap)form);
		}

		return (HashMap)form;
    }//end getForm

	/**
	* returns a table, if cached is true it is loaded through the table cache.
	*
	* @param context, the context object used to connect to the Matrix database.
	* @param table, the table name.
	* @param cached, true to load the table through the table cache.
	* @return HashMap.
	*/
	public static HashMap getTable (Context context,
								String table,
								boolean cached) {

		// When cached is false the call goes to the general cache. When it is true the table comes
		// through TableCache and is copied the same way.
		if(!cached) {
			return getTable(context, table);
		}
        HashMap tableData = (HashMap) TableCache.loadTable(context, table, true);
        if (tableData != null) {
            tableData = clone(tableData);
        }

        return tableData;

	}

    /**
	 * returns a table.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the table name.
	 * @return HashMap
	 */
	public static HashMap getTable(Context context, String name) {
		Map table = null;
		try{
			table = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.TABLES, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
			// Unlike the other getters, this one returns null straight away if the lookup throws.
			return null;
		}
		if(table != null) {
			table = clone((HashMap)table);
		}

		return (HashMap)table;
    }//end getTable

	/**
	* returns a list of columns associated with a table.
	*
	* @param context, the context object used to connect to the Matrix database.
	* @param table, the table name.
	* @param roleList, the roles of the current user.
	* @param cached, true to load the table through the table cache.
	* @return MapList.
	*/
	public static MapList getColumns (Context context,
								String table,
								Vector roleList,
								boolean cached) {
		if(!cached) {
			return getColumns(context, table, roleList);
		} else {
		    // The table map from TableCache is passed on without being copied, but getColumnsList
		    // copies each column it keeps.
		    HashMap tbl = (HashMap)TableCache.loadTable(context, table, true);
			return getColumnsList(context, roleList, tbl);
		}
	}

    /**
	 * returns a list of columns associated with a table.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the table name.
	 * @param roleList, the roles of the current user.
	 * @return MapList
	 */
	public static MapList getColumns(
		Context context, String name, Vector roleList) {

		Map root = null;
		try {
			root = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.TABLES, new String[]{name});
		} catch(FrameworkException fe) {
			fe.printStackTrace();
		}
		return getColumnsList(context, roleList, root);
	}
	
	
	/**
	 * returns a list of the visible, accessible columns of a table.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param roleList, the roles of the current user.
	 * @param root, the table map.
	 * @return MapList
	 */
	public static MapList getColumnsList(
		Context context, Vector roleList, Map root) {
		MapList outerList = null;

		if(root != null) {

			MapList children =
				(MapList)root.get(COLUMNS);

			if(children != null) {

				outerList = new MapList(children.size());
				Iterator itr = children.iterator();
				HashMap rt;
				while(itr.hasNext()) {
					rt = (HashMap)itr.next();
                    String isHidden=(String)rt.get(HIDDEN);
					if(checkAccess(
                        context, rt, roleList) && isHidden.equalsIgnoreCase("false")) {
						outerList.add(clone(rt));
					}
				}
			}
		}
		return outerList;
	}

    /**
	 * returns a list of fields associated with a form.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the form name.
	 * @param roleList, the roles of the current user.
	 * @return MapList
	 */
	public static MapList getFields(
		Context context, String name, Vector roleList) {
		MapList outerList = null;
		HashMap root = null;
        try {
			root = (HashMap)CacheManager.getInstance().getValue(context, CacheManager._entityNames.FORMS, new String[]{name});
		} catch(FrameworkException fe) {
			fe.printStackTrace();
		}
		if(root != null) {

			MapList children =
				(MapList)root.get(FIELDS);

			if(children != null) {

				outerList = new MapList(children.size());

				Iterator itr = children.iterator();
				HashMap rt;
				int fieldTableRows = 0;
				int cellIndex = 0;
				int fieldTableColumns = 0;
				int tableCells = 0;
				String setting = "";

				while(itr.hasNext()) {
					rt = (HashMap)itr.next();

					// The table size settings carry over from one field to the next. Only a
					// non-empty setting replaces the previous value.
					setting = UIComponent.getSetting(
						rt, "Field Table Columns");

					try {
		    				// For fields tied to a unit of measure, the database unit is worked
		    				// out from the unit list and stored on the cached field map itself,
		    				// before it is copied. Failures are ignored.
		    				if (UIUtil.isNotNullAndNotEmpty((String) rt.get(UOM_ASSOCIATEDWITHUOM)) && rt.get(UOM_ASSOCIATEDWITHUOM).equals("true")) {
							String dbUnit = UnitConversion.getUOMunit(context, (StringList) rt.get(UOM_UNIT_LIST));
							if (UIUtil.isNotNullAndNotEmpty(dbUnit))
						    		rt.put(DB_UNIT, dbUnit);
		    				}
					}catch(Exception e){
							// Error occurred while retrieving Unit of Measure.
					}

					if(!"".equals(setting)) {
						// A setting that is not a number throws NumberFormatException, and nothing
						// here catches it.
						fieldTableColumns  = Integer.valueOf(setting);
					}

					setting = UIComponent.getSetting(rt,
											"Field Table Rows");

					if(!"".equals(setting)) {
						fieldTableRows = Integer.valueOf(setting);
					}

					//count the cells of the table holder
					if("Table Holder".equalsIgnoreCase(
						UIComponent.getSetting(rt, "Field Type"))) {
							// A holder declares how many cells follow. For example, 2 columns by 3
							// rows gives 6, so the next six fields are cells 1 to 6, and the
							// holder itself is cell 0.
							tableCells = fieldTableColumns * fieldTableRows;
							cellIndex = 0;
					}

					// This overload is called without a context, so only role-based access applies
					// to form fields and no license check is made.
					if(checkAccess(rt, roleList)) {
						outerList.add(clone(rt));
					}
                    //flag a nested field of a table holder the user has no access to
                    else if(cellIndex > 0 && cellIndex <= tableCells) {
                        HashMap cloned = clone(rt);
                        cloned.put("hasAccess", "false");
                        outerList.add(cloned);
                    }
                    cellIndex++;
                }
            }
        }

        return outerList;
    }

    /**
	 * returns a portal.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the portal name.
	 * @return HashMap
	 */
	public static HashMap getPortal(Context context, String name) {
		Map portal = null;
		try{
			portal = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.PORTALS, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
		}
		if(portal != null) {
			portal = clone((HashMap)portal);
		}
		return (HashMap)portal;
	}

    /**
	 * returns a formatted portal, includes an ordered list of rows
	 * and columns associated with a portal.  Columns are ordered as well.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the portal name.
	 * @param roleList, the roles of the current user.
	 * @return MapList
	 */
	public static MapList getPortal(Context context,
						    String name,
						    Vector roleList) {

		HashMap root = null;
		MapList outerList = null;

		try {
			root = (HashMap)CacheManager.getInstance().getValue(context, CacheManager._entityNames.PORTALS, new String[]{name});
		} catch(FrameworkException fe) {
			fe.printStackTrace();
		}
        //portal holds a list of rows
		if(root != null && root.get(CHANNEL_ROWS) != null) {

			outerList = new MapList(
                ((MapList)root.get(CHANNEL_ROWS)).size());

			Iterator rtItr;
			MapList channelsIn;

			HashMap row;
			HashMap r;

			for(Iterator itr = ((MapList)root.get(CHANNEL_ROWS)).iterator();
                itr.hasNext();) {
				row = (HashMap)itr.next();

				channelsIn = new MapList(
                    ((MapList)row.get(CHANNELS)).size());

                HashMap outerR;
                //channel
                for(Iterator lineItr = ((MapList)row.get(CHANNELS)).iterator();
                    lineItr.hasNext();) {

                        r = (HashMap)lineItr.next();
						HashMap channel = null;
                        String val = (String)r.get(NAME);
						try {
							channel = (HashMap)CacheManager.getInstance().getValue(context, CacheManager._entityNames.CHANNELS, new String[]{val});
						} catch(FrameworkException fe) {
							fe.printStackTrace();
						}
                        if (channel == null) {
                            continue;
                        }
				    	if((MapList)channel.get(COMMANDS) == null) {
					    	continue;
				    	}

						rtItr = ((MapList)channel.get(COMMANDS)).iterator();

						MapList commandsIn = new MapList(
                            ((MapList)channel.get(COMMANDS)).size());

						//check access for the commands
						while(rtItr.hasNext()) {
                            HashMap command = getCommand(context, (HashMap)rtItr.next());

							if(command != null) {
				    			if(checkAccess(context, command, roleList)) {
					    			commandsIn.add(command);
				    			}
							}
						}//end while

                        //only add channel if it has command
                        if(commandsIn.size() > 0) {

                            // The channel is copied, and its command list is replaced with the
                            // filtered one. The cached channel keeps all of its commands.
                            HashMap outerCh = clone(channel);
                            outerCh.put(COMMANDS, commandsIn);
                            channelsIn.add(outerCh);
                        }
					}//end for

                    //only add row if has channels
					if(channelsIn.size() > 0) {
                        outerR = clone(row);
                        outerR.put(CHANNELS, channelsIn);
                        outerList.add(outerR);
					}
			}//end for
		}//end if

		return outerList;
	}//end method

    /**
	 * returns a channel.
	 *
	 * @param context, the context object used to connect to the Matrix database.
	 * @param name, the channel name.
	 * @return HashMap
	 */
	public static HashMap getChannel(Context context, String name) {

		Map channel = null;
		try{
			channel = (Map)CacheManager.getInstance().getValue(context, CacheManager._entityNames.CHANNELS, new String[]{name});
		} catch(FrameworkException fe){
			fe.printStackTrace();
		}
		if(channel != null) {
			channel = clone((HashMap)channel);
		}
		return (HashMap)channel;
    }//end getChannel

	/**
	 * returns a clone of a given hash map, also copying its settings,
	 * properties, roles and arguments.
	 *
	 * @param hm, the hash map.
	 * @return HashMap
	 */
	protected static HashMap clone(HashMap hm) {

		// HashMap.clone is shallow. Only the settings, properties, roles and arguments, one level
		// down, get their own copies. Other nested values, such as children or columns, are still
		// shared with the cache.
		HashMap copy = (HashMap)hm.clone();

        HashMap m =
            (HashMap)hm.get(SETTINGS);

        //clone settings
        if(m != null && m.size() > 0) {
            copy.put(SETTINGS, (HashMap)m.clone());
        }

        //clone properties
        m = (HashMap)hm.get(PROPERTIES);

        if(m != null && m.size() > 0) {
            copy.put(PROPERTIES, (HashMap)m.clone());
        }

        //clone roles
	    StringList l = (StringList)hm.get(ROLES);

        if(l != null && l.size() > 0) {
            copy.put(ROLES, new StringList(l));
        }

        //clone arguments
        m = (HashMap)hm.get(ARGUMENTS);

        if(m != null && m.size() > 0) {
            copy.put(ARGUMENTS, (HashMap)m.clone());
        }

		return copy;
	}

	/**
	 * The returned view follows _typeToTree only until a reload assigns a new map.
	 */
	public static Map getTypeToTreeCacheMap() {
		return Collections.unmodifiableMap(_typeToTree);
	}
    
	public static Map getTypeToSuiteTreeCacheMap() {
		// This is null until loadSuiteTreeToTypeMap has run, and wrapping null throws
		// NullPointerException.
		return Collections.unmodifiableMap(_typeToSuiteTree);
	}
    
    static Map getEmxTypes()
    {
        return Collections.unmodifiableMap(_types);
    }

	public static int getMaximumComponentAge() {
		return _maximumComponentAge;
	}

	public static void setMaximumComponentAge(int age) {
		_maximumComponentAge = age;
	}

	public static int getCleanCacheInterval() {
		return _cleanCacheInterval;
	}

	public static void setCleanCacheInterval(int age) {
		_cleanCacheInterval = age;
	}

	/**
	 * returns true if the command is defined in HTML or if one
	 * was defined in a properties file.
	 *
	 * @param cmdName, the command name.
	 * @return boolean
	 */
	@Deprecated
	public static boolean hasCommand(String cmdName) {
		return framesetObject.hasCommand(cmdName);
	}//end method

    /**
	 * returns true if a menu of is defined in HTML or if one is
	 * defined in property file.
	 *
	 * @param menuName, the menu name.
	 * @return boolean
	 */
	@Deprecated
	public static boolean hasMenu(String menuName) {
		return framesetObject.hasMenu(menuName);
	}

    /**
     * Without a context, the license check is skipped and only roles decide.
     */
    public static boolean checkAccess(HashMap commandOrMenu, Vector assignments) {
        return checkAccess(null, commandOrMenu, assignments);
    }

	/**
	 * The license check runs first. Roles are checked only if the license check passes.
	 */
	public static boolean checkAccess(Context ctx, HashMap commandOrMenu, Vector assignments) {
		boolean hasAccess = checkLicenseBasedAccess(ctx, commandOrMenu);

		if (hasAccess) {
			synchronized(_lock) {
				hasAccess = checkRoleBasedAccess(assignments, (StringList)commandOrMenu.get(ROLES));
			}
		}

		return hasAccess;
	}

	private static boolean checkLicenseBasedAccess(Context ctx, HashMap commandOrMenu) {
		boolean hasAccess = true;
		String type = UIComponent.getSetting(commandOrMenu, "Action Type");
		// Separators always pass, as does any check made without a context.
		if (ctx != null && !"Separator".equalsIgnoreCase(type)) {
			if(FrameworkLicenseUtil.isCPFUser(ctx)){
				try{
					String productName = UIComponent.getSetting(commandOrMenu, "Licensed Product");
					if(!"".equals(productName))
					{
						// Any one of the comma-separated products is passed to the reservation
						// call. If that call throws, access is denied.
						String productNames[] = productName.split(",");
						FrameworkLicenseUtil.checkLicenseReserved(ctx, productNames);
					}else if(commandOrMenu.isEmpty()){				
	                    hasAccess = false;
					}
				}catch(Exception e){
				    hasAccess = false;
				}
			}else if(COMMAND.equals(commandOrMenu.get(TYPE))) {
				List ELCCommands = getBaseCommands(ctx);

	            if(!ELCCommands.contains(commandOrMenu.get(NAME))) {
				    hasAccess = false;
	            }
			}
		}
		return hasAccess;
	}

    /**
     * Grants access when the component's roles are exactly "all", when either list is null, or
     * when any of the user's assignments appears in the role list.
     */
    public static boolean checkRoleBasedAccess (Vector vector, StringList list) {
		boolean hasAccess = false;

		if(list != null && list.size() == 1 && ((String)list.elementAt(0)).equals(ALL)) {
			hasAccess = true;
		} else {
			if(vector != null && list != null) {
				for(int in = 0; in < vector.size(); in++) {
					String asgn = (String)vector.elementAt(in);
					if (asgn.contains("ctx::")) {
						// A context assignment is reduced to its role part. For example,
						// "ctx::Engineer.Company.Default" becomes "Engineer". Only the text after
						// the first five characters is used, so the prefix is expected at the
						// start.
						asgn = (String) FrameworkUtil.split(asgn.substring(5), ".").get(0);
					}
					if (list.contains(asgn)) {
						hasAccess = true;
						break;
					}
				}
			} else {
				//object has no roles or user has no assignments
				hasAccess = true;
			}
		}

		return hasAccess;
	}

	/**
	 * Returns the full ELC command list when the ELC license can be reserved, and the base list
	 * otherwise. Either way the names are resolved from symbolic form.
	 */
	private static List getBaseCommands(Context context) {
		List baseCommands = _baseCommands;

		try {
			// The lock object is the list as it was before being wrapped. Once _ELCCommands is
			// replaced, later callers lock a different object.
			synchronized (_ELCCommands) {
				// The symbolic names are resolved in place once, under the lock. The lists are
				// then replaced with read-only views so that no later change can happen.
				if (!_symbolicCommandsProcessed) {
					for (int i = 0; i < _ELCCommands.size(); i++) {
						String symbolicBusType = PropertyUtil.getSchemaProperty(context, (String)_ELCCommands.get(i));
						_ELCCommands.remove(i);
						_ELCCommands.add(i, symbolicBusType);
					}

                    for (int i = 0; i < _baseCommands.size(); i++) {
                        String symbolicBusType = PropertyUtil.getSchemaProperty(context, (String)_baseCommands.get(i));
						_baseCommands.remove(i);
						_baseCommands.add(i, symbolicBusType);
                    }

					_symbolicCommandsProcessed= true;
					_ELCCommands = Collections.unmodifiableList(_ELCCommands);
                    _baseCommands = Collections.unmodifiableList(_baseCommands);
				}
			}

			// If the reservation throws, execution drops to the catch block, and that leaves the
			// user with only the base commands.
			FrameworkLicenseUtil.checkLicenseReserved(context, ELC_PRODUCT);

			baseCommands = _ELCCommands;
		} catch(Exception e) {
			baseCommands = _baseCommands;
        }

		return baseCommands;
	}

	/**
	 * returns the object generator on an object type node.
	 *
	 * @param context, the context object.
	 * @param name, the type name.
	 * @param colName, the generator column name.
	 * @return String.
	 */
	public static String getObjectGenerator(Context context, String name, String colName)
	throws FrameworkException {
	  long t1 = System.currentTimeMillis();
        String schemaName = PropertyUtil.getSchemaProperty(context, name);
	  long endt1 = System.currentTimeMillis();
	  System.out.println("PropertyUtil.getSchemaProperty took " + (endt1-t1));
        if(schemaName == null) {
            return null;
        }

		synchronized(_lock) {
			if(_treeNodes == null) {
				try {
				  long t67 = System.currentTimeMillis();
				  loadTreeNodes(context);
				  long endt67 = System.currentTimeMillis();
				  System.out.println("loadTreeNodes took " + (endt67-t67));
				} catch(Exception e) {
					throw new FrameworkException(e.getMessage());
				}
			}
			TypeTreeNode node = (TypeTreeNode)_treeNodes.get(schemaName);
			if(node == null) {
				return null;
			}
		  long t1111 = System.currentTimeMillis();
			String s = node.getObjectGenerator(context,colName);
			long  endt1111 = System.currentTimeMillis();
			System.out.println("node.getObjectGenerator took " + (endt1111-t1111));
		  return s;
		}
	}//end method

	/**
	 * returns Revision Sequence of the object generator on an object type node.
	 *
	 * @param context, the context object.
	 * @param typeName, the type name.
	 * @return StringList.
	 */
	public static StringList getObjectGeneratorRevList(Context context, String typeName)
	throws FrameworkException {

	  String schemaName = PropertyUtil.getSchemaProperty(context, typeName);
	  if(schemaName == null) {
	    return null;
	  }

	  synchronized(_lock) {
	    if(_treeNodes == null) {
	      try {
		loadTreeNodes(context);
	      } catch(Exception e) {
		throw new FrameworkException(e.getMessage());
	      }
	    }
	    TypeTreeNode node = (TypeTreeNode)_treeNodes.get(schemaName);
	    if(node == null) {
	      return null;
	    }
	    StringList s = node.getObjectGeneratorRevList(context);
	    if(s == null) {
	      TypeTreeNode parent = node.getParent();
	      while (parent != null) {
		s = parent.getObjectGeneratorRevList(context);
		if (s != null) {
		  break;
		}
		parent = parent.getParent();
	      }
	    }
	    return s;
	  }
	}//end method

	/**
	* returns the TypeNode parent of a given type.
	*
	* @param context, the context object.
	* @param typeName, the type name.
	* @return TypeTreeNode.
	*/
	private static TypeTreeNode getParentNode(Context context, String typeName)
	throws FrameworkException {
		TypeTreeNode parent = null;

		synchronized(_lock) {
			if(_treeNodes == null) {
				try {
					loadTreeNodes(context);
				} catch(Exception e) {
					throw new FrameworkException(e.getMessage());
				}
			}
			if(typeName != null) {
				TypeTreeNode node = (TypeTreeNode)_treeNodes.get(typeName);
				if (node == null) {
				} else {
					parent = node.getParent();
				}
			}
		}

		return parent;
	}//end method

    /**
	 * returns the type name parent of a given type.
	 *
	 * @param context, the context object
	 * @param typeName, the type name.
	 * @return String
	 */
	public static String getParentTypeName(Context context, String typeName)
	throws FrameworkException {
		String parent = null;
		TypeTreeNode parentNode = getParentNode(context, typeName);

		if(parentNode != null) {
			parent = parentNode.getName();
		}

		return parent;
	}

    /**
	 * returns the rows of a workspace portal with their channels
	 * and web report details.
	 *
	 * @param portalName, the portal name.
	 * @param portalUser, the portal owner.
	 * @param params, the request parameters.
	 * @param roleList, the roles of the current user.
	 * @param showRefresh, the show refresh flag.
	 * @return MapList.
	 */
	public static MapList getWorkSpacePortal(
				                    Context context,
				                    String portalName,
				                    String portalUser,
									HashMap params,
                                    Vector roleList,
				                    String showRefresh) throws FrameworkException {

		MapList rpeMaps = null;
		MapList retList = null;
		HashMap pm = loadWorkSpacePortal (context, portalName, portalUser);

		if(pm != null && pm.get(CHANNEL_ROWS) != null) {

			retList = new MapList(
                ((MapList)pm.get(CHANNEL_ROWS)).size());

			HashMap row;
			HashMap ch = null;
			HashMap channel = null;
			MapList newWebReportsList = null;
			MapList rows = (MapList)pm.get(CHANNEL_ROWS);
			MapList channels;
			MapList channelsIn;

			for(Iterator itr = rows.iterator(); itr.hasNext();) {
				row = (HashMap)itr.next();
				channels = (MapList)row.get(CHANNELS);

				channelsIn = new MapList(channels.size());

        //iterate channels
				for(Iterator chItr = channels.iterator(); chItr.hasNext();) {

					ch = (HashMap)chItr.next();
					//get the channel name.
					String configChannel = (String) ch.get(NAME);

					//get the channel
					channel = loadWorkSpaceChannel(context, configChannel, portalUser);

					if(channel == null) {
						continue;
					}

					rpeMaps = (MapList)channel.get("commands");

					if(rpeMaps == null) {
						continue;
					}

					Iterator rItr = rpeMaps.iterator();

					newWebReportsList = new MapList(rpeMaps.size());
					while(rItr.hasNext()) {
						HashMap details = getWebReportDetails(context, (HashMap)rItr.next(), params, showRefresh);
						if(details != null) {
							newWebReportsList.add(details);
						}
					}

					if(newWebReportsList.size() > 0) {
						// WEBREPORTS has the same key as COMMANDS, so this replaces the channel's
						// report references with their resolved details. Channels with no
						// resolvable report are dropped.
						channel.put(WEBREPORTS, newWebReportsList);
						channelsIn.add(channel);
					}
				}//end commands

				if(channelsIn.size() > 0) {
					// The row's channel list is replaced by the filtered channels.
					row.put(CHANNELS, channelsIn);
					retList.add(row);
				}
			}//end channels
		}//end row

		return retList;
	}//end getWorkSpacePortal

    /**
	 * loads a workspace portal.
	 *
	 * @param portalName, the portal name.
	 * @param portalUser, the portal user name.
	 * @return HashMap.
	 */
	public static HashMap loadWorkSpacePortal(Context context,
							                String portalName,
							                String portalUser) throws FrameworkException {

        return (HashMap) PortalCache.loadPortal(context,
                    portalName, portalUser, true);
    }//end loadWorkSpacePortal

    /**
	 * loads a workspace channel.
	 *
	 * @param context, the context object.
	 * @param channelName, the channel name.
	 * @param portalUser, the portal user name.
	 * @return HashMap.
	 */
	public static HashMap loadWorkSpaceChannel(Context context,
                            String channelName,
                            String portalUser) throws FrameworkException {

        return (HashMap) ChannelCache.loadChannel(context,
                    channelName, portalUser, true);
	}

	/**
	 * returns webReportDetails.
	 *
	 * @param webReport, the web report map.
	 * @return HashMap
	 */
	public static HashMap getWebReportDetails (Context context,
												HashMap webReport,
												HashMap params,
                                                String showRefresh) throws FrameworkException {

		String webReportOwner = (String)webReport.get(WEBREPORTOWNER);
		String webReportName = (String)webReport.get(NAME);
		HashMap details = loadWebReport(context, webReportOwner, webReportName, params, showRefresh);

		return details;
	}

    /**
	 * Loads the web report.
	 *
	 * @param context, the context object
	 * @param webReportOwner, the web report owner.
	 * @param webReportName, the web report name.
	 * @return HashMap
	 */
	public static HashMap loadWebReport(Context context,
										String webReportOwner,
										String webReportName,
										HashMap params,
                                        String showRefresh ) throws FrameworkException {

		HashMap wr = new HashMap();

		try {
			String results = "";
			results = MqlUtil.mqlCommand(context,
                "print webreport $1 user $2", new String[] {webReportName, webReportOwner});
	        if((results != null) && results.length() > 0){
				wr = parseWebReport(context, webReportOwner, results, params, showRefresh);

                String reportTitle = (String)wr.get(REPORTTITLE);
				String reportType = (String)wr.get(REPORTTYPE);
				StringBuffer href = new StringBuffer(300);
				href.append("../businessmetrics/emxMetricsResults.jsp");
				href.append("?");
				href.append("mode=reportView");
				href.append("&");
				href.append("defaultReport=");
				href.append(reportType);
				href.append("&");
				href.append("resultsTitle=");
				href.append(FrameworkUtil.encodeURL(reportTitle, "UTF-8"));
				href.append("&");

				href.append("reportName=");
				href.append(FrameworkUtil.encodeURL(webReportName, "UTF-8"));
				href.append("&");

				href.append("portalMode=true");

			    href.append("&");
			    href.append("PrinterFriendly=true");

                href.append("&");
			    href.append("showRefresh=true");

                // Pass the report owner
			    href.append("&portalOwner=");
			    // The owner is appended without URL encoding, unlike the title and name.
			    href.append(webReportOwner);

				wr.put("href", href.toString());
				wr.put(NAME, webReportName);
				wr.put(TIMESTAMP, new java.util.Date());

		   } else {
				//no web report found
			     wr.put("href", "../common/emxTreeNoDisplay.jsp");
				 wr.put(NAME, webReportName);
				 wr.put(TIMESTAMP, new java.util.Date());
		   }
        } catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException("Unable to build the webreport details in method loadWebReport() of UICache.java: " +
                e.toString());
		}
		return wr;
	}

	public static HashMap parseWebReport(Context context,
												String webReportOwner,
												String results,
												HashMap params,
                                                String showRefresh) throws FrameworkException {
		HashMap wr = new HashMap();
		String name, value;

		BufferedReader reader = new BufferedReader(new StringReader(results));

	    try {
				while(((name = reader.readLine()) != null)) {
					name = name.trim();

					//get everything after the first blank space
					int i = name.indexOf(' ');
					value = "";
					if(i != -1 && name.length() > i+1) {
						value = UITypeUtil.unquote(name.substring(i+1));
					}

					// The order of startsWith matters, because a later line starting with
					// "webreport" could also match keywords tested earlier.
					if(name.startsWith("description")) {
						wr.put(DESCRIPTION, value);
					} else if(name.startsWith("reporttype")) {
						String resultsURL = UIWebReportUtil.getReportResultsURL(context, value, params, showRefresh);
						wr.put(REPORTTYPE, value);
						wr.put(REPORTRESULTSURL, resultsURL);
					} else if(name.startsWith("webreport")) {
						value = UIWebReportUtil.getReportResultsTitle(context, value, webReportOwner, params, showRefresh);
						if(value != null && value.indexOf("|") != -1){
							// When the resolved title contains "|", its first character is dropped
							// for the label and the report title is left empty, which keeps the
							// results page untitled.
							wr.put(LABEL, value.substring(1,value.length()));
							wr.put(REPORTTITLE, "");
						} else {
							wr.put(LABEL, value);
							wr.put(REPORTTITLE, value);
						}
					}
				}
		  } catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException("Unable to parse the webreport in method parseWebReport() of UICache.java: " +
                e.toString());
		}
		return wr;
	}

	/**
	 * Checks the existence of the portal.
	 *
	 * @param context, the context object
	 * @param portalName the portal name.
	 * @return boolean
	 */
	public static boolean checkWorkSpacePortalExistence(Context context, String portalName) throws FrameworkException {
        boolean result = false;
		String results = "";
		try {
			// An empty or null name returns false without running a query. Any query error also
			// counts as not found.
			if (!UIUtil.isNullOrEmpty(portalName)) {
			  results = MqlUtil.mqlCommand(context,
						   "print portal $1 user $2",
						   new String[] { portalName, context.getUser()});
			  if((results != null) && results.length() > 0){
				result = true;
			  }
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

    /**
 	 * Checks the existence of the portal.
 	 *
 	 * @param context, the context object
 	 * @param portalName the portal name.
 	 * @param userName the user name.
 	 * @return boolean
 	 */
     public static boolean checkSharedWorkSpacePortal(Context context, String portalName, String userName) throws FrameworkException {
         boolean sharedPortalExists = false;
         try{

         String results = "";
		   results = MqlUtil.mqlCommand(context,
						"list portal user $1 $2",
						new String[] {userName, portalName});
		 if((results != null) && results.length() > 0){
			 sharedPortalExists = true;
		 }
         } catch(Exception e){
         	throw new FrameworkException("UICache:checkSharedWorkSpacePortal : " + e.toString());
         }
         return sharedPortalExists;


     }

    /**
	 * Gets the RMB menu.
	 *
	 * @param context, the context object
	 * @param menuName, the menu name.
	 * @return String
	 */
	public static String getRMBMenu (Context context,
						 String menuName) throws MatrixException {
		return (String)CacheManager.getInstance().getValue(context, CacheManager._entityNames.RMB_MENUS, new String[]{menuName});
	}

    /**
     * colabList
     * @param context Context
     * @param userName String
     * @param scope StringList
     * @return MapList
     * @throws FrameworkException
     */
    public static MapList colabList(Context context,
                                    String userName,
                                    StringList scope) throws
        FrameworkException {

         // The scope argument is not used. Results are cached per user name only.
         return (MapList)CacheManager.getInstance().getValue(context, CacheManager._entityNames.COLLABORATIVE_COMPANIES, new String[]{userName});
    }

	/**
	 * Like getObjectGeneratorRevList, but also returns the name of the type whose generator
	 * supplied the list. ParentType is empty when none is found.
	 */
	public static HashMap getObjectGeneratorRevMap(Context context, String name)
	throws FrameworkException {
	  HashMap hm = new HashMap();
        String schemaName = PropertyUtil.getSchemaProperty(context, name);
	  String typeName = "";
        if(schemaName == null) {
		return null;
        }

		synchronized(_lock) {
			if(_treeNodes == null) {
				try {
					loadTreeNodes(context);
				} catch(Exception e) {
					throw new FrameworkException(e.getMessage());
				}
			}
		}
		// This runs after the lock is released, so it reads the nodes without holding it.
		TypeTreeNode node = (TypeTreeNode)_treeNodes.get(schemaName);
		if(node == null) {
			return null;
		}
		StringList s = node.getObjectGeneratorRevList(context);
		if(s == null) {
			TypeTreeNode parent = node.getParent();
			while (parent != null) {
				s = parent.getObjectGeneratorRevList(context);
				if (s != null) {
					typeName  = parent.getName();
					break;
				}
				parent = parent.getParent();
			}
		} else {
			typeName = schemaName;
		}
		hm.put("ParentType", typeName);
		hm.put("ObjectGenList", s);
		return hm;
	}

	/**
	 * Resolves the symbolic command name and checks roles only, with no license check, because
	 * this overload has no context. An unknown command returns false.
	 */
	public static final boolean checkAccess(Context context, String commandName) throws Exception {
		//get command map
		Vector roles = PersonUtil.getAssignments(context);

		HashMap command = UICache.getCommand(context, PropertyUtil.getSchemaProperty(context, commandName));

		if (command == null) {
			return false;
		} else {
			return UICache.checkAccess(command, roles);
		}
	}

    public static void clearTenantCache(Context context) {
	    String tenantID = context.getTenant();
	    // Contexts without a tenant share the "globalUser" entry in both per-tenant caches.
	    if (UIUtil.isNullOrEmpty(tenantID))
	      tenantID = "globalUser";
	    UICache._tenantContent.remove (tenantID);
	    UICache._tenantPageNames.remove (tenantID);
    }
}//end class
