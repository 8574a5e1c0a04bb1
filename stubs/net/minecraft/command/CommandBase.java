// Stand-in for Minecraft 1.12.2's CommandBase: the helpers commands use, following the game's rules.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/**
 * Unlike Minecraft's class, there is no func_184882_a permission-level check here, so each command
 * must define one.
 */
public abstract class CommandBase implements ICommand {
    public int func_82362_a() { return 4; }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos pos) {
        return Collections.emptyList();
    }

    public static int func_175764_a(String input, int min, int max) throws NumberInvalidException {
        int i;
        try {
            i = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            throw new NumberInvalidException("commands.generic.num.invalid", input);
        }
        if (i < min) throw new NumberInvalidException("commands.generic.num.tooSmall", i, min);
        if (i > max) throw new NumberInvalidException("commands.generic.num.tooBig", i, max);
        return i;
    }

    public static EntityPlayerMP func_71521_c(ICommandSender sender) throws PlayerNotFoundException {
        if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
        throw new PlayerNotFoundException("commands.generic.player.unspecified");
    }

    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String target)
            throws PlayerNotFoundException, CommandException {
        EntityPlayerMP p = server.func_184103_al().func_152612_a(target);
        if (p == null) throw new PlayerNotFoundException("commands.generic.player.notFound", target);
        return p;
    }

    public static List<String> func_71530_a(String[] args, String... possibilities) {
        String last = args[args.length - 1];
        List<String> out = new ArrayList<>();
        for (String s : possibilities) {
            if (s.regionMatches(true, 0, last, 0, last.length())) out.add(s);
        }
        return out;
    }
}
