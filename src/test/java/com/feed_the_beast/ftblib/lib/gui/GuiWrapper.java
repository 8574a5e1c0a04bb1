package com.feed_the_beast.ftblib.lib.gui;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

/** Test stand-in for FTB Library's screen wrapper around an action list, titled by a translation key. */
public class GuiWrapper extends GuiScreen {
    private final GuiActionList gui;

    public GuiWrapper(String titleKey) { gui = new GuiActionList(I18n.func_135052_a(titleKey)); }

    public GuiActionList getGui() { return gui; }

    public static class GuiActionList {
        private final String title;

        GuiActionList(String title) { this.title = title; }

        public String getTitle() { return title; }
    }
}
