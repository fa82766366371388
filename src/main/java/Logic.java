import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Fills the values, texts and nodes of the records, looks them up from the root, keeps the
 * current mode and reads the game's archives.
 */
public final class Logic
{
	// The current mode, given to the root and to each new context.
	private static short mode = 0;
	
	/**
	 * Writes v into int i of r.
	 */
	public static void setValue( int i, int v, Instruction r )
	{
		Engine.setInt( i, v, r );
	}
	
	/**
	 * Writes the count v into int i of r.
	 */
	public static void setCount( int i, int v, Instruction r )
	{
		Engine.setInt( i, v, r );
	}
	
	/**
	 * Returns short i of r.
	 */
	public static short getValue( int i, Instruction r )
	{
		return Engine.shorts( r )[ i ];
	}
	
	/**
	 * Returns the index of the first 0 byte, or the length of bytes when there is none.
	 */
	public static int textLength( byte[] bytes )
	{
		// Example: {'a','b',0,'c'} gives 2, and {'a','b'} gives 2 as well.
		for( int j = 0; j < bytes.length; j++ )
		{
			if( bytes[ j ] == 0 )
			{
				return j;
			}
		}
		return bytes.length;
	}
	
	/**
	 * Gives the text r a new buffer in operand 0 holding bytes start to start + length and a
	 * closing 0.
	 */
	public static void setBytes( byte[] bytes, int start, int length, Instruction r )
	{
		// New arrays are zero-filled, so the extra byte is the closing 0: a length of 3 gives 4
		// bytes. start + length must lie within bytes.
		byte[] buffer = new byte[ length + 1 ];
		System.arraycopy( bytes, start, buffer, 0, length );
		r.operands[ 0 ] = buffer;
	}
	
	/**
	 * Makes r a display, which is a node.
	 */
	public static void initDisplay( Instruction r )
	{
		Engine.initNode( r );
	}
	
	/**
	 * Makes r a control, which is a node.
	 */
	public static void initControl( Instruction r )
	{
		Engine.initNode( r );
	}
	
	/**
	 * Makes r a state, which is a node.
	 */
	public static void initState( Instruction r )
	{
		Engine.initNode( r );
	}
	
	/**
	 * Makes r a collection, which is a node.
	 */
	public static void initCollection( Instruction r )
	{
		Engine.initNode( r );
	}
	
	/**
	 * Makes r an animated record, which is a node.
	 */
	public static void initAnimated( Instruction r )
	{
		Engine.initNode( r );
	}
	
	/**
	 * Makes r a scalar, which is a node.
	 */
	public static void initScalar( Instruction r )
	{
		Engine.initNode( r );
	}
	
	/**
	 * Makes r a store, which is a node.
	 */
	public static void initStore( Instruction r )
	{
		Engine.initNode( r );
	}
	
	/**
	 * Makes r a node whose last operand holds n empty slots.
	 */
	public static void initSlots( int n, Instruction r )
	{
		Engine.initNode( r );
		// operands must be longer than 3, or this replaces the child array that initNode just set.
		r.operands[ r.operands.length - 1 ] = new Instruction[ n ];
	}
	
	/**
	 * Makes r a node of variant n, in its int 0.
	 */
	public static void initVariant( int n, Instruction r )
	{
		Engine.initNode( r );
		Engine.setInt( 0, n, r );
	}
	
	/**
	 * Makes r a menu: a node with an entry table in operand 3, its data in operand 4 and its
	 * selection, none yet, in its last operand.
	 */
	public static void initMenu( Instruction r )
	{
		Engine.initNode( r );
		// Sixteen entries, so setEntry takes indexes 0 to 15.
		r.operands[ 3 ] = new int[ 16 ];
		r.operands[ 4 ] = new Instruction( 172 );
		Instruction selection = new Instruction( false, false, 152 );
		// -1 marks no selection, which isValid rejects.
		setValue( 1, -1, selection );
		r.operands[ r.operands.length - 1 ] = selection;
	}
	
	/**
	 * Makes parent the parent of node, in its operand 1.
	 */
	public static void bindParent( Instruction parent, Instruction node )
	{
		node.operands[ 1 ] = parent;
	}
	
	/**
	 * Marks r dirty, since its target changed.
	 */
	public static void update( Instruction r )
	{
		Engine.markDirty( true, r );
	}
	
	/**
	 * Gives each node in operand 2 of r its slot as its index.
	 */
	public static void initGrid( Instruction r )
	{
		Instruction[] nodes = ( Instruction[] ) r.operands[ 2 ];
		for( int j = 0; j < nodes.length; j++ )
		{
			// Each node must have at least three shorts; short 2 is what indexOf reads.
			Engine.setShort( 2, ( short ) j, nodes[ j ] );
		}
	}
	
	/**
	 * Puts source in operand 3 of r and copies the first three shorts of source into those of r.
	 */
	public static void copyFrom( Instruction source, Instruction r )
	{
		r.operands[ 3 ] = source;
		// Both records need at least three shorts.
		System.arraycopy( Engine.shorts( source ), 0, Engine.shorts( r ), 0, 3 );
	}
	
	/**
	 * Puts the bounds a, b, c and d of r in operand 7.
	 */
	public static void setBounds( short a, short b, short c, short d, Instruction r )
	{
		r.operands[ 7 ] = new short[]{ a, b, c, d };
	}
	
	/**
	 * Returns the context, the record in operand 6 of the active instruction.
	 */
	public static Instruction getContext()
	{
		// Throws when there is no active instruction.
		return ( Instruction ) Engine.activeInstruction.operands[ 6 ];
	}
	
	/**
	 * Returns the scene, which is the root.
	 */
	public static Instruction getScene()
	{
		return Engine.getRoot();
	}
	
	/**
	 * Returns the current mode.
	 */
	public static short currentMode()
	{
		return mode;
	}
	
	/**
	 * Makes m the current mode and gives it to the root.
	 */
	public static void applyMode( short m )
	{
		// The mode is stored before the root is reached, so with no root it still changes and then
		// this throws.
		mode = m;
		Engine.getRoot().mode = m;
	}
	
	/**
	 * Returns the mode that the new context r starts in, the current one.
	 */
	public static short computeMode( Instruction r )
	{
		return mode;
	}
	
	/**
	 * Registers r.
	 */
	public static void activate( Instruction r )
	{
		Engine.register( r );
	}
	
	/**
	 * Attaches r as a child of the root.
	 */
	public static void attachTarget( Instruction r )
	{
		// Appended last, so lookup on the root returns r until another child is attached.
		Engine.attachChild( r, Engine.getRoot() );
	}
	
	/**
	 * Returns the last child of r, or r itself when it has none.
	 */
	public static Instruction lookup( Instruction r )
	{
		Instruction[] children = ( Instruction[] ) r.operands[ 2 ];
		return children.length > 0 ? children[ children.length - 1 ] : r;
	}
	
	/**
	 * Returns the first record, from r along its owners, that holds its data in operand 4; the root
	 * when none does.
	 */
	public static Instruction findOwner( Instruction r )
	{
		Vector seen = new Vector();
		// getOwner returns a record itself when it has no owner, so without seen this loop would
		// never end; seen also ends owner cycles. contains uses equals, which for texts compares
		// content.
		for( Instruction owner = r; !seen.contains( owner ); owner = Engine.getOwner( owner ) )
		{
			if( Engine.record( owner, 4 ) != null )
			{
				return owner;
			}
			seen.addElement( owner );
		}
		return Engine.getRoot();
	}
	
	/**
	 * Returns the data of owner, in its operand 4.
	 */
	public static Instruction getData( Instruction owner )
	{
		return ( Instruction ) owner.operands[ 4 ];
	}
	
	/**
	 * Returns the child array of owner.
	 */
	public static Instruction[] getItems( Instruction owner )
	{
		return ( Instruction[] ) owner.operands[ 2 ];
	}
	
	/**
	 * Returns how many of items are set, 0 when there are none.
	 */
	public static int count( Instruction[] items )
	{
		int n = 0;
		// A null array counts as empty.
		for( int j = 0; items != null && j < items.length; j++ )
		{
			if( items[ j ] != null )
			{
				n++;
			}
		}
		return n;
	}
	
	/**
	 * Returns o as a record.
	 */
	public static Instruction toInstruction( Object o )
	{
		return ( Instruction ) o;
	}
	
	/**
	 * Makes r refer to target, in operand 0, with the reference in slot and i and j in ints 0 and
	 * 1.
	 */
	public static void setReference( Instruction target, short reference, int i, int j, Instruction r )
	{
		r.operands[ 0 ] = target;
		r.slot = reference;
		Engine.setInt( 0, i, r );
		Engine.setInt( 1, j, r );
	}
	
	/**
	 * Places r on owner, in operand 0, at x and y with the given width and height in ints 0 to 3;
	 * a negative x or y counts from the owner's right or bottom edge.
	 */
	public static void place( Instruction owner, int x, int y, int width, int height, Instruction r )
	{
		r.operands[ 0 ] = owner;
		Engine.setInt( 0, x, r );
		Engine.setInt( 1, y, r );
		Engine.setInt( 2, width, r );
		Engine.setInt( 3, height, r );
	}
	
	/**
	 * Puts values in operand 2 of r and their count in its int 0.
	 */
	public static void setInts( int[] values, Instruction r )
	{
		r.operands[ 2 ] = values;
		Engine.setInt( 0, values.length, r );
	}
	
	/**
	 * Puts the range from min to max in operand 5 of r, and min in its int 0.
	 */
	public static void setRange( int min, int max, Instruction r )
	{
		r.operands[ 5 ] = new int[]{ min, max };
		Engine.setInt( 0, min, r );
	}
	
	/**
	 * Makes r a path to target, in operand 1, at the given level in depth, with i in its int 0
	 * and flag as 1 or 0.
	 */
	public static void initPath( Instruction target, byte level, int i, boolean flag, Instruction r )
	{
		r.operands[ 1 ] = target;
		r.depth = level;
		Engine.setInt( 0, i, r );
		r.flag = flag ? ( short ) 1 : ( short ) 0;
	}
	
	/**
	 * Sets the flag of the option r to 1 when enabled, else 0.
	 */
	public static void initOption( boolean enabled, Instruction r )
	{
		r.flag = enabled ? ( short ) 1 : ( short ) 0;
	}
	
	/**
	 * Opens the archive part at the path text in operand 2 of r, followed by the part number, as a
	 * stream in operand 3; null when it is missing.
	 */
	public static void open( int part, Instruction r )
	{
		// Example: the path text ".arc/" and part 3 open "/.arc/3". readValue needs the stream, so
		// check isLoaded first.
		r.operands[ 3 ] = Logic.class.getResourceAsStream( "/" + Engine.text( ( Instruction ) r.operands[ 2 ] ) + part );
	}
	
	/**
	 * Reads the next 4 bytes of the open archive of r into its operand 1 and returns them as a
	 * big-endian int.
	 */
	public static int readValue( Instruction r )
	{
		// The length of operand 1 decides how many bytes are read, and the int below needs at
		// least 4.
		byte[] bytes = ( byte[] ) r.operands[ 1 ];
		try
		{
			// DataInputStream does not buffer, so wrapping the stream anew on each call loses no
			// bytes. Too few bytes left raise EOFException, which is rethrown unchecked.
			new DataInputStream( ( InputStream ) r.operands[ 3 ] ).readFully( bytes );
		}
		catch( IOException e )
		{
			throw new RuntimeException( e.toString() );
		}
		// Masking stops sign extension: {0,0,0,8} gives 8, and {-1,0,0,0} gives -16777216.
		return ( bytes[ 0 ] & 0xFF ) << 24 | ( bytes[ 1 ] & 0xFF ) << 16 | ( bytes[ 2 ] & 0xFF ) << 8 | bytes[ 3 ] & 0xFF;
	}
}
