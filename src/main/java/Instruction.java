/*
 * Builds the nodes of one universal node type: each constructor picks an opcode from its argument
 * shape and a selector, calls Engine.setup with that opcode first, then fills the operands and the
 * short fields for it, often building nested instances and linking them as children or
 * back-references. Many selectors fold into one shared opcode, and the same selector number can
 * mean different layouts in different constructors. Opcode 60 instances keep a byte text in
 * operand 0, and they are the only ones compared and hashed by content. Building an instance can
 * change shared state through Engine and Logic, by registering the instance, attaching children or
 * writing static Engine fields, so some opcodes need others to exist before them.
 */
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;

public final class Instruction
{
	/**
	 * Set by the first argument of Engine.setup in every constructor; equals and hashCode switch
	 * on it, treating 60 as text and every other value as identity-compared.
	 */
	public short opcode;
	/**
	 * Holds per-opcode sub-objects such as nested instances, arrays, Vectors and byte text; every
	 * constructor here writes only indexes below the second argument it passed to Engine.setup, so
	 * a new operand write must stay within that count.
	 */
	public Object[] operands;
	/**
	 * Together with the four shorts below it, a general-purpose field whose meaning depends on the
	 * opcode; for example opcode 152 keeps its two flags in depth and flag as 0 or 1, and opcode
	 * 67 keeps its byte argument in flag.
	 */
	public short slot;
	public short depth;
	public short flag;
	public short mode;
	public short size;
	
	/**
	 * Only opcode 60 compares by content, through Engine.equalsContent; for any other opcode this
	 * falls back to Object identity, which keeps equals consistent with hashCode.
	 */
	public final boolean equals( Object o )
	{
		if( this.opcode != 60 ){
			return super.equals( o );
		}
		
		// A non-instance or an instance whose opcode does not match 60 through
		// Engine.matchesOpcode is unequal before any content is read, so equalsContent only ever
		// receives two text instances.
		if( !( o instanceof Instruction ) || !Engine.matchesOpcode( ( ( Instruction ) o ).opcode, ( short ) 60 ) ){
			return false;
		}
		
		return Engine.equalsContent( ( Instruction ) o, this );

	}
	
	/**
	 * Hashes opcode 60 instances by their text, so that equal texts hash alike; every other opcode
	 * keeps the identity hash from Object.
	 */
	public final int hashCode()
	{
		if( this.opcode != 60 ){
			return super.hashCode();
		}
		
		byte[] text = ( byte[] ) this.operands[ 0 ];
		// Only the first textLength bytes are hashed, so bytes after that point never change the
		// hash; for bytes 65 then 66 the loop gives 31 * 65 + 66 = 2081. Java bytes are signed, so
		// bytes above 127 add negative terms, and the int wraps silently on overflow.
		int length = Logic.textLength( text );
		int hash = 0;
		for( int j = 0; j < length; j++ )
		{
			hash = 31 * hash + text[ j ];
		}
		return hash;
	}
		
	/**
	 * Builds an instruction from two ints, picked by the selector: 32 and 187 have their own
	 * layouts and any other selector gives an opcode 0 pair.
	 */
	public Instruction( int x, int y, int selector )
	{
		switch( selector )
		{
			case 32:
				Engine.setup( ( short ) 32, 1, 0, -1, 0, -1, 0, -1, this );
				Engine.initSized( x, y, this );
				break;
			
			case 187:
				Engine.setup( ( short ) 187, 2, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				Logic.setValue( 0, y, this );
				// Operand 1 stays null when x is 0; any other x allocates an int array of that
				// length, and a negative x makes the allocation throw NegativeArraySizeException.
				if( x != 0 )
				{
					this.operands[ 1 ] = new int[ x ];
				}
				break;
			
			default:
				// Selector 0 lands here, which is how Instruction(-1, -1, 0) in the opcode 184
				// build gets an opcode 0 pair of -1 and -1.
				Engine.setup( ( short ) 0, 2, 0, -1, 0, -1, 0, -1, this );
				Engine.initPair( x, y, this );
				break;
		}
	}
		
	public Instruction( byte[] bytes )
	{
		// Copies Logic.textLength(bytes) bytes starting at index 0, so anything after that length
		// in the source array is left out of the text.
		Engine.setup( ( short ) 60, 1, 0, -1, 0, -1, 0, -1, this );
		Logic.setBytes( bytes, 0, Logic.textLength( bytes ), this );
	}
	
	/**
	 * Builds an opcode 18 pair of x and y; size is set after initPair, so this value is the one
	 * that remains.
	 */
	public Instruction( byte size, int x, int y )
	{
		Engine.setup( ( short ) 18, 2, 0, -1, 0, -1, 0, -1, this );
		Engine.initPair( x, y, this );
		this.size = size;
	}
	
	/**
	 * Builds from two flags: selector 152 stores them in depth and flag as 0 or 1, and any other
	 * selector builds opcode 163 with them in short fields 5 and 6.
	 */
	public Instruction( boolean firstFlag, boolean secondFlag, int selector )
	{
		switch( selector )
		{
			case 152:
				// Opcode 152 keeps both flags directly in depth and flag, while opcode 163 below
				// stores them through Engine.setShort after Logic.initSlots has run, so its short
				// slots exist before they are written.
				Engine.setup( ( short ) 152, 8, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 3 ] = null;
				this.depth = ( short ) ( firstFlag ? 1 : 0 );
				this.flag = ( short ) ( secondFlag ? 1 : 0 );
				Logic.setValue( 1, 0, this );
				break;
			
			default:
				Engine.setup( ( short ) 163, 13, 7, 0, 2, 6, 0, -1, this );
				Logic.initSlots( 20, this );
				this.operands[ 12 ] = null;
				Engine.setShort( 5, firstFlag ? ( short ) 1 : ( short ) 0, this );
				Engine.setShort( 6, secondFlag ? ( short ) 1 : ( short ) 0, this );
				// The seven-slot array is assigned only after both shorts are written, replacing
				// the null placed in operand 12 above.
				this.operands[ 12 ] = new Instruction[ 7 ];
				break;
		}
	}
	
	/**
	 * Dispatches a single selector to an opcode layout; several groups of selectors fold into one
	 * opcode, such as 3, 28 and 93 all giving opcode 28, and any selector without a case gives
	 * opcode 210 through the default at the end.
	 */
	public Instruction( int selector )
	{
		switch( selector ){
			case 1:
				Engine.setup( ( short ) 1, 11, 0, -1, 11, 0, 0, -1, this );
				Logic.initStore( this );
				break;
			
			case 2:
				Engine.setup( ( short ) 2, 1, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = new Instruction( 60 );
				break;
			
			case 3:
			case 28:
			case 93:
				// Selector 93 here gives a bare opcode 28, unlike the (Instruction, int)
				// constructor, where 93 opens a path; the meaning of a selector depends on which
				// constructor receives it.
				Engine.setup( ( short ) 28, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 5:
				Engine.setup( ( short ) 5, 13, 0, -1, 11, 0, 0, -1, this );
				Logic.initStore( this );
				break;
			
			case 6:
				Engine.setup( ( short ) 6, 10, 0, -1, 1, 0, 0, -1, this );
				this.operands[ 8 ] = new Vector( 0, 32 );
				break;
			
			case 8:
				Engine.setup( ( short ) 8, 6, 5, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				Engine.setShort( 2, ( short ) -1, this );
				break;
			
			case 9:
				Engine.setup( ( short ) 9, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 10:
				Engine.setup( ( short ) 10, 4, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 3 ] = null;
				this.operands[ 0 ] = null;
				this.operands[ 1 ] = null;
				break;
			
			case 11:
			case 15:
			case 49:
			case 55:
			case 78:
			case 129:
			case 137:
			case 141:
			case 142:
			case 162:
			case 200:
			case 208:
				// Every selector in this list, for example 200 or 208, builds the same empty
				// opcode 15; the richer 200 and 208 layouts exist only in the constructors that
				// take an Instruction.
				Engine.setup( ( short ) 15, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 12:
				Engine.setup( ( short ) 12, 8, 9, 0, 4, 6, 0, -1, this );
				Engine.initFlagged( true, this );
				break;
			
			case 13:
				Engine.setup( ( short ) 13, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 14:
			case 16:
			case 90:
			case 105:
			case 123:
			case 138:
			case 163:
			case 165:
			case 175:
				// Nine selectors share the opcode 175 collection layout, built by
				// Logic.initCollection with no further changes.
				Engine.setup( ( short ) 175, 6, 5, 0, 0, -1, 0, -1, this );
				Logic.initCollection( this );
				break;
			
			case 19:
				Engine.setup( ( short ) 19, 0, 0, -1, 0, -1, 0, -1, this );
				this.flag = 1;
				break;
			
			case 21:
				Engine.setup( ( short ) 21, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 22:
				Engine.setup( ( short ) 22, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 23:
				Engine.setup( ( short ) 23, 7, 11, 0, 1, 5, 0, -1, this );
				Engine.initNode( this );
				Engine.setShort( 2, ( short ) -1, this );
				Engine.setShort( 9, ( short ) -1, this );
				this.flag = 0;
				break;
			
			case 25:
			case 39:
			case 76:
			case 132:
			case 152:
			case 192:
				Engine.setup( ( short ) 132, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 26:
			{
				Engine.setup( ( short ) 26, 2, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 1 ] = null;
				this.size = 255;
				this.operands[ 0 ] = new Instruction( 158 );
				this.mode = Logic.computeMode( this );
				// Writes the new instance into operand 6 of the static Engine.activeInstruction,
				// so that instance must already exist with at least seven operands before a type
				// 26 is built.
				Engine.activeInstruction.operands[ 6 ] = this;
				// Operand 1 ends as a one-element Holder array; the opcode 56 case reads element 0
				// of this array through the context.
				Holder[] elements = new Holder[ 1 ];
				for( int j = 0; j < 1; j++ )
				{
					elements[ j ] = new Holder( 2 );
				}
				this.operands[ 1 ] = elements;
				break;
			}
			
			case 27:
				Engine.setup( ( short ) 27, 3, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 29:
			case 72:
			case 102:
			case 150:
			case 154:
			case 186:
				// Six selectors fold into opcode 72, a plain node with four operands set up by
				// Engine.initNode.
				Engine.setup( ( short ) 72, 4, 3, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				break;
			
			case 30:
				Engine.setup( ( short ) 30, 9, 0, -1, 6, 0, 0, -1, this );
				Engine.initLarge( this );
				break;
			
			case 32:
				Engine.setup( ( short ) 32, 1, 0, -1, 0, -1, 0, -1, this );
				Engine.initSized( 0, 32, this );
				break;
			
			case 33:
				Engine.setup( ( short ) 33, 16, 5, 0, 2, 6, 0, -1, this );
				Logic.initSlots( 20, this );
				this.operands[ 14 ] = new Instruction( false, false, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 14 ], this );
				break;
			
			case 34:
				Engine.setup( ( short ) 34, 14, 0, -1, 11, 0, 0, -1, this );
				Logic.initScalar( this );
				this.mode = 0;
				break;
			
			case 36:
			{
				// Operand 3 holds a five-int array, operand 2 a zeroed five-int array, and operand
				// 1 a pool of 500 Frame objects that are all created up front.
				Engine.setup( ( short ) 36, 4, 0, -1, 10, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				this.operands[ 3 ] = null;
				this.operands[ 2 ] = null;
				this.operands[ 3 ] = new int[ 5 ];
				int[] values = new int[ 5 ];
				for( int j = 0; j < 5; j++ )
				{
					values[ j ] = 0;
				}
				this.operands[ 2 ] = values;
				this.operands[ 1 ] = new Frame[ 500 ];
				for( int j = 0; j < 5; j++ )
				{
					( ( int[] ) this.operands[ 2 ] )[ j ] = 0;
				}
				for( int j = 0; j < 500; j++ )
				{
					( ( Frame[] ) this.operands[ 1 ] )[ j ] = new Frame();
				}
				break;
			}
			
			case 37:
			case 209:
				Engine.setup( ( short ) 37, 7, 0, -1, 5, 0, 0, -1, this );
				Logic.initState( this );
				this.size = 1;
				break;
			
			case 38:
				Engine.setup( ( short ) 38, 5, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 1 ] = null;
				this.operands[ 1 ] = new Instruction[ 30 ];
				break;
			
			case 40:
				Engine.setup( ( short ) 40, 11, 11, 0, 2, 5, 0, -1, this );
				Logic.initMenu( this );
				break;
			
			case 41:
				Engine.setup( ( short ) 41, 2, 0, -1, 13, 0, 0, -1, this );
				Engine.prepare( this );
				break;
			
			case 43:
				Engine.setup( ( short ) 43, 5, 0, -1, 0, -1, 0, -1, this );
				// The slots are filled out of order: operand 2 gets static, operand 3 wapstatic,
				// operand 4 wap and operand 1 NULL, each as a separate text instance copied
				// through the (Instruction, 60) constructor, so readers must index by slot rather
				// than by line order.
				this.operands[ 2 ] = new Instruction( Engine.fromString( "static" ), 60 );
				this.operands[ 4 ] = new Instruction( Engine.fromString( "wap" ), 60 );
				this.operands[ 3 ] = new Instruction( Engine.fromString( "wapstatic" ), 60 );
				this.operands[ 0 ] = new Instruction( Engine.fromString( "" ), 60 );
				this.operands[ 1 ] = new Instruction( Engine.fromString( "NULL" ), 60 );
				break;
			
			case 44:
				Engine.setup( ( short ) 44, 13, 0, -1, 11, 0, 0, -1, this );
				Logic.initScalar( this );
				break;
			
			case 45:
				Engine.setup( ( short ) 45, 3, 0, -1, 1, 0, 0, -1, this );
				this.mode = 255;
				break;
			
			case 46:
				Engine.setup( ( short ) 46, 5, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 1 ] = null;
				this.operands[ 1 ] = new Instruction[ 30 ];
				break;
			
			case 47:
			case 122:
			case 201:
			case 204:
				Engine.setup( ( short ) 122, 3, 1, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				break;
			
			case 48:
				Engine.setup( ( short ) 48, 3, 0, -1, 1, 0, 0, -1, this );
				Logic.setValue( 0, 3, this );
				this.operands[ 1 ] = new Instruction( 120 );
				this.operands[ 2 ] = new Instruction( 120 );
				break;
			
			case 50:
				Engine.setup( ( short ) 50, 4, 0, -1, 0, -1, 0, -1, this );
				Engine.initList( this );
				this.operands[ 3 ] = new Instruction( 114 );
				break;
			
			case 51:
				Engine.setup( ( short ) 51, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 52:
				Engine.setup( ( short ) 52, 3, 0, -1, 0, -1, 0, -1, this );
				this.depth = 1;
				// Operand 1 is a default-built opcode 32 instance, operand 2 a two-element short
				// array, and operand 0 a one-element Instruction array whose single slot the loop
				// below sets to null.
				this.operands[ 1 ] = new Instruction( 32 );
				this.operands[ 2 ] = new short[ 2 ];
				this.operands[ 0 ] = new Instruction[ 1 ];
				for( int j = 0; j < 1; j++ )
				{
					( ( Instruction[] ) this.operands[ 0 ] )[ j ] = null;
				}
				break;
			
			case 53:
				Engine.setup( ( short ) 53, 11, 0, -1, 6, 0, 0, -1, this );
				Logic.initDisplay( this );
				// The 152 flag instance is stored in operand 10 and attached first, then a placed
				// opcode 39 child owned by this instance is attached without being stored; opcodes
				// 65 and 110 repeat this pattern.
				this.operands[ 10 ] = new Instruction( true, true, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 10 ], this );
				Engine.attachChild( new Instruction( this, 0, -96, 10, 1, 39 ), this );
				break;
			
			case 54:
				Engine.setup( ( short ) 54, 7, 0, -1, 5, 0, 0, -1, this );
				Logic.initState( this );
				break;
			
			case 56:
				Engine.setup( ( short ) 56, 2, 0, -1, 0, -1, 0, -1, this );
				this.flag = 1;
				this.operands[ 1 ] = new Instruction( 27 );
				// This reads element 0 of the context's operand 1 array, so the context must
				// already have been built as a type 26 instance, which fills that array with one
				// Holder.
				this.operands[ 0 ] = ( ( Holder[] ) Logic.getContext().operands[ 1 ] )[ 0 ];
				Engine.setEnabled( true, this );
				Engine.setActive( true, Logic.getScene() );
				break;
			
			case 57:
				Engine.setup( ( short ) 57, 2, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 58:
				Engine.setup( ( short ) 58, 4, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 2 ] = null;
				this.operands[ 3 ] = null;
				Logic.setValue( 0, -1, this );
				this.depth = 0;
				this.size = 3;
				this.slot = 31;
				this.operands[ 3 ] = new short[ 3 ];
				// Operand 2 is a three by 250 grid of null Instruction slots; size is also set to
				// 3, the same as the grid's first dimension.
				this.operands[ 2 ] = new Instruction[ 3 ][ 250 ];
				this.operands[ 1 ] = new Instruction( 86 );
				break;
			
			case 60:
				Engine.setup( ( short ) 60, 1, 0, -1, 0, -1, 0, -1, this );
				// A one-byte source array is passed with length 0, so the text starts empty.
				Logic.setBytes( new byte[]{ 0 }, 0, 0, this );
				break;
			
			case 61:
				Engine.setup( ( short ) 61, 10, 8, 0, 2, 5, 0, -1, this );
				Engine.initNode( this );
				Engine.setShort( 2, ( short ) -1, this );
				Engine.setShort( 6, ( short ) 1, this );
				break;
			
			case 63:
				Engine.setup( ( short ) 63, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 65:
				Engine.setup( ( short ) 65, 15, 0, -1, 7, 0, 0, -1, this );
				Engine.initLarge( this );
				this.operands[ 10 ] = null;
				this.operands[ 9 ] = null;
				Logic.setValue( 6, -1, this );
				// Operand 10 gets six fresh empty text instances through the loop below, while
				// operand 9 stays a six-slot array of nulls.
				this.operands[ 10 ] = new Instruction[ 6 ];
				this.operands[ 9 ] = new Instruction[ 6 ];
				this.operands[ 14 ] = new Instruction( 21 );
				for( int j = 0; j < 6; j++ )
				{
					( ( Instruction[] ) this.operands[ 10 ] )[ j ] = new Instruction( 60 );
				}
				this.operands[ 13 ] = new Instruction( true, true, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 13 ], this );
				Engine.attachChild( new Instruction( this, 0, -96, 2, 1, 39 ), this );
				break;
			
			case 66:
				Engine.setup( ( short ) 66, 6, 3, 0, 1, 4, 0, -1, this );
				Engine.initNode( this );
				break;
			
			case 69:
				Engine.setup( ( short ) 69, 13, 0, -1, 5, 0, 0, -1, this );
				Engine.initWidget( this );
				this.mode = 0;
				this.operands[ 10 ] = new Instruction( false, true, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 10 ], this );
				this.operands[ 11 ] = new Instruction( this, 0, -95, 2, 4, 39 );
				Engine.attachChild( ( Instruction ) this.operands[ 11 ], this );
				this.operands[ 12 ] = new Instruction( 21 );
				break;
			
			case 70:
				Engine.setup( ( short ) 70, 8, 0, -1, 5, 0, 0, -1, this );
				Logic.initState( this );
				break;
			
			case 71:
				Engine.setup( ( short ) 71, 2, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				this.depth = 6;
				break;
			
			case 73:
			case 136:
				Engine.setup( ( short ) 136, 10, 0, -1, 6, 0, 0, -1, this );
				Engine.initController( this );
				break;
			
			case 75:
				Engine.setup( ( short ) 75, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 77:
				Engine.setup( ( short ) 77, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 79:
				Engine.setup( ( short ) 79, 2, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = new Instruction( 117 );
				break;
			
			case 80:
				Engine.setup( ( short ) 80, 1, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = new Instruction( 60 );
				break;
			
			case 81:
				Engine.setup( ( short ) 81, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 82:
			case 106:
				Engine.setup( ( short ) 82, 7, 5, 0, 0, -1, 0, -1, this );
				Engine.initGroup( this );
				break;
			
			case 83:
				Engine.setup( ( short ) 83, 4, 2, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				this.operands[ 3 ] = new short[ 3 ];
				break;
			
			case 85:
				Engine.setup( ( short ) 85, 2, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				this.operands[ 1 ] = new Instruction[ 290 ];
				break;
			
			case 86:
				Engine.setup( ( short ) 86, 2, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				Logic.setValue( 0, 32, this );
				break;
			
			case 87:
				Engine.setup( ( short ) 87, 2, 0, -1, 3, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				this.flag = 1;
				Logic.setValue( 1, 0, this );
				break;
			
			case 88:
				Engine.setup( ( short ) 88, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 89:
				Engine.setup( ( short ) 89, 3, 0, -1, 4, 0, 0, -1, this );
				this.operands[ 2 ] = null;
				Logic.setValue( 0, 0, this );
				// Builds a two-way link: the new opcode 97 child gets this instance as its operand
				// 5, which fits because opcode 97 is set up with six operands; opcodes 91, 147 and
				// 198 use the same pattern.
				this.operands[ 1 ] = new Instruction( 97 );
				( ( Instruction ) this.operands[ 1 ] ).operands[ 5 ] = this;
				this.operands[ 2 ] = new int[ 12 ];
				break;
			
			case 91:
				Engine.setup( ( short ) 91, 5, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 4 ] = new Instruction( 97 );
				( ( Instruction ) this.operands[ 4 ] ).operands[ 5 ] = this;
				break;
			
			case 92:
				Engine.setup( ( short ) 92, 2, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				this.depth = 6;
				break;
			
			case 94:
				Engine.setup( ( short ) 94, 8, 7, 0, 1, 3, 0, -1, this );
				Engine.initNode( this );
				this.operands[ 6 ] = null;
				this.operands[ 7 ] = null;
				Engine.setShort( 3, ( short ) 0, this );
				this.operands[ 5 ] = new Instruction( 60 );
				Engine.setShort( 5, ( short ) 1, this );
				break;
			
			case 95:
				Engine.setup( ( short ) 95, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 96:
				Engine.setup( ( short ) 96, 1, 0, -1, 1, 0, 0, -1, this );
				Logic.setValue( 0, 0, this );
				this.depth = 1;
				break;
			
			case 97:
				Engine.setup( ( short ) 97, 6, 5, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				Engine.setShort( 2, ( short ) -1, this );
				break;
			
			case 98:
				Engine.setup( ( short ) 98, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 99:
			case 112:
				Engine.setup( ( short ) 112, 2, 0, -1, 1, 0, 0, -1, this );
				Logic.setValue( 0, -1, this );
				break;
			
			case 100:
				Engine.setup( ( short ) 100, 7, 0, -1, 5, 0, 0, -1, this );
				Logic.initState( this );
				this.size = 2;
				break;
			
			case 101:
				Engine.setup( ( short ) 101, 1, 0, -1, 1, 0, 0, -1, this );
				break;
			
			case 103:
				Engine.setup( ( short ) 103, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 104:
				Engine.setup( ( short ) 104, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 108:
			case 170:
			case 180:
				Engine.setup( ( short ) 180, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 109:
				Engine.setup( ( short ) 109, 24, 11, 0, 2, 5, 0, -1, this );
				Logic.initMenu( this );
				// Building a 109 clears the static Engine.active flag before registering the
				// instance, then applies Logic.currentMode, so this constructor changes global
				// state for all other code.
				Engine.active = false;
				Engine.register( this );
				Logic.applyMode( Logic.currentMode() );
				break;
			
			case 110:
				Engine.setup( ( short ) 110, 10, 0, -1, 5, 0, 0, -1, this );
				Engine.initView( this );
				this.operands[ 9 ] = new Instruction( true, true, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 9 ], this );
				Engine.attachChild( new Instruction( this, 0, -96, 2, 1, 39 ), this );
				break;
			
			case 111:
				Engine.setup( ( short ) 111, 8, 0, -1, 6, 0, 0, -1, this );
				Engine.initWidget( this );
				break;
			
			case 114:
				Engine.setup( ( short ) 114, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 115:
				Engine.setup( ( short ) 115, 0, 0, -1, 0, -1, 0, -1, this );
				this.size = 11;
				this.flag = 4;
				this.depth = 13;
				break;
			
			case 116:
				Engine.setup( ( short ) 116, 16, 6, 0, 5, 6, 0, -1, this );
				Logic.initCollection( this );
				this.operands[ 7 ] = null;
				Logic.setCount( 1, 3, this );
				this.operands[ 10 ] = null;
				this.operands[ 9 ] = null;
				this.operands[ 13 ] = null;
				Logic.setCount( 3, 5, this );
				Logic.setCount( 2, 6, this );
				Logic.setCount( 4, 4, this );
				// The array lengths are read back through Engine.getCount after the setCount calls
				// above, so those calls must stay before these allocations.
				this.operands[ 10 ] = new Instruction[ Engine.getCount( 2, this ) ];
				this.operands[ 13 ] = new Instruction[ Engine.getCount( 4, this ) ];
				this.operands[ 9 ] = new Instruction[ 3 ];
				break;
			
			case 117:
				Engine.setup( ( short ) 117, 9, 8, 0, 4, 6, 0, -1, this );
				Logic.initAnimated( this );
				this.operands[ 5 ] = new Instruction( 15 );
				Engine.setTriple( 75, 0, -1, this );
				Engine.setShort( 5, ( short ) 0, this );
				break;
			
			case 118:
				Engine.setup( ( short ) 118, 20, 4, 8, 9, 0, 0, -1, this );
				Logic.initState( this );
				Logic.setValue( 8, 15, this );
				Logic.setValue( 5, 15, this );
				this.size = 3;
				// Operand 13 must be built before operand 19, which wraps it as an opcode 170;
				// operand 11 builds an opcode 141 that links back to this instance and refreshes,
				// and operand 12 is a placed child that falls to the opcode 25 default of the
				// six-argument constructor.
				this.operands[ 14 ] = Logic.lookup( Engine.getRoot() );
				this.operands[ 16 ] = new Instruction( 189 );
				this.operands[ 11 ] = new Instruction( this, 141 );
				this.operands[ 13 ] = new Instruction( this, 106 );
				this.operands[ 19 ] = new Instruction( ( Instruction ) this.operands[ 13 ], 170 );
				Logic.attachTarget( ( Instruction ) this.operands[ 19 ] );
				this.operands[ 12 ] = new Instruction( this, -109, -11, 10, 9, 25 );
				Engine.attachChild( ( Instruction ) this.operands[ 12 ], this );
				break;
			
			case 119:
				Engine.setup( ( short ) 119, 7, 0, -1, 6, 0, 0, -1, this );
				// Type 119 is a timer built with a fixed 3000; the (count, selector) constructor
				// builds the same kind of timer as opcode 209 with a caller-chosen count.
				Engine.initTimer( 3000, this );
				break;
			
			case 120:
				Engine.setup( ( short ) 120, 5, 0, -1, 5, 0, 0, -1, this );
				this.operands[ 2 ] = null;
				Logic.setValue( 1, 0, this );
				Logic.setValue( 2, 5, this );
				break;
			
			case 121:
				Engine.setup( ( short ) 121, 3, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				this.depth = 2;
				this.size = 2;
				Logic.setValue( 0, 3, this );
				this.operands[ 1 ] = new byte[ 1 ];
				for( int j = 0; j < 1; j++ )
				{
					( ( byte[] ) this.operands[ 1 ] )[ j ] = ( byte ) j;
				}
				Logic.setValue( 1, 1, this );
				break;
			
			case 124:
				Engine.setup( ( short ) 124, 10, 0, -1, 6, 0, 0, -1, this );
				Logic.initDisplay( this );
				break;
			
			case 126:
				Engine.setup( ( short ) 126, 1, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 128:
				Engine.setup( ( short ) 128, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 130:
				Engine.setup( ( short ) 130, 2, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 133:
				Engine.setup( ( short ) 133, 15, 5, 0, 0, -1, 0, -1, this );
				Logic.initCollection( this );
				this.operands[ 6 ] = null;
				this.operands[ 6 ] = new Instruction[ 12 ];
				break;
			
			case 135:
				Engine.setup( ( short ) 135, 2, 0, -1, 0, -1, 0, -1, this );
				Logic.initOption( true, this );
				break;
			
			case 139:
				Engine.setup( ( short ) 139, 0, 0, -1, 0, -1, 0, -1, this );
				Engine.setEntry( 7, 5, Engine.getRoot() );
				Engine.setEntry( 13, 5, Engine.getRoot() );
				Engine.setEntry( 9, 6, Engine.getRoot() );
				Engine.setEntry( 10, 6, Engine.getRoot() );
				Engine.setEntry( 14, 6, Engine.getRoot() );
				break;
			
			case 144:
				Engine.setup( ( short ) 144, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 145:
				Engine.setup( ( short ) 145, 2, 0, -1, 13, 0, 0, -1, this );
				Engine.prepare( this );
				break;
			
			case 146:
				Engine.setup( ( short ) 146, 6, 0, -1, 6, 0, 0, -1, this );
				this.flag = 0;
				break;
			
			case 147:
				Engine.setup( ( short ) 147, 4, 0, -1, 0, -1, 0, -1, this );
				this.depth = 3;
				this.operands[ 0 ] = new Instruction( 38 );
				this.operands[ 3 ] = new Instruction( 97 );
				( ( Instruction ) this.operands[ 3 ] ).operands[ 5 ] = this;
				break;
			
			case 148:
				Engine.setup( ( short ) 148, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 149:
				Engine.setup( ( short ) 149, 8, 0, -1, 5, 0, 0, -1, this );
				Engine.initWidget( this );
				break;
			
			case 151:
				Engine.setup( ( short ) 151, 1, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = new Instruction( 77 );
				break;
			
			case 153:
				Engine.setup( ( short ) 153, 8, 7, 0, 4, 6, 0, -1, this );
				Logic.initAnimated( this );
				break;
			
			case 155:
				Engine.setup( ( short ) 155, 1, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 158:
				Engine.setup( ( short ) 158, 3, 0, -1, 1, 0, 0, -1, this );
				// Both arrays take Engine.capacity as it is at build time; a later change to that
				// static does not resize an instance that already exists.
				this.operands[ 1 ] = new Instruction[ Engine.capacity ];
				this.operands[ 2 ] = new int[ Engine.capacity ];
				break;
			
			case 159:
				Engine.setup( ( short ) 159, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 160:
				Engine.setup( ( short ) 160, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 161:
				Engine.setup( ( short ) 161, 3, 0, -1, 0, -1, 0, -1, this );
				Engine.initList( this );
				break;
			
			case 164:
				Engine.setup( ( short ) 164, 31, 5, 0, 3, 6, 0, -1, this );
				Logic.initSlots( 23, this );
				this.operands[ 30 ] = null;
				this.operands[ 19 ] = null;
				this.operands[ 18 ] = null;
				this.operands[ 26 ] = null;
				this.operands[ 15 ] = null;
				// Operands 30, 19 and 18 each get three empty slots and operand 26 five; operand
				// 25 is an opcode 12 instance, which the single-int constructor initialises with
				// initFlagged(true).
				this.operands[ 30 ] = new Instruction[ 3 ];
				this.operands[ 19 ] = new Instruction[ 3 ];
				this.operands[ 18 ] = new Instruction[ 3 ];
				this.operands[ 26 ] = new Instruction[ 5 ];
				this.operands[ 23 ] = new Instruction( true, false, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 23 ], this );
				this.operands[ 25 ] = new Instruction( 12 );
				break;
			
			case 166:
			{
				Engine.setup( ( short ) 166, 3, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 2 ] = null;
				this.operands[ 0 ] = null;
				Instruction text = new Instruction( 60 );
				// The library name is the literal gamelib concatenated with a new empty text,
				// wrapped as an opcode 31, which loads it during construction; operand 2 holds a
				// one-element array with an opcode 143 table of 38 entries, the same length as the
				// 38-byte array in operand 0.
				Instruction library = new Instruction( Engine.concat( Engine.fromString( "gamelib" ), text ), 31 );
				this.operands[ 1 ] = library;
				this.operands[ 2 ] = new Instruction[ 1 ];
				this.operands[ 0 ] = new byte[ 38 ];
				Instruction table = new Instruction( 38, 143 );
				( ( Instruction[] ) ( this.operands[ 2 ] ) )[ 0 ] = table;
				break;
			}
			
			case 167:
				Engine.setup( ( short ) 167, 3, 0, -1, 1, 0, 0, -1, this );
				break;
			
			case 168:
				Engine.setup( ( short ) 168, 10, 9, 0, 4, 5, 0, -1, this );
				Engine.initNode( this );
				Engine.setShort( 2, ( short ) -1, this );
				Engine.setShort( 6, ( short ) 1, this );
				Engine.setInt( 2, -1, this );
				Engine.setInt( 3, -1, this );
				Engine.setShort( 8, ( short ) 1, this );
				// Short 6 ends at 0, because this later write replaces the 1 written a few lines
				// above.
				Engine.setShort( 6, ( short ) 0, this );
				break;
			
			case 169:
				Engine.setup( ( short ) 169, 10, 0, -1, 6, 0, 0, -1, this );
				Logic.initControl( this );
				break;
			
			case 171:
				Engine.setup( ( short ) 171, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 172:
				Engine.setup( ( short ) 172, 5, 5, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				Engine.setShort( 2, ( short ) -1, this );
				break;
			
			case 173:
				Engine.setup( ( short ) 173, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 174:
				Engine.setup( ( short ) 174, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 176:
				Engine.setup( ( short ) 176, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 178:
				Engine.setup( ( short ) 178, 1, 0, -1, 4, 0, 0, -1, this );
				Engine.initBuffer( this );
				break;
			
			case 179:
				Engine.setup( ( short ) 179, 1, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = null;
				break;
			
			case 181:
				Engine.setup( ( short ) 181, 9, 0, -1, 5, 0, 0, -1, this );
				Engine.initView( this );
				break;
			
			case 182:
				Engine.setup( ( short ) 182, 3, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 1 ] = new String();
				this.operands[ 0 ] = new Holder( 0 );
				break;
			
			case 183:
				Engine.setup( ( short ) 183, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 187:
				Engine.setup( ( short ) 187, 2, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				Logic.setValue( 0, 32, this );
				break;
			
			case 188:
				Engine.setup( ( short ) 188, 2, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 1 ] = null;
				this.depth = 6;
				break;
			
			case 189:
				Engine.setup( ( short ) 189, 2, 0, -1, 1, 0, 0, -1, this );
				this.operands[ 1 ] = new Instruction[ 5 ];
				break;
			
			case 190:
				Engine.setup( ( short ) 190, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 191:
				Engine.setup( ( short ) 191, 12, 0, -1, 6, 0, 0, -1, this );
				Logic.initControl( this );
				this.operands[ 11 ] = new Instruction( false, true, 152 );
				Engine.attachChild( new Instruction( this, 0, -15, 10, 4, 39 ), this );
				Engine.attachChild( ( Instruction ) this.operands[ 11 ], this );
				break;
			
			case 193:
				Engine.setup( ( short ) 193, 8, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 5 ] = null;
				this.operands[ 4 ] = null;
				this.operands[ 7 ] = null;
				this.operands[ 6 ] = null;
				this.operands[ 1 ] = null;
				this.operands[ 5 ] = new int[ 5 ];
				this.operands[ 1 ] = new Instruction[ 7 ];
				this.operands[ 7 ] = new int[ 5 ];
				this.operands[ 6 ] = new int[ 5 ];
				this.operands[ 4 ] = new int[ 5 ];
				break;
			
			case 195:
				Engine.setup( ( short ) 195, 0, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 196:
				Engine.setup( ( short ) 196, 1, 0, -1, 2, 0, 0, -1, this );
				this.depth = 0;
				Logic.setValue( 0, 3, this );
				break;
			
			case 198:
				Engine.setup( ( short ) 198, 10, 0, -1, 4, 0, 0, -1, this );
				this.operands[ 9 ] = null;
				this.depth = 0;
				this.flag = 1;
				Logic.setValue( 1, -1, this );
				Logic.setValue( 2, -1, this );
				Logic.setValue( 3, -1, this );
				this.operands[ 1 ] = new Instruction( 38 );
				this.operands[ 6 ] = new Instruction( 145 );
				this.operands[ 5 ] = new Instruction( ( Instruction ) this.operands[ 6 ], 201 );
				this.operands[ 3 ] = new Instruction( ( Instruction ) this.operands[ 6 ], 204 );
				this.operands[ 7 ] = new Instruction( ( Instruction ) this.operands[ 5 ], 170 );
				this.operands[ 8 ] = new Instruction( ( Instruction ) this.operands[ 3 ], 170 );
				this.operands[ 9 ] = new int[ 3 ];
				this.operands[ 4 ] = new Instruction( 97 );
				( ( Instruction ) this.operands[ 4 ] ).operands[ 5 ] = this;
				break;
			
			case 203:
				Engine.setup( ( short ) 203, 4, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 205:
				Engine.setup( ( short ) 205, 2, 0, -1, 3, 0, 0, -1, this );
				Logic.setValue( 1, 65536, this );
				Logic.setValue( 0, 0, this );
				// A Vector with initial capacity 0 that grows by 32 elements at a time, matching
				// the Vector made for opcode 6.
				this.operands[ 1 ] = new Vector( 0, 32 );
				break;
			
			case 206:
				Engine.setup( ( short ) 206, 1, 0, -1, 0, -1, 0, -1, this );
				break;
			
			case 207:
				Engine.setup( ( short ) 207, 7, 0, -1, 5, 0, 0, -1, this );
				Engine.initWidget( this );
				break;
			
			default:
				// Any selector without its own case, including ones that only other constructors
				// know, silently builds an opcode 210 with Engine.initLarge.
				Engine.setup( ( short ) 210, 9, 0, -1, 9, 0, 0, -1, this );
				Engine.initLarge( this );
				break;
		}
	}
	
	/**
	 * Builds from a count together with the selector; the count becomes a slot count, a timer
	 * period, an array length, or the number written out as text, depending on the selector.
	 */
	public Instruction( int count, int selector )
	{
		switch( selector )
		{
			case 14:
				Engine.setup( ( short ) 14, 15, 5, 0, 3, 6, 0, -1, this );
				Logic.initSlots( 25, this );
				Logic.setCount( 2, count, this );
				this.operands[ 13 ] = new Instruction( false, false, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 13 ], this );
				break;
			
			case 60:
			{
				Engine.setup( ( short ) 60, 1, 0, -1, 0, -1, 0, -1, this );
				byte[] digits = new byte[ 16 ];
				// The returned start is taken as the first used byte, and the text runs from there
				// to the end of the 16-byte buffer, so its length is 16 - start; the byte and
				// short constructors use the same scheme.
				int start = Engine.writeNumber( digits, count );
				Logic.setBytes( digits, start, 16 - start, this );
				break;
			}
			
			case 90:
			case 105:
			case 123:
				Engine.setup( ( short ) 123, 19, 5, 0, 4, 6, 0, -1, this );
				Logic.initVariant( count, this );
				break;
			
			case 116:
			case 165:
				Engine.setup( ( short ) 165, 8, 5, 0, 2, 6, 0, -1, this );
				Logic.initCollection( this );
				this.operands[ 7 ] = null;
				Logic.setCount( 1, count, this );
				break;
			
			case 119:
			case 209:
				Engine.setup( ( short ) 209, 7, 0, -1, 6, 0, 0, -1, this );
				Engine.initTimer( count, this );
				break;
			
			case 138:
				Engine.setup( ( short ) 138, 13, 5, 0, 2, 6, 0, -1, this );
				Logic.initSlots( count, this );
				this.operands[ 12 ] = new Instruction( true, true, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 12 ], this );
				break;
			
			case 143:
				Engine.setup( ( short ) 143, 2, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 1 ] = null;
				this.operands[ 0 ] = null;
				// Both arrays have count slots, one Instruction and one byte per entry; a negative
				// count throws NegativeArraySizeException.
				this.operands[ 1 ] = new Instruction[ count ];
				this.operands[ 0 ] = new byte[ count ];
				break;
			
			default:
				// Every unmatched selector gives an opcode 16 whose slot count is the count
				// argument.
				Engine.setup( ( short ) 16, 12, 5, 0, 2, 6, 0, -1, this );
				Logic.initSlots( count, this );
				break;
		}
	}
	
	public Instruction( boolean enabled, int selector )
	{
		switch( selector )
		{
			case 12:
				Engine.setup( ( short ) 12, 8, 9, 0, 4, 6, 0, -1, this );
				Engine.initFlagged( enabled, this );
				break;
			
			case 84:
				Engine.setup( ( short ) 84, 2, 0, -1, 0, -1, 0, -1, this );
				// With enabled true, operands 0 and 1 get an opcode 58 and an opcode 36, the
				// latter allocating its 500-Frame pool; with false, both are left as setup leaves
				// them.
				if( enabled ){
					this.operands[ 0 ] = new Instruction( 58 );
					this.operands[ 1 ] = new Instruction( 36 );
				}
				break;
			
			case 73:
				Engine.setup( ( short ) 73, 12, 0, -1, 6, 0, 0, -1, this );
				Engine.initController( this );
				this.operands[ 10 ] = new Instruction( true, true, 152 );
				Engine.attachChild( ( Instruction ) this.operands[ 10 ], this );
				this.operands[ 11 ] = new Instruction( this, 0, -96, 10, 1, 39 );
				Engine.attachChild( ( Instruction ) this.operands[ 11 ], this );
				// The only place that records the flag for this layout; slot is 1 when enabled and
				// 0 otherwise.
				this.slot = enabled ? ( short ) 1 : ( short ) 0;
				break;
				
			default:
				Engine.setup( ( short ) 135, 2, 0, -1, 0, -1, 0, -1, this );
				Logic.initOption( enabled, this );
				break;
		}
	}
	
	public Instruction( byte value, int selector )
	{
		switch( selector )
		{
			case 60:
				byte[] digits = new byte[ 16 ];
				int start;
				Engine.setup( ( short ) 60, 1, 0, -1, 0, -1, 0, -1, this );
				start = Engine.writeNumber( digits, value );
				Logic.setBytes( digits, start, 16 - start, this );
				break;
			
			case 67:
				Engine.setup( ( short ) 67, 0, 0, -1, 0, -1, 0, -1, this );
				// The byte is kept in flag as is, so a negative byte stays negative after widening
				// to short.
				this.flag = value;
				break;
								
			default:
				// Every selector other than 60 and 67 gives opcode 194, which keeps the byte in
				// depth and fixes flag at 6.
				Engine.setup( ( short ) 194, 1, 0, -1, 6, 0, 0, -1, this );
				this.depth = value;
				this.flag = 6;
				break;
		}
	}
	
	public Instruction( short value )
	{
		Engine.setup( ( short ) 60, 1, 0, -1, 0, -1, 0, -1, this );
		byte[] digits = new byte[ 16 ];
		// Uses the same right-end digit buffer as the int and byte forms, so for a given number
		// all three give the same text.
		int start = Engine.writeNumber( digits, value );
		Logic.setBytes( digits, start, 16 - start, this );
	}
	
	public Instruction( int[] values, int selector )
	{
		switch( selector ){
			case 127:
				Engine.setup( ( short ) 127, 5, 2, 0, 1, 1, 0, -1, this );
				Logic.setInts( values, this );
				// Fetches the M3G Graphics3D singleton and discards the result; apart from that
				// call, opcode 127 differs from the default opcode 68 only in having one more
				// operand.
				Graphics3D.getInstance();
				break;
			default:
				Engine.setup( ( short ) 68, 4, 2, 0, 1, 1, 0, -1, this );
				Logic.setInts( values, this );
		}
	}
	
	public Instruction( Instruction instruction, byte size, int selector )
	{
		switch( selector )
		{
			case 11:
				Engine.setup( ( short ) 11, 3, 0, -1, 2, 0, 0, -1, this );
				Engine.bind( instruction, this );
				this.size = size;
				break;
			
			default:
				Engine.setup( ( short ) 200, 3, 0, -1, 4, 0, 0, -1, this );
				Engine.bind( instruction, this );
				// Size is 15 only while Logic.setValue(2, -1) runs and ends as 6 for every opcode
				// 200, so the size argument is used only by the switch below.
				this.size = 15;
				Logic.setValue( 2, -1, this );
				this.size = 6;
				// A size of 0 overwrites value 2 with 2 and sets value 3 to 2000; any other size,
				// for example 5, leaves value 2 at -1 and value 3 as setup left it.
				switch( size )
				{
					default:
						break;
					
					case 0:
						Logic.setValue( 3, 2000, this );
						Logic.setValue( 2, 2, this );
						break;
				}
				break;
		}
	}
	
	/**
	 * The selector is not used; initPath always receives true.
	 */
	public Instruction( Instruction instruction, byte level, int i, int selector )
	{
		Engine.setup( ( short ) 3, 4, 0, -1, 4, 0, 0, -1, this );
		Logic.initPath( instruction, level, i, true, this );
	}
	
	public Instruction( Instruction owner, int x, int y, int width, int height, int selector )
	{
		switch( selector )
		{
			case 39:
				// Both layouts place the instance with the same call and differ only in opcode and
				// in operand count, 8 for opcode 39 and 9 for opcode 25.
				Engine.setup( ( short ) 39, 8, 0, -1, 4, 1, 0, -1, this );
				Logic.place( owner, x, y, width, height, this );
				break;
			
			default:
				Engine.setup( ( short ) 25, 9, 0, -1, 4, 1, 0, -1, this );
				Logic.place( owner, x, y, width, height, this );
				break;
		}
	}
	
	public Instruction( Instruction instruction, byte size, Instruction first, Instruction second )
	{
		Engine.setup( ( short ) 208, 6, 0, -1, 2, 0, 0, -1, this );
		Engine.bind( instruction, this );
		this.mode = 3;
		this.size = size;
		this.slot = -1;
		// The arguments land in reverse order: second goes to operand 4 and first to operand 5.
		this.operands[ 4 ] = second;
		this.operands[ 5 ] = first;
	}
	
	public Instruction( Instruction instruction, int selector )
	{
		switch( selector )
		{
			// These selectors all give a bound opcode 162, so asking for 11, 137, 200 or 208 here
			// does not build those opcodes; they have their own layouts in other constructors.
			case 11:
			case 137:
			case 162:
			case 200:
			case 208:
				Engine.setup( ( short ) 162, 3, 0, -1, 2, 0, 0, -1, this );
				Engine.bind( instruction, this );
				break;
			
			case 25:
			case 39:
			case 76:
				Engine.setup( ( short ) 76, 1, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = instruction;
				break;
			
			case 29:
				Engine.setup( ( short ) 29, 4, 3, 0, 0, -1, 0, -1, this );
				Logic.copyFrom( instruction, this );
				break;
			
			case 31:
				Engine.setup( ( short ) 31, 4, 0, -1, 1, 0, 0, -1, this );
				this.operands[ 3 ] = null;
				// Operand 1 gets a copy of the given text before Engine.load runs, so load sees
				// the name already in place.
				this.operands[ 1 ] = new Instruction( instruction, 60 );
				Engine.load( this );
				break;
			
			case 49:
				Engine.setup( ( short ) 49, 3, 0, -1, 2, 0, 0, -1, this );
				Engine.bind( instruction, this );
				break;
			
			case 55:
				Engine.setup( ( short ) 55, 3, 0, -1, 2, 0, 0, -1, this );
				Engine.bind( instruction, this );
				break;
			
			case 60:
				Engine.setup( ( short ) 60, 1, 0, -1, 0, -1, 0, -1, this );
				Logic.setBytes( ( byte[] ) instruction.operands[ 0 ], 0, Logic.textLength( ( byte[] ) instruction.operands[ 0 ] ), this );
				break;
			
			case 62:
				Engine.setup( ( short ) 62, 5, 0, -1, 3, 2, 0, -1, this );
				Logic.setReference( instruction, ( short ) -1, 0, 0, this );
				break;
			
			case 78:
				Engine.setup( ( short ) 78, 3, 0, -1, 2, 0, 0, -1, this );
				Engine.bind( instruction, this );
				break;
			
			case 90:
				Engine.setup( ( short ) 90, 22, 5, 0, 4, 6, 0, -1, this );
				Logic.initVariant( 30, this );
				this.operands[ 19 ] = instruction;
				break;
				
			case 93:
			{
				Engine.setup( ( short ) 93, 4, 0, -1, 5, 0, 0, -1, this );
				this.operands[ 1 ] = new byte[ 4 ];
				this.operands[ 2 ] = new Instruction( 60 );
				Instruction path = ( ( Instruction ) ( this.operands[ 2 ] ) );
				// The path is built with two concat calls from char 47 and char 46 around the
				// given text, then copied into the empty text held in operand 2 before Logic.open
				// runs.
				Instruction withSlash = Engine.concat( instruction, Engine.fromChar( ( byte ) 47 ) );
				Instruction withDot = Engine.concat( Engine.fromChar( ( byte ) 46 ), withSlash );
				Engine.copyText( withDot, path );
				Logic.open( 0, this );
				
				// Values are read and written only when Engine.isLoaded reports success; otherwise
				// the instance keeps only the path and the byte array.
				if( Engine.isLoaded( this ) )
				{
					Logic.setValue( 1, 4096, this );
					Logic.setValue( 4, Engine.readInt( 1, this ), this );
					int first = Logic.readValue( this );
					int second = Logic.readValue( this );
					Logic.setValue( 2, Engine.readInt( 2, this ) + 8, this );
					// A zero or larger first value is replaced by the second: first 0 with second
					// 10 gives 10, first 20 with second 10 gives 10, and first 5 with second 10
					// keeps 5. Value 4 is set twice, and the later write of first wins.
					if( first == 0 || second < first )
					{
						first = second;
					}
					Logic.setValue( 4, first, this );
					Logic.setValue( 1, second, this );
					Logic.setValue( 3, first, this );
					Engine.commit( 0, this );
				}
				break;
			}
			
			case 99:
				Engine.setup( ( short ) 99, 4, 0, -1, 2, 0, 0, -1, this );
				Engine.link( instruction, -1, this );
				break;
			
			case 102:
				Engine.setup( ( short ) 102, 4, 3, 0, 0, -1, 0, -1, this );
				Logic.copyFrom( instruction, this );
				break;
			
			case 105:
			{
				Engine.setup( ( short ) 105, 22, 5, 0, 4, 6, 0, -1, this );
				Logic.initVariant( 31, this );
				this.operands[ 19 ] = null;
				this.operands[ 20 ] = instruction;
				this.operands[ 19 ] = new Instruction[ 1 ];
				Instruction root = Engine.getRoot();
				int index = -1;
				Instruction owner = Logic.findOwner( Logic.lookup( root ) );
				Instruction ownerData = ( Instruction ) owner.operands[ 4 ];
				Instruction selection = ( Instruction ) root.operands[ 23 ];
				// A cached index stored in the root selection's int 1 is reused; only when it is
				// -1 is a new index derived from the argument's flag.
				if( Engine.readInt( 1, selection ) != -1 )
				{
					index = Engine.readInt( 1, selection );
				}
				else
				{
					switch( ( byte ) instruction.flag )
					{
						case 0:
							// Even slots come from the owner data's size, odd slots from its
							// position: size 3 gives 10 + 6 = 16, and for flag 1 an indexOf of 2
							// gives 10 + 4 + 1 = 15. The byte cast wraps any size above 127.
							index = 10 + ( byte ) ownerData.size * 2 + 0;
							break;
						
						case 1:
							index = 10 + Engine.indexOf( ownerData ) * 2 + 1;
							break;
						
						case 2:
							if( Logic.count( Logic.getItems( owner ) ) > 0 )
							{
								// Flag 2 picks 12 when the owner has items and 13 when it has
								// none.
								index = 12;
							}
							else
							{
								index = 13;
							}
							break;
						
						default:
							break;
					}
					// Any other flag leaves index at -1, and that -1 is written back, so the next
					// build recomputes it instead of reusing it.
					Logic.setValue( 1, index, selection );
				}
				Logic.setCount( 2, index, this );
				break;
			}
			
			case 106:
				Engine.setup( ( short ) 106, 19, 9, 0, 0, -1, 0, -1, this );
				Engine.initGroup( this );
				Engine.setShort( 7, ( short ) 1, this );
				Engine.setShort( 5, ( short ) 1, this );
				this.operands[ 18 ] = new short[ 4 ];
				// Operand 7 must exist first, because both the opcode 201 and the opcode 204
				// children are built over it; opcode 198 builds its 201 and 204 over an opcode 145
				// in the same way.
				this.operands[ 7 ] = new Instruction( 41 );
				this.operands[ 10 ] = new Instruction( ( Instruction ) this.operands[ 7 ], 201 );
				this.operands[ 8 ] = new Instruction( ( Instruction ) this.operands[ 7 ], 204 );
				break;
			
			case 129:
				Engine.setup( ( short ) 129, 2, 0, -1, 3, 0, 0, -1, this );
				Logic.setValue( 0, -1, this );
				Logic.setValue( 2, -1, this );
				Logic.setValue( 1, -1, this );
				this.operands[ 1 ] = instruction;
				// Writes a back-reference into operand 5 of the argument, so the argument must
				// have at least six operands.
				instruction.operands[ 5 ] = this;
				break;
			
			case 134:
				Engine.setup( ( short ) 134, 3, 0, -1, 3, 0, 0, -1, this );
				this.operands[ 1 ] = instruction;
				Logic.setValue( 0, 23, this );
				Logic.setValue( 1, 13, this );
				this.flag = 5;
				Logic.setValue( 2, 500, this );
				this.depth = 0;
				break;
			
			case 140:
				Engine.setup( ( short ) 140, 5, 0, -1, 2, 2, 0, -1, this );
				Logic.setReference( instruction, ( short ) -1, 0, 0, this );
				break;
			
			case 141:
				Engine.setup( ( short ) 141, 4, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 3 ] = null;
				this.operands[ 2 ] = instruction;
				Logic.setValue( 0, -101, this );
				this.flag = 1;
				this.operands[ 3 ] = new int[ 10 ];
				this.operands[ 1 ] = new Instruction( 116 );
				( ( Instruction ) ( this.operands[ 1 ] ) ).operands[ 5 ] = this;
				// Runs after every operand is filled, including the opcode 116 child and its
				// back-link, so refresh sees the finished instance.
				Engine.refresh( this );
				break;
			
			case 142:
				Engine.setup( ( short ) 142, 3, 0, -1, 2, 0, 0, -1, this );
				Engine.bind( instruction, this );
				break;
			
			case 150:
				Engine.setup( ( short ) 150, 7, 3, 0, 0, -1, 0, -1, this );
				Logic.copyFrom( instruction, this );
				break;
			
			case 154:
				Engine.setup( ( short ) 154, 4, 3, 0, 0, -1, 0, -1, this );
				Logic.copyFrom( instruction, this );
				break;
			
			case 170:
				Engine.setup( ( short ) 170, 1, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = instruction;
				this.flag = 1;
				break;
			
			case 177:
				Engine.setup( ( short ) 177, 6, 0, -1, 3, 2, 0, -1, this );
				Logic.setReference( instruction, ( short ) -1, 0, 0, this );
				break;
			
			case 186:
				Engine.setup( ( short ) 186, 4, 3, 0, 0, -1, 0, -1, this );
				Logic.copyFrom( instruction, this );
				break;
			
			case 192:
				Engine.setup( ( short ) 192, 4, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 0 ] = instruction;
				break;
			
			case 197:
				Engine.setup( ( short ) 197, 3, 0, -1, 0, -1, 0, -1, this );
				this.operands[ 1 ] = instruction;
				break;
			
			case 201:
				Engine.setup( ( short ) 201, 10, 1, 0, 1, 3, 0, -1, this );
				Engine.initNode( this );
				this.operands[ 6 ] = null;
				this.operands[ 4 ] = instruction;
				// The node starts hidden, and its four-slot array in operand 6 is allocated only
				// after the visibility call.
				Logic.setRange( 0, 910, this );
				Engine.setVisible( false, this );
				this.operands[ 6 ] = new Instruction[ 4 ];
				break;
				
			case 204:
				Engine.setup( ( short ) 204, 7, 1, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				this.operands[ 4 ] = instruction;
				break;

			default:
				Engine.setup( ( short ) 172, 5, 5, 0, 0, -1, 0, -1, this );
				Engine.initNode( this );
				Engine.setShort( 2, ( short ) -1, this );
				// Unmatched selectors give an opcode 172 node that is bound under the given
				// parent; the same node layout is built with no parent by the single-int
				// constructor.
				Logic.bindParent( instruction, this );
				break;
		}
	}
	
	public Instruction( Instruction parent, boolean firstFlag, boolean secondFlag, int selector )
	{
		// The selector is not used; this always builds opcode 108 with four child nodes.
		Engine.setup( ( short ) 108, 3, 0, -1, 0, -1, 0, -1, this );
		this.operands[ 2 ] = null;
		this.operands[ 0 ] = null;
		this.operands[ 1 ] = parent;
		this.depth = ( short ) ( firstFlag ? 1 : 0 );
		this.flag = ( short ) ( secondFlag ? 1 : 0 );
		this.operands[ 2 ] = new Instruction[ 4 ];
		this.operands[ 0 ] = new Instruction[ 4 ];
		// The storage order is not the build order: the third node goes to index 3 and the fourth
		// to index 2, and the wrappers follow the same swap, so index 2 always pairs with the
		// opcode 154 wrapper.
		Instruction[] nodes = ( Instruction[] ) this.operands[ 2 ];
		Instruction[] wrappers = ( Instruction[] ) this.operands[ 0 ];
		Instruction first = new Instruction( 172 );
		// Only the first two nodes take their visibility from the flags; the third and fourth keep
		// whatever the opcode 172 build gives them.
		Engine.setVisible( firstFlag, first );
		nodes[ 0 ] = first;
		Instruction second = new Instruction( 172 );
		Engine.setVisible( secondFlag, second );
		nodes[ 1 ] = second;
		Instruction third = new Instruction( 172 );
		nodes[ 3 ] = third;
		Instruction fourth = new Instruction( 172 );
		nodes[ 2 ] = fourth;
		// Runs after all four nodes are in operand 2 and before any wrapper exists.
		Logic.initGrid( this );
		wrappers[ 0 ] = new Instruction( first, 150 );
		wrappers[ 1 ] = new Instruction( second, 29 );
		wrappers[ 3 ] = new Instruction( third, 102 );
		wrappers[ 2 ] = new Instruction( fourth, 154 );
		// For each index the wrapper is registered first, then its node is bound to the parent and
		// released.
		for( int j = 0; j < 4; j++ )
		{
			Engine.register( wrappers[ j ] );
			Instruction node = nodes[ j ];
			Logic.bindParent( parent, node );
			Engine.release( node );
		}
	}
	
	public Instruction( int i, Instruction instruction )
	{
		Engine.setup( ( short ) 131, 2, 0, -1, 1, 0, 0, -1, this );
		this.operands[ 1 ] = instruction;
		Logic.setValue( 0, i, this );
	}
	
	public Instruction( Instruction instruction, short reference, int i, int j, int selector )
	{
		switch( selector )
		{
			// All four layouts store the reference the same way and differ only in opcode and
			// setup counts; 156 exists only in this constructor, and any unmatched selector gives
			// opcode 62.
			case 156:
				Engine.setup( ( short ) 156, 5, 0, -1, 2, 2, 0, -1, this );
				Logic.setReference( instruction, reference, i, j, this );
				break;
		
			case 140:
				Engine.setup( ( short ) 140, 5, 0, -1, 2, 2, 0, -1, this );
				Logic.setReference( instruction, reference, i, j, this );
				break;
			
			case 177:
				Engine.setup( ( short ) 177, 6, 0, -1, 3, 2, 0, -1, this );
				Logic.setReference( instruction, reference, i, j, this );
				break;
			
			default:
				Engine.setup( ( short ) 62, 5, 0, -1, 3, 2, 0, -1, this );
				Logic.setReference( instruction, reference, i, j, this );
				break;
		}
	}
	
	public Instruction( Instruction instruction, byte size, byte depth, int i, boolean flagValue, boolean flagValue1 )
	{
		Engine.setup( ( short ) 107, 2, 0, -1, 1, 0, 0, -1, this );
		this.operands[ 1 ] = instruction;
		this.size = size;
		this.depth = depth;
		Logic.setValue( 0, i, this );
		this.flag = ( short ) ( flagValue ? 1 : 0 );
		// When flagValue1 is true, neither activate nor finish runs in this constructor.
		if( !flagValue1 )
		{
			if( this.opcode == 107 )
			{
				Logic.activate( this );
			}
			else
			{
				Engine.finish( this );
			}
		}
	}
	
	public Instruction( Instruction instruction, boolean flagValue, int selector )
	{
		switch( selector )
		{
			default:
				Engine.setup( ( short ) 4, 8, 0, -1, 6, 0, 0, -1, this );
				this.operands[ 5 ] = instruction;
				Logic.setValue( 1, 8000, this );
				this.size = 6;
				this.depth = 1;
				Logic.setValue( 5, 16, this );
				// A true flag builds six sub-instances; the opcode 84 one is built with true, so
				// it also creates an opcode 58 and an opcode 36 with its 500-Frame pool.
				if( flagValue )
				{
					this.operands[ 1 ] = new Instruction( 193 );
					this.operands[ 6 ] = new Instruction( 196 );
					this.operands[ 7 ] = new Instruction( 85 );
					this.operands[ 4 ] = new Instruction( 121 );
					this.operands[ 2 ] = new Instruction( true, 84 );
					this.operands[ 3 ] = new Instruction( 135 );
				}
				break;
			
			case 184:
				Engine.setup( ( short ) 184, 9, 0, -1, 2, 0, 0, -1, this );
				this.operands[ 2 ] = null;
				this.operands[ 1 ] = null;
				this.operands[ 4 ] = instruction;
				Logic.setValue( 0, -1, this );
				Logic.setValue( 1, -1, this );
				this.depth = ( short ) ( flagValue ? 1 : 0 );
				this.flag = 1;
				// Two parallel arrays of 6816 entries: every byte starts at 102 and every boolean
				// at false.
				this.operands[ 2 ] = new byte[ 6816 ];
				this.operands[ 1 ] = new boolean[ 6816 ];
				for( int j = 0; j < 6816; j++ )
				{
					( ( byte[] ) this.operands[ 2 ] ) [ j ] = 102;
				}
				for( int j = 0; j < ( ( boolean[] ) this.operands[ 1 ] ).length; j++ )
				{
					( ( boolean[] ) this.operands[ 1 ] ) [ j ] = false;
				}
				// Operand 5 is an opcode 134 that points back to this instance through its operand
				// 1; operand 6 falls to the default of the pair constructor, giving an opcode 0
				// pair of -1 and -1.
				this.operands[ 5 ] = new Instruction( this, 134 );
				this.operands[ 6 ] = new Instruction( -1, -1, 0 );
				break;
			
			case 137:
			{
				Engine.setup( ( short ) 137, 3, 0, -1, 2, 0, 0, -1, this );
				Engine.bind( instruction, this );
				this.slot = 0;
				// A true flagValue gives mode 0, the only mode that runs the validity check below;
				// with mode 1, size is left as setup left it.
				this.mode = ( short ) ( flagValue ? 0 : 1 );
				Instruction selected = Logic.lookup( Engine.getRoot() );
				Instruction resolved = Logic.toInstruction( Engine.resolve( selected ) );
				new Instruction( new Instruction( 205 ), 99 );
				if( this.mode == 0 )
				{
					Instruction owner = Engine.getOwner( resolved );
					Instruction data = Engine.wrap( Logic.getData( Logic.findOwner( selected ) ) );
					short value = Engine.readShort( owner );
					Instruction check = new Instruction( 86 );
					Engine.configure( check, ( byte ) 4, true, value, data );
					// Size is 1 when the configured opcode 86 check fails Engine.isValid and 0
					// when it passes.
					this.size = ( short ) ( !Engine.isValid( check ) ? 1 : 0 );
				}
				break;
			}
		}
	}
	
	public Instruction( Instruction instruction, Instruction instruction1, Instruction instruction2 )
	{
		Engine.setup( ( short ) 47, 9, 2, 0, 1, 3, 0, -1, this );
		Engine.initNode( this );
		this.operands[ 7 ] = null;
		this.operands[ 8 ] = null;
		// The arguments go to operands 5, 4 and 6 in that order, not in the order they are passed.
		this.operands[ 5 ] = instruction;
		this.operands[ 4 ] = instruction1;
		this.operands[ 6 ] = instruction2;
		// The two five by five tables come from the loop: operand 7 holds -8i + 4j and operand 8
		// holds -2i - 8j, so row 2, column 3 gives -4 and -28.
		this.operands[ 7 ] = new int[ 5 ][ 5 ];
		this.operands[ 8 ] = new int[ 5 ][ 5 ];
		for( int i = 0; i < 5; i++ )
		{
			for( int j = 0; j < 5; j++ )
			{
				( ( int[][] ) this.operands[ 7 ] ) [ i ][ j ] = ( -i ) * 8 - ( -j ) * 4;
				( ( int[][] ) this.operands[ 8 ] ) [ i ][ j ] = ( -i ) * 2 + ( -j ) * 8;
			}
		}
	}
	
	/**
	 * Copies bytes start to start + length of another text instruction; the source's operand 0
	 * must be a byte array.
	 */
	public Instruction( Instruction instruction, int start, int length )
	{
		Engine.setup( ( short ) 60, 1, 0, -1, 0, -1, 0, -1, this );
		Logic.setBytes( ( byte[] ) instruction.operands[ 0 ], start, length, this );
	}

	public Instruction( Instruction parent, Instruction target, Instruction source, short first, short second, short third, short fourth, byte level )
	{
		Engine.setup( ( short ) 94, 8, 7, 0, 1, 3, 0, -1, this );
		Engine.initNode( this );
		this.operands[ 6 ] = null;
		this.operands[ 7 ] = null;
		Engine.setShort( 5, ( short ) 1, this );
		Logic.bindParent( parent, this );
		Logic.setBounds( first, second, third, fourth, this );

		// The target is updated only when it changes; a new null target clears operand 4 without
		// calling Logic.update, and a selected node also marks the root dirty.
		if( this.operands[ 4 ] != target ){
			this.operands[ 4 ] = target;
			if( target != null ){
				Logic.update( this );
				if( Engine.isSelected( this ) ){
					Engine.markDirty( true, Engine.getRoot() );
				}
			}
		}
		Engine.setTarget( source, this );
		// The byte read of value 3 is compared with level, and only a difference writes short 3
		// and, for a selected node, marks the root dirty.
		if( ( byte ) Logic.getValue( 3, this ) != level ){
			Engine.setShort( 3, level, this );
			if( Engine.isSelected( this ) ){
				Engine.markDirty( true, Engine.getRoot() );
			}
		}
	}
}
