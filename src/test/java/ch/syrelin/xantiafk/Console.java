package ch.syrelin.xantiafk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The stand-in server with the plug-in, started in a folder as the README's start does, driven
 * with console lines.
 */
class Console {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final File config;
    private final StandInServer server;
    final String started;

    /** Writes config (when not null) as plugins/xAntiAFK/config.yml before the start. */
    Console(File folder, String config, String... plugins) throws Exception {
        this.config = new File(folder, "plugins/xAntiAFK/config.yml");
        if (config != null) {
            this.config.getParentFile().mkdirs();
            Files.write(this.config.toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer(folder, new PrintStream(printed, true, "UTF-8"), plugins);
        started = run();
    }

    /** Runs the lines and returns what they print. */
    String run(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }

    String config() throws IOException {
        return new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
    }

    /** Changes config.yml on disk, as a person would before xantiafk reload. */
    void edit(String from, String to) throws IOException {
        Files.write(config.toPath(), config().replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
