package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Sends mail between users through the kernel's mail (the "send mail" command).
 */
public class MailUtil
{
    /**
     * Sends a message from the context's user.
     *
     * @param toList names of the users to send to
     * @param ccList names of the users to copy; may be null
     * @param bccList names of the users to copy blind; may be null
     * @param subject the subject
     * @param message the text
     * @param objectIds ids of business objects to attach; may be null
     * @throws FrameworkException when the kernel refuses the mail
     */
    public static void sendMessage(Context context, List toList, List ccList, List bccList, String subject,
            String message, List objectIds) throws FrameworkException
    {
        // User names, subject, text and item parts all go in as $n arguments, never into the
        // command text, so values with spaces or quotes stay single arguments.
        List<String> args = new ArrayList<String>();
        StringBuilder command = new StringBuilder("send mail");
        appendUsers(command, args, "to", toList);
        appendUsers(command, args, "cc", ccList);
        appendUsers(command, args, "bcc", bccList);
        // A null subject or text is sent as empty.
        command.append(" subject ").append(argument(args, subject == null ? "" : subject));
        command.append(" text ").append(argument(args, message == null ? "" : message));
        if (objectIds != null)
        {
            for (int i = 0; i < objectIds.size(); i++)
            {
                String tnr = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 dump $5",
                        (String) objectIds.get(i), "type", "name", "revision", "|");
                // The -1 limit keeps empty trailing fields, so an empty revision still gives three
                // parts. A name or revision holding "|" gives more parts and fails here.
                String[] parts = tnr.split("\\|", -1);
                if (parts.length != 3)
                {
                    throw new FrameworkException("MailUtil.sendMessage: can't read the object " + objectIds.get(i));
                }
                command.append(" item ").append(argument(args, parts[0])).append(' ')
                        .append(argument(args, parts[1])).append(' ').append(argument(args, parts[2]));
            }
        }
        MqlUtil.mqlCommand(context, command.toString(), args);
    }

    private static void appendUsers(StringBuilder command, List<String> args, String keyword, List users)
    {
        // An empty or null list adds no keyword.
        if (users == null || users.isEmpty())
        {
            return;
        }
        // The users follow one keyword, joined by commas, e.g. "to $1,$2".
        command.append(' ').append(keyword).append(' ');
        for (int i = 0; i < users.size(); i++)
        {
            if (i > 0)
            {
                command.append(',');
            }
            command.append(argument(args, (String) users.get(i)));
        }
    }

    private static String argument(List<String> args, String value)
    {
        args.add(value);
        // Returns the 1-based placeholder of the value just added: the third argument gives "$3".
        return "$" + args.size();
    }
}
