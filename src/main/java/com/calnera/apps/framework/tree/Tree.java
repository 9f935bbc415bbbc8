package com.calnera.apps.framework.tree;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.Context;

/**
 * The navigation tree asked for by a request: the object at its root and the menus that give
 * its nodes. The request parameters "objectId", "relId", "emxSuiteDirectory",
 * "structureMenu" and "structureTreeMenu" describe it.
 */
public class Tree
{
    private final ServletContext application;
    private final HttpServletRequest request;
    private final Context context;

    /**
     * @param application the web application
     * @param request the request asking for the tree
     * @param context the user's context
     */
    public Tree(ServletContext application, HttpServletRequest request, Context context)
    {
        this.application = application;
        this.request = request;
        this.context = context;
    }

    public ServletContext getApplication()
    {
        return application;
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }

    public HttpSession getSession()
    {
        // The servlet API's getSession() creates a session when the request has none.
        return request.getSession();
    }

    public Context getContext()
    {
        return context;
    }

    /** The object at the root of the tree. */
    public String getObjectId()
    {
        // Parameters are read from the request on each call, not kept.
        return parameter("objectId");
    }

    /** The connection by which the root object was reached, may be empty. */
    public String getRelId()
    {
        return parameter("relId");
    }

    /** The directory of the suite the tree belongs to. */
    public String getEmxSuiteDirectory()
    {
        return parameter("emxSuiteDirectory");
    }

    /** The menu of the tree; empty when the tree menu of the object's type is used. */
    public String getStructureMenuName()
    {
        return parameter("structureMenu");
    }

    /** The menu whose commands give the structure nodes when a command names none. */
    public String getStructureTreeMenuName()
    {
        return parameter("structureTreeMenu");
    }

    private String parameter(String name)
    {
        String value = request.getParameter(name);
        // A missing parameter and the text "null" both give "", so callers test for empty rather
        // than null. The test is made before trimming, so " null " gives "null".
        return value == null || "null".equals(value) ? "" : value.trim();
    }
}
