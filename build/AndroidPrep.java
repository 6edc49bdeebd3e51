import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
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
 * Build step run by Maven (JDK 11+ single-file source launcher, no compilation needed):
 *  1. unpacks every AAR that maven-dependency-plugin copied (main / test) and extracts
 *     classes.jar + libs/*.jar into target/classes resp. target/test-classes, so kotlinc,
 *     javac and surefire see the library classes without any class-path tricks;
 *  2. copies each AAR's res/ and rewrites the few aapt2-only constructs aapt v1 rejects;
 *  3. builds a tiny "android" include package declaring the framework attrs newer than
 *     Debian's API-29 framework-res.apk (android:lStar & co) with their real API-35 ids,
 *     taken from android.R$attr of the android-all jar;
 *  4. runs Debian's aapt v1 once over app res + all library res, producing the resource
 *     APK for Robolectric and R.java for every library package referenced by library classes
 *     (the app's own R is never generated: the main R goes to --custom-package = a library);
 *  5. checks that every constant in a hand-written R.java equals the id aapt assigned;
 *  6. copies the source roots, less the pom's list of files not compiled yet, to the folder
 *     that kotlinc and javac compile.
 */
public class AndroidPrep {
  static final Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (int i = 0; i < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(opt.get("work"));
    deleteTree(work.resolve("aar"));
    deleteTree(work.resolve("res"));
    Files.createDirectories(work);

    List<Path> handR = copySources();
    Set<String> rPackages = new TreeSet<>();
    List<Path> libRes = new ArrayList<>();
    int nMain = unpackAll(Paths.get(opt.get("aars-main")), work.resolve("aar"), Paths.get(opt.get("classes")), rPackages, libRes, work.resolve("res"));
    int nTest = opt.containsKey("aars-test") && Files.isDirectory(Paths.get(opt.get("aars-test")))
        ? unpackAll(Paths.get(opt.get("aars-test")), work.resolve("aar-test"), Paths.get(opt.get("test-classes")), rPackages, null, null) : 0;
    String appPkg = opt.get("app-package");
    rPackages.remove("android");
    rPackages.remove(appPkg);
    for (String p : opt.getOrDefault("r-packages", "").split("[\\s,]+")) if (!p.isBlank()) rPackages.add(p);
    // A package whose R is hand-written keeps it: aapt must not generate a second one. Unless a
    // library's own classes need that R (e.g. com.chad.library for BRVAH's R$layout/R$id): then
    // aapt's R, a superset, is generated and the hand-written copy, once its pins are checked
    // against it, leaves the compiled sources, so the class exists once with every field.
    List<Path> replacedR = new ArrayList<>();
    for (Path r : handR) if (rPackages.remove(packageOf(r))) replacedR.add(r);
    for (Path r : replacedR) rPackages.add(packageOf(r));

    String aapt = opt.getOrDefault("aapt", "aapt");
    Path fw = Paths.get(opt.get("framework-res"));
    Path fwExt = buildFrameworkExtension(aapt, fw, Paths.get(opt.get("android-all")), work.resolve("fwext"));

    Path gen = Paths.get(opt.get("gen"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = Paths.get(opt.get("apk"));
    Files.deleteIfExists(apk);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", opt.get("manifest"), "-I", fw.toString(), "-I", fwExt.toString(), "-J", gen.toString(), "-F", apk.toString()));
    for (String r : opt.get("res").split(",")) if (Files.isDirectory(Paths.get(r))) { cmd.add("-S"); cmd.add(r); }
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    String assets = opt.get("assets");
    if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    List<String> pk = new ArrayList<>(rPackages);
    if (!pk.isEmpty()) {
      // The app's own package is deliberately NOT named: its R class is hand-written.
      cmd.add("--custom-package"); cmd.add(pk.get(0));
      if (pk.size() > 1) { cmd.add("--extra-packages"); cmd.add(String.join(":", pk.subList(1, pk.size()))); }
    } else {
      cmd.add("--custom-package"); cmd.add(appPkg + ".aapt");
    }
    run(cmd, true);
    System.out.println("[android-prep] aars main=" + nMain + " test=" + nTest + ", lib res dirs=" + libRes.size()
        + ", R packages=" + pk.size() + " " + pk);

    String genPkg = pk.isEmpty() ? appPkg + ".aapt" : pk.get(0);
    for (Path hand : handR) verifyPins(hand, gen.resolve(genPkg.replace('.', '/')).resolve("R.java"));
    for (Path hand : replacedR) Files.delete(hand);
    System.out.println("[android-prep] done in " + (System.currentTimeMillis() - t0) + " ms -> " + apk);
  }

  // ---------------------------------------------------------------- sources
  /** Copies --src roots into --src-out, leaving out --exclude paths; returns the hand-written R.java files copied. */
  static List<Path> copySources() throws IOException {
    Path out = Paths.get(opt.get("src-out"));
    deleteTree(out);
    List<String> excluded = new ArrayList<>();
    for (String e : opt.getOrDefault("exclude", "").split("\\s+")) if (!e.isBlank()) excluded.add(e.replaceAll("/+$", ""));
    List<Path> handR = new ArrayList<>();
    int n = 0;
    for (String root : opt.get("src").split(",")) {
      Path r = Paths.get(root);
      if (!Files.isDirectory(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String rel = r.relativize(f).toString().replace('\\', '/');
          if (excluded.stream().anyMatch(e -> rel.equals(e) || rel.startsWith(e + "/"))) continue;
          Path dst = out.resolve(rel);
          Files.createDirectories(dst.getParent());
          Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
          if (f.getFileName().toString().equals("R.java")) handR.add(dst);
          n++;
        }
      }
    }
    System.out.println("[android-prep] " + n + " source files to compile, " + excluded.size() + " paths not compiled yet");
    return handR;
  }

  static String packageOf(Path javaFile) throws IOException {
    Matcher m = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(Files.readString(javaFile));
    return m.find() ? m.group(1) : "";
  }

  // ---------------------------------------------------------------- AARs
  static final Pattern R_REF = Pattern.compile("([a-zA-Z_][a-zA-Z0-9_/]*)/R\\$[a-z]+");

  static int unpackAll(Path aarDir, Path outDir, Path classesOut, Set<String> rPackages, List<Path> libRes, Path resOut) throws IOException {
    if (!Files.isDirectory(aarDir)) return 0;
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    Files.createDirectories(classesOut);
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dest = outDir.resolve(name);
      unzip(aar, dest);
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dest.resolve("classes.jar"))) jars.add(dest.resolve("classes.jar"));
      if (Files.isDirectory(dest.resolve("libs")))
        try (Stream<Path> s = Files.list(dest.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
      for (Path jar : jars) extractClasses(jar, classesOut, rPackages);
      Path res = dest.resolve("res");
      if (libRes != null && Files.isDirectory(res) && hasFiles(res)) {
        Path fixed = resOut.resolve(name);
        sanitizeRes(res, fixed);
        libRes.add(fixed);
      }
    }
    return aars.size();
  }

  static void extractClasses(Path jar, Path out, Set<String> rPackages) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        // TheRouter's empty a/TheRouterServiceProvideInjecter gives way to the project's own (its Gradle plugin can't run here)
        if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF") || n.equals("a/TheRouterServiceProvideInjecter.class")
            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
        byte[] data = zin.readAllBytes();
        if (n.endsWith(".class")) {
          Matcher m = R_REF.matcher(new String(data, StandardCharsets.ISO_8859_1));
          while (m.find()) rPackages.add(m.group(1).replace('/', '.'));
        }
        Path p = out.resolve(n).normalize();
        if (!p.startsWith(out)) continue;
        Files.createDirectories(p.getParent());
        Files.write(p, data);
      }
    }
  }

  // ---------------------------------------------------------------- res sanitizing for aapt v1
  static void sanitizeRes(Path res, Path out) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = res.relativize(f);
        Path dst = out.resolve(rel.toString());
        Files.createDirectories(dst.getParent());
        if (rel.getNameCount() == 2 && rel.getName(0).toString().startsWith("values") && f.toString().endsWith(".xml")) {
          byte[] fixed = fixValues(f);
          Files.write(dst, fixed != null ? fixed : Files.readAllBytes(f));
        } else if (rel.getNameCount() == 2 && rel.getName(0).toString().startsWith("layout") && f.toString().endsWith(".xml")) {
          // aapt2 resolves an @id/x used before the @+id/x that declares it further down; aapt v1 does not
          Files.writeString(dst, Files.readString(f).replace("\"@id/", "\"@+id/"));
        } else {
          Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /** Returns rewritten bytes, or null when the file needs no change. */
  static byte[] fixValues(Path f) throws IOException {
    String text = Files.readString(f);
    if (!(text.contains("<id ") || text.contains("<macro") || text.contains("<overlayable") || text.contains("<staging-public-group")
        || text.contains("<declare-styleable"))) return null;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(false);
      Document doc = dbf.newDocumentBuilder().parse(f.toFile());
      Element root = doc.getDocumentElement();
      boolean changed = false;
      for (Node n : children(root)) {
        if (!(n instanceof Element)) continue;
        Element el = (Element) n;
        switch (el.getTagName()) {
          case "id": {                       // aapt2 shorthand <id name=".."/> -> <item type="id" .../>
            Element item = doc.createElement("item");
            item.setAttribute("type", "id");
            item.setAttribute("name", el.getAttribute("name"));
            root.replaceChild(item, el);
            changed = true;
            break;
          }
          case "macro": case "overlayable": case "staging-public-group": case "staging-public-group-final":
            root.removeChild(el); changed = true; break;
          case "declare-styleable": {
            Set<String> seen = new HashSet<>();
            for (Node c : children(el)) {
              if (!(c instanceof Element) || !((Element) c).getTagName().equals("attr")) continue;
              Element a = (Element) c;
              String name = a.getAttribute("name");
              if (!seen.add(name)) { el.removeChild(a); changed = true; continue; }   // duplicate attr
              if (name.startsWith("android:") && (a.hasAttribute("format") || a.hasChildNodes())) {
                a.removeAttribute("format");                                          // re-declared framework attr
                for (Node cc : children(a)) a.removeChild(cc);
                changed = true;
              }
            }
            break;
          }
          default:
        }
      }
      if (!changed) return null;
      var t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      t.transform(new DOMSource(doc), new StreamResult(bos));
      return bos.toByteArray();
    } catch (Exception e) {
      throw new IOException("cannot rewrite " + f + ": " + e, e);
    }
  }

  static List<Node> children(Node n) {
    List<Node> l = new ArrayList<>();
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) l.add(c);
    return l;
  }

  // ---------------------------------------------------------------- framework attrs newer than API 29
  static Path buildFrameworkExtension(String aapt, Path fw, Path androidAll, Path dir) throws Exception {
    Set<String> known = new HashSet<>();
    Matcher m = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+)").matcher(run(List.of(aapt, "dump", "resources", fw.toString()), false));
    while (m.find()) known.add(m.group(1));
    TreeMap<Integer, String> missing = new TreeMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
      Class<?> attr = Class.forName("android.R$attr", false, cl);
      for (Field fld : attr.getFields())
        if (Modifier.isStatic(fld.getModifiers()) && fld.getType() == int.class && !known.contains(fld.getName())
            && (fld.getInt(null) >>> 16) == 0x0101)          // skip staged ids (0x01b7....) of unreleased APIs
          missing.put(fld.getInt(null), fld.getName());
    }
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    StringBuilder sb = new StringBuilder("<resources>\n");
    for (var e : missing.entrySet()) {
      sb.append("  <attr name=\"").append(e.getValue()).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
      sb.append("  <public type=\"attr\" name=\"").append(e.getValue()).append("\" id=\"0x").append(Integer.toHexString(e.getKey())).append("\"/>\n");
    }
    Files.writeString(dir.resolve("res/values/attrs.xml"), sb.append("</resources>\n").toString());
    Path apk = dir.resolve("framework-ext.apk");
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()), true);
    System.out.println("[android-prep] framework-ext: " + missing.size() + " attrs newer than framework-res (API 29), e.g. lStar=" +
        missing.entrySet().stream().filter(e -> e.getValue().equals("lStar")).map(e -> "0x" + Integer.toHexString(e.getKey())).findFirst().orElse("-"));
    return apk;
  }

  // ---------------------------------------------------------------- id pinning check
  static void verifyPins(Path hand, Path generated) throws IOException {
    Map<String, Integer> want = parseR(Files.readString(hand)), got = parseR(Files.readString(generated));
    List<String> bad = new ArrayList<>();
    for (var e : want.entrySet()) {
      Integer g = got.get(e.getKey());
      if (!e.getValue().equals(g)) bad.add(e.getKey() + " hand=0x" + Integer.toHexString(e.getValue()) + " aapt=" + (g == null ? "missing" : "0x" + Integer.toHexString(g)));
    }
    if (!bad.isEmpty()) throw new IllegalStateException("pinned resource ids differ (add them to res/values/public.xml):\n  " + String.join("\n  ", bad));
    System.out.println("[android-prep] " + want.size() + " ids of " + hand + " match aapt's table");
  }

  static Map<String, Integer> parseR(String src) {
    Map<String, Integer> out = new TreeMap<>();
    src = src.replaceAll("\\)\\s*\\{\\s*\\}", ");");   // empty constructor bodies (e.g. `public string() {}`)
    Matcher cls = Pattern.compile("class\\s+(\\w+)\\s*\\{([^{}]*)\\}").matcher(src);
    while (cls.find()) {
      Matcher f = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(cls.group(2));
      while (f.find()) out.put(cls.group(1) + "." + f.group(1), Integer.decode(f.group(2)));
    }
    return out;
  }

  // ---------------------------------------------------------------- utils
  static String run(List<String> cmd, boolean echoErrors) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("command failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 6))) + " ...\n" + out);
    if (echoErrors) {
      String noise = out.lines().filter(l -> !l.isBlank() && !l.contains("ResTable_typeSpec entry count inconsistent")
          && !l.contains("is beyond type entryCount")).collect(Collectors.joining("\n"));
      if (!noise.isEmpty()) System.out.println(noise);
    }
    return out;
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        Path p = dest.resolve(e.getName()).normalize();
        if (!p.startsWith(dest)) continue;
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
