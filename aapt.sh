#!/usr/bin/env bash
# Android resources for the Maven build, with Debian's aapt: explodes the AARs that Maven copied into
# target/aar, puts their classes into target/classes (test AARs into target/test-classes), and makes R
# for the app and for every library package, plus target/resources.ap_ with the assets.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar/exploded $t/generated-sources/r
mkdir -p $t/aar/exploded $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
packages=()

explode() {
    local dir=$t/aar/exploded/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'; fi
    done
    if [ "$2" = $t/classes ]; then
        if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in $t/aar/main/*.aar; do explode "$aar" $t/classes; done
for aar in $t/aar/test/*.aar; do
    if [ ! -f "$t/aar/main/$(basename "$aar")" ]; then explode "$aar" $t/test-classes; fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    -J $t/generated-sources/r -F $t/resources.ap_
