/*
 * Holds one red, green and blue triple for a configuration node. The setters silently drop any
 * value outside 0 to 255. The class also offers a shallow clone, a component-wise match, and a
 * text form whose parts are joined by two separators prepared once in the static initializer.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * This class defines an RGB color used to represent a configuration node.
 * The setters only accept values in the range [0-255].
 *  
 * By default every value is -1.
 */
public class RgbColor
    implements Cloneable
{
    private static final String[] separators;
    
    /**
     * Starts every component at -1, a value no setter can produce, so an untouched colour stays
     * distinguishable from a set one.
     */
    public RgbColor()
    {
        this(-1, -1, -1);
    }
    
    /**
     * Unlike the setters, this constructor stores its arguments without any range check.
     */
    public RgbColor(int red, int green, int blue)
    {
        super();
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
    
    public void setRed(final int red) {
        // For example, setRed(300) or setRed(-1) leaves red unchanged, while setRed(0) and
        // setRed(255) are stored.
        if ( red>=0 & red<=255 ) {
            this.red = red;
        }
    }
    
    public void setGreen(final int green) {
        if ( green>=0 & green<=255 ) {
            this.green = green;
        }
    }
    
    public void setBlue(final int blue) {
        if ( blue>=0 & blue<=255 ) {
            this.blue = blue;
        }
    }
    
    public final int getRed() {
        return this.red;
    }
    
    public final int getBlue() {
        return this.blue;
    }
    
    public final int getGreen() {
        return this.green;
    }
    
    /**
     * Because the class is Cloneable, Object.clone returns a field-by-field copy of the three
     * ints.
     */
    @Override
    public Object clone()    
    {
        try
        {
            return super.clone();
        }
        catch (final CloneNotSupportedException e)
        {
            return null;
        }
    }
    
    /**
     * Determines equality between this object and another.
     * @param other the object to compare to.
     * @return true if objects are equal.
     */
    public boolean matches(final RgbColor other) 
    {
        // Compares the three components one by one; other must not be null, or the first getter
        // call throws a NullPointerException.
        if(other.getRed() == getRed() && other.getGreen() == getGreen() && other.getBlue() == getBlue())
            return true;
        else
            return false;
    }
    
    @Override
    public String toString()    
    {
        return new StringBuilder(red == 0 ? "-" : Integer.toString(red))
                    .append(separators[1])
                    .append(green != 0 ? Integer.toString(green) : "-")
                    .append(separators[0])
                    .append(blue != 0 ? Integer.toString(blue) : "-")
                    .toString();
    }
    
    /**
     * These initial zeros never survive construction, since both constructors end in the
     * three-argument one, which assigns all three fields.
     */
    private int red = 0;
    private int green = 0;
    private int blue = 0;
    static
    {
        // Builds both separators once: separators[1] goes between red and green, and separators[0]
        // goes between green and blue.
        String[] encoded = { "", "" };
        String[] decoded = new String[2];
        for(int item = 0; item < encoded.length; item++)
        {
            char[] chars = encoded[item].toCharArray();
            int length = chars.length;
            int index = 0;
            // each character is XOR-ed with a key cycling through five values
            if (length > 0)
            do
            {
                char key;
                switch(index % 5)
                {
                case 0:
                    key = 96;
                    break;

                case 1:
                    key = 29;
                    break;

                case 2:
                    key = 105;
                    break;

                case 3:
                    key = 56;
                    break;

                default:
                    key = 14;
                    break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            }
            while(index < length);
            decoded[item] = new String(chars).intern();
        }
        separators = decoded;
    }
}
