package com.calnera.apps.domain.util;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Vault;
import matrix.db.VaultItr;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * Collection of static methods to deal with vault object.
 */
public final class VaultUtil
{
  /**
   * Selects the vaults found through the employee relationship.
   */
  public static final String SELECT_EMPLOYEE_VAULT =
    "from[" + DomainConstants.RELATIONSHIP_EMPLOYEE + "].to.vault";

  /**
   * Marks a vault that is in relationship with the employee.
   */
  public static final String SELECT_USED = "used";

  /**
  * Represents all Vaults.
  */
  public static final String SEARCH_ALL_VAULTS = "ALL_VAULTS";

  /**
  * Represents the default Vault.
  */
  public static final String SEARCH_DEFAULT_VAULT = "DEFAULT_VAULT";

  /**
  * Represents the configured local vault.
  */
  public static final String SEARCH_LOCAL_VAULTS = "LOCAL_VAULTS";

  /**
   * Return a MapList representing the vaults.
   *
   * <p>The returned MapList contains a Map obtained for each Vault. The name
   * and description key should be used to retrieve individual vault data.
   *
   * @param context a valid Context object.
   * @return Maplist of Map each of which contain 2 entries with name and
   * description as keys.
   * @throws FrameworkException if the operation fails.
   */
  public static MapList getVaults(Context context) throws FrameworkException
  {
    MapList vaults = new MapList();

    try
    {
      // request a list of all vaults
      VaultItr vaultItr = new VaultItr(Vault.getVaults(context, true, false));

      // The vault list comes from the API, not from the servers, so this includes every vault the
      // call returns.
      while(vaultItr.next())
      {
        Vault nextVault = vaultItr.obj();
        // Opened only to read the description, then closed right away.
        nextVault.open(context);

        String vaultDescription = nextVault.getDescription(context);
        String vaultName = nextVault.getName();

        nextVault.close(context);

        HashMap g2vaultmap = new HashMap();
        g2vaultmap.put("name",vaultName);
        g2vaultmap.put("description",vaultDescription);

        vaults.add(g2vaultmap);
      }
    }
    catch(Exception e)
    {
      throw new FrameworkException(e);
    }
    return vaults;
  }


  /**
   * Return whether or not the ENABLE_MULTI_VAULT environment variable is set to 1.
   * @return true if multi-vault is enabled.
   */
  public static boolean isMultiValutEnabled() {

    return "1".equalsIgnoreCase(System.getenv("ENABLE_MULTI_VAULT"));
  }

  /**
   * Return a MapList representing the vaults, it also consider if
   * vaults are in relationship with employ or marked used.
   *
   * <p>The returned MapList contains a Map obtained for each Vault. The name ,
   * description key should be used to retrieve individual vault data.
   * also always consider "used" key is present when particular vault has
   * relationship with employ.
   *
   * @param context a valid Context object.
   * @param objectId any Id of any object eg:-Person id.
   * @return Maplist of Map each of which contain 2 entries with "name" and
   * "description" as keys.
   * @throws FrameworkException if the operation fails.
   */
  public static MapList getVaults(Context context, String objectId)
   throws FrameworkException
  {
    // A null id falls back to the plain list with no "used" markers.
    if(objectId == null)
    {  return getVaults(context);   }

    MapList vaults = new MapList();

    try
    {
      // request a list of all vaults based on from[Employee] relationship

      StringList relVaultList = DomainObject.newInstance(context, objectId).getInfoList
                                      (context, SELECT_EMPLOYEE_VAULT);
      // request a list of all vaults
      VaultItr vaultItr = new VaultItr(Vault.getVaults(context, true, false));

      while(vaultItr.next())
      {
        Vault nextVault = vaultItr.obj();
        nextVault.open(context);

        String vaultDescription = nextVault.getDescription(context);
        String vaultName = nextVault.getName();

        nextVault.close(context);

        HashMap vaultMap = new HashMap();
        vaultMap.put("name",vaultName);
        vaultMap.put("description",vaultDescription);
        //always check the vault name present in the relationship and display used flag
        if (relVaultList.contains(vaultName)){
          // The key is present only for related vaults; callers test for its presence.
          vaultMap.put("used", SELECT_USED);
        }
        vaults.add(vaultMap);
      }
    }
    catch(Exception e)
    {
      throw new FrameworkException(e);
    }
    return vaults;
  }


  /**
   * Return a StringList representing all local vaults.
   *
   * @param context a valid Context object.
   * @return String a StringList of vault names.
   * @throws FrameworkException if the operation fails.
   */
  public static StringList getLocalVaults(Context context) throws FrameworkException
  {

    StringList serverList = new StringList();
    StringList vaultList  = new StringList();
    String mqlCommand = "";
    try {
      // request a list of all servers to find the one defining this local machine
      mqlCommand = "list server $1 select $2";
      String mqlResults = MqlUtil.mqlCommand(context,mqlCommand,new String[] {"*","active"});
      if (mqlResults.length() > 0) {
        StringTokenizer strTok = new StringTokenizer(mqlResults,"\n\r");
        while (strTok.hasMoreTokens()) {
          // process info abaout exactly one server
          String nextLine = strTok.nextToken();
          // Each server takes two lines, name then active flag; the second token is read here, so
          // an odd line count throws NoSuchElementException.
          if (strTok.nextToken().endsWith("TRUE")) {
            // this server is running=true, so add to list
            if (nextLine.startsWith("server")) {
              // add to list of servers to poll for vaults
              serverList.addElement(nextLine.substring("server".length()).trim());
            }
          }
        } // ends while processing the list of defined servers

        //
        // for each server, find the vaults defined for each server
        // request vault for specific server/host to find master or copied
        //
        StringItr serverListItr = new StringItr(serverList);
        while (serverListItr.next()) {
          // for every server known
          mqlCommand = "print server $1";
          mqlResults = MqlUtil.mqlCommand(context,mqlCommand, new String[] { (serverListItr.obj()) });
          StringTokenizer strTokVaults = new StringTokenizer(mqlResults,"\n\r");
          while (strTokVaults.hasMoreTokens()) {
            // process info abaout exactly one vault
            String nextLine = (strTokVaults.nextToken()).trim();
            // Only vault lines ending in Copied or Master count as local.
            if (nextLine.startsWith("vault") &&
                (nextLine.endsWith("Copied") || (nextLine.endsWith("Master")))) {
              //
              // for each vault defined on the server, obtain name
              //
              String vaultInfo = nextLine.substring("vault".length()).trim();
              // The name ends at the first colon; a matching line with no colon throws and is
              // wrapped.
              String vaultName = vaultInfo.substring(0,vaultInfo.indexOf(":"));
              // The ADMINISTRATION vault is excluded and duplicates across servers are dropped.
              if (!vaultName.equalsIgnoreCase("ADMINISTRATION") && !vaultList.contains(vaultName) ) {
                // valid vault, so add to the list
                vaultList.addElement(vaultName);
              }
            }
          }
        } // ends while processing the list of Vaults
      }
      else
      {
        // There is no server installed then matrix will behave default
        VaultItr vaultItr = new VaultItr(Vault.getVaults(context, true, false));
        while(vaultItr.next())
        {
          Vault nextVault = vaultItr.obj();
          String vaultName = nextVault.getName();
          vaultList.addElement(vaultName);
        }
      }
    }
    catch(Exception e)
    {
      throw new FrameworkException(e);
    }
    return vaultList;
    }

  /**
   * Gets the list of vaults to search.
   * @return List of vaults.
   * @throws FrameworkException if this operation fails.
   */
  public static List<String> getSearchVaults(Context context)
    throws FrameworkException
  {
    // Split on commas with no trimming; an empty pattern gives a one-element list holding "".
    return Arrays.asList(getSearchVaultPattern(context).split(","));
  }

  /**
   * Gets the comma seperated vaults list to search.
   * @return a comma seperated vaults list
   * @throws FrameworkException if operation fails
   */

  public static String getSearchVaultPattern(Context context)
      throws FrameworkException
    {
      String vaultsStr = null;
      try{
        String[] methodargs = { "BusinessType" };
        vaultsStr = ((String) JPO.invoke(context, "emxKweTypesBL", new String[]{}, "getSearchVaultsForType",  methodargs, String.class)).trim();
        // A result of "0" is treated as empty, which falls through to the cache.
        if(vaultsStr.equals("0"))
            vaultsStr="";
        // The null check comes after trim and equals, so a null result has already thrown
        // NullPointerException, which is not caught here.
        if(vaultsStr == null || vaultsStr.length() == 0)
        {
            // Thrown only to reach the cache fallback below.
            throw new MatrixException();
        }
        else if (vaultsStr.startsWith("0|")){
            // "0|A|B" becomes "A,B"; the leading "0|" is dropped and pipes become commas.
            vaultsStr = vaultsStr.substring(2).replaceAll("\\|", ",");
            // in a test configuration the sample vault is searched as well
            final String TEST_CONFIG = "TestConfig";
            final String SEARCH_VAULT = "eService Sample";
            String testEnv;
            testEnv = System.getProperty(TEST_CONFIG);
            // Any non-empty TestConfig system property adds the sample vault.
            if(testEnv != null && testEnv.length() > 0 ){
                vaultsStr +="," + SEARCH_VAULT;
            }
        }
      }
      catch(MatrixException e){
        // The cache value is expected to be a List<String> of vault names.
        List<String> v = (List<String>)CacheManager.getInstance().getValue(context, CacheManager._entityNames.SEARCH_VAULTS, new String[]{"SEARCH_VAULTS"});
        vaultsStr = FrameworkUtil.join(v.toArray(new String[v.size()]), ",");
      }
      System.out.println("vaults = " + vaultsStr);
      return vaultsStr;
    }

}
