/*
 * Runs background jobs whose program is the nested Counter class and follows them through the
 * stored Job object. The test and the running Counter share only the two static latches. The test
 * holds Counter after its first item, reads the stored progress, then releases it and polls until
 * the job completes. Later steps cover a self-deleting job, an abort before start, cleanUp of a
 * submitted job, a missing program and the static archive, abort and delete calls. All steps run
 * in one test method, so each job is created after the earlier ones have finished.
 */
package com.calnera.apps.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.AbortedException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.junit.Test;

/** Background jobs that run a program, followed while they run, finished, and aborted. */
public class JobTest extends KernelTestBase {

    /**
     * Counted down by Counter after its first item, so the test knows progress has been written;
     * once at zero it stays there, and later jobs pass straight through.
     */
    static final CountDownLatch FIRST_DONE = new CountDownLatch(1);
    /**
     * Counted down by the test to let the first Counter go on; later jobs find it already at zero
     * and never wait.
     */
    static final CountDownLatch GO_ON = new CountDownLatch(1);

    /** The program a job runs (a JPO): counts its items, reports each on its job, and waits after the first. */
    public static class Counter {
        private final String jobId;

        public Counter(Context context, String[] init) {
            // The job's object id arrives as the first init argument and is used to reload the job
            // in count.
            jobId = init[0];
        }

        public int count(Context context, String[] args) throws Exception {
            Job job = new Job(jobId);
            job.synchronizeFromDB(context);
            int items = Integer.parseInt(args[0]);
            for (int i = 1; i <= items; i++) {
                // Integer percent: with 3 items, item 1 gives 100*1/3 = 33 and item 3 gives 100;
                // args[1] names what is counted, for example "item 1 of 3 parts".
                job.updateProgress(100 * i / items, "item " + i + " of " + items + " " + args[1]);
                // Writes the progress to the database, where the test's fresh reads pick it up.
                job.synchronize(context);
                if (i == 1) {
                    FIRST_DONE.countDown();
                    // Waits at most 10 seconds; the return value is ignored, so the job goes on
                    // even if the test never releases it.
                    GO_ON.await(10, TimeUnit.SECONDS);
                }
            }
            return 0;
        }
    }

    /** The job as stored. */
    private static Job read(Context context, String id) throws Exception {
        // Always builds a new Job from the database, so no state cached in the caller's object
        // affects what is read.
        Job job = new Job(id);
        job.synchronizeFromDB(context);
        return job;
    }

    private static Job waitUntilCompleted(Context context, String id) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds; it returns the last read even if the
        // job never completed, so a stuck job fails the following assertion instead of hanging the
        // test.
        for (int i = 0; i < 200 && !Job.STATE_JOB_COMPLETED.equals(read(context, id).getInfo(context, "current")); i++) {
            Thread.sleep(50);
        }
        return read(context, id);
    }

    @Test
    public void runFollowFinishAbort() throws Exception {
        Context context = connect("job.mql", "engineer", "pw");
        DomainObject report = DomainObject.newInstance(context);
        report.createObject(context, "Report", "R-1", "", "Report", "Production");

        Job counting = new Job(Counter.class.getName(), "count", new String[] {"3", "parts"}, false);
        counting.setTitle("Count parts");
        counting.setContextObject(report.getObjectId());
        counting.createAndSubmit(context);
        // The name is the first in the job name sequence for this test database.
        assertEquals("Job-0000001", counting.getInfo(context, "name"));
        assertEquals(Job.STATE_JOB_SUBMITTED, counting.getInfo(context, "current"));
        // Setting the context object made createAndSubmit connect the report to the job with a
        // Pending Job relationship.
        assertEquals("Job-0000001", report.getInfo(context, "from[Pending Job].to.name"));

        counting.start(context);
        assertTrue(FIRST_DONE.await(10, TimeUnit.SECONDS));
        Thread.sleep(300); // longer than the check interval
        Job seen = read(context, counting.getObjectId());
        // 33 is 100*1/3 from the first item, read while Counter is held on GO_ON.
        assertEquals(Job.STATE_JOB_RUNNING + " 33 item 1 of 3 parts",
                seen.getInfo(context, "current") + " " + seen.getProgressPercent() + " " + seen.getCurrentActivity());
        GO_ON.countDown();
        seen = waitUntilCompleted(context, counting.getObjectId());
        assertEquals(Job.STATE_JOB_COMPLETED + " 100 item 3 of 3 parts Succeeded", seen.getInfo(context, "current") + " "
                + seen.getProgressPercent() + " " + seen.getCurrentActivity() + " " + seen.getAttributeValue(context, "Completion Status"));
        // finishing took the job off the report
        assertNull(report.getInfo(context, "from[Pending Job].to.name"));

        // the owner is told of a job that deletes itself when it completes
        Job told = new Job(Counter.class.getName(), "count", new String[] {"1", "notes"}, true);
        told.setActionOnCompletion("Delete");
        told.createAndSubmit(context);
        told.start(context);
        // Polls the same way as waitUntilCompleted, for up to about 10 seconds, until the
        // completed job has deleted itself.
        for (int i = 0; i < 200 && told.exists(context); i++) {
            Thread.sleep(50);
        }
        assertEquals("engineer", MqlUtil.mqlCommand(context, "print person $1 select $2 dump", "engineer", "mail.to"));

        Job other = new Job(Counter.class.getName(), "count", new String[] {"2", "files"}, false);
        other.createAndSubmit(context);
        // This job was only submitted, never started, yet abort completes it with status Aborted.
        other.abort(context);
        seen = read(context, other.getObjectId());
        assertEquals(Job.STATE_JOB_COMPLETED + " Aborted", seen.getInfo(context, "current") + " " + seen.getAttributeValue(context, "Completion Status"));
        try {
            seen.checkForAbort(context);
            fail("an aborted job goes on");
        } catch (AbortedException e) {
            // the program of an aborted job is stopped at its next check
        }

        // a job still running when it is cleaned up completes as Succeeded
        Job running = new Job(Counter.class.getName(), "count", new String[] {"1", "notes"}, false);
        running.createAndSubmit(context);
        // This job was submitted but never started; cleanUp on it still completes it as Succeeded.
        assertTrue(running.isRunnable(context));
        running.cleanUp(context);
        assertEquals(Job.STATE_JOB_COMPLETED + " Succeeded", running.getInfo(context, "current") + " " + running.getAttributeValue(context, "Completion Status"));

        // a job whose program is not there fails with the kernel's message
        Job broken = new Job("NoSuchProgram", "run", new String[0], false);
        broken.createAndSubmit(context);
        broken.start(context);
        seen = waitUntilCompleted(context, broken.getObjectId());
        assertEquals("Failed", seen.getAttributeValue(context, "Completion Status"));
        // The error message doubles as the assertion message, so a failure shows what the kernel
        // reported.
        assertTrue(seen.getErrorMessage(), seen.getErrorMessage().startsWith("program 'NoSuchProgram' does not exist"));

        // the bean mapping makes a job's object a Job; the static archive, abort and delete run the emxJob program
        assertTrue(DomainObject.newInstance(context, broken.getObjectId()) instanceof Job);
        Job pending = new Job(Counter.class.getName(), "count", new String[] {"1", "notes"}, false);
        pending.createAndSubmit(context);
        // The static forms take arrays of object ids.
        Job.archive(context, new String[] {broken.getObjectId()});
        Job.abort(context, new String[] {pending.getObjectId()});
        assertEquals(Job.STATE_JOB_ARCHIVED + " " + Job.STATE_JOB_COMPLETED + " Aborted", broken.getInfo(context, "current") + " "
                + pending.getInfo(context, "current") + " " + pending.getAttributeValue(context, "Completion Status"));
        Job.delete(context, new String[] {broken.getObjectId(), pending.getObjectId()});
        assertFalse(broken.exists(context) || pending.exists(context));
    }
}
