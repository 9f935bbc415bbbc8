// Stand-in for the kernel server's expansion of objects over connections (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Kernel.Bus;
import matrix.db.Kernel.Rel;
import matrix.util.MatrixException;

/**
 * Walks the connections of an object, level by level. "from" follows the connections that start
 * at the object (to their to-ends), "to" the ones that end at it (to their from-ends). A
 * relationship pattern matches subtypes too, and a type pattern matches the target's type or one of
 * its ancestors. Levels 0 walks to the end; a connection is never walked twice.
 */
final class KernelExpand {

    /** One connection reached: its level, the object it was reached from, and the target. */
    static final class Step {
        final int level;
        final Rel rel;
        final Bus source;
        final Bus target;
        /** True when the target is the connection's to-end. */
        final boolean forward;

        Step(int level, Rel rel, Bus source, Bus target, boolean forward) {
            this.level = level;
            this.rel = rel;
            this.source = source;
            this.target = target;
            this.forward = forward;
        }
    }

    private KernelExpand() {
    }

    static List<Step> expand(Context context, Bus root, String relPattern, String typePattern, boolean from, boolean to, int levels,
            String objectWhere, String relWhere, boolean preventDuplicates, int limit) throws MatrixException {
        Kernel kernel = Kernel.get();
        List<Step> steps = new ArrayList<Step>();
        Set<String> walked = new HashSet<String>();
        Set<String> seen = new HashSet<String>();
        List<Bus> frontier = new ArrayList<Bus>();
        frontier.add(root);
        for (int level = 1; (levels <= 0 || level <= levels) && !frontier.isEmpty(); level++) {
            List<Bus> nextFrontier = new ArrayList<Bus>();
            for (Bus source : frontier) {
                List<Object[]> candidates = new ArrayList<Object[]>();
                if (from) {
                    for (Rel rel : kernel.connections(source.id, true)) {
                        candidates.add(new Object[] {rel, Boolean.TRUE});
                    }
                }
                if (to) {
                    for (Rel rel : kernel.connections(source.id, false)) {
                        candidates.add(new Object[] {rel, Boolean.FALSE});
                    }
                }
                for (Object[] candidate : candidates) {
                    Rel rel = (Rel) candidate[0];
                    boolean forward = (Boolean) candidate[1];
                    if (walked.contains(rel.id) || !KernelSelect.relTypeMatches(kernel, relPattern, rel.type)) {
                        continue;
                    }
                    Bus target = kernel.object(forward ? rel.to : rel.from);
                    if (!KernelMql.typeMatches(typePattern, target.type, true) || !KernelWhere.test(context, rel, relWhere)
                            || !KernelWhere.test(context, target, objectWhere)) {
                        continue;
                    }
                    walked.add(rel.id);
                    if (preventDuplicates && !seen.add(target.id)) {
                        continue;
                    }
                    steps.add(new Step(level, rel, source, target, forward));
                    if (limit > 0 && steps.size() >= limit) {
                        return steps;
                    }
                    nextFrontier.add(target);
                }
            }
            frontier = nextFrontier;
        }
        return depthFirst(steps, root);
    }

    /** Orders the steps as a tree walk: each object's children right after it. */
    private static List<Step> depthFirst(List<Step> steps, Bus root) {
        List<Step> ordered = new ArrayList<Step>();
        addChildren(steps, root, 1, ordered, new HashSet<Step>());
        for (Step step : steps) {
            if (!ordered.contains(step)) {
                ordered.add(step);
            }
        }
        return ordered;
    }

    private static void addChildren(List<Step> steps, Bus parent, int level, List<Step> ordered, Set<Step> done) {
        for (Step step : steps) {
            if (step.level == level && step.source == parent && done.add(step)) {
                ordered.add(step);
                addChildren(steps, step.target, level + 1, ordered, done);
            }
        }
    }
}
