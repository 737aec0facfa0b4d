// Stand-in for Forge's @Mod, not part of the mod.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {

    String modid();

    String name();

    String version();

    String acceptedMinecraftVersions();

    String dependencies();

    @Retention(RetentionPolicy.RUNTIME)
    @interface EventHandler {
    }
}
