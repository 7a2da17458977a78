#!/usr/bin/env bash
# Android part of the Maven build (called by maven-antrun-plugin in generate-sources):
#  1. explodes each AAR that Maven copied into target/aar (main: runtime scope; test: test scope)
#     and puts its classes.jar and libs/*.jar into target/classes (or target/test-classes);
#  2. runs Debian's aapt over src/main/res and every AAR's res/: R classes for the app's packages
#     and each AAR's package, and target/resources.ap_ (with src/main/assets) for Robolectric.
set -euo pipefail
target="$1"
framework="$2"
base="$(pwd)"
exploded="$target/aar-exploded"

explode() { # scope, class folder
    local scope="$1" classes="$2" aar dir
    mkdir -p "$classes"
    [ -d "$target/aar/$scope" ] || return 0
    while IFS= read -r aar; do
        dir="$exploded/$scope/${aar#$target/aar/$scope/}"
        dir="${dir%.aar}"
        if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -f "$classes/.aar-$(basename "$dir")" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -f "$jar" ] || continue
                unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ] # 11: only META-INF in it
            done
            touch "$dir/.done" "$classes/.aar-$(basename "$dir")"
        fi
    done < <(find "$target/aar/$scope" -name '*.aar' | sort)
}
explode main "$target/classes"
explode test "$target/test-classes"

# aapt: skipped while nothing it reads is newer than its output
apk="$target/resources.ap_"
gen="$target/generated-sources/aapt"
inputs=(src/main/res src/main/AndroidManifest.xml)
[ -d src/main/assets ] && inputs+=(src/main/assets)
if [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find "${inputs[@]}" "$exploded/main" -newer "$apk" -print -quit)" ]; then
    exit 0
fi
res=(-S src/main/res)
packages="com.peldevo.scenemodule:com.peldevo.walkmodule:com.peldevo.taskappinstall:com.tormeria.phonebeautyui:com.tormeria.beautylibrary"
while IFS= read -r manifest; do
    dir="$(dirname "$manifest")"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    pkg="$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)"
    [ -n "$pkg" ] && packages="$packages:$pkg"
done < <(find "$exploded/main" -maxdepth 8 -name AndroidManifest.xml | sort)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" "${assets[@]}" \
    --extra-packages "$packages" -J "$gen" -F "$apk"
# the app's own src/main/java/com/ralnerio/www/dyd/Manifest.java holds the permission names
rm -f "$gen/com/ralnerio/www/dyd/Manifest.java"
