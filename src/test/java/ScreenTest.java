/*
 * Starts the Game MIDlet once for the whole class inside MicroEmulator, using a no-UI display
 * component and the default J2SE device, then waits for its GameScreen to become current. Each
 * test calls a screen callback directly and polls the first operand of
 * Interpreter.displayInstruction, an int array whose first four slots hold an event type and three
 * values. That record keeps only the latest event, so each callback is checked before the next one
 * is made. All tests share one game and one screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The game started in MicroEmulator, without a screen, and the screen's callbacks checked where
 * the main thread puts them, the display record.
 */
public class ScreenTest {
    private static Game game;
    private static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            // The device display is built with this context itself, so it reaches the other
            // services through the getters below.
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return component;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public java.io.InputStream getResourceAsStream(String name) {
                return getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // Sets up the emulator with an empty argument list and the default device descriptor
        // before the MIDlet is constructed.
        new Common(context).initParams(new ArrayList(), new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        game = new Game();
        game.startApp();
        // The emulator shows the screen on its own event thread.
        for (int i = 0; i < 100 && Display.getDisplay(game).getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        // Polling lasts at most 100 × 50 ms = 5 s; if no screen has appeared by then, screen stays
        // null and every test using it fails.
        screen = (GameScreen) Display.getDisplay(game).getCurrent();
    }

    /** Waits until the display record holds the event, or fails after five seconds. */
    private static void expect(int type, int a, int b, int c) throws InterruptedException {
        int[] wanted = {type, a, b, c};
        // The array reference is read once, so the loop sees only values written into this same
        // array.
        int[] ints = (int[]) Interpreter.displayInstruction.operands[0];
        for (int i = 0; i < 100 && !java.util.Arrays.equals(wanted, subarray(ints)); i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(wanted, subarray(ints));
    }

    private static int[] subarray(int[] ints) {
        // Only the first four slots are compared, so the record must hold at least four ints.
        return new int[] {ints[0], ints[1], ints[2], ints[3]};
    }

    @Test
    public void startShowsTheScreenAndRunsTheMainThread() throws Exception {
        assertTrue(Display.getDisplay(game).getCurrent() instanceof GameScreen);
        screen.sizeChanged(176, 208);
        expect(12, 176, 208, 0);
    }

    @Test
    public void keysReachTheMainThreadSplitInHalves() throws Exception {
        // 53 fits in the low half, so the high half is 0 and the low half is 53.
        screen.keyPressed(53);
        expect(1, 0, 53, 0);
        // 0x00010002 splits into a high half of 1 and a low half of 2.
        screen.keyReleased(0x00010002);
        expect(2, 1, 2, 0);
    }

    @Test
    public void pointerReachesTheMainThread() throws Exception {
        screen.pointerPressed(10, 20);
        expect(9, 10, 20, 0);
        screen.pointerDragged(11, 21);
        expect(10, 11, 21, 0);
        screen.pointerReleased(12, 22);
        expect(11, 12, 22, 0);
    }

    @Test
    public void resizeWrapsAbove32767() throws Exception {
        screen.sizeChanged(40000, 320);
        // 40000 exceeds the signed 16-bit range and wraps to 40000 − 65536 = −25536.
        expect(12, -25536, 320, 0);
    }

    @Test
    public void hideSuspendsUntilShow() throws Exception {
        screen.pointerPressed(1, 2);
        expect(9, 1, 2, 0);
        screen.hideNotify();
        screen.keyPressed(35);
        // The pause gives a running main thread time to record the key; because the thread is
        // suspended, the pointer event stays in the record.
        Thread.sleep(300);
        expect(9, 1, 2, 0);
        screen.showNotify();
        // Showing again records event type 7 with all three values zero.
        expect(7, 0, 0, 0);
    }
}
