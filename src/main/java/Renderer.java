import java.awt.EventQueue;
import java.awt.Toolkit;

/**
 * What the host program hands the library: the system event queue and the sound device.
 */
final class Renderer {
    EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    /**
     * Each Renderer makes its own SoundDevice when it is created.
     */
    private ResourceManager soundDevice = new SoundDevice();

    /**
     * The sound device that the players (IndexedSlot) write to.
     */
    final ResourceManager getManager(byte tag) {
        return soundDevice;
    }
}
