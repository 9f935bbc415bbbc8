/*
 * Checks and caches product licenses for the user of a Matrix Context, assigns and removes product
 * licenses for persons, expands a product into its derivatives and turns connect-license warnings
 * into usage messages. The single-name and array checkLicenseReserved methods share two
 * comma-terminated lists that the Context keeps as custom data, "validatedLicenses" and
 * "invalidatedLicenses". A name found in either list is settled without running MQL again for the
 * life of that Context. isCPFUser and isX3DCSMAUser are built on those checks, and the array check
 * runs all names in one MQL call through getLicenseResult. The assign and remove methods wrap all
 * their MQL changes in one transaction, which is aborted on the first failure.
 */
package com.calnera.apps.domain.util;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.LicenseUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 *
 * Provides functionalities to check license.
 *
 */

public final class FrameworkLicenseUtil{

	private static final String FRAMEWORK_STRING_RESOURCE = "emxFrameworkStringResource";
    /**
     * Derivative lists cached by product name in a static map, so every Context in the JVM shares
     * them; getProductDerivatives fills the map and is synchronized, which keeps threads from
     * seeing it change.
     */
    private static Map<String, List<String>> _productDerivativeMap = new HashMap<String, List<String>>(10);
    /**
     * Suite keys by product name, read by getProductSuiteKey; an unknown product gives null.
     */
    private static Map<String, String> _suiteKeyMap = new HashMap<String, String>();

    static
    {
        _suiteKeyMap.put("ENOVAMA_AP", "Configuration");
        _suiteKeyMap.put("ENOENBO_AP", "EngineeringCentral");
        _suiteKeyMap.put("ENOMACO_AP", "MaterialsComplianceCentral");
        _suiteKeyMap.put("ENOMADA_AP", "MaterialsComplianceCentral");
        _suiteKeyMap.put("ENOMACH_AP", "MaterialsComplianceCentral");
        _suiteKeyMap.put("ENOREQL_AP", "Requirements");
        _suiteKeyMap.put("ENOROCO_AP", "Configuration");
        _suiteKeyMap.put("ENODOCO_AP", "DocumentControl");
        _suiteKeyMap.put("ENODMRM_AP", "LES");
        _suiteKeyMap.put("ENOENTB_AP", "TeamBOMEditor");
        _suiteKeyMap.put("ENOXCAD_AP", "DesignerCentral");
        _suiteKeyMap.put("ENOPRSP_AP", "CPN");
        _suiteKeyMap.put("ENOCOBO_AP", "UnresolvedEBOM");
        _suiteKeyMap.put("ENOCOLS_AP", "LQINCR");
        _suiteKeyMap.put("ENOPREX_AP", "Regulatory");
        _suiteKeyMap.put("ENOMARE_AP", "Regulatory");
        _suiteKeyMap.put("ENOCONC_AP", "Complaints");
        // A key put twice keeps the value from its last put, so ENOCOLS_AP maps to "Complaints".
        _suiteKeyMap.put("ENOCOLS_AP", "Complaints");
        _suiteKeyMap.put("ENOCOEX_AP", "AWL");
        _suiteKeyMap.put("ENOCOAR_AP", "AWL");
        _suiteKeyMap.put("ENOBRAS_AP", "VBM");
        _suiteKeyMap.put("ENOBRMA_AP", "VBM");
        _suiteKeyMap.put("ENOSECO_AP", "SemiTeamCollab");
        _suiteKeyMap.put("ENOAERG_AP", "AdverseEventReport");
        _suiteKeyMap.put("ENODEID_AP", "DEID");
        _suiteKeyMap.put("ENOPRDH_AP", "LPI");
        _suiteKeyMap.put("ENOCAAU_AP", "LQICAPA");
    }

    /**
     * removeLicenses compares the license-type suffix after "#" in an entry with this value to
     * decide which assignment list to read.
     */
    public static final String CASUAL_LICENSE = "CL";	//LicenseType as Casual
    public static final String FULL_LICENSE = "FL";		//LicenseType as Full

    /**
     * check whether current user has this license or not.
     * @param ctx
     */
    public static boolean isCPFUser(Context ctx) {
        // Passes on ENO_BPS_TP alone; only if that check throws are the three other names tried,
        // and the array check passes when at least one of them is granted.
        try {
           FrameworkLicenseUtil.checkLicenseReserved(ctx,"ENO_BPS_TP");
           return true;
        } catch(Exception exp) {
            try {
               FrameworkLicenseUtil.checkLicenseReserved(ctx,new String[]{"ENO_AEF_TP",
                        "ENO_CBS_TP", "ENO_DWM_TP"});
               return true;
            } catch(Exception excp) {
                return false;
            }
        }
    }
    /**
     * check whether current user has this license or not.
     * @param ctx
     */
    public static boolean isX3DCSMAUser(Context ctx) {
        // True when at least one of the three names is granted or is already cached as validated
        // for this Context.
        try {
               FrameworkLicenseUtil.checkLicenseReserved(ctx,new String[]{"ENO_AEF_TP",
                        "ENO_CBS_TP", "ENO_DWM_TP"});
               return true;
        } catch(Exception exp) {
                return false;
        }
    }
	/**
	 * Checks if a license for the given product is available and if there is a MQL error, an exception is thrown.
	 *
	 * @param context The Matrix Context object.
	 * @param licenseName Name of the Product for which license availability needs to be checked.
	 * @throws MatrixException
	 */
	public static void checkLicenseReserved(Context context, String licenseName) throws MatrixException
	{
		// The empty language makes the three-argument overload fall back to the session language.
		checkLicenseReserved(context,licenseName,"");
	}

	 /**
     * @param context The Matrix Context object.
     * @param licenseName Name of the Product for which license availability needs to be checked.
     * @param strLanguage Language string
     * @throws MatrixException
     */
	public static void checkLicenseReserved(Context context, String licenseName,String strLanguage) throws MatrixException
	{
	    // Every exception below, including the ones thrown on purpose, is caught at the end and
	    // wrapped once more in a MatrixException.
	    try {
	        // The literal text "null" counts as no language as well, so a value passed through
	        // from a request parameter still falls back to the session.
	        if(strLanguage == null || "null".equals(strLanguage) || "".equals(strLanguage)){
	            strLanguage = context.getSession().getLanguage();
	        }
	        // An empty name is rejected before the cache or MQL is used, so it is never stored in
	        // either list.
	        if(licenseName == null || "".equals(licenseName)){
	            throw new MatrixException(new MatrixException(i18nNow.getI18nString(
	                                    "emxFramework.Common.License.ApplicationNameEmpty",
	                                    "emxFrameworkStringResource", strLanguage
	                                ) )
	                            );
	        }
	        // The cache lives on the Context rather than in a static field, so each session
	        // re-checks its own licenses.
	        final String VALIDATED_LICENSES = "validatedLicenses";
	        final String INVALIDATED_LICENSES = "invalidatedLicenses";
	        String listValidatedLicenses = (String) context.getCustomData(VALIDATED_LICENSES);
		    String listInvalidatedLicenses = (String) context.getCustomData(INVALIDATED_LICENSES);

		    String sResult = null;

	        // A name already cached as validated returns at once, with no MQL and no exception.
	        if(!(listValidatedLicenses != null  && listValidatedLicenses.indexOf(licenseName) != -1)) {
	            boolean invalidatedLicenses =  listInvalidatedLicenses != null  && listInvalidatedLicenses.indexOf(licenseName) != -1;
	            if (!invalidatedLicenses){
					// MQL runs only for names found in neither list; a name cached as invalid
					// keeps sResult null and goes straight to the failure branch.
					sResult = MqlUtil.mqlCommand(context, "check product license $1 dump $2", new String[]{licenseName,"|"});
				}
		        // Success needs a fresh result equal to "true" in any case; an empty result or any
		        // other text counts as failure.
		        if(!(invalidatedLicenses || (sResult == null  || "".equals(sResult)) ||
		                !((sResult.equalsIgnoreCase("true")))) ) {

		            // Names are appended with a trailing comma, for example "A," and then "A,B,".
		            listValidatedLicenses = (listValidatedLicenses == null) ? licenseName + "," : listValidatedLicenses + licenseName + ",";
		            context.setCustomData(VALIDATED_LICENSES,listValidatedLicenses );
		        }
		        else{
		            if(!invalidatedLicenses){
		                listInvalidatedLicenses = (listInvalidatedLicenses == null) ? licenseName + "," : listInvalidatedLicenses + licenseName + ",";
		                context.setCustomData(INVALIDATED_LICENSES,listInvalidatedLicenses );
		            }
		            // The name is appended to the localized error text so the message shows which
		            // product failed.
		            throw new MatrixException(new MatrixException(i18nNow.getI18nString(
	                            "emxFramework.Common.License.ApplicationError",
	                            "emxFrameworkStringResource", strLanguage
	                        ) +licenseName)	);

		        }
	        }
	    }
	    catch(Exception ex) {
	        // The wrapper keeps the original exception as its cause.
	        throw new MatrixException(ex);
	    }
    }

    /**
	 * Checks if licences for the given products are available else throws exception.
	 *
	 * @param ctx The Matrix Context object.
	 * @param appNames Array of Products for which license availability needs to be checked.
	 * @throws Exception
	 */
    public static void checkLicenseReserved(Context ctx, String[] appNames) throws Exception{
		// The empty language makes the overload read the session language.
		checkLicenseReserved(ctx, appNames, "");
    }
	 /**
	 * Checks if licences for the given products are available else throws exception.
	 *
	 * @param ctx The Matrix Context object.
	 * @param appNames Array of Products for which license availability needs to be checked.
	 * @param strLanguage Language String
	 * @throws MatrixException
	 */

    public static void checkLicenseReserved(Context ctx, String[] appNames,String strLanguage) throws MatrixException
    {

        // Unlike the single-name check, this overload has no outer catch, so exceptions from the
        // Context or MQL pass out unwrapped.
        if(strLanguage == null || "null".equals(strLanguage) || "".equals(strLanguage)){
            strLanguage = ctx.getSession().getLanguage();
        }
        final String VALIDATED_LICENSES = "validatedLicenses";
        final String INVALIDATED_LICENSES = "invalidatedLicenses";
        String listValidatedLicenses = (String) ctx.getCustomData(VALIDATED_LICENSES);
        String listInvalidatedLicenses = (String) ctx.getCustomData(INVALIDATED_LICENSES);

        if ( appNames != null && appNames.length >= 0)
        {
            StringBuffer msg = new StringBuffer();
            boolean noneAssigned = true;
            StringList licList = new StringList();
            // Sorts the names: those cached as validated clear noneAssigned; those in neither list
            // go to licList for checking; those cached as invalid are dropped.
            for (int i = 0; i < appNames.length; i++)
            {
                if((!UIUtil.isNotNullAndNotEmpty(listValidatedLicenses)) || listValidatedLicenses.indexOf(appNames[i]) == -1) {
                    if((UIUtil.isNullOrEmpty(listInvalidatedLicenses)) ||listInvalidatedLicenses.indexOf(appNames[i]) == -1) {
                        licList.add(appNames[i]);
                    }
                }
                else{
                    noneAssigned = false;
                }
            }

            // Throws when no name is validated and every name is cached as invalid; an empty
            // appNames array also lands here, since the loop never runs.
            if(noneAssigned && (licList.size() == 0)){
                msg.append(EnoviaResourceBundle.getProperty(ctx,"emxFrameworkStringResource", new Locale(strLanguage),"emxFramework.Common.LicenseError.NotAssigned"));
                MatrixException e = new MatrixException(msg.toString());
                throw new MatrixException(e);
            }
            // Every unchecked name was already validated, so there is nothing left to ask MQL.
            if( licList.size() == 0){
                return;
            }

            // -- not validated products ,verify them
            String sResult ="";
            // All unchecked names go in one MQL call, and the answers come back joined by "|".
            String licensesResult = getLicenseResult(licList, ctx);
            if(UIUtil.isNotNullAndNotEmpty(licensesResult)) {
                // Answers are matched to licList by position, so answer i belongs to name i; an
                // answer other than "true" or "false" puts the name in neither list.
                String[] resLic = licensesResult.split("\\|");
                for (int i=0;i< resLic.length;i++){
                    if(resLic[i].equals("true")){
                        // Any single "true" answer is enough for the array check to pass.
                        listValidatedLicenses = UIUtil.isNullOrEmpty(listValidatedLicenses)? (String) licList.get(i) + "," : listValidatedLicenses+ (String) licList.get(i) + ",";
                        noneAssigned = false;
                    }
                    else if(resLic[i].equals("false")) {
                        listInvalidatedLicenses = UIUtil.isNullOrEmpty(listInvalidatedLicenses)? (String) licList.get(i) + "," : listInvalidatedLicenses + (String) licList.get(i) + ",";
                    }
                }if(UIUtil.isNotNullAndNotEmpty(listValidatedLicenses)) {
                    // Both lists are written back to the Context only after every answer has been
                    // read.
                    ctx.setCustomData(VALIDATED_LICENSES, listValidatedLicenses);
                 }
                if(UIUtil.isNotNullAndNotEmpty(listInvalidatedLicenses)) {
                    ctx.setCustomData(INVALIDATED_LICENSES, listInvalidatedLicenses);
                }
                // Reached only with a non-empty result; when the result is empty nothing is cached
                // and the method returns without throwing.
                if(noneAssigned){
                    msg.append(EnoviaResourceBundle.getProperty(ctx,"emxFrameworkStringResource", new Locale(strLanguage),"emxFramework.Common.LicenseError.NotAssigned"));
                    MatrixException e = new MatrixException(msg.toString());
                    throw new MatrixException(e);
                }
            }
        }
    }

	/**
	 * Builds one "check product license" command with a numbered parameter for each name plus a
	 * last one for the "|" separator. For [A, B] the command is "check product license $1 $2 dump
	 * $3;" with arguments {A, B, "|"}; for an empty list it is "check product license dump $1;"
	 * with {"|"}.
	 */
	public static  String getLicenseResult(StringList licList, Context context) throws MatrixException
    {
		StringBuffer mqlCmd = new StringBuffer();
		mqlCmd.append("check product license ");
		// One slot per name plus one for the separator.
		String[] argArray = new String[licList.size()+1];
		int index=0;
		int arrPos=0;
		for(int i=0;i<licList.size();i++){
			if(i==0){
				argArray[i]=(String)licList.get(i);
				mqlCmd.append("$").append(i+1).append(" ");
			}else{
				mqlCmd.append("$").append(i+1).append(" ");
		        argArray[i]=(String)licList.get(i);
			}
			index=i+1;
			arrPos=i+1;

		}
		// After the loop index equals the list size, so the dump parameter is numbered one past
		// the last name.
		index=index+1;

		mqlCmd.append("dump ");
		mqlCmd.append("$").append(index);
		// arrPos also equals the list size, which is the last slot of the array.
		argArray[arrPos] = "|";
		mqlCmd.append(";");

		boolean multitenantFormat=true;
        // The result is whatever text MQL returns; callers split it on "|".
        return MqlUtil.mqlCommand(context, mqlCmd.toString(),multitenantFormat,argArray);
	}
    /**
     * @param ctx The Matrix Context object.
     * @param productLicenses Array of Products
     * @param personLicenses Array of Persons
     * @throws FrameworkException
     */

     public static void assignLicenses(Context ctx, String[] productLicenses, String[] personLicenses) throws FrameworkException {

    	 String command = "";
         String loggedInUser = ctx.getUser();

         try {
        	 // Read before the transaction starts; it decides the boolean flag passed to each
        	 // modify command below.
        	 boolean isContextPushed = PersonUtil.isLoggedInUserCR(ctx);
             ContextUtil.startTransaction(ctx, true);

             // Each product is read and changed in turn inside a single transaction, so a failure
             // on any product undoes the changes made to earlier ones.
             for(int i=0; i< productLicenses.length; i++) {
                    String productName = productLicenses[i];

                    command = "print product $1 select $2 dump $3";
                    // Gets the persons already assigned to the product as one "|"-joined string,
                    // used below to skip persons already present.
                    String assignedUsers = MqlUtil.mqlCommand(ctx,command,true,new String[]{productName,"person","|"});
                    for(int j=0; j < personLicenses.length; j++) {
                        // The presence test is a search in the joined string; an empty string
                        // means nobody is assigned yet, so every person is added.
                        if((UIUtil.isNullOrEmpty(assignedUsers)) || (assignedUsers.indexOf(personLicenses[j]) == -1)) {

                        command = "modify product $1 add person $2";

	                        String users = personLicenses[j];
	                        // The two calls differ only in the boolean flag, taken from
	                        // isLoggedInUserCR.
	                        if(isContextPushed){
	                            MqlUtil.mqlCommand(ctx, command,true,new String[]{productName,personLicenses[j]});
	                        }else{
	                        	MqlUtil.mqlCommand(ctx, command,false,new String[]{productName,personLicenses[j]});
	                        }

                        }
                    }
             }
             // Commits only after every product and person has been handled.
             ContextUtil.commitTransaction(ctx);
         } catch(Exception ex) {
              // The message is read before the abort, and it is replaced by the localized
              // NotAuthorized text naming the logged-in user only when it contains that code.
              String message = ex.getMessage();
              ContextUtil.abortTransaction(ctx);
              if( message.contains("1500039") ){
                  try{
                      message = MessageUtil.getMessage(ctx, (StringList) null,
                      "emxFramework.Common.LicenseError.NotAuthorized", new String[] {loggedInUser}, (StringList) null,
                      MessageUtil.getLocale(ctx), "emxFrameworkStringResource");
                  } catch (Exception exception){
                       exception.printStackTrace();
                  }
              }

              throw new FrameworkException(message);
         }
     }
     /**
      * Works like assignLicenses, but reads and adds the casualhour 40 person assignment of each
      * product instead of its plain person list.
      */
     public static void assignCasualLicenses(Context ctx, String[] productLicenses, String[] personLicenses) throws FrameworkException {

    	 String command = "";
         String loggedInUser = ctx.getUser();

         try {
        	 boolean isContextPushed = PersonUtil.isLoggedInUserCR(ctx);
             ContextUtil.startTransaction(ctx, true);

             for(int i=0; i< productLicenses.length; i++) {
                    String productName = productLicenses[i];

                    command = "print product $1 select $2 dump $3";
                    // Reads only the persons of the casualhour 40 assignment, so a person who
                    // holds only a full assignment is added here as well.
                    String assignedUsers = MqlUtil.mqlCommand(ctx,command,true,new String[]{productName,"casualhour[40].person","|"});
                    for(int j=0; j < personLicenses.length; j++) {
                        if((UIUtil.isNullOrEmpty(assignedUsers)) || (assignedUsers.indexOf(personLicenses[j]) == -1)) {

                        String users = personLicenses[j];
                        // The keyword, the value 40 and "person" are passed as parameters, which
                        // gives "modify product P add casualhour 40 person X".
                        command = "modify product $1 add $2 $3 $4 $5";
	                        if(isContextPushed){
	                            MqlUtil.mqlCommand(ctx, command,true,new String[]{productName,"casualhour","40","person",personLicenses[j]});
	                        }else{
	                        	MqlUtil.mqlCommand(ctx, command,false,new String[]{productName,"casualhour","40","person",personLicenses[j]});
	                        }

                        }
                    }
             }
             ContextUtil.commitTransaction(ctx);
         } catch(Exception ex) {
              String message = ex.getMessage();
              ContextUtil.abortTransaction(ctx);
              if( message.contains("1500039") ){
                  try{
                      message = MessageUtil.getMessage(ctx, (StringList) null,
                      "emxFramework.Common.LicenseError.NotAuthorized", new String[] {loggedInUser}, (StringList) null,
                      MessageUtil.getLocale(ctx), "emxFrameworkStringResource");
                  } catch (Exception exception){
                       exception.printStackTrace();
                  }
              }

              throw new FrameworkException(message);
         }
     }

     /**
     * @param ctx The Matrix Context object.
     * @param licList Array of "person|product" entries
     * @param language Language String
     * @throws FrameworkException
     */
     public static void removeLicenses(Context ctx,String[] licList,String language) throws FrameworkException
     {
    	 try {
    		 // Read before the transaction starts; it decides whether releases run between
    		 // pushContext and popContext and which flag the modify command gets.
    		 boolean isContextPushed = PersonUtil.isLoggedInUserCR(ctx);
    		 String loggedInUser = ctx.getUser();
    		 ContextUtil.startTransaction(ctx, true);
             //fall back to the session language when none is given
             language = UIUtil.isNullOrEmpty(language) ? ctx.getSession().getLanguage() : language;
			 // Checks that every entry has a non-empty product part before any license is touched,
			 // so bad input changes nothing.
			 for(int i = 0; i < licList.length; i++) {
		         StringList personProductList = FrameworkUtil.split(licList[i],"|");
		         // An entry with no "|" leaves index 1 missing, so the get call fails, and that
		         // failure is also turned into a FrameworkException by the outer catch.
		         if(UIUtil.isNullOrEmpty((String)personProductList.get(1))){
		         	 throw new FrameworkException(i18nNow.getI18nString("emxFramework.Common.PleaseSelectPerson",
		         	 			FRAMEWORK_STRING_RESOURCE,
		             			language));
		         }
			 }
                        // Usernames per product from getLicenseUsage, filled on first use, so a
                        // product listed for several persons is queried once.
                        Map usersMap = new HashMap();
                        for(int i = 0; i < licList.length; i++) {
                            StringList personProductList = FrameworkUtil.split(licList[i],"|");
                            String sPersonName = (String)personProductList.get(0);
                            // A person part containing "." that is a valid object id is resolved
                            // to the person's name; otherwise it is used as given.
                            boolean isObjectId = (sPersonName.indexOf(".")!=-1 && FrameworkUtil.isObjectId(ctx,sPersonName));
                            if(isObjectId){
                                DomainObject personObj = new DomainObject(sPersonName);
                                sPersonName = personObj.getInfo(ctx,"name");
                            }
                            String sProductName = (String)personProductList.get(1);
                            String sLicenseType="";
                            // A product part such as "P#CL" is split into the product "P" and the
                            // license type "CL"; without "#" the type stays empty.
                            if(sProductName.indexOf("#")!=-1){
                                StringList sProductNameValue = FrameworkUtil.split(sProductName, "#");
                                sProductName= (String)sProductNameValue.get(0);
                                sLicenseType=(String)sProductNameValue.get(1);
                            }

                            try{
                                // Looked up by the product name without its suffix, so "P" and
                                // "P#CL" share one usage list.
                                StringList users = (StringList)usersMap.get(sProductName);
                                if(users == null) {
                                    users = new StringList();
                                    List usersList1 = LicenseUtil.getLicenseUsage(ctx,sProductName,null);
                                    for(int k=0; k < usersList1.size(); k++) {
                                        HashMap tempMap = (HashMap) usersList1.get(k);
                                            users.add((String) tempMap.get("username"));
                                    }
                                    usersMap.put(sProductName,users);
                                }
                                // The license is released only when the person appears in the
                                // product's current usage.
                                if(users.contains(sPersonName)){
                                    if(isContextPushed){
                    	 				try{
	                                    	ContextUtil.pushContext(ctx);
	                                    	LicenseUtil.releaseLicenses(ctx,sPersonName,new String[]{sProductName},null);
		                        		}finally{
		                                	ContextUtil.popContext(ctx);
		                        		}
									}else{
										LicenseUtil.releaseLicenses(ctx,sPersonName,new String[]{sProductName},null);
									}
				  				}
                                // Only entries given by object id also have the person removed
                                // from the product's assigned list.
                                if (isObjectId){
                                    String command = "";
                                    command = "";
                                    String assignedUsers;
                                    // A "CL" entry reads the casualhour 40 assignment list, and
                                    // any other type reads the plain person list.
                                    if(CASUAL_LICENSE.equals(sLicenseType)){
                                        assignedUsers = MqlUtil.mqlCommand(ctx,"print product $1 select $2 dump $3",true,new String[]{sProductName,"casualhour[40].person","|"});
                                    }else{
                                        assignedUsers = MqlUtil.mqlCommand(ctx,"print product $1 select $2 dump $3",true,new String[]{sProductName,"person","|"});
                                    }
                                     StringList userList = FrameworkUtil.split(assignedUsers,"|");
                                    if(userList.contains(sPersonName)){
                                        // The same remove command runs for both list types once
                                        // the person is found.
                                        command = "modify product $1 remove person $2";
                                        if(isContextPushed){
                                            MqlUtil.mqlCommand(ctx, command,true,new String[]{sProductName , sPersonName});
                                        }else{
                                            MqlUtil.mqlCommand(ctx, command,false,new String[]{sProductName , sPersonName});
                                        }
                                    }
                               }
                            } catch (Exception e) {
                            	// Two known failures get localized messages: "is not releasable"
                            	// names the product and person, and the other code names the
                            	// logged-in user; any other message passes through as it is.
                            	String errMsg = e.getMessage();
                            	if(errMsg.indexOf("is not releasable") != -1) {
                                	errMsg = MessageUtil.getMessage(ctx, (StringList) null,
                   								"emxFramework.Common.LicenseError.NotReleasable", new String[] {sProductName , sPersonName}, (StringList) null,
                   								MessageUtil.getLocale(ctx), "emxFrameworkStringResource");
                            	} else if(errMsg.contains("1500039") ) {
                            		errMsg = MessageUtil.getMessage(ctx, (StringList) null,
                        								"emxFramework.Common.LicenseError.NotAuthorized", new String[] {loggedInUser}, (StringList) null,
                        								MessageUtil.getLocale(ctx), "emxFrameworkStringResource");
                            	}

                            	throw new FrameworkException(errMsg);
                            }
                        }
                        // Commits only when every entry has been handled; any failure above
                        // reaches the outer catch, which aborts the whole transaction.
                        ContextUtil.commitTransaction(ctx);
                } catch (Exception e) {
                	ContextUtil.abortTransaction(ctx);
                   throw new FrameworkException(e);
                }

     }

     /**
     * @param ctx The Matrix Context object.
     * @param product Product name
     * @return the product title, the product itself and all its derivatives
     * @throws FrameworkException
     */
     public static synchronized List<String> getProductDerivatives(Context ctx, String product) throws FrameworkException
     {
         // A product seen before is answered from the static map without MQL.
         List<String> derivatives = _productDerivativeMap.get(product);

         if(derivatives == null)
         {
             // The title is read without a dump separator and used as returned.
             String productTitle = MqlUtil.mqlCommand(ctx, "print product $1 select $2 dump", new String[]{product, "title"});

             // License Title is formated like this: product - suite

             // If the string starts with the production name, remove it to get the suite name
             if(productTitle.startsWith(product))
             {
                 // Drops the product name and three more characters, the " - " separator, so
                 // product "ABC" with title "ABC - Suite" gives "Suite".
                 productTitle = productTitle.substring(product.length() + 3);
             }

             derivatives = new ArrayList<String>(5);

             // The list goes into the map before it is filled; the synchronized method keeps other
             // threads out until it is complete.
             _productDerivativeMap.put(product, derivatives);

             derivatives.add(productTitle);
             derivatives.add(product);

             buildtProductDerivatives(ctx, product, derivatives);
         }

         // A copy is returned, so callers cannot change the cached list.
         return new ArrayList<String>(derivatives);
     }

     /**
      * The Context is not used; the answer comes only from the fixed map.
      */
     public static String getProductSuiteKey(Context ctx, String product)
     {
         return _suiteKeyMap.get(product);
     }

     private static void buildtProductDerivatives(Context ctx, String product, List<String> derivatives) throws FrameworkException
     {
         // Lists the direct derivatives of the product as one comma-separated string.
         String derivativeString = MqlUtil.mqlCommand(ctx, "print product $1 select $2 dump $3", new String[]{product, "derivative", ","});
         StringList derivativeList = FrameworkUtil.split(derivativeString, ",");

         for(int i = 0; i < derivativeList.size(); i++)
         {
             String curDerivitive = (String)derivativeList.get(i);
             derivatives.add(curDerivitive);

             // Recurses depth-first, so each derivative is followed by its own derivatives; if A
             // has B and C and B has D, the list gets B, D, C.
             buildtProductDerivatives(ctx, curDerivitive, derivatives);
         }
     }
     /**
     * @param ctx The Matrix Context object.
     * @return the license usage warnings, separated by line breaks
     * @throws Exception
     */
     public static String getConnectLicWarning(Context ctx) throws Exception
     {
         // Only the first warning string is read.
         String [] licWarns = ctx.getConnectLicWarning(true);
         String licToShow = "";

         // Returns an empty string when there are no warnings or the first one has no "2|" marker.
         if(licWarns.length > 0 && (licWarns[0].indexOf("2|") > -1))
         {
         	// The text after "2|" is a comma-separated list of usage entries.
         	String toSplit = licWarns[0].substring(licWarns[0].indexOf("2|") + 2, licWarns[0].length());

         	StringList licList = FrameworkUtil.split(toSplit, ",");

         	for(int i=0; i < licList.size();i++)
         	{
         		// Each entry becomes one localized line, and every line ends with "<br/>".
         		licToShow += getLicUsagePercentage(ctx, (String)licList.get(i)) + "<br/>";
         	}
         }

         return licToShow;
     }

     private static String getLicUsagePercentage(Context ctx, String usageStr) throws Exception
     {
         // An entry looks like "PROD(hh:mm/hh:mm)", holding the product name, then time used and
         // total time inside the parentheses.
         String product = usageStr.substring(0, usageStr.indexOf("("));
         usageStr = usageStr.substring(usageStr.indexOf("(") + 1, usageStr.lastIndexOf(")"));

         StringList sl = FrameworkUtil.split(usageStr, "/");
         String curTime = (String)sl.get(0);
         String totTime = (String)sl.get(1);

         StringList curTimeSplit = FrameworkUtil.split(curTime, ":");
         StringList totTimeSplit = FrameworkUtil.split(totTime, ":");

         // Both times are turned into minutes; for "XYZ(10:30/40:00)" that is 630 used and 2400
         // total.
         int curTimeMins = Integer.parseInt((String)curTimeSplit.get(0)) * 60 + Integer.parseInt((String)curTimeSplit.get(1));
         int totalTimeMins = Integer.parseInt((String)totTimeSplit.get(0)) * 60 + Integer.parseInt((String)totTimeSplit.get(1));

         // Integer division cuts off the fraction: 630*100/2400 gives 26, not 26.25; a total of
         // zero throws ArithmeticException.
         Integer totTimePercentage =  (curTimeMins * 100) / totalTimeMins;

         // The message gets the product, the whole-number percentage and the hours part of the
         // total, for example {"XYZ", "26", "40"}.
         return MessageUtil.getMessage(ctx, (StringList) null, "emxNavigator.Warning.LicenseUsagePercentage", new String[] {product, totTimePercentage.toString(), (String)totTimeSplit.get(0)}, (StringList) null, ctx.getLocale(), "emxFrameworkStringResource");
     }
}
