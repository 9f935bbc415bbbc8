package com.calnera.apps.domain;

import com.calnera.apps.domain.util.AbortedException;
import com.calnera.apps.domain.util.BackgroundProcess;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.jsystem.util.MxTimer;
import com.calnera.jsystem.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.db.FileList;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * <p>User programs should employ this class to create and manage job  objects.</p>
 * <h3>Persistent Attributes</h3>
 * <p>This component understands a number of persistent attributes. These and their defaults
 * are shown below.</p>
 *
 * <table border="2">
 *  <thead>
 *      <tr><td><b>Name</b></td><td><b>Description</b></td><td><b>Default value</b></td></tr>
 *  </thead>
 * <tbody>
 *    <tr> <td>Abort Requested</td><td>Used to indicate that job termination has been
 *                                requested</td><td><i>No</i></td> </tr>
 *    <tr> <td>Action on Completion</td><td>Indicates what action to take on job completion;
 *             valid values are Delete, Archive, or None</td><td><i>None</i></td>
 *    </tr>
 *    <tr> <td>Allow Reexecute</td><td>Job can be reexecuted, if user, who submitted the job,
 *              has rights on the job</td><td><i>Yes</i></td></tr>
 *    <tr> <td>Completion Status</td><td>Execution status of the background process; valid values
 *       are Failed, None, Running, Succeeded, or Aborted</td><td><i>None</i></td></tr>
 *    <tr> <td>Current Activity</td><td>Name of current step in execution of background process
 *       </td><td><i>NULL</i></td></tr>
 *    <tr> <td>Error Message</td><td>Job completion message for the background process</td><td><i>NULL</i></td></tr>
 *   <tr> <td>Method Name</td><td>Method to be invoked for synchronous execution</td><td><i>NULL</i></td></tr>
 *    <tr> <td>Notify User</td><td>Used to indicate whether or not an email should be sent
 *        to notify the user of successful job completion</td><td><i>Yes</i></td></tr>
 *      <tr><td>Next Step Command</td><td>User program to submit if the background process completes
 *              successfully</td><td><i>NULL</i></td></tr>
 *      <tr><td>Program Name</td><td>Name of the program to execute</td><td><i>NULL</i></td></tr>
 *      <tr><td>Program Arguments (optional)</td><td>Any arguments to be passed to the
 *           user program</td><td><i>NULL</i></td></tr>
 *      <tr><td>Progress Percent</td><td>Indicates the percentage of the background process that
 *           has been completed</td><td><i>0</i></td></tr>
 *      <tr><td>Start Date</td><td>When the background process started</td><td><i>NULL</i></td></tr>
 *   </tbody>
 *  </table>
 *
 *
 **/
public class Job extends DomainObject
{
  /**
   * Implemented by programs that run as jobs so the running code can get hold of its Job object
   * and report progress or check for abort through it.
   */
  public interface BackgroundJob
  {
	  public Job getJob();
	  public void setJob(Job job);
  }

  /**
   * Created by startMonitorThread and run once more by finish, so it stays null for jobs whose
   * monitor was never started.
   */
  JobMonitorTask    _monitorTask      = null;
      BackgroundProcess _backgroundProcess = null;

  private String   _programName      = null;
  private String   _methodName       = null;
  private Object[] _programArguments = null;
  private String   _nextStepCommand  = null;
  private String   _title            = null;
  /**
   * A value of -1 means no progress has been reported yet; synchronize still writes it out as the
   * string "-1" until a real percentage is set.
   */
  private int      _progressPercent  = -1;
  private String   _currentActivity  = null;
  /**
   * Refreshed from the database by synchronize and synchronizeFromDB; checkForAbort only sees the
   * value read at the last refresh.
   */
  private String   _abortRequested   = "No";
  private String   _completionStatus = "None";
  private String   _errorMessage     = null;
  private String   _notifyUser       = "Yes";
  private String   _startDate        = null;
  private String   _currentState     = null;
  private String   _allowreexecute   = "Yes";
  private String   _jobType          = "type_Job";

  /**
   * Starts as an empty string rather than null, so synchronize writes an empty restart point and
   * not a null one.
   */
  private String   _restartPoint	 = "";
  private String   _actionOnCompletion = null;
  private String _description = null;
  private String _contextObjectId = null;


  /**
   * These attribute names are static but are filled in lazily by loadSchemaProperties; until that
   * has run for some instance they are null and may not be used as map keys or in selects.
   */
  static String attrAbortRequested    ;
  static String attrCompletionStatus  ;
  static String attrCurrentActivity   ;
  static String attrCompletedDate     ;
  static String attrErrorMessage      ;
  static String attrMethodName        ;
  static String attrNotifyUser        ;
  static String attrNextStepCommand   ;
  static String attrProgramName       ;
  static String attrProgramArgs       ;
  static String attrProgressPercent   ;
  static String attrStartDate         ;
  static String attrTitle             ;
  static String attrRestartPoint	  ;
  static String attrAllowReexecute    ;
  static String attrActionOnCompletion = null;
  static String attrServerUniqueIdentifier = null;
  /**
   * Per-instance guard, so each new Job resolves the shared static attribute names again on its
   * first use.
   */
  boolean loadProperties = true;

  MxTimer   _timer  = null;

  public final static String RELATIONSHIP_PENDING_JOB =
  PropertyUtil.getSchemaProperty("relationship_PendingJob");
  public final static String POLICY_JOB =
  PropertyUtil.getSchemaProperty("policy_Job");

  public final static String STATE_JOB_CREATED =
      PropertyUtil.getSchemaProperty("policy",POLICY_JOB,"state_Created");

  public final static String STATE_JOB_SUBMITTED =
      PropertyUtil.getSchemaProperty("policy",POLICY_JOB,"state_Submitted");

  public final static String STATE_JOB_RUNNING =
      PropertyUtil.getSchemaProperty("policy",POLICY_JOB,"state_Running");

  public final static String STATE_JOB_COMPLETED =
      PropertyUtil.getSchemaProperty("policy",POLICY_JOB,"state_Completed");

  public final static String STATE_JOB_ARCHIVED =
      PropertyUtil.getSchemaProperty("policy",POLICY_JOB,"state_Archived");

  /**
   * Default (Empty) constructor.
   */
  public Job() {}


  /**
   * Constructor for an existing job object.
   * @param  _name object id
   */
  public Job(String _name) throws Exception {
    super(_name);
  }

  /**
   * Creates a job that invokes the given method of a JPO.
   * @param  program name of the JPO to be invoked from the job
   * @param  method name of the method to be invoked from the job
   * @param  args arguments to be passed to the method
   */
  public Job(String program, String method, String[] args)
  {
     _programName      = program;
     _methodName       = method;
     _programArguments = args;
  }


  /**
   * Creates a job that invokes the given method of a JPO.
   * @param  program name of the JPO to be invoked from the job
   * @param  method name of the method to be invoked from the job
   * @param  args arguments to be passed to the method
   * @param  notifyOwner notify user of completion status
   */
  public Job(String program, String method, String[] args, boolean notifyOwner)
  {
     _programName      = program;
     _methodName       = method;
     _programArguments = args;

     if (notifyOwner) setNotifyOwner("Yes");
     else             setNotifyOwner("No");
  }

  /**
   * Sets the notification flag
   * @param  notifyOwner notify user of success/failure
   */
  public void setNotifyOwner(String notifyOwner) {
      _notifyUser = notifyOwner;
  }

   /**
   * Sets the reexecute flag
   * @param  reexecute reexecute the job.
   */
  public void setAllowreexecute(String reexecute) {
      _allowreexecute = reexecute;
  }

 /**
  * Sets the in-memory value only; it reaches the database on the next synchronize.
  */
 public void setRestartPoint(String restartPoint) throws Exception {
	_restartPoint = restartPoint;
  }

  public String getRestartPoint() {
		return _restartPoint;

  }

  /**
   * Sets the Job type
   * @param  jobType type of job
   */
  public void setJobType(String jobType) {
      _jobType = jobType;
  }

  /**
   * Sets the command to be executed upon successful completion
   * @param  command a valid MQL command
   */
  public void setNextStepCommand(String command)
  {
    _nextStepCommand = command;
  }

 /**
   * Sets the title of the Job
   * @param  aTitle  the title of the Job
   */
  public void setTitle(String aTitle)
  {
    _title = aTitle;
  }

    public void setDescription(String description)
	{

		_description = description;
	}

  /**
   * Sets the action on completion attribute
   * @param  aCompletionAction the action on completion ( Delete/Archive)
   */
  public void setActionOnCompletion(String aCompletionAction)
  {
    _actionOnCompletion = aCompletionAction;
  }

  /**
   * Sets the related object This will connect the object with
   * the Job using the relationship Pending Job.
   * @param  contextObjectId Context Object id for this job.
   */
  public void setContextObject(String contextObjectId)
  {
    _contextObjectId = contextObjectId;
  }
  /**
   * Creates and submits this job for execution in the background.
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
  */
  public void createAndSubmit(Context context)
  throws FrameworkException
  {
     create(context);
     submit(context);
  }

  /**
   * Creates this job on the server.
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  public void create(Context context)
  throws FrameworkException
  {
       try {
          loadSchemaProperties(context);

          Map attributeValues = new HashMap();

          if (_title != null)
             attributeValues.put(attrTitle, _title);

          if (_nextStepCommand != null)
             attributeValues.put(attrNextStepCommand,
                                 _nextStepCommand);
          if(_programName != null) {
             attributeValues.put(attrProgramName, _programName);
          }

          if(_methodName != null) {
             attributeValues.put(attrMethodName,  _methodName);
          }

          if (_programArguments != null)
          {
              // The arguments are joined with newline separators and then URL-encoded, so an
              // argument that itself contains a newline is split into two when start or
              // synchronizeFromDB decode it. For example {"a","b"} is stored as the encoded form
              // of "a\nb".
              String commandToExecute = XSSUtil.encodeForURL(FrameworkUtil.join((String[]) _programArguments, "\n"));

            attributeValues.put(attrProgramArgs, commandToExecute);
          }
          if (_notifyUser != null)
             attributeValues.put(attrNotifyUser,
                                 _notifyUser);

          if (_actionOnCompletion != null)
             attributeValues.put(attrActionOnCompletion,
                                 _actionOnCompletion);

          attributeValues.put(attrAllowReexecute,
                              _allowreexecute);

          // Records which server created the job, so the job can later be tied to that server.
          attributeValues.put(attrServerUniqueIdentifier, FrameworkUtil.getServerUniqueIdentifier(context));

          // The object is created here under an automatic name for the configured job type;
          // everything after this line writes to that new object.
          String autoName = FrameworkUtil.autoName(context,
                                                   _jobType,
                                                   "",
                                                   null,
                                                   null,
                                                   null,
                                                   false,
                                                   false);

          // Must follow autoName so that setAttributeValues and setDescription below act on the
          // new object and not on an unset id.
          setObjectId(autoName);

          setAttributeValues(context,
                             attributeValues);
                             
         if (_description != null)
			  setDescription(context,_description);

          if (_contextObjectId != null){
            // Links the context object to the job through the Pending Job relationship; cleanUp
            // removes this link once the job finishes.
            DomainRelationship.connect(context,_contextObjectId ,
                                       RELATIONSHIP_PENDING_JOB,
                                       autoName,
                                       true);
          }

	  return;

       }
       catch(Exception e) {
          // Only the message is kept, so the original exception type and stack trace are lost to
          // the caller.
          throw new FrameworkException(e.getMessage());
       }
  }

  /**
   * Internal method to set start date attribute of job. 
   * Call submit() to submit the job for execution
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  public void setStartDate(Context context)
    throws FrameworkException
  {
      Date newDate = new Date();
      // Formatted with Locale.US so that month and day names match the system date format whatever
      // the server's default locale is.
      _startDate = (new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US)).format(newDate);
      setAttributeValue(context,attrStartDate,_startDate);
  }

  /**
   * Sets this job's state to submitted.
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  public void submit(Context context)
    throws FrameworkException
  {
      setState(context,STATE_JOB_SUBMITTED);
  }


  /**
   * Sets the state of the job and updates internal state variable.
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  @Override
  public int setState(Context context,String _state)
  throws FrameworkException
  {
    // The cached state is changed before the server call, so if super.setState fails the cache
    // already holds the new state.
    _currentState = _state;
    return super.setState(context, _state);
  }


  /**
   * Starts this job instance executing in a background thread.
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  public void start(Context context)
    throws FrameworkException
  {
      try {
          loadSchemaProperties(context);

          String prefix   = "attribute[";
          String suffix   = "]";
          String infoSeedString = "";
          StringList cmdList = new StringList();

        // next, get the object information one last time...

          cmdList.addElement("id");

          cmdList.addElement(prefix+
                             attrProgramName+
                             suffix);

          cmdList.addElement(prefix+
                             attrMethodName+
                             suffix);

          cmdList.addElement(prefix+
                             attrProgramArgs+
                             suffix);

          // The program, method and arguments are read again from the database, not from fields,
          // so start uses whatever is stored even if this instance was built from an id only.
          Map objInfo = getInfo(context, cmdList);

          String objectId  =
            (String)objInfo.get("id");

        String programName     =
           (String)objInfo.get(prefix+
                               attrProgramName+
                               suffix);

          String methodName      =
             (String)objInfo.get(prefix+
                                 attrMethodName+
                                 suffix);

          // Reverses the encoding done in create. An empty stored value gives whatever
          // FrameworkUtil.split returns for an empty string, not a null array.
          String[] programArgs =
             (String[])(FrameworkUtil.split(
                                XSSUtil.decodeFromURL((String)objInfo.get(prefix+
                                                                       attrProgramArgs+
                                                                       suffix)),
                                "\n")).toArray(new String[]{});

          BackgroundProcess
                     backgroundProcess =
                              new BackgroundProcess();

          // Get frame context from current context
          String objName = getInfo(context, "name");
          // The background process runs under a separate frame context named after the job, so its
          // transactions do not share the caller's context.
          Context _context = context.getFrameContext(objName);
          // The start date is written before submission, so it is set even if submitJob then
          // fails.
          setStartDate(context);
          backgroundProcess.submitJob(_context,
                              programName,
                              methodName,
                              programArgs,
                              objectId);
      }
      catch(Exception e) {
          throw new FrameworkException(e);
      }
   }


  /**
   * this method provides capability for restarting a job - meaning
   * modifying the attributes of a job and then starting it.  This is
   * especially useful when the job has been aborted/terminated and
   * error message doesnt seems to be helpful.
   *
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  public void reStart(Context context)
    throws FrameworkException
  {
      boolean isContextPushed = false;
      try {
		  // The state change is done under the pushed context, presumably to get past access
		  // checks on the promotion; the attribute updates that follow run as the original user.
		  ContextUtil.pushContext(context);
          isContextPushed = true;
          setState(context,STATE_JOB_SUBMITTED);
      }
      catch(Exception e) {
          throw new FrameworkException(e.getMessage());
      }
	  finally {
		 // The context is popped only if the push succeeded, so a failed push does not pop a
		 // context this method never pushed.
		 if(isContextPushed==true){
			 ContextUtil.popContext(context);
		 }
	  }
      _completionStatus="None";
      setAttributeValue(context,
          attrCompletionStatus,
          _completionStatus);

      setAttributeValue(context,
          attrAbortRequested,
          "No");

      // before starting. Synchronize from the database so we;
      // dont allow a previously aborted job to start/run.
      synchronizeFromDB(context);

      // reset the error message as well.
      setErrorMessage("");
      // The message is cleared both in memory and in the database; synchronize would otherwise
      // write the old in-memory message back.
      setAttributeValue(context,attrErrorMessage,"");

      start(context);
  }

  /**
   * Restarts this job when the server starts up, if the job is marked
   * to be started automatically on startup; otherwise the job is
   * finished with a failed status.
   *
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  public void reStartOnServerStartUp(Context context)
    throws FrameworkException
  {
      boolean isContextPushed = false;
      try {

		  String autoStartOnStartup = getAttributeValue(context,
													  PropertyUtil.getSchemaProperty(context,"attribute_AutoStartOnStartup"));

		 // Relies on _currentState having been loaded, for example by getInstance; on a fresh
		 // instance it is null and no transition happens.
		 if ("True".equalsIgnoreCase(autoStartOnStartup) && Job.STATE_JOB_RUNNING.equals(_currentState)){
			 setState(context,Job.STATE_JOB_CREATED);
		 }

		 // From here on the job is acted on as its owner, so restarted jobs run with the owner's
		 // rights and not the startup user's.
		 ContextUtil.pushContext(context, getInfo(context, "owner"), null, null);
          isContextPushed = true;

		  if ("True".equalsIgnoreCase(autoStartOnStartup)){
				if(Job.STATE_JOB_CREATED.equals(_currentState)){
					setState(context,Job.STATE_JOB_SUBMITTED);
					start(context);
				}else if(Job.STATE_JOB_SUBMITTED.equals(_currentState)){
					start(context);
				}
		  }else{
		  		// The failure message is set only in memory; finish below and the monitor task
		  		// that finish runs are expected to carry it to the database.
		  		setErrorMessage(i18nNow.getI18nString("emxFramework.JobFailureMessage.AutoStartOnServerStartup","emxFrameworkStringResource",context.getSession().getLanguage()));
				finish(context,"Failed");
		  }
	  }
      catch(Exception e) {
          throw new FrameworkException(e.getMessage());
      }
	  finally {
		 if(isContextPushed==true){
			 ContextUtil.popContext(context);
		 }
	  }
  }


  /**
   * this method provides capability of re-running a failed job - meaning
   * creating a new private job clone basing on current one and then starting it.  
   * This is especially useful when the job has been aborted/terminated and
   * error message does not seems to be helpful.
   *
   * @param context the eMatrix <code>Context</code> object
   * @return the id of the new job
   * @throws FrameworkException if operation fails
   */
  public String reRun(Context context)
    throws FrameworkException
  {
    Job newJob = null;
    try
    {
          String prefix   = "attribute[";
          String suffix   = "]";

          loadSchemaProperties(context);
          StringList cmdList = new StringList();

          cmdList.addElement(prefix + attrProgramName + suffix);
          cmdList.addElement(prefix + attrMethodName + suffix);
          cmdList.addElement(prefix + attrProgramArgs + suffix);
          cmdList.addElement(prefix + attrNotifyUser + suffix);
          cmdList.addElement(prefix + attrNextStepCommand + suffix);
          cmdList.addElement(prefix + attrRestartPoint + suffix);
          cmdList.addElement(prefix + attrAllowReexecute + suffix);
          cmdList.addElement(prefix + attrTitle + suffix);
          cmdList.addElement("type");

          // next, get the object information one last time...
          Map map = getInfo(context, cmdList);
          _jobType = (String)map.get("type");
          _jobType = FrameworkUtil.getAliasForAdmin(context,"type",_jobType,true);
          
          Map attributeValues = new HashMap();
          attributeValues.put(attrProgramName, (String) map.get(prefix + attrProgramName + suffix));
          attributeValues.put(attrMethodName, (String) map.get(prefix + attrMethodName + suffix));
          attributeValues.put(attrProgramArgs, (String) map.get(prefix + attrProgramArgs + suffix));
          attributeValues.put(attrNotifyUser, (String) map.get(prefix + attrNotifyUser + suffix));
          attributeValues.put(attrNextStepCommand, (String) map.get(prefix + attrNextStepCommand + suffix));
          // The clone always starts from the beginning; the old restart point is not carried over.
          attributeValues.put(attrRestartPoint, "");
          attributeValues.put(attrAllowReexecute, (String) map.get(prefix + attrAllowReexecute + suffix));
          attributeValues.put(attrTitle, (String) map.get(prefix + attrTitle + suffix));

          String autoName = FrameworkUtil.autoName(context, _jobType, "", null, null, null, false, false);
          // A new Job is built for the new name rather than copying this object, so only the
          // attributes listed above reach the clone.
          newJob = new Job(autoName);
          newJob.setAttributeValues(context, attributeValues);

          try
          {
            String jobId = getObjectId();
            // Failures in the revise or the file copy are only printed and the new job is still
            // submitted, possibly without its input files.
            MqlUtil.mqlCommand(context, "revise bus $1 bus $2", new String[]{jobId, autoName});
            //copy input files
            copyInputFiles(context, newJob);
          }
          catch (Exception e)
          {
            System.out.println(e);
          }

          newJob.setStartDate(context);
          newJob.submit(context);
          return autoName;
       
    }
    catch (Exception e){
        throw new FrameworkException(e.getMessage());
    }
  }

  /**
   * Instantiates an instance of class <code>Job</code>.
   *
   * @param context the eMatrix <code>Context</code> object
   * @param id the object id
   * @exception Exception if operation fails
   */
  public static Job getInstance(Context context,String id)
  throws Exception
  {
      // The cast assumes the object's type maps to Job or a subclass; another type throws
      // ClassCastException.
      Job object  = (Job)newInstance(context,id);
      object.synchronizeFromDB(context);
      // Every instance from getInstance has a running timer; callers must reach finish or a
      // non-running synchronize to cancel it.
      object.startMonitorThread(context);
      return(object);
  }


  public static Job getInstance(Context context,
                                String id,
                                String subType)
    throws Exception
  {
      Job object  = (Job)newInstance(context,id,subType);
      object.synchronizeFromDB(context);
      object.startMonitorThread(context);

      return(object);
  }


  /**
   * Used to determine if the job is runnable or not.
   * Should only be called by job execution engine.
   * @param context the eMatrix <code>Context</code> object
   * @throws Exception if operation fails
   */
  public synchronized boolean isRunnable(Context context)
  throws Exception
  {
     // The database is read only when the state is unknown; a cached state is trusted even if it
     // has since changed elsewhere.
     if(_currentState == null)
        synchronizeFromDB(context);

     // The method is synchronized so that two callers on the same instance cannot both see a
     // non-running state and both start the job; separate instances of the same object get no such
     // protection.
     if (STATE_JOB_RUNNING.equals(_currentState)) {
        return false;
             }
     else {
        _currentState = STATE_JOB_RUNNING;
        setState(context,_currentState);
        return true;
       }

  }


  /**
   * Used to update completion status attribute.
   * Should only be called by job execution engine, and <code>finish</code> method.
   * @param context the eMatrix <code>Context</code> object
   * @throws Exception if operation fails
   */
  public void cleanUp(Context context)
    throws Exception
  {
      // The state is always read fresh here, not from the cache, because the job may have been
      // completed or aborted while it ran.
      _currentState = (String)getInfo(context,
                                      "current");

      // The stored completion status is kept so that the plain-completion branch below can write
      // it back, or Succeeded if the job completes here.
      String compStatus = (String)getAttributeValue(context, attrCompletionStatus);
      if(_actionOnCompletion == null)
         synchronizeFromDB(context);

      // Only a job still marked Running is counted as a success; a job that was moved to Completed
      // earlier, for example by abort, keeps its status.
      if(STATE_JOB_RUNNING.equals(_currentState)) {
         _currentState = STATE_JOB_COMPLETED;
         setState(context,_currentState);
         compStatus = "Succeeded";
         setAttributeValue(context,attrCompletionStatus,compStatus);
      }

      String parentId = (String)getInfo(context, "to[" + RELATIONSHIP_PENDING_JOB + "].id");
      if(parentId != null){
         // Only the link to the context object is removed; the job object itself stays unless the
         // action below deletes it.
         DomainRelationship.disconnect(context, parentId, true);
      }

      // if there is nothing wrong, then do
      if(STATE_JOB_COMPLETED.equals(_currentState)) {
       if ("Delete".equals(_actionOnCompletion)) {
              // Deleting removes the object; nothing after this may act on it.
              deleteObject(context);
           }
           else if ("Archive".equals(_actionOnCompletion)){
              _currentState = STATE_JOB_ARCHIVED;
              setState(context,_currentState);
              setAttributeValue(context,attrCompletionStatus,"Succeeded");
       	    }
       	    else{
              setAttributeValue(context, attrCompletionStatus, compStatus);
       	    }
        }

  }


  /**
   * Starts a monitor thread.
   * This thread monitors for status changes.
   * Should only be called by job execution engine.
   * @param context the eMatrix <code>Context</code> object
   * @throws MatrixException if operation fails
   */
  public void startMonitorThread(Context context)
  throws MatrixException
  {
     // The interval is parsed as an int number of milliseconds for MxTimer; a missing or
     // non-numeric property throws NumberFormatException, which is not a MatrixException.
     int timeInterval = Integer.parseInt(EnoviaResourceBundle.getProperty(context,
                                         "emxFramework.BackgroundProcess.TimeIntervalToCheckJobStatus"));
     String _className = getInfo(context,"name");
     _timer = new MxTimer(_className+"-monitor");

     // get a frame context for the monitor task to use
     Context _context =
        context.getFrameContext("Job.startMonitorThread-" + _className);
     
     _monitorTask =
        new JobMonitorTask(_context,
                           this);

     // Runs first after one interval and then at that fixed rate, so status is written back about
     // once per interval.
     _timer.schedule(_monitorTask,
                     timeInterval,
                     timeInterval);
  }


  /**
   * Check if a request was made to abort.
   * Programs that are NOT listening for TERM signals from the Operating System
   * must use this method at periodic intervals to check for "logical" aborts.
   * If this method detects such a request, it throws an <code>AbortedException</code>.
   * @param context the eMatrix <code>Context</code> object
   * @throws FrameworkException if operation fails
   */
  public void checkForAbort(Context context)
    throws FrameworkException
  {
      // Only the cached flag is checked; the database value is picked up only when synchronize or
      // synchronizeFromDB run again, for example through the monitor task.
      if ("Yes".equalsIgnoreCase(_abortRequested)) {
         String noCanLanguage = context.getSession().getLanguage();
         String alertString = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", new Locale(noCanLanguage), "emxFramework.Messages.JobAborted");
         throw new AbortedException(alertString);
      }
  }


  /**
   * Sends an email to the user after the job completed execution.
   * Can be overriden by applications to use their own emailers.
   * Should only be called by the job execution engine.
   * @param context the eMatrix <code>Context</code> object
   * @throws Exception if operation fails
   */
  public void notifyUser(Context context)
  throws Exception
  {
     loadSchemaProperties(context);

      String objInfo = getInfo(context,"attribute["+attrNotifyUser+"]");
      String language = "emxFrameworkStringResource";
      String noCanLanguage = context.getSession().getLanguage();
      String alertString = "emxFramework.JobNotification.Subject";
      String messageString = "emxFramework.JobNotification.Body";
      String objectId = getId();
      // Throws NullPointerException if the attribute cannot be read and getInfo returns null.
      if(objInfo.equalsIgnoreCase("Yes")) {
         StringList toList =
            new StringList();

         String to = getInfo(context,"owner");

         toList.add(to);

         alertString = i18nNow.getI18nString(alertString,language,noCanLanguage);

          messageString = i18nNow.getI18nString(messageString,language,noCanLanguage );

          alertString = MessageUtil.substituteValues(context,alertString,objectId,noCanLanguage);
         messageString = MessageUtil.substituteValues(context,messageString,objectId,noCanLanguage);

         StringList sublist = new StringList(1);
         sublist.addElement(objectId);

         MailUtil.sendMessage(context,
         toList,
         null,
         null,
         alertString,
         messageString,
         null);
      }
  }


  /**
   * Updates current activity and the percent completion statistics.
   * An easier to use alternative to setCurrentActitivity and setProgressPercent.
   * @param percentDone percentage of the job completed
   * @param description the activity that is in progress
   * @throws FrameworkException if operation fails
   */
  public void updateProgress(int percentDone, String description)
  throws FrameworkException
  {
     // Only the fields are updated; the values reach the database on the next synchronize, usually
     // through the monitor task.
     setCurrentActivity(description);
     setProgressPercent(percentDone);
  }


  /**
   * Used to get description for current activity.
   * @return The current activity
   */
  public String getCurrentActivity()
  {
     return _currentActivity;
  }


  /**
   * Used to set description for current activity.
   * Job execution engine uses this method.
   * @param _value The current activity
   */
  public void setCurrentActivity(String _value)
  {
     _currentActivity = _value;
  }


  /**
   * Used to set current error message.
   * Job execution engine uses this method.
   * @param _value error message
   */
  public void setErrorMessage(String _value)
  {
     _errorMessage = _value;
  }


  /**
   * Used to get error message.
   * Job execution engine uses this method.
   * @return error mesage
   */
  public String getErrorMessage()
  {
        return _errorMessage;
  }


  /**
   * Used to set done status when a job exits.
   * @param context the eMatrix <code>Context</code> object
   * @param status Completion status
   * @throws FrameworkException if operation fails
   */
  public void finish(Context context,String status)
  throws FrameworkException
  {
      // Only the in-memory fields are set here; they are saved by the final run of the monitor
      // task below.
      _currentState=STATE_JOB_COMPLETED;
      _completionStatus=status;

      // stop the monitor thread
     try {
        if(_timer != null) {
           // The timer is cancelled before the last run so that the scheduled run and this final
           // run cannot overlap and write stale values after it.
           _timer.cancel();
           // When no monitor was started, nothing is written and the completion status set here
           // stays only in memory.
           _monitorTask.run();
        }
     }
     catch(Exception e) {
        throw new FrameworkException(e);
     }
  }


  /**
   * Returns percent of work completed elapsed time during execution.
   * @return _progressPercent Percent of work completed elapsed time during execution.
   */
  public int getProgressPercent()
  {
        return _progressPercent;
  }


  /**
   * Set percentage of work completed elapsed time during execution.
   * @param _percent percentage of work completed elapsed time during execution.
   */
  public void setProgressPercent(int _percent)
  {
    _progressPercent = _percent;
  }

  /**
   * Set completion status.
   * @param value completion status
   */
  public void setCompletionStatus(String value)
  {
    _completionStatus = value;
  }

  /**
   * Update instance attribute values to server.
   * @param context the eMatrix <code>Context</code> object
   * @throws MatrixException if operation fails
   */
  @Override
  public void update(Context context)
  throws MatrixException
  {
     try {
        // A synchronize failure aborts the update before super.update runs; synchronize itself
        // swallows most errors, so this mostly catches early failures.
        synchronize(context);
     }
     catch (Exception eEx) {
        throw new FrameworkException(eEx.getMessage());
     }
     super.update(context);
  }


  /**
   * Writes the instance status attributes to the database and reads
   * back the abort request.
   * @param context the eMatrix <code>Context</code> object
   */
   public synchronized void synchronize(Context context)
   {
       loadSchemaProperties(context);

       Map attributeValues = new HashMap();

       attributeValues.put(attrCompletionStatus,
                           _completionStatus);

       attributeValues.put(attrCurrentActivity,
                           _currentActivity);

       attributeValues.put(attrErrorMessage,
                           _errorMessage);

       attributeValues.put(attrProgressPercent,
                           String.valueOf(_progressPercent));
       attributeValues.put(attrRestartPoint,_restartPoint);

       try {
          // The abort flag is read before the status is written, so an abort requested from
          // outside is noticed on this cycle.
          _abortRequested = getInfo(context,
                                    "attribute["+attrAbortRequested+"]");

          setAttributeValues(context,
                             attributeValues);

          // Writing the cached state back each cycle can move the job out of a state another
          // session set since the last read.
          if (_currentState != null)
             setState(context,_currentState);
      }

          catch(Exception e) {
          //Eat the exception: do not propagate this error; allow subcomponent to continue
      }

      // The timer stops once the job leaves Running, so the monitor does not keep writing after
      // the job ends.
      if ((_currentState != null) && _timer != null &&
      						  (!_currentState.equalsIgnoreCase(STATE_JOB_RUNNING)))
         _timer.cancel();
   }


  /**
   * This is a special method for database side programs.
   * Update instance attributes from the local database.
   * @param context the eMatrix <code>Context</code> object
   */
  public synchronized void synchronizeFromDB(Context context)
  {
     loadSchemaProperties(context);
     String prefix   = "attribute[";
     String suffix   = "]";
     StringList cmdList = new StringList();


     cmdList.addElement(prefix+
                        attrProgramName+
                        suffix);

     cmdList.addElement(prefix+
                        attrMethodName+
                        suffix);

     cmdList.addElement(prefix+
                        attrProgramArgs+
                        suffix);

     cmdList.addElement(prefix+
                        attrNotifyUser+
                        suffix);

     cmdList.addElement(prefix+
                        attrNextStepCommand+
                        suffix);

     cmdList.addElement(prefix+
            attrRestartPoint+
                        suffix);

     cmdList.addElement(prefix+
                        attrAllowReexecute+
                        suffix);

     cmdList.addElement(prefix+
                        attrTitle+
                        suffix);

     cmdList.addElement(prefix+
                        attrProgressPercent+
                        suffix);

     cmdList.addElement(prefix+
                        attrCurrentActivity+
                        suffix);

     cmdList.addElement(prefix+
                        attrAbortRequested+
                        suffix);

     cmdList.addElement(prefix+
                        attrCompletionStatus+
                        suffix);

     cmdList.addElement(prefix+
                        attrErrorMessage+
                        suffix);

     cmdList.addElement(prefix+
                        attrNotifyUser+
                        suffix);

     cmdList.addElement(prefix+
                        attrStartDate+
                        suffix);

     cmdList.addElement(prefix +
            attrActionOnCompletion +
                        suffix);

     cmdList.addElement("current");

     cmdList.addElement("type");

     try {
        // next, get the object information one last time...
        Map map = getInfo(context, cmdList);

        _jobType = (String)map.get("type");
        _jobType = FrameworkUtil.getAliasForAdmin(context,"type",_jobType,true);
        
        _programName      = (String) map.get(prefix + attrProgramName + suffix);
        _methodName       = (String) map.get(prefix + attrMethodName + suffix);
        // This assumes the argument attribute holds text encoded as in create; values written by
        // other paths are decoded the same way.
        _programArguments = (FrameworkUtil.split( XSSUtil.decodeFromURL((String) map.get(prefix + attrProgramArgs + suffix)), "\n").toArray(new String[]{}));
        _nextStepCommand  = (String) map.get(prefix + attrNextStepCommand + suffix);
        _title            = (String) map.get(prefix + attrTitle + suffix);
        // An empty or non-numeric percentage throws here and the catch below drops it, leaving the
        // fields after this one with their old values.
        _progressPercent  = Integer.parseInt((String) map.get(prefix + attrProgressPercent + suffix));
        _startDate        = (String) map.get(prefix + attrStartDate + suffix);
        _currentActivity  = (String) map.get(prefix + attrCurrentActivity + suffix);
        _abortRequested   = (String) map.get(prefix + attrAbortRequested + suffix);
        _completionStatus = (String) map.get(prefix + attrCompletionStatus + suffix);
        _errorMessage     = (String) map.get(prefix + attrErrorMessage + suffix);
        _notifyUser       = (String) map.get(prefix + attrNotifyUser + suffix);
        _currentState     = (String) map.get("current");
        _allowreexecute   = (String) map.get(prefix + attrAllowReexecute + suffix);
        _restartPoint     = (String) map.get(prefix + attrRestartPoint + suffix);
        _actionOnCompletion = (String) map.get(prefix + attrActionOnCompletion + suffix);

     }
     catch (Exception e) {
        //do nothing
     }
  }

  /**
   * Runs once per instance; afterwards the shared static names are reused without checking context
   * or schema again.
   */
  private void loadSchemaProperties(Context context)
  {
    if(loadProperties) {
        loadProperties = false;
        attrCompletionStatus = PropertyUtil.getSchemaProperty(context, "attribute_CompletionStatus");
        attrAbortRequested = PropertyUtil.getSchemaProperty(context, "attribute_AbortRequested");
        attrCurrentActivity = PropertyUtil.getSchemaProperty(context, "attribute_CurrentActivity");
        attrErrorMessage = PropertyUtil.getSchemaProperty(context, "attribute_ErrorMessage");
        attrMethodName = PropertyUtil.getSchemaProperty(context, "attribute_MethodName");
        attrNotifyUser = PropertyUtil.getSchemaProperty(context, "attribute_NotifyOwner");
        attrProgramName = PropertyUtil.getSchemaProperty(context, "attribute_ProgramName");
        attrProgramArgs = PropertyUtil.getSchemaProperty(context, "attribute_ProgramArguments") ;
        attrStartDate = PropertyUtil.getSchemaProperty(context, "attribute_StartDate");
        attrNextStepCommand = PropertyUtil.getSchemaProperty(context, "attribute_NextStepCommand") ;
        attrProgressPercent = PropertyUtil.getSchemaProperty(context, "attribute_ProgressPercent");
        attrTitle = PropertyUtil.getSchemaProperty(context, "attribute_Title");
        attrRestartPoint = PropertyUtil.getSchemaProperty(context, "attribute_RestartPoint") ;
        attrAllowReexecute = PropertyUtil.getSchemaProperty(context, "attribute_AllowReexecute") ;
        attrActionOnCompletion = PropertyUtil.getSchemaProperty(context, "attribute_ActionOnCompletion");
        attrServerUniqueIdentifier = PropertyUtil.getSchemaProperty(context, "attribute_ServerUniqueIdentifier");
     }
  }

     /**
      * Deletes jobs from the data store.
      * @param context the eMatrix <code>Context</code> object
      * @param jobIds - contains the ids for jobs to be deleted.
      * @throws Exception if the operation fails
      */
    public static void delete(Context context, String[] jobIds) 
    		throws Exception	
   {
       Map programMap = new HashMap();
       programMap.put("JobIds", jobIds);
       String[] methodargs = JPO.packArgs(programMap);
       // The delete is done by the emxJob program, which receives the ids packed as "JobIds".
       JPO.invoke(context, "emxJob", new String[]{ null }, "delete", methodargs);
   }

       /**
      * Archives the jobs from the data store.
      * @param context the eMatrix <code>Context</code> object
      * @param jobIds - contains the ids for jobs to be archived.
      * @throws Exception if the operation fails
      */
    public static void archive(Context context, String[] jobIds) 
    	throws Exception	
   {
      Map programMap = new HashMap();
      programMap.put("JobIds", jobIds);
      String[] methodargs = JPO.packArgs(programMap);
      JPO.invoke(context, "emxJob", new String[]{ null }, "archive", methodargs);
   }

               /**
      * Aborts a job.
      * @param context the eMatrix <code>Context</code> object
      * @throws Exception if the operation fails
      */
    public void abort(Context context) 
    	throws Exception	
   {
      loadSchemaProperties(context);
      setAttributeValue(context, attrAbortRequested, "Yes");
      // The completion status name is looked up again here instead of using the cached
      // attrCompletionStatus, which loadSchemaProperties just filled in.
      setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_CompletionStatus"), "Aborted");
      // The state goes straight to Completed; the monitor of a running job then sees a non-running
      // state and its timer is cancelled.
      setState(context, STATE_JOB_COMPLETED);
   }

    /**
      * Aborts jobs.
      * @param context the eMatrix <code>Context</code> object
      * @param jobIds - contains the ids for jobs to be aborted.
      * @throws Exception if the operation fails
      */
    public static void abort(Context context, String[] jobIds) 
    	throws Exception	
   {
      Map programMap = new HashMap();
      programMap.put("JobIds", jobIds);
      String[] methodargs = JPO.packArgs(programMap);
      JPO.invoke(context, "emxJob", new String[]{ null }, "abort", methodargs);
   }

    private static String dquote(String s) {
    	return '"' + s + '"';
    }

	public  void copyFile(File sourceFile, File destFile)
	throws IOException {
	// The streams are closed only on normal completion; an IOException during the copy leaves both
	// open.
	FileInputStream in = new FileInputStream(sourceFile);
	FileOutputStream out = new FileOutputStream(destFile);

	byte[] buffer = new byte[1024];
	int len;

	while ((len = in.read(buffer)) != -1) {
	    out.write(buffer, 0, len);
	}
	in.close();
	out.close();
   }

   @Override
   public  void checkinFromServer(Context context,
   								boolean updateVersion,
   								boolean append,
   								String formatName,
   								String parameter,
   								StringList fileNameList)
													throws FrameworkException
   {
	   String tmpDir = null;

	   try {
		   tmpDir = context.createWorkspace();
	   }
	   catch (MatrixException ex) {
		   throw new FrameworkException(ex);
	   }

	   // A null format becomes the generic format and a null parameter becomes empty, so the
	   // nested check-in below gets defined values.
	   if (formatName == null) {
			formatName = FORMAT_GENERIC;
	   }
	   if (parameter == null) {
			parameter = "";
	   }

	   Iterator iter = fileNameList.iterator();
	   while (iter.hasNext()) {
			String fileName = (String)iter.next();

			// if the file name contains non-printable characters, check it in under a temporary name
			if (false == StringUtils.matches(fileName, "\\p{Print}*")
			) {
				File srcName = new File(tmpDir + File.separator + fileName);
				// The temporary name is built only from printable characters; two names with equal
				// hashCode in the same workspace would collide.
				String targetBaseName = "F" + srcName.getName().hashCode();
				File targetName = new File(srcName.getParent(), targetBaseName);
				boolean okay;

				// rename the file; fall back to copying it
				okay = srcName.renameTo(targetName);
				if (okay == false) {
					try {
						copyFile(srcName, targetName);
					}
					catch (IOException ex) {
						throw new FrameworkException(ex);
					}
				}

				matrix.db.File temp = new matrix.db.File(targetName.getPath(), formatName);
				FileList tempList = new FileList(1);
				tempList.addElement(temp);

				try {
					// This inner call gets only the printable temporary name, so it passes the
					// filter and goes to the parent check-in without recursing further.
					checkinFromServer(context, updateVersion, append, formatName, parameter, tempList);
				}
				catch (MatrixException ex) {
					throw new FrameworkException(ex);
				}
				// After check-in the stored file is renamed back to its original name, so the
				// database keeps the real name even though the file system never saw it.
				MqlUtil.mqlCommand(context, "MOD BUS $1 RENAME FORMAT $2 FILE $3 $4", new String[] {this.getId(), formatName, targetBaseName, srcName.getName() });

				if (okay) {
					// A renamed file is moved back; a copied file leaves the original where it
					// was, so only the copy is deleted.
					targetName.renameTo(srcName);
				}
				else {
					targetName.delete();
				}
				// Files already checked in are removed from the caller's list, which this method
				// therefore changes, so the final check-in does not repeat them.
				iter.remove();
			}
	   }
	   // When every file was handled one by one, the parent call is skipped. The null test comes
	   // too late, since a null list already fails at the iterator above.
	   if ((null == fileNameList) || (fileNameList.size() <= 0)) {
			return;
	   }

	   super.checkinFromServer(context, updateVersion, append, formatName, parameter, fileNameList);
   }

     /**
      * Returns the absolute path of the work directory of this job, creating
      * it in the context's workspace if needed.
      *
      * @param context the eMatrix <code>Context</code> object
      * @return the absolute path of the work directory
      * @throws FrameworkException if error
      */
     public String getWorkDir(Context context) throws FrameworkException {
       return getWorkDir(context, false);
       }

     /**
      * Returns the work directory of this job, creating it in the context's
      * workspace if needed. The directory is named after the job, or after
      * its hash code if the job does not exist yet.
      *
      * @param context the eMatrix <code>Context</code> object
      * @param nameOnly if true, return only the directory name, otherwise the absolute path
      * @return the directory name or the absolute path of the work directory
      * @throws FrameworkException if error
      */
     public String getWorkDir(Context context, boolean nameOnly) throws FrameworkException {
     	try {
   		String directoryName = null;
  	   	File dir = null;
    	        if (exists(context)) {
                  directoryName = getInfo(context, "name");
    	        } else {
                  // A job not yet created has no name, so its hash code gives a per-instance name;
                  // a later call after creation gets a different directory.
                  directoryName = "J-" + this.hashCode();
    	        }
                dir = new File(context.createWorkspace(), directoryName);
    	        // The result of mkdir is ignored; an existing directory is reused and a failure
    	        // shows up only when the path is used.
    	        dir.mkdir();
    	        if (nameOnly) {

                  return directoryName;
    	        }


                return dir.getAbsolutePath();
    	       }
    	       catch (MatrixException ex) {
    	        throw new FrameworkException(ex);
    	       }
    	 }

        protected void copyInputFiles(Context context, DomainObject newDO) throws Exception
        {
            // A temporary file is created only to get a unique name; it is deleted and a "backup"
            // subdirectory with that name is created in its place.
            File dirBackup = File.createTempFile("domain", null);
            StringBuffer sbTempPathName=new StringBuffer(111);
            sbTempPathName.append(dirBackup.getParent());
            sbTempPathName.append(File.separator);
            sbTempPathName.append("backup");
            sbTempPathName.append(File.separator);
            sbTempPathName.append(dirBackup.getName());
            dirBackup.delete();
            dirBackup = new File(sbTempPathName.toString());
            dirBackup.mkdirs();

            String inputFormat = PropertyUtil.getSchemaProperty(context, "format_Input");

            StringList slSelect = new StringList(3);
            slSelect.add("format.file.name");
            slSelect.add("format.file.format");

            Map mpData = getInfo(context, slSelect);
            StringList slFiles = (StringList)mpData.get("format.file.name");
            StringList slTypes = (StringList)mpData.get("format.file.format");

            StringList slInputFiles = new StringList();

            if(slFiles != null)
            {
                for(int i = 0; i < slFiles.size(); i++)
                {
                    // Assumes the name and format lists are parallel and the same length; slTypes
                    // is not checked for null.
                    if(inputFormat.equalsIgnoreCase((String)slTypes.get(i)))
                        slInputFiles.add((String)slFiles.get(i));
                }

                // All files of the input format are checked out into the backup directory so they
                // can be checked in to the new object from the server side.
                String cmd = "checkout bus $1 server format $2 all directory $3";
                MqlUtil.mqlCommand(context,
                                   cmd,
                                   new String[] {
                                   getId(),
                                   inputFormat,
                                   sbTempPathName.toString() });

                StringBuffer cmdArgs = new StringBuffer();
                StringBuffer sbPathName = new StringBuffer();

                // Two slots are for the object id and format; each input file takes a numbered
                // slot from $3 up. For example two files give "checkin bus $1 server format $2 $3
                // $4".
                String args2[] = new String[slInputFiles.size() + 2];
                cmdArgs.append("checkin bus $1 ");
                args2[0] = newDO.getId();
                cmdArgs.append("server format $2 ");
                args2[1] = inputFormat;
                for(int i = 0; i < slInputFiles.size(); i++)
                {
                    sbPathName.setLength(0);
                    sbPathName.append(sbTempPathName.toString());
                    sbPathName.append(File.separator);
                    sbPathName.append((String)slInputFiles.get(i));
                    cmdArgs.append("$").append(i + 3).append(" ");
                    args2[i + 2] = sbPathName.toString();
                }

                // With no input files the command is still run, with only the id and format given.
                MqlUtil.mqlCommand(context, cmdArgs.toString(), false, args2);
                for(int i = 0; i < slInputFiles.size(); i++)
                {
                    File actFileName = new File(sbTempPathName.toString(), (String)slInputFiles.get(i));
                    actFileName.delete();
                }

            }

            // Only the directory is removed, and File.delete fails on a directory that is not
            // empty, so it stays if any checked-out file was left behind.
            dirBackup.delete();
        }
}
