// Stand-in for Minecraft 1.12.2's MinecraftServer: the player list, the registered commands, and chat lines
// from players, where a line starting with / runs a command and its error goes back as the game shows it.
package net.minecraft.server;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.translation.I18n;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    public final Map<String, ICommand> commands = new TreeMap<>();

    public PlayerList func_184103_al() { return playerList; }

    public String[] func_71213_z() { return playerList.func_72369_d(); }

    /** A chat line said by a player. */
    public void chat(EntityPlayerMP player, String line) {
        if (!line.startsWith("/")) {
            for (EntityPlayerMP p : playerList.func_181057_v()) {
                p.func_145747_a(new TextComponentString("<" + player.func_70005_c_() + "> " + line));
            }
            return;
        }
        String[] words = line.substring(1).trim().split(" +");
        ICommand command = commands.get(words[0].toLowerCase());
        String error;
        if (command == null) {
            error = I18n.func_74838_a("commands.generic.notFound");
        } else if (!command.func_184882_a(this, player)) {
            error = I18n.func_74838_a("commands.generic.permission");
        } else {
            try {
                command.func_184881_a(this, player, Arrays.copyOfRange(words, 1, words.length));
                return;
            } catch (WrongUsageException e) {
                error = I18n.func_74837_a("commands.generic.usage", I18n.func_74837_a(e.getMessage(), e.func_74844_a()));
            } catch (CommandException e) {
                error = I18n.func_74837_a(e.getMessage(), e.func_74844_a());
            }
        }
        player.func_145747_a(new TextComponentString("\u00a7c" + error));
    }
}
