package com.calnera.apps.domain;

import java.util.TimerTask;

import matrix.db.Context;

/**
 * The periodic task of a running job: each run writes the job's progress and status to the
 * database and reads back whether an abort was requested (see {@link Job#synchronize}).
 */
public class JobMonitorTask extends TimerTask
{
    private final Context context;
    private final Job job;

    /**
     * @param context the context the task writes with, usually a frame context of the job's
     * @param job the job to keep in step with the database
     */
    public JobMonitorTask(Context context, Job job)
    {
        this.context = context;
        this.job = job;
    }

    @Override
    public void run()
    {
        // Runs on the Timer's thread, not on the thread that runs the job's program, each time the
        // task is scheduled.
        job.synchronize(context);
    }
}
