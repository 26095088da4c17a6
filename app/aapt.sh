#!/bin/sh
# Makes R for the app and for every unpacked AAR, and the resources apk (with the assets) Robolectric loads.
# $1: folder for the generated R sources, $2: the resources apk.
set -e
aars=../target/aars
# com.roughike.swipeselector is a library kept in the app's sources; its R comes from the app's resources.
res="" packages="com.roughike.swipeselector"
for dir in "$aars"/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
done
mkdir -p "$1"
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$1" -F "$2" --extra-packages "$packages"
