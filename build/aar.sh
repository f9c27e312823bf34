#!/bin/bash
# Unpacks the AAR dependencies (copied by maven-dependency-plugin) onto the class paths and links
# the app's resources with the AARs' through Debian's aapt into R.java and a resource apk.
# Arguments: the build directory (target) and the project directory.
set -euo pipefail
T=$1
B=$2
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar/x" "$T/aar/res" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # unpack AAR CLASS_DIR
    local d="$T/aar/x/$(basename "$1" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$1" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    rm -f "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
    return 0
}

S=(-S "$B/src/main/res")
P=()
for a in "$T"/aar/main/*.aar; do
    unpack "$a" "$T/classes"
    d="$T/aar/x/$(basename "$a" .aar)"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview.R is a first-commit source file
    [ "$pkg" = androidx.cardview ] && continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        r="$T/aar/res/$(basename "$a" .aar)"
        rm -rf "$r"
        cp -r "$d/res" "$r"
        # aapt v1 accepts no <id name="x"/> in values
        grep -rl '<id name=' "$r" | xargs -r sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g'  || true
        S+=(-S "$r")
    fi
    [ -s "$d/R.txt" ] && P+=("$pkg")
done
for a in "$T"/aar/all/*.aar; do
    [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

EXTRA=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -I "$FW" \
    -J "$T/generated-sources/r" -F "$T/app-res.apk" ${EXTRA:+--extra-packages "$EXTRA"}
