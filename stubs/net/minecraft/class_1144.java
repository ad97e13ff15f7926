// Stand-in for the game's SoundManager: prints each play and stop.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_1144 {
    public final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        this.playing.add(sound);
        System.out.println("play " + sound.method_4775());
    }

    public void method_4870(class_1113 sound) {
        if (this.playing.remove(sound)) {
            System.out.println("stop " + sound.method_4775());
        }
    }

    public boolean method_4877(class_1113 sound) { return this.playing.contains(sound); }

    /**
     * Takes ids from the stub's pack map, not loaded sound definitions as in the game.
     */
    public Collection<class_2960> method_4864() {
        return class_310.method_1551().method_1520().enabled.values().stream().flatMap(List::stream).distinct().toList();
    }
}
