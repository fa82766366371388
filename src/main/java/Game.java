import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the root, the display instruction, the main thread and the screen, then
 * shows the screen and starts the thread.
 */
public final class Game extends MIDlet {
    private GameScreen screen;
    private Thread thread;

    /**
     * The main thread is made before the screen, whose constructor may already post a resize.
     */
    protected void startApp() {
        if (screen == null) {
            // Building a type 109 record makes it the root, as the tests check, so it needs no
            // field here.
            new Instruction(109);
            Interpreter.displayInstruction = new Instruction(53);
            Interpreter.mainThread = new Interpreter();
            screen = new GameScreen();
            // Set before the thread starts, so run never draws without a screen, even for events
            // the screen's constructor posted.
            Interpreter.mainThread.screen = screen;
            Display.getDisplay(this).setCurrent(screen);
            thread = new Thread(Interpreter.mainThread);
            thread.start();
        } else {
            Interpreter.mainThread.resume();
        }
    }

    protected void pauseApp() {
        Interpreter.suspend(Interpreter.mainThread);
    }

    protected void destroyApp(boolean unconditional) {
        // The interrupt makes wait throw InterruptedException, which ends run.
        thread.interrupt();
    }
}
