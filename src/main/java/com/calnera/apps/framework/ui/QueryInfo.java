package com.calnera.apps.framework.ui;

import java.util.concurrent.RecursiveTask;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>QueryInfo</code> class represents a fork join task
 * 
 */
class QueryInfo extends RecursiveTask<BusinessObjectWithSelectList> {

	/** The Context object to perform query on the objects. */
	private Context context;

	/** Object ids of the business objects to query. */
	private String[] objectIds = null;

	/** The List, Which contains the Selects expressions */
	private StringList objectSelects = null;

	/**
	 * Creates a task that selects data of the given objects in its own frame context.
	 * 
	 * @param context
	 *            Specifies the Context object
	 * @param objectId
	 *            object ids to query
	 * @param selects
	 * 			selectables for task
	 */
	public QueryInfo(Context context, String[] objectId, StringList selects) {
		try {
			// Each task queries in its own frame context, so that parallel tasks do not share one
			// context. If this fails, context stays null and compute will fail.
			this.context = context.getFrameContext("Parellel Context");
		} catch (Exception e) {
			e.printStackTrace();
		}
		objectIds = objectId;
		objectSelects = selects;
	}

	/**
	 * Errors are rethrown as unchecked exceptions, so a failed batch fails the task instead of
	 * yielding an empty list.
	 */
	@Override
	protected BusinessObjectWithSelectList compute() {
		BusinessObjectWithSelectList bosl = new BusinessObjectWithSelectList() ;
		try {
			bosl = BusinessObject.getSelectBusinessObjectData(context, objectIds, objectSelects, false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return bosl;
	}

}
