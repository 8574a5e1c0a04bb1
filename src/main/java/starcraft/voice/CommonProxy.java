package starcraft.voice;

/** Общие хуки клиент/сервер. На выделенном сервере клиентские методы — пустые. */
public class CommonProxy
{
    /**
     * These are no-ops on the server. StarCraftVoice calls them from its own preInit and init.
     */
    public void preInit() {}
    public void init()    {}

    /** Сменить индикатор «громкая связь» (применяется при получении
     *  MsgBroadcastState). На сервере — no-op. */
    public void setBroadcastIndicator(boolean on) {}
}
