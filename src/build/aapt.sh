#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (main: classes into target/classes; test: into
# target/test-classes), then makes every R class and target/resources.ap_ with one aapt call.
set -euo pipefail
t=target
res=() packages=()
unpack() { # $1 AAR, $2 where its classes go
    local d=$t/aar/unpacked/$(basename "$1" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        # Exit 11: the jar holds nothing but META-INF.
        [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for aar in $t/aar/main/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aar/test/*.aar; do unpack "$aar" $t/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
# Fresh copies next time, so that no stale AAR is given to aapt twice.
rm -rf $t/aar
