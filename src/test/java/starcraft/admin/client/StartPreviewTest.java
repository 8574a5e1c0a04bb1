/*
 * Runs the program's main with two chat commands and checks its printed report. Three system
 * properties point the admin panel at a preview: a JSON-lines file of SC|Admin messages, and tab
 * 4. System.out is captured only while main runs, and each expected line must appear somewhere in
 * it. The test then checks the panel's tab and the key binding written to target/run/options.txt.
 */
package starcraft.admin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Example;

/** The start loads the mods, runs the player's commands, and reaches the admin panel's preview over the title screen. */
public class StartPreviewTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startShowsTheModsAndAnswersAndThePreviewTakesTheTitleScreen() throws Exception {
        File data = tmp.newFile("preview.jsonl");
        // The blank line sits between the two messages, and the log message before it still
        // reaches the preview.
        Files.write(data.toPath(), Arrays.asList("{\"t\":\"log\",\"lines\":[\"12:00  kick Bob\"]}", "", "{\"t\":\"state\",\"srv\":{\"tps\":20}}"));
        System.setProperty("scadmin.preview", "");
        System.setProperty("scadmin.previewJson", data.getPath());
        System.setProperty("scadmin.tab", "4");
        // System.out is restored in finally, so a failing main does not leave JUnit's output
        // captured.
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setOut(new PrintStream(shown, true, "UTF-8"));
        try {
            Example.main(new String[]{"/scvoice radio 5", "/scvoice broadcast status"});
        } finally {
            System.setOut(out);
        }
        // The expected lines come from every loaded mod. The log message "12:00  kick Bob" appears
        // split at its double space, as 12:00, kick Bob.
        String s = shown.toString("UTF-8");
        for (String line : new String[]{"[FML] loaded starcraftvoice 1.0.0", "[FML] loaded starcraftadmin", "[FML] loaded starcraftauth",
                "[FML] loaded starcraftitemids", "[FML] loaded starcraftmoonsky 1.2.1", "channels: [SC|Admin, scvoice]",
                "[StarCraftAuth] no launcher token, /login is required in game",
                "[MixinBooter] late mixin config mixins.starcraftmoonsky.json: package starcraft.moonsky.mixin",
                "items: [starcraftvoice:radio], models: [{0=starcraftvoice:radio#inventory}]", "screen: GuiAdminPanel showing [",
                "Tab/Esc - закрыть, Действия администрации (новые снизу). Полный журнал: plugins/StarCraftAdmin/actions.log, 12:00, kick Bob]",
                "commands: [scvoice], voice categories: [sc_radio, sc_broadcast]", "Player joined, holding Рация §a[канал 1]",
                "server received on SC|Admin: [{\"t\":\"hello\"}]", "> /scvoice radio 5\n  §7Рация: §aканал 5\n",
                "> /scvoice broadcast status\n  §7Громкая связь Player: §aвыкл\n"}) {
            assertTrue(line + " in\n" + s, s.contains(line));
        }
        // GuiAdminPanel.tab is static, so the preview's tab 4 is still set after main returns.
        assertEquals(4, GuiAdminPanel.tab);
        assertTrue(new String(Files.readAllBytes(new File("target/run/options.txt").toPath()), StandardCharsets.UTF_8)
                .contains("key_key.push_to_talk:58"));
    }
}
