#!/bin/sh
# Unpacks each AAR that maven-dependency-plugin copied into its own folder under ../target/aars, then joins
# their classes.jar files into ../target/aars/classes.jar, the one jar app compiles and tests against.
set -e
out=../target/aars
rm -rf "$out" && mkdir -p "$out/classes"
for aar in target/aar-files/*.aar; do
    dir=$out/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$out/classes"
done
rm -rf "$out/classes/META-INF"
jar cf "$out/classes.jar" -C "$out/classes" .
