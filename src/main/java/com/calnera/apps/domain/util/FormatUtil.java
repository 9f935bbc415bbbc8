package com.calnera.apps.domain.util;

import com.calnera.apps.domain.DomainObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import matrix.db.Context;
import matrix.db.Format;
import matrix.db.FormatItr;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * This class has methods related to handling formats. 
 * The methods of this class can be used for viewer preferences
 * and viewer options. 
 */

public final class FormatUtil extends DomainObject
{
  private String  _symbolicFormatName   = null;
  private static Map   _FormatViewerMap  = Collections.synchronizedMap(new HashMap());

  /**
   * Constructs a new FormatUtil object.
   */
  public FormatUtil() throws FrameworkException
  {

    _symbolicFormatName = null;
    
  }

  /**
   * Constructs a new FormatUtil object with the given info.
   * @param   SymbolicFormatName .
   */
  public FormatUtil(String SymbolicFormatName) throws FrameworkException
  {
    _symbolicFormatName = SymbolicFormatName;
  }
  
  /**
   * This function formats the number with the given format details 
   * @param amount - String ,amount to be formated
   * @param decSeparator - char , decimal separator to be used for the format
   * @param formatDouble - boolean, true or false
   * @return formatted number
   */
  public static String formatNumber(String amount, char decSeparator, boolean formatDouble){
      String strFormattedNumber = amount;
      // When the amount is null or formatDouble is false, the input string comes back unchanged.
      if(amount != null && formatDouble){
          DecimalFormat nf = new DecimalFormat ();
          DecimalFormatSymbols symbol = new DecimalFormatSymbols();
          // For '.', only the grouping separator is forced to ','. For any other separator, the
          // input is first rewritten to use '.' so that Double.valueOf can parse it, and the
          // output uses ',' for decimals and '.' for grouping. For example, "1234,5" with ','
          // gives "1.234,5".
          if(decSeparator == '.'){
              symbol.setGroupingSeparator(',');
              nf.setDecimalFormatSymbols(symbol);
          } else {
             amount = setDefaultDecimalSymbol(amount, decSeparator);
              symbol.setGroupingSeparator('.');
              symbol.setDecimalSeparator(',');
              nf.setDecimalFormatSymbols(symbol);
          }
          // Text that is not numeric after the conversion throws NumberFormatException here, and
          // it is not caught.
          double dbl = Double.valueOf(amount).doubleValue();
          strFormattedNumber = nf.format(dbl);
      }
      return strFormattedNumber;
  }

  /**
   * This function returns this symbolic format name.
   * @return java.lang.String
   * @throws FrameworkException if operation fails
   */
  public String getFormatName() throws FrameworkException {
    return _symbolicFormatName;
  }

  /**
   * This function sets this symbolic format name.
   * @param Format Name .
   * @throws FrameworkException if operation fails
   */
  public void setFormatName(String Name) throws FrameworkException {
    _symbolicFormatName = Name;
  }

  /**
   * This function returns the viewer preference.
   * @param context the eMatrix <code>Context</code> object
   * @param String - Person Name
   * @return java.lang.String
   * @throws FrameworkException if operation fails
   */
  public String getViewerPreference(Context context, String PersonName) throws FrameworkException
  {
    try 
    {
      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException(" Symbolic Format Name is not set");
      }

      if(PersonName == null) {
        // A null person defaults to the user of the context.
        PersonName = context.getUser();
      }
      
      // The symbolic name is resolved to the real format name. Both the preference key and the
      // cache lookup use the resolved name. For example, "X" gives "X-ViewerPreference".
      String formatName = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);
      String preferenceKey	= formatName + "-ViewerPreference";
      
      Map ViewerMap = (Map)FormatUtil.getViewerCache(context).get(formatName);

      String result = PropertyUtil.getAdminProperty(context, "person", PersonName, preferenceKey);

      
      // A stored preference that no longer matches a viewer in the format's cache entry is
      // returned as "". A format missing from the cache makes ViewerMap null, and the resulting
      // exception is wrapped below.
      if (result != null && result.length() > 0 && !ViewerMap.containsKey(result))
      {
           result = "";
      }
      
      return result;

    } 
    catch(IllegalArgumentException e) 
    {
        // Only the message is kept, so a missing format name or person surfaces as a plain
        // FrameworkException.
        throw new FrameworkException(e.getMessage());
    }
    catch(Exception e) 
    {
        e.printStackTrace();
        throw new FrameworkException(e);
    }

  }

  /**
   * This function returns the viewer correspoding to the specified format.
   * @param context the eMatrix <code>Context</code> object
   * @param ServletContext servlet context .
   * @param String - PersonName 
   * @return java.lang.String
   * @throws FrameworkException if operation fails
   */

  public String getViewer(Context context, ServletContext servletContext, String PersonName) throws FrameworkException
  {
    try 
    {
      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException(" Symbolic Format Name is not set");
      }

      if(PersonName == null) {
        PersonName = context.getUser();
      }

      String formatName = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);
      String preferenceKey = formatName + "-ViewerPreference";

      String result = MqlUtil.mqlCommand(context,"print person $1 select $2 dump $3",
              new String[]{
                  PersonName,
                  "property[" + preferenceKey + "]",
                  "|"
                });


      StringList viewerOptions = this.getViewerOptions(context); 
      if (result != null && result.length()>0)
      {
    	  // The text after " value " is kept, and 7 is the length of " value ". For example, "...
    	  // value Viewer1" gives "Viewer1".
    	  result = result.substring(result.indexOf(" value ")+7);
    	  
    	  // A stored preference that is not one of the format's supported viewers is reported as
    	  // null, not returned.
    	  if (!viewerOptions.contains(result)) result=null;
      }
      else
      {
      
	      // If the servlet context has no eMatrixProperties attribute, null is passed on to split.
	      StringList formatWithPref = FrameworkUtil.split(getSystemProperty(servletContext, "emxFramework.FormatsWithViewerPreference"),",");

         // A default is filled in only when the format is not listed in
         // emxFramework.FormatsWithViewerPreference. The default is the first supported viewer.
         // Listed formats with no stored preference return the empty or null MQL result.
         if(viewerOptions != null && 
        		 	formatWithPref != null && 
        		 				!formatWithPref.contains(_symbolicFormatName))
         {
            Iterator i=viewerOptions.iterator();
            if(i.hasNext())
            {
               result = (String)i.next();
            }
         }
      }
      return result;
    } 
    catch(Exception e) 
    {
      throw new FrameworkException(e);
    }
  }

  /**
   * This function returns the name of the viewer corresponding to the viewer program.
   * @param context the eMatrix <code>Context</code> object
   * @param String - URL for the Viewer Program
   * @return java.lang.String
   * @throws FrameworkException if operation fails
   */

  public String getViewerName(Context context, String ViewerURL) throws FrameworkException
  {
    try 
    {
      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException("Format Name is not set");
      }

      if(ViewerURL == null) {
        throw new IllegalArgumentException(" ViewerURL is null");
      }


      
      String sResult = MqlUtil.mqlCommand(context,"print program $1 select $2 dump $3",
              new String[]{
                  ViewerURL,
                  "property[viewerTip]",
                  "|"
                });

      String result = "";

      if(sResult != null && sResult.length() != 0)
      {
        // Keeps the viewerTip text after " value ". When the program has no such property, the URL
        // itself is used as the name.
        result = sResult.substring(sResult.indexOf(" value ")+7);
      }
      else
      {
        result = ViewerURL;
      }

      return result;

    } 
    catch(Exception e) {
      throw new FrameworkException(e);
    }

  }

  /**
   * This function sets the viewer preference.
   * @param context the eMatrix <code>Context</code> object
   * @param String - PersonName
   * @param String - preffered Viewer Name
   * @throws FrameworkException if operation fails
   */

  public void setViewerPreference(Context context, String PersonName, String ViewerName) throws FrameworkException
  {
    try 
    {
      // The property change runs under a pushed context. The finally block pops it on every path,
      // including the validation throws that follow the push.
      ContextUtil.pushContext(context);

      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException("Format Name is not set");
      }
      
      if (PersonName == null) {
        throw new IllegalArgumentException(" PersonName is null");
      }

      if (ViewerName == null) {
        throw new IllegalArgumentException(" Viewer Name is null");
      }

      String formatName = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);	
      
      Map ViewerMap = (Map)FormatUtil.getViewerCache(context).get(formatName);

      String preferenceKey	= formatName + "-ViewerPreference";

      // Only viewers present in the cached map for this format may be stored. Otherwise a
      // localized error is raised, and the catch below wraps it again.
      if(!ViewerMap.containsKey(ViewerName))
      {
          String errStr = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource", context.getLocale(),"emxFramework.FormatUtil.Error_ViewerOption");
          throw new FrameworkException(errStr);
      }

      PropertyUtil.setAdminProperty(context, "person", PersonName, preferenceKey, ViewerName);
    } 
    catch(Exception e) {
      throw new FrameworkException(e);
    }
    finally {
      ContextUtil.popContext(context);
    }
  }

  /**
   * This function removes the viewer preference information for a person.
   * @param context the eMatrix <code>Context</code> object
   * @param String - PersonName
   * @throws FrameworkException if operation fails
   */

  public void removeViewerPreference(Context context, String PersonName) throws FrameworkException
  {
    try 
    {
      ContextUtil.pushContext(context);

      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException(" Symbolic Format Name is not set");
      }

      String formatName = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);	
      String preferenceKey	= formatName + "-ViewerPreference";

      // PersonName is not checked for null here, unlike in setViewerPreference.
      PropertyUtil.removeAdminProperty(context, "person", PersonName, preferenceKey);
   
    } 
    catch(Exception e) {
      throw new FrameworkException(e);
    }
    finally 
    {
      ContextUtil.popContext(context);
    }
  }


  /**
   * This function removes the viewers list.
   * @param context the eMatrix <code>Context</code> object
   * @param String - PersonName
   * @throws FrameworkException if operation fails
   */

  public void removeViewerOptions(Context context, String PersonName) throws FrameworkException
  {
    try 
    {
      ContextUtil.pushContext(context);

      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException(" Symbolic Format Name is not set");
      }

    
      String formatName = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);	

      String optionsKey = formatName + "-ViewerOption";
      StringList viewerOptions = (StringList)getViewerOptions(context,PersonName);

      // One MQL remove is issued per currently stored viewer. An empty list issues none.
      Iterator itor = viewerOptions.iterator();
      String sVal;

      while (itor.hasNext())
      {
         sVal = (String)itor.next();
         MqlUtil.mqlCommand(context, "modify person $1 remove property $2 to program $3",
                                     new String[] {
                                        PersonName,
                                        optionsKey,
                                        sVal
                                     });
      }
    } 
    catch(Exception e) {
      throw new FrameworkException(e);
    }
    finally 
    {
      ContextUtil.popContext(context);
    }
  }

  /**
   * This function returns the StringList of viewers for a person
   * @param context the eMatrix <code>Context</code> object
   * @param String - PersonName
   * @return matrix.util.StringList
   * @throws FrameworkException if operation fails
   */

  public StringList getViewerOptions(Context context, String PersonName) throws FrameworkException
  {
    try {

      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException(" Symbolic Format Name is not set");
      }

      if(PersonName == null) {
        PersonName = context.getUser();
      }

      String formatName = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);
      String optionsKey = formatName + "-ViewerOption";

      String result = MqlUtil.mqlCommand(context,"print person $1 select $2 dump $3",
                                         new String[]{
                                           PersonName,
                                           "property[" + optionsKey + "]",
                                           "|"
                                         });

      String key = null;
      int    pos = 0;

      StringList viewerOptions = new StringList();
      String viewerStr = optionsKey + " to " + "program ";
      int len = viewerStr.length();

      if (result != null && result.length()>0)
      {
          // Each "|"-separated token is one property entry. Empty tokens are skipped by
          // StringTokenizer.
          StringTokenizer st = new StringTokenizer(result, "|", false);

          while (st.hasMoreTokens())
          {
              String line = st.nextToken();

              pos = line.indexOf(viewerStr);

              // The viewer name is whatever follows the marker. For a format resolving to "X", the
              // marker is "X-ViewerOption to program ", 26 characters, so "X-ViewerOption to
              // program Viewer1" yields "Viewer1".
              key = line.substring(pos + len);

              viewerOptions.addElement(key);
          }
      }
      return viewerOptions;
    }
    catch(Exception e)
    {
      throw new FrameworkException(e);
    }
  }

  /**
   * This function returns the StringList of viewers.
   * @param context the eMatrix <code>Context</code> object
   * @return matrix.util.StringList
   * @throws FrameworkException if operation fails
   */

  public StringList getViewerOptions(Context context) throws FrameworkException
  {
    try {

      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException(" Symbolic Format Name is not set");
      }

      String formatName = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);
      String optionsKey = "supportedViewer";

      String result = MqlUtil.mqlCommand(context,"print format $1 select $2 dump $3",
                                         new String[]{
                                           formatName,
                                           "property[" + optionsKey + "]",
                                           "|"
                                         });

      String key = null;
      int    pos = 0;

      StringList viewerOptions = new StringList();
      String viewerStr = optionsKey + " to " + "program ";
      int len = viewerStr.length();

      if (result != null && result.length()>0)
      {
          StringTokenizer st = new StringTokenizer(result, "|", false);

          while (st.hasMoreTokens())
          {
              String line = st.nextToken();

              pos = line.indexOf(viewerStr);

              // Here the marker is "supportedViewer to program ", 27 characters. The remainder of
              // each "|"-separated entry is the program name.
              key = line.substring(pos + len);

              viewerOptions.addElement(key);
          }
      }
      return viewerOptions;
    }
    catch(Exception e)
    {
      throw new FrameworkException(e);
    }
  }

  /**
   * This function sets the StringList of viewers.
   * @param context the eMatrix <code>Context</code> object
   * @param pesronName
   * @param viewerList -- StringList object
   * @throws FrameworkException if operation fails
   */

  public void setViewerOptions(Context context, String pesronName, StringList viewerList) throws FrameworkException
  {
    try {

      ContextUtil.pushContext(context);

      if(pesronName == null) {
        throw new IllegalArgumentException(" PersonName is null");
      }

      if(_symbolicFormatName == null) {
        throw new IllegalArgumentException(" Symbolic Format Name is not set");
      }

      String format = PropertyUtil.getSchemaProperty(context, _symbolicFormatName);

      String viewerName;
      // Existing options are removed first, so the given list replaces the stored set instead of
      // adding to it.
      removeViewerOptions(context,pesronName);

      Iterator i=viewerList.iterator();
      while(i.hasNext())
      {
         viewerName=(String)i.next();
         // A non-empty "list program" result is taken to mean the program exists. Names with no
         // matching program are skipped.
         String result = MqlUtil.mqlCommand(context,"list program $1",
                           new String[]{
                                           viewerName
                              });
         
         // The options are re-read on every pass, so a name repeated in viewerList is added only
         // once.
         StringList viewerOptions = (StringList)getViewerOptions(context,pesronName); 

         if (result!=null && result.length()>0 && !viewerOptions.contains(viewerName)) 
         {
           // The property is stored as "<format>-ViewerOption". getViewerOptions(context, person)
           // later strips the " to program " marker from it.
           MqlUtil.mqlCommand(context,"modify person $1 add property $2 to program $3",
                           new String[]{
                                           pesronName,
                                           format + "-ViewerOption",
                                           viewerName
                              });
         }
      }


    } catch(Exception e) {
        throw new FrameworkException(e);
    }
    finally {
      ContextUtil.popContext(context);
    }

  }
  /**
   * get the system properties
   * @param ServletContext servlet .
   * @param String - propKey
   * @return value for the given key.
   */
  public static String getSystemProperty(ServletContext servlet, String propKey)
  {
      // When the servlet context has no eMatrixProperties attribute, null is returned for every
      // key.
      Properties sysProperties = (Properties)servlet.getAttribute("eMatrixProperties");

      if (sysProperties == null)
          return null;
      else
          return (sysProperties.getProperty(propKey));
  }

  /**
   * This function converts the double price string to default
   * decimal format with '.'.
   * @param dPrice THe price string
   * @param decSep - separator
   * @return dPrice .
   */
  public static String setDefaultDecimalSymbol(String dPrice, char decSep){
          // Every occurrence of decSep is replaced, not only the first.
          dPrice = dPrice.replace(decSep, '.');
          return dPrice;
  }

  /**
   * This function converts the percent string to default
   * decimal format with '.' and parses it.
   * @param dPrice THe price string
   * @param decSep - separator
   * @return the parsed float value.
   */
  public static float parseFloat(String dPrice, char decSep){
      dPrice = dPrice.replace(decSep, '.');
      // The rewritten string must be a valid float literal, or NumberFormatException is thrown.
      return Float.parseFloat(dPrice);
  }
  
  /*
   * loadViewerCache():
   *
   *   Loads this cache by calling a separate JPO that can be overridden
   *   This JPO will in turn call the cache load method to load it's
   *   cache.
   */
  public static synchronized void loadViewerCache(Context context) throws FrameworkException 
  {
    try
    {
      String[] saJPOargs = new String[1];
      // The field is cleared first so that the check below can tell whether the emxFormatUtil JPO
      // rebuilt the cache through cacheFormatViewers. If the JPO left it null, the cache is loaded
      // here directly.
      _FormatViewerMap = null;
      // The JPO is passed a one-element array whose only entry is null. The cache load is
      // delegated to it so that it can be replaced without changing this class.
      JPO.invoke(context, "emxFormatUtil", null, "cacheFormatViewers",saJPOargs);
      if(_FormatViewerMap == null) cacheFormatViewers(context);

    }
    catch(Exception e)
    {
        throw new FrameworkException(e);
    }

  }

  public static synchronized void cacheFormatViewers(Context context) throws FrameworkException
  {
    try
    {
      // This replaces the synchronized map set at class load with a plain HashMap. Later readers
      // see whichever map was assigned last.
      _FormatViewerMap = new HashMap();
      String sFormatName;
      String sResult;
      String CHECKOUTKEY		= "emxCommonDocumentPreCheckout.jsp";
      String DEFAULTVIEWER	= "Default";

      FormatItr formatItr = new FormatItr(Format.getFormats(context));
      while(formatItr.next())
      {
        Format format = formatItr.obj();
        sFormatName = ((format)).toString();

        sResult = MqlUtil.mqlCommand(context, "execute program $1 $2",
    				new String[] { "eServicecommonGetViewers.tcl", sFormatName });

 		StringTokenizer st = new StringTokenizer(sResult, "|", false);

 		// The first "|" token of the program output is taken as a count field. nextToken throws on
 		// empty output, and the catch turns that into a FrameworkException.
 		String numValues = st.nextToken().trim();

 		Map viewerMap = new HashMap(); 
		
		// The map is registered before it is filled, and the entries added below go into that same
		// instance. The format is therefore present in the cache even when it ends up with no
		// viewers.
		_FormatViewerMap.put(sFormatName,viewerMap);
 		
 		// A format without any associated viewer falls back to the default checkout page.

		if (!st.hasMoreTokens())
		{  			
		   // When nothing follows the count token, the format maps the checkout page key to
		   // "Default".
		   viewerMap.put(CHECKOUTKEY, DEFAULTVIEWER);
		}

		// Viewer pairs are read only when the count token is exactly "0". Any other value leaves
		// the map holding at most the default entry.
		if(numValues.equals("0"))
        {
          while(st.hasMoreTokens()){
               // Each pass takes two tokens, a key and then its viewer. The tokens after the count
               // must come in pairs, or the second nextToken throws.
               viewerMap.put(st.nextToken().trim(),st.nextToken().trim());
            }
		}
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new FrameworkException(e);
    }
  }

  
  /*
   * getViewerCache
   *
   * Returns the cache from other classes and other places.
   */
  
  public static synchronized Map getViewerCache(Context context) throws FrameworkException
  {
    try
    {
      // An empty map counts as not loaded, so clearViewerCache forces a full reload on the next
      // call.
      if((_FormatViewerMap == null) || (_FormatViewerMap.size() == 0))
         loadViewerCache(context);
    }
    catch(Exception e)
    {
        e.printStackTrace();
        throw new FrameworkException(e);
    }
    return _FormatViewerMap;
   }

  /*
   * clear the cache
   *
   */
  private static final Object _lock = FormatUtil.class;
  public static void clearViewerCache(Context context) throws FrameworkException
  {
    // Clearing happens under _lock, the class lock that loading and reading the cache also hold.
    // The map itself is not replaced, so callers that already hold it see it empty.
    synchronized(_lock)
    {
      try
      {
        if ( _FormatViewerMap != null )
        {
          _FormatViewerMap.clear();
        }
      }
      catch(Exception ex2)
      {
        throw new FrameworkException("Error: Unable to reset Viewer cache.");
      }
    }
  }
}
