import javax.microedition.lcdui.Graphics;

/**
 * Draws the display instruction on the screen's graphics.
 */
public final class Renderer {
    private static Graphics graphics;
    private static Instruction display;

    public static void bind(Graphics graphics, Instruction display) {
        Renderer.graphics = graphics;
        Renderer.display = display;
    }

    /**
     * Clears the screen and fills a rectangle for each placed child (types 25 and 39) of the
     * display; a negative x or y counts from the right or bottom edge.
     */
    public static void draw() {
        // The clip size is taken as the screen size. With a width of 240, an x of -40 draws at
        // 200.
        int width = graphics.getClipWidth();
        int height = graphics.getClipHeight();
        graphics.setColor(0x000000);
        // Cleared every frame, so children no longer present disappear.
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0xFFFFFF);
        Instruction[] children = (Instruction[]) display.operands[2];
        for (int i = 0; i < children.length; i++) {
            Instruction child = children[i];
            // Only these types carry the four placement ints; other children are skipped.
            if (child.opcode == 25 || child.opcode == 39) {
                int x = Engine.readInt(0, child);
                int y = Engine.readInt(1, child);
                graphics.fillRect(x < 0 ? width + x : x, y < 0 ? height + y : y,
                        Engine.readInt(2, child), Engine.readInt(3, child));
            }
        }
    }
}
