package starcraft.voice;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Состояние голосовой логики.
 */
public final class VoiceState {

    /** Кого что носит: канал, куда передает (0 и меньше — не передает) и маска приема. */
    public static final class Snapshot {
        public final UUID id;
        public final int dim;
        public final double x, y, z;
        public final int tx;
        public final long rx;

        Snapshot(UUID id, int dim, double x, double y, double z, int tx, long rx) {
            this.id = id; this.dim = dim; this.x = x; this.y = y; this.z = z;
            this.tx = tx; this.rx = rx;
        }
    }

    /** серверная правда */
    public static final Map<UUID, Snapshot> PLAYERS = new ConcurrentHashMap<>();
    /** кто включил громкую связь */
    public static final Set<UUID> BROADCAST = ConcurrentHashMap.newKeySet();

    /**
     * Replaces any earlier snapshot for this id, so there is at most one entry per player.
     */
    static void put(UUID id, int dim, double x, double y, double z, int tx, long rx) {
        PLAYERS.put(id, new Snapshot(id, dim, x, y, z, tx, rx));
    }

    private VoiceState() {
    }
}
