// Stand-in for the schema program eServicecommonGetViewers.tcl (the platform's schema programs can't be had here).
package programs;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * The viewers of a format, as FormatUtil.cacheFormatViewers asks for them (a program definition
 * names this class). The argument is the format's name. It gives back "0", then for each viewer
 * program that the format's supportedViewer properties point to, "|program|name": the name is the
 * program's viewerTip property, or the program's name when it has none.
 */
public class GetViewers {

    public String mxMain(Context context, String[] args) throws MatrixException {
        StringBuilder out = new StringBuilder("0");
        String viewers = MQLCommand.exec(context, "print format $1 select $2 dump $3", args[0], "property[supportedViewer].to", "|");
        for (String to : viewers.split("\\|")) {
            if (to.startsWith("program ")) {
                String program = to.substring("program ".length());
                String tip = MQLCommand.exec(context, "print program $1 select $2 dump", program, "property[viewerTip].value");
                out.append('|').append(program).append('|').append(tip.isEmpty() ? program : tip);
            }
        }
        return out.toString();
    }
}
