/*
 * Build step that stands in for the Android Gradle plugin: unpacks each AAR (classes into the
 * output folder, resources beside it), runs Debian's aapt over the app's and the AARs' resources
 * to make R for every package and the resource table Robolectric loads, and writes a view-binding
 * class for each layout. Arguments: the project folder, the folder of AARs, the output folder.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidSources {
    /** Layout name prefix to the package whose databinding classes it makes. */
    static final Map<String, String> MODULES = Map.of(
            "ctool_", "com.dratevio.module_convenient_tool",
            "score_", "com.galvivex.module_score",
            "tools_", "com.lansadex.module_tools",
            "bullet_", "com.module.bullet",
            "calculator_", "com.lansadex.module_tools_calculator",
            "app_", "com.dratevio.app");

    public static void main(String[] a) throws Exception {
        // Arguments, in order: the project folder, the folder holding the .aar files and the
        // output folder; with fewer than three, it throws before doing any work.
        Path project = Paths.get(a[0]), aars = Paths.get(a[1]), target = Paths.get(a[2]);
        // gen is created now because aapt writes the R sources into it through -J; the classes
        // folder is created later, when unzip and write need it.
        Path gen = Files.createDirectories(target.resolve("generated-sources/android")), classes = target.resolve("classes");
        // -f overwrites resources.ap_ and -m puts each R under its package folders.
        // --auto-add-overlay lets later -S folders add resources the first one lacks, and the
        // project's res is the first -S.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", project.resolve("src/main/res").toString()));
        // A TreeSet keeps the --extra-packages list sorted and without duplicates, and the score
        // module's package is always on it.
        Set<String> packages = new TreeSet<>(List.of("com.galvivex.module_score"));
        // listFiles gives null when the AAR folder is missing, so requireNonNull stops the build
        // there; its unspecified order sets the -S order of the AARs.
        for (File aar : Objects.requireNonNull(aars.toFile().listFiles((d, n) -> n.endsWith(".aar")))) {
            // Each AAR unpacks into a folder beside it with the same name, e.g. core-1.0.aar into
            // core-1.0.
            Path dir = aars.resolve(aar.getName().replace(".aar", ""));
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    if (e.getName().equals("classes.jar")) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (e.getName().startsWith("res/")) {
                        // Resources are read whole so that values files can be edited as text. For
                        // example, <id name="x"/> becomes <item type="id" name="x"/>, but only
                        // where name is the tag's only attribute.
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        // Old aapt knows ids only as <item type="id">, and no attribute newer than its framework.
                        if (e.getName().startsWith("res/values")) bytes = new String(bytes, "UTF-8")
                                .replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>")
                                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "").getBytes("UTF-8");
                        Files.createDirectories(dir.resolve(e.getName()).getParent());
                        Files.write(dir.resolve(e.getName()), bytes);
                    } else if (e.getName().equals("AndroidManifest.xml")) {
                        // The first package attribute in the AAR's manifest gets its own R unless
                        // the project already has an R.java for it; a manifest without a package
                        // attribute adds nothing.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        // The recyclerview R ships with the project's sources.
                        if (m.find() && !Files.exists(project.resolve("src/main/java/" + m.group(1).replace('.', '/') + "/R.java"))) packages.add(m.group(1));
                    }
                }
            }
            // An AAR's res folder is added to aapt's input only if the AAR shipped resources.
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // A non-zero exit from aapt stops the build before the test config and the bindings are
        // written.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Absolute paths keep the config valid whatever folder the tests run from.
        write(classes.resolve("com/android/tools/test_config.properties"),
                "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                        + "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                        + "android_custom_package=com.dratevio.app\n");
        for (File layout : Objects.requireNonNull(project.resolve("src/main/res/layout").toFile().listFiles())) {
            binding(layout, gen);
        }
    }

    static void binding(File layout, Path gen) throws IOException {
        // For example, score_activity_normal.xml gives the package mapped to score_ and the class
        // ScoreActivityNormalBinding.
        String name = layout.getName().replace(".xml", "");
        // No prefix in MODULES begins another, so at most one matches; a layout that matches none
        // throws NoSuchElementException.
        String pkg = MODULES.entrySet().stream().filter(m -> name.startsWith(m.getKey())).findFirst().orElseThrow().getValue();
        String cls = camel(name, true) + "Binding";
        // Comments are removed first, so views that are commented out get no field.
        String xml = Files.readString(layout.toPath()).replaceAll("(?s)<!--.*?-->", "");
        // A tag name must start with a letter, so closing tags, <?xml and <! are skipped; group 2
        // holds the attributes.
        Matcher tag = Pattern.compile("<([A-Za-z][\\w.]*)([^>]*)>").matcher(xml);
        String rootType = null;
        StringBuilder fields = new StringBuilder(), binds = new StringBuilder();
        while (tag.find()) {
            String type = viewClass(tag.group(1));
            if (rootType == null) rootType = type;
            // Only ids declared with @+id/ become fields.
            Matcher id = Pattern.compile("android:id=\"@\\+id/(\\w+)\"").matcher(tag.group(2));
            if (!id.find()) continue;
            fields.append("    public final ").append(type).append(' ').append(camel(id.group(1), false)).append(";\n");
            // Every binding looks up its ids in the app package's R, whatever package the class is
            // in.
            binds.append("        this.").append(camel(id.group(1), false)).append(" = root.findViewById(com.dratevio.app.R.id.").append(id.group(1)).append(");\n");
        }
        // The three-argument inflate always inflates without attaching and adds the root to the
        // parent itself when asked; inflateBinding calls this overload by reflection.
        write(gen.resolve(pkg.replace('.', '/') + "/databinding/" + cls + ".java"),
                "package " + pkg + ".databinding;\n\n"
                        + "public final class " + cls + " implements androidx.viewbinding.ViewBinding {\n"
                        + "    private final " + rootType + " root;\n" + fields
                        + "\n    private " + cls + "(android.view.View root) {\n"
                        + "        this.root = (" + rootType + ") root;\n" + binds + "    }\n\n"
                        + "    @Override\n    public " + rootType + " getRoot() {\n        return root;\n    }\n\n"
                        + "    public static " + cls + " inflate(android.view.LayoutInflater inflater) {\n"
                        + "        return inflate(inflater, null, false);\n    }\n\n"
                        + "    public static " + cls + " inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n"
                        + "        android.view.View root = inflater.inflate(com.dratevio.app.R.layout." + name + ", parent, false);\n"
                        + "        if (attachToParent) parent.addView(root);\n"
                        + "        return bind(root);\n    }\n\n"
                        + "    public static " + cls + " bind(android.view.View root) {\n"
                        + "        return new " + cls + "(root);\n    }\n}\n");
    }

    static String viewClass(String tag) {
        // Names with dots are kept as they are. The four listed names map to android.view and
        // every other name to android.widget, e.g. TextView becomes android.widget.TextView.
        if (tag.contains(".")) return tag;
        return List.of("View", "ViewGroup", "SurfaceView", "TextureView").contains(tag) ? "android.view." + tag : "android.widget." + tag;
    }

    /**
     * Splits on underscores, skips empty parts and capitalises each part, including the first only
     * when upper is set; e.g. iv_add_score1 gives ivAddScore1.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("_")) {
            if (part.isEmpty()) continue;
            b.append(b.length() == 0 && !upper ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    static void unzip(InputStream in, Path to) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            // Only .class and .kotlin_module entries are copied, and REPLACE_EXISTING lets a later
            // AAR overwrite a class with the same name.
            if (e.isDirectory() || !e.getName().matches(".*\\.(class|kotlin_module)")) continue;
            Path out = to.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void write(Path path, String text) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }
}
