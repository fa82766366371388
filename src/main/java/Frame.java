/**
 * Constructing one builds a new Instruction(101) as load and hands it to Interpreter.setup with 25
 * and true.
 */
public final class Frame {
    public Instruction entry;
    public Instruction load;
    public int index;
    public Instruction target;
    public int count;
    public int pending = 0;

    public Frame() {
        load = new Instruction(101);
        Interpreter.setup(25, true, load);
    }
}
