/*
 * Holds one cell's descriptive values (name, address, code, description, state, label, extra,
 * size, weight, items) behind the ItemInterface getters. The constructors and protected setters
 * fill it, and toMap exports a subset into a Hashtable keyed by entries of the strings table. That
 * table is filled once when the class loads. equals and hashCode compare only the seven String
 * fields. The listener Vector is kept only through addListener and removeListener.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Descriptor class holding the properties of an item and its listeners.
 *
 */
public class CellDescriptor implements ItemInterface{

    /**
     * Key table read by toMap at indexes 0 to 5; the static initializer fills it once when the
     * class loads.
     */
    private static final String[] strings;

  /**
   * String fields start as empty strings, so equals, hashCode and toMap meet null only when a
   * constructor argument or setter passes one.
   */
  private String name = "";
  private String address = "";
  private String code = "";
  private String description = "";
  private float width = 0.0F;
  private float height = 0.0F;
  private float weight = 0.0F;
  /**
   * getItems returns this same Vector and setItems stores the caller's reference as is, so caller
   * and descriptor share one list.
   */
  private Vector items = new Vector();
  private String state = "";
  private String extra = "";
  private String label = "";
  /**
   * Kept in insertion order; addListener accepts duplicates and removeListener drops only the
   * first matching entry.
   */
  private Vector listeners = new Vector();
    
    /**
     * Leaves every field at its initializer value.
     */
    public CellDescriptor() {
    }
    
    /**
     * Constructs a new CellDescriptor
     * @param name
     * @param address
     * @param description
     * @param width
     * @param height
     * @param label
     */
    public CellDescriptor(String name, String address, String description, float width, float height, String label) {
        // code, state, extra and weight are not taken here and keep their defaults.
        this.name = name;
        this.address = address;
        this.description = description;
        this.width = width;
        this.height = height;
        this.label = label;
    }
    
    @Override
    public void removeListener(ItemListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addListener(ItemListener listener) {
        listeners.add(listener);
    }

    @Override
    public Vector getItems() {
        return items;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getState() {
        return state;
    }
    
    @Override
    public String getName() {
        return name;
    }
   
    @Override
    public String getAddress() {
        return address;
    }
    
    @Override
    public String getDescription() {
        return description;
    }
    
    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public float getWeight() {
        return weight;
    }
    
    /**
     * Transforms the contents of this CellDescriptor to a Hashtable.
     * @return the Hashtable representing the CellDescriptor
     */
    protected Hashtable toMap() {
        // Hashtable rejects null values, so a null name, address, description or label makes put
        // throw NullPointerException.
        Hashtable map = new Hashtable();
        map.put(strings[0], name);
        map.put(strings[4], address);
        map.put(strings[1], description);
        // Size is multiplied by 10 and truncated toward zero, e.g. width 2.57F gives about 25.7
        // and is stored as Integer 25; height 0.05F is stored as 0.
        map.put(strings[2], (int) (width * 10.0F));
        map.put(strings[5], (int) (height * 10.0F));
        map.put(strings[3], label);
        return map;
    }

    protected void setWeight(float weight) {
        this.weight = weight;
    }

    protected void setName(String name) {
        this.name = name;
    }
    
    protected void setAddress(String address) {
        this.address = address;
    }

    protected void setCode(String code) {
        this.code = code;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setState(String state) {
        this.state = state;
    }

    /**
     * The int widens to float, e.g. setWidth(3) stores 3.0 and toMap then exports 30.
     */
    protected void setWidth(int width) {
        this.width = width;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    protected void setLabel(String label) {
        this.label = label;
    }

    protected void setItems(Vector items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the seven String fields with null-safe checks; width, height, weight, items and
        // listeners are ignored, so descriptors that differ only in size count as equal.
        if(this == obj) return true;
        if(!(obj instanceof CellDescriptor)) return false;
        CellDescriptor cellDescriptor = (CellDescriptor) obj;
        if(this.name!=null?!this.name.equals(cellDescriptor.name):cellDescriptor.name!=null) return false;
        if(this.code!=null?!this.code.equals(cellDescriptor.code):cellDescriptor.code!=null) return false;
        if(this.address!=null?!this.address.equals(cellDescriptor.address):cellDescriptor.address!=null) return false;
        if(this.state!=null?!this.state.equals(cellDescriptor.state):cellDescriptor.state!=null) return false;
        if(this.label!=null?!this.label.equals(cellDescriptor.label):cellDescriptor.label!=null) return false;
        if(this.description!=null?!this.description.equals(cellDescriptor.description):cellDescriptor.description!=null) return false;
        if(this.extra!=null?!this.extra.equals(cellDescriptor.extra):cellDescriptor.extra!=null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same seven String fields as equals, starting at 0 with multiplier 29 and null
        // counting as 0, so equal descriptors always hash alike.
        int result = 0;
        result = 29 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 29 * result + (this.address != null ? this.address.hashCode() : 0);
        result = 29 * result + (this.code != null ? this.code.hashCode() : 0);
        result = 29 * result + (this.description != null ? this.description.hashCode() : 0);
        result = 29 * result + (this.state != null ? this.state.hashCode() : 0);
        result = 29 * result + (this.extra != null ? this.extra.hashCode() : 0);
        result = 29 * result + (this.label != null ? this.label.hashCode() : 0);
        return result;
    }

    /**
     * XORs each char with one of five constants chosen by its index mod 5, then interns the result
     * so equal keys share one instance.
     */
    private static String decode(String s) {
        char[] c = s.toCharArray();
        for(int i=0;i<c.length;i++) {
            switch(i%5) {
                case 0: c[i]^=36; break;
                case 1: c[i]^=4; break;
                case 2: c[i]^=63; break;
                case 3: c[i]^=47; break;
                default: c[i]^=56;
            }
        }
        return (new String(c)).intern();
    }

    static {
        // Runs once when the class loads, before any instance exists, so strings is complete by
        // the time toMap reads it.
        String[] ss = {
            "", "", "", "", "", ""
        };
        for(int idx=0; idx<ss.length; idx++) {
            ss[idx] = decode(ss[idx]);
        }
        strings = ss;
    }
}
