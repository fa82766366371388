import java.util.Vector;

/**
 * A thread of the interpreter: it takes the events posted to it in order, writes each into the
 * display instruction and has the screen redrawn.
 */
public final class Interpreter implements Runnable {
    public static Interpreter mainThread;
    public static Instruction displayInstruction;
    public GameScreen screen;
    private final Vector events = new Vector();
    private boolean suspended;

    /**
     * Sets up a frame's load record: int 0 takes the value, the flag is 1 when enabled.
     */
    public static void setup(int value, boolean enabled, Instruction record) {
        Engine.setInt(0, value, record);
        record.flag = (short) (enabled ? 1 : 0);
    }

    public static void postEvent(short type, short a, short b, short c, Interpreter thread) {
        // This locks the same monitor that run waits on, so this notify wakes it.
        synchronized (thread) {
            thread.events.addElement(new short[] {type, a, b, c});
            thread.notify();
        }
    }

    /**
     * The thread takes no event until it is resumed; those posted meanwhile wait in its queue.
     */
    public static void suspend(Interpreter thread) {
        synchronized (thread) {
            // No notify is needed: a waiting run stays waiting, and one that is drawing finishes
            // its event first.
            thread.suspended = true;
        }
    }

    public synchronized void resume() {
        suspended = false;
        notify();
    }

    /**
     * Each event's type and three values go into ints 0-3 of the display instruction before the
     * screen is redrawn; the thread ends when interrupted.
     */
    public void run() {
        try {
            while (true) {
                short[] event;
                synchronized (this) {
                    // A loop, not an if, so a wake-up while still suspended or with nothing queued
                    // waits again.
                    while (suspended || events.isEmpty()) {
                        wait();
                    }
                    event = (short[]) events.elementAt(0);
                    events.removeElementAt(0);
                }
                // Drawing happens outside the lock, so posting never waits on a redraw.
                for (int i = 0; i < 4; i++) {
                    Engine.setInt(i, event[i], displayInstruction);
                }
                // Renderer.bind must have run before the first event.
                Renderer.draw();
                screen.flushGraphics();
            }
        } catch (InterruptedException e) {
            return;
        }
    }
}
