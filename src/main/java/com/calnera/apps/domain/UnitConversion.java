package com.calnera.apps.domain;

import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>UnitConversion</code> represents the UnitConversion
 * business object along with associated utility methods.
 *
 * @exclude
 */
public class UnitConversion extends DomainObject
{
  /**
   * This map is keyed by session principal. Weak keys let an entry disappear once its principal is
   * no longer referenced elsewhere, so a missing entry can mean either never set or already
   * collected.
   */
  private static Map _unitSystemMap =
    Collections.synchronizedMap(new WeakHashMap());

  private static final StringList _unitConversionSelects;

  private static final Object _lock = new Object();

  // Policies

  /** A string constant holding the policy name of a
      Unit Conversion object. */
  public static final String POLICY_CONVERSION;

  // Types

  /** A string constant holding the type name of a
      Unit Conversion object. */
  public static final String TYPE_UNIT_CONVERSION;

  /** A string constant holding the name of the rate attribute
      of a Unit Conversion object. */
  public static final String ATTRIBUTE_RATE;

  public static final String VAULT_ESERVICE_ADMINISTRATION;

  // Selects

  /** A string constant holding the attribute select for the
      rate of a Unit Conversion object. */
  public static final String SELECT_RATE;

  /** A string constant for identifying the english system unit of measure. */
  public static final String ENGLISH = "English";

  /** A string constant for identifying the metric system unit of measure. */
  public static final String METRIC = "Metric";

  static
  {
    POLICY_CONVERSION =
      PropertyUtil.getSchemaProperty("policy_Conversion");
    TYPE_UNIT_CONVERSION =
      PropertyUtil.getSchemaProperty("type_UnitConversion");
    ATTRIBUTE_RATE =
      PropertyUtil.getSchemaProperty("attribute_Rate");
    SELECT_RATE =
      DomainObject.getAttributeSelect(ATTRIBUTE_RATE);
    VAULT_ESERVICE_ADMINISTRATION =
      PropertyUtil.getSchemaProperty("vault_eServiceAdministration");

    StringList _systemSelects = new StringList();
    _systemSelects.add("name");
    _systemSelects.add("revision");
    _systemSelects.add(SELECT_RATE);

    // This is a read-only copy, so callers of getUnitConversions through the cache cannot change
    // the shared select list.
    _unitConversionSelects = _systemSelects.unmodifiableCopy();
  }

  /** construct a Unit Conversion object. */
  public UnitConversion()
  {
    super();
  }

  /**
   * Construct a Unit Conversion object given a Matrix
   * object id.
   *
   * @param idParam a String representing a Matrix object id
   * @throws Exception if the operation fails
   *
   */
  public UnitConversion(String idParam)
      throws Exception
  {
    super(idParam);
  }

  /**
   * Construct a Unit Conversion object given a decorated object id.
   *
   * @param decoratedObjectId a DecoratedOid for the object
   * @throws Exception if the operation fails
   *
   */
  public UnitConversion(DecoratedOid decoratedObjectId)
      throws Exception
  {
    // This is how to convert a decorated object id to a type object.
    super(decoratedObjectId.getOID());
  }

  /**
   * Construct a Unit Conversion object given a business object.
   *
   * @param busObject a BusinessObject object.
   * @throws Exception if the operation fails
   *
   */
  public UnitConversion(BusinessObject busObject)
      throws Exception
  {
    super(busObject);
  }

  /**
   * Clears this object by delegating to the superclass.
   * @throws FrameworkException if operation fails
   *
   */
  public void clear()
  throws FrameworkException
  {
    super.clear();
  }

  /**
   * Convenience method to get the converted name of a Unit
   * Conversion object given a unit system.
   * @param map A Map object resulting from a call to <code>getUnitConversionMap</code>.
   * @param from A String containing the name of a unit system.
   * @param to A String containing the name of a unit system.
   * @return A String containing the name of the converted unit.
   * @throws FrameworkException if operation fails
   *
   */
  public static String convertName(Map map, String from, String to)
    throws FrameworkException
  {
    try
    {
      String name = null;
      if(map != null && to != null)
      {
        // Keys have the form "<unit>-<system>-name", for example "cm-English-name". If a key is
        // missing, or either map or to is null, the unit is returned unchanged.
        name = (String) map.get(from + "-" + to + "-name");
      }
      if(name == null)
      {
        name = from;
      }
      return name;
    }
    catch(Exception ex)
    {
      throw new FrameworkException(ex);
    }
  }

  /**
   * Convenience method to get the converted value of a Unit
   * Conversion object given a unit system.
   * @param map A Map object resulting from a call to <code>getUnitConversionMap</code>.
   * @param from A String containing the name of a unit system.
   * @param to A String containing the name of a unit system.
   * @param value The value to be converted.
   * @return A double containing the converted value.
   * @throws FrameworkException if operation fails
   *
   */
  public static double convertValue(Map map, String from, String to, double value)
    throws FrameworkException
  {
    try
    {
      double newValue = value;
      if(map != null && to != null)
      {
        // If no rate is found, value is returned unchanged, so an unknown unit converts at a
        // factor of 1.
        Double rate = (Double) map.get(from + "-" + to + "-rate");
        if(rate != null)
        {
          newValue = value * rate.doubleValue();
        }
      }
      return newValue;
    }
    catch(Exception ex)
    {
      throw new FrameworkException(ex);
    }
  }

  /**
   * Convenience method to create a Unit Conversion with
   * user-defined attributes.
   * @param context A Context object.
   * @param name A String containing the name of the system unit to be converted (i.e. Metric).
   * @param revision A String containing the name of the converted system unit (i.e. English).
   * @param rate The multiplier which when multiplied by the <code>name</code> yields the
   * value of the <code>revision</code>.
   * @throws FrameworkException if operation fails
   *
   */
  public void create(Context context, String name, String revision, double rate)
    throws FrameworkException
  {
    try
    {
      ContextUtil.startTransaction(context, true);
      createObject(context, TYPE_UNIT_CONVERSION, name, revision, POLICY_CONVERSION, VAULT_ESERVICE_ADMINISTRATION);
      // The rate is stored as its Double string, for example "2.54", and it is parsed back with
      // Double.valueOf when the cache is built.
      setAttributeValue(context, ATTRIBUTE_RATE, Double.toString(rate));
      ContextUtil.commitTransaction(context);
    }
    catch(Exception ex)
    {
      ContextUtil.abortTransaction(context);
      throw new FrameworkException(ex);
    }
  }

  /**
   * Convienence method to get the unit system (English or Metric) for the
   * session of a specified principal.
   * @param principal An Object, usually a WebUser instance, which serves as
   * a unique key to <code>Unit Conversion._unitSystemMap</code> for identifying
   * the unique session instance of the web user.
   * @return A String containing the name of the unit system set for the principal's
   * session. A null value is returned if there is no value set for the principal.
   *
   */
  public static String getUnitSystem(Object principal)
  {
    return (String) _unitSystemMap.get(principal);
  }

  /**
   * Convienence method to get a Map containing name/rate value pairs for Unit Conversion
   * objects. The map is cached in order to provide the best optimal performance.
   * @param context A Context object.
   * @return A Map object containing name/rate value pairs.
   * @throws FrameworkException if the operation fails
   *
   */
  public static Map getUnitConversionMap(Context context)
    throws FrameworkException
  {
    try
    {
      Map map = CacheUtil.getCacheMap(context, "domain.UnitConversion_unitConversionMap");
      if(map == null)
      {
        synchronized(_lock)
        {
          // This is checked again under the lock, so only one thread queries the database and
          // fills the cache. Others wait, then pick up the stored map.
          map = CacheUtil.getCacheMap(context, "domain.UnitConversion_unitConversionMap");
          if(map == null)
          {
            MapList unitConversions = UnitConversion.getUnitConversions(context, _unitConversionSelects, true);

            // Each object adds four keys, so the initial size may be exceeded and the map can
            // resize as it fills.
            map = new HashMap(2 * unitConversions.size());
            Iterator iterator = unitConversions.iterator();
            String fromName = null;
            String toName = null;
            Double rate = null;
            while(iterator.hasNext())
            {
              Map unitConversion = (Map) iterator.next();
              fromName = (String) unitConversion.get("name");
              toName = (String) unitConversion.get("revision");
              // A missing or non-numeric rate throws here and fails the whole cache build. A rate
              // of 0 gives an infinite inverse, for example 1.0/0 = Infinity.
              rate = Double.valueOf((String) unitConversion.get(SELECT_RATE));
              Double invRate = new Double(1.0/rate.doubleValue());
              // The object name is the source unit and the revision is the target. For name "in",
              // revision "cm", rate 2.54: "in-Metric" maps to "cm" at 2.54, and "cm-English" maps
              // to "in" at 1/2.54 ≈ 0.3937.
              map.put(fromName + "-" + METRIC + "-name", toName);
              map.put(fromName + "-" + METRIC + "-rate", rate);
              map.put(toName + "-" + ENGLISH + "-name", fromName);
              map.put(toName + "-" + ENGLISH + "-rate", invRate);
            }

            CacheUtil.setCacheMap(context, "domain.UnitConversion_unitConversionMap", map);
          }
        }
      }
      // Callers get a read-only view, but the cached map itself stays shared.
      return Collections.unmodifiableMap(map);
    }
    catch(Exception ex)
    {
      throw new FrameworkException(ex);
    }
  }

  /**
   * Returns a list of Unit Converions objects.
   * @param context A Context object.
   * @param objectSelects A StringList of object select expressions.
   * @param notifyObservers Not used; observers are never notified.
   * @return A MapList object
   * @throws FrameworkException if the operation fails
   *
   */
  public static MapList getUnitConversions(Context context, StringList objectSelects, boolean notifyObservers)
    throws FrameworkException
  {
    // All Unit Conversion objects are queried with wildcards, but only in the eService
    // Administration vault.
    return DomainObject.querySelect(context, TYPE_UNIT_CONVERSION, "*", "*", "*", VAULT_ESERVICE_ADMINISTRATION, null, false, objectSelects, null, false);
  }

  /**
   * Returns the default policy used for Unit Conversion objects.
   * @param context A Context object.
   * @return A String containing the name of the default policy.
   *
   */
  public static String getDefaultPolicy(Context context)
  {
    return POLICY_CONVERSION;
  }

  /**
   * Convienence method to set the unit system (English or Metric) for the
   * session of a specified principal.
   * @param principal An Object, usually a WebUser instance, which serves as
   * a unique key to <code>Unit Conversion._unitSystemMap</code> for identifying
   * the unique session instance of the web user.
   * @param system A String containing name of the unit system
   * (i.e. "English" or "Metric").
   * @throws FrameworkException if the operation fails
   *
   */
  public static void setUnitSystem(Object principal, String system)
    throws FrameworkException
  {
    // Any case is accepted, but the stored value is always the canonical "English" or "Metric".
    // Any other value, including null, throws.
    if(ENGLISH.equalsIgnoreCase(system))
    {
      _unitSystemMap.put(principal, ENGLISH);
    }
    else if(METRIC.equalsIgnoreCase(system))
    {
      _unitSystemMap.put(principal, METRIC);
    }
    else
    {
      throw new FrameworkException("Unrecognized Unit of Measure System");
    }
  }

  /**
   * Convienence method to remove the unit system for the session of
   * a specified instance.
   * @param principal An Object which serves as a unique key to
   * <code>Unit Conversion._unitSystemMap</code>.
   *
   */
  public static void removeUnitSystem(Object principal)
  {
    _unitSystemMap.remove(principal);
  }
  // Default units of the English and Metric systems
  private static List uomEnglishList= new StringList();
  /**
   * These lists are static and shared with no locking. They are filled lazily by getUOMunit.
   */
  private static List uomMetricList= new StringList();

  public static void setDefaultUOMList() throws FrameworkException{
	  // This appends without clearing, so calling it again adds duplicate entries. Membership
	  // checks are unaffected.
	  uomEnglishList.addAll(Arrays.asList("lb","in","Fdeg","pi"));
	  uomMetricList.addAll(Arrays.asList("g","m","Cdeg","lt"));
  }
  
  /**
   * Returns the first unit from list of Unitcs provided in argument from the default List. 
   * @param context A Context object.
   * @param unitList list of Unitcs
   * @return Unit.
   * @throws FrameworkException if the operation fails
   *
   */
  public static String getUOMunit(Context context, StringList unitList)
		  throws FrameworkException{
	  String unitName = null;
	  String unitSystem = PersonUtil.getUnitOfMeasure(context);
	  // Concurrent first calls can both fill the lists, which only adds duplicates.
	  if(uomEnglishList.size()==0 || uomMetricList.size()==0){
		  setDefaultUOMList();
	  }
	  // Any system other than English, including an unexpected value, uses the metric list. A null
	  // from getUnitOfMeasure would throw here.
	  if(unitSystem.equalsIgnoreCase(ENGLISH)){
		  for (Object object : unitList) {
			  //convert to english
			  if(uomEnglishList.contains(object)){
				 unitName=(String) object;
				 break; 
			  }
		  }
	  }else{
		  for (Object object : unitList) {
			  //convert to metric
			  if(uomMetricList.contains(object)){
				 unitName=(String) object;
				 break; 
			  }
		  }
	  }
	  // The result is the first entry of unitList found in the default list for the user's system,
	  // in unitList order, or null when none matches.
	  return unitName;
  }
  
  
}
