// Stand-in for Fabric Loader's mixin host: a java agent that applies the mods' mixins at class load.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassRegistry;

/**
 * Java agent (Premain-Class) that boots Sponge Mixin in a plain JVM, registers the mixin configs named by every
 * fabric.mod.json on the class path (like a mod loader), and applies them as the classes are loaded.
 * The side is always CLIENT: one JVM holds the client and the integrated server, as in single-player.
 */
public final class MixinAgent implements ClassFileTransformer {
    /** Mixin configs registered from fabric.mod.json files. */
    public static final List<String> CONFIGS = new CopyOnWriteArrayList<>();
    /** Classes whose mixin transformation failed (their loading is made to fail too). */
    public static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/objectweb/asm/", "org/spongepowered/", "net/fabricmc/loader/impl/"};
    private static final Set<String> DEFINED_SYNTHETICS = ConcurrentHashMap.newKeySet();
    private static Method defineClass;
    private static Method findLoadedClass;
    private static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Java 9+: open java.lang to this (unnamed) module, for ClassLoader#defineClass and #findLoadedClass.
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        findLoadedClass = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoadedClass.setAccessible(true);

        // Mixin logs INFO to System.out; while premain runs, surefire's fork channel still owns stdout.
        PrintStream stdout = System.out;
        System.setOut(System.err);
        // The stand-ins carry the names used in the mixin sources; a refmap (source -> intermediary names) must not apply.
        System.setProperty("mixin.env.disableRefMap", System.getProperty("mixin.env.disableRefMap", "true"));
        MixinBootstrap.init(); // picks MixinHostService from META-INF/services, starts in phase PREINIT
        MixinEnvironment.getDefaultEnvironment().setSide(Side.CLIENT);
        registerModConfigs();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class); // package-private
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        transformer = MixinHostService.createTransformer();
        // Select and prepare the configs now, so a broken mixin fails here and not while loading some unrelated class.
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), MixinAgent.class.getName());
        inst.addTransformer(new MixinAgent());
        System.setOut(stdout);
    }

    /** Registers the "mixins" of every fabric.mod.json: plain names or {"config": ..., "environment": "client"|"server"|"*"}. */
    private static void registerModConfigs() throws IOException {
        String side = MixinEnvironment.getDefaultEnvironment().getSide().name().toLowerCase(Locale.ROOT);
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            String modId = mod.get("id").getAsString();
            for (JsonElement entry : mod.has("mixins") ? mod.getAsJsonArray("mixins") : new JsonArray()) {
                JsonObject obj = entry.isJsonObject() ? entry.getAsJsonObject() : null;
                String config = obj != null ? obj.get("config").getAsString() : entry.getAsString();
                String env = obj != null && obj.has("environment") ? obj.get("environment").getAsString() : "*";
                if (!env.equals("*") && !env.equals(side)) {
                    continue;
                }
                Mixins.addConfiguration(config); // throws MixinInitialisationError for a missing/unparsable file
                Config registered = Mixins.getConfigs().stream().filter(c -> c.getName().equals(config)).findFirst()
                        .orElseThrow(() -> new IllegalStateException("Mixin config " + config + " of mod " + modId + " was not registered"));
                registered.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
                CONFIGS.add(config);
            }
        }
    }

    /** For MixinHostService's IClassTracker: lets Mixin report a target that was loaded before the agent. */
    static boolean isLoaded(String className) {
        try {
            return findLoadedClass.invoke(ClassLoader.getSystemClassLoader(), className.replace('/', '.')) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null) {
            return null;
        }
        for (String prefix : SKIP) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        String className = name.replace('/', '.');
        try {
            byte[] out = transformer.transformClassBytes(className, className, bytes);
            if (out != bytes) {
                defineSynthetics(loader, out);
            }
            return out;
        } catch (Throwable t) {
            // The JVM swallows exceptions thrown by a ClassFileTransformer and loads the UNtransformed class.
            // Log it and return a broken class file instead, so the load fails rather than silently running vanilla code.
            System.err.println("[MixinAgent] Mixin transformation of " + className + " failed:");
            t.printStackTrace();
            FAILURES.add(className);
            return new byte[8]; // magic 0: the load fails with "ClassFormatError: Incompatible magic value 0 in class file <name>"
        }
    }

    /**
     * Mixin generates some classes that exist nowhere on disk (@ModifyArgs' Args subclasses, copies of anonymous/inner
     * classes of mixins); the system class loader cannot find them, so define each one, in the loader of the class that
     * refers to it, right after that class is transformed (synchronized: no class may run before its synthetics exist).
     */
    private static synchronized void defineSynthetics(ClassLoader loader, byte[] classBytes) throws ReflectiveOperationException {
        ISyntheticClassRegistry registry = transformer.getExtensions().getSyntheticClassRegistry();
        ClassReader reader = new ClassReader(classBytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset > 0 && classBytes[offset - 1] == 7) { // a CONSTANT_Class entry
                String ref = reader.readUTF8(offset, buffer);
                if (registry.findSyntheticClass(ref) != null && DEFINED_SYNTHETICS.add(ref)) {
                    String syntheticName = ref.replace('/', '.');
                    byte[] synthetic = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), syntheticName);
                    defineSynthetics(loader, synthetic);
                    defineClass.invoke(loader, syntheticName, synthetic, 0, synthetic.length);
                }
            }
        }
    }
}
