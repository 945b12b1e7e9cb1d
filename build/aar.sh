#!/bin/bash
# Unpacks every AAR dependency into target/classes and makes the R classes with aapt:
# the app's own (com.zenvitor.hw.hkymg.and.R) and those of the libraries that ship resources.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
RES_ARGS=()
PKGS=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        (cd $T/classes && jar xf "../aar-x/$name/classes.jar")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        case "$pkg" in
            androidx.*|com.google.firebase*) ;;
            *) RES_ARGS+=(-S "$dir/res"); PKGS+=("$pkg") ;;
        esac
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay ${EXTRA:+--extra-packages "$EXTRA"} \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
