/*
 * Runs table XML row generation as a fork/join task by passing its stored arguments, including
 * start and end, to UITableIndented.getXML. getXML fills the allXMLRows list handed in by the
 * caller, and compute returns that same list.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.concurrent.RecursiveTask;

import matrix.db.Context;
import matrix.util.StringList;

class createXML extends RecursiveTask<ArrayList> {

    private Context context;
	private MapList allObjects = null;
	private StringList objectSelects = null;
    private String sTimeStamp = null;
	private ArrayList allXMLRows = null;
    private String timeZone = null;
	private int start = 0;
	private int end = 0;
	private UITableIndented uiTableIndented = null;

    public createXML(Context context, MapList allObjects,String sTimeStamp, String timeZone,ArrayList allXMLRows,int start,int end, UITableIndented uiTableIndented) {
       try {
			// The task works on a frame context obtained from the caller's context; if that call
			// throws, the error is printed and context stays null.
			this.context = context.getFrameContext("Parellel Context");
        } catch (Exception e) {
			e.printStackTrace();
        }
	   	this.allObjects = allObjects;
		this.sTimeStamp = sTimeStamp;
        this.timeZone = timeZone;
        this.allXMLRows =  allXMLRows;
        this.start = start;
        this.end = end;
        this.uiTableIndented = uiTableIndented;
     }

    @Override
    protected ArrayList compute() {
		new MapList();

		// Exceptions from getXML are printed, not rethrown, and allXMLRows is still returned.
		try {

		    long l = System.currentTimeMillis();

                            this.uiTableIndented.getXML(context,allObjects,sTimeStamp,timeZone,allXMLRows,start,end);

					// Logs the row count, bounds, elapsed milliseconds, total object count,
					// timestamp and thread name to standard output.
					System.out.println("XMLCreation  for " +  (end-start)       + "___" +start + "," + end +  "rows_________" +   (System.currentTimeMillis() -l)  + "ms     for total " +     allObjects.size() + "obejcts   " +sTimeStamp +  "     "+ Thread.currentThread().getName());

		} catch (Exception e) {
		    e.printStackTrace();
		}

		return allXMLRows;

    }

}
