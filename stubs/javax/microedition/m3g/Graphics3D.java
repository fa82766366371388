package javax.microedition.m3g;

/**
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves and MicroEmulator does not
 * carry: it only hands out the one shared instance that the game asks for. It renders nothing.
 */
public class Graphics3D {
    private static Graphics3D instance;

    /**
     * Returns the one shared instance, made on the first call.
     */
    public static synchronized Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }
}
