/*
 * A full-screen canvas that turns device callbacks into Interpreter events posted to the main
 * thread. Each event carries a short type code and up to three short arguments, which are pointer
 * coordinates, the new width and height, or a key code split into halves. Hiding suspends the main
 * thread, and showing resumes it before posting event 7. The constructor binds the canvas's
 * Graphics and the interpreter's display instruction to Renderer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas {
    public Instruction instruction;
    public short status;
    public int ticks;
    public short phase;
    public Graphics graphics;
    public short offsetX;
    public short offsetY;

    public GameScreen() {
        // Passing false keeps key events flowing to keyPressed and keyReleased instead of
        // suppressing them.
        super(false);
        setFullScreenMode(true);
        graphics = getGraphics();
        instruction = Interpreter.displayInstruction;
        Renderer.bind(graphics, instruction);
    }

    public final void hideNotify() {
        Interpreter.suspend(Interpreter.mainThread);
    }

    public final void showNotify() {
        Interpreter.mainThread.resume();
        Interpreter.postEvent((short) 7, (short) 0, (short) 0, (short) 0, Interpreter.mainThread);
    }

    public final void sizeChanged(int width, int height) {
        // Sizes and, in the pointer handlers below, coordinates are narrowed to short, so values
        // beyond 32767 wrap.
        Interpreter.postEvent((short) 12, (short) width, (short) height, (short) 0, Interpreter.mainThread);
    }

    public final void pointerDragged(int x, int y) {
        Interpreter.postEvent((short) 10, (short) x, (short) y, (short) 0, Interpreter.mainThread);
    }

    public final void pointerPressed(int x, int y) {
        Interpreter.postEvent((short) 9, (short) x, (short) y, (short) 0, Interpreter.mainThread);
    }

    public final void pointerReleased(int x, int y) {
        Interpreter.postEvent((short) 11, (short) x, (short) y, (short) 0, Interpreter.mainThread);
    }

    // Key codes are split into their high and low 16-bit halves.
    public final void keyPressed(int keyCode) {
        // A key code of -5 posts a high half of -1 and a low half of -5, since 0xFFFF and 0xFFFB
        // both wrap when cast to short.
        Interpreter.postEvent((short) 1, (short) (keyCode >>> 16), (short) (keyCode & 0xFFFF), (short) 0, Interpreter.mainThread);
    }

    public final void keyReleased(int keyCode) {
        Interpreter.postEvent((short) 2, (short) (keyCode >>> 16), (short) (keyCode & 0xFFFF), (short) 0, Interpreter.mainThread);
    }
}
