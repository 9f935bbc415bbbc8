/*
 * Turns an exported table, form or structure view into a PDF by one of two routes. In the server
 * route, streamRenderPDF loads the static connection settings, creates a per-request folder on a
 * rendering server over FTP, uploads the generated HTML and a .dpi settings file, then polls the
 * output folder until a PDF of the expected name appears or the retry time runs out. In the local
 * route, streamRenderPDFFop builds the HTML, turns it into well-formed XHTML in the context
 * workspace with HtmlCleaner and DOM edits, and feeds it through an XSL stylesheet into Apache
 * FOP, which writes the PDF beside the HTML. Both routes share generateHTMLOutput, which builds
 * the markup from UIForm or UITable data. The static settings are shared by every instance and are
 * filled by loadProperties only while strStartServer is "true", and cleanupOnRestart sets that
 * flag to "false".
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.CurrencyConversion;
import com.calnera.apps.domain.UnitConversion;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FormatUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.MyOutputStream;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.domain.util.mxFtp;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringItr;
import matrix.util.StringList;
import matrix.util.StringResource;

import org.apache.commons.io.IOUtils;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopConfParser;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This object handles creating the data for the Export Columns TO PDF
 * functionality.
 */
public class RenderPDF implements ErrorListener
{
    /**
     * Start-up flag held as text and shared by all instances. While it equals "true" (case
     * ignored), loadProperties reads the settings and cleanupOnRestart may empty the server
     * folders. cleanupOnRestart sets it to "false" once it completes, after which both of those
     * steps are skipped.
     */
    public static String strStartServer="true";
    /**
     * Rebuilt from the fop.xml configuration on each renderAsPdf call and kept on the instance, so
     * concurrent renders on one instance replace each other's factory reference.
     */
    FopFactory fopFactory ;

  /**
   * Creates the renderer with a new transformer factory.
   */
  public RenderPDF (){
	  transformerFactory = TransformerFactory.newInstance();
  }
  TransformerFactory transformerFactory = null;

  /**
   * Rendering-server settings held as statics, so every instance and request sees the same values.
   * They stay empty strings until loadProperties assigns them, and streamRenderPDF checks
   * renderSoftwareInstalled, inputFolder and outputFolder for null after loading.
   */
  public static String renderSoftwareInstalled = "";
  public static String strProtocol             = "";
  public static String strHostName             = "";
  public static String strUserName             = "";
  public static String strPassword             = "";
  public static String strCleanupOnRestart     = "";
  public static String inputFolder             = "";
  public static String outputFolder            = "";
  /**
   * Only cleanupPdfInputOpuputDirectories and cleanAdlibFolders pass this port to connect. The
   * create, upload and poll methods pass null in that position.
   */
  public static int    iPort                   = 0 ;
  /**
   * Seconds between polls in generatedPDFExists, which multiplies it by 1000 before sleeping, so
   * 10 means a ten-second pause.
   */
  public static int    sleepInt                = 10;
  /**
   * Total polling window used by generatedPDFExists. After loadProperties it holds milliseconds,
   * because the property is read in seconds and scaled; a setting of 60 becomes 60000.
   */
  public static int	retryTimeOut            = 10;


  /**
   * Copies the rendering settings from the framework properties into the static fields, but only
   * while strStartServer is "true". Once cleanupOnRestart has set the flag to "false", calls
   * return without reading anything and the fields keep their earlier values. A missing or
   * non-numeric Port, SleepInterval or RetryTimeOutLimit property makes Integer.parseInt or new
   * Integer throw NumberFormatException, which stops the request before any FTP work starts.
   */
  public static void loadProperties(Context context)throws FrameworkException
	{
	  // Case is ignored, so "TRUE" or "True" also loads the settings.
	  if(strStartServer.equalsIgnoreCase("true"))
	  {

		  renderSoftwareInstalled   = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF");
		  strProtocol               = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.Protocol");
		  strHostName               = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.HostName");
		  strUserName               = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.UserName");
		  strPassword               = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.Password");
		  strCleanupOnRestart       = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.CleanupOnRestart");
		  inputFolder               = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.FTPInputFolderPath");
		  outputFolder              = FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.FTPOutputFolderPath");
		  // The port, sleep interval and retry time are parsed in this order. If one of them fails
		  // to parse, the fields assigned before it keep their new values and the rest keep their
		  // old ones.
		  iPort                     = Integer.parseInt(FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.Port"));
		  sleepInt                  = Integer.parseInt(FrameworkProperties.getProperty(context,"emxFramework.RenderPDF.SleepInterval"));
		  retryTimeOut              = new Integer(FrameworkProperties.getProperty(context, "emxFramework.RenderPDF.RetryTimeOutLimit"));
		  retryTimeOut              = retryTimeOut * 1000; //Converting from seconds to milliseconds.
	  }

	}

  /**
   * Empties the server folders at most once. Cleaning runs only when the CleanupOnRestart property
   * is "true" and strStartServer is still "true". After that check the flag is set to "false"
   * whether or not cleaning ran. If cleanAdlibFolders throws, the assignment below is never
   * reached, so the next call tries the cleanup again.
   */
  public void cleanupOnRestart(Context context) throws Exception
  {
	  if(strCleanupOnRestart != null && "true".equalsIgnoreCase(strCleanupOnRestart) && strStartServer.equalsIgnoreCase("true")){
		  cleanAdlibFolders();
	  }
	  // From this point loadProperties stops reading properties and later cleanup checks fail,
	  // because both test this flag.
	  strStartServer = "false";
  }

  /**
   * This method writes the HTML and DPI files to the rendering server over FTP
   * and waits for the PDF file to be generated.
   * @param context The ematrix Context of the request.
   * @param args packed map with fileName, objectId, languageCode and the export data
   * @exception Exception, if the operation fails
   * @return the name of the folder holding the generated PDF file
   */
  public String streamRenderPDF (Context context, String[] args)throws Exception
  {

	// args is a packed map. fileName, objectId and languageCode are read from it, and the whole
	// map is handed on unchanged to HTML generation.
	Map programMap=(Map)JPO.unpackArgs(args);


    String timeStamp                = Long.toString(System.currentTimeMillis());

    double randomNum                = Math.random();
    // contextName joins the context's string form with the current time in milliseconds and turns
    // colons into underscores. It becomes the folder name for this request in both the input and
    // output roots on the server.
    String contextName              = (context + timeStamp).replace(':','_');


    String pdfFileName             = null;
    String nHTMLFileName           = null;
    String dpiFileName             = null;

    // The three file names share the fileName base with fixed extensions. A missing fileName still
    // yields names, such as null.htm, because string concatenation turns null into the text null.
    nHTMLFileName                  = programMap.get("fileName") + ".htm";
    pdfFileName                    = programMap.get("fileName") + ".pdf";
    dpiFileName                    = programMap.get("fileName") + ".dpi";

    try
    {
        //Reload Property values with each request.
    	loadProperties(context);

    	//cleanupOnRestart.
    	cleanupOnRestart(context);

        // A null or "false" RenderPDF property turns the route off, and the method returns null
        // without contacting the server. Any other value, even an empty string, continues.
        if(renderSoftwareInstalled==null || "false".equalsIgnoreCase(renderSoftwareInstalled))
            return null;

            String objectId="";
            String languageStr = "";
            String charset                  = "";

            // objectId is used only for macro substitution in the watermark text below.
            objectId                        = (String)programMap.get("objectId");


            // Default folder paths for PDF Rendering
            if(inputFolder==null)
            	inputFolder                  = "C:/AdLib eXpress/input";
            if(outputFolder==null)
            	outputFolder                  = "C:/AdLib eXpress/Output";

            // Per-request folders are built with the JVM's File.separator. The same contextName is
            // created under both roots by createPdfInputOpuputDirectories before any file is
            // uploaded.
            String inputFolderName          = inputFolder + File.separator + contextName;
            String outputFolderName         = outputFolder + File.separator + contextName;

            int iCounter                    = 0;
            int iCount                      = 0;

            //create PDF input output directories.
            createPdfInputOpuputDirectories(context, contextName);

            String patchNo = "";
              // languageCode also builds the Locale used for the watermark and failure-message
              // lookups. That Locale is created before the charset fallback below and is not
              // changed by it.
              languageStr                 = (String)programMap.get("languageCode");

              java.util.Locale locale         = new Locale((String)languageStr);

              // Charset lookup falls back in two steps. If the property for languageCode throws,
              // the user's IconMailLanguagePreference is read through mqlCommand and tried. If
              // that lookup throws too, the language becomes en and the charset UTF8. The
              // languageStr chosen here is the one passed to writeHtmlOutput.
              try{
            	  charset               = FrameworkProperties.getProperty(context,"emxFramework.Charset." + languageStr);
              }catch(Exception e){
            	    languageStr           = MqlUtil.mqlCommand(context,"print user $1 select $2 dump",new String[]{context.getUser(), "property[IconMailLanguagePreference].value"});
            		try{
            			charset           = FrameworkProperties.getProperty(context,"emxFramework.Charset." + languageStr);
                	}catch(Exception ex){
                		languageStr       = "en";
                		charset           = "UTF8";
                	}
              }

              //---------- writing the HTML file to the server.-----------
              String   fNHTMLFileName           = FrameworkUtil.encodeURL(nHTMLFileName,"UTF8");
              // writeHtmlOutput looks up the charset again from languageStr and encodes the page
              // with it. The name passed in has already been URL-encoded in UTF8.
              writeHtmlOutput(context, inputFolderName, fNHTMLFileName, languageStr, programMap);

            /*-------------- Writing the DPI File to the Server---------------*/
            //generate the pdf
            String   fPDFFileName = FrameworkUtil.encodeURL(pdfFileName.replace(' ', '_'),"UTF8");

            String fDPIFilename = FrameworkUtil.encodeURL(dpiFileName.replace(' ','_'),"UTF8");

            // The WaterMark property is treated as a resource key. It is resolved in
            // emxFrameworkStringResource for the request locale, with the raw property text kept
            // if the lookup throws, and the result then goes through MessageUtil.substituteValues
            // with objectId. A null value or the text "null" gives no watermark, and an empty
            // value stays empty.
            String waterMarkText = FrameworkProperties.getProperty(context, "emxFramework.RenderPDF.WaterMark");
            String waterMarkTextToBedisplayed   = waterMarkText;

            if(waterMarkText!=null && !"null".equals(waterMarkText)){

                if(waterMarkText.length()>0){

                    try {
                        waterMarkText = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, waterMarkText);
                    } catch(Exception e){
                        waterMarkText=waterMarkTextToBedisplayed;
                    }
                    waterMarkText=MessageUtil.substituteValues(context, waterMarkText, objectId, languageStr);
                }

            }else{
                waterMarkText="";
            }
            // errorList is created empty, so writeDPI writes the HTML name followed directly by
            // the settings sections.
            StringList errorList = new StringList(1);
            // The DPI file is uploaded only after writeHtmlOutput has returned, so the HTML file
            // it names is already complete on the server.
            writeDPI(context, inputFolderName, fNHTMLFileName, fDPIFilename, errorList, waterMarkText, charset);


            //wait until the PDF appears or the retry time-out is reached
            int iPdfFlag = 0;
            // This call blocks the request thread, checking every sleepInt seconds until the PDF
            // appears or retryTimeOut milliseconds pass, and it yields false when time runs out.
            iPdfFlag = generatedPDFExists(context, fPDFFileName,outputFolderName) ? 1 : 0;


              // check if the PDF file exists
              if ( iPdfFlag == 0 )
              {
            	  String alertMap = "";
            	  // On a time-out the caller gets an exception whose message is the localized
            	  // failure text for the request locale.
            	  alertMap = (EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale,"emxFramework.RenderPDF.RenderPDFFailure")) ;
                  throw new Exception(alertMap);
              }




        // The per-request folder name is returned rather than a file path. The PDF sits in the
        // output root under this name.
        return contextName;

    } catch (Exception exp) {

        throw exp;
    }

  }

  /**
   * Local route that does no FTP work and uses none of the static server settings. It builds or
   * takes the HTML, converts it with FOP into a PDF in the context workspace, checks that the file
   * exists, and returns the PDF's absolute path.
   */
  public String streamRenderPDFFop (Context context, String[] args)throws Exception
  {
	Map programMap=(Map)JPO.unpackArgs(args);

	String timeStamp                = Long.toString(System.currentTimeMillis());

    // contextName is built as in streamRenderPDF.
    String contextName              = (context + timeStamp).replace(':','_');

    String pdfFileName             = null;
    String nHTMLFileName           = null;
    nHTMLFileName                  = programMap.get("fileName") + ".htm";
    pdfFileName                    = programMap.get("fileName") + ".pdf";


    int iCounter                    = 0;
    int iCount                      = 0;

    String patchNo = "";
    String languageStr                 = (String)programMap.get("languageCode");
    String charset                  = "";
    java.util.Locale locale         = new Locale((String)languageStr);

    // Only one fallback is used here. If the user's preferred language also has no charset entry,
    // the second lookup throws and the exception leaves this method.
    try{
    	charset = EnoviaResourceBundle.getProperty(context,"emxFramework.Charset." + languageStr);
    }catch(Exception e){
    	languageStr = MqlUtil.mqlCommand(context,"print user $1 select $2 dump",new String[]{context.getUser(), "property[IconMailLanguagePreference].value"});
    	charset = EnoviaResourceBundle.getProperty(context,"emxFramework.Charset." + languageStr);
    }

    String fNHTMLFileName           = FrameworkUtil.encodeURL(nHTMLFileName,"UTF8");
    // Spaces in the PDF name become underscores before URL encoding, as in streamRenderPDF.
    String fPDFFileName = FrameworkUtil.encodeURL(pdfFileName.replace(' ', '_'),"UTF8");

    String htmlFilePath = "";
     // uiType must be present, because a missing value makes the equals call throw
     // NullPointerException. For structureBrowser the map must already hold the finished markup
     // under htmlContent. Other types are generated from form or table data first.
     if(((String)programMap.get("uiType")).equals("structureBrowser")){
    	 htmlFilePath = writeHtmlOutputStructureBrowserFop(context, fNHTMLFileName, languageStr, programMap);
     }
     else
    	 htmlFilePath = writeHtmlOutputFop(context, fNHTMLFileName,languageStr, programMap);


    // The existence check uses the path returned by the renderer, so it tests the PDF that
    // renderAsPdf just wrote.
    int  iPDFFlag = generatedPDFExistsFop(context, fPDFFileName,htmlFilePath ) ? 1 : 0;

    //check if the PDF file exists
    if (iPDFFlag == 0)
     {
	     String alertMap = "";
	     // A missing file produces an exception carrying the localized failure text.
	     alertMap = (EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale,"emxFramework.RenderPDF.RenderPDFFailure")) ;
	     throw new Exception(alertMap);
     }

  // This holds the PDF's absolute path from renderAsPdf, not the HTML file's.
  return htmlFilePath;

  }

  /**
   * Structure-browser export. The map must already hold htmlContent, fileName, uiType, appUrl and
   * realPath. The markup is cleaned into a file in the context workspace and rendered with the
   * stylesheet and configuration found under realPath.
   */
  private String writeHtmlOutputStructureBrowserFop(Context context,	String fNHTMLFileName, String languageStr, Map map) throws Exception {

	  String strHTML = "";

	  String folderPath = (String)map.get("realPath");
	  // The workspace directory from the context receives both the cleaned HTML and the PDF.
	  String workSpacePath = context.createWorkspace();

	  return renderAsPdf(context,cleanHtml(context,map,workSpacePath),folderPath);
}

/**
 * Generates form or table HTML, stores it in the caller's map under htmlContent, and renders it as
 * in the structure-browser case. The charset lookup throws if the language has no Charset entry,
 * which stops the export before any HTML is built.
 */
private String writeHtmlOutputFop(Context context,	String fNHTMLFileName, String languageStr, Map programMap) throws Exception {

	  String charset                  = "";
	  charset = EnoviaResourceBundle.getProperty(context,"emxFramework.Charset." + languageStr);

	  String strHTML = "";

					   strHTML = generateHTMLOutput(context, languageStr, programMap);
	  String folderPath = (String)programMap.get("realPath");
	  String workSpacePath = context.createWorkspace();
	  // cleanHtml reads the markup from the map, so it must be stored there before the call. The
	  // caller's map keeps the entry afterwards.
	  programMap.put("htmlContent",strHTML);
	  return renderAsPdf(context,cleanHtml(context,programMap,workSpacePath),folderPath);
}

/**
 * Turns loose HTML into a well-formed XHTML file the FOP stylesheet can read. The steps run in
 * this order: text replacements, an HtmlCleaner pass, a DOM parse, edits per tag type,
 * serialisation, a second cleaner pass, and insertion of the XHTML namespace. The result is then
 * written as UTF-8 to workspaceDir/fileName.html. In the structureBrowser case with fileName
 * "download", it also replaces fileName in the map with the page header text.
 */
private File cleanHtml(Context context, Map map, String workspaceDir) throws Exception {
	String htmlContent = (String)map.get("htmlContent");
	String fileName = (String)map.get("fileName");


	// Everything before the first "<html" is dropped, and content without it makes indexOf return
	// -1 and substring throw. In order, &nbsp; becomes a plain space, spaces on either side of
	// commas are removed throughout the markup, and the word-break rule is stripped. For example
	// "a , b, c" becomes "a,b,c".
	htmlContent =htmlContent.substring(htmlContent.indexOf("<html"), htmlContent.length()).
	replaceAll("&nbsp;", " "). //nbsp is creating a problem with some fonts and hence it needs to be replaced. 
	replaceAll(", ",","). //This is for removing the spaces after comma added in save link.The removed space is added to model description.Hence it is getting removed for all HTML tags.
	replaceAll(" ,",",").
	replaceAll("word-break: break-all",""); //This needs to be replaced for Translation URL's to work fine. This would remove unneeded margins

	//cleaning the HTML
	HtmlCleaner cleaner = new HtmlCleaner();
	// HtmlCleaner repairs unclosed and misnested tags. Only the inner HTML of its root is kept and
	// wrapped again in a bare root tag, so any attributes on the root element are dropped.
	TagNode rootNode = cleaner.clean(htmlContent);
	htmlContent = cleaner.getInnerHtml(rootNode);
	htmlContent = "<" + rootNode.getName() + ">" + htmlContent + "</" + rootNode.getName() + ">";
	DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
	// External entities are never needed for the generated markup
	builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	// The parser needs well-formed XML. The generators in this class emit tags such as <br> and
	// <hr noshade>, so the cleaner pass above must come before this parse.
	Document doc= builderFactory
			.newDocumentBuilder().parse(new InputSource(new StringReader(htmlContent)));
	// uiType selects which DOM edits run, and a null uiType makes the equals call throw. appUrl is
	// used only for structureBrowser images.
	String uiType = (String)map.get("uiType");
	String appUrl = (String)map.get("appUrl");
	if(uiType.equals("structureBrowser")){
		NodeList nodeList = doc.getElementsByTagName( "img" );
		for (int idx = 0; idx < nodeList.getLength(); ++idx) {
			Element tdElement = (Element) nodeList.item( idx );
			String val = tdElement.getAttribute("src");
			// Image sources starting with "image" are made absolute under appUrl. For example,
			// images/a.gif becomes appUrl followed by /common/images/a.gif, so the renderer can
			// load the file without a browser's base path.
			if(val.startsWith("image")){
				val = appUrl+("/common/")+val;
				tdElement.setAttribute( "src", val);
			}

		}
		nodeList = doc.getElementsByTagName( "div" );
		for (int idx = 0; idx < nodeList.getLength(); ++idx) {
			Element tdElement = (Element) nodeList.item( idx );
			String val = tdElement.getAttribute("style");
			// Each div style is split on semicolons, and the last declaration mentioning cursor or
			// page_break_before is remembered. That declaration is then removed with its trailing
			// semicolon, or without one at the end of the style. For example
			// "color:red;cursor:pointer" becomes "color:red;". Only one declaration per div is
			// removed.
			String[] valArr = val.split(";");
			String eleToReplace = "";
			for(String str : valArr)
			{
				if(str.contains("cursor"))
					eleToReplace = str;
				if(str.contains("page_break_before"))
					eleToReplace = str;
			}

			tdElement.setAttribute( "style", val.replace(eleToReplace+";", "").replace(eleToReplace, ""));
		}


		nodeList = doc.getElementsByTagName( "td" );
		for (int idx = 0; idx < nodeList.getLength(); ++idx) {
			Element tdElement = (Element) nodeList.item( idx );
			// The local fileName is read from the map on every td, before any put in that same
			// pass. A name taken from a pageHeader cell therefore reaches the output file only if
			// another td follows that cell.
			fileName = (String)map.get("fileName");
			// For an export named "download", the first child of the pageHeader cell must be a
			// text node. Its trimmed text, with backslash, slash, colon, star, question mark,
			// double quote and pipe removed, becomes the new fileName, so "Parts: A/B" becomes
			// "Parts AB".
			if(fileName.equals("download") && tdElement.getAttribute("class").equals("pageHeader"))
			{
				//Below code changes are made to replace Special Character's with spaces
				map.put("fileName",nodeList.item(idx).getChildNodes().item(0).getNodeValue().trim().trim().replaceAll("[\\\\\\/\\:\\*\\?\\\"\\|]", ""));
			}
			NodeList nodules = nodeList.item(idx).getChildNodes();
			// Each direct text child of a td is trimmed and passed through addSpacesToText so long
			// unbroken words can wrap in the PDF. The loop also reaches the index equal to the
			// length, where item returns null and the null check skips it.
			for (int i = 0; i <= nodules.getLength(); i++)
			{
				Node name = nodules.item(i);
				if(name != null && name.getNodeType() == Node.TEXT_NODE)
				{
					String sampleText = name.getNodeValue().trim();
					sampleText = addSpacesToText(sampleText);
					name.setNodeValue(sampleText);
				}
			}
		}
		// Every table gets border 0. A table whose parent or grandparent is a td is given the
		// class nested, and any td among its direct children has its class cleared.
		nodeList = doc.getElementsByTagName( "table" );
		for (int idx = 0; idx < nodeList.getLength(); ++idx) {
			Element tdElement = (Element) nodeList.item( idx );
			tdElement.setAttribute( "border", "0");
			if(nodeList.item(idx).getParentNode().getNodeName().equals("td") || nodeList.item(idx).getParentNode().getParentNode().getNodeName().equals("td")){
				tdElement.setAttribute( "class", "nested");
				NodeList childNodeList = tdElement.getChildNodes();
				for(int i = 0;i<childNodeList.getLength(); i++){
					if(childNodeList.item(i).getNodeName().equals("td")){
						((Element)childNodeList.item(i)).setAttribute("class", "");
					}
				}
			}
		}
		// normalize merges adjacent text nodes left behind by the text edits above before the DOM
		// is serialised.
		doc.getDocumentElement().normalize();
	}else{
		// Other export types get only the table border and nesting edits, with no changes to
		// images, divs or cell text.
		NodeList nodeList = doc.getElementsByTagName( "table" );
		for (int idx = 0; idx < nodeList.getLength(); ++idx) {
			Element tdElement = (Element) nodeList.item( idx );
			tdElement.setAttribute( "border", "0");
			if(nodeList.item(idx).getParentNode().getNodeName().equals("td") || nodeList.item(idx).getParentNode().getParentNode().getNodeName().equals("td")){
				tdElement.setAttribute( "class", "nested");
				NodeList childNodeList = tdElement.getChildNodes();
				for(int i = 0;i<childNodeList.getLength(); i++){
					if(childNodeList.item(i).getNodeName().equals("td")){
						((Element)childNodeList.item(i)).setAttribute("class", "");
					}
				}
			}
		}

	}
	//create html file
	Transformer transformer = TransformerFactory.newInstance().newTransformer();
	DOMSource source = new DOMSource(doc);
	htmlContent = "";
	StringWriter writer = new StringWriter();
	StreamResult result = new StreamResult(writer);
	transformer.transform(source, result);
	htmlContent =writer.toString();
	// &nbsp; is turned into a space again, in case the first cleaner pass or the serialiser
	// reintroduced the entity.
	htmlContent =htmlContent.substring(htmlContent.indexOf("<html"), htmlContent.length()).replace("&nbsp;", " ");
	//cleaning the HTML using 3rd party APIS
	cleaner = new HtmlCleaner();
	// The second cleaner pass rebuilds the markup from the serialised DOM, and the root is again
	// wrapped in a bare tag.
	rootNode = cleaner.clean(htmlContent);
	htmlContent = cleaner.getInnerHtml(rootNode);
	htmlContent = "<" + rootNode.getName() + ">" + htmlContent + "</" + rootNode.getName() + ">";

	// The XHTML namespace attribute is inserted right after the five characters of "<html". For
	// example "<html><body>" becomes "<html xmlns=...><body>", so the root carries the XHTML
	// namespace.
	String startTag = htmlContent.substring(0,htmlContent.indexOf("<html") + 5);
	htmlContent = startTag + " xmlns=\"http://www.w3.org/1999/xhtml\"" + htmlContent.substring(htmlContent.indexOf("<html") + 5, htmlContent.length());
	htmlContent.replace("&amp;", "&");

	// Colons in fileName become underscores in the file name. The resolved path must lie directly
	// inside workspaceDir, so a name such as ../x, or any name that resolves elsewhere, raises an
	// exception before anything is written.
	File htmlFile = new File(workspaceDir + File.separator + fileName.replace(":", "_") + ".html");
	String workspacePath = new File(workspaceDir).getCanonicalPath();
	if (!htmlFile.getCanonicalPath().startsWith(workspacePath + File.separator)) {
		throw new Exception("Invalid file name: " + fileName);
	}
	// The markup is always written as UTF-8, whatever charset the language lookup found. The file
	// stream is closed in finally even when the copy fails.
	InputStream is = new ByteArrayInputStream(htmlContent.getBytes("UTF-8"));
	FileOutputStream baos= null;
	try
	{
		baos = new FileOutputStream(htmlFile.getAbsolutePath());
		IOUtils.copy(is,baos);
	}finally{
		if(baos != null)
			baos.close();
	}
	long end_time = System.currentTimeMillis();
	return htmlFile;
}
/**
 * Runs the XHTML file through xhtml2fo.xsl into FOP and writes the PDF next to it with the same
 * base name, so /ws/Parts.html gives /ws/Parts.pdf. folderName must end with a separator, because
 * "common" is appended to it directly: a realPath of /app/ gives /app/common/xhtml2fo.xsl and
 * /app/common/fop.xml.
 */
private String renderAsPdf(Context context, File htmlFile, String folderName) throws Exception {
	OutputStream out = null;
	File pdfFile = null;
	InputStream in = null;
	FileOutputStream fo = null;
	long startTime = System.currentTimeMillis();
	try {
		   // The base name is the text between the last separator and the last dot of the HTML
		   // path, so Parts.v2.html gives Parts.v2.
		   String fileName = htmlFile.getAbsolutePath().substring(htmlFile.getAbsolutePath().lastIndexOf(File.separator)+1,htmlFile.getAbsolutePath().lastIndexOf("."));
		   String filePath = htmlFile.getAbsolutePath().substring(0, htmlFile.getAbsolutePath().lastIndexOf(File.separator));
		   File inputFile = htmlFile;
		   File xslFile = new File(folderName+ "common" + File.separator +"xhtml2fo.xsl");
		   File confFile = new File(folderName+"common"+ File.separator +"fop.xml");
	       // Construct a FopFactory from the configuration file
	       fopFactory = new FopConfParser(confFile).getFopFactoryBuilder().build();

	       in = null;

	       // Setup input for XSLT transformation
	       Source src = new StreamSource(inputFile);
	       Source xslSource = new StreamSource(xslFile);
	       //Setup output
	       ByteArrayOutputStream baos = new ByteArrayOutputStream();
	       out = null;

			// Construct XML Transformer with desired XSLT processor
			Transformer transformer = TransformerFactory.newInstance().newTransformer(xslSource);
			// With this object as listener, fatal errors abort the transform, while recoverable
			// errors and warnings are dropped and processing continues.
			transformer.setErrorListener(this);

			// Construct fop with desired output format
			Fop fop = fopFactory.newFop( MimeConstants.MIME_PDF,fopFactory.newFOUserAgent(), baos);

			// Resulting SAX events are piped through to FOP
			Result res = new SAXResult(fop.getDefaultHandler());

			  // Start XSLT transformation and FOP processing
			  transformer.transform(src, res);
			  pdfFile = new File(filePath+File.separator+fileName+".pdf");
			  out = new FileOutputStream(pdfFile);
			  out = new BufferedOutputStream(out);
			  fo = new FileOutputStream(pdfFile);
			  // The finished bytes are written to the PDF file through fo, and the finally block
			  // closes both streams quietly.
			  fo.write(baos.toByteArray());



	  }catch(Exception exception){
		  // The failure is printed to standard error and then rethrown unchanged.
		  exception.printStackTrace();
		  throw exception;
	}finally{
		IOUtils.closeQuietly(out);
		IOUtils.closeQuietly(fo);
	}
	long endTime = System.currentTimeMillis();
// The absolute PDF path is returned only after a successful write, because any exception leaves
// the method before this line.
return pdfFile.getAbsolutePath();
}

/**
 * Recoverable transform errors are ignored, so the render carries on past them.
 */
public void error(TransformerException exception) throws TransformerException {

}
/**
 * Fatal errors are rethrown, which stops the transform and reaches the catch in renderAsPdf.
 */
public void fatalError(TransformerException exception) throws TransformerException {
    throw exception;
}
/**
 * Warnings are ignored.
 */
public void warning(TransformerException exception) throws TransformerException {

}
// Splits long words without spaces into 12-character chunks so they can wrap
private String addSpacesToText(String sampleText) {
	// Only text longer than 15 characters with no space is split. Shorter text, or text that
	// already contains a space, comes back unchanged.
	if(sampleText.length() > 15 && !sampleText.contains(" "))
	{
		List<String> chunks = new ArrayList<String>();
		boolean exit = true;
		while(exit)
		{  
			// Each pass takes as many whole 12-character chunks as fit, and the remainder of 12 or
			// fewer characters ends the loop. A 30-character word yields two 12-character chunks
			// and a 6-character remainder. A 24-character word yields two chunks and an empty
			// remainder, which is still added.
			if(sampleText.length() > 12)
			{
				int len = sampleText.length();
				len = len/12;
				for(int i=0;i<len;i++)
				{
					String sub = sampleText.substring(0, 12);
					chunks.add(sub);
					sampleText = sampleText.substring(12,sampleText.length());
				}
			}else{
				chunks.add(sampleText);
				exit = false;
			}
		}
		// Chunks are joined with a space after each one, so split text always ends in a space. The
		// 30-character example gives "12 chars 12 chars 6 chars " with single spaces.
		sampleText = "";
		for(int i=0; i < chunks.size();i++)
			sampleText = sampleText + chunks.get(i) + " ";
	}
	return sampleText;
}



  /**
   * This method creates Input & Output directories for PDF rendering.
   * @param context The ematrix Context of the request.
   * @param contextName name of the directory to create in the input and output folders
   * @exception Exception, if the operation fails
   */
  public void createPdfInputOpuputDirectories(Context context
                                              , String contextName)throws Exception{

	  // One mxFtp object serves two connections in turn, first to the input root and then to the
	  // output root, and contextName is created in each when absent. An existing folder is reused,
	  // so a repeated contextName does not fail. Port is passed as null and the last connect
	  // argument as false.
	  mxFtp mxFtp1            = new mxFtp();
	  try{
          // Establish ftp connection and create the input directories and output directories for PDF Rendering.
          mxFtp1.connect(strProtocol, strHostName, null, strUserName, strPassword, inputFolder, false);
          if(!mxFtp1.exists(contextName))
        	  mxFtp1.mkdir(contextName);

          mxFtp1.close();

          mxFtp1.connect(strProtocol, strHostName, null, strUserName, strPassword, outputFolder, false);
          if(!mxFtp1.exists(contextName))
        	  mxFtp1.mkdir(contextName);

          mxFtp1.close();


	  }catch (Exception e) {
          throw e;
      } finally {
      	// disconnect runs in finally, after close on the normal path and alone when an exception
      	// cut the work short.
      	mxFtp1.disconnect();
      }
  }//end of method



  /**
   * Uploads the generated HTML into the per-request input folder, encoding characters with the
   * charset configured for languageStr. The charset lookup runs before any connection is opened,
   * so a missing Charset entry fails without touching the server.
   */
  public void writeHtmlOutput(Context context
                              , String inputFolderName
                              , String nHTMLFileName
                              , String languageStr
                              , Map map)throws Exception{

	  mxFtp mxFtp1            = new mxFtp();
	  String charset                  = "";
      charset                  = FrameworkProperties.getProperty(context,"emxFramework.Charset." + languageStr);

	  try{
		   // Establish ftp connection and create the HTML file in the input folder.
		   mxFtp1.connect(strProtocol, strHostName, null, strUserName, strPassword, inputFolderName, true);
           mxFtp1.create(nHTMLFileName);

           // creating a writer to ftp server , to write the data into a single file
           // specifying the character set for the readers to differentiate the languages and specify different encoding
		   Writer ftpWriter   = new BufferedWriter(new OutputStreamWriter(new MyOutputStream (mxFtp1), charset));



           // The HTML is generated only after the remote file has been created, and it is written
           // in one call.
           String htmlOutputStr   = generateHTMLOutput(context, languageStr, map);

           ftpWriter.write(htmlOutputStr);
           ftpWriter.flush();
           // The writer is flushed and closed before close and disconnect run in finally.
           ftpWriter.close();

	  }catch (Exception e) {

          throw e;

      } finally {
      	 mxFtp1.close();

      	 mxFtp1.disconnect();
      }

  }//end of method

  /**
   * Builds a settings text for the rendering server and uploads it as sDPIName in the per-request
   * input folder. The first line is the HTML file name, then any errorList entries, then fixed PDF
   * settings and a watermark block. watermarkText must not be null, because toUpperCase is called
   * on it; streamRenderPDF passes an empty string when no watermark is configured.
   */
  public void writeDPI(Context context
                       , String inputFolderName
                       , String nHTMLFileName
                       , String sDPIName
                       , StringList errorList
                       , String watermarkText
                       , String charset)throws Exception{

	  StringBuffer data   = new StringBuffer();

      // The HTML file name on the first line is the file the server converts. It must match the
      // name writeHtmlOutput uploaded.
      data.append(nHTMLFileName);
      data.append("\n");
      for( int i=0 ; i<errorList.size(); i++ )
      {
          data.append((String)errorList.get(i));
          data.append("\n");

      }
      // The settings section asks for landscape pages, multilanguage text and merged output.
      data.append("[PDFSettings]");
      data.append("\n");
      data.append("HTMLOrientation=Landscape");
      data.append("\n");
      data.append("Multilanguage=Yes");
      data.append("\n");

      data.append("Merge=Yes");
      data.append("\n");
      // The watermark section sets font, layer, placement and text as fixed key=value lines.
      data.append("[Watermark]");
      data.append("\n");
      data.append("FontName=Helvetica");
      data.append("\n");
      data.append("FontSize=7");
      data.append("\n");
      data.append("FontStyle=Outline");
      data.append("\n");
      data.append("Layer=Foreground");
      data.append("\n");
      data.append("Color=6447714");
      data.append("\n");
      data.append("Orientation=307");
      data.append("\n");
      data.append("Vertical=-6.5");
      data.append("\n");
      data.append("Horizontal=3.5");
      data.append("\n");
      data.append("Position=Auto Center");
      data.append("\n");
      // The watermark text is upper-cased, so "Draft" is sent as DRAFT.
      data.append("Text=" + watermarkText.toUpperCase());
      data.append("\n");
//---------- writing the DPI file to the server.-----------
      mxFtp mxFtp1            = new mxFtp();

      try{

		   // Establish ftp connection and create the DPI file in the input folder.
          mxFtp1.connect(strProtocol, strHostName, null, strUserName, strPassword, inputFolderName, false);
          // The remote file is created before the bytes are encoded below.
          mxFtp1.create(sDPIName);

           // getting the output stream object
           BufferedOutputStream ftpOstream   = new BufferedOutputStream(new MyOutputStream (mxFtp1));

           //write into the stream
           String strDataToWrite=data.toString();
           // The text is encoded with the language charset. An unknown charset name throws
           // UnsupportedEncodingException here, after the remote file has been created.
           ftpOstream.write(strDataToWrite.getBytes(charset));

           ftpOstream.flush();
           ftpOstream.close();

      } catch (Exception e) {

          throw e;

      } finally {
      	 mxFtp1.close();

      	 mxFtp1.disconnect();
      }

  }//end of writeDPI method

  /**
   * Polls a single FTP connection for the PDF name in outputFolderName. It checks, sleeps sleepInt
   * seconds, and repeats while the elapsed time is under retryTimeOut milliseconds. With 60000 and
   * 10, it checks near 0, 10, 20, 30, 40 and 50 seconds, then stops once the sixth sleep pushes
   * the elapsed time past the limit.
   */
  public boolean generatedPDFExists(Context context
                                    , String fPDFFilename
                                    , String outputFolderName)throws Exception{
	  long startTime             = System.currentTimeMillis();
      boolean bPDFExists  = false;
      mxFtp mxFtp1            = new mxFtp();


      try{
      	    mxFtp1.connect(strProtocol, strHostName, null, strUserName, strPassword, outputFolderName, false);

          while((System.currentTimeMillis() - startTime) < retryTimeOut){
              if(mxFtp1.exists(fPDFFilename)){
                  // A found file returns true at once, and the finally block still closes the
                  // connection.
                  return (true);
              }
            //Sleep for specified seconds converted to milliseconds.
              Thread.sleep(sleepInt*1000);
          }

      }catch (Exception e) {
    	  // Any failure, including a failed connection or an interrupted sleep, is replaced by an
    	  // exception with the fixed text "PDF Not generated". The original exception is not
    	  // attached as its cause.
    	  String genericErrorMsg =  EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), "emxFramework.RenderPDF.RenderPDFFailure");
    	  throw new Exception("PDF Not generated");
      } finally {
      	mxFtp1.close();
      	mxFtp1.disconnect();
      }
         // The result is false only when the time ran out without the file appearing.
         return (bPDFExists);
  }//end of method

  /**
   * Removes the per-request folders named contextName from both roots. Unlike the create, upload
   * and poll methods, it always connects with the "ftp" protocol and passes iPort.
   */
  public void cleanupPdfInputOpuputDirectories(Context context, String contextName)throws Exception{

	  String inputFolderName                = inputFolder + File.separator + contextName;
	  String outputFolderName               = outputFolder + File.separator + contextName;
	  mxFtp mxFtp1            = new mxFtp();
	  try{
      	    mxFtp1.connect("ftp", strHostName, iPort +"", strUserName, strPassword, inputFolderName, false);
           // removeDir acts on the folder the connection was opened at, so each folder needs its
           // own connect.
           mxFtp1.removeDir();

           mxFtp1.disconnect();
           mxFtp1.connect("ftp", strHostName, iPort +"", strUserName, strPassword, outputFolderName, false);
           mxFtp1.removeDir();
      } catch (Exception e) {
          throw e;
      } finally {
      	mxFtp1.disconnect();
      }
  }//end of method

  /**
   * Empties both roots of per-request folders. It lists the input root and removes every entry
   * except one named common, then lists the output root and removes every entry it finds. Each
   * entry gets a connection opened directly at it before removeDir, then a disconnect.
   */
  public void cleanAdlibFolders() throws Exception
  {
	  mxFtp mxFtp1            = new mxFtp();
	  try
	  {
		    mxFtp1.connect("ftp", strHostName, iPort +"", strUserName, strPassword, inputFolder, false);
		    StringList input =mxFtp1.getList();
		    for(int i=0;i<input.size();i++)
		    {
		    	String folderName = ((String)input.get(i));
		    	// Only the input root keeps a folder named common, and every entry in the output
		    	// root is removed.
		    	if(!"common".equals(folderName))
		    	{
			    	mxFtp1.connect("ftp", strHostName, iPort +"", strUserName, strPassword, inputFolder + File.separator + folderName, false);
			    	mxFtp1.removeDir();
			    	mxFtp1.disconnect();
		    	}
		    }
		    mxFtp1.connect("ftp", strHostName, iPort +"", strUserName, strPassword, outputFolder, false);
		    StringList output =mxFtp1.getList();
		    for(int i=0;i<output.size();i++)
		    {
		    	String folderName = ((String)output.get(i));
		    	mxFtp1.connect("ftp", strHostName, iPort +"", strUserName, strPassword, outputFolder + File.separator + folderName, false);
		    	mxFtp1.removeDir();
		    	mxFtp1.disconnect();
		    }
	  }
	  catch (Exception e) {
          throw e;
      } finally {
      	mxFtp1.disconnect();
      }
  }



  /**
     * This method returns the HTML output of the data export
     *
     * @param context - the eMatrix <code>Context</code> object
     * @param lang - language string
     * @param programMap - HashMap arguments passed from data export command object.
     * @return String object containing the HTML data generated
     * @throws Exception if the operation fails
     */

   public static String generateHTMLOutput(Context context,String lang, Map programMap)throws Exception{

	   // uiType chooses the generator, ignoring case: form or table. Any other value, null
	   // included, returns an empty string, which the callers then treat as the page content.
	   String html = "";
	   String outputType = (String)programMap.get("uiType");
	   if ("form".equalsIgnoreCase(outputType)) {
		   html = generateFormHTMLOutput(context, lang, programMap);
	   } else if ("table".equalsIgnoreCase(outputType)) {
		   html = generateTableHTMLOutput(context, lang, programMap);
	   }

	   return html;
   }

   /*
    * @method generateTableHTMLOutput
    * @param Context   context object
    * @param String    language string
    * @param programMap   HashMap containing table information
    * @return String the HTML rendering of the data
    * @throws Exception if operation fails
    */

   public static String generateTableHTMLOutput(Context context,String lang, Map programMap)throws Exception{


      // The current user's assignments are handed to UITable's data load. The map is cast to
      // HashMap, so another Map type throws ClassCastException.
      Vector vecResultObjects         = PersonUtil.getAssignments(context);
      HashMap                  requestMap           = (HashMap)programMap;

      // The four-argument form is used so lang reaches the charset lookup, which happens only when
      // the map already holds tableData.
      String                   html                 = generateTableHTML(context, lang, requestMap, vecResultObjects);
      return html;
   }

   /*
    * @method generateFormHTMLOutput
    * @param Context   context object
    * @param String    language string
    * @param programMap   HashMap containing form information
    * @return String the HTML rendering of the data
    * @throws Exception if operation fails
    */
	public static String generateFormHTMLOutput(Context context,
			String languageStr, Map programMap) throws Exception {

		StringBuffer                   formHTML                               = new StringBuffer();
		UIForm                   uiFormRef                        = new UIForm();
		String                   objectId                         = (String)programMap.get("objectId");
		String                   formName                         = (String)programMap.get("form");
		String                   parseHeader                      = (String)programMap.get("parseHeader");
		String					 subHeader                        = (String)programMap.get("subHeader");

		// objectId is required. A null or empty value throws IllegalArgumentException with a
		// localized message naming the parameter, class and method.
		if(objectId == null || objectId.equals("")){
			throw new IllegalArgumentException(StringResource.format(EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.Beans.Generic.NullParameterPassed", context.getLocale()), "className", "RenderPDF", "paramName", "objectId", "methodName", "generateHTMLOutput"));
		}

      	Vector                   vecResultObjects                 = PersonUtil.getAssignments(context);
      	String relId = "";
      	String                   reportFormat                     = "HTML";
      	String                   printerFriendly                  = "true";
      	int                      numOfColSpan                     = 0;
      	String                   timeStamp                        = Long.toString(System.currentTimeMillis());
		HashMap                  requestMap                       = (HashMap)programMap;

		 String charset                  = "";
		 // Charset lookup uses the same two-step fallback as streamRenderPDF: the requested
		 // language, then the user's preference, then en with UTF8.
		 try{
       	   charset                  = FrameworkProperties.getProperty(context,"emxFramework.Charset." + languageStr);
         }catch(Exception e){
       	    languageStr           = MqlUtil.mqlCommand(context,"print user $1 select $2 dump",new String[]{context.getUser(), "property[IconMailLanguagePreference].value"});
           		try{
           			charset           = FrameworkProperties.getProperty(context,"emxFramework.Charset." + languageStr);
               	}catch(Exception ex){
               		languageStr       = "en";
               		charset           = "UTF8";
               	}
         }

		// The caller's map is filled in place and keeps these keys after return. localeObj is
		// always set to en/us whatever languageStr says.
		requestMap.put("form", formName);
        requestMap.put("objectId", objectId);
        requestMap.put("localeObj", new Locale("en", "us"));
        requestMap.put("StringResourceFileId", "emxFrameworkStringResource");
        requestMap.put("timeStamp", timeStamp);
        requestMap.put("languageStr", languageStr);
        requestMap.put("parsedHeader", "");

        HashMap tableMap         = new HashMap();
        String pdfCSS = (String)programMap.get("pdfCSS");
        String suiteKey = (String)programMap.get("suiteKey");
        String timeZone = (String)programMap.get("timeZone");

        // The form header is resolved from parseHeader for this object, suite and language, and
        // fills the pageHeader cell below.
        String formHeader        = UIForm.getFormHeaderString(context,
                        null, parseHeader, objectId, suiteKey, languageStr);

        StringBuffer  htmlPage   =new StringBuffer();
        htmlPage.append("<html>\n"+"<title></title>");

        if(charset!=null){
          htmlPage.append("<META HTTP-EQUIV=\"Content-type\" CONTENT=\"text/html;charset=");
          htmlPage.append(charset);
          htmlPage.append("\">" + "\n");
        }

        htmlPage.append("<head>" + "\n");
        htmlPage.append("<link rel=\"stylesheet\" href=\"../common/styles/emxUICompareReportPF.css\" type=\"text/css\">\n");
        htmlPage.append("<link rel=\"stylesheet\" href=\"../common/styles/emxUIDefaultPF.css\" type=\"text/css\">\n");
        htmlPage.append("<link rel=\"stylesheet\" href=\"../common/styles/emxUIPropertiesPF.css\" type=\"text/css\">\n");
        htmlPage.append("<link rel=\"stylesheet\" href=\"../common/styles/emxUIListPF.css\" type=\"text/css\">\n");
        // A suite stylesheet is linked only when pdfCSS contains .css after its first character.
        // Its folder is the suite's registered directory, so custom.css in suite directory X
        // becomes ../X/custom.css.
        if(pdfCSS!=null && !"".equals(pdfCSS) && pdfCSS.indexOf(".css")>0 ) {
        	  htmlPage.append("<link rel=\"stylesheet\" href=\"");
        	  htmlPage.append("../"+UINavigatorUtil.getRegisteredDirectory(context,suiteKey)+"/"+pdfCSS);
              htmlPage.append("\" type=\"text/css\">\n");
        }
        htmlPage.append("</head>" + "\n");
        htmlPage.append("<body>" + "\n");

        // The date shown in the header is the server's current time in Date.toString form, not the
        // user's date format.
        String getDate = new Date(System.currentTimeMillis()).toString();

        htmlPage.append("<hr noshade>");
        htmlPage.append("<table border=\"0\" width=\"100%\" cellspacing=\"2\" cellpadding=\"4\">");
        htmlPage.append("<tr>");
        htmlPage.append("<td class=\"pageHeader\" width=\"60%\">");
        htmlPage.append(formHeader);
        if(subHeader != null && subHeader.length() > 0)
        {
        	htmlPage.append("<br><span class=\"pageSubTitle\">&nbsp;");
        	htmlPage.append(subHeader);
        	htmlPage.append("</span>");
        }
        htmlPage.append("</td>");
        htmlPage.append("<td width=\"1%\"><img src=\"../common/images/utilSpacer.gif\" width=\"1\" height=\"28\" alt=\"\"></td>");
        htmlPage.append("<td width=\"39%\" align=\"right\"></td>");
        htmlPage.append("<td nowrap>");
        htmlPage.append("<table>");
        htmlPage.append("<tr><td nowrap=\"\">");
        htmlPage.append(context.getUser());
        htmlPage.append("</td></tr>");
        htmlPage.append("<tr><td nowrap=\"\">");
        htmlPage.append(getDate);
        htmlPage.append("</td></tr>");
        htmlPage.append("</table>");
        htmlPage.append("</td>");
        htmlPage.append("</tr>");
        htmlPage.append("</table>");
      	htmlPage.append("<hr noshade>");
      	// numOfColSpan starts at 2 and is replaced by the form's max cols once form data loads.
      	// For an unknown form it stays 2 and formFields stays empty, so only the closing rows are
      	// written.
      	numOfColSpan = 2;
        try {
      	    // Form data is read inside a transaction started with false as its update flag. The
      	    // finally block commits it.
      	    ContextUtil.startTransaction(context, false);

              HashMap                  formMap                  = new HashMap();
              HashMap                  tableData      = new HashMap();
              MapList                  formFields               = new MapList();
              UIForm uiForm = uiFormRef;

        	  // Form data is loaded only when the name resolves through UICache. setFormData
        	  // stores it under timeStamp, and the field list comes from that result.
        	  if (formName != null && UICache.getForm(context, formName) != null) {
                      synchronized (formMap)
                      {
                         tableData = uiForm.setFormData(requestMap, context, timeStamp, vecResultObjects, false);
                         formFields = uiForm.getFormFields(tableData);
                         // The max cols entry must be present, because casting and unboxing a
                         // missing value throws NullPointerException.
                         numOfColSpan              = (Integer)tableData.get("max cols");
                      }
                   }
        	htmlPage.append("<br><table border=\"0\" width=\"99%\" cellpadding=\"4\" cellspacing=\"2\">");

        	// i is also advanced inside the group-holder and table-holder branches to use up their
        	// member fields. Each field is therefore drawn either as its own row or as part of the
        	// holder before it.
        	for (int i=0; i<formFields.size(); i++)
             {
                HashMap field = (HashMap)formFields.get(i);
                // Fields the user has no access to are skipped without output.
                if (uiForm.hasAccessToFiled(field))
                {
                   String name       = UIComponent.getName(field);
                   String label      = uiForm.getFieldLabel(field);
                   String actual     = "";
                   String display    = "";

                   // The state field is always left out of the PDF.
                   if (name.equals("state"))
                   {
                	   continue;
                   }

                   StringList              actualValues                     = new StringList();
                   StringList              displayValues                    = new StringList();

                   // The first actual and display values are picked up for each field. The
                   // non-group branch below tests actualValues to decide between a drawn element
                   // and an empty labelled row.
                   actualValues = uiForm.getFieldValues(field);
                   displayValues = uiForm.getFieldDisplayValues(field);

                   if (actualValues != null && actualValues.size() > 0)
                   {
                      actual         = (String)actualValues.firstElement();
                   }

                   if (displayValues != null && displayValues.size() > 0)
                   {
                      display         = (String)displayValues.firstElement();
                   }

                   if (uiForm.showIcon(field))
                   {
                      uiForm.getFieldIcons(field);
                   }

                   if (uiForm.isFieldHyperLinked(field))
                   {
                      uiForm.getFieldHRefValues(context, field, objectId, relId);
                   }

                   // Section headers span the full form width, using heading1 at level 1 and
                   // heading2 at any other level.
                   if (uiForm.isFieldSectionHeader(field))
                   {
                      if ( uiForm.getSectionLevel(field) == 1)
                      {
                		  htmlPage.append("<tr><td colspan=\"");
                		  htmlPage.append(numOfColSpan);
                		  htmlPage.append("\" class=\"heading1\">");
                		  htmlPage.append(label);
                		  htmlPage.append("</td></tr>");
                      } else {
                		  htmlPage.append("<tr><td colspan=\"");
                		  htmlPage.append(numOfColSpan);
                		  htmlPage.append("\"");
                		  htmlPage.append(" class=\"heading2\">");
                		  htmlPage.append(label);
                		  htmlPage.append("</td></tr>");
                      }
                   } else if (uiForm.isFieldSectionSeparator(field)) {
                	    htmlPage.append("<tr><td colspan=\"");
                	    htmlPage.append(numOfColSpan);
                	    htmlPage.append("\">&nbsp;</td></tr>");
                   } else if (uiForm.isProgramHTMLOutputField(field)) {
              		// run the external program/method to get the HTML
              		String  sHideLabel            = UIComponent.getSetting(field, "Hide Label");
              		boolean bHideLabel            = false;
              		int     iProgramColSpan       = numOfColSpan;
              		if("true".equals(sHideLabel)){
              			bHideLabel = false;
              			iProgramColSpan++;
              		} else {
              			bHideLabel = true;
              		}
      			  htmlPage.append("<tr>");
            	  htmlPage.append(uiForm.drawFormViewElement(context, requestMap, field, timeZone, printerFriendly, bHideLabel, iProgramColSpan));
            	  htmlPage.append("</tr>");
                   } else if (UIComponent.getSetting(field, "includeURL") != null && UIComponent.getSetting(field, "includeURL").length() > 0) {

                      String table        = "";
                      String inquiry      = "";
                      String tableURL     = "";
                      String program     = "";

                      String includeURL = UIComponent.getSetting(field, "includeURL");
                      // The query after the first ? is taken without its last character, split on
                      // &, and read by fixed prefix lengths. For x.jsp?table=T1&program=P:m&x this
                      // yields table T1 and program P:m. A URL without ? starts from index 0.
                      String cmdString = includeURL.substring(includeURL.indexOf("?")+1,includeURL.length()-1);

                      StringTokenizer st = new StringTokenizer(cmdString, "&");
                      String pair = "";
                      while (st.hasMoreTokens())
                      {
                   	   pair = st.nextToken().trim();
                   	   if (pair != null && !"".equals(pair)){
                   		   if (pair.indexOf("table=") != -1){
                   			   table = pair.substring(6,pair.length());
                   		   }
                   		   if (pair.indexOf("inquiry=") != -1){
                   			   inquiry = pair.substring(8,pair.length());
                   		   }
                   		   if (pair.indexOf("program=") != -1){
                   			   program = pair.substring(8,pair.length());
                   		   }
                   	   }
                      }

                      tableURL = "";

                      String availableTableHTML = "";

                      // Each embedded table gets a timeStamp made unique by appending the field
                      // name, so cached table data does not collide. The shared requestMap is
                      // overwritten with this table's keys, which stay set for later fields.
                      requestMap.put("timeStamp", timeStamp+name);
                      requestMap.put("objectId", objectId);
                      requestMap.put("relId", relId);
                      requestMap.put("table", table);
                      requestMap.put("inquiry", inquiry);
                      requestMap.put("program", program);
                      requestMap.put("sortColumnName",     UIComponent.getSetting(field, "sortColumnName"));
                      requestMap.put("sortDirection",     UIComponent.getSetting(field, "sortDirection"));
                      requestMap.put("pagination", "0");
                      requestMap.put("selection", "none");
                      requestMap.put("reportFormat", reportFormat);
                      requestMap.put("printerFriednly", printerFriendly);

                      htmlPage.append("<tr><td colspan=\"");
                      htmlPage.append(new Integer(numOfColSpan).toString());
                      htmlPage.append("\" class=\"heading1\">");
                      // When requestMap holds no tableData, generateTableHTML loads the data
                      // itself. It then writes only the table, without page header or body tags,
                      // which keeps the nested markup inside this cell.
                      htmlPage.append(generateTableHTML(context, requestMap, vecResultObjects));
                      htmlPage.append("</td></tr>");
                   } else if (uiForm.isTableField(field)) {

                      // Table fields take table, inquiry and program from the field settings
                      // instead of from an include URL, and write them into the same shared
                      // requestMap.
                      String table        = UIComponent.getSetting(field, "table");

                      String form         = (String)requestMap.get("form");
                      String tableURL     = "";

                      String availableTableHTML = "";

                      requestMap.put("timeStamp", timeStamp+name);
                      requestMap.put("objectId", objectId);
                      requestMap.put("relId", relId);
                      requestMap.put("table", table);
                      requestMap.put("form", form);
                      requestMap.put("inquiry",             UIComponent.getSetting(field, "inquiry"));
                      requestMap.put("program",             UIComponent.getSetting(field, "program"));
                      requestMap.put("sortColumnName",     UIComponent.getSetting(field, "sortColumnName"));
                      requestMap.put("sortDirection",     UIComponent.getSetting(field, "sortDirection"));
                      requestMap.put("pagination", "0");
                      requestMap.put("selection", "none");
                      requestMap.put("reportFormat", reportFormat);
                      requestMap.put("printerFriednly", printerFriendly);
                      requestMap.put("languageStr", languageStr);

                      htmlPage.append("<tr><td colspan=\"");
                      htmlPage.append(new Integer(numOfColSpan).toString());
                      htmlPage.append("\" class=\"heading1\">");
                      htmlPage.append(generateTableHTML(context, requestMap, vecResultObjects));
                      htmlPage.append("</td></tr>");
                   } else if (uiForm.isGroupHolderField(field)) {

                      // The holder's group count says how many following fields belong to it, and
                      // each one is used up by advancing i. All are drawn in one row with span 2,
                      // except that when count*2 is below numOfColSpan the last one gets
                      // numOfColSpan minus count. With 2 fields and 6 columns, the spans are 2
                      // then 4. The count must not exceed the fields left.
                      Integer iCntr      = new Integer(uiForm.getFieldGroupCount(field));
                      int iColSpanPerElement = 2;

                     	//group starts with group holder
                       	htmlPage.append("<tr>");
    					for (int h=0; h< iCntr.intValue(); h++){
    						i++;
    						field = (HashMap)formFields.get(i);
    						// doing the group rendering here
                    	    	if (uiForm.hasAccessToFiled(field)){

                    	    		//for calculating the span property
                    	    		if((iCntr.intValue()*2) < numOfColSpan && (h == iCntr.intValue()-1)){
                					  // the last element takes the remaining columns
                		    			int remainingSpan = (numOfColSpan - iCntr.intValue());

                		    			iColSpanPerElement = remainingSpan;
                					}

                    	    		label           = uiForm.getFieldLabel(field);

                    	    		actualValues = uiForm.getFieldValues(field);

                    	    		displayValues = uiForm.getFieldDisplayValues(field);

                    		    	if (actualValues != null && actualValues.size() > 0)
                    		    	{
                    		    	   actual         = (String)actualValues.firstElement();
                    		    	}

                    		    	if (displayValues != null && displayValues.size() > 0)
                    		    	{
                    		    	   display         = (String)displayValues.firstElement();
                    		    	}

                    	    		htmlPage.append(uiForm.drawFormViewElement(context, requestMap, field, timeZone, printerFriendly, true, iColSpanPerElement));
                    	    	}
                    	    }
    				htmlPage.append("</tr>");
                   } else if (uiForm.isTableHolderField(field)) {
                   		// The grid size comes from Field Table Columns and Field Table Rows, and a
                   		// missing or non-numeric value throws NumberFormatException. Column
                   		// headings are resource keys looked up in the suite's string resource,
                   		// showing &nbsp when a lookup fails. Row headings are shown as written.
                   		String numColumns = UIComponent.getSetting(field, "Field Table Columns");
                   		String numRows = UIComponent.getSetting(field, "Field Table Rows");
                        String strColumnHeadings = UIComponent.getSetting(field, "Field Column Headers");
                        String strRowHeadings = UIComponent.getSetting(field, "Field Row Headers");
                        StringList columnHeadings = null;
                        columnHeadings = FrameworkUtil.split(strColumnHeadings, ",");
                        StringList rowHeadings = null;
                        rowHeadings = FrameworkUtil.split(strRowHeadings, ",");
                        int iNumColumns = (Integer.valueOf(numColumns)).intValue();
                        int iNumRows = (Integer.valueOf(numRows)).intValue();
                        String label1 = "";
                        String rhDisplayLabel = "";
                        String strRegiSuite = UIComponent.getSetting(field, "Registered Suite");
                        String stringResourceFileId = UINavigatorUtil.getStringResourceFileId(context,strRegiSuite);
                        String fullLabel = "";
                        //group starts with table header
                        i = i + 1;
//                   		Make the inner table occupy entire row space
                    	htmlPage.append("<tr><td colspan=\"");
                    	htmlPage.append(numOfColSpan);
                    	htmlPage.append("\">");
                       	htmlPage.append("<table border=\"0\" width=\"100%\" cellpadding=\"5\" cellspacing=\"2\"><tr>");
        				htmlPage.append("<td class=\"label\" >&nbsp;</td>");

    					for (int m=0; m< iNumColumns; m++){
    						try{
    							label1 = (String)columnHeadings.get(m);
    							fullLabel = EnoviaResourceBundle.getProperty(context, stringResourceFileId, new Locale(languageStr), label1);
    							htmlPage.append("<td class=\"label\" >");
    							htmlPage.append(fullLabel);
    							htmlPage.append("</td>");
    						} catch (Exception e) {
    							label1 = "&nbsp";
    							htmlPage.append("<td class=\"label\" >");
    							htmlPage.append(label1);
    							htmlPage.append("</td>");
    						}
    					}
        				for (int m=0; m< iNumRows; m++){
        					htmlPage.append("</tr>");
                    		htmlPage.append("<td class=\"label\" >");
                    		rhDisplayLabel = (String)rowHeadings.get(m);
                    		htmlPage.append(rhDisplayLabel);
                    		htmlPage.append("</td>");

        					for (int k=0; k< iNumColumns; k++){
    							field = (HashMap)formFields.get(i);
    							if (uiForm.hasAccessToFiled(field)){
                    	    		htmlPage.append(uiForm.drawFormViewElement(context, requestMap, field, timeZone, printerFriendly,false,2));
                    	    	}
    							i++;
    						}
    					}
        				// The next rows*columns fields fill the grid in row order, then i steps
        				// back one so the outer loop's i++ lands on the first field after the
        				// grid. With 2 rows by 3 columns and the holder at index 10, fields 11 to
        				// 16 are used and i ends at 16.
        				i = i -1;
        				htmlPage.append("</tr>");
    					htmlPage.append("</table></td></tr>");
                   } else if (actualValues != null && !actualValues.isEmpty()) {
              		// non-Group Field rendering
              		String  sHideLabel       = UIComponent.getSetting(field, "Hide Label");
              		boolean bHideLabel            = false;
              		int     iColumnSpan       = numOfColSpan;
              		if("true".equals(sHideLabel)){
              			bHideLabel = false;
              			iColumnSpan = numOfColSpan +1;
              		} else {
              			bHideLabel = true;
              		}
      				htmlPage.append("<tr>");
            	    htmlPage.append(uiForm.drawFormViewElement(context, requestMap, field, timeZone, printerFriendly, bHideLabel, iColumnSpan));
            	    htmlPage.append("</tr>");
                   }   else {
                      if(!name.equals("state")){
                    	  htmlPage.append("<tr><td class=\"label\" >");
                    	  htmlPage.append(label);
                    	  htmlPage.append("</td><td class=\"field\" colspan=\"");
                    	  htmlPage.append(numOfColSpan-1);
                    	  htmlPage.append("\">&nbsp;</td></tr>");
                      }
                   }
                }
             }
        } catch (Exception ex) {

            // The transaction is aborted before the exception is rethrown.
            ContextUtil.abortTransaction(context);
            throw ex;

        } finally {

            ContextUtil.commitTransaction(context);

        }

        // Closing spacer cells are appended after the field rows, spanning numOfColSpan-1 columns,
        // before the table and page are closed.
        htmlPage.append("<td width=\"150\"></td>");
    	htmlPage.append("<td class=\"smallSpace\" width=\"90%\" colspan=\"");
    	htmlPage.append(new Integer(numOfColSpan- 1).toString());
		htmlPage.append("\">&nbsp;</td>");

        htmlPage.append("</tr>");

        htmlPage.append("</table>");

        htmlPage.append("\n" + "</body>" + "\n" + "</html>");

        formHTML = htmlPage;

      	return formHTML.toString();
      }

   /**
    * This method creates the HTML content for a table component.
    *
    * @param context - the eMatrix <code>Context</code> object
    * @param requestMap - the <code>HashMap</code> containing all the request parameters
    * @param vecResultObjects - the <code>Vector</code> containing the Assignments
    * @return String object containing the HTML
    * @throws Exception if the operation fails
    */

   public static String generateTableHTML(Context context, HashMap requestMap, Vector vecResultObjects)throws Exception{
      try {
          // Passes null as lang. That value is used only by the charset lookup in the page-header
          // branch, where the fallback then applies.
          return generateTableHTML(context, null, requestMap, vecResultObjects);
      } catch (Exception e) {
          throw e;
      }
   }

   /**
    * Renders one UITable as HTML. It loads table data unless requestMap already carries tableData,
    * then writes a group-header row, a column-header row, one row per object with values formatted
    * by column type, and optional calculation rows. Only when tableData was passed in is the table
    * wrapped in a full page with a header block and body tags. lang is used only for the charset
    * of that page.
    */
   public static String generateTableHTML(Context context, String lang, HashMap requestMap, Vector vecResultObjects)throws Exception{

      StringBuffer             html              = new StringBuffer();
      UITable                  uiTableRef        = new UITable();

      try {
    	String timeStamp        = (String)requestMap.get("timeStamp");
    	boolean tableDataCreated = false;
        HashMap  tableData           = (HashMap)requestMap.get("tableData");
        // timeStamp keys the table data: setTableData stores it and getTableData reads it back, so
        // the same value must reach both calls.
        if (tableData == null)
        {
        	tableDataCreated = true;
            uiTableRef.setTableData(context, requestMap, timeStamp, vecResultObjects);
            tableData     = uiTableRef.getTableData(timeStamp);

        }
        HashMap                  controlMap           = uiTableRef.getControlMap(tableData);
        MapList                  objectList           = uiTableRef.getFilteredObjectList(tableData);
        HashMap                  columnValuesMap      = new HashMap();
        HashMap               requestedMap = uiTableRef.getRequestMap(tableData);
        // A checkbox column shifts where the calculation cells start and shortens the span of the
        // caption row.
        boolean checkBoxFound = uiTableRef.hasCheckBoxColumn(controlMap);

        String                   selection            = (String)controlMap.get("Selection");
        String                   sortColumnName       = (String)controlMap.get("SortColumnName");
        String                   sortDirection        = (String)controlMap.get("SortDirection");
        int rowCount = 0;
        // headerRepeat is the number of rows between repeated header rows, and 0 turns the
        // periodic repeat off.
        int headerRepeat      = uiTableRef.getHeaderRepeat(controlMap);
        String languageStr = (String)requestedMap.get("languageStr");
        Locale locale3 = (Locale)requestedMap.get("localeObj");
        String objectId   = (String)requestedMap.get("objectId");
        String relId        = (String)requestedMap.get("relId");
        int                numOfColSpan             = 1;
        String suiteKey = (String)requestedMap.get("suiteKey");

        HashMap calcMap = new HashMap();
        boolean showCalculations = false;
        boolean showSumRow = false;
        boolean showAverageRow = false;
        boolean showMaximumRow = false;
        boolean showMinimumRow = false;
        boolean showMedianRow = false;
        boolean showStandardDeviationRow = false;
        boolean showCustomRow = false;

        showCalculations = uiTableRef.hasCalculationsColumn(controlMap);
        showSumRow = uiTableRef.hasSumColumn(controlMap);
        showAverageRow = uiTableRef.hasAverageColumn(controlMap);
        showMaximumRow = uiTableRef.hasMaximumColumn(controlMap);
        showMinimumRow = uiTableRef.hasMinimumColumn(controlMap);
        showMedianRow = uiTableRef.hasMedianColumn(controlMap);
        showStandardDeviationRow = uiTableRef.hasStandardDeviationColumn(controlMap);
        showCustomRow = uiTableRef.hasCustomColumn(controlMap);

        // The whole render runs in one transaction, committed at the end and aborted on any
        // exception.
        ContextUtil.startTransaction(context, false);
        // The page header is only written when the table data was handed in
        if(!tableDataCreated)
        {
        		StringBuffer  htmlPage   =html;

        		String charset                  = "";

        		try{
        			charset                  = FrameworkProperties.getProperty(context,"emxFramework.Charset." + lang);
        		}catch(Exception e){
        			// The fallback language is used only to find a charset. It is not passed on to
        			// the rest of the table rendering.
        			String userLanguage           = MqlUtil.mqlCommand(context,"print user $1 select $2 dump",new String[]{context.getUser(), "property[IconMailLanguagePreference].value"});
        			try{
        				charset           = FrameworkProperties.getProperty(context,"emxFramework.Charset." + userLanguage);
        			}catch(Exception ex){
        				userLanguage       = "en";
        				charset           = "UTF8";
        			}
        		}

        		String  pageHeader = uiTableRef.getPageHeader(controlMap);
        		String subHeader = (String)requestMap.get("subHeader");
        		String inquiry = (String) requestedMap.get("inquiry");
        		String inquiryLabel = (String) requestedMap.get("inquiryLabel");
        		String program = (String) requestedMap.get("program");
        		String programLabel = (String) requestedMap.get("programLabel");
        		String pdfCSS = (String)requestedMap.get("pdfCSS");
        		StringList inquiries = new StringList();
        		StringList inquiryLabels = new StringList();

        		// Inquiry or program lists are split only when they contain a comma after their
        		// first character. A single name leaves inquiries empty, so the filter line
        		// appears only for two or more. inquiry takes precedence over program.
        		if(inquiry != null && inquiry.trim().length() > 0){
        			if(inquiry.indexOf(",") > 0)
        				inquiries = FrameworkUtil.split(inquiry, ",");
        			if(inquiryLabel != null && inquiryLabel.trim().length() > 0 ){
        				if(inquiryLabel.indexOf(",") > 0 )
        					inquiryLabels = FrameworkUtil.split(inquiryLabel, ",");
        			}
        		} else if(program != null && program.trim().length() > 0){
        			if(program.indexOf(",") > 0)
        				inquiries = FrameworkUtil.split(program, ",");
        			if(programLabel != null && programLabel.trim().length() > 0 ){
        				if(programLabel.indexOf(",") > 0 )
        					inquiryLabels = FrameworkUtil.split(programLabel, ",");
        			}
        		}

        		htmlPage.append("<html>\n"+"<title></title>");

        		if(charset!=null){
        			htmlPage.append("<META HTTP-EQUIV=\"Content-type\" CONTENT=\"text/html;charset=");
        			htmlPage.append(charset);
        			htmlPage.append("\">" + "\n");
        		}

        		htmlPage.append("<head>" + "\n");
        		htmlPage.append("<link rel=\"stylesheet\" href=\"../common/styles/emxUIDefaultPF.css\" type=\"text/css\">\n");
        		htmlPage.append("<link rel=\"stylesheet\" href=\"../common/styles/emxUIPropertiesPF.css\" type=\"text/css\">\n");
        		htmlPage.append("<link rel=\"stylesheet\" href=\"../common/styles/emxUIListPF.css\" type=\"text/css\">\n");
        		if(pdfCSS!=null && !"".equals(pdfCSS) && pdfCSS.indexOf(".css")>0 ) {
        			  htmlPage.append("<link rel=\"stylesheet\" href=\"");
        			  htmlPage.append("../"+UINavigatorUtil.getRegisteredDirectory(context,suiteKey)+"/"+pdfCSS);
        	   	      htmlPage.append("\" type=\"text/css\">\n");
        		}
        		htmlPage.append("</head>" + "\n");
        		htmlPage.append("<body>" + "\n");

        		String getDate = new Date(System.currentTimeMillis()).toString();

        		htmlPage.append("<hr noshade>");
        		htmlPage.append("<table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">");
        		htmlPage.append("<tr>");
        		htmlPage.append("<td class=\"pageHeader\" width=\"60%\">");
        		htmlPage.append(pageHeader);

        		if(subHeader != null && subHeader.length() > 0)
        		{
        			htmlPage.append("<br><span class=\"pageSubTitle\">&nbsp;");
        			htmlPage.append(subHeader);
        			htmlPage.append("</span>");
        		}
        		htmlPage.append("</td>");
        		htmlPage.append("<td width=\"1%\"><img src=\"../common/images/utilSpacer.gif\" width=\"1\" height=\"28\" alt=\"\"></td>");
        		htmlPage.append("<td width=\"39%\" align=\"right\">");
        		htmlPage.append("<table>");
        		if(inquiries != null && inquiries.size() > 1){
        			// The filter label is the one at the same position as selectedFilter in
        			// inquiries, or the first label when none is selected. With inquiries A,B,
        			// labels LA,LB and filter B, the header shows LB after parseHeader. A filter
        			// not in the list gives index -1, and get throws.
        			String filter = (String)requestedMap.get("selectedFilter");

        			if(filter == null || filter.length() == 0){
        				filter = (String)inquiryLabels.get(0);
        			} else {
        				filter = (String)inquiryLabels.get(inquiries.indexOf(filter));
        			}
        			filter = UINavigatorUtil.parseHeader(context,filter,objectId,suiteKey,languageStr);
        			htmlPage.append("<tr><td class=\"filter\">");
        			htmlPage.append(filter);
        			htmlPage.append("</td></tr>");
        		}

        		htmlPage.append("<tr><td nowrap=\"\">");
        		htmlPage.append(context.getUser());
        		htmlPage.append("</td></tr>");
        		htmlPage.append("<tr><td nowrap=\"\">");
        		htmlPage.append(getDate);
        		htmlPage.append("</td></tr>");
        		htmlPage.append("</table>");
        		htmlPage.append("</td>");
        		htmlPage.append("</tr>");
        		htmlPage.append("</table>");
        		htmlPage.append("<hr noshade>");
        }

        String datePrefSetting      = PersonUtil.getPreferenceDateFormatString(context);       //integer: 0, 1, 2 or 3
        // The user's display-time preference is used by date columns whose Display Time setting is
        // neither true nor false.
        String timezoneVal      = PersonUtil.getPreferenceDisplayTime(context);
        String convertVal       = (String)requestedMap.get("convert");
        String currency         = null;
        Map unitMap             = null;
        String uom              = null;

        // When the DigitSeparator property is "true", converted currency and unit values are
        // formatted with digit grouping.
        String decimalVal       = FrameworkProperties.getProperty(context,"emxFramework.DigitSeparator");
        boolean useDecimalVal = false;
        if("true".equalsIgnoreCase(decimalVal)){
        	useDecimalVal   = true;
        }
        // Currency and unit data load only when the request's convert value is "true". Otherwise
        // currency and uom stay null, and currency and UOM columns print their values unconverted.
        if ("true".equalsIgnoreCase(convertVal))
        {
            currency           = PersonUtil.getCurrency(context);
            unitMap            = UnitConversion.getUnitConversionMap(context);
            uom                = PersonUtil.getUnitOfMeasure(context);
        }

        MapList                  columns              = uiTableRef.getColumns(tableData);
        int                      numColumns           = columns.size();
        BusinessObjectWithSelectList   objectsSelect        = null;
        RelationshipWithSelectList     relSelect            = null;
        int                      regColumnCounter     = 0;
        // valueVctArray starts with one empty slot per column and is replaced by the Program
        // vectors when there are objects. It is indexed by column position, then by row.
        Vector[]                 valueVctArray        = new Vector[numColumns];

        // Get object list and load the column data also

        try
        {
            // With no objects, objectsSelect and relSelect stay null. The row loop below is
            // skipped in that case, so neither is read.
            if (objectList != null && objectList.size() > 0)
            {

           	 	 // getColumnValuesMap returns object selects, relationship selects and program
           	 	 // values. All three follow the order of objectList, so row numRows reads index
           	 	 // numRows from each.
           	 	 columnValuesMap = uiTableRef.getColumnValuesMap(context, null, objectList, tableData);

                 objectsSelect = (BusinessObjectWithSelectList)columnValuesMap.get("Businessobject");
                 relSelect = (RelationshipWithSelectList)columnValuesMap.get("Relationship");
                 valueVctArray = (Vector[])columnValuesMap.get("Program");

            }
        }
        catch (Exception ex)
        {
            throw ex;
        }

        if(columns != null && columns.size() >0){

        	String cellpadding = "5";
        	String border= "0";
        	 html.append("<table border=\""+border+"\" ");

                 html.append(" cellpadding=\""+cellpadding+"\" cellspacing=\"0\" width=\"100%\">");
        }



        html.append("<tr>");

        // Insert group headers and empty headers
        for(int i = 0; i < numColumns; i++)
        {
        	// Columns without a Group Header get an empty cell, or a white separator cell. A
        	// grouped column emits one th spanning the group's colSpan, and the loop then skips
        	// the rest of that group. A group starting at column 3 with colSpan 3 covers columns 3
        	// to 5, and column 6 is examined next. Icon columns produce no cell.
        	HashMap tempMap             = (HashMap)columns.get(i);
            String columnType       = UIComponent.getSetting(tempMap, "Column Type");
            String name             = UIComponent.getName(tempMap);

            if (!columnType.equalsIgnoreCase("icon"))
            {
                String groupHeaderKey   = UIComponent.getSetting(tempMap, "Group Header");

                // if no group header defined, insert an empty th element
                if (groupHeaderKey == null || groupHeaderKey.length() == 0)
                {
                    if (columnType.equals("separator"))
                    {
                         html.append("<td class=\"separator\" width=\"1\" style=\"background-color:white\">&nbsp;</td>");
                    } else {
                        html.append("<td>&nbsp;</td>");
                    }
                } else {
                    int heroSubSpan = 1;
                    // There is a group header defined
                    HashMap groupHeaderMap  = (HashMap)controlMap.get("GroupHeaderMap");
                    HashMap columnGroupMap  = (HashMap)groupHeaderMap.get(name);

                    if (columnGroupMap == null || "null".equals(columnGroupMap))
                    {
                        heroSubSpan = 1;
                        html.append("<th class=\"groupheader\" colspan=\"").append(heroSubSpan).append("\">&nbsp;</th>");

                    }else {
                        heroSubSpan       = ((Integer)columnGroupMap.get("colSpan")).intValue();
                        String hrefKey      = (String)columnGroupMap.get("translatedHeader");
                        html.append("<th class=\"groupheader\" colspan=\"").append(heroSubSpan).append("\">").append(hrefKey).append("</th>");

                    }
                    i = i + (heroSubSpan - 1);
                }
            }
        }
        html.append("</tr>");

        // Insert column headers
        html.append("<tr>");

        for (int i = 0; i < numColumns; i++)
        {
            HashMap tempMap          = (HashMap)columns.get(i);
            String columnName       = uiTableRef.getName(tempMap);
            String fullcolumnLabel       = uiTableRef.getLabel(tempMap);

            String columnType       = UIComponent.getSetting(tempMap, "Column Type");
            String width      = uiTableRef.getSetting(tempMap, "Width");
            String noWrapType = "";
            String endTag = "";

            // A column with a Width setting gets nowrap and a 1-pixel-high spacer image of that
            // width inside its header cell.
            if(width != null && width.length() != 0){
            	noWrapType = " nowrap";
            	String widthVal = "width=\""+width+"\"";
            	endTag = "<img src=\"../common/images/utilSpacer.gif\" "+widthVal+" height=\"1\" alt=\"\" border=\"0\">";
            }
            else
            	noWrapType = "";

            // Icon columns are left out of the header rows entirely.
            if (!columnType.equalsIgnoreCase("icon"))
            {
                if (columnType.equalsIgnoreCase("separator") )
                {
                    html.append("<td class=\"separator\" width=\"1\" style=\"background-color:white\">&nbsp;</td>");
                } else {
                	html.append("<th"+noWrapType+">"+fullcolumnLabel+endTag+"</th>");
            	}
            }
        }
        html.append("</tr>");
        // Insert rows

        int iRowCount=1;
        // Row classes alternate by zero-based index, so the first row is even.
        String sRowClass="odd";
        if (objectList != null && objectList.size() != 0) {
	         for (int numRows = 0; numRows < objectList.size(); numRows++)
	         {
	        	rowCount=numRows;
	        	Map dataMap     = (Map)objectList.get(numRows);

	        	String rowId    = (String)dataMap.get("id");
	            String sRepeat  = (String)dataMap.get("Header Repeat");

	            if(numRows%2==0){
	            	sRowClass="even";
	            }else{
	            	sRowClass="odd";
	            }

	            boolean headerRepeatRq = false;
	            // Headers repeat before any row except the first when its index is a multiple of
	            // headerRepeat, or when the row's own Header Repeat value is "true". With
	            // headerRepeat 20, they repeat before rows 20, 40 and so on, counted from zero.
	            if(numRows != 0 && ( (headerRepeat != 0 && numRows%headerRepeat == 0) || (sRepeat!=null && sRepeat.equalsIgnoreCase("true"))))
	            {
	            	headerRepeatRq = true;
	            }
	            if(headerRepeatRq)
	            {
	                html.append("<tr>");
	                for(int k = 0; k < numColumns; k++){
	                	HashMap colmap             = (HashMap)columns.get(k);
	                	String hcolumnName       = uiTableRef.getName(colmap);
	                	String hcolumnLabel       = uiTableRef.getLabel(colmap);

	                    String hcolumnType       = UIComponent.getSetting(colmap, "Column Type");

	                    String hwidth      = uiTableRef.getSetting(colmap, "Width");
	                    String hnoWrapType = "";
	                    String hendTag = "";

	                    if(hwidth != null && hwidth.length() != 0){
	                    	hnoWrapType = " nowrap";
	                    	String widthVal = "width=\""+hwidth+"\"";
	                    	hendTag = "<img src=\"../common/images/utilSpacer.gif\" "+widthVal+" height=\"1\" alt=\"\" border=\"0\">";
	                    }
	                    else
	                    	hnoWrapType = "";

	                    if (!hcolumnType.equalsIgnoreCase("icon"))
	                    {
	                        if (hcolumnType.equalsIgnoreCase("separator") )
	                        {
	                            html.append("<td class=\"separator\" width=\"1\" style=\"background-color:white\">&nbsp;</td>");
	                        } else {
	                        	// Repeated headers use the class sub, with the same width and
	                        	// nowrap rules as the first header row.
	                        	html.append("<th"+hnoWrapType+" class=\"sub\">"+hcolumnLabel+hendTag+"</th>");
	                        }
	                    }
	                }

	                html.append("</tr>");
	            }

	            html.append("<tr class="+sRowClass+">");
	            HashMap alternateHashMap = new HashMap();
	            for (int i = 0; i < numColumns; i++)
	            {
	                HashMap tempMap     = ((HashMap)columns.get(i));
	                StringList sVals = null;
	                String styleVal = "";
	                String imgSrcVal = "";
	                boolean ifImageFound = false;
	                String columnId = rowId;
	                StringList sIds = null;
	                String href     = uiTableRef.getHRef(tempMap);

	                String showTypeIcon             = UIComponent.getSetting(tempMap, "Show Type Icon"); //alphanumeric
	                String showAlternateIcon        = UIComponent.getSetting(tempMap, "Show Alternate Icon");

	                String columnType       = UIComponent.getSetting(tempMap, "Column Type");
	                String columnFormat     = UIComponent.getSetting(tempMap, "format");
	                String name             = uiTableRef.getName(tempMap);
	                String adminType        = UIComponent.getSetting(tempMap, "Admin Type");
	                String oidSelectStr     = UIComponent.getSetting(tempMap, "Alternate OID expression");

	                // An Alternate OID expression replaces the row's id with the first value
	                // selected from the row's object.
	                if (oidSelectStr != null && oidSelectStr.length() > 0)
	               	 {
	                    BusinessObjectWithSelect bws = (BusinessObjectWithSelect)objectsSelect.getElement(numRows);
	                    StringList oidList = bws.getSelectDataList(oidSelectStr);


	                    if(oidList != null)
	                  	  columnId = (String)oidList.firstElement();
	               	 }

	                // Dimension_UOM_Settings: begin
	                if((uiTableRef.isAssociatedWithDimension(tempMap)) && !"alphanumeric".equalsIgnoreCase(columnFormat)){
	               	 columnFormat = "UOM";
	                }
	                // Dimension_UOM_Settings: end
	                String imgSrc = "";
	                String styleSelectStr = "";
	                StringList styleImageList = new StringList();
	                StringList styleSelectList = new StringList();
	                // Type icons come from the row's type, alternate icons from the Alternate Type
	                // expression. Each value maps to an icon file through its type icon property,
	                // with iconSmallDefault.gif used when none is set.
	                if (showTypeIcon != null && showTypeIcon.equals("true"))
	                {
	               	 styleSelectList.addElement(((BusinessObjectWithSelect)objectsSelect.getElement(numRows)).getSelectData("type"));
	               	 ifImageFound = true;
	                }
	                else if (showAlternateIcon != null && showAlternateIcon.equals("true"))
	                {
	               	 styleSelectStr = UIComponent.getSetting(tempMap, "Alternate Type expression");

	               	 if(styleSelectStr != null)
	               	 {
	               		 styleSelectList = ((BusinessObjectWithSelect)objectsSelect.getElement(numRows)).getSelectDataList(styleSelectStr);
	               		 ifImageFound = true;
	               	 }
	                }

	                if(ifImageFound == true && styleSelectList != null && styleSelectList.size()>0)
	                {
	               	 StringItr styleItr = new StringItr(styleSelectList);
	               	 while (styleItr.next())
	               	 {
	               		String key = UINavigatorUtil.getTypeIconProperty(context, (String)styleItr.obj());
	               		if (key == null || key.length() == 0)
	               		     imgSrc = "../common/images/iconSmallDefault.gif";
	               		else
	               		     imgSrc = "../common/images/"+key;

	               		styleImageList.addElement(imgSrc);
	               	 }

	                }

	                String aVal = "";
	                String dbVal = "";

	                if(columnType.equals("separator")){
	                    html.append("<td class=\"separator\" width=\"1\" style=\"background-color:white\">&nbsp;</td>");
	                } else if (columnType.equals("businessobject") || columnType.equals("relationship") || columnType.equals("program")){
	                    sVals = new StringList();
	                    sIds = new StringList();
	                    BusinessObjectWithSelect bws = null;
	                    String sel = "";
	                    String dim = "";

	                    // For dimension columns with a simple attribute select, the display value
	                    // is the UOM Input Select value formatted with the UOM System Select unit,
	                    // and sIds holds the raw values of sel for the calculations. Otherwise
	                    // sVals is read straight from sel and sIds from UOM Db Select.
	                    if (columnType.equals("businessobject"))
	               	 	{
	               		 //check for Actual and Display column type
	               		 	sel = uiTableRef.getBusinessObjectSelect(tempMap);
	               		 //alphanumeric
	               		 	if((uiTableRef.isAssociatedWithDimension(tempMap)) && !uiTableRef.isAlphanumericField(tempMap))
	               		 	{
	               			 sIds = new StringList();
	               			 dim = sel;

	               			 if(UOMUtil.isSimpleAttributeExpression(sel))
	               			 {
	               				  String uomInputSelect       = (String)tempMap.get("UOM Input Select");
	               				  String sAttrName            = UOMUtil.getAttrNameFromSelect(sel);
	               				  String attrBaseValue        = "";
	               				  String attrSystemUnit       = "";

	               				  bws = (BusinessObjectWithSelect)objectsSelect.getElement(numRows);
	               				  StringList temp     = bws.getSelectDataList(uomInputSelect);

	               				  if(temp != null)
	               					  attrBaseValue = (String)temp.firstElement();

	               				  String uomSystemSelect      = (String)tempMap.get("UOM System Select");

	               				  if(uomSystemSelect != null){
	               					  temp = bws.getSelectDataList(uomSystemSelect);

	               					  if(temp != null){
	               						  attrSystemUnit = (String)temp.firstElement();
	               					  }
	               				  }
	               				  sVals = new StringList();
	               				  sVals.addElement(UOMUtil.formatDisplayValue(context, attrBaseValue, attrSystemUnit, languageStr));
	               			 }
	               			 else
	               			 {
	               				 bws = (BusinessObjectWithSelect)objectsSelect.getElement(numRows);
	               				 dim = (String)tempMap.get("UOM Db Select");
	               				 sVals = bws.getSelectDataList(sel);
	               			 }
	               			 bws = (BusinessObjectWithSelect)objectsSelect.getElement(numRows);
	               			 sIds = bws.getSelectDataList(dim);
	               		 	}
	               		 	else
	               		 	{
	               			 bws = (BusinessObjectWithSelect)objectsSelect.getElement(numRows);
	               			 sVals = bws.getSelectDataList(sel);
	               		 	}

	               	 	}
	                    else if (columnType.equals("relationship"))
	                    {
	                    	sel = uiTableRef.getRelationshipSelect(tempMap);
	                    	// Relationship data is taken from relSelect at the same index as the
	                    	// object row.
	                    	Hashtable relData = ((RelationshipWithSelect)relSelect.elementAt(numRows)).getRelationshipData();
	                    	try
	                    	{
	                    		// Dimension_UOM_Settings: begin
	                        	//alphanumeric
	                    		if((uiTableRef.isAssociatedWithDimension(tempMap)) && !uiTableRef.isAlphanumericField(tempMap))
	                    		{
		                    		if (UOMUtil.isSimpleAttributeExpression(sel))
		                    		{
		                    			//get default value.
		                    			dbVal = (String)relData.get(sel);
		                    			String valExpression        = (String)tempMap.get("UOM Input Select");
		                				String sAttrName            = UOMUtil.getAttrNameFromSelect(sel);
		                    			String baseVal              = "";
		                				String uomUnit              = "";

		                				aVal                    = (String)relData.get(valExpression);
		                				String uomSExp = (String)tempMap.get("UOM System Select");

		                				if(uomSExp != null)
		                				{
		                					uomUnit = (String)relData.get(uomSExp);


		                					if(uomUnit == null)
		                						uomUnit = "";
		                				}
		                        		aVal = UOMUtil.formatDisplayValue(context, aVal, uomUnit, languageStr);

		                    		}
		                    		else
		                    		{
			                            dim                         = (String)tempMap.get("UOM Db Select");
		                				dbVal = (String)relData.get(dim);
			                            aVal                        = (String)relData.get(sel);

		                    		}

		                    		if(dbVal == null)
		                    			dbVal = "";

		                    		sIds.add(dbVal);

	                    		}
	                    		else
	                    		{
	                    			aVal = (String)relData.get(sel);
	                    		}

	                    		if(aVal == null)
	                    			aVal = "";

	                    		sVals.add(aVal);

	                    	}
	                		catch(Exception ex)
	                		{
	                			// When the value under sel is a list, the String cast above
	                			// throws, and this catch takes the whole list as the cell's
	                			// values.
	                			sVals = (StringList)relData.get(sel);
	                		}
	                    }
	                    else if (columnType.equals("program"))
	                    {
	                		try
	                		{
	                			// A program column value can be a String, a Map whose DisplayValue
	                			// is shown, or a StringList. The failed String cast routes the
	                			// last two cases to this catch.
	                			sVals.add((String)valueVctArray[i].get(numRows));
	                		}
	                		catch(Exception ex)
	                		{
	                			Object sb = valueVctArray[i].get(numRows);

	                			if ( sb instanceof Map )
	                			{
	                	              HashMap mp = (HashMap)sb;
	                				  String sbfVal = (String)mp.get("DisplayValue");
	                				  sVals.add(sbfVal);
	                			}
	                			else
	                			{
	                				sVals = (StringList)sb;
	                			}
	                		}
	                    }
	                    // Missing values become an empty list, which the default format later
	                    // prints as &nbsp;.
	                    if (sVals == null)
	                   	 sVals = new StringList();

	                	String key = "";
	               		if(sVals.size()>0){


		              		  if(columnType.equals("businessobject")){
		              			  key = UIFormCommon.getBusinessObjectSelect(tempMap);
		              		  }
		              		  else if(columnType.equals("relationship")){
		              			  key = UIFormCommon.getRelationshipSelect(tempMap);
		              		  }

		              		//FOR CONVERTING THE RANGE VALUES - Begins
		                    	  String fieldType = uiTableRef.getSetting(tempMap,"Field Type");
		                		  // Check whether column is attribute
		                		  if(fieldType != null && fieldType.equalsIgnoreCase("attribute") && key.startsWith("attribute"))
		                		  {
		          					 UIFormCommon uifcomnObj = new UIFormCommon();

		          					 String attrName = uifcomnObj.getAttrNameFromSelect(key);
		          					 AttributeType attrObj = new AttributeType(attrName);

		          					if("boolean".equalsIgnoreCase(attrObj.getDataType(context))){
		          						attrObj.open(context);
		          						StringList rangeList=attrObj.getChoices();
		          						attrObj.close(context);

		          						String value = "";

		          						if(rangeList!= null && rangeList.size() == 2){
		          							value = (String)sVals.get(0);
		          						String range = (String)rangeList.get(0);
		          						if("Yes".equalsIgnoreCase(range) ||
		          							  "On".equalsIgnoreCase(range) ||
		          							  "True".equalsIgnoreCase(range) ||
		          							  "1".equalsIgnoreCase(range)) {

		          							if("TRUE".equalsIgnoreCase(value))
		          								value = range;
		          								else
		          									value = (String)rangeList.get(1);
		          							}
		          							sVals = new StringList(value);
		          							}
		          					}
		                		}
		              		//FOR CONVERTING THE RANGE VALUES - Ends
	               		}

	               		//use the state mini-language to do the state internationalization
	               		if(sVals != null && adminType!=null)
	               		{
	               			// State values are translated with the object's policy, from the
	               			// Alternate Policy expression or policy, always in "en-us". attribute_
	               			// admin types use the schema attribute's ranges and other admin types
	               			// the admin names, both in languageStr.
	               			if (adminType.equals("State"))
	                			{
	            					String policySelect = "";

	            					policySelect                = UIComponent.getSetting(tempMap, "Alternate Policy expression");

	            					if (policySelect != null && policySelect.length() > 0)
	            					{
	            					    sVals = UINavigatorUtil.getStateI18NStringList(((BusinessObjectWithSelect)objectsSelect.getElement(numRows)).getSelectDataList(policySelect), sVals, "en-us");
	            					}
	            					else
	            					{
	            					    sVals = UINavigatorUtil.getStateI18NStringList(((BusinessObjectWithSelect)objectsSelect.getElement(numRows)).getSelectDataList("policy"), sVals, "en-us");
	            					}
	               			}
	               			else if(adminType.startsWith("attribute_"))
	               			{
	               				sVals = UINavigatorUtil.getAttrRangeI18NStringList(PropertyUtil.getSchemaProperty(context, adminType), sVals, languageStr);
	               			}
	               			else
	               			{
	               				sVals = UINavigatorUtil.getAdminI18NStringList(adminType, sVals, languageStr);
	               			}
	               		}

	               		// styleVal holds the first value. Multi-valued formats below overwrite it
	               		// as they loop.
	               		if(sVals != null && sVals.size() > 0){
	               			styleVal = (String)sVals.firstElement();
	               		}

	               		// User columns show each value as a full name, with blank lines between
	               		// values when there are several.
	               		if(columnFormat.equalsIgnoreCase("user")){
	               			html.append("<td class=\"listCell\" style=\"text-align: \" wrap>");
	               			for (int k = 0; k<sVals.size(); k++)
	               			{
	               				styleVal   = (String)sVals.elementAt(k);

	            				html.append(PersonUtil.getFullName(context, styleVal));
	               				if(sVals.size()>1)
	            					html.append("&nbsp;<br/><br/>");
	               			}
	               			html.append("&nbsp;</td>");
	               		}else if(columnFormat.equalsIgnoreCase("email")){
	              			html.append("<td class=\"listCell\" style=\"text-align: \" wrap>");

	             			for (int k = 0; k<sVals.size(); k++)
	              			{
	             				styleVal   = (String)sVals.elementAt(k);
	              				html.append(styleVal);
	               				if(sVals.size()>1)
	            					html.append("&nbsp;<br/><br/>");
	              			}
	             			html.append("&nbsp;</td>");
	               		} else if(columnFormat.equalsIgnoreCase("date")){

		       				// The Display Time setting is used only when it reads true or false.
		       				// Any other value, an empty one included, is replaced by the user's
		       				// preference.
		       				String timeZone = uiTableRef.getSetting(tempMap, "Display Time");

		               		// Dimension_UOM_Settings: check for date dimension
		               		if((uiTableRef.isAssociatedWithDimension(tempMap)) && !uiTableRef.isAlphanumericField(tempMap) ){
		               			//we are displaying only date.
		               			timeZone = "";
		               		}

		          			String dateDisplayFormat = uiTableRef.getSetting(tempMap, "Display Format");

		     				//Checking if user defined date display Format exists.
		          			if(dateDisplayFormat != null && dateDisplayFormat.length() > 0
		          					&& !(uiTableRef.isAssociatedWithDimension(tempMap)) && !uiTableRef.isAlphanumericField(tempMap))
		          			{
		          				// Display Format overwrites datePrefSetting, which is declared
		          				// outside the row loop. Once one date column sets it, later date
		          				// columns and rows use that value too.
		          				datePrefSetting = dateDisplayFormat.trim();
		          			}

		      				//Considering only if timezone Val is true or false.
		      				if (timeZone == null || timeZone.trim().length() == 0 ||
		      	        		!((timeZone.equalsIgnoreCase("true")) || (timeZone.equalsIgnoreCase("false")))){
		      	        		timeZone = timezoneVal;
		      	        	}

		      				// A numeric preference replaces the system default format. A
		      				// non-numeric datePrefSetting makes new Integer throw
		      				// NumberFormatException.
		      				int datePreference = eMatrixDateFormat.getEMatrixDisplayDateFormat();
		    	    		if (datePrefSetting != null && datePrefSetting.trim().length() > 0 && new Integer(datePrefSetting)!= null){
		    	    			//We are converting to integer so that we can verify whether value is correct or not.
		    	    			int datePrefVal = (new Integer(datePrefSetting)).intValue();
		    	    			if (datePrefVal >= 0 || datePrefVal <= 3  )
		    	    				datePreference = datePrefVal;
		    	    		}

		    	    		// The request must carry a numeric timeZone offset for any date
		    	    		// column, because new Double on a missing value throws.
		    	    		double timeZoneDouble = (new Double((String)requestedMap.get("timeZone"))).doubleValue();

		    	    		boolean timeFormat = false;

		    	    		if ("true".equalsIgnoreCase(timeZone))
		    	    		{
		    	    			timeFormat = true;
		    	    		}

		              			html.append("<td class=\"listCell\" style=\"text-align: \" wrap>");

		              			String dateval = "";

		              			for (int k = 0; k<sVals.size(); k++)
								{
									dateval = (String)sVals.elementAt(k);
									styleVal = dateval;
									// Empty values and the text "null" print as blank instead of
									// being formatted as dates.
									if(null != dateval && !"".equals(dateval) && !"null".equalsIgnoreCase(dateval))
									{
										dateval = eMatrixDateFormat.getFormattedDisplayDateTime(context,dateval, timeFormat, datePreference, timeZoneDouble, locale3);
									}
									else
									{
										dateval = "";

									}
	                   				html.append(dateval);
	                   				if(sVals.size()>1)
	                					html.append("&nbsp;<br/><br/>");
	              		        }
		              			html.append("&nbsp;</td>");
	              		// Dimension_UOM_Settings: begin
	               		} else if ("currency".equalsIgnoreCase(columnFormat)) {
	               			String cSelect = "";
	               			String dSelect = "";

		     				cSelect            = uiTableRef.getSetting(tempMap, "Currency Expression");
		     				dSelect                = uiTableRef.getSetting(tempMap, "Effective Date Expression");

		     				// Dimension_UOM_Settings: check for currency dimension
		               		if((uiTableRef.isAssociatedWithDimension(tempMap)) && !uiTableRef.isAlphanumericField(tempMap)){
		               			dSelect = null;
		               		}

	               			String curr = "";
	               			String date = "";

	                		if(cSelect != null){
	                			curr = (String)((BusinessObjectWithSelect)objectsSelect.getElement(numRows)).getSelectData(cSelect);
	               			}

	                		if(dSelect != null){
	                			date = (String)((BusinessObjectWithSelect)objectsSelect.getElement(numRows)).getSelectData(dSelect);
	               			}

	                		html.append("<td class=\"listCell\" style=\"text-align: \" wrap>");

	                		if (styleVal.length() > 0 && currency != null && currency.length() > 0 && "true".equalsIgnoreCase(convertVal))
		           			{
		           				Date effectivityDate = null;
		           				double cVal = 0.0;

		           				if(date == null)
		           					effectivityDate = new Date();
		           				else
		           					effectivityDate = eMatrixDateFormat.getJavaDate(date);

		           				if(styleVal == null)
		           					styleVal = CurrencyConversion.convertName(context,null,curr,currency,effectivityDate,requestedMap);
		           				else
		           				{
		           					cVal    = CurrencyConversion.convertValue(context,null, curr, currency, effectivityDate, Double.parseDouble(styleVal.replace(',','.')), requestedMap);

		           					styleVal = Double.toString(cVal);

		           					styleVal = FormatUtil.formatNumber(styleVal,PersonUtil.getDecimalSymbol(context),useDecimalVal);
		           				}
		     				}

	               			 html.append(styleVal);
	               			 html.append("&nbsp;</td>");
	               		} else if (columnFormat.equalsIgnoreCase("UOM") && !((uiTableRef.isAssociatedWithDimension(tempMap)) && !uiTableRef.isAlphanumericField(tempMap))){
		               			// case of UOM without dimension
	               			String uomExp = "";
	               			String uomDimension = "";

		     				uomExp            = uiTableRef.getSetting(tempMap, "UOM Expression");

	               			if(uomExp != null){
	                			uomDimension = (String)((BusinessObjectWithSelect)objectsSelect.getElement(numRows)).getSelectData(uomExp);
	               			}


	                		html.append("<td class=\"listCell\" style=\"text-align: \" wrap>");

	               			if (styleVal.length() > 0 && uom != null && uom.length() > 0 && "true".equalsIgnoreCase(convertVal))
	                		{
	               				if(styleVal == null)
		           					styleVal = UnitConversion.convertName(unitMap,uomDimension,uom);
		           				else
		           				{
		           					double uVal             = 0.0;
		           					String uomString;

		               				if(unitMap == null)
		           						uomString     = styleVal;
		           					else
		           					{
		           						uVal    = UnitConversion.convertValue(unitMap,uomDimension, uom,Double.parseDouble(styleVal.replace(',','.')));
		           						uomString     = Double.toString(uVal);
		           					}

		               					uomString = FormatUtil.formatNumber(uomString,PersonUtil.getDecimalSymbol(context),useDecimalVal);

		           						styleVal = uomString;
		           					}
		                		}
	               			 	html.append(styleVal);
	               			 	html.append("&nbsp;</td>");
	               		} else {
		                    	html.append("<td class=\"listCell\" style=\"text-align: \">");

		              		int numOfVals	= sVals.size();

		              		// The cell depends on the value count. No values gives &nbsp;. One
		              		// value gives the text, inside an icon table when an icon exists. More
		              		// values give one line per value, or one icon row per value, falling
		              		// back to the first icon when the icon list is shorter.
		              		switch(numOfVals)
		              		{
		              		case 0:
		              			html.append("&nbsp;");
		              			break;
		              		case 1:
		              			if (ifImageFound)
		              			{
		              				html.append("<table border=\"0\">");

		                    		html.append("<tr><td valign=\"top\">");
		                    		imgSrcVal = (String)styleImageList.firstElement();
		                    		html.append("<img border=\"0\" src=\"");
		                    		html.append(imgSrcVal);
		                    		html.append("\">");
		                    		html.append("</td><td wrap>");
		                    		html.append(styleVal);
		                    		html.append("</td></tr>");
		              				html.append("</table>");
		              			}
		              			else
		              			{
		              				html.append(styleVal);
		              				html.append("&nbsp;");
		              			}
		              			break;
		              		default:

			              			if (ifImageFound){
			              				html.append("<table border=\"0\">");
			              			}
			              			for (int k = 0; k<numOfVals; k++)
		              				{
		              					styleVal   = (String)sVals.get(k);

			                			if (ifImageFound)
			                			{
		              						if (styleImageList != null)
		              						{
		              							try
		              							{
		              								imgSrcVal = (String)styleImageList.get(k);
		              							}
		              							catch (Exception exception)
		              							{
		              								imgSrcVal = (String)styleImageList.firstElement();
		              							}
		              						}

		                                    html.append("<tr><td valign=\"top\">");

		                                    html.append("<img border=\"0\" src=\"");
		                                    html.append(imgSrcVal);
		                                    html.append("\">");
		                                    html.append("</td><td wrap>");
		                                    html.append(styleVal);
		                                    html.append("</td></tr>");
		                                } else {
		              					html.append(styleVal);
		              					html.append("&nbsp;<br /><br />");
		              				}
		              			}
		                		if (ifImageFound)
			              			html.append("</table>");
		                		break;
		              		}
		                    	html.append("</td>");
		                    }
	               		} else if (columnType.equals("programHTMLOutput")) {
	               			// Program HTML output is inserted as raw markup. A null entry in the
	               			// value vector makes toString throw.
	               			styleVal = valueVctArray[i].get(numRows).toString();
	               			if (styleVal == null || styleVal.length() == 0)
	               				styleVal = "&nbsp;";
	               			html.append("<td class=\"listCell\" style=\"text-align:\" wrap>");
	               			html.append(styleVal);
	               			html.append("</td>");
	               		}

	                    // Collect the values used for the calculation rows
	                    StringList sValList = (StringList)calcMap.get(name);

	                    // Values for the calculation rows are collected per column name. Dimension
	                    // columns store the raw database value from sIds, and other columns store
	                    // styleVal, which after the user, email and date loops holds the last raw
	                    // value.
	                    if (sValList == null)
	                   	 sValList = new StringList();

		             		String dbValue = "";
		    				if((uiTableRef.isAssociatedWithDimension(tempMap)) && !uiTableRef.isAlphanumericField(tempMap))
		    				{
		    					if (sIds != null)
		    						dbValue = (String)sIds.firstElement();

		    					sValList.add(dbValue);
		              		} else {
		            			sValList.add(styleVal);
		              		}

	                	calcMap.put(name, sValList);
	                }

	            html.append("</tr>");

	         }

	        // The caption row counts the objects, for example "All (12 Items)" from resource
	        // texts. With a checkbox column the span drops by one and calculation cells start at
	        // column 2 instead of 1, with the first cell of each row holding its label.
	        if (showCalculations)
	        {
		   		Locale locale = (Locale)requestedMap.get("localeObj");
		   		String all = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableComponent.All");
		   		String items = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.Items");
		   		StringBuffer column1Value = new StringBuffer(100);
		   		column1Value.append(all).append(" (").append(objectList.size()).append(" ").append(items).append(")");
		     	int colSpanValue = columns.size();
		     	String alignAttribute = "";
		     	int k = 0;
		     	int colIncrement;

		     	if(checkBoxFound)
		     	{
		    		colSpanValue--;
		    		colIncrement = 2;
		     	}
		     	else
		     	{
		    		colIncrement = 1;
		     	}
		     	String calCElement = "<tr><th colspan=\"" + colSpanValue + "\">"+ column1Value.toString() +"</th></tr>";
		   		String classAttribute = "<tr class=\"calculation\">";
		   		String element = "<td"+alignAttribute+">";
		     	String name = "";

		     	StringBuffer sumRow = new StringBuffer(300);
		     	sumRow.append(classAttribute).append("<td>").append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.Sum")).append("</td>");

		     	StringBuffer averageRow = new StringBuffer(300);
		     	averageRow.append(classAttribute).append("<td>").append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.Average")).append("</td>");

		     	StringBuffer maximumRow = new StringBuffer(300);
		     	maximumRow.append(classAttribute).append("<td>").append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.Maximum")).append("</td>");

		     	StringBuffer minimumRow = new StringBuffer(300);
		     	minimumRow.append(classAttribute).append("<td>").append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.Minimum")).append("</td>");

		     	StringBuffer medianRow = new StringBuffer(300);
		     	medianRow.append(classAttribute).append("<td>").append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.Median")).append("</td>");

		     	StringBuffer stdDevRow = new StringBuffer(300);
		     	stdDevRow.append(classAttribute).append("<td>").append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.StandardDeviation")).append("</td>");

		     	StringBuffer customRow = new StringBuffer(300);
		     	customRow.append(classAttribute).append("<td>").append(EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.TableCalculation.Custom")).append("</td>");

		     	// The default precision property must parse as an integer, or the calculation
		     	// block throws.
		     	int defaultDecimalPrecision = Integer.parseInt(FrameworkProperties.getProperty(context,"emxFramework.TableCalculations.DecimalPrecision"));

		     	html.append(calCElement);

		     for (k = colIncrement; k < columns.size(); k++)
		     {
		    	 HashMap tempMap = ((HashMap)columns.get(k));
		    	 String unitStringTemp = (String)tempMap.get("DB Unit");
		    	 String unitString = "";
		    	 if (unitStringTemp != null && ! uiTableRef.isAlphanumericField(tempMap))
		    	 {
		    		 unitString = "&nbsp;" + i18nNow.getDimensionI18NString(FrameworkUtil.findAndReplace(unitStringTemp, " ", "_"), languageStr);
		    	 }
		    	 name = uiTableRef.getName(tempMap);
		    	 sumRow.append(element);
		    	 averageRow.append(element);
		    	 maximumRow.append(element);
		    	 minimumRow.append(element);
		    	 medianRow.append(element);
		    	 stdDevRow.append(element);
		    	 customRow.append(element);

		    	 String calcSum = uiTableRef.getSetting(tempMap, "Calculate Sum");
		    	 String calcAverage = uiTableRef.getSetting(tempMap, "Calculate Average");
		    	 String calcMaximum = uiTableRef.getSetting(tempMap, "Calculate Maximum");
		    	 String calcMinimum = uiTableRef.getSetting(tempMap, "Calculate Minimum");
		    	 String calcMedian = uiTableRef.getSetting(tempMap, "Calculate Median");
		    	 String calcStdDev = uiTableRef.getSetting(tempMap, "Calculate Standard Deviation");
		    	 String calcCustom = uiTableRef.getSetting(tempMap, "Calculate Custom");
		    	 String decimalPrecisionString = uiTableRef.getSetting(tempMap, "Decimal Precision");
		     	int precision = -1;
		     	try{
		     		// A column's Decimal Precision overrides the default. A missing or non-numeric
		     		// value makes parseInt throw and keeps the default.
		     		precision = Integer.parseInt(decimalPrecisionString);
		        }catch(NumberFormatException e){
		        	precision = defaultDecimalPrecision;
		     	}

		    	 // Each calculation row gets one cell per column: the computed value plus its
		    	 // translated unit when that calculation is enabled for the column, and otherwise
		    	 // a blank cell.
		    	 if (calcSum != null && "true".equalsIgnoreCase(calcSum))
		    	 {
		     	  		 sumRow.append(FrameworkUtil.getSum(context,locale,(StringList)calcMap.get(name)));
		     			 sumRow.append(unitString);
		     			 sumRow.append("</td>");
		    	 }
		    	 else
		    	 {
		     			 sumRow.append(" </td>");
		    	 }

		    	 if (calcAverage != null && "true".equalsIgnoreCase(calcAverage))
		    	 {
		     	                averageRow.append(FrameworkUtil.getAverage(context,locale,(StringList)calcMap.get(name), precision));
		     			    averageRow.append(unitString);
		     			 	averageRow.append("</td>");
		    	 }
		    	 else
		    	 {
		     			 averageRow.append(" </td>");
		    	 }

		    	 if (calcMaximum != null && "true".equalsIgnoreCase(calcMaximum))
		    	 {
		     	  		 maximumRow.append(FrameworkUtil.getMaximum(context,locale,(StringList)calcMap.get(name)));
		     			 maximumRow.append(unitString);
		     			 maximumRow.append("</td>");
		    	 }
		    	 else
		    	 {
		     			 maximumRow.append(" </td>");
		    	 }

		    	 if (calcMinimum != null && "true".equalsIgnoreCase(calcMinimum))
		    	 {
		     	  		 minimumRow.append(FrameworkUtil.getMinimum(context,locale,(StringList)calcMap.get(name)));
		     			 minimumRow.append(unitString);
		     			 minimumRow.append("</td>");
		    	 }
		    	 else
		    	 {
		     			 minimumRow.append(" </td>");
		    	 }

		    	 if (calcMedian != null && "true".equalsIgnoreCase(calcMedian))
		    	 {
		     	  		 medianRow.append(FrameworkUtil.getMedian(context,locale,(StringList)calcMap.get(name), precision));
		     			 medianRow.append(unitString);
		     			 medianRow.append("</td>");
		    	 }
		    	 else
		    	 {
		     			 medianRow.append("</td>");
		    	 }

		    	 if (calcStdDev != null && "true".equalsIgnoreCase(calcStdDev))
		    	 {
		     	  		 stdDevRow.append(FrameworkUtil.getStandardDeviation(context,locale,(StringList)calcMap.get(name), precision));
		     			 stdDevRow.append(unitString);
		     			 stdDevRow.append("</td>");
		    	 }
		    	 else
		    	 {
		     			 stdDevRow.append(" </td>");
		    	 }
		      }

		     sumRow.append("</tr>");
		     averageRow.append("</tr>");
		     maximumRow.append("</tr>");
		     minimumRow.append("</tr>");
		     medianRow.append("</tr>");
		     stdDevRow.append("</tr>");
		     customRow.append("</tr>");

		     String sumRowStr = "";
		     String averageRowStr = "";
		     String maxRowStr = "";
		     String minRowStr = "";
		     String medianRowStr = "";
		     String STDDevRowStr = "";
		     String customRowStr = "";

		     // All rows are built, but each one is added only when the table has at least one
		     // column asking for that calculation.
		     if(showSumRow)
		     	sumRowStr = sumRow.toString();

		     if(showAverageRow)
		     	averageRowStr = averageRow.toString();

		     if(showMaximumRow)
		     	maxRowStr = maximumRow.toString();

		     if(showMinimumRow)
		     	minRowStr = minimumRow.toString();

		     if(showMedianRow)
		     	medianRowStr = medianRow.toString();

		     if(showStandardDeviationRow)
		     	STDDevRowStr = stdDevRow.toString();

		     if(showCustomRow)
		     	customRowStr = customRow.toString();

		     html.append(sumRowStr);
		     html.append(averageRowStr);
		     html.append(maxRowStr);
		     html.append(minRowStr);
		     html.append(medianRowStr);
		     html.append(STDDevRowStr);
		     html.append(customRowStr);

		     html.append("<tr class=\"calculations-bottom\">");
		     html.append("<td colspan=\"");
		     html.append(colSpanValue);
		     html.append("\"><img src=\"../common/images/utilSpacer.gif\" alt=\"\" height=\"1\"></td>");
		     html.append("</tr>");
	   	}

	        html.append("</table>");
       }
      else
      {
           	 // With no objects, a single message row spans the column count plus one and closes
           	 // the table.
           	 Locale locale = (Locale)requestedMap.get("localeObj");
           numOfColSpan = columns.size()+1;
           // empty data set
           html.append("<tr class=even> <td class=\"error\" align=center colspan=\"");
           html.append(numOfColSpan);
           html.append("\">");
           String messageTxt = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",locale,"emxFramework.IconMail.Common.NoObjectsFound");
           html.append(messageTxt);
           html.append("</td> </tr></table>");
      }

      // Body and html tags are closed only for the full page built when tableData was passed in.
      if(!tableDataCreated)
          html.append("</body></html>");
      ContextUtil.commitTransaction(context);

      }catch (Exception ex) {

         ContextUtil.abortTransaction(context);
         throw ex;

      }

      return html.toString();

   }

	/**
	 * Deletes all files in the directory that contains the given path.
	 * @param outputFolderName path of a file inside the directory to clean
	 */
	public void cleanupDirectory(Context context, String outputFolderName)
	{

		// The directory is the part of the path before the last backslash. A path without one
		// makes lastIndexOf return -1 and substring throw. If the directory does not exist,
		// listFiles returns null and the loop throws NullPointerException.
		File file = new File(outputFolderName.substring(0,outputFolderName.lastIndexOf("\\")));
		File [] files = file.listFiles();
		for(File f : files)
		{
			// Every file in that directory is deleted, not only this export's. File.delete removes
			// a subfolder only when it is empty.
			f.delete();
		}
	}

	/**
	 * Reports whether the given path exists on local disk, with no waiting or retry. renderAsPdf
	 * has already finished writing the file before this is called.
	 */
	private boolean generatedPDFExistsFop(Context context, String fPDFFilename,
			String outputFolderName) throws Exception {
		int iCount = 0;
		boolean bPDFExists = false;
		File file = new File(outputFolderName);
		if(file.exists()){
			bPDFExists = true;
		}

		return bPDFExists;

	}






}
