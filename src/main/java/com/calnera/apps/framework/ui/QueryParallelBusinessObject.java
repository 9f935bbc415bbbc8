package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>QueryParallelBusinessObject</code> class provides a getSelect
 * Business Object Method for Multi threaded Query, splitting the objects
 * into batches that are queried in parallel.
 */
public class QueryParallelBusinessObject
{

	/**
	 * getSelectBusinessObjectData Method for Multi threaded Query by using this
	 * we can get the result in a faster way.
	 * 
	 * @param context
	 *            The Context object for user
	 * @param objectId
	 *            Object ids of the Business Objects
	 * @param selects
	 *            The List of selectables for task
	 * @param  batchsize
	 *            The Size of a Batch for Each Thread
	 * @return BusinessObjectWithSelectList
	 * @throws FrameworkException
	 *             if operation fails
	 */
	public BusinessObjectWithSelectList getSelectBusinessObjectDataParallel(Context context, String[] objectId, StringList selects, int batchsize) throws FrameworkException
	{
		
		// A null selects list is replaced with an empty unmodifiable list, so the tasks never get
		// null.
		if (selects == null)
		{
			selects = new StringList().unmodifiableCopy();
		}
		try
		{
			BusinessObjectWithSelectList abosl = new BusinessObjectWithSelectList();
			// Caps the batch size at the number of ids. A batch size of 0 or less, or an empty id
			// array, makes the array below invalid or throws.
			batchsize = (batchsize>objectId.length)?objectId.length:batchsize;
			String[] smallObjectId = new String[batchsize];
			List<QueryInfo> result = new ArrayList<QueryInfo>();
			//Setting total number of threads will be used equivalent to available processor cores
			ForkJoinPool forkJoinPool = new ForkJoinPool(Runtime.getRuntime().availableProcessors());
			//Split the object ids into batches of batchsize
			int length = objectId.length;
			int b_size = batchsize;   
			int j=0;
			for(int i=0; i<objectId.length; i++)
			{
				if(j==0)
				{
					// length counts the ids not yet placed, so the last batch is sized to fit
					// exactly. Example: 10 ids with a batch size of 4 give batches of 4, 4 and 2.
					b_size = (length<b_size)?length:b_size;
					smallObjectId = new String[b_size];
				}
				smallObjectId[j++] = objectId[i];
				if(j==b_size || i==(objectId.length-1))
				{
					//Making a Parallel Query Info Task 
					QueryInfo qInfo = new QueryInfo(context, smallObjectId, selects);
					result.add(qInfo);
					//Starting this thread
					forkJoinPool.execute(qInfo);
					j=0;
					b_size=(b_size>length)?length:b_size;
				}
				length--;
			}
			//After all Tasks are executed shutdown the forkJoinPool
			forkJoinPool.shutdown();
			//Collect the data of all Tasks into one BusinessObjectWithSelectList
			for (QueryInfo infoTasks : result)
			{
				// Results are merged in batch order, so the output follows the order of the input
				// ids.
				abosl.addAll(infoTasks.join());
			}
			return abosl;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new FrameworkException(ex.toString());
		}
	}

}
