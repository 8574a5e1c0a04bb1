// Stand-in for Minecraft 1.12.2's client: player, world, settings, screen, font, game folder, scheduled
// tasks and ticks; for the runs that render, createDisplay opens a real LWJGL window with its GL context.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    private final Thread thread = Thread.currentThread();
    private final Queue<ListenableFutureTask<?>> scheduledTasks = new ConcurrentLinkedQueue<>();
    private final SoundHandler soundHandler = new SoundHandler();

    /** player */
    public EntityPlayerSP field_71439_g;
    /** world */
    public WorldClient field_71441_e;
    /** gameSettings */
    public GameSettings field_71474_y = new GameSettings(this);
    /** currentScreen */
    public GuiScreen field_71462_r;
    /** fontRenderer */
    public FontRenderer field_71466_p = new FontRenderer();
    /** mcDataDir */
    public File field_71412_D = new File("run");
    /** displayWidth, displayHeight */
    public int field_71443_c = 1920, field_71440_d = 1080;
    /** renderEngine */
    public TextureManager field_71446_o = new TextureManager();

    public static synchronized Minecraft func_71410_x() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** createDisplay: opens the game window, a real LWJGL Display with its GL context, as the game does first. */
    public void func_175609_am() throws LWJGLException {
        Display.setDisplayMode(new DisplayMode(854, 480));
        Display.create();
        field_71446_o.openWindow();
    }

    public NetHandlerPlayClient func_147114_u() {
        return field_71439_g == null ? null : field_71439_g.field_71174_a;
    }

    public TextureManager func_110434_K() { return field_71446_o; }

    public SoundHandler func_147118_V() { return soundHandler; }

    /** Runs the task now on the client thread, else queues it for the next tick. */
    public <V> ListenableFuture<V> func_152343_a(Callable<V> task) {
        if (Thread.currentThread() == thread) {
            try {
                return Futures.immediateFuture(task.call());
            } catch (Exception e) {
                return Futures.immediateFailedFuture(e);
            }
        }
        ListenableFutureTask<V> t = ListenableFutureTask.create(task);
        scheduledTasks.add(t);
        return t;
    }

    public ListenableFuture<Object> func_152344_a(Runnable task) {
        return func_152343_a(Executors.callable(task));
    }

    /** displayGuiScreen, as Forge does it: GuiOpenEvent may swap the screen, the old one is closed. */
    public void func_147108_a(GuiScreen screen) {
        if (screen == null && field_71441_e == null) screen = new GuiMainMenu();
        GuiScreen old = field_71462_r;
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.getGui();
        if (old != null && screen != old) old.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** runTick: scheduled tasks, the START tick, the screen's update, the END tick. */
    public void func_71407_l() {
        for (ListenableFutureTask<?> t; (t = scheduledTasks.poll()) != null; ) t.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
