/*
 * Formats fixed-width fields. padSpace right-pads text with spaces to a byte length, and padZero
 * left-pads numbers with zeros to a character length while keeping a leading minus sign in front.
 * Both build the padding from the static pad arrays by appending whole copies and then a partial
 * slice. Both return the input unchanged when it already has the wanted size.
 */
package com.lansabex.pms.util;

public final class PaddingUtil {
    private static final byte[] stringPad="                                                     ".getBytes();
    private static final int stringPadLen=stringPad.length;
    private static final byte[] numberPad="00000000000000000000000000000000000000000000000000000".getBytes();
    private static final int numberPadLen=numberPad.length;

    public static String padSpace(String val, int length) throws IndexOutOfBoundsException {
        if (val == null) {
            val = "";
        }

        // Length is counted in bytes of the platform default charset, so a multibyte character
        // takes more than one position; text longer than length throws below.
        int len=val.getBytes().length ;

        if (len == length) {
            return val;
        }
        if (len < length) {
            StringBuffer buf = new StringBuffer();
            int quotient = (length - len) / stringPadLen;
            // For example, padSpace("ab", 5): the pad array holds more than three spaces, so
            // quotient is 0 and rem is 3, giving "ab   ".
            int rem = (length - len) % stringPadLen;

            buf.append(val);
            for (int i = 0; i < quotient; i++) {
                buf.append(new String(stringPad));
            }
            if (rem > 0) {
                buf.append(new String(stringPad, 0, rem));
            }

            return buf.toString();
        }

        throw new IndexOutOfBoundsException( "padding string too big "+ val.getBytes().length + " > " +  length  );
    }

    public static String padZero(int val, int length) throws IndexOutOfBoundsException {
    	// Both numeric overloads convert the value to decimal text first, so padZero(42, 8) gives
    	// "00000042".
    	return padZero(""+val, length) ;
    }
    
    public static String padZero(long val, int length) throws IndexOutOfBoundsException {
    	return padZero(""+val, length) ;
    }

    public static String padZero(String val, int length) throws IndexOutOfBoundsException {
    	if( val == null ) val = "" ;
        
    	int len = val.length();

        // Unlike padSpace, a value that is too long is returned as is, and the length here counts
        // chars.
        if (len >= length) {
            return val;
        }

        StringBuffer buf = new StringBuffer();
        // the sign stays counted in len, so the padding leaves room for it
        if (val.startsWith("-")) {
            buf.append("-");
            val = val.substring(1);
        }

        int quotient = (length - len) / numberPadLen;
        int rem = (length - len) % numberPadLen;

        for (int i = 0; i < quotient; i++) {
            buf.append(new String(numberPad));
        }
        if (rem > 0) {
            buf.append(new String(numberPad, 0, rem));
        }
        buf.append(val);

        if (buf.length() > length) {
            throw new IndexOutOfBoundsException( "padding number length too big " + buf.length() + " > " + length );
        }
        
        return buf.toString();
    }
}
