// Stand-in for the kernel client API's matrix.db.MQLCommand (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;

/**
 * Runs one MQL command on the kernel stand-in. "$1".."$n" stand for the arguments, each one word.
 * A command that the stand-in does not know fails, naming it.
 */
public class MQLCommand {
    private String result = "";
    private String error = "";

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

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    /** Splits a command into words: quotes group, "$n" becomes argument n. */
    static List<String> words(String command, String... args) throws MatrixException {
        List<String> words = new ArrayList<String>();
        StringBuilder word = null;
        char quote = 0;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (quote != 0) {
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
            } else if (Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else if (c == '$' && i + 1 < command.length() && Character.isDigit(command.charAt(i + 1))) {
                int end = i + 1;
                while (end < command.length() && Character.isDigit(command.charAt(end))) {
                    end++;
                }
                int n = Integer.parseInt(command.substring(i + 1, end));
                if (args == null || n < 1 || n > args.length) {
                    throw new MatrixException("no argument for $" + n + " in '" + command + "'");
                }
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(args[n - 1]);
                i = end - 1;
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
