// Stand-in for the game's Registry: the sound-event registry answers every minecraft: id, as the game's own are all there.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    public static final class_2378<class_3414> field_11156 = new class_2378<>();
    private final Map<class_2960, T> entries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public T method_10223(class_2960 id) {
        T entry = this.entries.get(id);
        return entry == null && this == field_11156 && id.method_12836().equals("minecraft") ? (T) new class_3414(id) : entry;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.entries.put(id, entry);
        return entry;
    }
}
