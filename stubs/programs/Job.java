// Stand-in for the platform program emxJob (the platform's programs can't be had here).
package programs;

import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

/** Deletes, archives and aborts the jobs whose ids the packed map holds under "JobIds". */
public class Job {

    public void delete(Context context, String[] args) throws Exception {
        for (String id : jobIds(args)) {
            new com.calnera.apps.domain.Job(id).deleteObject(context);
        }
    }

    public void archive(Context context, String[] args) throws Exception {
        for (String id : jobIds(args)) {
            new com.calnera.apps.domain.Job(id).setState(context, com.calnera.apps.domain.Job.STATE_JOB_ARCHIVED);
        }
    }

    public void abort(Context context, String[] args) throws Exception {
        for (String id : jobIds(args)) {
            new com.calnera.apps.domain.Job(id).abort(context);
        }
    }

    private static String[] jobIds(String[] args) throws Exception {
        return (String[]) ((Map) JPO.unpackArgs(args)).get("JobIds");
    }
}
