// Stand-in for the kernel client API's matrix.db.Query (the kernel server can't be had here).
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * A query for business objects: type, name, revision, vault and owner patterns (with '*' and
 * ','-lists), a where clause and an object limit. A named query is a saved one (kind "query"):
 * open reads it and update saves it.
 */
public class Query {
    private final String name;
    private String type = "*", busName = "*", revision = "*", vault = "*", owner = "*", where = "";
    private String searchText = "", searchFormat = "*";
    private boolean expandType;
    private boolean queryTrigger;
    private short limit;
    private boolean open;

    public Query() {
        this("");
    }

    public Query(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    /** Opens the query; the criteria of a saved one are read, a new name starts empty. */
    public void open(Context context) throws MatrixException {
        Kernel.Admin saved = name.isEmpty() ? null : Kernel.get().find("query", name);
        if (saved != null) {
            type = or(saved.field("type"), "*");
            busName = or(saved.field("name"), "*");
            revision = or(saved.field("revision"), "*");
            vault = or(saved.field("vault"), "*");
            owner = or(saved.field("owner"), "*");
            where = saved.field("where");
            expandType = saved.flag("expandtype");
            limit = saved.field("limit").isEmpty() ? 0 : Short.parseShort(saved.field("limit"));
        }
        open = true;
    }

    private static String or(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    public void close(Context context) throws MatrixException {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /** The objects that match, in the order they were made. */
    public BusinessObjectList evaluate(Context context) throws MatrixException {
        BusinessObjectList list = new BusinessObjectList();
        for (Kernel.Bus bus : found(context)) {
            list.add(BusinessObject.of(bus));
        }
        return list;
    }

    /** The objects that match, with the values of the selects. */
    public BusinessObjectWithSelectList select(Context context, StringList selects) throws MatrixException {
        BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
        for (Kernel.Bus bus : found(context)) {
            list.add(BusinessObjectWithSelect.of(context, bus, selects));
        }
        return list;
    }

    /** Reads the matches with their selects one by one (the stand-in evaluates them at once; pageSize is kept for callers). */
    public QueryIterator getIterator(Context context, StringList selects, short pageSize) throws MatrixException {
        return new QueryIterator(select(context, selects));
    }

    /** As getIterator; relSelects give nothing here, since the objects a query finds are not reached over a connection. */
    public QueryIterator getIterator(Context context, StringList selects, short pageSize, StringList relSelects) throws MatrixException {
        return getIterator(context, selects, pageSize);
    }

    private List<Kernel.Bus> found(Context context) throws MatrixException {
        return new ArrayList<Kernel.Bus>(Kernel.get().mql().find(context, type, busName, revision, vault, owner,
                where, expandType, limit));
    }

    public String getBusinessObjectType() {
        return type;
    }

    public void setBusinessObjectType(String type) {
        this.type = type;
    }

    public String getBusinessObjectName() {
        return busName;
    }

    public void setBusinessObjectName(String name) {
        this.busName = name;
    }

    public String getBusinessObjectRevision() {
        return revision;
    }

    public void setBusinessObjectRevision(String revision) {
        this.revision = revision;
    }

    public String getVaultPattern() {
        return vault;
    }

    public void setVaultPattern(String vault) {
        this.vault = vault;
    }

    public String getOwnerPattern() {
        return owner;
    }

    public void setOwnerPattern(String owner) {
        this.owner = owner;
    }

    public String getWhereExpression() {
        return where;
    }

    public void setWhereExpression(String where) {
        this.where = where == null ? "" : where;
    }

    public boolean getExpandTypes() {
        return expandType;
    }

    public void setExpandType(boolean expandType) {
        this.expandType = expandType;
    }

    public short getObjectLimit() {
        return limit;
    }

    public void setObjectLimit(short limit) {
        this.limit = limit;
    }

    /** The text a full-text search looks for (kept with the query; the stand-in has no full-text index). */
    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText == null ? "" : searchText;
    }

    public String getSearchFormat() {
        return searchFormat;
    }

    public void setSearchFormat(String searchFormat) {
        this.searchFormat = searchFormat == null ? "*" : searchFormat;
    }

    /** Whether query triggers run (the stand-in has none to run). */
    public boolean getQueryTrigger() {
        return queryTrigger;
    }
}
