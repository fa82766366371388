import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Lays out the records, reads and writes their fields, builds their text and tree, and keeps the
 * registry of records with the active one, the root.
 */
public final class Engine
{
	/**
	 * Whether an instruction is active; while it is off, the next registered record becomes the
	 * active one.
	 */
	public static boolean active = false;
	
	/**
	 * The active instruction, which is the root.
	 */
	public static Instruction activeInstruction;
	
	/**
	 * The slots of each new type 158 table.
	 */
	public static int capacity = 32;
	
	/**
	 * The registered records.
	 */
	static final Vector registry = new Vector();
	
	// Per opcode, the operand that holds the shorts and the one that holds the ints (-1: none).
	private static final int[] shortSlots = new int[ 256 ];
	private static final int[] intSlots = new int[ 256 ];
	
	/**
	 * Gives r its opcode and operandCount operands, puts a short array, an int array and a byte
	 * array of the given counts in the given operands (each only when its slot is 0 or more), and
	 * remembers for the opcode which operands hold the shorts and the ints.
	 */
	public static void setup( short opcode, int operandCount, int shortCount, int shortSlot, int intCount, int intSlot, int extraCount, int extraSlot, Instruction r )
	{
		r.opcode = opcode;
		r.operands = new Object[ operandCount ];
		if( shortSlot >= 0 )
		{
			r.operands[ shortSlot ] = new short[ shortCount ];
		}
		if( intSlot >= 0 )
		{
			r.operands[ intSlot ] = new int[ intCount ];
		}
		if( extraSlot >= 0 )
		{
			r.operands[ extraSlot ] = new byte[ extraCount ];
		}
		// The slots are kept per opcode, not per record, so every record of one opcode must share
		// one layout, and the last setup for an opcode wins. An opcode never set up maps both to
		// operand 0, the array default. The opcode must lie from 0 to 255.
		shortSlots[ opcode ] = shortSlot;
		intSlots[ opcode ] = intSlot;
	}
	
	/**
	 * Returns the shorts of r.
	 */
	static short[] shorts( Instruction r )
	{
		// A slot of -1 makes this index -1 and throw, so only records whose opcode was set up with
		// shorts may be read here. The same holds for ints below.
		return ( short[] ) r.operands[ shortSlots[ r.opcode ] ];
	}
	
	/**
	 * Returns the ints of r.
	 */
	static int[] ints( Instruction r )
	{
		return ( int[] ) r.operands[ intSlots[ r.opcode ] ];
	}
	
	/**
	 * Returns the record in operand i of r, or null when r has no such operand or it holds no
	 * record.
	 */
	static Instruction record( Instruction r, int i )
	{
		// i must not be negative; only the upper end is checked.
		if( i < r.operands.length && r.operands[ i ] instanceof Instruction )
		{
			return ( Instruction ) r.operands[ i ];
		}
		return null;
	}
	
	/**
	 * Returns the readable bytes of the text r as a string.
	 */
	static String text( Instruction r )
	{
		byte[] bytes = ( byte[] ) r.operands[ 0 ];
		// The bytes are decoded with the platform's default charset.
		return new String( bytes, 0, Logic.textLength( bytes ) );
	}
	
	/**
	 * Writes v into short i of r.
	 */
	public static void setShort( int i, short v, Instruction r )
	{
		shorts( r )[ i ] = v;
	}
	
	/**
	 * Writes v into int i of r.
	 */
	public static void setInt( int i, int v, Instruction r )
	{
		ints( r )[ i ] = v;
	}
	
	/**
	 * Returns int i of r.
	 */
	public static int readInt( int i, Instruction r )
	{
		return ints( r )[ i ];
	}
	
	/**
	 * Returns count i of r, which is its int i.
	 */
	public static int getCount( int i, Instruction r )
	{
		return ints( r )[ i ];
	}
	
	/**
	 * Returns short 0 of r.
	 */
	public static short readShort( Instruction r )
	{
		return shorts( r )[ 0 ];
	}
	
	/**
	 * Returns a new text of the bytes of s.
	 */
	public static Instruction fromString( String s )
	{
		// The bytes come from the platform's default charset. A 0 inside s ends the text for every
		// reader that uses textLength.
		return new Instruction( s.getBytes() );
	}
	
	/**
	 * Returns a new text of the one byte b.
	 */
	public static Instruction fromChar( byte b )
	{
		return new Instruction( new byte[]{ b } );
	}
	
	/**
	 * Returns a new text of a's readable bytes followed by b's.
	 */
	public static Instruction concat( Instruction a, Instruction b )
	{
		byte[] first = ( byte[] ) a.operands[ 0 ];
		byte[] second = ( byte[] ) b.operands[ 0 ];
		int firstLength = Logic.textLength( first );
		int secondLength = Logic.textLength( second );
		// Each length stops at the first 0, so bytes after it are dropped: "ab", 0, "c" joined
		// with "d" gives "abd".
		byte[] both = new byte[ firstLength + secondLength ];
		System.arraycopy( first, 0, both, 0, firstLength );
		System.arraycopy( second, 0, both, firstLength, secondLength );
		return new Instruction( both );
	}
	
	/**
	 * Gives the text to a copy of the readable bytes of the text from.
	 */
	public static void copyText( Instruction from, Instruction to )
	{
		byte[] bytes = ( byte[] ) from.operands[ 0 ];
		Logic.setBytes( bytes, 0, Logic.textLength( bytes ), to );
	}
	
	/**
	 * Writes n in decimal at the end of digits, with a leading '-' when it is negative, and returns
	 * the first index used.
	 */
	public static int writeNumber( byte[] digits, int n )
	{
		int index = digits.length;
		// Widened to long because negating Integer.MIN_VALUE as an int overflows back to itself.
		// digits needs room for up to 11 bytes, as "-2147483648" shows.
		long value = n < 0 ? -( long ) n : n;
		// A do-while, so 0 still writes "0". Example: n = -305 fills the last four bytes with
		// "-305" and returns length - 4.
		do
		{
			digits[ --index ] = ( byte ) ( '0' + value % 10 );
			value /= 10;
		}
		while( value > 0 );
		if( n < 0 )
		{
			digits[ --index ] = ( byte ) '-';
		}
		return index;
	}
	
	/**
	 * Tells whether the texts a and b hold the same readable bytes.
	 */
	public static boolean equalsContent( Instruction a, Instruction b )
	{
		byte[] first = ( byte[] ) a.operands[ 0 ];
		byte[] second = ( byte[] ) b.operands[ 0 ];
		int length = Logic.textLength( first );
		// Comparing the lengths first keeps the loop inside both arrays.
		if( length != Logic.textLength( second ) )
		{
			return false;
		}
		for( int j = 0; j < length; j++ )
		{
			if( first[ j ] != second[ j ] )
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Tells whether op is the wanted opcode.
	 */
	public static boolean matchesOpcode( short op, short wanted )
	{
		return op == wanted;
	}
	
	/**
	 * Makes r a node: no parent in operand 1, an empty child array in operand 2, and visible when
	 * it has shorts.
	 */
	public static void initNode( Instruction r )
	{
		// operands needs at least 3 entries. Calling this again drops the parent and every child
		// already attached.
		r.operands[ 1 ] = null;
		r.operands[ 2 ] = new Instruction[ 0 ];
		if( shortSlots[ r.opcode ] >= 0 )
		{
			setShort( 0, ( short ) 1, r );
		}
	}
	
	/**
	 * Makes r a node that is visible when enabled.
	 */
	public static void initFlagged( boolean enabled, Instruction r )
	{
		initNode( r );
		// setVisible writes short 0 without initNode's check, so a record without shorts throws
		// here.
		setVisible( enabled, r );
	}
	
	/**
	 * Makes r a group, which is a node.
	 */
	public static void initGroup( Instruction r )
	{
		initNode( r );
	}
	
	/**
	 * Makes r a view, which is a node.
	 */
	public static void initView( Instruction r )
	{
		initNode( r );
	}
	
	/**
	 * Makes r a widget, which is a node.
	 */
	public static void initWidget( Instruction r )
	{
		initNode( r );
	}
	
	/**
	 * Makes r a controller, which is a node.
	 */
	public static void initController( Instruction r )
	{
		initNode( r );
	}
	
	/**
	 * Makes r a large record, which is a node.
	 */
	public static void initLarge( Instruction r )
	{
		initNode( r );
	}
	
	/**
	 * Appends child to the child array of parent.
	 */
	public static void attachChild( Instruction child, Instruction parent )
	{
		Instruction[] children = ( Instruction[] ) parent.operands[ 2 ];
		// The array is copied on every append, and nothing stops the same child being added twice.
		// The child's own parent operand is left as it is.
		Instruction[] grown = new Instruction[ children.length + 1 ];
		System.arraycopy( children, 0, grown, 0, children.length );
		grown[ children.length ] = child;
		parent.operands[ 2 ] = grown;
	}
	
	/**
	 * Shows or hides r.
	 */
	public static void setVisible( boolean flag, Instruction r )
	{
		setShort( 0, flag ? ( short ) 1 : ( short ) 0, r );
	}
	
	/**
	 * Marks r dirty, or clean.
	 */
	public static void markDirty( boolean flag, Instruction r )
	{
		setShort( 1, flag ? ( short ) 1 : ( short ) 0, r );
	}
	
	/**
	 * Returns the index of r under its parent, -1 when it has none.
	 */
	public static int indexOf( Instruction r )
	{
		return shorts( r )[ 2 ];
	}
	
	/**
	 * Tells whether r is what the root looks at; with no root, it is not.
	 */
	public static boolean isSelected( Instruction r )
	{
		// Compared by identity. lookup gives back the root itself when it has no children, so then
		// only the root is selected.
		return activeInstruction != null && Logic.lookup( activeInstruction ) == r;
	}
	
	/**
	 * Writes a, b and c into ints 0, 1 and 2 of r.
	 */
	public static void setTriple( int a, int b, int c, Instruction r )
	{
		setInt( 0, a, r );
		setInt( 1, b, r );
		setInt( 2, c, r );
	}
	
	/**
	 * Puts the source of r in operand 6.
	 */
	public static void setTarget( Instruction source, Instruction r )
	{
		r.operands[ 6 ] = source;
	}
	
	/**
	 * Adds r to the registry and, while no instruction is active, makes r the active one.
	 */
	public static void register( Instruction r )
	{
		// The registry allows duplicates, and release removes only the first of them.
		registry.addElement( r );
		// Only the first record registered while active is off becomes active; later ones are only
		// listed.
		if( !active )
		{
			activeInstruction = r;
			active = true;
		}
	}
	
	/**
	 * Takes r out of the registry.
	 */
	public static void release( Instruction r )
	{
		// Releasing the active instruction leaves it active and keeps active on.
		registry.removeElement( r );
	}
	
	/**
	 * Takes r out of the registry when it is done.
	 */
	public static void finish( Instruction r )
	{
		release( r );
	}
	
	/**
	 * Returns the root, which is the active instruction.
	 */
	public static Instruction getRoot()
	{
		return activeInstruction;
	}
	
	/**
	 * Switches active to flag, and makes r the active instruction when flag is on.
	 */
	public static void setActive( boolean flag, Instruction r )
	{
		// Turning active off keeps activeInstruction, so getRoot still returns it until the next
		// register or setActive(true).
		active = flag;
		if( flag )
		{
			activeInstruction = r;
		}
	}
	
	/**
	 * Sets the flag of r to 1 when enabled, else 0.
	 */
	public static void setEnabled( boolean flag, Instruction r )
	{
		r.flag = flag ? ( short ) 1 : ( short ) 0;
	}
	
	/**
	 * Writes v into entry i of the root's entry table, in operand 3.
	 */
	public static void setEntry( int i, int v, Instruction root )
	{
		( ( int[] ) root.operands[ 3 ] )[ i ] = v;
	}
	
	/**
	 * Returns the owner of r: the record in operand 5, else the record in operand 1, else r
	 * itself.
	 */
	public static Instruction getOwner( Instruction r )
	{
		// record skips operands that hold no record, so a non-record in operand 5 falls through to
		// operand 1.
		Instruction owner = record( r, 5 );
		if( owner == null )
		{
			owner = record( r, 1 );
		}
		return owner != null ? owner : r;
	}
	
	/**
	 * Returns the record that r wraps in operand 0, or r when it wraps none.
	 */
	public static Object resolve( Instruction r )
	{
		Instruction wrapped = record( r, 0 );
		return wrapped != null ? wrapped : r;
	}
	
	/**
	 * Returns a new type 76 record that wraps r.
	 */
	public static Instruction wrap( Instruction r )
	{
		return new Instruction( r, 76 );
	}
	
	/**
	 * Sets up the check: size to kind, flag to 1 or 0, int 1 to value and operand 1 to data.
	 */
	public static void configure( Instruction check, byte kind, boolean flag, int value, Instruction data )
	{
		check.size = kind;
		check.flag = flag ? ( short ) 1 : ( short ) 0;
		setInt( 1, value, check );
		check.operands[ 1 ] = data;
	}
	
	/**
	 * Tells whether the check holds a record in operand 1 and its int 1 lies from 0 up to, not
	 * including, its int 0.
	 */
	public static boolean isValid( Instruction check )
	{
		// Example: with int 0 at 16, an int 1 from 0 to 15 is valid. The -1 that marks no
		// selection is not.
		return record( check, 1 ) != null && readInt( 1, check ) >= 0 && readInt( 1, check ) < readInt( 0, check );
	}
	
	/**
	 * Puts the target of r in operand 1.
	 */
	public static void bind( Instruction target, Instruction r )
	{
		r.operands[ 1 ] = target;
	}
	
	/**
	 * Puts the target of r in operand 1 and n in its int 0.
	 */
	public static void link( Instruction target, int n, Instruction r )
	{
		bind( target, r );
		setInt( 0, n, r );
	}
	
	/**
	 * Makes r a pair of x and y in operands 0 and 1, of size 2.
	 */
	public static void initPair( int x, int y, Instruction r )
	{
		// Boxed into the operands, not into the int array, so ints and readInt do not see x and y.
		r.operands[ 0 ] = new Integer( x );
		r.operands[ 1 ] = new Integer( y );
		r.size = 2;
	}
	
	/**
	 * Gives r a buffer of bufferLength bytes in operand 0, of which length count.
	 */
	public static void initSized( int length, int bufferLength, Instruction r )
	{
		r.operands[ 0 ] = new byte[ bufferLength ];
		// The cast keeps only the low 16 bits, so a length above 32767 wraps.
		r.size = ( short ) length;
	}
	
	/**
	 * Gives r a new, empty list in operand 0.
	 */
	public static void initList( Instruction r )
	{
		r.operands[ 0 ] = new Vector();
	}
	
	/**
	 * Makes r a timer of the given period, in its int 0.
	 */
	public static void initTimer( int period, Instruction r )
	{
		setInt( 0, period, r );
	}
	
	/**
	 * Sets every int of r to -1: nothing in them yet.
	 */
	public static void prepare( Instruction r )
	{
		int[] values = ints( r );
		for( int j = 0; j < values.length; j++ )
		{
			values[ j ] = -1;
		}
	}
	
	/**
	 * Makes r an empty buffer: every int -1.
	 */
	public static void initBuffer( Instruction r )
	{
		prepare( r );
	}
	
	/**
	 * Copies the four counts (ints 1 to 4) of the collection in operand 1 into the start of
	 * operand 3.
	 */
	public static void refresh( Instruction r )
	{
		// The collection needs at least five ints and operand 3 at least four: ints 1 to 4 become
		// entries 0 to 3.
		System.arraycopy( ints( ( Instruction ) r.operands[ 1 ] ), 1, ( int[] ) r.operands[ 3 ], 0, 4 );
	}
	
	/**
	 * Reads the resource named by the text in operand 1 into operand 3, with its length in int 0;
	 * a missing one leaves operand 3 null and int 0 at -1.
	 */
	public static void load( Instruction r )
	{
		// The leading "/" makes the name absolute from the classpath root instead of relative to
		// this class's package.
		InputStream in = Engine.class.getResourceAsStream( "/" + text( ( Instruction ) r.operands[ 1 ] ) );
		if( in != null )
		{
			try
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[ 1024 ];
				for( int n = in.read( buffer ); n != -1; n = in.read( buffer ) )
				{
					bytes.write( buffer, 0, n );
				}
				in.close();
				r.operands[ 3 ] = bytes.toByteArray();
			}
			catch( IOException e )
			{
				// An unreadable resource counts as missing.
				r.operands[ 3 ] = null;
			}
		}
		// Int 0 follows operand 3 as it is after the read. An empty resource gives 0, not -1, and
		// still counts as loaded.
		setInt( 0, isLoaded( r ) ? ( ( byte[] ) r.operands[ 3 ] ).length : -1, r );
	}
	
	/**
	 * Tells whether operand 3 of r holds what was loaded or opened.
	 */
	public static boolean isLoaded( Instruction r )
	{
		return r.operands[ 3 ] != null;
	}
	
	/**
	 * Records in int 0 of r the part whose header was read.
	 */
	public static void commit( int part, Instruction r )
	{
		setInt( 0, part, r );
	}
}
