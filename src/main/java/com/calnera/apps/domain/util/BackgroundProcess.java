package com.calnera.apps.domain.util;

import com.calnera.apps.domain.Job;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Runs jobs in the background: each submitted job runs its program on a thread of its own and
 * records its outcome on the Job object.
 */
public class BackgroundProcess
{
    /**
     * Starts the job on a new thread and returns at once. The thread marks the job Running (it
     * does nothing when the job already runs), invokes the method of the program with the
     * arguments (the program is constructed with the job id as its only argument; it may report
     * progress on a Job of that id, which is read back when it returns), finishes the job as
     * Succeeded, Aborted (the program threw an AbortedException) or Failed (any other
     * error, whose message becomes the job's error message), notifies the owner and cleans up.
     *
     * @param context the context the job runs with, usually a frame context of its own
     * @param programName the program to invoke
     * @param methodName the method of the program
     * @param args the arguments of the method
     * @param jobId the id of the Job object
     */
    public void submitJob(final Context context, final String programName, final String methodName,
            final String[] args, final String jobId)
    {
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                runJob(context, programName, methodName, args, jobId);
            }
        }, "Job-" + jobId);
        // A daemon thread does not keep the JVM alive, so a job still running at shutdown is cut
        // off.
        thread.setDaemon(true);
        thread.start();
    }

    void runJob(Context context, String programName, String methodName, String[] args, String jobId)
    {
        try
        {
            Job job = new Job(jobId);
            job.synchronizeFromDB(context);
            // A job that may not run is left as it is: nothing is finished, notified or cleaned
            // up.
            if (!job.isRunnable(context))
            {
                return;
            }
            String status = "Succeeded";
            String error = null;
            try
            {
                // The job id is the program's constructor argument so it can report on its own
                // Job; null arguments become an empty array.
                JPO.invoke(context, programName, new String[] {jobId}, methodName, args == null ? new String[0] : args);
            }
            catch (Exception e)
            {
                // Invocation wraps the program's errors, so the root cause decides between Aborted
                // and Failed.
                Throwable cause = rootCause(e);
                // A cause without a message still gives a non-null error text, from its toString.
                error = cause.getMessage() != null ? cause.getMessage() : cause.toString();
                status = cause instanceof AbortedException ? "Aborted" : "Failed";
            }
            // the progress and activity that the program reported on its Job object are kept: the
            // monitor, which writes this Job's values, starts only once they are read back
            job.synchronizeFromDB(context);
            job.startMonitorThread(context);
            if (error != null)
            {
                job.setErrorMessage(error);
            }
            job.finish(context, status);
            job.notifyUser(context);
            job.cleanUp(context);
        }
        catch (Exception e)
        {
            // Errors here are only printed; the job keeps whatever state was written before them.
            System.err.println("BackgroundProcess: job " + jobId + " could not be run: " + e);
        }
    }

    private static Throwable rootCause(Throwable e)
    {
        Throwable cause = e;
        // Stops at the first AbortedException even when it has a cause of its own, and at a cause
        // that refers to itself.
        while (!(cause instanceof AbortedException) && cause.getCause() != null && cause.getCause() != cause)
        {
            cause = cause.getCause();
        }
        return cause;
    }
}
