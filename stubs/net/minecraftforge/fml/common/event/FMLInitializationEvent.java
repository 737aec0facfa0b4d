// Stand-in for Forge's FMLInitializationEvent, not part of the mod: the event of init.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
