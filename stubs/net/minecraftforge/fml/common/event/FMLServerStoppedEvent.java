// Stand-in for FML's FMLServerStoppedEvent, handed to @Mod.EventHandler methods.
package net.minecraftforge.fml.common.event;

public class FMLServerStoppedEvent {}
