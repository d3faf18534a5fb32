#!/usr/bin/env python3
"""Makes the app's Android libraries (AARs, Kotlin Multiplatform roots) usable by plain Maven.

Maven cannot put an .aar on a class path, mixes versions by nearest-wins and fails on the hard version
ranges of AndroidX POMs. This script resolves the direct dependencies of tools/dependencies.txt the way
Gradle does (highest requested version wins, Gradle module metadata preferred, the Android variant of a
multiplatform library taken), fetches what it needs through Maven itself, turns every AAR into a jar
beside it in the local repository (classes.jar + libs/*.jar), and writes the whole resolved graph into
pom.xml between the aarjars markers: one dependency per artifact, each with all its transitive
dependencies excluded, so that Maven takes exactly that list. Versions in pom.xml's dependencyManagement
are forced. The block is the lock: a stale one is rewritten (and should be committed).

Usage: python3 tools/aarjars.py [-Dmaven.repo.local=DIR]
"""
import json, os, re, subprocess, sys, tempfile, zipfile
import xml.etree.ElementTree as ET
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
POM = os.path.join(ROOT, "pom.xml")
DEPS = os.path.join(ROOT, "tools", "dependencies.txt")
BEGIN, END = "<!-- aarjars:deps:begin -->", "<!-- aarjars:deps:end -->"
NS = "{http://maven.apache.org/POM/4.0.0}"
MARKER = "published-with-gradle-metadata"


def log(msg):
    print("[aarjars] " + msg, flush=True)


# ---------------------------------------------------------------- versions
def vkey(v):
    """Maven-like version order: numbers numerically, alpha < beta < milestone < rc < snapshot < release < sp."""
    order = {"alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3, "m": 3, "rc": 4, "cr": 4,
             "snapshot": 5, "": 6, "ga": 6, "final": 6, "release": 6, "sp": 7}
    out = []
    for tok in re.findall(r"\d+|[a-zA-Z]+", v):
        if tok.isdigit():
            out.append((2, int(tok), ""))
        else:
            t = tok.lower()
            out.append((1, order.get(t, 0), t) if t in order else (0, 0, t))
    while out and out[-1] == (2, 0, ""):
        out.pop()
    return out + [(1, 6, "")]


def vmax(versions):
    return max(versions, key=vkey)


def plain_version(v):
    """A range such as [1.2.3] or [1.0,2.0) becomes one version: the pinned one, else the lower bound."""
    v = (v or "").strip()
    if v[:1] in "[(":
        parts = [p.strip() for p in v.strip("[]()").split(",")]
        return parts[0] or parts[-1]
    return v


# ---------------------------------------------------------------- local repository
class Repo:
    def __init__(self, path, mvn_args):
        self.path, self.mvn_args = path, mvn_args
        self.poms = {}

    def file(self, g, a, v, ext, classifier=None):
        name = f"{a}-{v}" + (f"-{classifier}" if classifier else "") + "." + ext
        return os.path.join(self.path, *g.split("."), a, v, name)

    def fetch(self, items):
        """items: (g, a, v, type). One Maven run that downloads them (and the parents their POMs name)."""
        deps = "".join(
            f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            f"<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
            f"</exclusion></exclusions></dependency>" for g, a, v, t in sorted(items))
        with tempfile.TemporaryDirectory() as tmp:
            with open(os.path.join(tmp, "pom.xml"), "w") as f:
                f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                        '<groupId>local.aarjars</groupId><artifactId>fetch</artifactId><version>1</version>'
                        f'<packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
            cmd = ["mvn", "-B", "-q", "-f", os.path.join(tmp, "pom.xml"), *self.mvn_args,
                   "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve", "-Dsilent=true"]
            r = subprocess.run(cmd, capture_output=True, text=True)
            if r.returncode:
                missing = [i for i in items if not os.path.exists(self.file(i[0], i[1], i[2], i[3]))]
                if missing:
                    sys.stderr.write(r.stdout[-4000:] + r.stderr[-2000:])
                    raise SystemExit(f"[aarjars] could not fetch {missing[:5]}")

    def pom(self, g, a, v):
        key = (g, a, v)
        if key not in self.poms:
            path = self.file(g, a, v, "pom")
            if not os.path.exists(path):
                return None
            self.poms[key] = Pom(self, path)
        return self.poms[key]


class Pom:
    """The parts of an effective POM that dependency resolution needs: properties, managed versions, deps."""

    def __init__(self, repo, path):
        text = open(path, encoding="utf-8", errors="replace").read()
        self.gradle = MARKER in text
        self.root = ET.fromstring(re.sub(r"<\?xml[^>]*\?>", "", text, count=1).encode())
        if not self.root.tag.startswith(NS):  # POMs without the namespace
            for el in self.root.iter():
                el.tag = NS + el.tag
        self.repo = repo
        self.parent = None
        p = self.root.find(NS + "parent")
        props = {}
        if p is not None:
            pg, pa, pv = (p.findtext(NS + k).strip() for k in ("groupId", "artifactId", "version"))
            self.parent = repo.pom(pg, pa, pv)
            if self.parent is None:
                raise KeyError((pg, pa, pv))
            props.update(self.parent.props)
        g = self.root.findtext(NS + "groupId") or (p.findtext(NS + "groupId") if p is not None else "")
        v = self.root.findtext(NS + "version") or (p.findtext(NS + "version") if p is not None else "")
        for el in self.root.findall(NS + "properties/*"):
            props[el.tag[len(NS):]] = (el.text or "").strip()
        props.update({"project.groupId": g, "pom.groupId": g, "groupId": g, "project.version": v,
                      "pom.version": v, "version": v, "project.artifactId": self.root.findtext(NS + "artifactId")})
        if p is not None:
            props.update({"project.parent.version": p.findtext(NS + "version"),
                          "parent.version": p.findtext(NS + "version"),
                          "project.parent.groupId": p.findtext(NS + "groupId")})
        self.props = props
        self.packaging = self.sub(self.root.findtext(NS + "packaging") or "jar")
        self.managed = dict(self.parent.managed) if self.parent else {}
        self.needs = []  # BOMs not in the local repository yet
        for d in self.root.findall(NS + "dependencyManagement/" + NS + "dependencies/" + NS + "dependency"):
            dg, da, dv = (self.sub(d.findtext(NS + k)) for k in ("groupId", "artifactId", "version"))
            if self.sub(d.findtext(NS + "scope")) == "import":
                bom = repo.pom(dg, da, plain_version(dv))
                if bom is None:
                    self.needs.append((dg, da, plain_version(dv), "pom"))
                else:
                    for k, mv in bom.managed.items():
                        self.managed.setdefault(k, mv)
            else:
                self.managed[(dg, da)] = plain_version(dv)

    def sub(self, s):
        s = (s or "").strip()
        for _ in range(10):
            n = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
            if n == s:
                break
            s = n
        return s

    def deps(self):
        out = []
        for d in self.root.findall(NS + "dependencies/" + NS + "dependency"):
            g, a = self.sub(d.findtext(NS + "groupId")), self.sub(d.findtext(NS + "artifactId"))
            scope = self.sub(d.findtext(NS + "scope")) or "compile"
            if scope not in ("compile", "runtime") or self.sub(d.findtext(NS + "optional")) == "true":
                continue
            if self.sub(d.findtext(NS + "classifier")):
                continue
            v = plain_version(self.sub(d.findtext(NS + "version"))) or self.managed.get((g, a))
            if v and v != "unspecified" and "${" not in v:
                out.append((g, a, v))
        return out


# ---------------------------------------------------------------- Gradle module metadata
def pick_variant(module):
    def score(var):
        at = var.get("attributes", {})
        if at.get("org.gradle.category", "library") != "library" or "org.gradle.docstype" in at:
            return None
        usage = at.get("org.gradle.usage", "")
        if usage not in ("java-runtime", "java-api", "kotlin-runtime", "kotlin-api"):
            return None
        plat = at.get("org.jetbrains.kotlin.platform.type", "")
        if plat not in ("", "androidJvm", "jvm"):
            return None
        env = at.get("org.gradle.jvm.environment", "")
        if at.get("com.android.build.api.attributes.BuildTypeAttr", "release") != "release":
            return None
        return ((plat == "androidJvm") * 4 + (env == "android") * 2 + (plat == "jvm") * 1,
                usage.endswith("runtime"))
    scored = [(score(v), i, v) for i, v in enumerate(module.get("variants", []))]
    scored = [s for s in scored if s[0] is not None]
    return max(scored, key=lambda s: (s[0], -s[1]))[2] if scored else None


def module_version(v):
    v = v or {}
    return plain_version(v.get("strictly") or v.get("requires") or v.get("prefers") or "")


# ---------------------------------------------------------------- resolution
class Node:
    def __init__(self, deps, redirect=False, ext="jar"):
        self.deps, self.redirect, self.ext = deps, redirect, ext
        self.constraints = []


def describe(repo, g, a, v, want):
    """The node of g:a:v, or None after adding what must be fetched to want."""
    try:
        pom = repo.pom(g, a, v)
    except KeyError as e:  # a parent POM not fetched yet
        want.add((*e.args[0], "pom"))
        return None
    if pom is None:
        want.add((g, a, v, "pom"))
        return None
    if pom.needs:
        want.update(pom.needs)
        repo.poms.pop((g, a, v))
        return None
    mod_path = repo.file(g, a, v, "module")
    if pom.gradle:
        if not os.path.exists(mod_path):
            want.add((g, a, v, "module"))
            return None
        var = pick_variant(json.load(open(mod_path)))
        if var and "available-at" in var:
            at = var["available-at"]
            return Node([(at["group"], at["module"], at["version"])], redirect=True)
        if var:
            deps = [(d["group"], d["module"], module_version(d.get("version"))) for d in var.get("dependencies", [])]
            platforms = [d for d in var.get("dependencies", [])
                         if d.get("attributes", {}).get("org.gradle.category") in ("platform", "enforced-platform")]
            if not platforms:  # versions from a platform (BOM): the POM has them; else a bare name adds nothing
                deps = [d for d in deps if d[2]]
                files = [f["url"] for f in var.get("files", [])]
                ext = "aar" if any(f.endswith(".aar") for f in files) else ("jar" if files else "none")
                node = Node(deps, ext=ext)
                node.constraints = [(c["group"], c["module"], module_version(c.get("version")))
                                    for c in var.get("dependencyConstraints", []) if module_version(c.get("version"))]
                return node
    ext = {"aar": "aar", "pom": "none"}.get(pom.packaging, "jar")
    return Node(pom.deps(), ext=ext)


def resolve(repo, roots, forced, dropped):
    req = defaultdict(set)
    for g, a, v, _ in roots:
        req[(g, a)].add(v)
    cons = defaultdict(set)
    rounds = 0
    while True:
        sel = {}
        for ga in set(req) | set(cons):
            sel[ga] = forced.get(ga) or vmax(req[ga] | cons[ga] if req[ga] else cons[ga])
        seen, want, nodes, changed = set(), set(), {}, False
        stack = [(g, a) for g, a, _, _ in roots]
        while stack:
            ga = stack.pop()
            if ga in seen or ga in dropped:
                continue
            seen.add(ga)
            if ga not in sel:
                sel[ga] = forced.get(ga) or vmax(req[ga])
            node = describe(repo, ga[0], ga[1], sel[ga], want)
            if node is None:
                continue
            nodes[ga] = node
            for g, a, v in node.deps:
                if v not in req[(g, a)]:
                    req[(g, a)].add(v)
                    changed = True
                stack.append((g, a))
            for g, a, v in node.constraints:
                if v not in cons[(g, a)]:
                    cons[(g, a)].add(v)
                    changed = changed or (g, a) in seen
        # a constraint only counts for a module that is in the graph
        for ga in seen:
            if cons[ga] and not req[ga]:
                req[ga] |= cons[ga]
        rounds += 1
        if want:
            log(f"round {rounds}: fetching {len(want)} descriptors")
            repo.fetch(want)
            continue
        newsel = {ga: forced.get(ga) or vmax(req[ga] | {v for v in cons[ga]}) for ga in seen}
        if not changed and all(newsel[ga] == sel[ga] for ga in seen):
            return {ga: (sel[ga], nodes[ga]) for ga in seen if ga in nodes}


def reach(graph, starts):
    seen, stack = set(), list(starts)
    while stack:
        ga = stack.pop()
        if ga in seen or ga not in graph:
            continue
        seen.add(ga)
        stack.extend((g, a) for g, a, _ in graph[ga][1].deps)
    return seen


def aar_to_jar(aar, jar):
    """classes.jar and libs/*.jar of the AAR merged into one jar (an empty one for a resource-only AAR)."""
    names = set()
    tmp = jar + ".tmp"
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(tmp, "w", zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for n in inner:
            with z.open(n) as f, zipfile.ZipFile(f) as j:
                for e in j.infolist():
                    if e.filename not in names and not e.filename.startswith("META-INF/MANIFEST"):
                        names.add(e.filename)
                        out.writestr(e, j.read(e))
    os.replace(tmp, jar)


def mark_local(path):
    """Tells Maven that the jar beside the AAR was installed locally (as install:install-file does)."""
    rr = os.path.join(os.path.dirname(path), "_remote.repositories")
    line = os.path.basename(path) + ">="
    lines = open(rr).read().splitlines() if os.path.exists(rr) else []
    if line not in lines:
        with open(rr, "a") as f:
            f.write(line + "\n")


def main():
    mvn_args = [a for a in sys.argv[1:] if a.startswith("-D")]
    local = next((a.split("=", 1)[1] for a in mvn_args if a.startswith("-Dmaven.repo.local=")), None)
    if not local:
        r = subprocess.run(["mvn", "-B", "-q", "help:evaluate", "-Dexpression=settings.localRepository",
                            "-DforceStdout", "-Dstyle.color=never"], capture_output=True, text=True, cwd=ROOT)
        found = re.findall(r"(/[^\x1b\s]+)", r.stdout) if r.returncode == 0 else []
        local = found[-1] if found else os.path.expanduser("~/.m2/repository")
    repo = Repo(local, mvn_args)

    roots, dropped = [], set()
    for line in open(DEPS):
        line = line.split("#", 1)[0].strip()
        if line.startswith("!"):
            dropped.add(tuple(line[1:].split(":")[:2]))
        elif line:
            coord, *scope = line.split()
            g, a, v = coord.split(":")
            roots.append((g, a, v, scope[0] if scope else "compile"))
    pom_text = open(POM).read()
    outside = pom_text.split(BEGIN)[0] + pom_text.split(END)[1]
    dm = re.search(r"<dependencyManagement>(.*?)</dependencyManagement>", outside, re.S)
    props_block = re.search(r"<properties>(.*?)</properties>", outside, re.S)
    props = dict(re.findall(r"<([\w.]+)>([^<]*)</\1>", props_block.group(1) if props_block else ""))
    forced = {}
    for m in re.finditer(r"<groupId>(.*?)</groupId>\s*<artifactId>(.*?)</artifactId>\s*<version>(.*?)</version>",
                         dm.group(1) if dm else ""):
        forced[(m.group(1), m.group(2))] = re.sub(r"\$\{([\w.]+)\}", lambda p: props.get(p.group(1), p.group(0)), m.group(3))

    resolve(repo, roots, forced, dropped)  # fetches what the graph needs
    graph = resolve(repo, roots, forced, dropped)  # a clean pass over local files: the same result warm or cold
    main_set = reach(graph, [(g, a) for g, a, _, s in roots if s != "test"])
    arts = [(ga, v, n) for ga, (v, n) in sorted(graph.items()) if not n.redirect and n.ext != "none"]
    repo.fetch({(g, a, v, n.ext) for (g, a), v, n in arts})
    aars = 0
    for (g, a), v, n in arts:
        if n.ext == "aar":
            aar, jar = repo.file(g, a, v, "aar"), repo.file(g, a, v, "jar")
            if not os.path.exists(jar) or os.path.getmtime(jar) < os.path.getmtime(aar):
                aar_to_jar(aar, jar)
            mark_local(jar)
            aars += 1
    lines = []
    for (g, a), v, n in arts:
        scope = "" if (g, a) in main_set else "<scope>test</scope>"
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{scope}"
                     "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
                     "</dependency>")
    block = BEGIN + "\n" + "\n".join(lines) + "\n    " + END
    head, rest = pom_text.split(BEGIN)
    new = head + block + rest.split(END, 1)[1]
    if new != pom_text:
        open(POM, "w").write(new)
        log("pom.xml: dependency block rewritten (commit it)")
    log(f"{len(graph)} modules, {len(arts)} artifacts, {aars} AARs as jars, {len(arts) - len(main_set & set(ga for ga, _, _ in arts))} test-only")


if __name__ == "__main__":
    main()
