// Stand-in for Minecraft's RegistryNamespacedDefaultedByKey, not part of the mod.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class RegistryNamespacedDefaultedByKey<K, V> {

    // Host side: what the game and the mods register, by name.
    public final Map<K, V> registryObjects = new HashMap<>();

    private final Supplier<V> defaultValue;

    public RegistryNamespacedDefaultedByKey(Supplier<V> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public V func_82594_a(K key) {
        V value = registryObjects.get(key);
        return value != null ? value : defaultValue.get();
    }
}
