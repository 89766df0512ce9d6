// Stand-in for Fabric Loader on a dedicated server: reads fabric.mod.json, applies the mixin configs, runs the server entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoaderImpl implements FabricLoader {

    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private interface Injector {
        void run(Object[] arguments, CallbackInfo callback) throws ReflectiveOperationException;
    }

    /** The injectors applied at the head of each target method, by "owner.method". */
    private final Map<String, List<Injector>> injectors = new HashMap<>();

    @Override
    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Loads every mod on the classpath: its mixin configs first, then its server entrypoints. */
    public void loadMods() throws Exception {
        // Unlike Fabric Loader, a mod without a mixins array or server entrypoints fails here, and
        // main entrypoints are never run.
        for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod = read(url);
            for (JsonElement config : mod.getAsJsonArray("mixins")) applyMixins(config.getAsString());
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("server")) {
                ((DedicatedServerModInitializer) Class.forName(entrypoint.getAsString())
                        .getConstructor().newInstance()).onInitializeServer();
            }
        }
    }

    /** Runs the injectors applied at the head of a method; a handler may cancel the callback. */
    public void inject(String target, CallbackInfo callback, Object... arguments) {
        for (Injector injector : injectors.getOrDefault(target, List.of())) {
            try {
                injector.run(arguments, callback);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Injector failed at " + target, e);
            }
        }
    }

    /** Each @Inject at HEAD of each mixin, its target resolved through the config's refmap. */
    private void applyMixins(String configName) throws Exception {
        JsonObject config = read(resource(configName));
        JsonObject refmap = read(resource(config.get("refmap").getAsString())).getAsJsonObject("mappings");
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            JsonObject refs = refmap.getAsJsonObject(mixin.getName().replace('.', '/'));
            // The handlers of the stand-in run on an instance of the mixin, not merged into the target
            Object instance = mixin.getConstructor().newInstance();
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only @Inject at HEAD is applied. Other injection points and other mixin
                // annotations are ignored, whereas Mixin applies them.
                if (inject == null || !inject.at()[0].value().equals("HEAD")) continue;
                handler.setAccessible(true);
                for (String method : inject.method()) {
                    // "Lowner;name(descriptor)"
                    String ref = refs.get(method).getAsString();
                    String target = ref.substring(1, ref.indexOf(';')).replace('/', '.') + "."
                            + ref.substring(ref.indexOf(';') + 1, ref.indexOf('('));
                    injectors.computeIfAbsent(target, k -> new ArrayList<>()).add((arguments, callback) -> {
                        Object[] all = Arrays.copyOf(arguments, arguments.length + 1);
                        all[arguments.length] = callback;
                        handler.invoke(instance, all);
                    });
                }
            }
        }
    }

    private URL resource(String name) {
        return getClass().getClassLoader().getResource(name);
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
