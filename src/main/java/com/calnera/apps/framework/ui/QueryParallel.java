package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

import matrix.db.Context;

/**
 * The <code>QueryParallel</code> class is used to create XML for treeoutline
 * with parallel processing
 * 
 */
public class QueryParallel extends UITableIndented {


	/**
	 * Creates the XML for the tree in parallel using a fork/join pool.
	 * @param context
	 *            Specifies the Context Object.
	 * @param objectsRelations
	 *            List of MapList of Business Objects
	 * @param rootNode
	 *            Specifies the root node name
	 * @param objectId
	 *            Specifies the current Object Id.
	 * @param refList
	 *            Specifies reference list.
	 * @param table
	 *            Specifies the IndentedTable object.
	 * @return the combined results of all tasks
	 * @throws FrameworkException
	 *             If operation fails
	 */
	public ArrayList getXMLParallel(Context context, MapList objectsRelations,
			String rootNode, String objectId, ArrayList refList, UITableIndented table)
			throws FrameworkException {
		// Splits objectsRelations into index ranges, builds the XML for each range in its own
		// createXML task, and joins the results in task order so that the combined list keeps the
		// input order.
		try
        {
			//Tasks whose results are collected
			List <createXML> result = new ArrayList<createXML>();

			//Setting total number of threads will be used equivalent to available processor
			ForkJoinPool forkJoinPool = new ForkJoinPool(Runtime.getRuntime().availableProcessors());

			int MapListSize = objectsRelations.size();

			//Number of tasks to split the records into
			int THREADS = 10;

			//Number of records per task
			int mainRecordsNoPerThread = MapListSize/THREADS;

			//Reminder will be processed in the last thread
			int mainReminderLastThread = 0;
			// Example: 1234 records give 123 per task with a remainder of 4, so the last task
			// covers 1107 to 1234.
			mainReminderLastThread  = MapListSize%THREADS;

			//If records count is less than 500 only run one thread
			if(MapListSize < 500){

				createXML firstMainrecordTask = new createXML(context, objectsRelations, rootNode, objectId, refList, 0, MapListSize, table);
				result.add(firstMainrecordTask);
				//Starting this thread
				forkJoinPool.execute(firstMainrecordTask);
            }
			else{				

				for (int thread_count = 0; thread_count < THREADS; thread_count++) {

					//Calculate the bounds of work for this task
					int mainFrom = mainRecordsNoPerThread * thread_count;
					int mainTo = mainRecordsNoPerThread * (thread_count + 1);

					//The last task also processes the remainder
					if (thread_count == (THREADS - 1)) {
						mainTo += mainReminderLastThread;
					}

					createXML firstMainrecordTask = new createXML(context, objectsRelations, rootNode, objectId, refList, mainFrom, mainTo, table);
					result.add(firstMainrecordTask);
					//Starting this thread
					forkJoinPool.execute(firstMainrecordTask);
				}
           }

			// shutdown only refuses new tasks; the tasks already submitted still run and are
			// awaited by join below.
			forkJoinPool.shutdown();
			ArrayList finalList = new ArrayList();

			for (createXML mainRecordTasks : result) {

				// join rethrows a task's failure, and the catch below turns it into a
				// FrameworkException.
				finalList.addAll((Collection) mainRecordTasks.join());
			}
			return finalList;

            }
			catch (Exception ex)
		{
			ex.printStackTrace();
			throw new FrameworkException(ex.toString());
		}
	}

}
