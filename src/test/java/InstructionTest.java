/*
 * Builds records through the Instruction constructors and reads them back with the Engine and
 * Logic accessors, so each assertion fixes an operand layout, an opcode a selector picks, or a
 * side effect on the root. Engine keeps the active instruction, the active flag and the registry
 * in static fields, so what one test leaves there stays visible to the next. The root built before
 * each test still becomes the one Engine.getRoot returns, as the registry test shows for a later
 * type 109 record. Two helpers build texts and read a prefix of a record's ints.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Records built by selector as the program builds them, under a root built as type 109.
 */
public class InstructionTest {
    /**
     * Rebuilt before every test, so assertions on root.operands start from a fresh type 109
     * record.
     */
    private Instruction root;

    @Before
    public void buildRoot() {
        root = new Instruction(109);
    }

    /**
     * assertEquals on these relies on Instruction.equals comparing texts by their readable bytes,
     * as onlyTextComparesByContent checks.
     */
    private static Instruction text(String s) {
        return new Instruction(s.getBytes());
    }

    /**
     * Goes through Engine.readInt, so it reads the int array registered for the record's opcode; a
     * count past that array's length throws ArrayIndexOutOfBoundsException.
     */
    private static int[] ints(Instruction r, int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = Engine.readInt(i, r);
        }
        return values;
    }

    @Test
    public void eachFrameHasItsOwnLoadRecord() {
        // Type 36 holds 500 frames in operand 1, each expected to own a separate opcode 101 load
        // record with int 0 at 25 and flag 1.
        Frame[] frames = (Frame[]) new Instruction(36).operands[1];
        assertEquals(500, frames.length);
        assertNotSame(frames[0].load, frames[499].load);
        assertEquals(101, frames[499].load.opcode);
        assertEquals(25, Engine.readInt(0, frames[499].load));
        assertEquals(1, frames[499].load.flag);
    }

    @Test
    public void holderKinds() {
        assertNull(new Holder(0).first);
        assertNull(new Holder(0).second);
        // Kind 0 fills neither field, kind 1 only first, a type 182 record wrapping an empty
        // Holder, and kind 2 only second, of type 45.
        Holder first = new Holder(1);
        assertEquals(182, first.first.opcode);
        assertNull(((Holder) first.first.operands[0]).first);
        assertNull(first.second);
        Holder other = new Holder(2);
        assertNull(other.first);
        assertEquals(45, other.second.opcode);
    }

    @Test
    public void textFromBytesNumbersAndSlice() {
        // Integer.MIN_VALUE has no positive int counterpart, so the last line checks that the sign
        // and all ten digits still come out; the (text, 2, 2) form slices from byte 2 for 2 bytes,
        // so "static" gives "at".
        assertEquals(new Instruction(42, 60), text("42"));
        assertEquals(text("at"), new Instruction(text("static"), 2, 2));
        assertEquals(text("-305"), new Instruction((short) -305));
        assertEquals(text("-2147483648"), new Instruction(Integer.MIN_VALUE, 60));
    }

    @Test
    public void textEndsAtTheFirstZeroAndClosesWithOne() {
        // Readable bytes stop at the first 0, as Logic.textLength finds it, and the stored buffer
        // has one closing 0: 'a','b',0,'c' keeps 'a','b',0, and type 60 alone holds only that 0.
        assertArrayEquals(new byte[] {'a', 'b', 0}, (byte[]) new Instruction(new byte[] {'a', 'b', 0, 'c'}).operands[0]);
        assertArrayEquals(new byte[] {0}, (byte[]) new Instruction(60).operands[0]);
    }

    @Test
    public void onlyTextComparesByContent() {
        // Two separately built type 172 records are expected to be unequal, so equality of
        // non-texts does not look at their content.
        assertFalse(new Instruction(172).equals(new Instruction(172)));
        assertFalse(text("").equals(new Instruction(2)));
        assertFalse(text("a").equals(text("b")));
    }

    @Test
    public void selectorsShareOpcodesAndFallBack() {
        // 11 and 200 both select opcode 15 and 999 falls back to 210; with a parent, 999 gives a
        // type 172 node holding the parent in operand 1.
        assertEquals(15, new Instruction(11).opcode);
        assertEquals(15, new Instruction(200).opcode);
        assertEquals(210, new Instruction(999).opcode);
        Instruction node = new Instruction(root, 999);
        assertEquals(172, node.opcode);
        assertSame(root, node.operands[1]);
    }

    @Test
    public void documentedLayouts() {
        Instruction labels = new Instruction(43);
        String[] expected = {"", "NULL", "static", "wapstatic", "wap"};
        for (int i = 0; i < 5; i++) {
            assertEquals(text(expected[i]), labels.operands[i]);
        }
        Instruction tables = new Instruction((Instruction) null, (Instruction) null, (Instruction) null);
        assertEquals(-4, ((int[][]) tables.operands[7])[1][1]);
        assertEquals(-10, ((int[][]) tables.operands[8])[1][1]);
        Instruction collection = new Instruction(116);
        assertEquals(6, ((Instruction[]) collection.operands[10]).length);
        assertEquals(4, ((Instruction[]) collection.operands[13]).length);
        Instruction map = new Instruction(root, true, 184);
        assertEquals(102, ((byte[]) map.operands[2])[6815]);
        assertEquals(134, ((Instruction) map.operands[5]).opcode);
        Instruction slots = new Instruction(true, false, 163);
        assertEquals(7, ((Instruction[]) slots.operands[12]).length);
        assertEquals(1, Logic.getValue(5, slots));
        assertEquals(0, Logic.getValue(6, slots));
        // Engine.indexOf reads short 2, which here equals each node's slot; each wrapper's short 2
        // matches its node, and wrapper 1 has short 0 at 0, not the 1 that initNode gives.
        Instruction grid = new Instruction(root, true, false, 0);
        Instruction[] nodes = (Instruction[]) grid.operands[2];
        Instruction[] wrappers = (Instruction[]) grid.operands[0];
        for (int i = 0; i < 4; i++) {
            assertEquals(i, Engine.indexOf(nodes[i]));
            assertSame(root, nodes[i].operands[1]);
            assertEquals(i, Logic.getValue(2, wrappers[i]));
        }
        assertEquals(0, Logic.getValue(0, wrappers[1]));
    }

    @Test
    public void registerMakesARootOnlyWhileNoneIsActive() {
        // Engine.register only takes a new active record while active is false, so this one joins
        // the registry but the root stays; a new type 109 record still replaces it.
        Instruction activated = new Instruction(root, (byte) 0, (byte) 0, 0, false, false);
        assertTrue(Engine.registry.contains(activated));
        assertSame(root, Engine.getRoot());
        Instruction second = new Instruction(109);
        assertSame(second, Engine.getRoot());
    }

    @Test
    public void rootAndContext() {
        // Type 26 lands in root operand 6, where Logic.getContext reads it; with active cleared,
        // type 56 is expected to set it again, keep the root and take the context's first holder
        // in operand 0.
        Instruction context = new Instruction(26);
        assertSame(context, root.operands[6]);
        Engine.active = false;
        Instruction scene = new Instruction(56);
        assertSame(((Holder[]) context.operands[1])[0], scene.operands[0]);
        assertTrue(Engine.active);
        assertSame(root, Engine.getRoot());
        new Instruction(139);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 5, 0, 6, 6, 0, 0, 5, 6, 0}, (int[]) root.operands[3]);
        Instruction state = new Instruction(118);
        assertSame(state.operands[19], Logic.lookup(root));
    }

    @Test
    public void selectionIndexByFlag() {
        ((Instruction) root.operands[4]).size = 3;
        // The result stays in int 1 of the root's selection until that is reset to -1: after flag
        // 2 the next build still gives 16 and only after the reset gives 13; one more child of the
        // root lowers it to 12, and flag 5 gives -1.
        Instruction source = new Instruction(172);
        Instruction selection = (Instruction) root.operands[23];
        assertEquals(16, Engine.getCount(2, new Instruction(source, 105)));
        assertEquals(16, Engine.readInt(1, selection));
        source.flag = 2;
        assertEquals(16, Engine.getCount(2, new Instruction(source, 105)));
        Logic.setValue(1, -1, selection);
        assertEquals(13, Engine.getCount(2, new Instruction(source, 105)));
        Logic.setValue(1, -1, selection);
        Engine.attachChild(new Instruction(172), root);
        assertEquals(12, Engine.getCount(2, new Instruction(source, 105)));
        Logic.setValue(1, -1, selection);
        source.flag = 5;
        assertEquals(-1, Engine.getCount(2, new Instruction(source, 105)));
        assertEquals(-1, Engine.readInt(1, selection));
    }

    @Test
    public void validityCheckOfWhatTheRootLooksAt() {
        // Type 137 checks the root's last child: with none its size is 0; with a type 76 wrapper
        // around a node whose short 0 is 40 it is 1 for a true argument and 0 for false.
        assertEquals(0, new Instruction(root, true, 137).size);
        Instruction node = new Instruction(172);
        Engine.setShort(0, (short) 40, node);
        Engine.attachChild(new Instruction(node, 76), root);
        assertEquals(1, new Instruction(root, true, 137).size);
        assertEquals(0, new Instruction(root, false, 137).size);
    }

    @Test
    public void lookupsFallBack() {
        // With no children Logic.lookup falls back to the root; findOwner stops at the menu, which
        // holds data in operand 4, and returns the root when the type 89 record's owner chain has
        // none.
        assertSame(root, Logic.lookup(root));
        Instruction menu = new Instruction(40);
        assertSame(menu, Logic.findOwner(new Instruction(menu, 999)));
        Instruction linked = (Instruction) new Instruction(89).operands[1];
        assertSame(root, Logic.findOwner(linked));
    }

    @Test
    public void libraryLoadsGamelib() {
        // Engine.load sets int 0 to the resource's length, so 0 means the gamelib resource exists
        // but is empty, while a missing one leaves -1.
        Instruction library = (Instruction) new Instruction(166).operands[1];
        assertEquals(text("gamelib"), library.operands[1]);
        assertTrue(Engine.isLoaded(library));
        assertEquals(0, Engine.readInt(0, library));
        Instruction missing = new Instruction(text("nolib"), 31);
        assertFalse(Engine.isLoaded(missing));
        assertEquals(-1, Engine.readInt(0, missing));
    }

    @Test
    public void archiveHeaderIsRead() {
        // The last readValue left 0,0,0,8 in operand 1, which reads big-endian as 8, the value
        // each of ints 1 to 4 holds.
        Instruction archive = new Instruction(text("arc"), 93);
        assertEquals(text(".arc/"), archive.operands[2]);
        assertArrayEquals(new int[] {0, 8, 8, 8, 8}, ints(archive, 5));
        assertArrayEquals(new byte[] {0, 0, 0, 8}, (byte[]) archive.operands[1]);
    }

    @Test
    public void missingArchiveKeepsItsFields() {
        // With no archive part found nothing is read, so all five ints keep their initial 0.
        Instruction archive = new Instruction(text("none"), 93);
        assertFalse(Engine.isLoaded(archive));
        assertArrayEquals(new int[5], ints(archive, 5));
    }

    @Test
    public void nodeUpdateStoresTargetAndLevel() {
        Instruction target = new Instruction(172);
        // Short 1, the mark Engine.markDirty writes, is 1 only when a target is given; the level 5
        // goes to short 3, and the root's short 1 is left at 0.
        Instruction node = new Instruction(root, target, null, (short) 1, (short) 2, (short) 3, (short) 4, (byte) 5);
        assertSame(root, node.operands[1]);
        assertSame(target, node.operands[4]);
        assertEquals(1, Logic.getValue(1, node));
        assertEquals(5, Logic.getValue(3, node));
        assertArrayEquals(new short[] {1, 2, 3, 4}, (short[]) node.operands[7]);
        assertEquals(0, Logic.getValue(1, root));
        Instruction bare = new Instruction(root, null, null, (short) 0, (short) 0, (short) 0, (short) 0, (byte) 0);
        assertEquals(0, Logic.getValue(1, bare));
    }
}
