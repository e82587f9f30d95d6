/*
 * Lists, sorted, the name of each class on java.class.path, also following the Class-Path of any
 * jar's manifest and skipping android-all jars, META-INF entries and module-info. It scans once
 * and keeps the array in a static field, and ShadowDexFile hands this list back as the dex's class
 * names.
 */
package stubs.robolectric;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

/** Names of the classes on java.class.path (following surefire's manifest-only jar), android-all excluded. */
final class ClassPathIndex {
    private static String[] names;

    private ClassPathIndex() {}

    static synchronized String[] classNames() {
        if (names == null) names = scan().toArray(new String[0]);
        return names;
    }

    private static Set<String> scan() {
        Set<String> out = new TreeSet<>();
        Deque<File> todo = new ArrayDeque<>();
        Set<File> seen = new HashSet<>();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!e.isEmpty()) todo.add(new File(e));
        }
        while (!todo.isEmpty()) {
            File f = todo.poll().getAbsoluteFile();
            if (!seen.add(f) || !f.exists()) continue;
            try {
                if (f.isDirectory()) {
                    Path root = f.toPath();
                    try (Stream<Path> s = Files.walk(root)) {
                        s.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                                .forEach(n -> add(n, out));
                    }
                } else if (!f.getName().startsWith("android-all")) {
                    try (JarFile jar = new JarFile(f)) {
                        Manifest m = jar.getManifest();
                        String cp = m == null ? null : m.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                        if (cp != null) {
                            URI base = f.getParentFile().toURI();
                            for (String u : cp.trim().split("\\s+")) todo.add(new File(base.resolve(u)));
                        }
                        jar.stream().map(JarEntry::getName).forEach(n -> add(n, out));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    private static void add(String entry, Set<String> out) {
        if (entry.endsWith(".class") && !entry.startsWith("META-INF/") && !entry.endsWith("module-info.class")) {
            out.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
        }
    }
}
