#!/usr/bin/env python3
"""The build's resource step (run by Maven in generate-sources): Debian's aapt (1, API 29 framework) over the
app's res/ and the resources of every AAR on the class path; R classes for the app and each library; the merged
manifest, resources.ap_ and Robolectric's test_config.properties.

The AARs' resources are copied to OUT/aar/ and mended there for aapt 1 (aapt2 syntax, framework names newer than
API 29, macros); the originals are untouched. A stamp skips all work while the inputs are unchanged.
"""
import argparse, hashlib, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
STAND_IN = {"color": "#FF808080", "dimen": "0dp", "string": "", "integer": "0", "bool": "false",
            "drawable": "@android:color/transparent", "style": "", "fraction": "0%"}


def log(msg):
    print("[android_res] " + msg, flush=True)


def framework_names(out):
    cache = os.path.join(out, "framework-names.txt")
    if not os.path.exists(cache):
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r"spec resource 0x\w+ android:(\w+/\w+): flags=0x4", dump)))
        open(cache, "w").write("\n".join(names) + "\n")
    return set(open(cache).read().split())


class Mender:
    """Rewrites a library's resources into what aapt 1 accepts."""

    def __init__(self, known):
        self.known = known
        self.macros = {}
        self.local_attrs = set()
        self.fixed = 0

    def ok(self, kind, name):
        return f"{kind}/{name}" in self.known

    def refs(self, text):
        text = re.sub(r"@macro/(\w+)", lambda m: self.macros.get(m.group(1), m.group(0)), text)
        return re.sub(r"@android:(\w+)/(\w+)",
                      lambda m: m.group(0) if self.ok(m.group(1), m.group(2)) or m.group(1) not in STAND_IN
                      else STAND_IN[m.group(1)], text)

    def unknown_theme_ref(self, value):
        m = re.search(r"\?android:(?:attr/)?(\w+)", value)
        return m and not self.ok("attr", m.group(1))

    def values(self, text):
        text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
        text = re.sub(r'<id name="(\w+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="(\w+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="(\w+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)

        def attr(m):
            attrs, end = m.group(1), m.group(2)
            name = re.search(r'\bname="([\w:]+)"', attrs).group(1)
            if not name.startswith("android:"):
                return m.group(0)
            attrs = re.sub(r'\s+format="[^"]*"', "", attrs)
            if self.ok("attr", name[8:]):
                return f"<attr{attrs}{end}"
            local = "android_" + name[8:]
            attrs = attrs.replace(f'"{name}"', f'"{local}"')
            if local not in self.local_attrs:
                self.local_attrs.add(local)
                attrs += ' format="float|reference|color|dimension|integer|boolean|string"'
            return f"<attr{attrs}{end}"
        text = re.sub(r"<attr\b([^>]*?)(/?>)", attr, text)

        def item(m):
            name, value = m.group(1), m.group(2)
            if name.startswith("android:") and not self.ok("attr", name[8:]):
                return ""
            if self.unknown_theme_ref(value):
                return ""
            return m.group(0)
        text = re.sub(r'<item name="([\w:.]+)"[^>]*>(.*?)</item>', item, text, flags=re.S)
        return self.refs(text)

    def other(self, text):
        text = re.sub(r'"@id/', '"@+id/', text)

        def attribute(m):
            name, value = m.group(1), m.group(2)
            if not self.ok("attr", name) or self.unknown_theme_ref(value):
                return ""
            return m.group(0)
        text = re.sub(r'\s+android:(\w+)="([^"]*)"', attribute, text)
        return self.refs(text)

    def collect_macros(self, res):
        for d in sorted(os.listdir(res)):
            if d.startswith("values"):
                for f in os.listdir(os.path.join(res, d)):
                    text = open(os.path.join(res, d, f), encoding="utf-8").read()
                    for m in re.finditer(r'<macro name="(\w+)">([^<]*)</macro>', text):
                        self.macros[m.group(1)] = m.group(2).strip()

    def mend(self, res):
        for d in sorted(os.listdir(res)):
            for f in sorted(os.listdir(os.path.join(res, d))):
                path = os.path.join(res, d, f)
                if not f.endswith(".xml"):
                    continue
                text = open(path, encoding="utf-8").read()
                new = self.values(text) if d.startswith("values") else self.other(text)
                if new != text:
                    open(path, "w", encoding="utf-8").write(new)
                    self.fixed += 1


def read_r_txt(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    out = []
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out.append(parts)
    return out


def write_r(gen, package, entries, values):
    types = {}
    for jtype, rtype, name, _ in entries:
        types.setdefault(rtype, []).append((jtype, name))
    lines = [f"package {package};", "", "public final class R {"]
    for rtype in sorted(types):
        lines.append(f"  public static final class {rtype} {{")
        for jtype, name in types[rtype]:
            value = values.get((rtype, name))
            if value is None:
                value = "{ }" if jtype == "int[]" else "0"
            lines.append(f"    public static {'final ' if jtype == 'int' else ''}{jtype} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")


COMPONENTS = ("activity", "activity-alias", "service", "receiver", "provider")


def merge_manifests(app_manifest, libs, out_path):
    """The app's manifest plus the libraries' components, permissions, startup initializers and Firebase registrars."""
    text = open(app_manifest, encoding="utf-8").read()
    package = re.search(r'package="([\w.]+)"', text).group(1)
    perms, comps, startup, registrars = [], [], [], []
    for lib_pkg, manifest in libs:
        lt = open(manifest, encoding="utf-8").read().replace("${applicationId}", package)
        lt = re.sub(r'\s+tools:\w+="[^"]*"', "", lt)
        lt = re.sub(r"<!--.*?-->", "", lt, flags=re.S)
        perms += re.findall(r"<uses-permission\b[^>]*/>", lt)
        for kind in COMPONENTS:
            for m in re.finditer(rf"<{kind}\b(?!-)[^>]*?(/>|>.*?</{kind}>)", lt, re.S):
                comp = re.sub(r'android:name="\.', f'android:name="{lib_pkg}.', m.group(0))
                if "androidx.startup.InitializationProvider" in comp:
                    startup += re.findall(r"<meta-data\b[^>]*/>", comp)
                    continue
                if "com.google.firebase.components.ComponentDiscoveryService" in comp:
                    registrars += re.findall(r"<meta-data\b[^>]*/>", comp)
                    continue
                comps.append(comp)
    if startup:
        comps.append('<provider android:name="androidx.startup.InitializationProvider" '
                     f'android:authorities="{package}.androidx-startup" android:exported="false">'
                     + "".join(dict.fromkeys(startup)) + "</provider>")
    if registrars:  # one discovery service with every library's Firebase registrars
        comps.append('<service android:name="com.google.firebase.components.ComponentDiscoveryService" '
                     'android:exported="false">' + "".join(dict.fromkeys(registrars)) + "</service>")
    def name(el):
        m = re.search(r'android:name\s*=\s*"([^"]+)"', el)
        return m and m.group(1)
    app_names = set(re.findall(r'android:name\s*=\s*"([^"]+)"', text))
    comps = [c for c in comps if name(c) not in app_names]
    perms = [p for p in dict.fromkeys(perms) if name(p) not in app_names]
    text = re.sub(r"(<application\b[^>]*?)\s*/>", r"\1></application>", text, flags=re.S)
    text = text.replace("</application>", "\n".join(comps) + "\n</application>")
    text = re.sub(r"(<application\b)", "\n".join(perms) + r"\n\1", text, count=1)
    open(out_path, "w", encoding="utf-8").write(text)
    return package


def main():
    ap = argparse.ArgumentParser()
    for a in ("--manifest", "--res", "--out", "--gen", "--classpath"):
        ap.add_argument(a, required=True)
    args = ap.parse_args()
    out, gen = os.path.abspath(args.out), os.path.abspath(args.gen)
    jars = [j for j in args.classpath.split(os.pathsep) if j.endswith(".jar")]
    aars = [j[:-4] + ".aar" for j in jars if os.path.exists(j[:-4] + ".aar")]

    stamp_src = [os.path.abspath(__file__), args.manifest] + aars
    for d, _, files in os.walk(args.res):
        stamp_src += [os.path.join(d, f) for f in files]
    stamp = hashlib.sha1("\n".join(f"{p}:{os.path.getmtime(p)}" for p in sorted(stamp_src)).encode()).hexdigest()
    stamp_file = os.path.join(out, "stamp")
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.isdir(gen):
        log("up to date")
        return
    shutil.rmtree(out, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(out)
    os.makedirs(gen)
    mender = Mender(framework_names(out))

    libs = []  # (package, dir)
    for aar in aars:
        d = os.path.join(out, "aar", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            names = [n for n in z.namelist() if n.startswith("res/") or n in ("AndroidManifest.xml", "R.txt")]
            z.extractall(d, names)
        package = re.search(r'package="([\w.]+)"', open(os.path.join(d, "AndroidManifest.xml")).read()).group(1)
        libs.append((package, d))
    for _, d in libs:
        if os.path.isdir(os.path.join(d, "res")):
            mender.collect_macros(os.path.join(d, "res"))
    for _, d in libs:
        if os.path.isdir(os.path.join(d, "res")):
            mender.mend(os.path.join(d, "res"))

    manifest = os.path.join(out, "AndroidManifest.xml")
    app_package = merge_manifests(args.manifest, [(p, os.path.join(d, "AndroidManifest.xml")) for p, d in libs],
                                  manifest)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(out, "resources.ap_"), "--output-text-symbols", out,
           "-S", args.res] + [a for _, d in libs if os.path.isdir(os.path.join(d, "res"))
                              for a in ("-S", os.path.join(d, "res"))]
    open(os.path.join(out, "aapt-command.txt"), "w").write(" ".join(cmd) + "\n")
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        raise SystemExit("[android_res] aapt failed")

    values = {(t, n): v.strip() for _, t, n, v in read_r_txt(os.path.join(out, "R.txt"))}
    missing, done = [], {app_package}
    for package, d in libs:
        r_txt = os.path.join(d, "R.txt")
        if package in done or not os.path.exists(r_txt):
            continue
        done.add(package)
        entries = read_r_txt(r_txt)
        missing += [f"{package}: {t}/{n}" for _, t, n, _ in entries if (t, n) not in values]
        write_r(gen, package, entries, values)
    open(os.path.join(out, "missing-r-fields.txt"), "w").write("\n".join(missing) + "\n")

    cfg = os.path.join(out, "test-config", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, "test_config.properties"), "w").write(
        f"android_merged_manifest={manifest}\nandroid_resource_apk={os.path.join(out, 'resources.ap_')}\n"
        f"android_custom_package={app_package}\n")
    open(stamp_file, "w").write(stamp)
    log(f"{len(aars)} AARs, {len(libs)} extracted, {mender.fixed} files mended for aapt 1, "
        f"{len(done) - 1} library R classes, {len(missing)} library symbols unlinked")


if __name__ == "__main__":
    main()
