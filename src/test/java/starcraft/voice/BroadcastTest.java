/*
 * Exercises /scvoice broadcast and the voice server state on a Host game with three players. Alice
 * and Carol join as ops and Bob does not; Alice is this client's player, so only her state moves
 * ClientProxy.broadcastOn. VoiceState.BROADCAST holds the UUIDs of broadcasting players, and
 * VoiceState.PLAYERS holds a snapshot per player of the radios carried. Both are static, so
 * quiet() empties BROADCAST and resets the indicator before each test. Tests that stop the server
 * or take op away restore the three players and Alice's op before they end.
 */
package starcraft.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import standin.Host;
import starcraft.voice.client.ClientProxy;

/** /scvoice broadcast and the server's snapshots and rights checks. Alice is this client's player and an op. */
public class BroadcastTest {
    private static Host host;
    private static EntityPlayerMP alice, bob, carol;
    /**
     * Refusals about the right to broadcast continue with a hint about OP or the permission, while
     * a refusal to act on another player ends with a full stop.
     */
    private static final String ADMINS_ONLY = "§c§cГромкая связь только для администраторов";

    @BeforeClass
    public static void start() {
        host = new Host(Host.MODS);
        startAndJoin();
    }

    @Before
    public void quiet() {
        VoiceState.BROADCAST.clear();
        ClientProxy.broadcastOn = false;
    }

    /**
     * Returns only the chat lines the command added, by remembering the chat size before sending,
     * joined with newlines.
     */
    private static String say(EntityPlayerMP p, String line) {
        int seen = p.chat.size();
        host.server.chat(p, line);
        return String.join("\n", p.chat.subList(seen, p.chat.size()));
    }

    @Test
    public void anOpSwitchesBroadcastAndTheIndicatorFollows() {
        // An op's on reaches both BROADCAST and the client indicator. Plain broadcast with no mode
        // reports the sender's status, and toggle from on turns it off.
        assertTrue(say(alice, "/scvoice broadcast on").startsWith("§cГромкая связь ВКЛЮЧЕНА"));
        assertTrue(VoiceState.BROADCAST.contains(alice.func_110124_au()));
        assertTrue(ClientProxy.broadcastOn);
        assertEquals("§7Громкая связь Alice: §cВКЛ", say(alice, "/scvoice broadcast"));
        assertTrue(say(alice, "/scvoice broadcast toggle").startsWith("§aГромкая связь выключена"));
        assertFalse(ClientProxy.broadcastOn);
        assertFalse(VoiceState.BROADCAST.contains(alice.func_110124_au()));
    }

    @Test
    public void onNeedsRightsButOffIsAlwaysAllowed() {
        // Bob lacks rights, so on is refused and nothing is added. Off needs no rights: Bob is
        // added to the set directly and can still switch himself off.
        assertTrue(say(bob, "/scvoice broadcast on").startsWith(ADMINS_ONLY + " (OP или право starcraft.voice.broadcast)"));
        assertTrue(VoiceState.BROADCAST.isEmpty());
        VoiceState.BROADCAST.add(bob.func_110124_au());
        assertTrue(say(bob, "/scvoice broadcast off").startsWith("§aГромкая связь выключена"));
        assertTrue(VoiceState.BROADCAST.isEmpty());
    }

    @Test
    public void actingOnAnotherPlayerNeedsRights() {
        // Naming another player needs rights, even for status and off. The target's rights are
        // checked too: Alice may not switch Bob on, but may switch on Carol, who is told in her
        // chat while Alice's indicator stays off. An unknown name gives the not-found message.
        assertEquals(ADMINS_ONLY + ".", say(bob, "/scvoice broadcast status Carol"));
        assertEquals(ADMINS_ONLY + ".", say(bob, "/scvoice broadcast off Carol"));
        // the target needs the rights to broadcast, whoever asks
        assertTrue(say(alice, "/scvoice broadcast on Bob").startsWith(ADMINS_ONLY + " (OP"));
        assertEquals("§7Громкая связь Carol: ВКЛ", say(alice, "/scvoice broadcast on Carol"));
        assertTrue(carol.chat.get(carol.chat.size() - 1).startsWith("§cГромкая связь ВКЛЮЧЕНА"));
        assertTrue(VoiceState.BROADCAST.contains(carol.func_110124_au()));
        assertFalse(ClientProxy.broadcastOn);
        assertEquals("§cNobody cannot be found", say(alice, "/scvoice broadcast on Nobody"));
    }

    @Test
    public void statusReportsAndResyncsOnlyYourOwnIndicator() {
        // Status on oneself also resyncs the client indicator to the set, but Carol asking about
        // Alice leaves it alone. An unknown mode gets the usage line.
        VoiceState.BROADCAST.add(alice.func_110124_au());
        assertEquals("§7Громкая связь Alice: §cВКЛ", say(alice, "/scvoice broadcast status"));
        assertTrue(ClientProxy.broadcastOn);
        ClientProxy.broadcastOn = false;
        assertEquals("§7Громкая связь Alice: §cВКЛ", say(carol, "/scvoice broadcast status Alice"));
        assertFalse(ClientProxy.broadcastOn);
        assertEquals("§cUsage: /scvoice broadcast <on|off|toggle|status>", say(alice, "/scvoice broadcast loud"));
    }

    /** A player on a Bukkit-hybrid server, whose Bukkit side answers permission checks. */
    public static class BukkitPlayer extends EntityPlayerMP {
        private final Object bukkit;

        public BukkitPlayer(Object bukkit) {
            super(host.server, host.serverWorld, new GameProfile(UUID.randomUUID(), "Hybrid"));
            this.bukkit = bukkit;
        }

        /**
         * Admin reads permissions from the object this returns, so a null Bukkit side counts as no
         * permission.
         */
        public Object getBukkitEntity() { return bukkit; }
    }

    public static class Permissions {
        private final boolean granted;

        public Permissions(boolean granted) { this.granted = granted; }

        /**
         * Answers true only when granted and only for Admin.PERM.
         */
        public boolean hasPermission(String permission) { return granted && Admin.PERM.equals(permission); }
    }

    @Test
    public void rightsAreOpOrTheBukkitPermission() {
        // Carol, an op, and a Bukkit player granted Admin.PERM may broadcast. Bob, a denied Bukkit
        // player, and one whose Bukkit side is null may not.
        assertTrue(Admin.canBroadcast(carol));
        assertFalse(Admin.canBroadcast(bob));
        assertTrue(Admin.canBroadcast(new BukkitPlayer(new Permissions(true))));
        assertFalse(Admin.canBroadcast(new BukkitPlayer(new Permissions(false))));
        assertFalse(Admin.canBroadcast(new BukkitPlayer(null)));
    }

    @Test
    public void tabCompletionOffersSubcommandsModesAndNames() {
        // Completion goes by prefix at each position: b gives broadcast, and o gives on and off
        // but not toggle. A third word gives matching online names, so c gives Carol, and the
        // subcommand is matched in any case. radio offers nothing for its second word.
        CommandScVoice c = (CommandScVoice) host.server.commands.get("scvoice");
        assertEquals(Arrays.asList("broadcast"), c.func_184883_a(host.server, alice, new String[]{"b"}, null));
        assertEquals(Arrays.asList("on", "off"), c.func_184883_a(host.server, alice, new String[]{"broadcast", "o"}, null));
        assertEquals(Arrays.asList("Carol"), c.func_184883_a(host.server, alice, new String[]{"BROADCAST", "on", "c"}, null));
        assertTrue(c.func_184883_a(host.server, alice, new String[]{"radio", ""}, null).isEmpty());
    }

    @Test
    public void everyFourthTickSnapshotsWhatEachPlayerCarries() {
        // Dave stands in dimension -1 at y 64 with three radios: channel 3 in the off hand, 20 in
        // slot 5 and 0 in slot 6.
        EntityPlayerMP dave = host.join("Dave", false);
        dave.field_71093_bK = -1;
        dave.field_70163_u = 64;
        ItemStack talk = new ItemStack(StarCraftVoice.RADIO), hear = new ItemStack(StarCraftVoice.RADIO), off = new ItemStack(StarCraftVoice.RADIO);
        ItemRadio.setChannel(talk, 3);
        ItemRadio.setChannel(hear, 20);
        ItemRadio.setChannel(off, 0);
        dave.func_184611_a(EnumHand.OFF_HAND, talk);
        dave.field_71071_by.field_70462_a.set(5, hear);
        dave.field_71071_by.field_70462_a.set(6, off);
        // Snapshots are taken once every four server ticks. y reads 65.62, which is 64 plus the
        // 1.62 eye height. tx reads 3, the off-hand radio's channel. rx sets bit n for each
        // channel carried, so (1<<3)|(1<<20) = 1048584; channel 0 sets no bit, and Bob, with no
        // radio, gets 0.
        for (int i = 0; i < 4; i++) host.serverTick();
        VoiceState.Snapshot s = VoiceState.PLAYERS.get(dave.func_110124_au());
        assertEquals(-1, s.dim);
        assertEquals(65.62, s.y, 1e-6);
        assertEquals(3, s.tx);
        assertEquals((1L << 3) | (1L << 20), s.rx);
        assertEquals(0, VoiceState.PLAYERS.get(bob.func_110124_au()).rx);

        // A stray snapshot under a random UUID and Dave's own, once he leaves, are both gone after
        // the next four ticks, leaving the three joined players.
        VoiceState.PLAYERS.put(UUID.randomUUID(), s);
        host.leave(dave);
        for (int i = 0; i < 4; i++) host.serverTick();
        assertEquals(3, VoiceState.PLAYERS.size());
        assertNull(VoiceState.PLAYERS.get(dave.func_110124_au()));
    }

    @Test
    public void aBroadcasterWhoLosesRightsIsSwitchedOffWithinTwoSeconds() {
        // Alice broadcasts, then the player-list call takes her op. Within 40 ticks, two seconds
        // at 20 ticks a second, the server switches her off and tells her why; the loop stops as
        // soon as the indicator drops. The last line gives her op back for later tests.
        assertTrue(say(alice, "/scvoice broadcast on").startsWith("§cГромкая связь ВКЛЮЧЕНА"));
        host.server.func_184103_al().func_152610_b(alice.func_146103_bH());
        for (int i = 0; i < 40 && ClientProxy.broadcastOn; i++) host.serverTick();
        assertFalse(ClientProxy.broadcastOn);
        assertTrue(VoiceState.BROADCAST.isEmpty());
        assertEquals("§cГромкая связь выключена: нет прав администратора.", alice.chat.get(alice.chat.size() - 1));
        host.server.func_184103_al().func_152605_a(alice.func_146103_bH());
    }

    @Test
    public void loginSendsTheStateAndLogoutAndStopClearIt() {
        // Leaving removes a player from BROADCAST, and joining checks rights again, so non-op Erin
        // is dropped at login.
        EntityPlayerMP erin = host.join("Erin", false);
        VoiceState.BROADCAST.add(erin.func_110124_au());
        host.leave(erin);
        assertTrue(VoiceState.BROADCAST.isEmpty());
        // rights are checked again at login
        VoiceState.BROADCAST.add(erin.func_110124_au());
        host.join("Erin", false);
        assertTrue(VoiceState.BROADCAST.isEmpty());

        // Alice, an op left in the set across a rejoin, keeps broadcasting, and her login sends
        // the state that turns the client indicator on.
        host.leave(alice);
        VoiceState.BROADCAST.add(alice.func_110124_au());
        alice = host.join("Alice", true);
        assertTrue(ClientProxy.broadcastOn);

        // whatever the logouts leave is cleared when the server stops
        VoiceState.BROADCAST.add(UUID.randomUUID());
        VoiceState.put(UUID.randomUUID(), 0, 0, 0, 0, 1, 2);
        host.stopServer();
        assertTrue(VoiceState.BROADCAST.isEmpty());
        assertTrue(VoiceState.PLAYERS.isEmpty());
        startAndJoin();
    }

    /**
     * Starts the server and joins Alice and Carol as ops and Bob without, in that order; it is
     * used at class start and after the stop test.
     */
    private static void startAndJoin() {
        host.startServer();
        alice = host.join("Alice", true);
        bob = host.join("Bob", false);
        carol = host.join("Carol", true);
    }
}
