/*
 * Prepares an Android app's build for JVM tests under Robolectric. main reads --name=value
 * options, optionally mirrors the source tree minus the excluded globs, unpacks every AAR
 * dependency, rewrites its res/ with ResFix, and unzips its jars into the main or test class
 * folder. It then runs aapt once over the app's res plus each main AAR's res, skipped when a stamp
 * holding the exact command line is newer than every input, and turns the resulting R.txt into
 * R.java for the app package and each library package. The framework attr names from aapt dump
 * feed ResFix first and then Symbols.addMissingFrameworkAttrs, which must update the app table
 * before any writeJava call. Marker files next to the outputs let unchanged AARs and jars be
 * skipped on later runs. Last, it writes the properties file Robolectric reads to find the
 * manifest, the resource apk and the package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android build step, run by exec-maven-plugin in generate-sources as a Java 17 single-file program.
 *
 * Inputs : target/aar/main/*.aar, target/aar/test/*.aar   (maven-dependency-plugin copy-dependencies, includeTypes=aar)
 *          src/main/AndroidManifest.xml, src/main/res, src/main/assets
 * Outputs: 1. each AAR exploded to target/aar/exploded/{main,test}/NAME/, its res/ rewritten for aapt v1 (ResFix)
 *          2. classes.jar + libs/*.jar of every main AAR unzipped into target/classes, of test AARs into target/test-classes
 *          3. aapt package -> target/android/resources.ap_ (binary resources + assets for Robolectric), target/android/R.txt
 *          4. target/generated-sources/aapt: R.java for the app package (all symbols) and for every library package
 *             (the symbols of its own R.txt), all with the app's final ids
 *          5. target/test-classes/com/android/tools/test_config.properties for Robolectric
 *          6. --sources (src/main/java) mirrored into --sourceOut without the files that --excludes names (globs
 *             relative to --sources, separated by white space): both kotlinc and javac compile that copy
 * Options: --basedir= --target= --aapt= --framework= (apk given to aapt -I) --maxResApi= (API level of that apk, 29)
 *          --sources= --sourceOut= --excludes=
 */
public class AndroidPrep {
    /**
     * Option values keyed by the argument's name without its first two characters; filled once at
     * the start of main.
     */
    static final Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Each argument must have the form --name=value: the first two characters are dropped
        // unchecked, an argument without '=' throws, and a repeated name keeps its last value.
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(2, i), a.substring(i + 1));
        }
        // basedir and target have no default, so leaving either out ends in a NullPointerException
        // from Paths.get.
        Path base = Paths.get(opt.get("basedir"));
        Path target = Paths.get(opt.get("target"));
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        int maxResApi = Integer.parseInt(opt.getOrDefault("maxResApi", "29"));
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/aapt");
        Path androidOut = target.resolve("android");
        Path apk = androidOut.resolve("resources.ap_");
        // The android folder must exist before frameworkAttrs writes its cache there and aapt
        // writes into it.
        for (Path d : List.of(classes, testClasses, androidOut)) Files.createDirectories(d);
        String appPackage = packageOf(manifest);
        // Mirroring runs only with --sources, and then --sourceOut is required too; an empty
        // --excludes copies everything.
        if (opt.containsKey("sources"))
            filterSources(base.resolve(opt.get("sources")), Paths.get(opt.get("sourceOut")), opt.getOrDefault("excludes", ""));

        // Read before the AARs are exploded, because ResFix needs these names to decide which
        // android: attrs to keep.
        Set<String> frameworkAttrs = frameworkAttrs(aapt, framework, androidOut.resolve("framework-attrs.txt"));
        List<Path> mainAars = explodeAars(target.resolve("aar/main"), target.resolve("aar/exploded/main"), frameworkAttrs, maxResApi);
        // Test AARs are exploded and get their res rewritten, but only main AARs reach aapt and
        // the R classes.
        List<Path> testAars = explodeAars(target.resolve("aar/test"), target.resolve("aar/exploded/test"), frameworkAttrs, maxResApi);

        // AAR classes onto the class path
        for (Path aar : mainAars) explodeJars(aar, classes);
        // Test AAR jars go only into test-classes, so the main build never sees them.
        for (Path aar : testAars) explodeJars(aar, testClasses);

        // aapt: app res first (it wins), then each AAR's res as an overlay
        List<Path> inputs = new ArrayList<>(List.of(manifest, res));
        // The R.java files written into gen below are built from R.txt, not from this -J output in
        // android/r-raw.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-F", apk.toString(),
                "-J", androidOut.resolve("r-raw").toString(), "--output-text-symbols", androidOut.toString(),
                "-S", res.toString()));
        // Sorted by package, so the library R classes are written in name order; if two AARs
        // declare the same package, the R.txt of the later AAR in file-name order replaces the
        // earlier one.
        Map<String, Path> libRtxt = new TreeMap<>();   // library package -> its R.txt
        for (Path aar : mainAars) {
            Path r = aar.resolve("res");
            // A res folder with no regular file at any depth is left off the command.
            if (Files.isDirectory(r) && hasFiles(r)) {
                cmd.add("-S");
                cmd.add(r.toString());
                inputs.add(r);
            }
            Path rtxt = aar.resolve("R.txt");
            String pkg = packageOf(aar.resolve("AndroidManifest.xml"));
            // An AAR whose manifest has no package, or the app's package, or whose R.txt is
            // missing or empty gets no R class of its own.
            if (pkg != null && !pkg.equals(appPackage) && Files.isRegularFile(rtxt) && Files.size(rtxt) > 0)
                libRtxt.put(pkg, rtxt);
        }
        if (Files.isDirectory(assets) && hasFiles(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
            inputs.add(assets);
        }
        Path stamp = androidOut.resolve("aapt.stamp");
        // The whole command line is the cache key, so a changed AAR set, order or path forces a
        // new aapt run.
        String key = String.join(" ", cmd);
        // Up to date only if the apk and stamp exist, the stamp holds the same command, no file or
        // folder under the inputs is newer than the stamp, and the generated sources still exist.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(key)
                && newest(inputs) < Files.getLastModifiedTime(stamp).toMillis() && Files.isDirectory(gen)) {
            System.out.println("[android-prep] resources up to date");
        } else {
            // Removed first so that a failing aapt run leaves nothing that could pass the
            // up-to-date check next time.
            Files.deleteIfExists(apk);
            Files.deleteIfExists(stamp);
            Files.createDirectories(androidOut.resolve("r-raw"));
            System.out.println("[android-prep] aapt package: " + Collections.frequency(cmd, "-S") + " res dirs");
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new RuntimeException("aapt failed: " + key);
            // R classes: app package gets every symbol; each library package the symbols of its own R.txt
            Symbols app = Symbols.read(androidOut.resolve("R.txt"));
            Map<String, Symbols> libs = new LinkedHashMap<>();
            for (Map.Entry<String, Path> e : libRtxt.entrySet()) {
                Symbols lib = Symbols.read(e.getValue());
                // Each library's missing android: styleable entries are merged into the app table
                // in package order; later libraries see what earlier ones added, while the library
                // tables stay unchanged.
                app.addMissingFrameworkAttrs(lib);
                libs.put(e.getKey(), lib);
            }
            // Wiped so that R classes of packages no longer among the AARs disappear.
            deleteTree(gen);
            // A null filter writes every symbol of the app table.
            app.writeJava(gen, appPackage, null);
            for (Map.Entry<String, Symbols> e : libs.entrySet()) app.writeJava(gen, e.getKey(), e.getValue());
            System.out.println("[android-prep] R.java for " + (libs.size() + 1) + " packages");
            // The stamp is written last, only after every R.java exists.
            Files.writeString(stamp, key);
        }

        // Robolectric "build system API" (keys read by org.robolectric.internal.DefaultManifestFactory)
        Path props = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props,
                "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                        + "android_custom_package=" + appPackage + "\n");
    }

    /** Copies every file of src into out (only when changed) but those an exclude glob matches; deletes stale copies. */
    static void filterSources(Path src, Path out, String excludes) throws IOException {
        List<PathMatcher> globs = new ArrayList<>();
        for (String g : excludes.trim().split("\\s+"))
            if (!g.isEmpty()) globs.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
        Set<Path> kept = new HashSet<>();
        int left = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                if (globs.stream().anyMatch(m -> m.matches(rel))) { left++; continue; }
                // Resolved through its string form, so out and src need not come from the same
                // file-system provider.
                Path to = out.resolve(rel.toString());
                kept.add(to);
                // A copy with equal size and modification time is left alone; COPY_ATTRIBUTES
                // keeps the source's time, so unchanged files are not rewritten on later runs.
                if (Files.exists(to) && Files.size(to) == Files.size(f)
                        && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(f))) continue;
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Second pass removes every file under out this run did not produce, such as newly
        // excluded or deleted sources; empty folders stay.
        if (Files.isDirectory(out)) try (Stream<Path> s = Files.walk(out)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) if (!kept.contains(f)) Files.delete(f);
        }
        System.out.println("[android-prep] sources: " + kept.size() + " in the build, " + left + " excluded");
    }

    /** Names of the attrs the -I framework apk defines (cached). */
    static Set<String> frameworkAttrs(String aapt, String framework, Path cache) throws Exception {
        // The dump reruns only when the cache is missing or older than the framework apk.
        if (!Files.exists(cache) || Files.getLastModifiedTime(cache).compareTo(Files.getLastModifiedTime(Paths.get(framework))) < 0) {
            // Standard error is discarded and standard output is read to its end before waitFor,
            // so the child never blocks on a full pipe.
            Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Set<String> names = new TreeSet<>();
            // A dump line containing spec resource 0x<hex> android:attr/NAME: yields NAME.
            Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String l; (l = r.readLine()) != null; ) {
                    Matcher m = spec.matcher(l);
                    if (m.find()) names.add(m.group(1));
                }
            }
            // An empty result counts as failure as well, so no empty cache is ever written.
            if (p.waitFor() != 0 || names.isEmpty()) throw new RuntimeException("aapt dump resources " + framework + " failed");
            Files.write(cache, names);
        }
        // The cache holds one name per line.
        return new HashSet<>(Files.readAllLines(cache));
    }

    /** Explodes each dir/*.aar into outDir/NAME/ (skipped while newer than the .aar) and fixes its res/. */
    static List<Path> explodeAars(Path dir, Path outDir, Set<String> fwAttrs, int maxApi) throws Exception {
        List<Path> result = new ArrayList<>();
        // A missing folder, such as when there are no test AARs, gives an empty list.
        if (!Files.isDirectory(dir)) return result;
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted by file name, which fixes the order of the -S overlays and of the library R
            // classes.
            aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // For example foo-1.2.aar is exploded into outDir/foo-1.2.
            Path x = outDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            Path done = x.resolve(".exploded");
            // The .exploded marker is written only after unzip and ResFix.fix succeed, so an
            // interrupted run is redone; a newer .aar also triggers a redo.
            if (!Files.exists(done) || Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                // The old tree is deleted so files of a previous version of the AAR do not linger.
                deleteTree(x);
                unzip(aar, x);
                if (Files.isDirectory(x.resolve("res"))) ResFix.fix(x.resolve("res"), fwAttrs, maxApi);
                Files.writeString(done, aar.toString());
            }
            result.add(x);
        }
        return result;
    }

    /**
     * True as soon as a regular file exists at any depth.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Latest modification time of every file and folder under the given paths, folders included so
     * a deleted file still counts; missing paths are skipped and 0 means nothing was found.
     */
    static long newest(List<Path> paths) throws IOException {
        long m = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : (Iterable<Path>) s::iterator) m = Math.max(m, Files.getLastModifiedTime(f).toMillis());
            }
        }
        return m;
    }

    /**
     * Reads the package attribute of the first manifest tag; for package="com.example.app" the
     * group is com.example.app, and a single-quoted value does not match.
     */
    static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    static String packageOf(Path manifest) throws IOException {
        // null for a missing manifest or one without a double-quoted package.
        if (!Files.isRegularFile(manifest)) return null;
        Matcher m = PKG.matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Unzips classes.jar and libs/*.jar of one exploded AAR into out, once per AAR version (marker file). */
    static void explodeJars(Path aar, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        Path libs = aar.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
        // One marker per exploded AAR in out/META-INF/aar-markers; re-exploding rewrites
        // .exploded, which makes the marker stale and the jars unzip again.
        Path marker = out.resolve("META-INF/aar-markers/" + aar.getFileName());
        Path exploded = aar.resolve(".exploded");
        // explodeAars must have run first, since the marker is compared with that AAR's .exploded
        // file.
        if (Files.exists(marker) && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(exploded)) >= 0) return;
        // classes.jar goes first, then libs in name order; a later jar overwrites same-named
        // entries of an earlier one.
        for (Path j : jars) unzip(j, out);
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, jars.toString());
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Jar manifests and module-info.class files, including those under versions
                // folders, are not copied into the shared output folder.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                Path f = out.resolve(n).normalize();
                // An entry whose normalized path lands outside out, such as ../x, stops the unzip
                // with an IOException.
                if (!f.startsWith(out)) throw new IOException("bad zip entry " + n);
                Files.createDirectories(f.getParent());
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each folder after its contents, so files are deleted before their
            // folders.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * Rewrites aapt2-only syntax in an exploded AAR's res/ so that aapt (v1, Debian's) accepts it:
     *  - res folders qualified -vNN with NN > maxApi (API of the -I framework, 29) -> deleted (they use android:lStar etc.)
     *  - {@code <id name="x"/>}                        -> {@code <item name="x" type="id"/>}
     *  - {@code <dimen name="x">30%</dimen>}           -> {@code <item name="x" type="dimen">30%</item>}
     *  - {@code <macro name="m">v</macro>}              -> removed; every {@code @macro/m} in any res xml -> v
     *  - declare-styleable {@code <attr name="android:x" format=".."/>} -> format (and children) dropped
     *  - declare-styleable {@code <attr name="android:x"/>} unknown to the framework apk -> removed
     *    (Symbols.addMissingFrameworkAttrs puts it back into the R classes with its id from the AAR's R.txt)
     *  - {@code <public>, <public-group>, <staging-public-group>, <overlayable>} -> removed
     *  - {@code "@id/x"} in non-values xml -> {@code "@+id/x"} (aapt v1 rejects forward id references)
     */
    static class ResFix {
        static void fix(Path res, Set<String> fwAttrs, int maxApi) throws Exception {
            // Matches an API qualifier at the end of a folder name: values-v31 and
            // layout-night-v33 are deleted with maxApi 29, values-v29 stays.
            Pattern apiQualifier = Pattern.compile("-v(\\d+)$");
            try (Stream<Path> s = Files.list(res)) {
                for (Path dir : s.collect(Collectors.toList())) {
                    Matcher m = apiQualifier.matcher(dir.getFileName().toString());
                    if (m.find() && Integer.parseInt(m.group(1)) > maxApi) deleteTree(dir);
                }
            }
            List<Path> xmls;
            try (Stream<Path> s = Files.walk(res)) {
                // Listed after the deletions, sorted, so macros are collected in path order and a
                // later definition of a name replaces an earlier one.
                xmls = s.filter(f -> f.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
            }
            Map<String, String> macros = new HashMap<>();
            for (Path f : xmls) {
                // First pass touches only folders whose name starts with values, such as values or
                // values-night.
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
                Element root = d.getDocumentElement();
                boolean changed = false;
                for (Node n = root.getFirstChild(); n != null; ) {
                    // The next sibling is taken before handling n, because removeChild detaches n
                    // and its nextSibling would then be null.
                    Node next = n.getNextSibling();
                    if (n instanceof Element) {
                        Element e = (Element) n;
                        switch (e.getTagName()) {
                            case "id":
                                ((Element) d.renameNode(e, null, "item")).setAttribute("type", "id");
                                changed = true;
                                break;
                            case "dimen":
                                // Only dimens whose trimmed text ends in % are renamed; other
                                // dimens stay as they are.
                                if (e.getTextContent().trim().endsWith("%")) {
                                    ((Element) d.renameNode(e, null, "item")).setAttribute("type", "dimen");
                                    changed = true;
                                }
                                break;
                            case "macro":
                                // The macro value is trimmed and kept for the second pass, then
                                // the element is dropped from the file.
                                macros.put(e.getAttribute("name"), e.getTextContent().trim());
                                root.removeChild(e);
                                changed = true;
                                break;
                            case "public": case "public-group": case "staging-public-group": case "overlayable":
                                root.removeChild(e);
                                changed = true;
                                break;
                            case "declare-styleable":
                                // children returns a snapshot list, so removing attrs while
                                // looping over it is allowed.
                                for (Element a : children(e, "attr")) {
                                    String name = a.getAttribute("name");
                                    if (!name.startsWith("android:")) continue;
                                    // Strips the eight characters of android:, so android:lStar is
                                    // looked up as lStar.
                                    if (!fwAttrs.contains(name.substring(8))) {
                                        e.removeChild(a);
                                        changed = true;
                                    } else if (a.hasAttribute("format") || a.hasChildNodes()) {
                                        a.removeAttribute("format");
                                        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                                        changed = true;
                                    }
                                }
                                break;
                            default:
                        }
                    }
                    n = next;
                }
                if (changed) {
                    // The file is rewritten only when something changed; the transformer writes
                    // the whole document.
                    var t = TransformerFactory.newInstance().newTransformer();
                    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
                    t.transform(new DOMSource(d), new StreamResult(f.toFile()));
                }
            }
            // Second pass covers every xml under res, values files included, since a macro may be
            // used in any of them.
            Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
            for (Path f : xmls) {
                if (!Files.exists(f)) continue;
                String text = Files.readString(f), orig = text;
                // Only outside values folders, and only inside double quotes:
                // android:layout_below="@id/title" becomes "@+id/title".
                if (!f.getParent().getFileName().toString().startsWith("values")) text = text.replace("\"@id/", "\"@+id/");
                // Repeated so that a macro whose value names another macro is resolved too; after
                // ten rounds it stops even if @macro/ remains.
                for (int guard = 0; text.contains("@macro/") && guard < 10; guard++) {
                    text = ref.matcher(text).replaceAll(m -> {
                        String v = macros.get(m.group(1));
                        // A reference to a name no values file defined stops the build, naming the
                        // file.
                        if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + f);
                        // quoteReplacement makes any $ or backslash in the value literal.
                        return Matcher.quoteReplacement(v);
                    });
                }
                // Only files whose text changed are written back.
                if (!text.equals(orig)) Files.writeString(f, text);
            }
        }

        /**
         * Direct child elements with the given tag, in document order, collected into a list
         * independent of later removals.
         */
        static List<Element> children(Element e, String tag) {
            List<Element> l = new ArrayList<>();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && ((Element) n).getTagName().equals(tag)) l.add((Element) n);
            return l;
        }
    }

    /** The symbols of an R.txt: type -> name -> [javaType, value]. */
    static class Symbols {
        /**
         * Sorted by type; a line int id title VALUE ends up as types.get("id").get("title") =
         * {"int", VALUE}.
         */
        final Map<String, Map<String, String[]>> types = new TreeMap<>();

        static Symbols read(Path rtxt) throws IOException {
            Symbols s = new Symbols();
            for (String line : Files.readAllLines(rtxt)) {
                // At most four fields, so an array value with spaces stays whole in the last one;
                // shorter lines are skipped and a repeated name keeps its last value.
                String[] p = line.trim().split(" ", 4);
                if (p.length < 4) continue;
                s.types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], new String[]{p[0], p[3]});
            }
            return s;
        }

        static int[] parseArray(String v) {
            String in = v.replace("{", "").replace("}", "").trim();
            if (in.isEmpty()) return new int[0];
            // Each element loses its 0x and is read as unsigned hex, so { 0x00000010, 0x00000020 }
            // gives [16, 32], values of 0x80000000 and up fit as negative ints, and { } gives an
            // empty array.
            return Arrays.stream(in.split(",")).mapToInt(x -> Integer.parseUnsignedInt(x.trim().substring(2), 16)).toArray();
        }

        /** styleable name -> children (child entry name -> index), each child given to the longest styleable prefix. */
        Map<String, Map<String, Integer>> styleableChildren() {
            Map<String, String[]> st = types.getOrDefault("styleable", Map.of());
            Map<String, Map<String, Integer>> out = new HashMap<>();
            // int[] entries are the styleables; the int entries hold indexes into their arrays.
            for (Map.Entry<String, String[]> e : st.entrySet()) if (e.getValue()[0].equals("int[]")) out.put(e.getKey(), new TreeMap<>());
            for (Map.Entry<String, String[]> e : st.entrySet()) {
                if (!e.getValue()[0].equals("int")) continue;
                String n = e.getKey(), owner = null;
                // Every underscore is tried and a longer matching prefix replaces a shorter one:
                // with styleables Foo and Foo_Bar, Foo_Bar_size matches Foo at the first
                // underscore and Foo_Bar at the second, so Foo_Bar owns it.
                for (int i = n.indexOf('_'); i > 0; i = n.indexOf('_', i + 1))
                    if (out.containsKey(n.substring(0, i))) owner = n.substring(0, i);
                if (owner != null) out.get(owner).put(n, Integer.parseInt(e.getValue()[1]));
            }
            return out;
        }

        /** Re-adds framework attrs (e.g. android:lStar) that ResFix removed from styleables, with the lib's ids. */
        void addMissingFrameworkAttrs(Symbols lib) {
            Map<String, Map<String, Integer>> mine = styleableChildren();
            Map<String, Map<String, Integer>> theirs = lib.styleableChildren();
            Map<String, String[]> st = types.get("styleable");
            for (Map.Entry<String, Map<String, Integer>> e : theirs.entrySet()) {
                String s = e.getKey();
                Map<String, Integer> have = mine.get(s);
                // Styleables the app table lacks are skipped; st is read only past this point,
                // when the app has styleables, so it is not null there.
                if (have == null) continue;
                int[] libIds = parseArray(lib.types.get("styleable").get(s)[1]);
                int[] ids = parseArray(st.get(s)[1]);
                List<Object[]> entries = new ArrayList<>();   // {childName, id}
                // The app's own children keep their ids, looked up through their current index in
                // the app's array.
                for (Map.Entry<String, Integer> c : have.entrySet()) entries.add(new Object[]{c.getKey(), ids[c.getValue()]});
                boolean added = false;
                for (Map.Entry<String, Integer> c : e.getValue().entrySet()) {
                    if (have.containsKey(c.getKey())) continue;
                    // Only the lib's S_android_ children the app lacks are added, with the ids
                    // from the lib's R.txt.
                    if (!c.getKey().startsWith(s + "_android_")) continue;
                    entries.add(new Object[]{c.getKey(), libIds[c.getValue()]});
                    added = true;
                }
                if (!added) continue;
                // Ordered by id as unsigned ints; each child's index becomes its position, so an
                // added child with the lowest id takes index 0 and the others shift up by one.
                entries.sort((a, b) -> Integer.compareUnsigned((Integer) a[1], (Integer) b[1]));
                StringBuilder arr = new StringBuilder("{ ");
                for (int i = 0; i < entries.size(); i++) {
                    arr.append(i == 0 ? "" : ", ").append(String.format("0x%08x", (Integer) entries.get(i)[1]));
                    st.put((String) entries.get(i)[0], new String[]{"int", Integer.toString(i)});
                }
                st.put(s, new String[]{"int[]", arr.append(" }").toString()});
                // Recomputed so that later styleables are matched against the updated indexes.
                mine = styleableChildren();
            }
        }

        /** Writes PKG.R with this table's values; restricted to the (type, name) pairs of only, if given. */
        void writeJava(Path genRoot, String pkg, Symbols only) throws IOException {
            // Values always come from this table; with only set, the names come from only, so a
            // library R uses the app's final ids.
            StringBuilder b = new StringBuilder("/* Generated by tools/AndroidPrep.java from aapt's R.txt. */\npackage ")
                    .append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            List<String> missing = new ArrayList<>();
            for (Map.Entry<String, Map<String, String[]>> t : types.entrySet()) {
                Map<String, String[]> wanted = only == null ? t.getValue() : only.types.get(t.getKey());
                // A type absent from only gets no nested class.
                if (wanted == null) continue;
                b.append("\n    public static final class ").append(t.getKey()).append(" {\n        private ")
                        .append(t.getKey()).append("() {}\n");
                for (String name : wanted.keySet()) {
                    String[] v = t.getValue().get(name);
                    String comment = "";
                    if (v == null) {   // e.g. only in a dropped -v31 folder, or stale in the lib's R.txt: link, but no resource
                        missing.add(t.getKey() + "/" + name);
                        String jt = wanted.get(name)[0];
                        // A name that only lists but this table lacks still gets a field: { } for
                        // an int[], -1 for a styleable index, 0 otherwise.
                        v = new String[]{jt, jt.equals("int[]") ? "{ }" : t.getKey().equals("styleable") ? "-1" : "0"};
                        comment = " // not in this build's resources";
                    }
                    b.append("        public static final ").append(v[0]).append(' ').append(name).append(" = ")
                            .append(v[1]).append(';').append(comment).append('\n');
                }
                b.append("    }\n");
            }
            if (only != null) for (String t : only.types.keySet()) if (!types.containsKey(t)) missing.add(t + "/*");   // whole type absent: not emitted
            b.append("}\n");
            // For package com.example.lib the file is genRoot/com/example/lib/R.java.
            Path f = genRoot.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b);
            // The note names the count and at most the first five placeholders.
            if (!missing.isEmpty())
                System.out.println("[android-prep] note: " + pkg + ".R has " + missing.size() + " placeholder symbols (e.g. "
                        + missing.subList(0, Math.min(5, missing.size())) + ")");
        }
    }
}
