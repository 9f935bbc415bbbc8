// Stand-in for the kernel client API's matrix.db.MQLCommand (the kernel server can't be had here).
package matrix.db;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;

/**
 * Runs one MQL command on the kernel stand-in. "$1".."$n" stand for the arguments, each one word
 * (a label may follow, as in "$1_relId"). A command that the stand-in does not know fails, naming
 * it. See {@link KernelMql} for the commands it knows.
 */
public class MQLCommand {
    private String result = "";
    private String error = "";

    /** Runs the command; false (with the message in getError) when it fails. */
    public boolean executeCommand(Context context, String command, String... args) throws MatrixException {
        result = "";
        error = "";
        try {
            result = Kernel.get().execute(context, words(command, args));
            return true;
        } catch (MatrixException e) {
            error = e.getMessage();
            return false;
        }
    }

    public boolean executeCommand(Context context, String command, List<String> args) throws MatrixException {
        return executeCommand(context, command, args == null ? new String[0] : args.toArray(new String[args.size()]));
    }

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    /** A command session needs no opening on the in-process kernel; kept for callers that open one. */
    public void open(Context context) throws MatrixException {
        result = "";
        error = "";
    }

    public void close(Context context) throws MatrixException {
    }

    /** Runs the command and gives back its output; a failure is thrown. */
    public static String exec(Context context, String command, String... args) throws MatrixException {
        return Kernel.get().execute(context, words(command, args));
    }

    /** Runs the command and gives back its output to read. */
    public static Reader runCommandStream(Context context, String command) throws MatrixException {
        return new StringReader(exec(context, command));
    }

    /** Splits a command into words: quotes group, "$n" (with an optional "_label", in quotes too) becomes argument n when arguments are given, ';' ends. */
    static List<String> words(String command, String... args) throws MatrixException {
        List<String> words = new ArrayList<String>();
        StringBuilder word = null;
        char quote = 0;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '$' && args != null && args.length > 0 && i + 1 < command.length() && Character.isDigit(command.charAt(i + 1))) {
                int end = i + 1;
                while (end < command.length() && Character.isDigit(command.charAt(end))) {
                    end++;
                }
                int n = Integer.parseInt(command.substring(i + 1, end));
                if (n < 1 || n > args.length) {
                    throw new MatrixException("no argument for $" + n + " in '" + command + "'");
                }
                if (end < command.length() && command.charAt(end) == '_') {
                    end++;
                    while (end < command.length() && (Character.isLetterOrDigit(command.charAt(end)) || command.charAt(end) == '_')) {
                        end++;
                    }
                }
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(args[n - 1] == null ? "" : args[n - 1]);
                i = end - 1;
            } else if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) || c == ';') {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (quote != 0) {
            throw new MatrixException("'" + command + "' has an open quote");
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
