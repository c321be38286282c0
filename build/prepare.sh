#!/bin/bash
# Run by Maven at generate-sources (see pom.xml):
# 1. unzips each support-library .aar copied to target/aar and puts its classes into a new target/classes;
# 2. mirrors src/main/java, less the files listed in build/pending-sources.txt, into target/main-sources;
# 3. runs aapt once for every R class the code imports, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

packages=(com.alralin.nounsdk.noun_lite com.bytedance.webx com.ss.union.game.sdk.core.base)
res_dirs=()
# target/classes starts empty at every build, so that no class of a file now pending is left in it
rm -rf "$t/classes" && mkdir -p "$t/classes"
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && [ "$name" != monitor ] && unzip -q -o "$dir/classes.jar" -d "$t/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

rm -rf "$t/main-sources"
cp -al src/main/java "$t/main-sources"
{ grep -v "^\s*\(#\|$\)" build/pending-sources.txt || true; } | sed 's#^src/main/java/##' | (cd "$t/main-sources" && xargs -r rm -f)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
