#!/usr/bin/env python3
"""Stages the sources the build compiles: src/main/java and the stand-ins under stubs/ (engine, chat, sse), less
the paths listed in tools/excluded-sources.txt (a file or a folder a line, relative to src/main/java, or to
the project for stubs/; '#' starts a comment). Maven's kotlinc and javac read only the staged copy; edit the originals.

Usage: python3 tools/stage_sources.py OUT_DIR
"""
import filecmp, os, shutil, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SOURCE_ROOTS = ["src/main/java", "stubs/engine", "stubs/chat", "stubs/sse", "stubs/discreteseekbar", "stubs/draterix",
                "stubs/textdrawable"]


def excluded_paths():
    out = set()
    for line in open(os.path.join(ROOT, "tools", "excluded-sources.txt")):
        line = line.split("#", 1)[0].strip().rstrip("/")
        if line:
            out.add(line)
    return out


def is_excluded(rel, root_rel, excluded):
    parts = rel.split("/")
    for i in range(1, len(parts) + 1):
        prefix = "/".join(parts[:i])
        if (root_rel == "src/main/java" and prefix in excluded) or f"{root_rel}/{prefix}" in excluded:
            return True
    return False


def main():
    out = os.path.abspath(sys.argv[1])
    excluded = excluded_paths()
    wanted = {}
    for root_rel in SOURCE_ROOTS:
        base = os.path.join(ROOT, root_rel)
        for d, _, files in os.walk(base):
            for name in files:
                if name.endswith((".java", ".kt")):
                    rel = os.path.relpath(os.path.join(d, name), base).replace(os.sep, "/")
                    if not is_excluded(rel, root_rel, excluded):
                        wanted[rel] = os.path.join(d, name)
    for d, _, files in os.walk(out):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), out).replace(os.sep, "/")
            if rel not in wanted:
                os.remove(os.path.join(d, name))
    copied = 0
    for rel, src in wanted.items():
        dst = os.path.join(out, rel)
        if not os.path.exists(dst) or not filecmp.cmp(src, dst, shallow=False):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
            copied += 1
    print(f"[stage_sources] {len(wanted)} sources staged ({copied} copied), {len(excluded)} paths left out")


if __name__ == "__main__":
    main()
