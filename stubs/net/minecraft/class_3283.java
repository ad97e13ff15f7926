// Stand-in for the game's ResourcePackManager: enabled packs with their sound ids.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_3283 {
    public final Map<String, List<class_2960>> enabled = new LinkedHashMap<>();

    public Collection<String> method_29210() { return this.enabled.keySet(); }
}
