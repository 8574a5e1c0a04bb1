// Stand-in for Simple Voice Chat's voice server: loads the plug-ins, hands them event registration, fires the
// server-started event, keeps a connection for each joined player and the registered volume categories, turns a
// player's microphone audio into a MicrophonePacketEvent and delivers static sound packets to the receiver's connection.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.VolumeCategory;
import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

public class VoiceServer implements VoicechatServerApi, EventRegistration {
    public final Map<String, VolumeCategory> categories = new LinkedHashMap<>();
    public final Map<UUID, Connection> connections = new ConcurrentHashMap<>();
    /** The voice chat's default distance, in blocks. */
    public double distance = 48;
    private final Map<Class<?>, List<Object[]>> listeners = new ConcurrentHashMap<>();

    public VoiceServer(List<Class<?>> plugins) {
        for (Class<?> c : plugins) {
            try {
                ((VoicechatPlugin) c.newInstance()).registerEvents(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public <T extends Event> void registerEvent(Class<T> eventClass, Consumer<T> onEvent, int priority) {
        List<Object[]> l = listeners.computeIfAbsent(eventClass, c -> new ArrayList<>());
        l.add(new Object[]{priority, onEvent});
        l.sort(Comparator.comparing(o -> -(Integer) o[0]));
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void fire(Class<T> type, T event) {
        for (Object[] l : listeners.getOrDefault(type, new ArrayList<>())) ((Consumer<T>) l[1]).accept(event);
    }

    public void start() {
        fire(VoicechatServerStartedEvent.class, () -> this);
    }

    public Connection connect(UUID player) {
        Connection c = new Connection(player);
        connections.put(player, c);
        return c;
    }

    /** The player's client sends microphone audio. */
    public void microphone(UUID sender, byte[] opus) {
        VoicechatConnection from = connections.get(sender);
        MicrophonePacket packet = new MicrophonePacket() {
            @Override
            public byte[] getOpusEncodedData() { return opus; }

            @Override
            public StaticSoundPacket.Builder<?> staticSoundPacketBuilder() { return new StaticBuilder(sender, opus); }
        };
        // Only the event is fired, and the audio is not passed on to players in range afterwards,
        // as Simple Voice Chat does with a microphone packet that no listener cancelled.
        fire(MicrophonePacketEvent.class, new MicrophonePacketEvent() {
            @Override
            public MicrophonePacket getPacket() { return packet; }

            @Override
            public VoicechatConnection getSenderConnection() { return from; }

            @Override
            public VoicechatServerApi getVoicechat() { return VoiceServer.this; }
        });
    }

    @Override
    public VolumeCategory.Builder volumeCategoryBuilder() { return new Category(); }

    @Override
    public void registerVolumeCategory(VolumeCategory category) { categories.put(category.getId(), category); }

    @Override
    public double getVoiceChatDistance() { return distance; }

    @Override
    public VoicechatConnection getConnectionOf(UUID playerUuid) { return connections.get(playerUuid); }

    /**
     * The packet is added to the receiver's list instead of being sent to that player's client
     * over the network.
     */
    @Override
    public void sendStaticSoundPacketTo(VoicechatConnection receiver, StaticSoundPacket packet) {
        ((Connection) receiver).received.add(packet);
    }

    public static class Connection implements VoicechatConnection {
        private final UUID player;
        public boolean connected = true, disabled;
        /** Sound packets delivered to this player's client. */
        public final List<StaticSoundPacket> received = new ArrayList<>();

        Connection(UUID player) { this.player = player; }

        @Override
        public boolean isConnected() { return connected; }

        @Override
        public boolean isDisabled() { return disabled; }

        @Override
        public ServerPlayer getPlayer() { return () -> player; }
    }

    private static class Category implements VolumeCategory, VolumeCategory.Builder {
        private String id, name, description;
        private int[][] icon;

        @Override
        public Builder setId(String id) { this.id = id; return this; }

        @Override
        public Builder setName(String name) { this.name = name; return this; }

        @Override
        public Builder setDescription(String description) { this.description = description; return this; }

        @Override
        public Builder setIcon(int[][] icon) { this.icon = icon; return this; }

        @Override
        public VolumeCategory build() {
            if (id == null || !id.matches("[a-z_]{1,16}")) throw new IllegalStateException("volume category id must match [a-z_]{1,16}: " + id);
            if (name == null || name.length() > 16) throw new IllegalStateException("volume category needs a name of at most 16 characters: " + name);
            return this;
        }

        @Override
        public String getId() { return id; }

        @Override
        public String getName() { return name; }

        @Override
        public String getDescription() { return description; }

        @Override
        public int[][] getIcon() { return icon; }
    }

    private static class StaticBuilder implements StaticSoundPacket.Builder<StaticBuilder>, StaticSoundPacket {
        private final UUID sender;
        private final byte[] opus;
        private String category;

        StaticBuilder(UUID sender, byte[] opus) {
            this.sender = sender;
            this.opus = opus;
        }

        @Override
        public StaticBuilder category(String category) { this.category = category; return this; }

        @Override
        public StaticSoundPacket build() { return this; }

        @Override
        public UUID getSender() { return sender; }

        @Override
        public byte[] getOpusEncodedData() { return opus; }

        @Override
        public String getCategory() { return category; }
    }
}
