// Stand-in for the game's client; it opens OpenAL as the game's sound engine does.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public class class_310 {
    private static class_310 instance;
    public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public Object field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    private final class_1144 soundManager = new class_1144();
    private final class_3283 resourcePackManager = new class_3283();
    private final class_1142 musicTracker = new class_1142(this);

    public class_310() {
        instance = this;
        long device = ALC10.alcOpenDevice((ByteBuffer) null);
        if (device == 0L) {
            System.out.println("No OpenAL device: no sound");
            return;
        }
        ALC10.alcMakeContextCurrent(ALC10.alcCreateContext(device, (IntBuffer) null));
        AL.createCapabilities(ALC.createCapabilities(device));
    }

    public static class_310 method_1551() { return instance; }

    /**
     * Always queues, unlike the game, which runs it at once on its own thread.
     */
    public void execute(Runnable task) { this.tasks.add(task); }

    public Object method_18506() { return null; }

    public class_1142 method_1538() { return this.musicTracker; }

    public class_1144 method_1483() { return this.soundManager; }

    public class_3283 method_1520() { return this.resourcePackManager; }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            // Fixed 320x240, unlike the game's scaled window size.
            screen.method_25423(this, 320, 240);
        }
    }
}
