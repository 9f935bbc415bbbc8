package com.calnera.apps.framework.lifecycle;

/**
 * A branch of a policy drawn above or below the row of states: it leaves the state in its
 * start column and ends at the state in its end column.
 */
public class InfoBranch
{
    private int startColumnIndex;
    private int endColumnIndex;
    private boolean hasSignatureRequirement;
    private boolean hasRoute;

    /** The grid column of the state the branch leaves. */
    public int getStartColumnIndex()
    {
        return startColumnIndex;
    }

    public void setStartColumnIndex(int startColumnIndex)
    {
        this.startColumnIndex = startColumnIndex;
    }

    /** The grid column of the state the branch leads to. */
    public int getEndColumnIndex()
    {
        return endColumnIndex;
    }

    public void setEndColumnIndex(int endColumnIndex)
    {
        this.endColumnIndex = endColumnIndex;
    }

    /** The number of columns the branch spans; 0 for a branch back to its own state. */
    public int getBranchWidth()
    {
        // The absolute difference makes a branch back to an earlier column as wide as one forward:
        // columns 5 to 2 give 3, and so do 2 to 5.
        return Math.abs(endColumnIndex - startColumnIndex);
    }

    /** Whether the branch needs a signature that can be acted on. */
    public boolean getHasSignatureRequirement()
    {
        return hasSignatureRequirement;
    }

    public void setHasSignatureRequirement(boolean hasSignatureRequirement)
    {
        this.hasSignatureRequirement = hasSignatureRequirement;
    }

    public void setHasRoute(boolean hasRoute)
    {
        this.hasRoute = hasRoute;
    }
}
