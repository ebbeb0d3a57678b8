/*
 * Fills byte arrays of tile indices with edge and middle patterns used to build tile strips.
 */
package graphics;

public class ByteFill {
    /**
     * Writes value, then count-2 copies of value+1, then value+2; count 4 starting from 5 gives
     * 5,6,6,7.
     */
    public static void fillRamp( byte[] tiles, int at, int count, byte value ) {
        byte val = (byte)( value+ 1 );
        tiles[ at++ ]= value;
        for( int i= 0; i< count- 2; i++ ) tiles[ at++ ]= val;
        tiles[ at ]= (byte)( val+ 1 );
    }

    /**
     * Fills h rows of width w, each row's base 3 above the previous one: w=3, h=3, val=0 gives
     * 0,1,2 / 3,4,5 / 6,7,8.
     */
    public static void fillStripes( byte[] tiles, int w, int h, byte val ) {
        int start = 0;
        fillRamp( tiles, start, w, val );
        start+= w;
        val+= 3;
        for( int i= 0; i< h- 2; i++ ) {
            fillRamp( tiles, start, w, val );
            start+= w;
        }
        fillRamp( tiles, start, w, (byte)( val+ 3 ) );
    }

    public static void fillRun( byte[] tiles, int at, int w, byte val ) {
        for( int i= 0; i< w- 1; i++ ) tiles[ at++ ] = val;
        tiles[ at ]= (byte)( val+ 1 );
    }

    /**
     * Lays one run per span, end to end; spans {2,3} with val 4 give 4,5,4,4,5.
     */
    public static void fillRuns( byte[] tiles, int at, byte[] spans, byte val ) {
        for( int i= 0, c= spans.length; i< c; i++ ) {
            fillRun( tiles, at, spans[ i ], val );
            at+= spans[ i ];
        }
    }
}
