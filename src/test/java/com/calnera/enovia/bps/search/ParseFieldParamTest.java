package com.calnera.enovia.bps.search;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** A search field expression is parsed into terms with their operators and braces. */
public class ParseFieldParamTest {

    /**
     * Writes each term as open braces, name, trimmed operator, "=", value, close braces, then its
     * boolean operator. The runs of spaces left by empty parts are collapsed and the ends trimmed,
     * so the last term's empty operator leaves nothing.
     */
    private static String render(List<ParseFieldParam> terms) {
        StringBuilder out = new StringBuilder();
        for (ParseFieldParam term : terms) {
            out.append(term.getOpenBraces()).append(term.getParamName()).append(term.getOperator().trim())
                    .append('=').append(term.getParamValue()).append(term.getCloseBraces())
                    .append(' ').append(term.getBoolOp()).append(' ');
        }
        return out.toString().trim().replaceAll(" +", " ");
    }

    @Test
    public void groupsAlternativesAndValueLists() {
        // ":" joins terms with AND; "," in a value gives OR alternatives in braces; "!=" becomes
        // the operator NOT, so OWNER!=bob is written OWNERNOT=bob, braced as well.
        assertEquals("TYPES=Part AND (CURRENT=Release OR CURRENT=Obsolete) AND (OWNERNOT=bob)",
                render(ParseFieldParam.parse("TYPES=Part:CURRENT=Release,Obsolete:OWNER!=bob")));
        // "||" joins two terms with OR, and the value list of the second still gets its own
        // braces.
        assertEquals("NAME=a OR (OWNER=x OR OWNER=y)",
                render(ParseFieldParam.parse("NAME=a||OWNER=x,y")));
        // a term with an empty value is kept, with an empty value
        assertEquals("TYPES=Part AND NAME= OR OWNER=x AND REVISION=",
                render(ParseFieldParam.parse("TYPES=Part:NAME=||OWNER=x:REVISION=")));
    }
}
