#!/usr/bin/env bash
# Developer aid: compiles the given Java files (plus what they reference through -sourcepath)
# against the build's class path, without Maven. Needs one `mvn -B generate-sources` first.
# R comes from target/generated-sources/r (aapt) when present, else from target/stub-r.
# Usage: bash build/check.sh FILE.java... ; prints javac's messages.
set -u
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
out=$(mktemp -d)
rdir=${RDIR:-target/stub-r}
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$out" \
  -cp "target/classes:$(cat target/cp.txt)" \
  -sourcepath "src/main/java:stubs/java:$rdir:src/test/java:stubs/platform/java" "$@" 2>&1
rc=$?
rm -rf "$out"
exit $rc
