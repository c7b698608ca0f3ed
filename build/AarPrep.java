/*
 * Build step, run by maven-antrun-plugin in generate-sources: Maven puts no AAR on a class path, so this
 * unpacks every AAR that Maven resolved (listed in target/aar-paths.txt by dependency:build-classpath):
 * its classes.jar and libs/*.jar go into target/classes, its res/ into target/aar/<name>/res. AARs built
 * against the old support library are rewritten to androidx with Jetifier first. Then aapt (Debian's)
 * compiles the app's and the AARs' resources into target/resources.ap_ and the final R classes into
 * target/generated-sources/r. aapt runs only when an input changed.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Two kinds of cache keep repeated builds cheap: an AAR's unpacked folder under target/aar, and
 * the aapt.stamp fingerprint that decides whether aapt runs again.
 */
public class AarPrep {
    // androidx.cardview.R is the project's own class under src/main/java, so its package gets no generated R.
    private static final String OWN_R_PACKAGE = "androidx.cardview";

    /**
     * args[0] is the project base directory and args[1] the Maven target directory.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        Path classes = target.resolve("classes");
        Path rOut = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        // trim drops the trailing newline, so a list that resolved no AARs reads as the empty
        // string.
        String list = new String(Files.readAllBytes(target.resolve("aar-paths.txt")), StandardCharsets.UTF_8).trim();

        // With several -S folders, aapt takes the first match from left to right, so the app's res
        // added here wins over every AAR res added later. --auto-add-overlay lets those later
        // folders add resources the app does not define.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", appRes.toString()));
        List<String> packages = new ArrayList<>();
        // The empty check is needed because "".split(...) yields one empty string, which would be
        // taken as an AAR path.
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            Path file = Paths.get(aar);
            Path out = target.resolve("aar").resolve(file.getFileName().toString().replace(".aar", ""));
            // A folder that already exists counts as unpacked, so Jetifier and the copy into
            // target/classes run only on the first build after a clean.
            if (!Files.isDirectory(out)) {
                unpack(jetified(file, target), out, classes);
            }
            Path res = out.resolve("res");
            // unpack always writes this file, even when the AAR's manifest names no package, so
            // the read does not fail for an unpacked AAR.
            String pkg = new String(Files.readAllBytes(out.resolve("package")), StandardCharsets.UTF_8);
            // An AAR without res adds no -S folder and no package, so aapt generates no R class
            // for it.
            if (Files.isDirectory(res)) {
                command.add("-S");
                command.add(res.toString());
                // Two AARs may share a package, and a duplicate would give aapt the same package
                // twice. The project's own package is skipped so that no generated R collides with
                // the hand-written class.
                if (!pkg.equals(OWN_R_PACKAGE) && !packages.contains(pkg)) {
                    packages.add(pkg);
                }
            }
        }
        // aapt writes one R copy for each package listed here. For example, the packages [a.b,
        // c.d] become "a.b:c.d".
        command.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", rOut.toString(), "-F", apk.toString()));

        Path stamp = target.resolve("aapt.stamp");
        // The fingerprint is the whole command line, which already names every res folder and
        // package, followed by the newest time under the app's res and the manifest's time. Any
        // change to one of these forces aapt to run.
        String inputs = String.join(" ", command) + " " + newest(appRes) + " " + Files.getLastModifiedTime(manifest);
        // Deleting target/generated-sources/r also forces a run, even when the stamp matches.
        if (Files.exists(stamp) && Files.exists(rOut) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(inputs)) {
            return;
        }
        Files.createDirectories(rOut);
        // inheritIO sends aapt's output to the Maven log.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // The stamp is written only after aapt succeeds, so a failed run is tried again on the
        // next build.
        Files.write(stamp, inputs.getBytes(StandardCharsets.UTF_8));
    }

    /** Rewrites an AAR whose classes still name the support library; others are returned as they are. */
    private static Path jetified(Path aar, Path target) throws Exception {
        byte[] classesJar = entry(aar, "classes.jar");
        // The AAR is returned unchanged when it has no classes.jar, when its repository path lies
        // under an androidx folder, or when "android/support/" appears nowhere in its bytes.
        // ISO_8859_1 maps each byte to exactly one char, so a byte search is exact.
        if (classesJar == null || aar.toString().contains("/androidx/") || !new String(inflate(classesJar), StandardCharsets.ISO_8859_1).contains("android/support/")) {
            return aar;
        }
        // The output keeps the input's file name in target/jetified, so main still names the
        // unpacked folder after the original file.
        Path out = target.resolve("jetified").resolve(aar.getFileName());
        Files.createDirectories(out.getParent());
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        // The AAR is transformed from this one input file to this one output file.
        processor.transform2(Collections.singleton(new FileMapping(aar.toFile(), out.toFile())), true, false);
        return out;
    }

    /** Copies classes into the class folder, res/ into out (with aapt 1's id quirk mended) and notes the package. */
    private static void unpack(Path aar, Path out, Path classes) throws Exception {
        Files.createDirectories(out);
        String pkg = "";
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                byte[] data = read(zip);
                // Every jar goes into the one shared classes folder, so a class found in two AARs
                // ends up with the bytes of the one unpacked last.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    extractClasses(data, classes);
                } else if (name.startsWith("res/")) {
                    // For example, <id name="foo"/> in a values file becomes <item type="id"
                    // name="foo"/>. Files outside res/values are copied byte for byte.
                    if (name.startsWith("res/values") && name.endsWith(".xml")) {
                        data = new String(data, StandardCharsets.UTF_8)
                                .replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .getBytes(StandardCharsets.UTF_8);
                    }
                    Path dest = out.resolve(name);
                    Files.createDirectories(dest.getParent());
                    Files.write(dest, data);
                } else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(data, StandardCharsets.UTF_8));
                    // Only the first package attribute is used, and a manifest without one leaves
                    // an empty package.
                    pkg = m.find() ? m.group(1) : "";
                }
            }
        }
        Files.write(out.resolve("package"), pkg.getBytes(StandardCharsets.UTF_8));
    }

    private static void extractClasses(byte[] jar, Path classes) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                // Jar manifests, signature files and module descriptors are skipped because every
                // jar would write them to the same path in the shared folder.
                if (e.isDirectory() || name.endsWith("module-info.class") || name.matches("META-INF/.*\\.(SF|RSA|DSA|MF)")) {
                    continue;
                }
                Path dest = classes.resolve(name);
                Files.createDirectories(dest.getParent());
                Files.write(dest, read(zip));
            }
        }
    }

    /**
     * The archive is read in order, and the first entry with the exact name is returned. The
     * result is null when no entry matches.
     */
    private static byte[] entry(Path zipFile, String wanted) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals(wanted)) {
                    return read(zip);
                }
            }
        }
        return null;
    }

    /** All class bytes of a jar, concatenated, to look for names in them. */
    private static byte[] inflate(byte[] jar) throws Exception {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(jar))) {
            // Every entry is appended, not only .class files, so text in resources counts for the
            // search as well.
            while (zip.getNextEntry() != null) {
                all.write(read(zip));
            }
        }
        return all.toByteArray();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // The loop stops when the entry ends, where read returns -1.
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /**
     * The result is the largest lastModified in milliseconds over all paths, folders included, so
     * deleting a file still changes it through its folder's time. It is 0 when the folder is
     * missing.
     */
    private static long newest(Path dir) throws Exception {
        if (!Files.isDirectory(dir)) {
            return 0;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            return files.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }
}
