// Stand-in for the kernel server's where-clause evaluation (the kernel server can't be had here).
package matrix.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Evaluates a where clause on an object or connection: comparisons of a select with a value
 * ({@code ==, !=, <, >, <=, >=}, {@code ~=}/{@code match} for a pattern with '*' and '?',
 * {@code ~~}/{@code smatch} for the same ignoring case, and their negations with '!' before them),
 * joined by {@code &&}/{@code AND}, {@code ||}/{@code OR}, {@code !}/{@code NOT} and parentheses.
 * A select alone is true when it gives TRUE. The right side of a comparison is a quoted value, or
 * an unquoted word: a select when it is one (as in {@code revision == last}), else the word itself.
 * A select on the left that the stand-in does not know fails, naming it.
 */
final class KernelWhere {
    private final Context context;
    private final Object item;
    private final List<String> tokens;
    private int at;

    private static final String[] OPERATORS = {"==", "!=", "<=", ">=", "~=", "~~", "!~=", "!~~", "<", ">", "&&", "||", "!", "(", ")", "="};

    private KernelWhere(Context context, Object item, List<String> tokens) {
        this.context = context;
        this.item = item;
        this.tokens = tokens;
    }

    /** True when the clause holds for the item (a Bus or a Rel); an empty clause always holds. */
    static boolean test(Context context, Object item, String where) throws MatrixException {
        if (where == null || where.trim().isEmpty()) {
            return true;
        }
        KernelWhere parser = new KernelWhere(context, item, tokens(where));
        boolean result = parser.or();
        if (parser.at < parser.tokens.size()) {
            throw new MatrixException("where clause '" + where + "' is not understood at '" + parser.tokens.get(parser.at) + "'");
        }
        return result;
    }

    private static List<String> tokens(String where) throws MatrixException {
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < where.length()) {
            char c = where.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (c == '"' || c == '\'') {
                int end = where.indexOf(c, i + 1);
                if (end < 0) {
                    throw new MatrixException("where clause '" + where + "' has an open quote");
                }
                tokens.add("\u0000" + where.substring(i + 1, end));
                i = end + 1;
                continue;
            }
            String operator = null;
            for (String op : OPERATORS) {
                if (where.startsWith(op, i) && (operator == null || op.length() > operator.length())) {
                    operator = op;
                }
            }
            if (operator != null) {
                tokens.add(operator);
                i += operator.length();
                continue;
            }
            int start = i;
            int depth = 0;
            while (i < where.length()) {
                char d = where.charAt(i);
                if (d == '[') {
                    depth++;
                } else if (d == ']') {
                    depth--;
                } else if (depth == 0 && (Character.isWhitespace(d) || "=!<>~&|()\"'".indexOf(d) >= 0)) {
                    break;
                }
                i++;
            }
            tokens.add(where.substring(start, i));
        }
        return tokens;
    }

    private String peek() {
        return at < tokens.size() ? tokens.get(at) : null;
    }

    private boolean accept(String... options) {
        String token = peek();
        for (String option : options) {
            if (token != null && token.equalsIgnoreCase(option)) {
                at++;
                return true;
            }
        }
        return false;
    }

    private boolean or() throws MatrixException {
        boolean value = and();
        while (accept("||", "or")) {
            boolean right = and();
            value = value || right;
        }
        return value;
    }

    private boolean and() throws MatrixException {
        boolean value = not();
        while (accept("&&", "and")) {
            boolean right = not();
            value = value && right;
        }
        return value;
    }

    private boolean not() throws MatrixException {
        if (accept("!", "not")) {
            return !not();
        }
        if (accept("(")) {
            boolean value = or();
            if (!accept(")")) {
                throw new MatrixException("where clause: ')' is missing");
            }
            return value;
        }
        return comparison();
    }

    private boolean comparison() throws MatrixException {
        String left = peek();
        if (left == null) {
            throw new MatrixException("where clause ends too early");
        }
        at++;
        StringList values = left.startsWith("\u0000") ? new StringList(left.substring(1)) : KernelSelect.values(context, item, left);
        String op = peek();
        boolean negate = false;
        if (op != null && op.startsWith("!") && op.length() > 2) {
            negate = true;
            op = op.substring(1);
        }
        if (op == null || !(op.equals("==") || op.equals("=") || op.equals("!=") || op.equals("<") || op.equals(">") || op.equals("<=")
                || op.equals(">=") || op.equals("~=") || op.equals("~~") || op.equalsIgnoreCase("match") || op.equalsIgnoreCase("smatch"))) {
            return values.contains("TRUE");
        }
        at++;
        String right = peek();
        if (right == null) {
            throw new MatrixException("where clause: a value is missing after '" + op + "'");
        }
        at++;
        List<String> rights = new ArrayList<String>();
        if (right.startsWith("\u0000")) {
            rights.add(right.substring(1));
        } else {
            try {
                rights.addAll(KernelSelect.values(context, item, right));
            } catch (MatrixException e) {
                rights.add(right);
            }
        }
        boolean any = false;
        if (values.isEmpty()) {
            values.add("");
        }
        for (String value : values) {
            for (String other : rights) {
                any = any || compare(value, op, other);
            }
        }
        return any != negate;
    }

    private static boolean compare(String value, String op, String right) {
        if (op.equals("~=") || op.equalsIgnoreCase("match")) {
            return Kernel.matches(right, value);
        }
        if (op.equals("~~") || op.equalsIgnoreCase("smatch")) {
            return Kernel.matches(right.toLowerCase(), value.toLowerCase());
        }
        int order = order(value, right);
        if (op.equals("==") || op.equals("=")) {
            return order == 0;
        }
        if (op.equals("!=")) {
            return order != 0;
        }
        if (op.equals("<")) {
            return order < 0;
        }
        if (op.equals(">")) {
            return order > 0;
        }
        if (op.equals("<=")) {
            return order <= 0;
        }
        return order >= 0;
    }

    /** Compares as numbers, or as dates, when both sides are; otherwise as text. */
    private static int order(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
        } catch (NumberFormatException e) {
            // not numbers
        }
        SimpleDateFormat format = new SimpleDateFormat(Kernel.DATE_FORMAT, Locale.US);
        try {
            Date left = format.parse(a.trim());
            Date right = format.parse(b.trim());
            return left.compareTo(right);
        } catch (ParseException e) {
            // not dates
        }
        return a.compareTo(b);
    }
}
