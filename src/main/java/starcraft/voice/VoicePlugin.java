/*
 * Registers two volume categories when the voice server starts, then relays each microphone packet
 * beyond normal hearing range. onMic reads the sender's snapshot and broadcast flag from
 * VoiceState, which this class only reads and never writes. It then walks every stored snapshot,
 * keeping receivers on the matching channel, or all of them for a broadcaster. Receivers already
 * within voice distance in the same dimension are skipped. One static sound packet is built per
 * microphone event and sent to each remaining connected receiver.
 */
package starcraft.voice;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.UUID;

/**
 * Голосовой плагин для Simple Voice Chat.
 * Слушает микрофон и пересылает голос по рации и громкой связи
 * через sendStaticSoundPacketTo с нашими категориями.
 */
@ForgeVoicechatPlugin
public class VoicePlugin implements VoicechatPlugin {

    /**
     * Both ids are used when registering categories in onStarted and when tagging packets in
     * onMic, so the two must stay equal.
     */
    public static final String CAT_RADIO = "sc_radio";
    public static final String CAT_BROADCAST = "sc_broadcast";

    @Override
    public String getPluginId() {
        return "starcraftvoice";
    }

    @Override
    public void registerEvents(EventRegistration reg) {
        reg.registerEvent(VoicechatServerStartedEvent.class, this::onStarted);
        reg.registerEvent(MicrophonePacketEvent.class, this::onMic);
    }

    private void onStarted(VoicechatServerStartedEvent e) {
        VoicechatServerApi api = e.getVoicechat();
        // Registering both categories at server start lets listeners set separate volumes for
        // relayed radio and broadcast audio.
        api.registerVolumeCategory(api.volumeCategoryBuilder()
                .setId(CAT_RADIO)
                .setName("Рации")
                .setDescription("Голос, пришедший по рации")
                .setIcon(icon(0xFF55FF55))
                .build());
        api.registerVolumeCategory(api.volumeCategoryBuilder()
                .setId(CAT_BROADCAST)
                .setName("Громкая связь")
                .setDescription("Объявления администратора на весь сервер")
                .setIcon(icon(0xFFFF5555))
                .build());
        StarCraftVoice.LOG.info("[StarCraftVoice] voice plugin started, distance={}", api.getVoiceChatDistance());
    }

    private void onMic(MicrophonePacketEvent e) {
        try {
            VoicechatConnection sc = e.getSenderConnection();
            // Senders with no player or no VoiceState snapshot are dropped silently, so nothing is
            // relayed until a snapshot exists for them.
            if (sc == null || sc.getPlayer() == null) return;
            UUID sid = sc.getPlayer().getUuid();
            VoiceState.Snapshot s = VoiceState.PLAYERS.get(sid);
            if (s == null) return;

            // A broadcaster is relayed to everyone regardless of channel; otherwise a tx of zero
            // or less stops the relay here.
            boolean bc = VoiceState.BROADCAST.contains(sid);
            if (!bc && s.tx <= 0) return; // в нашем режиме передает только говорящий по рации

            VoicechatServerApi api = e.getVoicechat();
            double d = api.getVoiceChatDistance();
            double d2 = d * d;
            StaticSoundPacket pkt = null;

            for (VoiceState.Snapshot r : VoiceState.PLAYERS.values()) {
                if (r.id.equals(sid)) continue;
                // Example: tx 3 gives mask 1L<<3 = 8, so only receivers whose rx has bit 3 set
                // pass.
                if (!bc && (r.rx & (1L << s.tx)) == 0) continue; // рация выключена или не тот канал
                // в пределах дистанции игрока и так слышно штатно — не дублируем
                if (r.dim == s.dim) {
                    double dx = r.x - s.x, dy = r.y - s.y, dz = r.z - s.z;
                    // Squared distances avoid a square root: with distance 48, d2 is 2304, so a
                    // receiver 40 blocks away (1600) is skipped and one 50 away (2500) is sent the
                    // packet; another dimension always gets it.
                    if (dx * dx + dy * dy + dz * dz <= d2) continue;
                }
                VoicechatConnection rc = api.getConnectionOf(r.id);
                if (rc == null || !rc.isConnected() || rc.isDisabled()) continue;
                // Built lazily, once per microphone event, and reused for every receiver; nothing
                // is built when no receiver qualifies.
                if (pkt == null) {
                    pkt = e.getPacket().staticSoundPacketBuilder()
                            .category(bc ? CAT_BROADCAST : CAT_RADIO).build();
                }
                api.sendStaticSoundPacketTo(rc, pkt);
            }
        } catch (Throwable t) {
            StarCraftVoice.LOG.warn("[StarCraftVoice] relay error", t);
        }
    }

    /** иконка категории — простая рация, рисуем прямо в массиве пикселей */
    private static int[][] icon(int color) {
        // Indexed img[x][y] on a 16x16 grid; the antenna column x=10 overlaps the body at y=5.
        int[][] img = new int[16][16];
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                boolean body = x >= 4 && x <= 11 && y >= 5 && y <= 15;
                boolean antenna = x == 10 && y >= 0 && y <= 5;
                // Grill rows are the odd y values 7 and 9 within x 6..9, so x=7,y=9 gets
                // 0xFF202020 while x=7,y=8 keeps the category colour.
                boolean grill = body && x >= 6 && x <= 9 && y >= 7 && y <= 10 && (y % 2 == 1);
                img[x][y] = grill ? 0xFF202020 : (body || antenna ? color : 0x00000000);
            }
        }
        return img;
    }
}
