/*
 * Stand-in for the mod loader's class loading, not shipped. Installed as the system class loader
 * (-Djava.system.class.loader=host.MixinClassLoader), it defines the project's own compiled classes
 * itself and runs the game's classes (net.minecraft) through the real Mixin transformer as they
 * load, with every mixin config that a manifest on the class path names (MixinConfigs), as the mod
 * loader does. Jars and the JDK load as usual.
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.jar.Manifest;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinClassLoader extends ClassLoader {
    private static boolean booted;

    public MixinClassLoader(ClassLoader parent) { super(parent); }

    /** Starts Mixin once and adds the mixin configs that the class path's manifests name. */
    public static synchronized void boot() throws IOException {
        if (booted) return;
        booted = true;
        MixinBootstrap.init();
        MixinService.phases.accept(Phase.DEFAULT);
        for (URL url : Collections.list(MixinClassLoader.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null) for (String config : configs.split(",")) Mixins.addConfiguration(config.trim());
            }
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            URL url = type != null || name.startsWith("host.") ? null : getParent().getResource(name.replace('.', '/') + ".class");
            if (url != null && url.getProtocol().equals("file")) {
                try (InputStream in = url.openStream()) {
                    byte[] bytes = in.readAllBytes(), original = bytes;
                    if (name.startsWith("net.minecraft.")) {
                        boot();
                        bytes = MixinService.transformer.transformClassBytes(name, name, bytes);
                        if (bytes != original) LoggerFactory.getLogger(MixinClassLoader.class).info("Mixins applied to {}", name);
                    }
                    type = defineClass(name, bytes, 0, bytes.length);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return type != null ? type : super.loadClass(name, resolve);
        }
    }
}
