#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, the test-only
# ones into target/test-classes), then builds R for the app, com.common and each library with
# Debian's aapt, and the resource apk Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
T=target
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = dir of AARs, $2 = class output dir
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        local dir="$T/aar-unpacked/$(basename "$aar" .aar)"
        [ -d "$dir" ] && continue
        mkdir -p "$dir" "$2"
        (cd "$dir" && "$JAR" xf "$OLDPWD/$aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$j" ] && (cd "$2" && "$JAR" xf "$OLDPWD/$j")
        done
        rm -rf "$2/META-INF"
    done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

res_args=(-S src/main/res)
packages=com.common
for dir in "$T"/aar-unpacked/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${res_args[@]}" --extra-packages "$packages" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
