#!/bin/bash
# The one build command: makes the AAR libraries usable by Maven (tools/aarjars.py), then runs mvn with the
# arguments given, e.g. tools/build.sh -B test
set -e
cd "$(dirname "$0")/.."
python3 tools/aarjars.py $(printf '%s\n' "$@" | grep '^-Dmaven.repo.local=' || true)
exec mvn "$@"
