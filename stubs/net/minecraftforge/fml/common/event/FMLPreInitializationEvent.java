// Stand-in for FML's FMLPreInitializationEvent, handed to @Mod.EventHandler methods.
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent {}
