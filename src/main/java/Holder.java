/**
 * Kind 0 leaves both instruction fields null, kind 1 sets only first to Instruction(182), and
 * every other kind sets only second to Instruction(45).
 */
public final class Holder {
    public Instruction first;
    public Instruction second;
    public byte[] data;

    public Holder(int kind) {
        switch (kind) {
            case 0:
                break;
            case 1:
                this.first = new Instruction(182);
                break;
            default:
                this.second = new Instruction(45);
                break;
        }
    }
}
