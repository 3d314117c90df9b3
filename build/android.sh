#!/bin/bash
# The Android part of the Maven build; pom.xml runs it in generate-sources.
# - puts each AAR's classes on the class path (target/classes) and collects its resources;
# - copies src/main/java, less the files that build/excluded.txt names, and the library
#   stand-ins of stubs/sdk to target/src, which both compilers read;
# - links src/main/res and the AARs' resources with Debian's aapt, writing the R classes into
#   target/src and the resource APK that Robolectric loads; the ids of the hand-written
#   com.telnevio.aihomepad.R keep their values through a public.xml made from it;
# - tells Robolectric where the manifest and the resource APK are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src" "$T/aar-x" "$T/res-gen"
mkdir -p "$T/classes" "$T/src" "$T/aar-x" "$T/res-gen/values"

# 1. AARs
pkgs=(com.telnevio.aihomelib)
res=()
for aar in "$T"/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
    done
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        # aapt v1 reads neither a format on a redeclared android: attribute nor <id name=..>
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
            -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
            -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        res+=(-S "$d/res")
    fi
done

# 2. sources, less the exclusion list, and the stand-ins of stubs/sdk for libraries not served
cp -r src/main/java/. "$T/src/"
[ -d stubs/sdk ] && cp -r stubs/sdk/. "$T/src/"
{ grep -vE '^\s*(#|$)' build/excluded.txt || true; } | while read -r f; do rm -f "$T/src/$f"; done

# 3. the ids of com.telnevio.aihomepad.R, pinned
awk 'BEGIN { print "<resources>" }
     /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
         name = $5; id = $7; sub(/;/, "", id)
         printf "<item type=\"id\" name=\"%s\"/><public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", name, name, id
     }
     END { print "</resources>" }' src/main/java/com/telnevio/aihomepad/R.java > "$T/res-gen/values/public.xml"

# 4. aapt
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res -S "$T/res-gen" "${res[@]}" "${assets[@]}" -J "$T/src" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"

# 5. Robolectric's build-system config
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telnevio.aihomehd.pro
EOF
