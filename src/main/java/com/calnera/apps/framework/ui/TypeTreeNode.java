package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>TypeTreeNode</code> class represents a node in a Type Tree. It
 * contains information to draw a type tree.
 */
final class TypeTreeNode 
{
   /** Constant string that defines the default icon .*/
    private static String DEFAULT_ICON;
    

    /**
     * Loads the default icon name once per class. If the lookup fails, the default falls back to
     * "default".
     */
    static 
    {
		String defaultIcon = "default";
        try {
			defaultIcon = FrameworkProperties.getProperty("emxFramework.smallIcon.defaultType");
		} catch (Exception ex) {
			System.err.println("Can't get the default ICON");
		}
        DEFAULT_ICON = defaultIcon;
   }
    private static String DEFAULT_TREE_NAME = "Default Tree";

    /**
     * Sets the name of the tree to be used by default
     * @param defaultTree name to set as default 
     */
    public static void setDefaultTreeName(String defaultTree)
    {
        // This is static, so it changes the fallback tree name for every node.
        DEFAULT_TREE_NAME = defaultTree;
    }
    
    
    /**
     * List of children
     */
    private ArrayList     _children  = new ArrayList();
    /**
     * Parent node
     */
    private TypeTreeNode  _parent    = null;
    /**
     * Nice name of the node 
     */
    private String        _name;
    /**
     * Icon
     */
    private String        _icon;
    /**
     * If set, this is a utility tree
     */
    private boolean       _isTreeAttached;
    /**
     * true if abstract; false otherwise
     */
    private boolean       _isAbstract;
    /**
     * true if hidden; false otherwise
     */
    private boolean       _isHidden;
    /**
     * true if there is a parent; false otherwise
     */
    private boolean       _hasParent;
    /**
     * Symbolic name of the node
     */
    private String        _symbolicName;
    
    private Map _objectGenerator = null;
    
    
    private static MapList _objGeneratorList = null;
    private StringList _objGeneratorRevList = null; 

    /**
     * Constructor
     *
     * @param name Nice name to show
     */
    public TypeTreeNode(String name)
    {       
        _name             = name;
    }


    /**
     * Sets the symbolic name of this <b>TYPE</b>.
     *
     * @param symbolicName is the symbolic name for a <b>TYPE</b> or the
     *                        <b>UtilityTree</b> name
     */
    public void setSymbolicName(String symbolicName)
    {
        _symbolicName = symbolicName;
    }


    /**
     * Sets this tree to be a utility tree
     */
    public void setTreeAttached()
    {
        _isTreeAttached = true;
    }


    /**
     * Determines if this node represents a utility tree
     */
    public boolean isTreeAttached()
    {
        return _isTreeAttached;
    }

    
    /**
     * Returns the name of the tree that this node represents
     */
    public String getTreeName()
    {
        // A node without its own tree takes the nearest ancestor's tree. If no ancestor has one,
        // the global default is used.
        if ( isTreeAttached() ) {
            return getSymbolicName();
        } else {
           if(_parent != null)
           { 
                return _parent.getTreeName();
           }
           return DEFAULT_TREE_NAME;
        }
    }
    




    /**
     * Sets the icon.
     * <b>NOTE:</b>
     * Once this is set, it cannot be undone.
     *
     * @param icon Icon name.
     *
     * @see getIcon 
     */
    public void setIcon(String icon)
    {
        // Null or empty values are ignored, so an icon once set cannot be cleared.
        if (UIUtil.isNotNullAndNotEmpty(icon)) {
            _icon = icon;
        }
    }

    

    /**
     * Returns the array list of the children.
     * Note: User must set the children first !
     *
     * @see addChild
     */
    public ArrayList getChildren()
    {
        return _children;
    }
    
    /**
     * Returns the icon name of the node.
     */
    public String getIcon()
    {
        return getIcon(null);
    }
    
    
    /**
     * Returns the icon name of the node.
     */
    public String getIcon(Context context)
    {
		// Each call reloads the shared default icon through the context, which is null when called
		// from getIcon().
		String defaultIcon = "default";
        try {
			defaultIcon = EnoviaResourceBundle.getProperty(context, "emxFramework.smallIcon.defaultType");
		} catch (Exception ex) {
			System.err.println("Can't get the default ICON");
		}
        DEFAULT_ICON = defaultIcon;
        if (_icon != null) { return _icon; }
        if (_parent != null) {
            // Ancestors resolve their icon without the context.
            return _parent.getIcon();
        }
        return DEFAULT_ICON;
    }

    /**
     * Returns the symbolic name of the node.
     */
    public String getSymbolicName()
    {
        return _symbolicName;
    }


    /**
     * Sets  name.
     *
     * @param name name of this node.
     *
     * @see getName 
     */
    public void setName(String name)
    {
        _name = name;
    }


    /**
     * Returns name of the node.
     *
     * @see setName 
     */
    public String getName()
    {
        return _name;
    }


    /**
     * Returns the parent of this node if any; otherwise it returns `null'. 
     */
    protected TypeTreeNode getParent()
    {
        return _parent;
    }


    /**
     * Sets the parent of this node.
     */
    protected void setParent(TypeTreeNode parent)
    {
        _parent = parent;
    }


    /**
     * Sets this node  to abstract or real.
     *
     * @param isAbstract is true if abstract; false otherwise.
     */
    public void setAbstract(boolean isAbstract)
    {
        _isAbstract = isAbstract;
    }


    /**
     * Returns true if this node is abstract; false otherwise.
     */
    public boolean isAbstract()
    {
        return _isAbstract;
    }


    /**
     * Sets this node to be hidden.
     *
     * @param hidden is true if this node is hidden; false otherwise.
     */
    public void setHidden(boolean hidden)
    {
        _isHidden = hidden;
    }


    /**
     * Returns true if this node is hidden; false otherwise.
     */
    public boolean isHidden()
    {
        return _isHidden;
    }

    /**
     * Sets it to true once it finds a parent for this node.
     */
    public void setHasParent(boolean hasParent)
    {
        _hasParent = hasParent;
    }

    /**
     * Returns whether it has parent or not.
     */ 
    public boolean hasParent()
    { 
        return _hasParent;
    }


    /**
     * Adds a child node to the array list of children.
     *
     * @param child the tree node object which will be the child of this node.
     */
    public void addChild(TypeTreeNode child)
    {
        child.setParent(this);
        _children.add(child);
    }


    /**
     * Implmented the hashCode method.
     *
     * @return the a integer of the has code.
     */
    public int hashCode()
    {
        // hashCode uses the name but equals uses the symbolic name. Two nodes with equal symbolic
        // names but different names break the hash contract.
        return _name.hashCode();
    }

    /**
     * Implmented the equals method.
     *
     * @param object object which want to verify the equality.
     * @return true if  the object matches the current object.
     */
    public boolean equals(Object object)
    {
        try {
             // A null object, a non-node object, or a null symbolic name on the other node all
             // land in the catch and give false. A null symbolic name on this node also gives
             // false, because equals on a non-null string returns false for null.
             TypeTreeNode node = (TypeTreeNode) object;
             return node.getSymbolicName().equals(_symbolicName);
        } catch ( Exception e ) {
             return false;
        }
    }


    /**
     * Implement the toString method.
     */
    public String toString()
    {
        StringBuffer strBuf = new StringBuffer(60);
        strBuf.append("Node: ");
        strBuf.append(getName());
        strBuf.append("   ");
        strBuf.append(getSymbolicName());
        strBuf.append(" parent: ");
        strBuf.append(_parent);
        return strBuf.toString();
    }


    /**
     * Lists the details of the node on the output.
     *
     * @param out  the writer stream that receives output messages
     * @param indent the indent to make a proper alignment
     */
    public void dump(PrintStream out, String indent)
    {
        print(out,  "", "");
        print(out,  indent, "Symbolic Name: " +  getSymbolicName());
        if ( _parent != null ) {
            print(out, indent, "Parent: " + _parent.getSymbolicName());
        } else {
            print(out, indent, "Parent: NONE");
        }
        print(out, indent, "Name: " + getName());
        print(out, indent, "Icon: " + getIcon());
        print(out, indent, "Is Abstract: " + isAbstract());
        print(out, indent, "Is Tree attached: " + isTreeAttached());
        print(out, indent, "Tree Name: " + getTreeName());
        for ( int i = 0; i < _children.size(); i++ ) {
            TypeTreeNode child = (TypeTreeNode) _children.get(i);
            child.dump(out, indent + "\t");
        }
    }


    /**
     * Prints  a single line message on the output.
     *
     * @param out  the writer stream that receives output messages
     * @param indent the indent to make a proper alignment
     * @param message the message to output
     */
    private void print(PrintStream out, String indent, String message)
    {
        out.print(indent); out.print(" "); out.println(message);
    }


    public String getObjectGenerator(Context context, String revision) throws FrameworkException
    {
        // Each node caches the generator per revision. The cache map is replaced, not extended, on
        // every miss, so it only keeps the most recent revision.
        if ( _objectGenerator != null && _objectGenerator.containsKey(revision)) {

            return (String) _objectGenerator.get(revision);

        } else {
        	
            long startTime = System.currentTimeMillis() ;

            // Locking on the class serializes all nodes, because the generator list below is
            // static and shared.
            synchronized(TypeTreeNode.class) {
            				 
            	 System.out.println("synchronized(TypeTreeNode.class) took "+(System.currentTimeMillis() -startTime));
            				 
                  startTime = System.currentTimeMillis() ;
            		 	
                String objGenTypeName = PropertyUtil.getSchemaProperty(context,"type_eServiceObjectGenerator");
                
                System.out.println("PropertyUtil.getSchemaProperty SYMBOLIC_type_eServiceObjectGenerator took "+(System.currentTimeMillis() -startTime));
                
                // The generator list is loaded lazily once and shared by all nodes until
                // clearObjectGeneratorList resets it.
                if ( _objGeneratorList == null ) {
                	
                	String vaultAdmin = PropertyUtil.getSchemaProperty(context,"vault_eServiceAdministration");
                	
                    StringList busSelects = new StringList();
                    busSelects.add(DomainObject.SELECT_NAME);
                    busSelects.add(DomainObject.SELECT_REVISION);
                    startTime = System.currentTimeMillis() ;
                    _objGeneratorList = DomainObject.findObjects(context, objGenTypeName, vaultAdmin, null, busSelects);
                    System.out.println("DomainObject.findObjects took "+(System.currentTimeMillis() -startTime));
                }
                
                HashMap objData = new HashMap();
                objData.put(DomainObject.SELECT_NAME, this.getSymbolicName());
                objData.put(DomainObject.SELECT_REVISION, revision);
                objData.put(DomainObject.SELECT_TYPE, objGenTypeName);
                
                // Each entry must equal a map with exactly these three keys. The find only selects
                // name and revision, so whether an entry can match depends on what findObjects
                // puts in each map.
                if ( ! _objGeneratorList.contains(objData) ) {
                    TypeTreeNode parentNode = getParent();
                    if ( parentNode != null ) {
                        _objectGenerator = new HashMap();
						// inherit the generator of the parent type
						_objectGenerator.put(revision, parentNode.getObjectGenerator(context, revision));
                    } else {
                        _objectGenerator = new HashMap();
                        // A root type with no generator of its own falls back to the fixed "Name
                        // Generator".
                        _objectGenerator.put(revision, "Name Generator"); 
                    }
                    
                } else {
                	_objectGenerator = new HashMap();
                	_objectGenerator.put(revision, this.getSymbolicName());
                }
                
                return (String) _objectGenerator.get(revision);
            }
            
        }
    }
    
    
    public StringList getObjectGeneratorRevList(Context context) throws FrameworkException
    {
        
        synchronized(TypeTreeNode.class) {
            if ( _objGeneratorRevList == null ) {
                
                if ( _objGeneratorList == null ) {
                    String objGenTypeName = PropertyUtil.getSchemaProperty(context,"type_eServiceObjectGenerator");
                    String vaultAdmin = PropertyUtil.getSchemaProperty(context,"vault_eServiceAdministration");
                    StringList busSelects = new StringList();
                    busSelects.add(DomainObject.SELECT_NAME);
                    busSelects.add(DomainObject.SELECT_REVISION);
                    _objGeneratorList = DomainObject.findObjects(context, objGenTypeName, vaultAdmin, null, busSelects);
                }
                
                StringList revList = new StringList();
                for ( int i = 0 ; i < _objGeneratorList.size(); i++ ) {
                    HashMap objData = (HashMap) _objGeneratorList.get(i);
                    String objGenName = (String) objData.get(DomainObject.SELECT_NAME);
                    if ( this.getSymbolicName().equals(objGenName) ) {
                        revList.add((String)objData.get(DomainObject.SELECT_REVISION));
                    }
                }
                // An empty result is not cached, so a type with no generators queries the list
                // again on every call and returns null.
                if ( revList.size() > 0 ) {
                    _objGeneratorRevList = revList;
                }
            }
            return _objGeneratorRevList;
        }
    }
    
    
    
    /**
     * Makes the next generator lookup re-query the database. Per-node caches that are already
     * filled are left as they are.
     */
    public static void clearObjectGeneratorList() 
    {
        synchronized(TypeTreeNode.class) {
            _objGeneratorList = null;
        }
    }

}
