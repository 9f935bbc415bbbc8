/*
 * Finds a policy's hidden states, meaning states that no transition enters and none leaves, and
 * caches that list under the policy name. populateCache reads the states, signature branches and
 * blocked transitions. From these it builds an incoming list (stateToBranches) and an outgoing
 * list (stateToTransitions) for each state, then keeps the states whose two lists are both empty.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;

public class HiddenStatesCache implements EntityDescriptor<List<String>> {

	public boolean isFullCache() {
		return false;
	}

	@Override
	public void populateCache(Context context, Cache<List<String>> cache,
			String... policyName) throws FrameworkException {
		String tokenizerText = MqlUtil.mqlCommand(context, "print policy $1 select $2 $3 $4", 
				policyName[0], "state", "state.signature.branch", "state.blockedfrom");
		StringTokenizer worldTokenizer = new StringTokenizer(tokenizerText, "\n");
		Map<String,List<String>> stateToBranches = new HashMap<String, List<String>>();
		Map<String,List<String>>  stateToTransitions = new HashMap<String, List<String>>();
		String lastState = null;
		while(worldTokenizer.hasMoreTokens())
		{
			String token= worldTokenizer.nextToken().trim();
			if (token.length() > 0 && !token.startsWith("policy"))
			{
				// Each token is tried against three patterns in turn. A ParseException moves on to
				// the next pattern, and a token matching none is ignored.
				MessageFormat stateFormatter = new MessageFormat("state = {0}");
				try{
					Object[] stateArray = stateFormatter.parse(token);
					String state = (String) stateArray[0];
					if (!stateToBranches.containsKey(state) ) {
						stateToBranches.put(state, new ArrayList<String>());
					};
					if (!stateToTransitions.containsKey(state) ) {
						stateToTransitions.put(state, new ArrayList<String>());
					};
					// State lines come in order, so each state is linked to the one before it.
					// With A, B, C: A gets outgoing B, B gets incoming A and outgoing C, and C
					// gets incoming B.
					if (lastState!=null) {
						(stateToBranches.get(state)).add(lastState);
						(stateToTransitions.get(lastState)).add(state);
					}
					lastState=state;
				} catch (ParseException e) {
				
					MessageFormat branchFormatter = new MessageFormat("state[{0}].signature[{1}].branch = {2}");
					try{
						Object[] branchArray = branchFormatter.parse(token);
						String state = (String) branchArray[0];
						String branch = (String) branchArray[2];
						//State is pointed to branch by the transition.
						if (!stateToBranches.get(branch).contains(state) ) {
							stateToBranches.get(branch).add(state);
							
						}
						//the branch can be pointed to by the state as well
						if (!stateToTransitions.get(state).contains(branch) ) {
							stateToTransitions.get(state).add(branch);
							
						}
					} catch (ParseException e1) {
						MessageFormat blockFormatter = new MessageFormat("state[{0}].blockedfrom = {1}");
						try{
							Object[] blockArray = blockFormatter.parse(token);
							String state = (String) blockArray[0];
							String toState = (String) blockArray[1];
							//remove connection
							stateToBranches.get(state).remove(toState);
							stateToTransitions.get(toState).remove(state);
							
						} catch (ParseException e2) {
							
						}
					}
				}
				
			}
		}
		List<String> hiddenStateList = new ArrayList<String>();
		
		for(String state: stateToBranches.keySet()){
			List<String> branches = stateToBranches.get(state);
			List<String> transitions = stateToTransitions.get(state);
			// A policy with only one state leaves both of its lists empty, so that state is
			// reported as hidden.
			if(branches.size()==0 && transitions.size()==0){
				hiddenStateList.add(state);
			}
		}
		cache.put(hiddenStateList, policyName[0]);
	}

}
