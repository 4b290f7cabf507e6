package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The ConfigNode is used to store the hierarchical structure of the unit.
 * The different node levels can be populated using the {@link ConfigNode#addChild(ChildNode)} which takes {@link ChildNode}
 * objects and the {@link ConfigNode#addItem(ItemEntry)} method, which takes the {@link ItemEntry} objects. There
 * are also methods to be used for getting and finding items from the ConfigNode. 
 *
 */
public class ConfigNode extends AbstractConfiguration implements ConfigElement {
    protected final static String secondaryLabel;

    protected final static String defaultLabel;

    /** Name of the asset node */
    private String name;

    /** Members */
    private Set<Integer> memberIds;
    /** Related */
    private Set<Integer> relatedIds;

    private List<ChildNode> children;
    private List<ItemEntry> items;
    private Logger log;
    /** Id of the node. */
    private int id = -1;

    /** Texts used for messages and XML names */
    private static final String[] STRINGS;

    static {
        secondaryLabel = decode("");
        defaultLabel = decode("");
        String[] texts = new String[24];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = decode("");
        }
        STRINGS = texts;
    }

    /**
     * Decodes a stored text by XOR with a repeating five-value key.
     * 
     * @param text
     *            encoded text
     * @return decoded text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new ConfigNode object.
     */
    public ConfigNode(int id) {
        super(null, -1, 78);
        name = STRINGS[22];
        setId(id);
        memberIds = new TreeSet<Integer>();
        relatedIds = new TreeSet<Integer>();
        log = Logger.getLogger(this.getClass());
    }

    /**
     * Creates an editable copy of the given element.
     * 
     * @param original
     *            {@link ConfigElement}
     */
    private ConfigNode(ConfigElement original) {
        super(null, -1, original.getPriority());
        name = original.getName();
        setId(original.getId());
        memberIds = new TreeSet<Integer>(original.getMemberIds());
        relatedIds = new TreeSet<Integer>(original.getRelatedIds());
        replaceValues(original.asMap());
        setEditable(true);
        log = Logger.getLogger(this.getClass());
        items = new ArrayList<ItemEntry>();
        children = new ArrayList<ChildNode>();
    }

    /**
     * Creates a new editable ConfigNode object.
     * 
     * @param id
     *            {@link int}
     * @param name
     *            {@link String}
     */
    public ConfigNode(int id, String name) {
        super(null, -1, 78);
        this.name = STRINGS[7];
        setId(id);
        setName(name);
        setEditable(true);
        memberIds = new TreeSet<Integer>();
        relatedIds = new TreeSet<Integer>();
        log = Logger.getLogger(this.getClass());
        items = new ArrayList<ItemEntry>();
        children = new ArrayList<ChildNode>();
    }

    /**
     * Getter for property 'id'.
     * 
     * @return Value for property 'id'.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        try {
            if (other instanceof ConfigNode) {
                if (((ConfigNode)other).getLevel() == this.getLevel()) {
                    result = true;
                }
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this.getLevel();
    }

    /**
     * Method removeRelated. Remove related id. 
     * @param id {@link Integer}
     * @return {@link boolean}
     */
    protected boolean removeRelated(Integer id) {
        return relatedIds.remove(id);
    }

    /**
     * Method removeMember. Remove member Id. 
     * @param id {@link Integer}
     * @return {@link boolean}
     */
    protected boolean removeMember(Integer id) {

        return memberIds.remove(id);
    }

    /**
     * Method addRelated. Add related id. 
     * @param id {@link Integer}
     */
    protected void addRelated(Integer id) {
        relatedIds.add(id);
    }

    /**
     * Method addMember. Add member id. 
     * @param id {@link Integer}
     */
    protected void addMember(Integer id) {
        memberIds.add(id);
    }

    /**
     * Method onUpdate. Does nothing for configuration nodes.
     * @param data {@link Asset}
     */
    protected final void onUpdate(Asset data) {
    }

    /**
     * Method buildNode. Builds the XML node holding the id and name of this node.
     * @param doc {@link Document}
     * @return {@link Node}
     */
    @Override
    protected final Node buildNode(Document doc) {
        Element node = doc.createElement(STRINGS[10]);
        node.appendChild(appendElement(doc, STRINGS[11], getId()));
        node.appendChild(appendElement(doc, STRINGS[12], getName()));
        return node;
    }

    /**
     * Creates an editable copy of this node. This node itself must not be editable.
     * 
     * @return {@link ConfigElement}
     */
    @Override
    public ConfigElement copy() {
        try {
            if (isEditable()) {
                throw new UnsupportedOperationException(STRINGS[19]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        return new ConfigNode(this);
    }

    /**
     * Setter for property 'name'.
     * 
     * @param name
     *            Value for property 'name'.
     */
    protected final void setName(String name) {
        this.name = name;
    }

    /**
     * Setter for property 'id'.
     * 
     * @param id
     *            Value for property 'id'.
     */
    protected final void setId(int id) {
        this.id = id;
    }

    /**
     * Getter for property 'name'.
     * 
     * @return Value for property 'name'.
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Method getRelatedIds. Get related ids. 
     * @return {@link Set<Integer>}
     */
    @Override
    public Set<Integer> getRelatedIds() {
        return this.relatedIds;
    }

    /**
     * Method getMemberIds. Get member ids. 
     * @return {@link Set<Integer>}
     */
    @Override
    public Set<Integer> getMemberIds() {
        return this.memberIds;
    }

    /**
     * Method addChild. Add new ChildNode to children. 
     * @param n {@link ChildNode}
     */
    @Override
    public void addChild(ChildNode n) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[4]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        children.add(n);
        notifyUpdate(n.getId(), 10);
    }

    /**
     * Method removeChild. remove ChildNode and notify Listeners.  
     * @param n {@link ChildNode}
     */
    @Override
    public void removeChild(ChildNode n) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[17]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        if (n != null) {
            children.remove(n);
            notifyListeners();
        }
    }

    /**
     * Method removeChildById. Removes Child by its id.
     * @param id {@link int}
     */
    @Override
    public void removeChildById(int id) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[23]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        removeChild(getChildById(id));
    }

    /**
     * Method getChildById. Gets the Child by its id. 
     * @param id {@link int}
     * @return {@link ChildNode}
     */
    @Override
    public ChildNode getChildById(int id) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[0]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }

        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getId() == id) {
                return children.get(i);
            }
        }
        return null;
    }

    /**
     * Method getChildByName. Gets Child By its name. 
     * @param name {@link String}
     * @return {@link ChildNode}
     */
    @Override
    public ChildNode getChildByName(String name) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[20]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }

        for (int i = 0; i < children.size(); i++) {
            String tempname = children.get(i).getName().trim();
            name = name.trim();
            if (tempname.equalsIgnoreCase(name)) {
                return children.get(i);
            }
        }
        return null;
    }

    /**
     * Method getChildren. get the children list.
     * @return {@link List<ChildNode>}
     */
    @Override
    public List<ChildNode> getChildren() {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[6]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        return children;
    }

    /**
     * Method addItem. add new ItemEntry to items list.
     * @param n {@link ItemEntry}
     */
    @Override
    public void addItem(ItemEntry n) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[13]);
            }
            if (n != null) {
                items.add(n);
                notifyUpdate(n.getId(), 5);
            } else {
                log.error(STRINGS[14]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }

    }

    /**
     * Method removeItem. remove ItemEntry and notify listeners.
     * @param n {@link ItemEntry}
     */
    @Override
    public void removeItem(ItemEntry n) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[2]);
            }
            if (n != null) {
                items.remove(n);
                notifyListeners();
            } else {
                log.error(STRINGS[1]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }

    }

    /**
     * Method removeItemById. Removes Item by its id. 
     * @param id {@link int}
     */
    @Override
    public void removeItemById(int id) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[15]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        removeItem(getItemById(id));
    }

    /**
     * Method getItemById. Gets Item by its id. 
     * @param id {@link int}
     * @return {@link ItemEntry}
     */
    @Override
    public ItemEntry getItemById(int id) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[18]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Method findItemById. Finds Item by id. 
     * @param id {@link int}
     * @return {@link ItemEntry}
     */
    @Override
    public ItemEntry findItemById(int id) {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[16]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Method getItems. get item list.
     * @return {@link List<ItemEntry>}
     */
    @Override
    public List<ItemEntry> getItems() {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[5]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        return items;
    }

    /** 
     * Clear the children and items list.
     */
    @Override
    public void clear() {
        try {
            if (!isEditable()) {
                throw new UnsupportedOperationException(STRINGS[3]);
            }
        } catch (UnsupportedOperationException uoe) {
            throw uoe;
        }
        children.clear();
        items.clear();
    }

    @Override
    public String toString() {
        return STRINGS[9] + getLevel() + STRINGS[8] + name + "";
    }

    /**
     * Method createObject. Creates a copy of this node by calling copy().
     * @return {@link Object}
     */
    @Override
    public Object createObject() {
        return copy();
    }
}
