/*
 * Handles the scvoice command. The radio sub-command rewrites the channel tag of a radio held in
 * either hand. The broadcast sub-command reads or changes whether the sender, or a named player,
 * is in VoiceState.BROADCAST. Each change is pushed to the target's client as a MsgBroadcastState
 * packet and echoed in chat. Turning the mode on requires Admin.canBroadcast for the target, while
 * turning it off does not. All access checks live inside the execute method, since the base-class
 * check always passes.
 */
package starcraft.voice;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

/**
 *  /scvoice broadcast on|off|toggle|status [ник]
 *      Включает режим «громкая связь»: голос админа слышат ВСЕ игроки на
 *      сервере. Другому игроку управлять может только админ.
 *      Без аргументов — статус себе. Выключить себе можно всегда.
 *      Включить — только OP / со спец-правом. Состояние не сохраняется
 *      (после остановки сервера сбрасывается).
 *
 *  /scvoice radio <0-20>
 *      Переключить канал рации в руке без захода в инвентарь. 0 = выкл.
 */
public class CommandScVoice extends CommandBase
{
    @Override
    public String func_71517_b()
    {
        return "scvoice";
    }

    @Override
    public String func_71518_a(ICommandSender s)
    {
        return "/scvoice broadcast <on|off|toggle|status>  |  /scvoice radio <0-20>";
    }

    @Override
    public int func_82362_a()
    {
        return 0;
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender)
    {
        // доступ к подкоманде управляется внутри (broadcast — через Admin)
        return true;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException
    {
        // An empty argument list gets the usage message, and so does any sub-command other than
        // radio or broadcast further down.
        if (args.length < 1)
            throw new WrongUsageException(func_71518_a(sender));

        // Sub-command names are matched case-insensitively by lowercasing first; the broadcast
        // mode is lowercased the same way.
        String sub = args[0].toLowerCase();

        // ── РАЦИЯ: /scvoice radio <канал>
        if ("radio".equals(sub))
        {
            // The radio sub-command only ever touches the sender's own items, so the sender is
            // resolved as a player before the channel is parsed.
            EntityPlayerMP p = func_71521_c(sender);
            if (args.length < 2)
                throw new WrongUsageException("/scvoice radio <0-20>");
            // 0 switches the radio off.
            int c = func_175764_a(args[1], 0, ItemRadio.MAX_CHANNEL);
            ItemStack stack = p.func_184614_ca();
            // The main-hand stack is tried first; the other hand is used only when the main hand
            // is empty or not a radio, so with radios in both hands the main-hand one changes.
            if (stack.func_190926_b() || stack.func_77973_b() != StarCraftVoice.RADIO)
                stack = p.func_184592_cb(); // либо в другой руке
            if (stack.func_190926_b() || stack.func_77973_b() != StarCraftVoice.RADIO)
                throw new CommandException("\u00a7c\u0412\u043e\u0437\u044c\u043c\u0438 \u0440\u0430\u0446\u0438\u044e \u0432 \u0440\u0443\u043a\u0443.");
            // The channel is written straight into the stack's NBT; ServerEvents reads it back
            // from the held item on its next sampling pass.
            ItemRadio.setChannel(stack, c);
            p.func_145747_a(new TextComponentString("\u00a77\u0420\u0430\u0446\u0438\u044f: " + ItemRadio.describe(c)));
            return;
        }

        if (!"broadcast".equals(sub))
            throw new WrongUsageException(func_71518_a(sender));

        // With no mode argument the command falls through to status, so a bare "/scvoice
        // broadcast" reports the sender's own state.
        String mode = args.length >= 2 ? args[1].toLowerCase() : "status";
        EntityPlayerMP target;
        // A third argument names another player; only then is the sender's own admin right
        // checked, and a sender that is not a player skips that check entirely.
        if (args.length >= 3)
        {
            target = func_184888_a(server, sender, args[2]);
            // управлять другим игроком может только админ (консоль — всегда)
            if (sender instanceof EntityPlayerMP && !Admin.canBroadcast((EntityPlayerMP) sender))
                throw new CommandException("\u00a7c\u0413\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u0434\u043b\u044f \u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u043e\u0432.");
        }
        else
        {
            target = func_71521_c(sender);
        }

        // The current state is read before the mode is applied, because toggle inverts it and
        // status reports it.
        boolean cur = VoiceState.BROADCAST.contains(target.func_110124_au());

        boolean want;
        switch (mode)
        {
            case "on":      want = true; break;
            case "off":     want = false; break;
            case "toggle":  want = !cur; break;
            // Status only reports and never changes the state; the indicator packet is resent only
            // when a player asks about themself, so querying someone else leaves their client
            // alone.
            case "status":
                sender.func_145747_a(new TextComponentString(
                        "\u00a77\u0413\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c " + target.func_70005_c_() + ": "
                                + (cur ? "\u00a7c\u0412\u041a\u041b" : "\u00a7a\u0432\u044b\u043a\u043b")));
                // синхронизируем индикатор у себя
                if (sender == target)
                    StarCraftVoice.NET.sendTo(new MsgBroadcastState(cur), target);
                return;
            default:
                throw new WrongUsageException("/scvoice broadcast <on|off|toggle|status>");
        }

        // включение требует админ-прав; выключение разрешено всегда
        if (want && !Admin.canBroadcast(target))
            throw new CommandException("\u00a7c\u0413\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u0434\u043b\u044f \u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u043e\u0432 (OP \u0438\u043b\u0438 \u043f\u0440\u0430\u0432\u043e "
                    + Admin.PERM + ").");

        // The state changes only after the permission check above has passed, so a refused request
        // leaves both BROADCAST and the client indicator as they were.
        if (want) VoiceState.BROADCAST.add(target.func_110124_au());
        else      VoiceState.BROADCAST.remove(target.func_110124_au());

        // обновить состояние у адресата
        StarCraftVoice.NET.sendTo(new MsgBroadcastState(want), target);

        // обратная связь владельцу статуса
        target.func_145747_a(new TextComponentString(want
                ? "\u00a7c\u0413\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c \u0412\u041a\u041b\u042e\u0427\u0415\u041d\u0410 \u00a77\u2014 \u0442\u0435\u0431\u044f \u0441\u043b\u044b\u0448\u0430\u0442 \u0432\u0441\u0435 \u0438\u0433\u0440\u043e\u043a\u0438 \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435 (\u0434\u0435\u0440\u0436\u0438 Caps Lock \u0438 \u0433\u043e\u0432\u043e\u0440\u0438)."
                : "\u00a7a\u0413\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0430 \u00a77\u2014 \u0441\u043d\u043e\u0432\u0430 \u0441\u043b\u044b\u0448\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0442\u0435\u0445, \u043a\u0442\u043e \u0440\u044f\u0434\u043e\u043c."));

        // если включали/выключали другому — подтверждаем и себе
        if (sender != target)
            sender.func_145747_a(new TextComponentString("\u00a77\u0413\u0440\u043e\u043c\u043a\u0430\u044f \u0441\u0432\u044f\u0437\u044c "
                    + target.func_70005_c_() + ": " + (want ? "\u0412\u041a\u041b" : "\u0432\u044b\u043a\u043b")));

        // Every successful change is logged with the target and sender names; status queries and
        // refused requests return earlier and are not logged.
        StarCraftVoice.LOG.info("[StarCraftVoice] broadcast {} for {} (by {})",
                want ? "ON" : "OFF", target.func_70005_c_(), sender.func_70005_c_());
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender,
                                      String[] args, @Nullable BlockPos pos)
    {
        // The first word offers the two sub-commands, the second offers the broadcast modes, and
        // the third completes from the server's name list. The first word is matched
        // case-insensitively here too. Radio arguments get no completion.
        if (args.length == 1)
            return func_71530_a(args, new String[]{"broadcast", "radio"});
        if (args.length == 2 && "broadcast".equalsIgnoreCase(args[0]))
            return func_71530_a(args, new String[]{"on", "off", "toggle", "status"});
        if (args.length == 3 && "broadcast".equalsIgnoreCase(args[0]))
            return func_71530_a(args, server.func_71213_z());
        return Collections.emptyList();
    }
}
