/*
 * Defines the radio item, whose only state is an integer channel kept in the stack's NBT. Static
 * helpers read and write that tag, so the command, the tick code and the item share one format.
 * Using the item on the server steps the channel around the ring 0..MAX_CHANNEL. The display name
 * and the tooltip show the current value.
 */
package starcraft.voice;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Портативная рация. Канал хранится в NBT предмета ("Channel", 0..20).
 * ПКМ — следующий канал, Shift+ПКМ — предыдущий.
 * Рация в руке задаёт канал, на котором игрок говорит; рации в инвентаре
 * задают каналы, которые он слышит. Канал 0 = рация выключена.
 */
public class ItemRadio extends Item
{
    /**
     * Channels run from 0 to 20, with 0 meaning off; ServerEvents packs channels into a long as
     * 1L<<c, so this limit must stay below 64.
     */
    public static final int MAX_CHANNEL = 20;

    public ItemRadio()
    {
        setRegistryName(StarCraftVoice.MODID, "radio");
        func_77655_b(StarCraftVoice.MODID + ".radio");
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78040_i);
    }

    public static int getChannel(ItemStack s)
    {
        NBTTagCompound t = s.func_77978_p();
        // A stack without a tag or key reads as channel 1, so a fresh radio starts switched on; a
        // stored value out of range, such as 25 or -3, also reads as 1.
        if (t == null || !t.func_74764_b("Channel"))
            return 1; // по умолчанию канал 1
        int c = t.func_74762_e("Channel");
        return (c < 0 || c > MAX_CHANNEL) ? 1 : c;
    }

    /**
     * Writes c without clamping; the callers in this code pass only values from 0 to MAX_CHANNEL,
     * and any other value would read back as 1.
     */
    public static void setChannel(ItemStack s, int c)
    {
        // The tag is created first when the stack has none, because the write below needs an
        // existing compound.
        if (!s.func_77942_o())
            s.func_77982_d(new NBTTagCompound());
        s.func_77978_p().func_74768_a("Channel", c);
    }

    /** 0 = рация выключена */
    public static String describe(int c)
    {
        return c == 0 ? "\u00a7c\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0430" : "\u00a7a\u043a\u0430\u043d\u0430\u043b " + c;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
    {
        ItemStack s = player.func_184586_b(hand);
        // Only the server world changes the channel; both sides return SUCCESS with the same
        // stack.
        if (!world.field_72995_K)
        {
            int c = getChannel(s);
            // Sneaking steps down and plain use steps up, wrapping at both ends: sneaking on 0
            // gives 20, use on 20 gives 0, and use on 7 gives 8.
            if (player.func_70093_af())
                c = (c <= 0) ? MAX_CHANNEL : c - 1;
            else
                c = (c >= MAX_CHANNEL) ? 0 : c + 1;
            setChannel(s, c);
            player.func_146105_b(new TextComponentString("\u00a77\u0420\u0430\u0446\u0438\u044f: " + describe(c)), true);
            // Plays a sound at the player's position, at pitch 0.8 when the step lands on off (0)
            // and 1.6 for any other channel.
            world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                    SoundEvents.field_187909_gi, SoundCategory.PLAYERS, 0.4F, (c == 0) ? 0.8F : 1.6F);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, s);
    }

    @Override
    public String func_77653_i(ItemStack s)
    {
        int c = getChannel(s);
        // Appends a suffix built from getChannel to the base name, with a separate form for
        // channel 0.
        return super.func_77653_i(s) + (c == 0 ? " \u00a78[\u0432\u044b\u043a\u043b]" : " \u00a7a[\u043a\u0430\u043d\u0430\u043b " + c + "]");
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack s, @Nullable World w, List<String> tip, ITooltipFlag flag)
    {
        // Only the first tooltip line depends on the stack; the remaining lines are fixed text.
        tip.add("\u00a77\u0421\u0435\u0439\u0447\u0430\u0441: " + describe(getChannel(s)));
        tip.add("\u00a77\u041f\u041a\u041c \u2014 \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0439 \u043a\u0430\u043d\u0430\u043b, Shift+\u041f\u041a\u041c \u2014 \u043f\u0440\u0435\u0434\u044b\u0434\u0443\u0449\u0438\u0439");
        tip.add("\u00a77\u0414\u0435\u0440\u0436\u0438 \u0432 \u0440\u0443\u043a\u0435 \u0438 \u0433\u043e\u0432\u043e\u0440\u0438 (Caps Lock) \u2014");
        tip.add("\u00a77\u0441\u043b\u044b\u0448\u0430\u0442 \u0432\u0441\u0435 \u0441 \u0440\u0430\u0446\u0438\u0435\u0439 \u043d\u0430 \u0442\u043e\u043c \u0436\u0435 \u043a\u0430\u043d\u0430\u043b\u0435");
        tip.add("\u00a77\u043d\u0430 \u043b\u044e\u0431\u043e\u043c \u0440\u0430\u0441\u0441\u0442\u043e\u044f\u043d\u0438\u0438 \u0438 \u0432 \u043b\u044e\u0431\u043e\u043c \u043c\u0438\u0440\u0435.");
        tip.add("\u00a78\u0427\u0442\u043e\u0431\u044b \u0441\u043b\u044b\u0448\u0430\u0442\u044c, \u0440\u0430\u0446\u0438\u044f \u0434\u043e\u043b\u0436\u043d\u0430 \u0431\u044b\u0442\u044c \u0432 \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u0435.");
    }
}
