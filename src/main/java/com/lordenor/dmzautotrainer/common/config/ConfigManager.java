/*
 * Holds one process-wide client config, which starts from defaults and is replaced by
 * loadClientConfig with the JSON parsed from the config folder. When no file exists, the load
 * writes the defaults there instead, so the file appears after the first load. Readers reach the
 * current object through client(), so they see a reload only if they call client() again.
 */
package com.lordenor.dmzautotrainer.common.config;

import com.google.gson.Gson;
import net.minecraftforge.fml.loading.FMLPaths;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ConfigManager {

    private static final Gson GSON = new Gson();
    /**
     * Non-final so a load can swap in a new object; a reference cached from client() keeps the old
     * values after a reload.
     */
    private static ClientConfig client = new ClientConfig();

    public static final class ClientConfig {
        /**
         * Gson builds this class through its no-argument constructor, so a JSON file that leaves
         * out the key keeps this default of true.
         */
        public boolean enabled = true;
    }

    private ConfigManager() {
    }

    public static ClientConfig client() {
        return client;
    }

    /**
     * Reads dmzautotrainer-client.json from the config folder, and writes the defaults there when
     * the file is missing.
     */
    public static void loadClientConfig() {
        Path file = FMLPaths.CONFIGDIR.get().resolve("dmzautotrainer-client.json");

        try {
            if (Files.exists(file)) {
                client = GSON.fromJson(Files.readString(file), ClientConfig.class);
            } else {
                client = new ClientConfig();
                // The folder is created first because writeString fails when the parent directory
                // is missing.
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(client));
            }
        } catch (IOException e) {
            // Only I/O failures are wrapped here; malformed JSON surfaces as Gson's own unchecked
            // exception from fromJson.
            throw new UncheckedIOException("Failed to load " + file, e);
        }
    }
}
