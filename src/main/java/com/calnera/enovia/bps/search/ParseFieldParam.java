/*
 * Turns a compact filter string into an ordered list of query terms, each holding a name, a value,
 * an optional negation, optional brackets and the boolean that joins it to the next term. Groups
 * separated by ":" are joined by AND, terms inside a group separated by "||" are joined by OR, and
 * a comma list in a value becomes one bracketed run of terms. For example
 * "type=Part||name=A,B:state!=Released" yields type=Part OR, (name=A OR, name=B) AND, then (NOT
 * state=Released) with no joining boolean.
 */
package com.calnera.enovia.bps.search;

import java.util.ArrayList;
import java.util.List;

public class ParseFieldParam {

    private String paramName;
    private String paramValue;
    /**
     * Holds " NOT " for a "!=" term and stays empty otherwise; boolOp joins this entry to the next
     * and stays empty on the final entry.
     */
    private String operator = "";
    private String boolOp = "";
    
    /**
     * Empty unless this entry opens or closes a bracketed run of terms.
     */
    private String openBraces = "";
    private String closeBraces = "";
    
    /**
     * @return the closeBraces
     */
    public String getCloseBraces() {
        return closeBraces;
    }

    /**
     * @return the openBraces
     */
    public String getOpenBraces() {
        return openBraces;
    }

    /**
     * @return the operator
     */
    public String getOperator() {
        return operator;
    }

    /**
     * @return the paramName
     */
    public String getParamName() {
        return paramName;
    }

    /**
     * @return the paramValue
     */
    public String getParamValue() {
        return paramValue;
    }

    /**
     * @return the boolOp
     */
    public String getBoolOp() {
        return boolOp;
    }

    /**
     * Each ":" group and each "||" term must contain "=" or "!=", otherwise indexing the second
     * split element throws ArrayIndexOutOfBoundsException.
     */
    public static List<ParseFieldParam> parse(String fieldwiseParam) {

        List<ParseFieldParam> queryParamList = new ArrayList<ParseFieldParam>();

        String[] fieldParams = fieldwiseParam.split(":");

        for (int i = 0; i < fieldParams.length; i++) {
            String[] paramsOnOr = null;
            ParseFieldParam queryParams = new ParseFieldParam();
            
            // A group with "||" has each of its terms handled separately, and only its last term
            // can carry the AND that links it to the next group.
            if(fieldParams[i].contains("||")){
                paramsOnOr = fieldParams[i].split("\\|\\|");
                if(paramsOnOr.length > 0){
                    for (int j = 0; j < paramsOnOr.length; j++) {
                        boolean isNot = false;
                        String[] orQueryParams = null;
                        ParseFieldParam orqueryParams = new ParseFieldParam();
                        // Check is not
                        if(paramsOnOr[j].contains("!=")){
                            // The -1 limit keeps a trailing empty value, so "name=" gives an empty
                            // value instead of a one-element array.
                            orQueryParams = paramsOnOr[j].split("!=", -1);
                            isNot = true;
                        }else{
                            orQueryParams = paramsOnOr[j].split("=", -1);
                        }
        
                        // More than one comma-separated value hands the whole term to
                        // getCommaSeparatedValues, which adds its own brackets and takes
                        // endBoolean for its final entry.
                        if (orQueryParams[1].split(",").length > 1) {
                            String endBoolean = "";
                            // The last OR term of a multi-value group takes AND only if another
                            // ":" group follows, as a single-value term does.
                            if((paramsOnOr.length-1) == j){
                                endBoolean = (i < fieldParams.length - 1) ? "AND" : "";
                            }else{
                                endBoolean = "OR";
                            }
                            queryParamList.addAll(getCommaSeparatedValues(paramsOnOr[j], endBoolean));
                        }else {
                            orqueryParams.paramName = orQueryParams[0];
                            orqueryParams.paramValue = orQueryParams[1];
                            // Unlike a standalone negated group, a negated term inside an OR group
                            // gets no brackets.
                            orqueryParams.operator = isNot ? " NOT " : "";
                            if(j < paramsOnOr.length - 1){
                                orqueryParams.boolOp = "OR";
                            }else if (i < fieldParams.length - 1) {
                                orqueryParams.boolOp = "AND";
                            }
                            queryParamList.add(orqueryParams);
                        }
                        
                    }
                }
            }else{
                boolean isNot = false;
                String[] queryStr = null;
                // Check is not
                if(fieldParams[i].contains("!=")){
                    queryStr = fieldParams[i].split("!=", -1);
                    isNot = true;
                }else{
                    queryStr = fieldParams[i].split("=", -1);
                }
                // For a group without "||", a comma list ends with AND when more groups follow and
                // with nothing on the last group.
                if (queryStr[1].split(",").length > 1) {
                    String endBoolean = "";
                    if(fieldParams.length-1 == i){
                        endBoolean = "";
                    }else{
                        endBoolean = "AND";
                    }
                    queryParamList.addAll(getCommaSeparatedValues(fieldParams[i], endBoolean));
                }else {
                    // A single negated term is bracketed on its own, so "state!=Released" becomes
                    // "(", " NOT ", state, Released, ")".
                    if(isNot){
                        queryParams.operator = " NOT ";
                        queryParams.openBraces = "(";
                        queryParams.closeBraces = ")";
                    }else{
                        queryParams.operator = "";
                    }
                    queryParams.paramName = queryStr[0];
                    queryParams.paramValue = queryStr[1];
                    
                    if (i < fieldParams.length - 1) {
                        queryParams.boolOp = "AND";
                    }
                    queryParamList.add(queryParams);
                }
            }
            
        }

        return queryParamList;
    }

    /**
     * Splits a "name=v1,v2" (or "name!=v1,v2") parameter into one entry per value,
     * wrapped in braces; the last entry gets the given boolean operator.
     */
    private static List<ParseFieldParam> getCommaSeparatedValues(String commaSepParam, String boolop) {

        List<ParseFieldParam> otherQueryParamList = new ArrayList<ParseFieldParam>();
        boolean isNot = false;
        String[] queryStr = null;
        // Check is not
        if(commaSepParam.contains("!=")){
            // No -1 limit is needed, since this is only reached when the value holds at least two
            // comma-separated parts.
            queryStr = commaSepParam.split("!=");
            isNot = true;
        }else{
            queryStr = commaSepParam.split("=");
        }
        String[] splitParams = queryStr[1].split(",");

        for (int i = 0; i < splitParams.length; i++) {
            ParseFieldParam queryParams = new ParseFieldParam();
            queryParams.paramName = queryStr[0];
            queryParams.paramValue = splitParams[i];
            queryParams.operator = isNot ? " NOT " : "";

            if (i < splitParams.length - 1) {
                // Negated values are joined by AND so the run excludes every listed value; for
                // example "type!=A,B" gives NOT type=A AND NOT type=B.
                queryParams.boolOp = isNot ? "AND" : "OR";
            }
            // The run always has at least two entries, so the open bracket on the first entry and
            // the close bracket on the last never fall on the same entry.
            if(i == 0){
                queryParams.openBraces = "(";
            }
            if (i == splitParams.length - 1) {
                queryParams.boolOp = boolop;
                queryParams.closeBraces = ")";
            }
            otherQueryParamList.add(queryParams);
        }

        return otherQueryParamList;
    }

}
