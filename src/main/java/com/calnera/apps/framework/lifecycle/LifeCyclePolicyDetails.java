/*
 * Computes the data needed to draw an object's lifecycle as a grid: its visible states, the arrows
 * between adjacent states, and the branches that skip ahead or return to a state. getStateList
 * takes the object's states and drops those that getHiddenStatesName reports as hidden for the
 * policy, keeping a hidden state while it is current. getPolicyDetails lays the remaining states
 * out three columns apart and checks each state's branches against route info and signature
 * details. It then splits the non-adjacent branches into top and bottom lists, using getIndexOf to
 * map branch targets back to states and getSortedBranches to order them. The results go into one
 * map keyed by upper-case names such as STATEDETAILS and TOTALROWS, and the object is opened for
 * these lookups and closed in a finally block.
 */
package com.calnera.apps.framework.lifecycle;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.State;
import matrix.db.StateBranchItr;
import matrix.db.StateBranchList;
import matrix.db.StateItr;
import matrix.db.StateList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class LifeCyclePolicyDetails {
    public LifeCyclePolicyDetails() {
    }

    /**
     * Reads the policy's hidden state names from the shared CacheManager under the HIDDEN_STATES
     * entry keyed by the policy name, then copies each element, cast to String, into a new
     * StringList.
     */
    public static StringList getHiddenStatesName(Context context, String objPolicy) throws MatrixException {
        CacheManager cacheManager = CacheManager.getInstance();
        // get the hidden states of the policy from the cache manager
        List hiddenStatesName = (List) cacheManager.getValue(context, CacheManager._entityNames.HIDDEN_STATES, new String[] {
                objPolicy });

        StringList hiddenStatesNameList = new StringList();
        Iterator itr = hiddenStatesName.iterator();
        while (itr.hasNext()) {
        	hiddenStatesNameList.addElement((String)itr.next());
		}
        return hiddenStatesNameList;
    }

    /**
     * Starts from the object's own state list and removes, in place through its iterator, every
     * state whose name is in the policy's hidden list, unless that state is current, so the
     * object's present state is kept even when hidden.
     */
    public static StateList getStateList(Context context, DomainObject object, String strPolicy) throws MatrixException {
        // get State List containing all states pertaining to the object
        StateList stateList = object.getStates(context);
        // get Hidden States List given the Policy
        StringList hiddenStatesName = getHiddenStatesName(context, strPolicy);
        // When the policy has no hidden states the list is returned as the object gave it, without
        // a scan.
        if (hiddenStatesName.size() > 0) {// if hidden states exist
            Iterator itr = stateList.iterator();
            String tempState = "";
            while (itr.hasNext()) {
                State tempStateObj = (State) itr.next();
                tempState = tempStateObj.getName();
                // remove hidden states from state link unless they are current
                if (hiddenStatesName.contains(tempState)) {
                    if (!tempStateObj.isCurrent()) {
                        itr.remove();
                    }
                }
            }
        }// ends if hidden state exist
        return stateList;
    }

    /**
     * @param context
     *            -> Matrix Context
     * @param objID
     *            -> Object ID
     * @param routeID
     *            -> RouteID to identify whether the route is active/inactive
     * @param I18NLocale
     *            -> Language string
     * @return -> HashMap containing the details used for building drawing data.
     * @throws Exception
     */
    public HashMap getPolicyDetails(Context context, String objID, String routeID, String I18NLocale) throws Exception {
        DomainObject obj = null;
        State state = null;
        InfoState infoState = null;
        // Holds one InfoState per visible state, in the same order as the filtered state list.
        ArrayList stateDetailsList = new ArrayList();
        StateItr stateItr = null;
        ArrayList topBranchList = new ArrayList();
        ArrayList bottomBranchList = new ArrayList();
        HashMap returnMap = new HashMap();
        String policy = "";

        // branchCount counts every non-adjacent branch across all states, and its parity decides
        // top or bottom placement; the two self counters count branches whose start and end
        // columns are equal.
        int branchCount = 0;
        int topSelfBranchCount = 0;
        boolean forward = false;
        int bottomSelfBranchCount = 0;
        boolean isSignReq = false;
        boolean isHyperLinkable = false;
        try {
            obj = new DomainObject(objID);
            obj.open(context);
            MapList signatureList = null;
            Map resultMap = null;
            // get route info for all states of object in a map
            Map routeInfoMap = obj.getRouteInfoForStates(context, routeID);

            // get policy name
            policy = obj.getPolicy(context).getName();

            // The states here are reused below by position, so index i in stateDetailsList and
            // index i in stateList refer to the same state.
            StateList stateList = getStateList(context, obj, policy);
            stateItr = new StateItr(stateList);
            // Each state takes three grid columns with its cell in the middle one: columns 1, 4, 7
            // and so on, which is the index*3+1 formula used for branch ends below.
            int stateIndex = 1;
            while (stateItr.next()) {
                state = stateItr.obj();
                // translate
                String i18nStateName = EnoviaResourceBundle.getStateI18NString(context, policy, state.getName(), I18NLocale);
                infoState = new InfoState(state.getName());
                infoState.setStateColumnIndex(stateIndex);
                infoState.setI18NStateName(i18nStateName);
                stateDetailsList.add(infoState);
                stateIndex = stateIndex + 3;
            }

            // get Hidden States List given the Policy
            StringList hiddenStatesName = getHiddenStatesName(context, policy);

            // Second pass over the same filtered list; it needs every InfoState from the first
            // pass, because branch targets may lie after the current state.
            for (int index = 0; index < stateList.size(); index++) {
                state = (State) stateList.elementAt(index);
                // forward is true when the route info names this state, or when it holds the route
                // ID itself and this is the current state. The flag applies to the next-state
                // arrow and to every branch leaving this state.
                forward = false;
                if (routeInfoMap.containsKey(state.getName())) {
                    forward = true;
                } else if (routeInfoMap.containsKey(routeID) && state.isCurrent()) {
                    forward = true;
                }
                // get the object of "InfoState" from the list on the basi of
                // index
                infoState = (InfoState) stateDetailsList.get(index);
                infoState.setIsCurrent(state.isCurrent());
                // get Branches for this state
                StateBranchList branches = state.getBranches();
                StateBranchItr branchItr = new StateBranchItr(branches);
                String signEmp = "";
                String branchState;
                while (branchItr.next()) {
                    branchState = branchItr.obj().getName();
                    // its not necessary to pick hidden links.
                    if (hiddenStatesName.contains(branchState)) {
                        // Branch targets are checked against the full hidden list, so a hidden
                        // state kept only because it is current is still skipped as a target.
                        continue;
                    }

                    // Position of the target in stateDetailsList, found by a case-insensitive name
                    // match.
                    int index2 = getIndexOf(stateDetailsList, branchState);
                    InfoState nextInfoState = (InfoState) stateDetailsList.get(index2);
                    // A branch to the very next state is drawn as the plain arrow between the two
                    // cells, not as a separate branch.
                    if (index2 == index + 1) {
                        infoState.setIsJumpToNextStateAllowed(true);
                        nextInfoState.setIsJumpFromPrevStateAllowed(true);
                        // Reset for each branch so a signature found on an earlier transition does
                        // not carry over.
                        isSignReq = false;
                        isHyperLinkable = false;
                        signatureList = obj.getSignaturesDetails(context, infoState.getName(), nextInfoState.getName());
                        if ((signatureList != null) && (signatureList.size()) > 0) {
                            Iterator signatureListItr = signatureList.iterator();
                            // stop at the first signature that can be approved, rejected or ignored
                            while (signatureListItr.hasNext()) {
                                resultMap = (Map) signatureListItr.next();
                                // Entries with no name, or whose name starts with "GoTo", are
                                // passed over and count as neither required nor linkable.
                                signEmp = (String) resultMap.get("name");
                                if (signEmp == null) {
                                    continue;
                                } else if (signEmp.startsWith("GoTo")) {
                                    continue;
                                } else {
                                    // Here any named signature marks the step as needing a
                                    // signature, even if none of its approve, reject or ignore
                                    // flags is TRUE; the loop then keeps looking for one that has
                                    // such a flag.
                                    isSignReq = true;
                                }
                                String tempApprove = (String) resultMap.get("hasapprove");
                                String tempReject = (String) resultMap.get("hasreject");
                                String tempIgnore = (String) resultMap.get("hasignore");

                                // Any of the three values equal to the string TRUE makes the
                                // signature actionable and the arrow a hyperlink, and the scan
                                // stops at that first entry.
                                if (("TRUE".equals(tempApprove)) || ("TRUE".equals(tempReject)) || ("TRUE".equals(tempIgnore))) {
                                    isHyperLinkable = true;
                                    break;
                                }
                            }
                            if (isSignReq) {
                                nextInfoState.setIsSignReqdForJumpFromPrevState(true);
                                infoState.setIsSignReqdForJumpToNextState(true);
                            }
                            if (isHyperLinkable) {
                                nextInfoState.setIsSignHyperlinkedFromPrevState(true);
                            }
                        }
                        // Set whether or not signatures exist, since forward depends only on route
                        // info.
                        infoState.setNextStateHasRoute(forward);
                    } else {
                        // Create a branch and add
                        InfoBranch branch = new InfoBranch();
                        int index1 = infoState.getStateColumnIndex();
                        branch.setStartColumnIndex(index1);
                        // Turns the target's list position into its column. For example, with
                        // states at positions 0 to 3 in columns 1, 4, 7 and 10, a branch from
                        // position 1 to position 3 runs from column 4 to column 10, and a branch
                        // from a state to itself starts and ends at the same column.
                        index2 = index2 * 3 + 1;
                        branch.setEndColumnIndex(index2);
                        nextInfoState.setIsEndOfBranch(true);
                        // Unlike the adjacent case, a branch records only whether an actionable
                        // signature exists; a named signature without approve, reject or ignore
                        // leaves no mark.
                        isSignReq = false;
                        isHyperLinkable = false;

                        signatureList = obj.getSignaturesDetails(context, infoState.getName(), nextInfoState.getName());
                        if ((signatureList != null) && (signatureList.size()) > 0) {
                            Iterator signatureListItr = signatureList.iterator();
                            // stop at the first signature that can be approved, rejected or ignored
                            while (signatureListItr.hasNext()) {
                                resultMap = (Map) signatureListItr.next();
                                signEmp = (String) resultMap.get("name");
                                if (signEmp == null) {
                                    continue;
                                } else if (signEmp.startsWith("GoTo")) {
                                    continue;
                                }
                                String tempApprove = (String) resultMap.get("hasapprove");
                                String tempReject = (String) resultMap.get("hasreject");
                                String tempIgnore = (String) resultMap.get("hasignore");

                                if ("TRUE".equals(tempApprove) || "TRUE".equals(tempReject) || "TRUE".equals(tempIgnore)) {
                                    isHyperLinkable = true;
                                    break;
                                }
                            }
                            if (isHyperLinkable) {
                                branch.setHasSignatureRequirement(true);
                            }
                        }
                        branch.setHasRoute(forward);
                        // Branches alternate top, bottom, top in the order found across all
                        // states, so the first, third and fifth go on top and the second and
                        // fourth go on the bottom.
                        if (branchCount % 2 == 0) {
                            // Equal start and end columns mean the branch leads from a state back
                            // to itself.
                            if (index1 == index2) {
                                topSelfBranchCount++;
                            }
                            topBranchList.add(branch);
                        } else {
                            if (index1 == index2) {
                                bottomSelfBranchCount++;
                            }
                            bottomBranchList.add(branch);
                        }
                        branchCount++;
                    }
                }
            }
            // sort toplist && bottom list in reverse order of branch width
            ArrayList tempTopBranchList = getSortedBranches(topBranchList);
            // getSortedBranches sorts in place and returns the same list, so the sizes of
            // topBranchList and bottomBranchList used below are the same as those of the sorted
            // lists.
            ArrayList tempBottomBranchList = getSortedBranches(bottomBranchList);
            // calculate values that will be used to create Grid
            int totalRows = topBranchList.size() + bottomBranchList.size() + 3;
            // One row per branch plus three, with all self branches on one side sharing a single
            // row. For example, 4 top branches of which 2 are self, plus 1 bottom branch, give 5 +
            // 3 = 8 rows, and then 8 - 2 + 1 = 7.
            if (topSelfBranchCount > 0) {
                totalRows = totalRows - topSelfBranchCount + 1;
            }
            if (bottomSelfBranchCount > 0) {
                totalRows = totalRows - bottomSelfBranchCount + 1;
            }
            // Three columns per visible state, matching the spacing given to stateIndex.
            int totalColumns = stateDetailsList.size() * 3;
            // add various elements to returnMap to be used as
            // settings to HTML
            // Grid
            returnMap.put("STATEDETAILS", stateDetailsList);
            returnMap.put("TOTALROWS", new Integer(totalRows));
            returnMap.put("TOTALCOLUMNS", new Integer(totalColumns));
            returnMap.put("TOPBRANCHES", tempTopBranchList);
            returnMap.put("BOTTOMBRANCHES", tempBottomBranchList);
            returnMap.put("TOPSELFBRANCHES", new Integer(topSelfBranchCount));
            returnMap.put("BOTTOMSELFBRANCHES", new Integer(bottomSelfBranchCount));

        } catch (MatrixException ex) {
            throw ex;
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Closes the object opened at the start, whether the build finished or threw.
            if (obj.isOpen()) {
                obj.close(context);
            }

        }

        return returnMap;
    }

    // --------------------------------------------------------------------
    // Function getIndexOf(ArrayList list, String objName)
    /**
     * Method takes arrayList and object name as arguments and returns index of
     * object as found in the ArrayList
     * 
     * @param list
     * @param objName
     * @return int index if found else -1
     */
    // --------------------------------------------------------------------
    public int getIndexOf(ArrayList list, String objName) {
        // Linear scan that returns the first state whose name matches ignoring case, or -1 when
        // none does.
        for (int index = 0; index < list.size(); index++) {
            InfoState infoState = (InfoState) (list.get(index));
            if (infoState.getName().equalsIgnoreCase(objName)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * sort the branches in reverse order of branch width
     * 
     * @param blist
     * @return ArrayList
     */
    public ArrayList getSortedBranches(ArrayList blist) {
        // Bubble sort by getBranchWidth, widest first. Swapping only when the left width is
        // strictly smaller keeps equal widths in their original order. Each outer pass moves the
        // smallest remaining width to the end, so the inner bound shrinks by i. Empty and
        // one-element lists come back unchanged.
        int size = 0;
        size = blist.size();
        if (size > 0) {
            for (int i = 0; i < blist.size() - 1; i++) {
                for (int j = 0; j < blist.size() - 1 - i; j++) {
                    InfoBranch infoBranch1 = (InfoBranch) blist.get(j);
                    InfoBranch infoBranch2 = (InfoBranch) blist.get(j + 1);
                    if (infoBranch1.getBranchWidth() < infoBranch2.getBranchWidth()) {
                        blist.set(j, infoBranch2);
                        blist.set(j + 1, infoBranch1);
                    }
                }
            }
        }
        return blist;
    }
}
