#!/usr/bin/env bash
# Unzips each AAR into target/aars/NAME/ (its res and manifest, for the app's aapt run) and its
# classes.jar and libs/*.jar into target/classes, so that the app sees them as this jar.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes
for aar in aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
    done
done
