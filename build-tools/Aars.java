import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin. Maven puts no AAR on a class path, and Debian's aapt 1 reads
 * no AAR resources as shipped, so this program:
 *  - "classes": unzips each AAR's classes.jar and libs/*.jar into a classes folder;
 *  - "res": copies each AAR's res/ with the rewrites that aapt 1 needs, then runs aapt to make every
 *    R.java and the resource apk that Robolectric loads.
 * Unchanged outputs are left alone, so javac and aapt don't run again for nothing.
 */
public class Aars {

    public static void main(String[] args) throws Exception {
        List<Path> aars = readList(Paths.get(args[1]));
        if (args.length > 3) {
            aars.removeAll(readList(Paths.get(args[3])));
        }
        if (args[0].equals("classes")) {
            for (Path aar : aars) {
                extractClasses(aar, Paths.get(args[2]));
            }
        } else {
            resources(aars, Paths.get(args[2]));
        }
    }

    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        for (String p : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (p.endsWith(".aar")) {
                out.add(Paths.get(p));
            }
        }
        return out;
    }

    static void extractClasses(Path aar, Path outDir) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.getName().equals("classes.jar") || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))) {
                    Path tmp = Files.createTempFile("aar", ".jar");
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
                    }
                    try (ZipFile jar = new ZipFile(tmp.toFile())) {
                        for (ZipEntry c : Collections.list(jar.entries())) {
                            if (c.isDirectory() || !c.getName().endsWith(".class")) {
                                continue;
                            }
                            Path target = outDir.resolve(c.getName());
                            byte[] data;
                            try (InputStream in = jar.getInputStream(c)) {
                                data = in.readAllBytes();
                            }
                            if (Files.exists(target) && Arrays.equals(data, Files.readAllBytes(target))) {
                                continue;
                            }
                            Files.createDirectories(target.getParent());
                            Files.write(target, data);
                        }
                    }
                    Files.delete(tmp);
                }
            }
        }
    }

    // ---- resources ----

    static Set<String> frameworkAttrs = new HashSet<>();
    static Map<String, String> macros = new HashMap<>();

    static void resources(List<Path> aars, Path target) throws Exception {
        Path base = Paths.get("").toAbsolutePath();
        Path framework = Paths.get(System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk"));
        Path resOut = target.resolve("aar-res");
        Path rOut = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Path stamp = target.resolve("aar-res.stamp");

        // inputs: the AAR list, the app's res, manifest and assets
        long newest = 0;
        for (String dir : new String[]{"src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "build-tools/Aars.java"}) {
            Path p = base.resolve(dir);
            if (Files.exists(p)) {
                try (java.util.stream.Stream<Path> s = Files.walk(p)) {
                    for (Path f : (Iterable<Path>) s::iterator) {
                        newest = Math.max(newest, Files.getLastModifiedTime(f).toMillis());
                    }
                }
            }
        }
        String listKey = aars.toString();
        if (Files.exists(stamp) && Files.exists(apk) && Files.getLastModifiedTime(stamp).toMillis() >= newest
                && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(listKey)) {
            return;
        }
        readFrameworkAttrs(framework);
        List<String> packages = new ArrayList<>();
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-I", framework.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = resOut.resolve(name);
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                String pkg = null;
                if (manifest != null) {
                    String m = read(zip, manifest);
                    Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                    if (pm.find()) {
                        pkg = pm.group(1);
                    }
                }
                deleteTree(dir);
                macros.clear();
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.getName().startsWith("res/values") && e.getName().endsWith(".xml")) {
                        Matcher mm = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>").matcher(read(zip, e));
                        while (mm.find()) {
                            macros.put(mm.group(1), mm.group(2).trim());
                        }
                    }
                }
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory() || !e.getName().startsWith("res/")) {
                        continue;
                    }
                    Path out = dir.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    if (e.getName().endsWith(".xml")) {
                        Files.write(out, rewrite(e.getName(), read(zip, e)).getBytes(StandardCharsets.UTF_8));
                    } else {
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out);
                        }
                    }
                    hasRes = true;
                }
                if (pkg != null && !pkg.equals("com.milavia.taohua")) {
                    packages.add(pkg);
                }
            }
            if (hasRes) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
        }
        if (Files.exists(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        Path gen = target.resolve("aapt-r");
        deleteTree(gen);
        Files.createDirectories(gen);
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", gen.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // copy each R.java only when it changed
        try (java.util.stream.Stream<Path> s = Files.walk(gen)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                if (Files.isRegularFile(f)) {
                    Path dest = rOut.resolve(gen.relativize(f));
                    byte[] data = Files.readAllBytes(f);
                    if (!Files.exists(dest) || !Arrays.equals(data, Files.readAllBytes(dest))) {
                        Files.createDirectories(dest.getParent());
                        Files.write(dest, data);
                    }
                }
            }
        }
        Files.write(stamp, listKey.getBytes(StandardCharsets.UTF_8));
    }

    static void readFrameworkAttrs(Path framework) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(out);
        while (m.find()) {
            frameworkAttrs.add(m.group(1));
        }
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            List<Path> all = new ArrayList<>();
            s.forEach(all::add);
            Collections.reverse(all);
            for (Path f : all) {
                Files.delete(f);
            }
        }
    }

    /** The rewrites that Debian's aapt 1 with its API 29 framework-res needs. */
    static String rewrite(String name, String xml) {
        boolean values = name.contains("/values");
        // <id name="x"/> → <item type="id" name="x"/>
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // percentages as dimen
        xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        // API 31 system colours
        xml = xml.replaceAll("@android:color/system_\\w+", "#FF808080");
        // macros: expand inline (a macro may name another one)
        xml = xml.replaceAll("\\s*<macro\\s+name=\"[^\"]+\"\\s*>[^<]*</macro>", "");
        while (xml.contains("@macro/")) {
            Matcher mm = Pattern.compile("@macro/(\\w+)").matcher(xml);
            StringBuffer sb = new StringBuffer();
            while (mm.find()) {
                mm.appendReplacement(sb, Matcher.quoteReplacement(macros.get(mm.group(1))));
            }
            mm.appendTail(sb);
            xml = sb.toString();
        }
        if (values) {
            xml = rewriteStyleables(xml);
            // style items naming unknown android: attributes
            Matcher im = Pattern.compile("\\s*<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(xml);
            StringBuffer sb = new StringBuffer();
            while (im.find()) {
                im.appendReplacement(sb, frameworkAttrs.contains(im.group(1)) ? Matcher.quoteReplacement(im.group()) : "");
            }
            im.appendTail(sb);
            xml = sb.toString();
        } else {
            // @id/x used before its definition
            xml = xml.replace("\"@id/", "\"@+id/");
            // unknown android: attributes
            Matcher am = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(xml);
            StringBuffer sb = new StringBuffer();
            while (am.find()) {
                am.appendReplacement(sb, frameworkAttrs.contains(am.group(1)) ? Matcher.quoteReplacement(am.group()) : "");
            }
            am.appendTail(sb);
            xml = sb.toString();
        }
        return xml;
    }

    static String rewriteStyleables(String xml) {
        Matcher sm = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(xml);
        StringBuffer sb = new StringBuffer();
        boolean lStar = false;
        while (sm.find()) {
            String body = sm.group(1);
            Set<String> seen = new HashSet<>();
            Matcher am = Pattern.compile("<attr\\b[^>]*?name=\"android:(\\w+)\"[^>]*?(?:/>|>.*?</attr>)", Pattern.DOTALL).matcher(body);
            StringBuffer b = new StringBuffer();
            while (am.find()) {
                String attr = am.group(1);
                String rep;
                if (attr.equals("lStar")) {
                    rep = "<attr name=\"android_lStar\"/>";
                    lStar = true;
                } else if (!frameworkAttrs.contains(attr) || !seen.add(attr)) {
                    rep = "";
                } else {
                    rep = "<attr name=\"android:" + attr + "\"/>";
                }
                am.appendReplacement(b, Matcher.quoteReplacement(rep));
            }
            am.appendTail(b);
            sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group().replace(sm.group(1), b.toString())));
        }
        sm.appendTail(sb);
        xml = sb.toString();
        if (lStar) {
            xml = xml.replaceFirst("</resources>", "<attr name=\"android_lStar\" format=\"float\"/>\n</resources>");
        }
        return xml;
    }
}
