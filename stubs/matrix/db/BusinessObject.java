// Stand-in for the kernel client API's matrix.db.BusinessObject (the kernel server can't be had here).
package matrix.db;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Kernel.Bus;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * A business object of the kernel store, known by id or by type, name and revision. open loads
 * its type, name, revision and vault; the other members read and write the store directly.
 */
public class BusinessObject {
    private String objectId;
    private String typeName = "";
    private String name = "";
    private String revision = "";
    private String vault;
    private boolean open;

    public BusinessObject() {
    }

    public BusinessObject(String objectId) {
        this.objectId = objectId;
    }

    public BusinessObject(BusinessObject other) {
        this.objectId = other.objectId;
        this.typeName = other.typeName;
        this.name = other.name;
        this.revision = other.revision;
        this.vault = other.vault;
    }

    public BusinessObject(String type, String name, String revision, String vault) {
        this.typeName = type == null ? "" : type;
        this.name = name == null ? "" : name;
        this.revision = revision == null ? "" : revision;
        this.vault = vault;
    }

    /** An object handle filled from the store. */
    static BusinessObject of(Bus bus) {
        BusinessObject object = new BusinessObject(bus.id);
        object.load(bus);
        return object;
    }

    private void load(Bus bus) {
        objectId = bus.id;
        typeName = bus.type;
        name = bus.name;
        revision = bus.revision;
        vault = bus.vault;
    }

    /** The object in the store, by id, or else by type, name and revision; a missing one fails. */
    Bus bus() throws MatrixException {
        Kernel kernel = Kernel.get();
        if (objectId != null && !objectId.isEmpty()) {
            return kernel.object(objectId);
        }
        Bus bus = kernel.find(typeName, name, revision);
        if (bus == null) {
            throw new MatrixException("business object '" + typeName + "' '" + name + "' '" + revision + "' does not exist");
        }
        return bus;
    }

    // ---------------------------------------------------------------- open, close, identity

    public void open(Context context) throws MatrixException {
        load(bus());
        open = true;
    }

    public void close(Context context) throws MatrixException {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean exists(Context context) throws MatrixException {
        if (objectId != null && !objectId.isEmpty()) {
            return Kernel.get().exists(objectId);
        }
        return Kernel.get().find(typeName, name, revision) != null;
    }

    /** Makes the handle name the object of that id (closed, nothing loaded yet). */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        typeName = "";
        name = "";
        revision = "";
        vault = null;
        open = false;
    }

    /** Sets the name this handle keeps (the store is not changed: change does that). */
    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /** The id; null when the object was named by type, name and revision and not opened yet. */
    public String getObjectId() {
        return objectId;
    }

    public String getObjectId(Context context) throws MatrixException {
        if (objectId == null || objectId.isEmpty()) {
            objectId = bus().id;
        }
        return objectId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getName() {
        return name;
    }

    public String getRevision() {
        return revision;
    }

    /** The vault, null while it is not known (before open). */
    public String getVault() {
        return vault;
    }

    @Override
    public String toString() {
        return typeName + " " + name + " " + revision;
    }

    // ---------------------------------------------------------------- create, change, delete

    /** Creates the object in the store; this handle then names it. */
    public void create(Context context, String type, String name, String revision, String policy, String vault)
            throws MatrixException {
        load(Kernel.get().create(context, type, name, revision, policy, vault));
    }

    /** Changes type, name, revision, vault and policy at once; gives back this object. */
    public BusinessObject change(Context context, String type, String name, String revision, String vault, String policy)
            throws MatrixException {
        Kernel kernel = Kernel.get();
        Bus bus = bus();
        kernel.admin("type", type);
        if (vault != null && !vault.isEmpty()) {
            kernel.admin("vault", vault);
        }
        if (policy != null && !policy.isEmpty()) {
            kernel.admin("policy", policy);
        }
        kernel.rename(bus, type, name, revision);
        if (vault != null && !vault.isEmpty()) {
            bus.vault = vault;
        }
        if (policy != null && !policy.isEmpty() && !policy.equals(bus.policy)) {
            bus.policy = policy;
            List<Kernel.Admin> states = kernel.admin("policy", policy).children("state");
            bus.current = states.isEmpty() ? "" : states.get(0).name;
        }
        bus.modified = new java.util.Date();
        load(bus);
        return this;
    }

    /** Deletes the object and its connections. */
    public void remove(Context context) throws MatrixException {
        Kernel.get().delete(bus().id);
        open = false;
    }

    /** Writes pending changes; every change of the stand-in is written at once, so this checks the object still exists. */
    public void update(Context context) throws MatrixException {
        bus();
    }

    // ---------------------------------------------------------------- basics

    public BusinessType getBusinessType(Context context) throws MatrixException {
        return new BusinessType(bus().type);
    }

    public Policy getPolicy(Context context) throws MatrixException {
        return new Policy(bus().policy);
    }

    public User getOwner(Context context) throws MatrixException {
        return new User(bus().owner);
    }

    public void setOwner(Context context, String owner) throws MatrixException {
        Kernel.get().user(owner);
        Bus bus = bus();
        bus.owner = owner;
        bus.modified = new java.util.Date();
    }

    public String getDescription(Context context) throws MatrixException {
        return bus().description;
    }

    public void setDescription(Context context, String description) throws MatrixException {
        Bus bus = bus();
        bus.description = description == null ? "" : description;
        bus.modified = new java.util.Date();
    }

    /** The states of the object's policy, marked with the current one. */
    public StateList getStates(Context context) throws MatrixException {
        Bus bus = bus();
        StateList states = new StateList();
        Kernel.Admin policy = Kernel.get().find("policy", bus.policy);
        if (policy != null) {
            for (Kernel.Admin state : policy.children("state")) {
                states.add(new State(bus.policy, state.name, bus));
            }
        }
        return states;
    }

    public void promote(Context context) throws MatrixException {
        Kernel.get().changeState(bus(), 1);
    }

    public void demote(Context context) throws MatrixException {
        Kernel.get().changeState(bus(), -1);
    }

    /** True when the context's user has the access of that number (0 read, 1 modify, ... 31 show; 39 all). */
    public boolean checkAccess(Context context, short access) throws MatrixException {
        Bus bus = bus();
        Kernel.Admin policy = Kernel.get().find("policy", bus.policy);
        Kernel.Admin state = policy == null ? null : policy.child("state", bus.current);
        return state == null || KernelAccess.has(context, bus, state, KernelAccess.name(access));
    }

    // ---------------------------------------------------------------- attributes

    /** The attributes of the object (hidden ones too when includeHidden). */
    public BusinessObjectAttributes getAttributes(Context context, boolean includeHidden) throws MatrixException {
        return new BusinessObjectAttributes(attributes(bus().attributes, includeHidden));
    }

    public BusinessObjectAttributes getAttributes(Context context) throws MatrixException {
        return getAttributes(context, false);
    }

    public AttributeList getAttributeValues(Context context, boolean includeHidden) throws MatrixException {
        return attributes(bus().attributes, includeHidden);
    }

    /** The attribute with its value; an attribute the object does not have fails. */
    public Attribute getAttributeValues(Context context, String attribute) throws MatrixException {
        Bus bus = bus();
        if (!bus.attributes.containsKey(attribute)) {
            throw new MatrixException("attribute '" + attribute + "' is not on '" + bus + "'");
        }
        return attribute(attribute, bus.attributes.get(attribute));
    }

    static AttributeList attributes(Map<String, String> values, boolean includeHidden) {
        AttributeList list = new AttributeList();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            AttributeType type = new AttributeType(entry.getKey());
            if (includeHidden || !type.isHidden()) {
                list.add(attribute(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    static Attribute attribute(String name, String stored) {
        String value = stored == null ? "" : stored;
        if (value.contains(Attribute.MULTI)) {
            return new Attribute(new AttributeType(name), new StringList(value.split(Attribute.MULTI, -1)));
        }
        return new Attribute(new AttributeType(name), value);
    }

    /** Sets the attributes; each must be one the object has, with a value its range allows. */
    public void setAttributes(Context context, AttributeList attributes) throws MatrixException {
        Bus bus = bus();
        set(bus.attributes, attributes, bus.toString(), bus);
        bus.modified = new java.util.Date();
    }

    public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException {
        setAttributes(context, attributes);
    }

    /**
     * Sets the attributes after checking them all (each must be on the item, with values its range
     * allows); on an object or connection, a single value with a unit ("12 lb") is stored in the default unit.
     */
    static void set(Map<String, String> target, AttributeList attributes, String item, Object owner) throws MatrixException {
        KernelMql mql = Kernel.get().mql();
        for (Attribute attribute : attributes) {
            for (String value : attribute.getValueList()) {
                if (owner == null || attribute.getValueList().size() > 1 || KernelUnits.dimension(attribute.getName()) == null) {
                    mql.setAttribute(new java.util.HashMap<String, String>(target), attribute.getName(), value, item);
                }
            }
        }
        for (Attribute attribute : attributes) {
            if (owner != null && attribute.getValueList().size() == 1 && KernelUnits.dimension(attribute.getName()) != null) {
                KernelUnits.set(owner, attribute.getName(), attribute.getValue());
            } else {
                target.put(attribute.getName(), attribute.storeValue());
            }
        }
    }

    /** The attributes with units: as stored, as entered, and in the unit of the given unit system. */
    public AttributeWithUnitsList getAttributesWithUnits(Context context, StringList attributes, boolean includeHidden,
            String system) throws MatrixException {
        Bus bus = bus();
        AttributeWithUnitsList list = new AttributeWithUnitsList();
        for (String attribute : attributes) {
            if (bus.attributes.containsKey(attribute)) {
                list.add(KernelUnits.withUnits(bus, attribute, system));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- selects

    public BusinessObjectWithSelect select(Context context, StringList selects) throws MatrixException {
        return BusinessObjectWithSelect.of(context, bus(), selects);
    }

    public BusinessObjectWithSelect select(Context context, StringList selects, boolean checkHidden) throws MatrixException {
        return select(context, selects);
    }

    /** Evaluates the selects on each object, in the order of the ids. */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] objectIds,
            StringList selects, boolean checkHidden) throws MatrixException {
        Kernel kernel = Kernel.get();
        BusinessObjectWithSelectList list = new BusinessObjectWithSelectList(objectIds.length);
        for (String id : objectIds) {
            list.add(BusinessObjectWithSelect.of(context, kernel.object(id), selects));
        }
        return list;
    }

    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] objectIds,
            StringList selects) throws MatrixException {
        return getSelectBusinessObjectData(context, objectIds, selects, false);
    }

    // ---------------------------------------------------------------- connections

    /** Connects this object to the other: from this one when isFrom, else from the other one. */
    public Relationship connect(Context context, RelationshipType type, boolean isFrom, BusinessObject other) throws MatrixException {
        String self = bus().id;
        String otherId = other.bus().id;
        Kernel.Rel rel = isFrom ? Kernel.get().connect(type.getName(), self, otherId) : Kernel.get().connect(type.getName(), otherId, self);
        return Relationship.of(rel);
    }

    public Relationship connect(Context context, String type, boolean isFrom, BusinessObject other) throws MatrixException {
        return connect(context, new RelationshipType(type), isFrom, other);
    }

    /** Expands in the to direction (getTo: the objects connected to this one) and/or the from direction. */
    public ExpansionWithSelect expandSelect(Context context, String relPattern, String typePattern, StringList objectSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short level, String objectWhere, String relWhere, short limit,
            boolean checkHidden, boolean preventDuplicates) throws MatrixException {
        return new ExpansionWithSelect(this, expansion(context, relPattern, typePattern, objectSelects, relSelects, getTo, getFrom,
                level, objectWhere, relWhere, limit, preventDuplicates));
    }

    public ExpansionWithSelect expandSelect(Context context, String relPattern, String typePattern, StringList objectSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short level, String objectWhere, String relWhere,
            boolean checkHidden) throws MatrixException {
        return expandSelect(context, relPattern, typePattern, objectSelects, relSelects, getTo, getFrom, level, objectWhere,
                relWhere, (short) 0, checkHidden, false);
    }

    /** The same expansion, read through an iterator (the stand-in reads it whole; pageSize is kept for callers). */
    public ExpansionIterator getExpansionIterator(Context context, String relPattern, String typePattern, StringList objectSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short level, String objectWhere, String relWhere, short limit,
            boolean checkHidden, boolean preventDuplicates, short pageSize, boolean useCache) throws MatrixException {
        return new ExpansionIterator(expansion(context, relPattern, typePattern, objectSelects, relSelects, getTo, getFrom, level,
                objectWhere, relWhere, limit, preventDuplicates));
    }

    private RelationshipWithSelectList expansion(Context context, String relPattern, String typePattern, StringList objectSelects,
            StringList relSelects, boolean getTo, boolean getFrom, short level, String objectWhere, String relWhere, short limit,
            boolean preventDuplicates) throws MatrixException {
        RelationshipWithSelectList list = new RelationshipWithSelectList();
        for (KernelExpand.Step step : KernelExpand.expand(context, bus(), relPattern, typePattern, getFrom, getTo, level, objectWhere,
                relWhere, preventDuplicates, limit)) {
            list.add(RelationshipWithSelect.of(context, step, objectSelects, relSelects));
        }
        return list;
    }

    // ---------------------------------------------------------------- revisions

    /** The revisions of the object, oldest first. */
    public BusinessObjectList getRevisions(Context context) throws MatrixException {
        BusinessObjectList list = new BusinessObjectList();
        for (Bus bus : Kernel.get().revisions(bus())) {
            list.add(of(bus));
        }
        return list;
    }

    /** The revision before this one; an empty object (no type, name or revision) for the first. */
    public BusinessObject getPreviousRevision(Context context) throws MatrixException {
        Bus bus = bus();
        List<Bus> family = Kernel.get().revisions(bus);
        int at = family.indexOf(bus);
        return at > 0 ? of(family.get(at - 1)) : new BusinessObject("", "", "", "");
    }

    /** The revision that would follow this one (from the policy's sequence). */
    public String getNextSequence(Context context) throws MatrixException {
        return Kernel.get().nextRevision(bus());
    }

    public BusinessObject revise(Context context, String revision, String vault) throws MatrixException {
        return of(Kernel.get().revise(context, bus(), revision, vault));
    }

    /** A new revision; policy null keeps the object's policy; the files are copied when copyFiles. */
    public BusinessObject revise(Context context, String policy, String revision, String vault, boolean copyFiles)
            throws MatrixException {
        Bus bus = bus();
        Bus next = Kernel.get().revise(context, bus, revision, vault);
        if (policy != null && !policy.isEmpty() && !policy.equals(bus.policy)) {
            of(next).change(context, next.type, next.name, next.revision, next.vault, policy);
        }
        if (copyFiles) {
            copyFiles(bus, next);
        }
        return of(next);
    }

    /** A copy with a new name (and revision, vault); type null keeps the type; files copied when copyFiles. */
    public BusinessObject clone(Context context, String type, String name, String revision, String vault, boolean copyFiles)
            throws MatrixException {
        Bus bus = bus();
        Bus copy = Kernel.get().create(context, type == null ? bus.type : type, name, revision == null ? bus.revision : revision,
                bus.policy, vault == null ? bus.vault : vault);
        for (Map.Entry<String, String> attribute : bus.attributes.entrySet()) {
            if (copy.attributes.containsKey(attribute.getKey())) {
                copy.attributes.put(attribute.getKey(), attribute.getValue());
            }
        }
        copy.description = bus.description;
        if (copyFiles) {
            copyFiles(bus, copy);
        }
        return of(copy);
    }

    // ---------------------------------------------------------------- files, signatures

    /** The files of the object, grouped by format. */
    public FileList getFiles(Context context) throws MatrixException {
        FileList files = new FileList();
        for (Map.Entry<String, List<String>> format : bus().files.entrySet()) {
            for (String file : format.getValue()) {
                files.add(new File(file, format.getKey()));
            }
        }
        return files;
    }

    /**
     * Checks the files (paths on this machine) in under the format: they are copied into the
     * kernel's file store. Without append the format's earlier files are replaced.
     */
    public void checkinFromServer(Context context, boolean unlock, boolean append, String format, String store, FileList files)
            throws MatrixException {
        Bus bus = bus();
        Kernel.get().admin("format", format);
        List<String> names = bus.files.get(format);
        if (names == null || !append) {
            names = new ArrayList<String>();
            bus.files.put(format, names);
        }
        for (File file : files) {
            Path source = Paths.get(file.getName());
            String fileName = source.getFileName().toString();
            try {
                Path target = Kernel.get().fileStore(bus.id, format).resolve(fileName);
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new MatrixException("file '" + file.getName() + "' can not be checked in: " + e);
            }
            names.remove(fileName);
            names.add(fileName);
        }
        if (unlock) {
            bus.locker = "";
        }
    }

    private static void copyFiles(Bus from, Bus to) throws MatrixException {
        for (Map.Entry<String, List<String>> format : from.files.entrySet()) {
            List<String> names = new ArrayList<String>(format.getValue());
            to.files.put(format.getKey(), names);
            for (String name : names) {
                try {
                    Files.copy(Kernel.get().fileStore(from.id, format.getKey()).resolve(name),
                            Kernel.get().fileStore(to.id, format.getKey()).resolve(name), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new MatrixException("file '" + name + "' can not be copied: " + e);
                }
            }
        }
    }

    /** The signatures needed to go from one state to the other, with what was signed on this object. */
    public SignatureList getSignatures(Context context, String fromState, String toState) throws MatrixException {
        Bus bus = bus();
        Kernel.Admin policy = Kernel.get().admin("policy", bus.policy);
        Kernel.Admin from = policy.child("state", fromState);
        if (from == null) {
            throw new MatrixException("state '" + fromState + "' is not in policy '" + bus.policy + "'");
        }
        List<Kernel.Admin> states = policy.children("state");
        int at = states.indexOf(from);
        String next = at + 1 < states.size() ? states.get(at + 1).name : "";
        SignatureList list = new SignatureList();
        for (Kernel.Admin signature : from.children("signature")) {
            String branch = signature.field("branch");
            if ((branch.isEmpty() ? next : branch).equals(toState)) {
                String[] signed = bus.signatures.get(fromState + "|" + signature.name);
                list.add(signed == null ? new Signature(signature.name, "", "", "")
                        : new Signature(signature.name, signed[1], signed[2], signed[0]));
            }
        }
        return list;
    }

    public SignatureList getSignatures(Context context, State fromState, State toState) throws MatrixException {
        return getSignatures(context, fromState.getName(), toState.getName());
    }
}
