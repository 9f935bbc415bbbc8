package com.calnera.apps.framework.lifecycle;

/**
 * A state of a policy as the lifecycle page draws it: its column in the grid, its translated
 * name, and the links to the neighbouring states.
 */
public class InfoState
{
    /**
     * The name is fixed at construction; only the translated name can change later.
     */
    private final String name;
    private String i18nStateName;
    /**
     * Starts at column 0 until a column is set.
     */
    private int stateColumnIndex;
    private boolean isCurrent;
    private boolean isEndOfBranch;
    /**
     * Every flag starts false, so no jump is allowed and no signature is required until a setter
     * says otherwise.
     */
    private boolean isJumpToNextStateAllowed;
    private boolean isJumpFromPrevStateAllowed;
    private boolean isSignReqdForJumpToNextState;
    private boolean isSignReqdForJumpFromPrevState;
    private boolean isSignHyperlinkedFromPrevState;
    private boolean nextStateHasRoute;

    /**
     * @param name the state name
     */
    public InfoState(String name)
    {
        this.name = name;
        // The translated name starts as the plain name, so a state that is never translated still
        // shows its name.
        this.i18nStateName = name;
    }

    /** The state name. */
    public String getName()
    {
        return name;
    }

    public void setI18NStateName(String i18nStateName)
    {
        this.i18nStateName = i18nStateName;
    }

    /** The grid column of the state's marker. */
    public int getStateColumnIndex()
    {
        return stateColumnIndex;
    }

    public void setStateColumnIndex(int stateColumnIndex)
    {
        this.stateColumnIndex = stateColumnIndex;
    }

    /** Whether the object is in this state. */
    public boolean isCurrent()
    {
        return isCurrent;
    }

    public void setIsCurrent(boolean isCurrent)
    {
        this.isCurrent = isCurrent;
    }

    /** Whether a branch from an earlier state ends here. */
    public boolean isEndOfBranch()
    {
        return isEndOfBranch;
    }

    public void setIsEndOfBranch(boolean isEndOfBranch)
    {
        this.isEndOfBranch = isEndOfBranch;
    }

    /** Whether the object may be promoted from here to the next state. */
    public boolean isJumpToNextStateAllowed()
    {
        return isJumpToNextStateAllowed;
    }

    public void setIsJumpToNextStateAllowed(boolean allowed)
    {
        this.isJumpToNextStateAllowed = allowed;
    }

    public void setIsJumpFromPrevStateAllowed(boolean allowed)
    {
        this.isJumpFromPrevStateAllowed = allowed;
    }

    public void setIsSignReqdForJumpToNextState(boolean required)
    {
        this.isSignReqdForJumpToNextState = required;
    }

    public void setIsSignReqdForJumpFromPrevState(boolean required)
    {
        this.isSignReqdForJumpFromPrevState = required;
    }

    public void setIsSignHyperlinkedFromPrevState(boolean hyperlinked)
    {
        this.isSignHyperlinkedFromPrevState = hyperlinked;
    }

    public void setNextStateHasRoute(boolean hasRoute)
    {
        this.nextStateHasRoute = hasRoute;
    }
}
