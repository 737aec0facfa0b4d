// Stand-in for Minecraft's ResourceLocation, not part of the mod: a registry name.
package net.minecraft.util;

public class ResourceLocation {

    private final String name;

    public ResourceLocation(String domain, String path) {
        name = domain + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && ((ResourceLocation) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
