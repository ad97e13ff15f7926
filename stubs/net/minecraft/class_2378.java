// Stand-in for the game's sound-event Registry: every minecraft: sound event is there, as in the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378 {
    public static final class_2378 field_11156 = new class_2378();
    private final Map<class_2960, class_3414> entries = new HashMap<>();

    public class_3414 method_10223(class_2960 id) {
        class_3414 entry = this.entries.get(id);
        return entry == null && id.method_12836().equals("minecraft") ? new class_3414(id) : entry;
    }

    public static class_3414 method_10230(class_2378 registry, class_2960 id, class_3414 entry) {
        registry.entries.put(id, entry);
        return entry;
    }
}
