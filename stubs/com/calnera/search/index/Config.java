// Stand-in for the platform's search index configuration, com.calnera.search.index.Config (not available here).
package com.calnera.search.index;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The fields of the search index, read from the kernel with "print system searchindex". The
 * kernel answers "SearchIndex=" on a line of its own, then the index settings as XML:
 * <pre>
 * &lt;SearchIndex&gt;
 *   &lt;Field name="identifier" selectable="name" type="0" indexingPrefix="" sixw="ds6w:identifier" fastsort="true"/&gt;
 *   &lt;Field name="weight" selectable="attribute[Weight]" type="2" indexingPrefix="PARAMETRIC_"/&gt;
 * &lt;/SearchIndex&gt;
 * </pre>
 * Each Field needs a unique name; "type" is the index's number of the value type (default 0),
 * "indexingPrefix" leads the name under which the index holds the field, unless "indexedAs" gives
 * that name. Every XML attribute of a Field, these included, is in {@link Field#attributes}.
 * The configuration is read once per tenant and kept until {@link #reload(Context)}.
 */
public final class Config {

    /** One field of the index. */
    public static final class Field {
        /** The field's name in the search configuration. */
        public final String name;
        /** The select expression whose value the field holds ("" when none). */
        public final String selectable;
        /** The index's number of the field's value type. */
        public final int type;
        /** All settings of the field, by name, in the order given. */
        public final Map<String, String> attributes;

        private final String indexingPrefix;
        private final String indexedAs;

        Field(String name, String selectable, int type, String indexingPrefix, String indexedAs,
                Map<String, String> attributes) {
            this.name = name;
            this.selectable = selectable;
            this.type = type;
            this.indexingPrefix = indexingPrefix;
            this.indexedAs = indexedAs;
            this.attributes = Collections.unmodifiableMap(attributes);
        }

        /** The prefix of the field's name in the index, such as "PARAMETRIC_" ("" when none). */
        public String getIndexingPrefix() {
            return indexingPrefix;
        }

        /** The name under which the index holds the field. */
        public String indexedAs() {
            return indexedAs;
        }
    }

    private static final String COMMAND = "print system searchindex";
    private static final String HEADER = "SearchIndex=";
    private static final Map<String, Config> BY_TENANT = new HashMap<String, Config>();

    private final Map<String, Field> fields;
    private final Map<String, String> fieldBySelectable;

    private Config(Map<String, Field> fields) {
        this.fields = fields;
        this.fieldBySelectable = new HashMap<String, String>();
        for (Field field : fields.values()) {
            if (field.selectable.length() > 0 && !fieldBySelectable.containsKey(field.selectable)) {
                fieldBySelectable.put(field.selectable, field.name);
            }
        }
    }

    /** The configuration of the session's tenant, read from the kernel the first time. */
    public static Config getInstance(Context context) throws MatrixException {
        String tenant = com.calnera.search.index.config.Config.getTenant(context);
        synchronized (BY_TENANT) {
            Config config = BY_TENANT.get(tenant);
            if (config == null) {
                config = read(context);
                BY_TENANT.put(tenant, config);
            }
            return config;
        }
    }

    /** Reads the configuration of the session's tenant again from the kernel. */
    public static void reload(Context context) throws MatrixException {
        String tenant = com.calnera.search.index.config.Config.getTenant(context);
        Config config = read(context);
        synchronized (BY_TENANT) {
            BY_TENANT.put(tenant, config);
        }
    }

    /** The field of the given name, or null when the index has no such field. */
    public Field indexedBOField(String name) {
        return name == null ? null : fields.get(name.trim());
    }

    /** The name of the (first) field that holds the given select expression. */
    public String fieldBySelectable(String selectable) throws MatrixException {
        String name = selectable == null ? null : fieldBySelectable.get(selectable.trim());
        if (name == null) {
            throw new MatrixException("no field of the search index holds the selectable '" + selectable + "'");
        }
        return name;
    }

    private static Config read(Context context) throws MatrixException {
        MQLCommand command = new MQLCommand();
        if (!command.executeCommand(context, COMMAND)) {
            throw new MatrixException(COMMAND + " failed: " + command.getError());
        }
        return parse(command.getResult());
    }

    /** Parses the kernel's answer: an optional "SearchIndex=" line, then the XML settings. */
    static Config parse(String answer) throws MatrixException {
        String text = answer == null ? "" : answer.trim();
        if (text.startsWith(HEADER)) {
            text = text.substring(HEADER.length()).trim();
        }
        if (text.length() == 0) {
            throw new MatrixException("no search index is configured");
        }
        Document document;
        try {
            document = new SAXBuilder().build(new StringReader(text));
        } catch (JDOMException e) {
            throw new MatrixException("the search index settings are not well-formed XML: " + e.getMessage());
        } catch (IOException e) {
            throw new MatrixException(e);
        }
        Element root = document.getRootElement();
        if (!"SearchIndex".equals(root.getName())) {
            throw new MatrixException("the search index settings start with <" + root.getName()
                    + ">, not <SearchIndex>");
        }
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        for (Iterator<?> it = root.getChildren().iterator(); it.hasNext();) {
            Element element = (Element) it.next();
            if (!"Field".equals(element.getName())) {
                throw new MatrixException("unknown element <" + element.getName() + "> in the search index settings");
            }
            Field field = parseField(element);
            if (fields.containsKey(field.name)) {
                throw new MatrixException("the search index settings name the field '" + field.name + "' twice");
            }
            fields.put(field.name, field);
        }
        return new Config(fields);
    }

    private static Field parseField(Element element) throws MatrixException {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        for (Iterator<?> it = element.getAttributes().iterator(); it.hasNext();) {
            Attribute attribute = (Attribute) it.next();
            attributes.put(attribute.getName(), attribute.getValue());
        }
        String name = value(attributes, "name");
        if (name.length() == 0) {
            throw new MatrixException("a field of the search index settings has no name");
        }
        String typeText = value(attributes, "type");
        int type = 0;
        if (typeText.length() > 0) {
            try {
                type = Integer.parseInt(typeText);
            } catch (NumberFormatException e) {
                throw new MatrixException("the search index field '" + name + "' has the type '" + typeText
                        + "', which is not a number");
            }
        }
        String prefix = value(attributes, "indexingPrefix");
        String indexedAs = value(attributes, "indexedAs");
        if (indexedAs.length() == 0) {
            indexedAs = prefix + name;
        }
        return new Field(name, value(attributes, "selectable"), type, prefix, indexedAs, attributes);
    }

    private static String value(Map<String, String> attributes, String key) {
        String value = attributes.get(key);
        return value == null ? "" : value.trim();
    }
}
